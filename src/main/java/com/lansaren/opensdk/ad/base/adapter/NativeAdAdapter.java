/*
 * Base for native ads that takes the activity and container from a NativeAdViewHolder in bindAd
 * and holds them until releaseResources clears them.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import unnamed.AdAdapterConfig;
import unnamed.BaseAdAdapter;
import unnamed.NativeAdViewHolder;

/**
 * 原生广告抽象类
 */
public abstract class NativeAdAdapter extends BaseAdAdapter {
    public Activity activity;
    public ViewGroup container;

    public NativeAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * The holder's ad container is cast to ViewGroup, so a container view of any other type throws
     * ClassCastException here.
     */
    public void bindAd(NativeAdViewHolder viewHolder) {
        this.activity = viewHolder.getActivity();
        this.container = (ViewGroup) viewHolder.getAdContainer();
    }

    /**
     * Both references are cleared, so the released ad holds no activity.
     */
    @Override
    public void releaseResources() {
        this.activity = null;
        this.container = null;
    }

}
