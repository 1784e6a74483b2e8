package com.lansaren.piano.login;

/**
 * Outcomes a login SDK reports through BaseLoginSdk's callbacks.
 */
public interface LoginEventListener {
    void onLoginSuccess();

    void onLoginFail(int errorCode);

    void onLogoutSuccess();

    void onLogoutFail(int errorCode);

    void onLoadUserInfoSuccess();

    void onLoadUserInfoFail(int errorCode);
}
