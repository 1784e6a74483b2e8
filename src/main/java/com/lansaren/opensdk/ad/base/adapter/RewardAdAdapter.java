/*
 * Reward video base that adds nothing of its own and inherits InterstitialAdAdapter's tryShow and
 * close handling.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;

import unnamed.AdAdapterConfig;

/**
 * 激励视频广告抽象类
 */
public abstract class RewardAdAdapter extends InterstitialAdAdapter {
    public RewardAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }
}
