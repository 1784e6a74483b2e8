/*
 * Starts the mediated ad platforms in two phases. For each platform in MEDIATOR_SDK_INITIALIZER
 * whose key is configured in AdConfigManager, the platform name is formatted into a class name and
 * that class is built by reflection as an AdapterInitializer. The initializer then receives the
 * platform adapter from SdkConfig, with the config's extras attached. Platforms in
 * APPLICATION_INIT_PLATFORM get preInit with a Context, and every other configured platform gets
 * init with the Activity. The preInit flag links the two entry points: init() skips its own
 * pre-init pass while the flag is set, and clears it when done.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

import unnamed.AdConfigManager;
import unnamed.AdLogger;
import unnamed.AdPlatform;
import unnamed.AdapterConfig;
import unnamed.AdapterInitializer;
import unnamed.PlatformAdapter;
import unnamed.SdkConfig;

/**
 * SDK初始化
 */
public class SdkInitializer {

    private final static String TAG = "SdkInitializer";

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final SdkInitializer mInstance = new SdkInitializer();

    /**
     * True from the end of a pre-init pass until the next init() finishes, so init() repeats the
     * pre-init pass unless preInit() ran since the last init().
     */
    private boolean preInit;

    private SdkInitializer() {
    }

    /**
     * Returns null instead of throwing when the class is missing, lacks a (String, AdapterConfig)
     * constructor, fails in that constructor or is not an AdapterInitializer; the failure is
     * printed and logged. Both callers pass a null config.
     */
    private static AdapterInitializer newAdapterInitializer(AdPlatform adPlatform, String name, AdapterConfig adapterConfig) {
        Class<?> cls;
        AdapterInitializer adapterInitializer = null;
        try {
            cls = Class.forName(name);
            Constructor<?> constructor = cls.getDeclaredConstructor(String.class, AdapterConfig.class);
            adapterInitializer = (AdapterInitializer) constructor.newInstance(adPlatform.getName(), adapterConfig);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.log(TAG, e.getMessage());
        }
        return adapterInitializer;
    }

    /**
     * The flag is set after the loop even when some initializers could not be built; those are
     * skipped without a warning.
     */
    private void preInitEnsure(Context context, SdkConfig sdkConfig){
        for (AdPlatform adPlatform : AdapterConstant.MEDIATOR_SDK_INITIALIZER) {
            if (AdConfigManager.getInstance().isKeyConfigured(adPlatform.getKey())) {
                if (AdapterConstant.APPLICATION_INIT_PLATFORM.contains(adPlatform)) {
                    // The class name comes from the platform name. For example, "admob" gives
                    // com.lansaren.opensdk.ad.mediation.admob.EyuSdkInitializer.
                    String initializerClassName = String.format(AdapterConstant.SDK_INITIALIZER_FORMAT, adPlatform.getName());
                    AdapterInitializer adapterInitializer = SdkInitializer.newAdapterInitializer(adPlatform, initializerClassName, null);
                    if (adapterInitializer != null) {
                        PlatformAdapter platformAdapter = (PlatformAdapter) sdkConfig.getPlatformAdapter(adPlatform);
                        platformAdapter.setExtras(sdkConfig.getExtras());
                        adapterInitializer.preInit(context, platformAdapter);
                    }
                }
            }
        }
        preInit = true;
    }

    public void init(final Activity activity, final SdkConfig sdkConfig, Runnable trackInit) {

        // Configs are loaded first because the isKeyConfigured checks in both passes read them.
        AdConfigManager.getInstance().loadConfigs(
                sdkConfig.getKeyConfig(),
                sdkConfig.getCacheConfig(),
                sdkConfig.getPlaceConfig(),
                sdkConfig.getGroupConfig());
        // Stores the activity that other code, such as the banner adapter's size calculation,
        // reads back from AdConfigManager.
        AdConfigManager.getInstance().setActivity(activity);

        if(!preInit) {
            preInitEnsure(activity, sdkConfig);
        }

        for (AdPlatform adPlatform : AdapterConstant.MEDIATOR_SDK_INITIALIZER) {
            if (AdConfigManager.getInstance().isKeyConfigured(adPlatform.getKey())) {
                if (AdapterConstant.APPLICATION_INIT_PLATFORM.contains(adPlatform)) {
                    // Application-init platforms were handled by the pre-init pass and get no init
                    // call.
                    continue;
                }
                String initializerClassName = String.format(AdapterConstant.SDK_INITIALIZER_FORMAT, adPlatform.getName());
                AdapterInitializer adapterInitializer = SdkInitializer.newAdapterInitializer(adPlatform, initializerClassName, null);
                if (adapterInitializer != null) {
                    PlatformAdapter platformAdapter = (PlatformAdapter) sdkConfig.getPlatformAdapter(adPlatform);
                    platformAdapter.setExtras(sdkConfig.getExtras());
                    adapterInitializer.init(activity, platformAdapter);
                } else {
                    AdLogger.warn(initializerClassName + "reflect failed");
                }
            }
        }

        // Runs after every init call has returned, whether or not each reflection succeeded.
        if (trackInit != null) {
            trackInit.run();
        }

        preInit = false;
    }

    public void preInit(Context context, SdkConfig sdkConfig) {
        AdConfigManager.getInstance().loadConfigs(
                sdkConfig.getKeyConfig(),
                sdkConfig.getCacheConfig(),
                sdkConfig.getPlaceConfig(),
                sdkConfig.getGroupConfig());
        preInitEnsure(context, sdkConfig);
    }

    public static SdkInitializer getInstance() {
        return mInstance;
    }
}
