/*
 * Stand-in for the Cocos2d-x engine's script bridge. The script engine is not rebuilt here: a
 * script line handed to it is printed and logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        System.out.println(value);
        Log.d(TAG, value);
        return 1;
    }
}
