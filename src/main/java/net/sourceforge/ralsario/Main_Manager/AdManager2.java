/*
 * Its constructor ignores the activity, does nothing and keeps no state.
 */
package net.sourceforge.ralsario.Main_Manager;

import android.app.Activity;

/**
 * Second ad manager. The splash screen creates it and calls nothing else on it.
 */
public class AdManager2 {

    public AdManager2(Activity activity) {
    }
}
