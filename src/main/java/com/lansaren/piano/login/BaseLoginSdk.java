/*
 * Holds the shared login state and callback plumbing that a platform login class extends. initSdk
 * stores the activity and listener, and a subclass overrides login, logout and onActivityResult.
 * The subclass then reports outcomes through the login, logout and user-info callbacks, which
 * update the isLogin flag where relevant and forward to the listener when one is set. User ID,
 * avatar, nickname and gender are not held in fields but read from and written to
 * LocalStorageHelper under fixed keys, so they outlive any one instance, and each getter returns
 * an empty string when nothing has been stored.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lansaren.piano.LocalStorageHelper;

public class BaseLoginSdk {
    private final static String TAG = "BaseLoginSdk";
    /**
     * Storage keys for the persisted profile values, shared by subclasses through the accessors
     * below.
     */
    protected final static String LOGIN_DATA_USER_ID = "LOGIN_DATA_USER_ID";
    protected final static String LOGIN_DATA_USER_AVATAR = "LOGIN_DATA_USER_AVATAR";
    protected final static String LOGIN_DATA_USER_NICKNAME = "LOGIN_DATA_USER_NICKNAME";
    protected final static String LOGIN_DATA_USER_GENDER = "LOGIN_DATA_USER_GENDER";

    protected Activity activity;
    protected LoginEventListener listener;
    /**
     * Starts false and changes only through setLogin, which every login and logout callback calls.
     */
    protected boolean isLogin;
    /**
     * One static slot for the whole class hierarchy, filled by a subclass's getInstance.
     */
    protected static BaseLoginSdk instance;

    /**
     * Must run before the other methods, since the callbacks and subclasses read activity and
     * listener; a null listener silences every callback.
     */
    public void initSdk(Activity activity, LoginEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void login() {
        // 子类实现自己的登录流程，登录成功后调用 loginSuccess
    }

    public void logout() {
        // 子类实现自己的登出流程，登出成功后调用 logoutSuccess
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 子类如果自己实现了Activity的跳转如果想处理回调，则必须要实现该接口
    }

    // 用户信息相关成员方法
    public String getUserID() {
        return LocalStorageHelper.getStringForKey(LOGIN_DATA_USER_ID, "");
    }

    public void setUserID(String userID) {
        LocalStorageHelper.setStringForKey(LOGIN_DATA_USER_ID, userID);
    }

    public String getAvatar() {
        return LocalStorageHelper.getStringForKey(LOGIN_DATA_USER_AVATAR, "");
    }

    public void setAvatar(String avatar) {
        LocalStorageHelper.setStringForKey(LOGIN_DATA_USER_AVATAR, avatar);
    }

    public String getNickName() {
        return LocalStorageHelper.getStringForKey(LOGIN_DATA_USER_NICKNAME, "");
    }

    public void setNickName(String nickName) {
        LocalStorageHelper.setStringForKey(LOGIN_DATA_USER_NICKNAME, nickName);
    }

    public String getGender() {
        return LocalStorageHelper.getStringForKey(LOGIN_DATA_USER_GENDER, "");
    }

    public void setGender(String gender) {
        LocalStorageHelper.setStringForKey(LOGIN_DATA_USER_GENDER, gender);
    }

    // 登录回调事件方法
    public void loginSuccess() {
        Log.d(TAG, "loginSuccess");
        // The login outcomes hide LoginManager's loading dialog, so a dialog shown before a login
        // attempt closes on either result.
        LoginManager.hideLoadingDialog();

        setLogin(true);
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    public void loginFail(int errorCode) {
        Log.d(TAG, "loginFail");
        LoginManager.hideLoadingDialog();

        // A failed login clears the flag even if an earlier login had succeeded.
        setLogin(false);
        if (listener != null) {
            listener.onLoginFail(errorCode);
        }
    }

    public void logoutSuccess() {
        Log.d(TAG, "logoutSuccess");

        setLogin(false);
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    public void logoutFail(int errorCode) {
        Log.d(TAG, "logoutFail");

        // Clears the login flag even though the logout did not complete.
        setLogin(false);
        if (listener != null) {
            listener.onLogoutFail(errorCode);
        }
    }

    /**
     * Leaves isLogin untouched, because loading the profile is separate from the login state.
     */
    public void loadUserInfoSuccess() {
        Log.d(TAG, "loadUserInfoSuccess");

        if (listener != null) {
            listener.onLoadUserInfoSuccess();
        }
    }

    public void loadUserInfoFail(int errorCode) {
        Log.d(TAG, "loadUserInfoFail");

        if (listener != null) {
            listener.onLoadUserInfoFail(errorCode);
        }
    }
}
