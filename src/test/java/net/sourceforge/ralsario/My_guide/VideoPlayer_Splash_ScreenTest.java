/*
 * Drives the splash screen under Robolectric against the local ad-config server. Each test checks
 * which screen the splash opens next, which intent flag it carries, after how long, and what it
 * stores in OpenCameraApplication.videoplayer_data. A test writes a config file through serve,
 * which the server reads again on every request, then launches the splash. Waiting mixes real
 * time, for the fetch and the 7 s timer, with the main looper's simulated clock, which waitFor and
 * idleFor advance to deliver the stub ads' posted callbacks. Every launched splash is recorded so
 * that stopTimers can cancel its timer.
 */
package net.sourceforge.ralsario.My_guide;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import adservice.AdConfigServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import net.sourceforge.ralsario.OpenCameraApplication;
import net.sourceforge.ralsario.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayer_Splash_ScreenTest {

    /**
     * Both storage permissions, in the order the splash requests them; the permission test
     * compares them as an ordered list.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static Path config;
    private final List<VideoPlayer_Splash_Screen> launched = new ArrayList<>();

    @Before
    public void startAdConfigService() throws Exception {
        if (config == null) {
            config = Files.createTempFile("ad-config", ".json");
            AdConfigServer.start(config);
        }
    }

    /** Stops the 7 s timers that the paths under test leave running, so no later test sees them. */
    @After
    public void stopTimers() throws Exception {
        // tm is private to the splash, so it is read by reflection; a splash whose path never set
        // it holds null and is skipped.
        Field tm = VideoPlayer_Splash_Screen.class.getDeclaredField("tm");
        tm.setAccessible(true);
        for (VideoPlayer_Splash_Screen splash : launched) {
            if (tm.get(splash) != null) {
                ((Timer) tm.get(splash)).cancel();
            }
        }
    }

    /** The sample config's entry with the given fields changed; a null value drops the field. */
    private static JSONObject entry(String... fields) throws Exception {
        // The sample is read again on every call, so one caller's changes never leak into the
        // next; the path is resolved from the working directory.
        JSONObject entry = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ad-config.json"))))
                .getJSONArray("net.sourceforge.ralsario").getJSONObject(0);
        // fields come as key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; entry("check_ad_splash", "off", "admob_interid", "")
        // sets two fields, and entry("fb_native1", null) removes one.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] == null) {
                entry.remove(fields[i]);
            } else {
                entry.put(fields[i], fields[i + 1]);
            }
        }
        return entry;
    }

    /** A config file that gives this app the entries. */
    private static String configOf(JSONObject... entries) throws Exception {
        // With no entries this gives {"net.sourceforge.ralsario":[]}, which the server answers
        // with success 1 and an empty data array, whereas {} gets success 0.
        return new JSONObject().put("net.sourceforge.ralsario", new JSONArray(entries)).toString();
    }

    private VideoPlayer_Splash_Screen launch(JSONObject... entries) throws Exception {
        return launchServing(configOf(entries));
    }

    /** Serves the config file's body, grants storage and launches the splash. */
    private VideoPlayer_Splash_Screen launchServing(String body) throws Exception {
        serve(body);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return launch();
    }

    /** Launches the splash with no config fetched yet. */
    private VideoPlayer_Splash_Screen launch() {
        // The splash appends to this static list, so without clearing, counts such as size() == 2
        // would include entries from earlier launches.
        OpenCameraApplication.videoplayer_data.clear();
        // setup runs create, start and resume, so any permission request has already been made
        // when this returns.
        VideoPlayer_Splash_Screen splash = Robolectric.buildActivity(VideoPlayer_Splash_Screen.class).setup().get();
        // Recorded so that stopTimers can cancel this splash's timer after the test.
        launched.add(splash);
        return splash;
    }

    private static void serve(String body) throws Exception {
        Files.write(config, body.getBytes());
    }

    /** Runs the main looper until the condition holds, for at most the given real time. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Gives up silently when time runs out, so callers check the result again; each pass runs
        // the looper's due tasks and sleeps 20 ms so that other threads, such as the timer's, can
        // progress.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent awaitNextScreen(VideoPlayer_Splash_Screen splash, long millis) throws InterruptedException {
        // peek leaves the intent in place and get then removes it, so the result is null when
        // nothing started in time, and a second call sees only a later start.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, millis);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void assertOpensMain(VideoPlayer_Splash_Screen splash, int flag, long millis) throws InterruptedException {
        Intent next = awaitNextScreen(splash, millis);
        assertEquals(VideoPlayer_MainActivity.class.getName(), next.getComponent().getClassName());
        // The mask checks that the expected flag is set and allows others: CLEAR_TOP marks the
        // AdMob path, NO_ANIMATION every other path tested here.
        assertEquals(flag, next.getFlags() & flag);
        waitFor(splash::isFinishing, 1000); // the timer's thread finishes just after it starts main
        assertTrue(splash.isFinishing());
    }

    private static View showingAd(VideoPlayer_Splash_Screen splash) {
        return splash.findViewById(R.id.showingAd);
    }

    @Test
    public void startOpensTheLauncherSplashFullScreenWithoutTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OpenCameraApplication);
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(VideoPlayer_Splash_Screen.class.getName(), start.getComponent().getClassName());

        // Nothing is served or granted, so only the initial window state is checked, and the
        // overlay starts hidden.
        VideoPlayer_Splash_Screen splash = launch();
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(splash.getSupportActionBar());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, showingAd(splash).getVisibility());
    }

    @Test
    public void storageIsAskedUnlessBothAreGrantedAndBothGrantsFetchTheConfig() throws Exception {
        serve(configOf(entry("check_ad_splash", "off")));
        // Only one of the two is granted, yet both are requested, under request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        VideoPlayer_Splash_Screen splash = launch();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(List.of(STORAGE), List.of(request.requestedPermissions));
        // Drops any screen started before the result, so the check below sees only what the grant
        // leads to.
        shadowOf(splash).clearNextStartedActivities();

        // 0 is PackageManager.PERMISSION_GRANTED for both permissions.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertOpensMain(splash, Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
    }

    @Test
    public void denialOrEmptyPermissionResultFinishes() {
        VideoPlayer_Splash_Screen denied = launch();
        // -1 is PERMISSION_DENIED, and one denial among the results is enough to finish.
        denied.onRequestPermissionsResult(1, STORAGE, new int[]{0, -1});
        assertTrue(denied.isFinishing());
        VideoPlayer_Splash_Screen cancelled = launch();
        // Empty arrays, as a cancelled request gives, finish as well.
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void eachConfigEntryIsAppended() throws Exception {
        JSONObject first = entry();
        List<String> keys = new ArrayList<>();
        first.keys().forEachRemaining(keys::add);
        for (String key : keys) {
            // Each string field is set to its own key, so a value copied into the wrong model
            // member shows up as a mismatch; non-string values keep the sample's.
            if (first.get(key) instanceof String) {
                first.put(key, key);
            }
        }
        launch(first, entry("fb_native1", "second"));
        waitFor(() -> OpenCameraApplication.videoplayer_data.size() == 2, 5000);
        for (String key : keys) {
            // getField needs a public model field named like each key and fails with
            // NoSuchFieldException when one is missing.
            assertEquals(key, first.get(key), VideoPlayer_Snaptube_Model.class.getField(key).get(OpenCameraApplication.videoplayer_data.get(0)));
        }
        // The second entry lands at index 1, so the order of arrival is kept.
        assertEquals("second", OpenCameraApplication.videoplayer_data.get(1).fb_native1);
    }

    @Test
    public void anEntryMissingAFieldKeepsTheEntriesBeforeItAndOpensMainAtOnce() throws Exception {
        // The second entry lacks fb_native1: the first entry is kept, the rest, including the
        // complete third, are dropped, and main opens within 5 s, before the 7 s timer.
        VideoPlayer_Splash_Screen splash = launch(entry("check_ad_splash", "off"), entry("fb_native1", null), entry());
        assertOpensMain(splash, Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
        assertEquals(1, OpenCameraApplication.videoplayer_data.size());
    }

    /** The overlay shows for the given time once the ad has loaded, then the ad, then main. */
    private void assertSplashAd(String splashAd, long overlayMillis, int flag) throws Exception {
        VideoPlayer_Splash_Screen splash = launch(entry("check_ad_splash", splashAd));
        // A visible overlay means the ad has loaded, and from then on the overlay runs on the
        // looper's simulated clock, which idleFor steps exactly.
        waitFor(() -> showingAd(splash).getVisibility() == View.VISIBLE, 5000);
        // For AdMob the overlay is still up at 4900 ms and nothing has started; the next 100 ms
        // reach 5000 and hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(overlayMillis - 100));
        assertEquals(View.VISIBLE, showingAd(splash).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, showingAd(splash).getVisibility());
        assertOpensMain(splash, flag, 1000);
    }

    @Test
    public void admobSplashShowsTheOverlayFiveSecondsThenTheAdThenMain() throws Exception {
        assertSplashAd("AdMob", 5000, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void fbSplashShowsTheOverlayTwoSecondsThenTheAdThenMain() throws Exception {
        assertSplashAd("fb", 2000, Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void anEmptyAdmobOrFacebookIdOpensMain() throws Exception {
        // Lowercase admob still gives CLEAR_TOP, the AdMob path's flag; the empty id makes the
        // stub fail the load, which leads to main.
        assertOpensMain(launch(entry("check_ad_splash", "admob", "admob_interid", "")), Intent.FLAG_ACTIVITY_CLEAR_TOP, 5000);
        assertOpensMain(launch(entry("check_ad_splash", "fb", "fb_inter1", "")), Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
    }

    @Test
    public void offOrAnyOtherSplashValueOpensMainAtOnce() throws Exception {
        assertOpensMain(launch(entry("check_ad_splash", "off")), Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
        // none, a value with no ad path, behaves like off.
        assertOpensMain(launch(entry("check_ad_splash", "none")), Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
    }

    @Test
    public void aFailedRequestWithATextBodyOpensMainAtOnceAndTheTimerNotAgain() throws Exception {
        // The file is not JSON, so the server answers 500 with a plain-text body.
        VideoPlayer_Splash_Screen splash = launchServing("not json");
        assertOpensMain(splash, Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
        // No second start within 7.5 s, past the 7 s timer, shows that this path leaves no timer
        // to open main again.
        assertNull(awaitNextScreen(splash, 7500));
    }

    @Test
    public void withoutConfigOrEntriesTheTimerOpensMainAfterSevenSeconds() throws Exception {
        // {} gets success 0 and an empty list gets success 1 with no data; both fall back to the
        // timer.
        for (String body : new String[]{"{}", configOf()}) {
            VideoPlayer_Splash_Screen splash = launchServing(body);
            // Nothing starts in the first 3 s, then main opens within the next 6 s, around the 7 s
            // mark.
            assertNull(awaitNextScreen(splash, 3000));
            assertOpensMain(splash, Intent.FLAG_ACTIVITY_NO_ANIMATION, 6000);
            assertTrue(OpenCameraApplication.videoplayer_data.isEmpty());
        }
    }

    @Test
    public void upToApi21StorageIsNotAskedAndTheConfigIsFetched() throws Exception {
        serve(configOf(entry("check_ad_splash", "off")));
        int sdk = Build.VERSION.SDK_INT;
        // LOLLIPOP is API 21; SDK_INT is static, so finally restores it for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            // launch grants nothing, so opening main shows that no permission was needed.
            assertOpensMain(launch(), Intent.FLAG_ACTIVITY_NO_ANIMATION, 5000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backHidesTheOverlayAndStaysOnTheSplash() throws Exception {
        // The sample entry leads to an ad path, so the overlay appears once the ad loads.
        VideoPlayer_Splash_Screen splash = launch(entry());
        waitFor(() -> showingAd(splash).getVisibility() == View.VISIBLE, 5000);
        splash.onBackPressed();
        assertEquals(View.GONE, showingAd(splash).getVisibility());
        // The second back finds the overlay already hidden and still doesn't finish the splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainScreenOpensWithTheAppName() throws Exception {
        Intent main = awaitNextScreen(launch(entry("check_ad_splash", "off")), 5000);
        // Main is built from the very intent the splash sent.
        VideoPlayer_MainActivity screen = Robolectric.buildActivity(VideoPlayer_MainActivity.class, main).setup().get();
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(screen.getString(R.string.app_name), screen.getSupportActionBar().getTitle());
    }
}
