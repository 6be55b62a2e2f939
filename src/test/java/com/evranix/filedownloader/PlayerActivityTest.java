/*
 * Plays a clip in PlayerActivity and follows its VideoView through Robolectric's shadow, which
 * records start, pause, stop and resume without real playback. The controls are pressed by their
 * visible text. The first item of the details popup is chosen before a completion to check that
 * playback starts over. The activity is then recreated to check that the playback position
 * survives.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.VideoView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVideoView;

public class PlayerActivityTest extends AppTest {

    private static void press(PlayerActivity player, String word) {
        ArrayList<View> found = new ArrayList<>();
        player.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Requiring exactly one match means a label that also appears in some other view fails the
        // test instead of clicking the wrong control.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void playsPausesStopsLoopsAndKeepsItsPosition() {
        String file = "file:///sdcard/Download/clip.mp4";
        ActivityController<PlayerActivity> player =
                Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("file_path", file)).setup();
        VideoView video = player.get().findViewById(R.id.video_view);
        assertEquals(file, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        press(player.get(), "PAUSE");
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        press(player.get(), "STOP");
        // The shadow records stop followed by resume, and the same URI is still set, so STOP
        // leaves the clip ready to play again.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getPrevVideoState());
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());
        assertEquals(file, shadowOf(video).getVideoURIString());

        player.get().findViewById(R.id.details).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is chosen through the listener the activity set on the popup; the completion
        // below restarting playback is how the test sees its effect.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The video is paused first, so a START state afterwards can only come from the completion
        // handler.
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        video.seekTo(5000);
        // recreate destroys and rebuilds the activity, so finding 5000 ms on the new view shows
        // the position was saved and restored.
        player.recreate();
        assertEquals(5000, ((VideoView) player.get().findViewById(R.id.video_view)).getCurrentPosition());
    }
}
