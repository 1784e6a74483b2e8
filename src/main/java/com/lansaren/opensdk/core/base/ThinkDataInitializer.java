/*
 * An Initializer that starts the TAEventTracker singleton with the project id and server URL it
 * was built with, in the SDK's debug mode or not.
 */
package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.content.Context;

/**
 * Starts the ThinkingData tracker with the app's project id and receiving server.
 */
public class ThinkDataInitializer extends Initializer {
    private final String mDataAppId;
    private final String mServerUrl;

    public ThinkDataInitializer(String dataAppId, String serverUrl) {
        mDataAppId = dataAppId;
        mServerUrl = serverUrl;
    }

    @Override
    public void init(Context context) {
        TAEventTracker.getInstance().init(context, mDataAppId, mServerUrl, isDebugMode());
        // Init is marked finished only after the tracker's init call has returned.
        setSdkInitFinished();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
