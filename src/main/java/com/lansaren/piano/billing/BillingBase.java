/*
 * Holds billing state as protected static fields for the whole process: one BillCenter, maps for
 * purchase info, acknowledgements, consumption and product details, and the inQuery/inPurchase
 * flags that DoCheckInFlow reads. DoGetPurchasesDetails serves product details from sSkuDetailMap
 * when it can and otherwise starts a query through billCenter, and DoSetPurchasesDetails fills
 * that map from query results. dispatchEvent sends events to the Cocos JavaScript side, and the
 * loading-dialog helpers post their work to the UI thread, so the single dialog reference is read
 * and written only there. sActivity must be set before dispatchEvent or either dialog helper is
 * used.
 */
package com.lansaren.piano.billing;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.LoadingDialog;
import unnamed.SkuDetailsResponseListener;

public class BillingBase {
    protected static final java.lang.String TAG = "TapBillingManager";

    protected static final String Event_PurchasesInfoUpdate = "Event_PurchasesInfoUpdate";
    protected static final String Event_SkuDetailsUpdate = "Event_SkuDetailsUpdate";
    protected static final String Event_PurchaseConsumed = "Event_PurchaseConsumed";
    protected static final String Event_PurchaseAcknowledge = "Event_PurchaseAcknowledge";


    protected static AppActivity sActivity;
    protected static final BillCenter billCenter = new BillCenter();

    //存储商品信息
    protected static Map<String, Object> sPurchaseInfoMap;
    protected static Map<String, String> sAcknowledgeMap;
    protected static Map<String, String> sConsumingMap;
    protected static Map<String, SkuDetails> sSkuDetailMap;
    public static boolean inQuery = false;
    public static String inPurchase = "";
    /**
     * Reports busy when inPurchase holds a non-empty string or inQuery is true; null and "" both
     * mean no purchase in progress.
     */
    public static boolean DoCheckInFlow() {
        if (inPurchase != null && !inPurchase.isEmpty()) {
            Log.d(TAG, "App In Purchase Flow Now!");
            return true;
        }

        if (inQuery) {
            Log.d(TAG, "App In Query, Try Later");
            return true;
        }

        return false;
    }

    /**
     * key is the map key, and sku is forwarded as the type argument of
     * BillCenter.DoQueryProductDetails. On a cache hit the listener is called at once with code 0
     * and a one-element list, and the details are returned. On a miss inQuery is set before the
     * query starts and null is returned, so any call made while the flag is true gets the busy
     * reply below.
     */
    public static SkuDetails DoGetPurchasesDetails(String key, String sku, SkuDetailsResponseListener listener) {
        com.android.billingclient.api.BillingResult.Builder bResult = com.android.billingclient.api.BillingResult.c();
        if (BillingBase.inQuery) {
            Log.d(TAG, "DoGetPurchasesDetails Failed:"+key + ", App In Query, Try Later");
            // Busy reply: the listener gets code 6 and a null list synchronously, and the caller
            // gets null.
            bResult.c(6);
            listener.onSkuDetailsResponse(bResult.a(), null);
            return null;
        }

        Log.d(TAG, "DoGetPurchasesDetails:"+key);
        if (!BillingBase.sSkuDetailMap.containsKey(key)) {
            BillingBase.inQuery = true;
            BillingBase.billCenter.DoQueryProductDetails(key, sku, listener);
        } else {
            SkuDetails skuDetails = BillingBase.sSkuDetailMap.get(key);
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);
            listener.onSkuDetailsResponse(bResult.c(0).a(), skuDetailsList);
            return skuDetails;
        }

        return null;
    }

    public static void DoSetPurchasesDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails item : skuDetailsList
            ) {
                // Each item is stored under its own g() value; a null or empty list only logs.
                DoSetPurchasesDetails(item.g(), item);
            }
        } else {
            Log.e("TAG", "没有查询到相关产品~~~~");
        }
    }

    public static void DoSetPurchasesDetails(String key, SkuDetails skuDetails) {
        // The first entry wins: a key already present keeps its earlier SkuDetails, so a later
        // query cannot replace cached details.
        if (BillingBase.sSkuDetailMap.containsKey(key)) {
            return;
        }

        BillingBase.sSkuDetailMap.put(key, skuDetails);
    }

    public static SkuDetails DoGetPurchasesDetails(String key) {
        if (!BillingBase.sSkuDetailMap.containsKey(key)) {
            return null;
        }

        return BillingBase.sSkuDetailMap.get(key);
    }

    private static LoadingDialog sLoadingDialog;

    public static LoadingDialog getLoadingDialog() {
        return sLoadingDialog;
    }

    public static void setLoadingDialog(LoadingDialog loadingDialog) {
        sLoadingDialog = loadingDialog;
    }

    public static void dispatchEvent(final String event, final String args) {
        // sActivity is not checked for null here, unlike the dialog helpers.
        BillingBase.sActivity.runOnGLThreadWhenResume(new Runnable() {
            @Override
            public void run() {
                // event and args are placed inside single quotes in a cc.game.emit call; for
                // example ("Event_SkuDetailsUpdate", "ok") becomes
                // cc.game.emit('Event_SkuDetailsUpdate', 'ok'). Locale.US keeps the formatting
                // independent of the device locale.
                Cocos2dxJavascriptJavaBridge.evalString(String.format(java.util.Locale.US, "cc.game.emit('%s', '%s')", event, args));
            }
        });
    }

    /**
     * Posted to the UI thread like showLoadingDialog, so a hide right after a show runs after it.
     */
    public static void hideLoadingDialog() {
        if (sActivity == null) {
            Log.e(BillingBase.TAG, "activity is null");
            return;
        }

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLoadingDialog() != null) {
                    // Dismiss loading dialog.
                    try {
                        getLoadingDialog().dismiss();
                    } catch (Exception e) {
                        Log.e(BillingBase.TAG, "hideLoadingDialog Exception", e);
                    }
                    // The reference is cleared even when dismiss throws, so a later show can
                    // create a fresh dialog.
                    setLoadingDialog(null);
                }
            }
        });
    }

    public static void showLoadingDialog() {
        if (sActivity == null) {
            Log.e(BillingBase.TAG, "activity is null");
            return;
        }

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, so two quick calls still create only one dialog; a
                // finishing activity gets none.
                if (getLoadingDialog() == null && !sActivity.isFinishing()) {
                    setLoadingDialog(new LoadingDialog(sActivity));
                    getLoadingDialog().show();
                }
            }
        });
    }
}
