/*
 * Tests that FilesActivity, opened by another app's intent, forwards to DoneActivity in a mode
 * chosen from that intent and reports the caller's parameters.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class FilesActivityTest extends AppTest {

    /** Opens the plug entry as another app would and waits out its one-second timer. */
    private int modeOpenedWith(Intent intent) throws InterruptedException {
        open(FilesActivity.class, intent);
        Intent next = null;
        // Polls with real sleeps of 100 ms each, for up to 5 s.
        for (int wait = 0; next == null && wait < 50; wait++) {
            Thread.sleep(100);
            next = nextStarted();
        }
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        // 99 comes back when the extra is absent, so a missing mode fails the equality checks.
        return next.getIntExtra("mode", 99);
    }

    @Test
    public void theEntryOpensTheChainInTheModeItsCallerAsksFor() throws InterruptedException {
        Intent caller = new Intent().putExtra("pkg", "com.example.caller").putExtra("src", "banner");
        assertEquals(0, modeOpenedWith(new Intent(caller)));
        assertTrue(reported("params {\"pkg\":\"com.example.caller\", \"src\":\"banner\",\"webmode\":\"MODE_ABC\", \"scheme\":\"null\"}"));

        // new Intent(caller) copies the extras, so setting data here leaves caller itself
        // unchanged.
        assertEquals(1, modeOpenedWith(new Intent(caller).setData(Uri.parse("https://example.com/v"))));
        assertTrue(reported("params {\"pkg\":\"com.example.caller\", \"src\":\"banner\",\"webmode\":\"MODE_WEB\", \"scheme\":\"https\"}"));

        // An intent without caller extras gets mode -1.
        assertEquals(-1, modeOpenedWith(new Intent()));
    }
}
