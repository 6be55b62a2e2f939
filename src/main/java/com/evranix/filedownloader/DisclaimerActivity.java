/*
 * Terms screen whose single agree button moves the user on to the main screen.
 */
package com.evranix.filedownloader;

import android.content.Intent;
import android.os.Bundle;

import com.evranix.filedownloader.tools.UITool;
import com.evranix.filedownloader.ui.FancyButton;

/**
 * Shows the terms of use. Agreeing opens MainActivity and closes the disclaimer.
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        new UITool().hideSystemUI(this);

        FancyButton agree = findViewById(R.id.agree);
        agree.setActivity(this);
        // finish() takes the disclaimer off the back stack, so Back from MainActivity does not
        // return to it.
        agree.setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
