/*
 * Timer task that repeats the referrer setup, replacing InstallReferrerInfo's shared client and
 * listener with fresh ones and starting a new connection.
 */
package com.evranix.filedownloader.referrer;

import android.app.Activity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.se.triad.TriadApplication;

import java.util.TimerTask;

class ReferrerConnectTask extends TimerTask {
    final Activity activity;
    final TriadApplication application;

    ReferrerConnectTask(final Activity activity, final TriadApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void run() {
        // Assigns the shared fields directly, so an earlier client is replaced without
        // endConnection and the new listener's callbacks use this client.
        InstallReferrerInfo.mReferrerClient = InstallReferrerClient.newBuilder(activity).build();
        InstallReferrerInfo.installReferrerStateListener = InstallReferrerInfo.makeInstallReferrerStateListener(activity, application);
        InstallReferrerInfo.mReferrerClient.startConnection(InstallReferrerInfo.installReferrerStateListener);
    }
}
