/*
 * Static bridge between the snapshot SDK and the Cocos2d-x JavaScript side, built like
 * LoginManager. Load and save requests create and initialise GooglePlaySnapshotSdk on first use
 * and pass it snapshotListener. That listener turns each callback into a cc.game.emit call
 * carrying a status code and an escaped string. setup, which LoginManager.setup calls, must run
 * first so the Activity is set.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SnapshotManager implements PreferenceManager.OnActivityResultListener {
    private static final String TAG = "SnapshotManager";

    private static final String SNAPSHOT_EVENT = "__EVENT_SNAPSHOT_EVENT__";

    private static final int STATUS_CODE_LOAD_NOT_EXIST = 1;
    private static final int STATUS_CODE_LOAD_SUCCESS = 2;
    private static final int STATUS_CODE_LOAD_FAIL = 3;
    private static final int STATUS_CODE_SAVE_SUCCESS = 4;
    private static final int STATUS_CODE_SAVE_FAIL = 5;

    private static Activity activity;
    private static SnapshotManager instance;
    private static BaseSnapshotSdk snapshotSdk;

    private static SnapshotEventListener snapshotListener = new SnapshotEventListener() {
        @Override
        public void onLoadSnapshotFail(int errorCode) {
            dispatchSnapshotEvent(STATUS_CODE_LOAD_FAIL, String.valueOf(errorCode));
        }

        @Override
        public void onLoadSnapshotNotExist() {
            dispatchSnapshotEvent(STATUS_CODE_LOAD_NOT_EXIST, null);
        }

        @Override
        public void onLoadSnapshotSuccess(String snapshotContent) {
            dispatchSnapshotEvent(STATUS_CODE_LOAD_SUCCESS, snapshotContent);
        }

        @Override
        public void onSaveSnapshotSuccess() {
            dispatchSnapshotEvent(STATUS_CODE_SAVE_SUCCESS, null);
        }

        @Override
        public void onSaveSnapshotFail(int errorCode) {
            dispatchSnapshotEvent(STATUS_CODE_SAVE_FAIL, String.valueOf(errorCode));
        }
    };

    public static void dispatchSnapshotEvent(int statusCode, String data) {
        fireSnapshotEvent(statusCode, data);
    }

    // Escapes text so it can be embedded in a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Null passes through unchanged. String.format then prints it as null, so events with no
        // data reach JavaScript as the string 'null'.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a'b becomes a\'b, and a two-line payload stays on one
        // script line.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Events are dropped before setup; otherwise they are queued with runOnGLThreadWhenResume.
     * JSON payloads with double quotes stay valid inside the single-quoted literal, and any single
     * quotes are escaped by escapeJsString.
     */
    private static void fireSnapshotEvent(final int code, final String data) {
        if (activity == null) {
            Log.d(TAG, "fireSnapshotEvent activity is null");
            return;
        }

        ((Cocos2dxActivity) activity).runOnGLThreadWhenResume(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.game.emit('%s', %d, '%s')",
                        SNAPSHOT_EVENT, code, escapeJsString(data)));
            }
        });
    }

    public static SnapshotManager getInstance() {
        if (instance == null) {
            instance = new SnapshotManager();
        }
        return instance;
    }

    /**
     * Returns quietly before setup. The SDK is created and initialised only on the first load or
     * save, and GooglePlaySnapshotSdk.initSdk builds its client only if a user is logged in at
     * that moment.
     */
    public static void loadGooglePlaySnapshot() {
        if (activity == null) {
            Log.d(TAG, "SnapshotManager had not been setup");
            return;
        }
        Log.d(TAG, "loadGooglePlaySnapshot");
        if (snapshotSdk == null) {
            snapshotSdk = GooglePlaySnapshotSdk.getInstance();
            snapshotSdk.initSdk(activity, snapshotListener);
        }
        snapshotSdk.loadSnapshot();
    }

    /**
     * Uses the same first-use creation as loading; content is passed on unchanged and becomes the
     * whole payload of the save file.
     */
    public static void saveGooglePlaySnapshot(String snapshotContent) {
        if (activity == null) {
            Log.d(TAG, "SnapshotManager had not been setup");
            return;
        }
        Log.d(TAG, "saveGooglePlaySnapshot");
        if (snapshotSdk == null) {
            snapshotSdk = GooglePlaySnapshotSdk.getInstance();
            snapshotSdk.initSdk(activity, snapshotListener);
        }
        snapshotSdk.saveSnapshot(snapshotContent);
    }

    /**
     * Forwards every activity result to the snapshot SDK once it exists, and always returns true.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (snapshotSdk != null) {
            Log.d(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
            snapshotSdk.onActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    public void setup(Activity activity) {
        SnapshotManager.activity = activity;
        Cocos2dxHelper.addOnActivityResultListener(this);
    }
}
