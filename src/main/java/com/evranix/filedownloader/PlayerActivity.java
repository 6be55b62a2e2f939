/*
 * Plays one video, whose URI string arrives as the "file_path" intent extra, in a full-screen
 * VideoView with a media controller. The playback position is kept in pos: onPause records it, and
 * onResume reloads the URI, seeks there and starts again. Saved instance state carries the
 * position across recreation. A popup menu offers a single Loop entry that restarts playback on
 * completion.
 */
package com.evranix.filedownloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.VideoView;

import com.evranix.filedownloader.tools.UITool;

public class PlayerActivity extends Activity {
    private Uri myVideoUri;
    private VideoView videoPlayer;
    private Button back, more;
    /**
     * Position in milliseconds to seek to on resume: the restored one, or where playback was paused.
     */
    private int pos;
    public static final int IDM_LOOP = 101;
    public static final int IDM_PRIVACY = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        new UITool().hideSystemUI(this);

        videoPlayer = findViewById(R.id.video_view);
        back = findViewById(R.id.back_to_download);
        more = findViewById(R.id.details);

        back.setOnClickListener(v->{
            super.onBackPressed();
        });

        registerForContextMenu(more);
        more.setOnClickListener(this::createOptionsMenu);

        myVideoUri = Uri.parse(getIntent().getStringExtra("file_path"));
        videoPlayer.setVideoURI(myVideoUri);
        // Seeking to 1 ms places the view at the start of the video before play() starts it.
        videoPlayer.seekTo(1);
        videoPlayer.requestFocus();
        videoPlayer.setMediaController(new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {
                // A back press while the controller has focus finishes the whole activity, and the
                // event is still passed on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        });

        videoPlayer.performClick();

        play();
    }

    private void createOptionsMenu (View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(0, 0, 0,  "Loop");

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case 0:
                    // Choosing Loop installs a completion listener that calls play() again, so the
                    // video restarts each time it ends; nothing in this menu removes the listener.
                    videoPlayer.setOnCompletionListener(mediaPlayer -> {
                        play();
                    });
            };
            return true; });
    }

    public void play() {
        videoPlayer.start();
        videoPlayer.performClick();
    }

    public void pause(View view) {
        videoPlayer.pause();
    }

    public void stop(View view) {
        videoPlayer.stopPlayback();
        // Calling resume() after stopPlayback reopens the video so it can be played again.
        videoPlayer.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Stored in milliseconds under "pos" and read back by onRestoreInstanceState.
        state.putInt("pos", videoPlayer.getCurrentPosition());
        super.onSaveInstanceState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        pos = state.getInt("pos");
        // The restored value is also kept in pos, so the onResume that follows seeks to it again.
        videoPlayer.seekTo(pos);
        videoPlayer.start();
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onPause() {
        // Recorded before the activity leaves the front, for onResume to seek to.
        pos = videoPlayer.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The URI is set again each time the activity returns to the front, which drops any seek
        // target, so the saved position is sought again before playback starts.
        videoPlayer.setVideoURI(myVideoUri);
        videoPlayer.seekTo(pos);
        play();
        super.onResume();
    }
}
