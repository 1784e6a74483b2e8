/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the writable path and the activity result
 * listeners.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static final Set<PreferenceManager.OnActivityResultListener> sListeners = new LinkedHashSet<>();

    /**
     * Only the activity is kept, unlike the engine's init, which also sets up native paths, assets
     * and audio.
     */
    static void init(Activity activity) {
        sActivity = activity;
    }

    public static String getWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : sListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
