/*
 * Stand-in for Firebase's instance id (old firebase-iid API): the token is made once per install
 * and kept in the app's preferences; a refresh replaces it.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String KEY_TOKEN = "token";
    private final SharedPreferences mPrefs;

    private FirebaseInstanceId(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static FirebaseInstanceId getInstance() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new FirebaseInstanceId(app.getSharedPreferences("firebase.iid", 0));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public String getToken() {
        String token = mPrefs.getString(KEY_TOKEN, null);
        return token != null ? token : refreshToken();
    }

    String refreshToken() {
        String token = UUID.randomUUID().toString();
        mPrefs.edit().putString(KEY_TOKEN, token).commit();
        return token;
    }
}
