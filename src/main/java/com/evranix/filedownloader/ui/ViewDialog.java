/*
 * Shows a modal, untitled dialog with a description, a cancel button and a play button, and keeps
 * the dialog so getDialog can return it.
 */
package com.evranix.filedownloader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.evranix.filedownloader.R;

public class ViewDialog {
    private LottieAnimationView native_progress;
    private Activity activity;
    private AdMobNativeManager nativeAdMain;
    private FrameLayout native_layout;
    private Dialog dialog;

    public void showDialog(Activity activity, String description, View.OnClickListener click) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches do nothing, and the cancel button is
        // the built-in way to close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);

        native_layout = dialog.findViewById(R.id.nativeAd);
        native_progress = dialog.findViewById(R.id.native_progress);

        final TextView textView = dialog.findViewById(R.id.text_dialog);
        textView.setText(description);

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button play = dialog.findViewById(R.id.btn_play);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // The play handler is the caller's and does not dismiss the dialog by itself; the caller
        // can close it through getDialog.
        play.setOnClickListener(click);
        dialog.show();
    }

    /**
     * Null until showDialog runs; each showDialog call replaces it with a new Dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

}
