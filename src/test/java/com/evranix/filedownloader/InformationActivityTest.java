/*
 * Tests InformationActivity's delayed network check: the answer it gives after the delay, the
 * continue button that finishes the screen and starts MyService, and VPN detection when one of
 * several networks carries the VPN transport.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.evranix.filedownloader.ms.MyService;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

public class InformationActivityTest extends AppTest {

    private static String checkResult(InformationActivity screen) {
        // Moves the main clock on 3500 ms so the delayed check has run before the text is read.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        return ((TextView) screen.findViewById(R.id.text_info)).getText().toString();
    }

    @Test
    public void theCheckAnswersAfterItsDelayAndContinueActivatesTheService() {
        setContinueMode(true);
        // Frames of the looping loader would otherwise move the clock on while the screen opens.
        ShadowChoreographer.setPaused(true);
        InformationActivity screen = open(InformationActivity.class, null);
        // Read before the clock moves, the text still shows the check's title.
        assertEquals("Network quality check", ((TextView) screen.findViewById(R.id.text_info)).getText().toString());
        assertTrue(checkResult(screen).startsWith("Connection is good."));

        screen.findViewById(R.id.continue_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aVpnOnAnyNetworkIsReported() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Starts from no networks, so only the two added below exist.
        shadowOf(connectivity).clearAllNetworks();
        int[] transports = {NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI};
        for (int i = 0; i < transports.length; i++) {
            // Network 1 carries VPN and network 2 Wi-Fi. Each is registered with the active
            // NetworkInfo, and each capability set holds one transport.
            android.net.Network network = ShadowNetwork.newInstance(i + 1);
            shadowOf(connectivity).addNetwork(network, connectivity.getActiveNetworkInfo());
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(transports[i]);
            shadowOf(connectivity).setNetworkCapabilities(network, caps);
        }
        // With Wi-Fi present beside the VPN, the expected message shows that the VPN is found
        // among all the networks.
        assertTrue(checkResult(open(InformationActivity.class, null)).startsWith("VPN is detected."));
    }
}
