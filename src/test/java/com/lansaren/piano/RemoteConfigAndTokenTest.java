/*
 * Checks two startup services: RemoteConfigHelper's shipped defaults and fallbacks, and the
 * Firebase instance-id service that hands its token to AppsFlyer. Unknown keys give each type's
 * empty value. The token is compared with uninstall_token in the appsflyer shared preferences,
 * both at first and after a refresh intent is delivered.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAndTokenTest {

    @Test
    public void shippedAndUnknownKeys() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // A shipped default, readable once the activity has started.
        assertEquals("market://details?id=com.lansaren.piano", RemoteConfigHelper.getString(RemoteConfigHelper.DEFAULT_NATIVE_AD_URL));
        // Unknown keys give an empty string, 0, 0.0 and false.
        assertEquals("", RemoteConfigHelper.getString("unknown"));
        assertEquals(0, RemoteConfigHelper.getInt("unknown"));
        assertEquals(0f, RemoteConfigHelper.getFloat("unknown"), 0f);
        assertFalse(RemoteConfigHelper.getBoolean("unknown"));
    }

    @Test
    public void firstTokenAndARefreshReachAppsFlyer() {
        String token = EyuFirebaseInstanceIdService.getToken();
        assertNotNull(token);
        // A second call returns the same token and does not make a new one.
        assertEquals(token, EyuFirebaseInstanceIdService.getToken());
        assertEquals(token, RuntimeEnvironment.getApplication()
                .getSharedPreferences("appsflyer", Context.MODE_PRIVATE).getString("uninstall_token", null));

        Intent refresh = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH);
        // startCommand delivers the refresh intent. A new token is then expected, written to the
        // same preference.
        Robolectric.buildService(EyuFirebaseInstanceIdService.class, refresh).create().startCommand(0, 1);
        String refreshed = EyuFirebaseInstanceIdService.getToken();
        assertNotEquals(token, refreshed);
        assertEquals(refreshed, RuntimeEnvironment.getApplication()
                .getSharedPreferences("appsflyer", Context.MODE_PRIVATE).getString("uninstall_token", null));
    }
}
