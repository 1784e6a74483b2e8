/*
 * Rewarded-ad controller that passes the rewarded format to the base controller.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import unnamed.AdFormat;

class RewardAdController extends BaseAdController {
    public RewardAdController(Context context) {
        super(context, AdFormat.REWARDED);
    }
}
