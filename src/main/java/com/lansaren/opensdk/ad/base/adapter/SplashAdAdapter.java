/*
 * Base for splash ads. It holds an activity and a container, set through setters and later cleared
 * by releaseResources; the lifecycle hooks are empty for subclasses to override.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import unnamed.AdAdapterConfig;
import unnamed.AdShowListener;
import unnamed.BaseAdAdapter;

public abstract class SplashAdAdapter extends BaseAdAdapter {
    public Activity activity;
    public ViewGroup container;

    public SplashAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * Takes no arguments; the activity and container for display are available only through the
     * fields set by setActivity and setContainer.
     */
    public abstract void doShow();

    @Override
    public void releaseResources() {
        activity = null;
        container = null;
    }

    public void onCreated(Activity activity){

    }

    public void onStart(Activity activity){

    }

    public void setContainer(ViewGroup container){
        this.container = container;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void onFinished(AdShowListener listener){

    }

    /**
     * Like the interstitial version, it clears adLoaded after doShow, but it does not call
     * onAdShown.
     */
    public final boolean tryShow() {
        if (isAdLoaded()) {
            doShow();
            adLoaded = false;
            return true;
        } else {
            return false;
        }
    }
}
