/*
 * Fullscreen launch screen that posts the app's package name to an ad-config service and appends
 * each returned entry to the shared OpenCameraApplication.videoplayer_data list. The first entry's
 * check_ad_splash then decides whether an AdMob or Facebook interstitial is shown before
 * VideoPlayer_MainActivity opens. A one-shot 7-second Timer races the request: choosing an ad or a
 * failed request cancels it, and the timer sets isTimerStarted so a late response does not open
 * the main screen a second time. On newer devices the fetch and the timer wait until both storage
 * permissions are granted, and a refusal closes the screen.
 */
package net.sourceforge.ralsario.My_guide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.ralsario.Main_Manager.AdManager;
import net.sourceforge.ralsario.Main_Manager.AdManager2;
import net.sourceforge.ralsario.OpenCameraApplication;
import net.sourceforge.ralsario.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer_Splash_Screen extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private Context mContext;
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Holds the response's "success" value; only 1 leads to parsing, and any other value leaves
     * the timer to move on.
     */
    int success = 0;
    /**
     * Overwritten for each parsed entry, so after the loop it holds the last entry's value.
     */
    boolean check_localad;

    /**
     * Both managers are built after the config is parsed and before Admob_callSplashAd, which uses
     * the static AdManager.mInterstitialAd.
     */
    private AdManager am;
    private AdManager2 am2;
    /**
     * Overlay shown during the pause between an ad loading and being shown, and hidden again just
     * before show().
     */
    LinearLayout showingAd;
    /**
     * Kept in a field so the delayed runnable in onAdLoaded can show it.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Set by starttimer; cancelled once a splash ad is chosen or the request fails, so the timer
     * cannot open the main screen while an ad controls navigation.
     */
    private Timer tm;
    /**
     * Set by the timer task when it fires. Once true, a late config response no longer starts a
     * splash ad or opens the main screen.
     */
    boolean isTimerStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        showingAd = findViewById(R.id.showingAd);

        mContext = this;

        isTimerStarted = false;
        try {
            // Devices above API 21 check the storage permission first. On others it is granted
            // at install, so the fetch starts at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (checkPermission()) {
                    getdata_Snaptube();
                    // The timer starts right after the request is sent, so the two run side by
                    // side and the response has 7 seconds to arrive.
                    starttimer();
                } else {
                    requestPermission();
                }
            } else {
                getdata_Snaptube();
                starttimer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The request is asynchronous: this returns at once, and one of the callbacks below decides
     * where the screen goes.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());

        client_snaptube.post("https://ads.example/adservice/get_pixel_media_app.php", params, new JsonHttpResponseHandler() {

            // Any field missing from an entry throws JSONException. It is caught below: entries
            // already appended stay in the list, and the ad is skipped as on a failed request.
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // getInt throws JSONException when the key is missing, and that exception also
                    // reaches the catch below.
                    success = response.getInt("success");
                    if (success == 1) {
                        JSONArray Data_jsonARRAY = response.getJSONArray("data");

                        // Entries are only appended here; the code below always reads get(0), the
                        // first entry in the shared list.
                        for (int i = 0; i < Data_jsonARRAY.length(); i++) {

                            JSONObject Data_jsonOBEJCT = Data_jsonARRAY.getJSONObject(i);

                            Log.i("ARRAY : ", "" + Data_jsonOBEJCT);

                            // getdata to String variable

                            check_localad = Data_jsonOBEJCT.getBoolean("check_localad");
                            String admob_interid = Data_jsonOBEJCT.getString("admob_interid");
                            String admob_appid = Data_jsonOBEJCT.getString("admob_appid");
                            String check_ad_banner = Data_jsonOBEJCT.getString("check_ad_banner");
                            String check_ad_native = Data_jsonOBEJCT.getString("check_ad_native");
                            String check_ad_splash = Data_jsonOBEJCT.getString("check_ad_splash");
                            String check_ad_getstarted = Data_jsonOBEJCT.getString("check_ad_getstarted");
                            String check_ad_tapto_start = Data_jsonOBEJCT.getString("check_ad_tapto_start");
                            String check_ad_settings = Data_jsonOBEJCT.getString("check_ad_settings");
                            String check_ad_gallary = Data_jsonOBEJCT.getString("check_ad_gallary");
                            String check_ad_adviewexit = Data_jsonOBEJCT.getString("check_ad_adviewexit");
                            String fb_inter1 = Data_jsonOBEJCT.getString("fb_inter1");
                            String fb_inter2 = Data_jsonOBEJCT.getString("fb_inter2");
                            String fb_inter3 = Data_jsonOBEJCT.getString("fb_inter3");
                            String fb_inter4 = Data_jsonOBEJCT.getString("fb_inter4");
                            String fb_inter5 = Data_jsonOBEJCT.getString("fb_inter5");
                            String native_banner1 = Data_jsonOBEJCT.getString("native_banner1");
                            String native_banner2 = Data_jsonOBEJCT.getString("native_banner2");
                            String fb_native1 = Data_jsonOBEJCT.getString("fb_native1");

                            // Each JSON key is copied into the model field of the same name.
                            VideoPlayer_Snaptube_Model modal = new VideoPlayer_Snaptube_Model();
                            modal.setCheck_localad(check_localad);
                            modal.setAdmob_interid(admob_interid);
                            modal.setAdmob_appid(admob_appid);
                            modal.setCheck_ad_banner(check_ad_banner);
                            modal.setCheck_ad_native(check_ad_native);
                            modal.setCheck_ad_splash(check_ad_splash);
                            modal.setCheck_ad_getstarted(check_ad_getstarted);
                            modal.setCheck_ad_tapto_start(check_ad_tapto_start);
                            modal.setCheck_ad_settings(check_ad_settings);
                            modal.setCheck_ad_gallary(check_ad_gallary);
                            modal.setCheck_ad_adviewexit(check_ad_adviewexit);
                            modal.setFb_inter1(fb_inter1);
                            modal.setFb_inter2(fb_inter2);
                            modal.setFb_inter3(fb_inter3);
                            modal.setFb_inter4(fb_inter4);
                            modal.setFb_inter5(fb_inter5);
                            modal.setNative_banner1(native_banner1);
                            modal.setNative_banner2(native_banner2);
                            modal.setFb_native1(fb_native1);

                            OpenCameraApplication.videoplayer_data.add(modal);
                        }

                        // With no entry at all, the timer opens the main screen.
                        if (OpenCameraApplication.videoplayer_data.isEmpty()) {
                            return;
                        }

                        // The AdMob app id comes from the first entry in the list, not from the
                        // entry parsed last.
                        MobileAds.initialize(VideoPlayer_Splash_Screen.this, OpenCameraApplication.videoplayer_data.get(0).admob_appid);

                        am = new AdManager(VideoPlayer_Splash_Screen.this);

                        am2 = new AdManager2(VideoPlayer_Splash_Screen.this);

                        // Comparison ignores case, so "ADMOB" or "Admob" also choose the AdMob
                        // splash.
                        if (OpenCameraApplication.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                            // Cancelling first means only the ad callbacks open the main screen
                            // from now on; purge drops the cancelled task from the timer's queue.
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            // False unless the timer already fired before the response arrived, in
                            // which case the main screen is already open and no ad is started.
                            if (isTimerStarted == false) {
                                Admob_callSplashAd();
                            }
                        } else if (OpenCameraApplication.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (isTimerStarted == false) {
                                FB_callsplash();
                            }
                        } else if (isTimerStarted == false && OpenCameraApplication.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {
                            // "off" and unknown values open the main screen unless the timer already
                            // has, and leave the timer scheduled. Because the list is now non-empty,
                            // the timer task matches neither branch and does nothing.
                            Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        } else if (isTimerStarted == false) {

                            Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends a parse error down the failure path, which cancels the timer and opens
                    // the main screen; String.valueOf gives the response's JSON text for the log.
                    onFailure(statusCode, headers, String.valueOf(response), e);
                }
            }

            // A failed request skips the ad and opens the main screen at once, unless the timer
            // already has. The timer is cancelled so that it cannot open it again.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (tm != null) {
                    tm.cancel();
                    tm.purge();
                }
                if (isTimerStarted == false) {
                    Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                Log.e("Response : ", responseString);
            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)
                super.onFinish();

            }
        });

    }


    /**
     * Loads a Facebook interstitial for the first entry's fb_inter1. Because the timer was
     * cancelled before this call, the main screen opens only from onInterstitialDismissed or
     * onError. After loading, the overlay shows for 2 seconds before the ad.
     */
    private void FB_callsplash() {
        interstitialAd = new InterstitialAd(VideoPlayer_Splash_Screen.this, OpenCameraApplication.videoplayer_data.get(0).fb_inter1);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    showingAd.setVisibility(View.VISIBLE);
                    // Handler() uses the looper of the current thread, so the delayed show runs on
                    // that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);
                            interstitialAd.show();
                        }

                    }, 2000);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Exception e) {
        }
    }


    private void Admob_callSplashAd() {

        // Same flow as the Facebook splash, but the overlay stays for 5 seconds and the main
        // screen is opened with FLAG_ACTIVITY_CLEAR_TOP instead of FLAG_ACTIVITY_NO_ANIMATION.
        AdManager.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Intent intent1 = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                showingAd.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showingAd.setVisibility(View.GONE);
                        AdManager.mInterstitialAd.show();
                    }

                }, 5000);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);

                // A failed load goes straight to the main screen; the timer was cancelled before
                // this method ran, so nothing else would move on.
                Intent intent2 = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate and on every return to the screen, so a flag set by an earlier
        // timer run is cleared each time the screen comes back.
        isTimerStarted = false;
    }

    /**
     * True only when both read and write external storage are granted; one granted alone returns
     * false.
     */
    private boolean checkPermission() {
        int readpermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writepermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readpermission == PackageManager.PERMISSION_GRANTED && writepermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules a single run 7000 ms later on the Timer's own background thread. The task sets
     * isTimerStarted first. With an empty or null list it opens the main screen. With entries it
     * opens it only for "admob" or "fb", the case where the response came in but its cancel was
     * bypassed or came too late. For example, no response within 7 seconds leaves the list empty,
     * so the timer opens the main screen. An "fb" response after 3 seconds cancels the timer, so
     * it never runs.
     */
    public void starttimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                isTimerStarted = true;
                if ((OpenCameraApplication.videoplayer_data != null) && (OpenCameraApplication.videoplayer_data.size() > 0)) {
                    if (OpenCameraApplication.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                        Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    } else if (OpenCameraApplication.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                        Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(VideoPlayer_Splash_Screen.this, VideoPlayer_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

            }
        };
        // A new Timer on each call; tm always points at the latest one, which is the one the
        // response handlers cancel.
        tm = new Timer();
        tm.schedule(timerTask, 7000);
    }

    private void requestPermission() {
        // Results come back in this order, so grantResults[0] is write and grantResults[1] is
        // read.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean SDCardAccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean bothAccepted = SDCardAccept && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (SDCardAccept == true && bothAccepted == true) {
                        getdata_Snaptube();
                        starttimer();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (showingAd.getVisibility() == View.VISIBLE) {
            showingAd.setVisibility(View.GONE);
        }
    }
}
