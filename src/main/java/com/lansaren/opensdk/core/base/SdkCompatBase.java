/*
 * Entry point that runs the startup modules and tracks app visibility. init copies the builder's
 * modules, hands each one the Application and debug flag, then calls its init. It then registers
 * one lifecycle callback. That callback counts started activities to find foreground and
 * background changes and passes resume, pause, stop and destroy to EyuAdManager.
 * requestPermissions stores the request code. onRequestPermissionsResult sends only results with
 * that same code on to every module.
 */
package com.lansaren.opensdk.core.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.lansaren.opensdk.ad.EyuAdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK实现
 *
 */
public class SdkCompatBase {

    protected Context mContext;
    /**
     * Grows with each init call that has a builder. A second init re-runs every module in the
     * list, including those from earlier calls.
     */
    protected List<Initializer> mInitializerList = new ArrayList<>();
    /**
     * One instance per SdkCompatBase, so the unregister and register pair in init cannot add it
     * twice.
     */
    private final ActivityLifecycleCallbacksImpl mCallbacks = new ActivityLifecycleCallbacksImpl();
    /**
     * The code from the last requestPermissions call, and 0 before any call.
     */
    private int mRequestCode;

    /**
     * 初始化
     *
     * @param application 传入application对象
     */
    public void init(Application application) {
        // With a null builder, only modules already in the list run, and none gets a debug flag.
        init(application, null);
    }

    public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities started but not yet stopped.
         */
        private int mActivityCount = 0;
        /**
         * False until the count first falls to zero, so the first launch does not report a
         * visibility change.
         */
        private boolean isBackground;

        private ActivityLifecycleCallbacksImpl() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (count 0 to 1, no event); A stops (1 to 0, background, event
            // false); A starts again (count 0 and background, so event true, count 1).
            if (mActivityCount == 0 && isBackground) {
                onAppVisibleChange(true);
            }

            mActivityCount += 1;
            isBackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            EyuAdManager.getInstance().onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            EyuAdManager.getInstance().onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When one activity opens another, B starts (count 2) before A stops (count 1), so no
            // background event fires in between.
            mActivityCount -= 1;
            if (mActivityCount == 0) {
                // APP进入后台
                isBackground = true;
                onAppVisibleChange(false);
            }
            EyuAdManager.getInstance().onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            EyuAdManager.getInstance().onDestroy(activity);
        }

    }

    /**
     * 如果APP为单Activity,则可以通过该方法获知APP进入前后台时机
     *
     * @param isVisible 是否可见(进入前台)
     */
    public void onAppVisibleChange(boolean isVisible) {
        EyuAdManager.getInstance().onAppVisibleChange(isVisible);
    }

    /**
     * 权限回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other code are dropped. For example, after requestPermissions(activity)
        // only code 10001 passes.
        if (mRequestCode == requestCode) {
            if (mInitializerList == null || mInitializerList.size() == 0) {
                return;
            }
            for (Initializer initializer : mInitializerList) {
                initializer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     */
    public void requestPermissions(Activity activity) {
        // Requests only the default permissions, with the fixed code 10001.
        requestPermissions(activity, null, 10001);
    }

    /**
     * 建议在Application的onCreate方法中初始化
     *
     * @param application 传入application对象
     * @param builder     各种初始化使用的模块
     */
    public void init(Application application, InitializerBuilder builder) {
        // Each module's init receives this application context, not the Application itself.
        mContext = application.getApplicationContext();
        if (builder != null) {
            mInitializerList.addAll(builder.getInitializerList());
        }

        for (Initializer initializer : mInitializerList) {
            initializer.setApplication(application);
            // Without a builder, each module keeps whatever debug flag it already had.
            if (builder != null) {//如果用户启用了该参数配置, 则需要在初始化前设置
                initializer.setDebugMode(builder.isDebugMode());
            }
            // setApplication runs first, so getApplication already works inside the module's init.
            initializer.init(mContext);
        }

        // Removing before adding keeps a repeated init from registering the callback twice.
        application.unregisterActivityLifecycleCallbacks(mCallbacks);
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param requestCode
     * @param permission
     */
    public void requestPermissions(Activity activity, String[] permission, int requestCode) {
        mRequestCode = requestCode;
        String[] defaultPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // Wrapped in an ArrayList because the Arrays.asList list has a fixed size and cannot grow.
        List<String> permissionList = new ArrayList<String>(Arrays.asList(defaultPermissions));
        if (permission != null && permission.length > 0) {
            for (String p : permission) {
                // Extras that repeat a default or an earlier extra are skipped. The defaults come
                // first, then new extras in the order given.
                if (!permissionList.contains(p)) {
                    permissionList.add(p);
                }
            }
        }
        // The result arrives in the Activity's own callback, so the caller must pass it on to
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), requestCode);
    }
}
