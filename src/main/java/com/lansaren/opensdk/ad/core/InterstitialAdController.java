/*
 * Interstitial controller that passes the interstitial format to the base controller.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;

import unnamed.AdFormat;

class InterstitialAdController extends BaseAdController {

    public InterstitialAdController(Context context) {
        super(context, AdFormat.INTERSTITIAL);
    }

}
