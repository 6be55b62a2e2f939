/*
 * Checks where NativeLayoutSelector switches native ad layouts: a 680dp wide screen gets the small
 * layout and 681dp the medium one. Each choice is reported through the application's Metrica
 * manager. The qualifiers are changed between calls on the same activity, so the choice must read
 * the configuration current at call time.
 */
package com.evranix.filedownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evranix.filedownloader.AppTest;
import com.evranix.filedownloader.R;
import com.se.triad.TriadApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NativeLayoutSelectorTest extends AppTest {

    @Test
    public void narrowScreensGetTheSmallLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RuntimeEnvironment.setQualifiers("w680dp-mdpi");
        assertEquals(R.layout.native_layout_small, NativeLayoutSelector.chooseLayout(activity, ((TriadApplication) app).getYandexMetrika()));
        assertTrue(reported("NativeLayoutSelector.SMALL"));
        RuntimeEnvironment.setQualifiers("w681dp-mdpi");
        assertEquals(R.layout.native_layout_medium, NativeLayoutSelector.chooseLayout(activity, ((TriadApplication) app).getYandexMetrika()));
        assertTrue(reported("NativeLayoutSelector.MEDIUM"));
    }
}
