/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (a host program that is not rebuilt here).
 * It keeps the members the app calls: the script thread is the main looper, and activity results
 * reach the listeners added through Cocos2dxHelper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    /**
     * The engine runs the work on its GL thread once it is resumed; here the script thread is the
     * main looper.
     */
    public void runOnGLThreadWhenResume(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cocos2dxHelper.onActivityResult(requestCode, resultCode, data);
    }
}
