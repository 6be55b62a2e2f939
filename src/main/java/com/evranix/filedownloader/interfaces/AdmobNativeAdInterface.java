/*
 * Caller's side of a native ad load: it receives the loaded manager, or learns of the failure.
 */
package com.evranix.filedownloader.interfaces;

import com.se.triad.managers.admob.AdMobNativeManager;

public interface AdmobNativeAdInterface {

    void onLoaded(AdMobNativeManager ad);

    void onFailed();
}
