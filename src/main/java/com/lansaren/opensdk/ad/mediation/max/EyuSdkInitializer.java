/*
 * Initializes the AppLovin SDK for MAX mediation, but only when the manifest meta-data holds
 * "applovin.sdk.key". Before calling initializeSdk it sets the user identifier from the request
 * parameters and sets the mediation provider to "max". Failures are logged rather than thrown.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import unnamed.AdapterConfig;
import unnamed.MetaDataReader;
import unnamed.AdRequestParams;
import unnamed.AdLogger;
import unnamed.AdapterInitializer;

/**
 * Max 的 SDK 初始化
 * 该类知道：AdapterConfig、AdRequestParams。
 */
public class EyuSdkInitializer extends AdapterInitializer {

    public EyuSdkInitializer(String tag, AdapterConfig config) {
        super(tag, config);
    }

    @Override
    public void initialize(Activity activity, AdRequestParams requestParams) {
        // A missing or empty key logs an error and skips initialization entirely.
        String appLovinSdkKey = MetaDataReader.getMetaData(activity, "applovin.sdk.key");
        if (!TextUtils.isEmpty(appLovinSdkKey)) {
            try {
                // The user id is read without a default value and is logged and set as it is.
                String userId = requestParams.getParameters().getString("max_oversea_user_id");
                AdLogger.info(tag + " onSdkInit " + userId);
                AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
                AppLovinSdk.getInstance(activity).setMediationProvider("max");

                // The completion callback only logs the returned configuration.
                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                        AdLogger.info(tag + " onSdkInitialized " + appLovinSdkConfiguration);
                    }
                });
            } catch (Exception e) {
                // Any exception from the setup calls is logged and swallowed, so the caller
                // continues without an initialized SDK.
                AdLogger.error(tag + " initialize error," + e.getMessage());
            }
        } else {
            AdLogger.error(tag + " meta-data:(applovin.sdk.key) is not exists");
        }
    }
}
