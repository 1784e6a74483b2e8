/*
 * The AppLovin MAX stand-in's answers (no ad server is reached here): a load is answered on the
 * main looper, filled with revenue 0 when the ad unit id is set, else MAX's load error.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

final class Loads {
    private Loads() {
    }

    /** Hands answer the filled ad, or null for the load error. */
    static void answer(Handler handler, String adUnitId, Consumer<MaxAd> answer) {
        handler.post(() -> answer.accept(TextUtils.isEmpty(adUnitId) ? null : new MaxAd() {
            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public double getRevenue() {
                return 0;
            }
        }));
    }

    static MaxError loadError() {
        return error(-5001, "Ad failed to load", "No network was asked: the ad unit id is empty");
    }

    static MaxError error(int code, String message, String failureInfo) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getAdLoadFailureInfo() {
                return failureInfo;
            }
        };
    }
}
