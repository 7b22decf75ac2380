/*
 * Extends Application only to hold one static list for the whole process.
 */
package net.sourceforge.ralsario;

import android.app.Application;

import net.sourceforge.ralsario.My_guide.VideoPlayer_Snaptube_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. Holds the ad config entries that the splash screen fetches, in the order
 * they arrived.
 */
public class OpenCameraApplication extends Application {

    /**
     * It is static and never cleared here, so entries persist across screens; tests empty it
     * before each launch.
     */
    public static List<VideoPlayer_Snaptube_Model> videoplayer_data = new ArrayList<>();
}
