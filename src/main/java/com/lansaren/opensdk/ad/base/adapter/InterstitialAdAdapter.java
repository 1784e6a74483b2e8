/*
 * Base for full-screen ads whose subclasses implement doShow. tryShow gates display on the loaded
 * state, and closing the ad releases resources by resetting it before the base close handling
 * runs.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;

import unnamed.AdAdapterConfig;
import unnamed.BaseAdAdapter;

/**
 * 插页全屏广告的基类抽象类
 * 对插页广告的基本展示做了封装
 */
public abstract class InterstitialAdAdapter extends BaseAdAdapter {

    public InterstitialAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * 处理具体的展示操作
     */
    public abstract void doShow(Activity activity);

    @Override
    public void releaseResources() {
        resetAd();
    }

    @Override
    public void onAdClosed() {
        releaseResources();
        super.onAdClosed();
    }

    /**
     * 尝试显示广告，如果广告可用，则显示广告
     */
    public final boolean tryShow(Activity activity) {
        // Order is doShow, then onAdShown, then adLoaded is cleared; when isAdLoaded is false,
        // nothing is shown and the method returns false.
        if (isAdLoaded()) {
            doShow(activity);
            onAdShown();
            adLoaded = false;
            return true;
        } else {
            return false;
        }
    }
}
