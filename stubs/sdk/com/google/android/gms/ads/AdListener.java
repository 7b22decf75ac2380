// Stand-in for Google Mobile Ads, which is not served here.
package com.google.android.gms.ads;

/**
 * Lacks library callbacks such as onAdOpened.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
