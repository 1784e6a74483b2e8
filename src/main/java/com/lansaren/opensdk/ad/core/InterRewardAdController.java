/*
 * Controller bound to the rewarded interstitial format; all behaviour comes from BaseAdController.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import unnamed.AdFormat;

class InterRewardAdController extends BaseAdController {

    public InterRewardAdController(Context context) {
        super(context, AdFormat.REWARDED_INTERSTITIAL);
    }
}
