/*
 * Stand-in for the AppsFlyer SDK: keeps the uninstall-measurement token it is handed in the app's
 * preferences. No server.
 */
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void updateServerUninstallToken(Context context, String token) {
        context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).edit()
                .putString("uninstall_token", token).commit();
    }
}
