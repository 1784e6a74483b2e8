/*
 * Static bridge between a login SDK and the Cocos2d-x JavaScript side. Login and logout requests
 * go to a Google Play login SDK that is created on first use, and its results come back through a
 * listener that emits a game event carrying a numeric status code and a string. setup must run
 * first: it stores the Activity that every other method needs, registers for activity results and
 * sets up SnapshotManager with the same Activity. The class also owns the single loading dialog
 * shown during snapshot loads, and creates and dismisses it on the UI thread.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.LoadingDialog;

public class LoginManager implements PreferenceManager.OnActivityResultListener {
    private static final String TAG = "LoginManager";

    /**
     * Status codes passed as the second event argument, one for each listener callback below.
     */
    private static final int STATUS_CODE_LOGIN_SUCCESS = 1;
    private static final int STATUS_CODE_LOGIN_FAIL = 2;
    private static final int STATUS_CODE_LOGOUT_SUCCESS = 3;
    private static final int STATUS_CODE_LOGOUT_FAIL = 4;
    private static final int STATUS_CODE_LOAD_USER_INFO_SUCCESS = 5;
    private static final int STATUS_CODE_LOAD_USER_INFO_FAIL = 6;

    private static final String LOGIN_EVENT = "__EVENT_LOGIN_EVENT__";

    private static Activity activity;
    private static LoginManager instance;
    private static BaseLoginSdk loginSdk;
    private static LoadingDialog sLoadingDialog;

    /**
     * Maps each SDK callback to a status code. Failures send the error code as a decimal string
     * and successes send an empty string, so the data placed inside the script's quotes never
     * contains a quote.
     */
    private static LoginEventListener loginListener = new LoginEventListener() {
        @Override
        public void onLoadUserInfoFail(int errorCode) {
            dispatchLoginEvent(STATUS_CODE_LOAD_USER_INFO_FAIL, String.valueOf(errorCode));
        }

        @Override
        public void onLoadUserInfoSuccess() {
            dispatchLoginEvent(STATUS_CODE_LOAD_USER_INFO_SUCCESS, "");
        }

        @Override
        public void onLoginFail(int errorCode) {
            dispatchLoginEvent(STATUS_CODE_LOGIN_FAIL, String.valueOf(errorCode));
        }

        @Override
        public void onLoginSuccess() {
            dispatchLoginEvent(STATUS_CODE_LOGIN_SUCCESS, "");
        }

        @Override
        public void onLogoutFail(int errorCode) {
            dispatchLoginEvent(STATUS_CODE_LOGOUT_FAIL, String.valueOf(errorCode));
        }

        @Override
        public void onLogoutSuccess() {
            dispatchLoginEvent(STATUS_CODE_LOGOUT_SUCCESS, "");
        }
    };

    public static Activity getActivity() {
        return activity;
    }

    public static LoadingDialog getLoadingDialog() {
        return sLoadingDialog;
    }

    public static void setLoadingDialog(LoadingDialog sLoadingDialog) {
        LoginManager.sLoadingDialog = sLoadingDialog;
    }

    public static void dispatchLoginEvent(int statusCode, String data) {
        fireLoginEvent(statusCode, data);
    }

    /**
     * Drops the event when setup has not run. Otherwise the emit is queued with
     * runOnGLThreadWhenResume so the script runs on the Cocos GL thread. Locale.US keeps %d in
     * ASCII digits; for example, code 2 with data "7" gives cc.game.emit('__EVENT_LOGIN_EVENT__',
     * 2, '7').
     */
    private static void fireLoginEvent(final int code, final String data) {
        if (activity == null) {
            Log.d(TAG, "fireLoginEvent activity is null");
            return;
        }

        ((Cocos2dxActivity) activity).runOnGLThreadWhenResume(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "cc.game.emit('%s', %d, '%s')",
                        LOGIN_EVENT, code, data));
            }
        });
    }

    /**
     * The profile getters forward to the login SDK and return an empty string until
     * loginGooglePlay has created it.
     */
    public static String getAvatar() {
        if (loginSdk != null) {
            return loginSdk.getAvatar();
        }
        return "";
    }

    public static String getGender() {
        if (loginSdk != null) {
            return loginSdk.getGender();
        }
        return "";
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static String getNickName() {
        if (loginSdk != null) {
            return loginSdk.getNickName();
        }
        return "";
    }

    public static String getUserID() {
        if (loginSdk != null) {
            return loginSdk.getUserID();
        }
        return "";
    }

    public static void hideLoadingDialog() {
        if (activity == null) {
            Log.e(TAG, "activity is null");
            return;
        }

        // Posted to the UI thread like showLoadingDialog, so a hide right after a show runs after
        // it. The field is cleared even when dismiss throws, so the next showLoadingDialog can
        // create a fresh dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sLoadingDialog != null) {
                    try {
                        sLoadingDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "hideLoadingDialog Exception", e);
                    }
                    sLoadingDialog = null;
                }
            }
        });
    }

    /**
     * Returns false until loginGooglePlay has created the SDK; GooglePlaySnapshotSdk.initSdk
     * checks this and builds no client in that case.
     */
    public static boolean isLogin() {
        if (loginSdk != null) {
            return loginSdk.isLogin();
        }
        return false;
    }

    /**
     * The SDK is created and given loginListener only on the first call; later calls reuse it and
     * just call login again.
     */
    public static void loginGooglePlay() {
        if (activity == null) {
            Log.d(TAG, "LoginManager had not been setup");
            return;
        }
        Log.d(TAG, "loginGooglePlay");

        if (loginSdk == null) {
            loginSdk = GooglePlayLoginSdk.getInstance();
            loginSdk.initSdk(activity, loginListener);
        }
        loginSdk.login();
    }

    /**
     * Without an SDK this does nothing and emits no event.
     */
    public static void logout() {
        Log.d(TAG, "logout");
        if (loginSdk != null) {
            loginSdk.logout();
        }
    }

    /**
     * Runs on the UI thread. A dialog is created only when none is held and the activity is not
     * finishing, so repeated calls show one dialog until hideLoadingDialog clears the field.
     */
    public static void showLoadingDialog() {
        if (activity == null) {
            Log.e(TAG, "activity is null");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLoadingDialog() == null && !getActivity().isFinishing()) {
                    setLoadingDialog(new LoadingDialog(getActivity()));
                    getLoadingDialog().show();
                }
            }
        });
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Forwards every result, whatever its request code, to the SDK, and returns true whether or
     * not an SDK exists.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginSdk != null) {
            Log.d(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
            loginSdk.onActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    /**
     * Must be called before the static methods. The activity is stored before
     * SnapshotManager.setup, so both managers get the same one.
     */
    public void setup(Activity activity) {
        LoginManager.activity = activity;
        Cocos2dxHelper.addOnActivityResultListener(this);

        SnapshotManager.getInstance().setup(LoginManager.activity);
    }
}
