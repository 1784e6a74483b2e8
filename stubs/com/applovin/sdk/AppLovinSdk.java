/*
 * Stand-in for AppLovin's AppLovinSdk: one instance per app keeping the user id and mediation
 * provider; initialization answers on the main looper with the one configuration.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AppLovinSdkConfiguration mConfiguration = new AppLovinSdkConfiguration();
    private String mUserIdentifier;
    private String mMediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public void setUserIdentifier(String userIdentifier) {
        mUserIdentifier = userIdentifier;
    }

    public void setMediationProvider(String mediationProvider) {
        mMediationProvider = mediationProvider;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        sdk.mHandler.post(() -> listener.onSdkInitialized(sdk.mConfiguration));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
