/*
 * Puts an activity into sticky immersive full screen, hiding the status and navigation bars.
 */
package com.evranix.filedownloader.tools;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class UITool {

	public void hideSystemUI(Activity activity) {
		// The LAYOUT_ flags keep content laid out behind the bars, and IMMERSIVE_STICKY lets a
		// swipe show the bars briefly before they hide again.
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		activity.getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
