/*
 * Sets up the Facebook Audience Network SDK once, through the application context, then optionally
 * registers a test device taken from the request parameters.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import unnamed.AdapterConfig;
import unnamed.AdRequestParams;
import unnamed.AdLogger;
import unnamed.AdapterInitializer;

/**
 * Facebook 的 SDK 初始化
 * 该类知道：AdapterConfig、AdRequestParams。
 */
public class EyuSdkInitializer extends AdapterInitializer {

    public EyuSdkInitializer(String tag, AdapterConfig config) {
        super(tag, config);
    }

    @Override
    public void initialize(Activity activity, AdRequestParams requestParams) {
        // The guard keeps repeat calls from initializing again, so the log line appears only on
        // the first run.
        if (!AudienceNetworkAds.isInitialized(activity.getApplicationContext())) {
            AudienceNetworkAds.initialize(activity.getApplicationContext());
            AdLogger.info(tag + " onSdkInitialized ");
        }

        // A missing or empty "common_test_device" value skips test-device registration.
        String testDevice = requestParams.getParameters().getString("common_test_device", null);
        if (!TextUtils.isEmpty(testDevice)) {
            AdSettings.addTestDevice(testDevice);
        }
    }

}
