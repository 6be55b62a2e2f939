/*
 * Connects once to the install referrer service, stores the referrer string in static state and,
 * on first launch only, saves to shared preferences and reports to the application's metrics
 * manager whether that string contains "continue". loadInfo starts the chain.
 * getInstallReferrerAsync builds the client and listener. The listener's OK callback reads the
 * details, writes the flag, logs and ends the connection. The client and listener are static
 * fields shared with ReferrerConnectTask, which rebuilds and reconnects them.
 */
package com.evranix.filedownloader.referrer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.se.triad.TriadApplication;

public class InstallReferrerInfo {

    private static final String TAG = "Install Referrer Info";
    private static final boolean DEBUG = true;
    /**
     * Empty until the OK callback stores the referrer; getInstallReferrerAsync treats a non-empty
     * value as already loaded and skips connecting.
     */
    private static String installReferrer = "";
    /**
     * Shared with the listener and with ReferrerConnectTask; the listener reads details through
     * this field, so it must be assigned before startConnection.
     */
    static InstallReferrerClient mReferrerClient;
    static InstallReferrerStateListener installReferrerStateListener;


    /**
     * Only a call made while mReferrerClient is null starts a connection; later calls return at
     * once, even if that connection did not succeed.
     */
    public static void loadInfo(Activity activity, TriadApplication application) {
        if (mReferrerClient == null) {
            getInstallReferrerAsync(activity, application);
        }
    }

    private static void log(String s) {
        if (DEBUG) {
            Log.d(TAG, s);
        }
    }

    /**
     * Both callbacks use the static mReferrerClient and installReferrerStateListener rather than
     * captured copies, so they act on whichever client was assigned last.
     */
    static InstallReferrerStateListener makeInstallReferrerStateListener(Activity activity, TriadApplication application) {
        return new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {

                    case InstallReferrerResponse.OK:
                        // Connection established
                        log("@@@@ on Install Referrer Setup Finished OK");
                        try {
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            InstallReferrerInfo.setInstallReferrer(response.getInstallReferrer());

                            SharedPreferences preferences = application.getSharedPreferences("app_data", Context.MODE_PRIVATE);
                            // The key defaults to true, so this block runs once per install: the
                            // flag and the event are written only on the first successful read,
                            // after which the key is set to false.
                            boolean first = preferences.getBoolean("fistTimeLaunch", true);
                            if (first) {
                                // isContinue reads the referrer stored just above, so a referrer
                                // containing "continue" stores true here.
                                preferences.edit().putBoolean("isContinue", InstallReferrerInfo.isContinue()).apply();
                                preferences.edit().putBoolean("fistTimeLaunch", false).apply();
                                application.getYandexMetrika().reportEvent("{\"is_my_ref\":\"" + isContinue() + "\"}");
                            }

                            log(response.getInstallReferrer());
                            // The connection is ended only on success; if getInstallReferrer
                            // throws, the catch blocks leave it open.
                            mReferrerClient.endConnection();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Failures are logged and reported once per callback and are not retried here.
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established
                        Log.d("InstallReferrerState", "SERVICE_UNAVAILABLE");
                        application.getYandexMetrika().reportEvent("{\"InstallReferrerState\":\"SERVICE_UNAVAILABLE\"}");
                        break;

                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.d("InstallReferrerState", "FEATURE_NOT_SUPPORTED");
                        application.getYandexMetrika().reportEvent("{\"InstallReferrerState\":\"FEATURE_NOT_SUPPORTED\"}");
                        break;

                    // Any other response code is ignored without logging or reporting.
                    default:
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Reconnects with the same static listener after every disconnect, so a later OK
                // callback can still read the referrer.
                mReferrerClient.startConnection(installReferrerStateListener);
            }
        };

    }

    private static void getInstallReferrerAsync(final Activity activity, final TriadApplication application) {
        if (!installReferrer.equals("")) return;
        // The client must be assigned before the listener is connected, because the OK callback
        // dereferences mReferrerClient.
        mReferrerClient = InstallReferrerClient.newBuilder(activity).build();
        installReferrerStateListener = makeInstallReferrerStateListener(activity, application);
        mReferrerClient.startConnection(installReferrerStateListener);
    }


    public static void setInstallReferrer(String ref) {
        installReferrer = ref;
    }

    public static boolean isContinue() {
        // A null or empty referrer yields false, and any referrer containing the substring
        // "continue", for example "utm_source=continue", yields true.
        return installReferrer != null && installReferrer.contains("continue");
    }

}
