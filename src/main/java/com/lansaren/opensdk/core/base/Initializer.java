/*
 * Abstract base for one startup module. SdkCompatBase.init gives each module the Application and,
 * when a builder is passed, the builder's debug flag, and then calls init(Context). A subclass
 * marks itself done with setSdkInitFinished. Permission results reach it through
 * onRequestPermissionsResult.
 */
package com.lansaren.opensdk.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 初始化的基类
 *
 */
public abstract class Initializer {

    /**
     * Starts false and only setSdkInitFinished changes it, always to true, so it is never reset
     * here.
     */
    protected boolean init;
    /**
     * Stays false unless SdkCompatBase.init is given a builder, which copies the builder's flag in
     * before init runs.
     */
    private boolean debugMode;
    private Application mApplication;

    /**
     * 返回Application对象
     *
     * @return
     */
    public Application getApplication() {
        // Null until setApplication is called, which SdkCompatBase.init does just before it calls
        // init(Context).
        return mApplication;
    }

    /**
     * 调用Init初始化的时候，会回调该方法
     *
     * @param context
     */
    public abstract void init(Context context);

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 判断Sdk相关的初始化是否已经完成
     *
     * @return
     */
    public boolean isSdkInitFinished() {
        return init;
    }

    /**
     * 权限回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 在参数调用{@link SdkCompatBase#init(Application, InitializerBuilder)}的时候,会通过该方法,将Application对象传递给自身
     *
     * @param application
     */
    public void setApplication(Application application) {
        mApplication = application;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 在SDK初始化结束后，设置为已初始化成功状态
     */
    public void setSdkInitFinished() {
        // A one-way switch: isSdkInitFinished returns true from here on.
        this.init = true;
    }
}
