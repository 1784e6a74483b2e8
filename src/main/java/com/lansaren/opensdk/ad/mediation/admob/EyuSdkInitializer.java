/*
 * Starts the Google Mobile Ads SDK with the application context. When the request parameters list
 * test devices, it registers them as the SDK's request configuration. Completion of initialization
 * is only logged, and the test-device setup runs right after the initialize call without waiting
 * for it.
 */
package com.lansaren.opensdk.ad.mediation.admob;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import unnamed.AdapterConfig;
import unnamed.AdLogger;
import unnamed.AdRequestParams;
import unnamed.AdapterInitializer;

public class EyuSdkInitializer extends AdapterInitializer {

    public EyuSdkInitializer(String tag, AdapterConfig config) {
        super(tag, config);
    }

    @Override
    public void initialize(Activity activity, AdRequestParams requestParams) {
        Bundle params = requestParams.getParameters();

        // The listener only writes a log line; nothing in this method waits for it before going
        // on.
        MobileAds.initialize(activity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdLogger.info(tag + " onSdkInitialized ");
            }
        });

        // Set your test devices.
        ArrayList<String> testDeviceIds = params.getStringArrayList("common_test_device");
        // If the common_test_device key is absent or its list is empty, the SDK's request
        // configuration is left unchanged.
        if (testDeviceIds != null && testDeviceIds.size() > 0) {
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }
}
