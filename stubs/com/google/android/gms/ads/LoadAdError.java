/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (an ad service, not rebuilt here): a load
 * that no ad server answered, so it has no response info.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /**
     * This stub always returns null, while the SDK returns the ad's ResponseInfo whenever a server
     * answered.
     */
    public Object getResponseInfo() {
        return null;
    }
}
