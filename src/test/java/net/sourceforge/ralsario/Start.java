/*
 * Walks one full start and prints each step: the screen opened, the permissions asked for, each
 * change of the ad overlay, and the next screen with its title. It grants whatever the splash
 * requests, then lets the splash run on both the looper's simulated clock and real time until it
 * starts another screen.
 */
package net.sourceforge.ralsario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import adservice.AdConfigServer;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * The app's start under Robolectric, its host here, with the ad-config stand-in serving
 * stubs/ad-config.json. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AdConfigServer.start(Paths.get("stubs/ad-config.json"));
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
        // Forgets screens started before the grant, so the loop waits for the one that follows it.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        View showingAd = screen.findViewById(R.id.showingAd);
        int overlay = showingAd.getVisibility();
        Intent next;
        // There is no time limit: the loop ends only when the splash starts a screen, and each
        // pass advances the looper 100 ms and sleeps 100 ms of real time.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            if (showingAd.getVisibility() != overlay) {
                overlay = showingAd.getVisibility();
                System.out.println("Ad overlay " + (overlay == View.VISIBLE ? "shown" : "hidden"));
            }
        }
        open(next);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class isn't an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
        return activity;
    }
}
