/*
 * Stand-in for the Cocos2d-x engine's local storage: items kept in the app's shared preferences,
 * so they last across runs of the app. Opened on first use in the app's process, which may be a
 * job's process where no activity ever started.
 */
package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxLocalStorage {
    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("jsb.localstorage", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getItem(String key) {
        return prefs().getString(key, null);
    }

    public static void setItem(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
