/*
 * The Audience Network stand-in's answers (no ad server is reached here): a load is answered on
 * the main looper, filled for a placement id, else no fill.
 */
package com.facebook.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

final class Loads {
    private Loads() {
    }

    static void answer(Handler handler, Ad ad, String placementId, AdListener listener, Runnable filled) {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(ad, new AdError(1001, "No Fill"));
            } else {
                filled.run();
                listener.onAdLoaded(ad);
            }
        });
    }

    /** Runs the impression once the view is attached to a window. */
    static void whenShown(View view, Runnable impression) {
        if (view.isAttachedToWindow()) {
            impression.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
