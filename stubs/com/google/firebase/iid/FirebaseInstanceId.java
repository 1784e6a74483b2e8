/*
 * Stand-in for Firebase's instance id (old firebase-iid API): the token is made once per install
 * and kept in the app's preferences; making it calls onTokenRefresh on the app's services for the
 * refresh event, and a refresh replaces it.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String KEY_TOKEN = "token";
    private final Application mApp;
    private final SharedPreferences mPrefs;

    private FirebaseInstanceId(Application app) {
        mApp = app;
        mPrefs = app.getSharedPreferences("firebase.iid", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new FirebaseInstanceId(app);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public String getToken() {
        String token = mPrefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = refreshToken();
            FirebaseInstanceIdService.onFirstToken(mApp);
        }
        return token;
    }

    String refreshToken() {
        String token = UUID.randomUUID().toString();
        mPrefs.edit().putString(KEY_TOKEN, token).commit();
        return token;
    }
}
