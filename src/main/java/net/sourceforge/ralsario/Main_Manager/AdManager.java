/*
 * Builds a new interstitial on every construction and stores it in the shared static field, so
 * only the most recently created one stays reachable.
 */
package net.sourceforge.ralsario.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.sourceforge.ralsario.OpenCameraApplication;

/**
 * Starts loading the AdMob interstitial with the first config entry's admob_interid. The splash
 * screen listens on mInterstitialAd for the result.
 */
public class AdManager {

    public static InterstitialAd mInterstitialAd;

    public AdManager(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        // get(0) throws IndexOutOfBoundsException while no entry has been fetched, so this must
        // run only after the config has arrived.
        mInterstitialAd.setAdUnitId(OpenCameraApplication.videoplayer_data.get(0).admob_interid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
