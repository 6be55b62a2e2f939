/*
 * Stand-in for the Google Mobile Ads SDK's NativeAdView (an ad service, not rebuilt here): the
 * plain frame at the root of the native ad layouts.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This stub is a plain FrameLayout, while the SDK's view also registers asset views and records
 * clicks and impressions.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
