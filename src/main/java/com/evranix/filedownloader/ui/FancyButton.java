/*
 * Button with the app's background drawable, centered 19sp text and click reporting. setActivity
 * supplies both the activity whose class name prefixes each event and the metrics manager that
 * receives it. setOnClickListener wraps each listener so the report is sent before the caller's
 * handler runs.
 */
package com.evranix.filedownloader.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.se.triad.TriadApplication;
import com.se.triad.YandexMetrikaManager;
import com.evranix.filedownloader.R;

public class FancyButton extends AppCompatButton {
    private YandexMetrikaManager manager;
    private Activity activity;

    /**
     * Only this two-argument constructor exists, so the button can be created from XML layouts,
     * which pass the attributes.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextAlignment(TEXT_ALIGNMENT_CENTER);

        // setBackground exists only from Jelly Bean, so older devices use the deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_background));
        } else {
            setBackground(ContextCompat.getDrawable(context, R.drawable.btn_background));
        }

        // The size is in scaled pixels, so it follows the user's font-size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
    }


    public void setYMManager(YandexMetrikaManager manager) {
        this.manager = manager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Overwrites any manager set earlier through setYMManager with the application's; the
        // activity's Application must be a TriadApplication or the cast throws ClassCastException.
        setYMManager(((TriadApplication) activity.getApplication()).getYandexMetrika());
    }

    /**
     * Reports each press before the listener runs, for example "MainActivity.PRESS_Play". Call
     * setActivity or nothing is reported.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // A null listener is passed through unwrapped, clearing the click handler without
        // reporting anything.
        super.setOnClickListener(l == null ? null : v -> {
            if (manager != null)
                manager.reportEvent(activity.getLocalClassName() + ".PRESS_" + getText());
            l.onClick(v);
        });
    }
}
