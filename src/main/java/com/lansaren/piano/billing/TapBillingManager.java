/*
 * Connects the game's activity to a billing client: it caches product details, starts purchases,
 * and sends purchase state back as JSON events. setup creates the shared maps and starts the
 * connection. Once setup finishes, details for "inapp" and "subs" products are queried, along with
 * purchases the user already owns. Every purchase result goes through OnHandlePurchase, which
 * acknowledges subscriptions or consumes other products, records per-SKU flags in sPurchaseInfoMap
 * and dispatches an update. Pending consumes and acknowledgements are kept by purchase token in
 * two maps, and the loading dialog is hidden once both are empty.
 */
package com.lansaren.piano.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;

import unnamed.JsonHelper;

public class TapBillingManager extends BillingBase implements BillListener {

    private final static String TAG = "TapBillingManager";

    /**
     * Countdown of outstanding product-detail queries: querySkuDetails sets it to 2 and each
     * finished query lowers it by one.
     */
    private static int queryCnt = 0;

    /**
     * Assigned only by getInstance, yet static callbacks such as the details and acknowledge
     * handlers dereference it, so getInstance must run before them.
     */
    private static TapBillingManager sInstance = null;

    /**
     * The token is mapped to the purchase's first SKU before the request, so
     * onAcknowledgePurchaseResponse can recover the SKU by removing that token.
     */
    public static void DoAcknowledgePurchase(Purchase purchase) {
        String sku = purchase.getSkus().get(0);
        String purchaseToken = purchase.getPurchaseToken();
        sAcknowledgeMap.put(purchaseToken, sku);
        billCenter.DoAcknowledgePurchase(purchase, billingResult -> sInstance.onAcknowledgePurchaseResponse(purchase, billingResult));
    }

    /**
     * The product type comes from cached details: "subs" is acknowledged and any other type is
     * consumed. If no details are found for the SKU, the purchase is neither consumed nor
     * acknowledged here.
     */
    private void DoAutoConsume(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        String sku = purchase.getSkus().get(0);
        SkuDetails skuDetails = DoGetPurchasesDetails(sku);
        if (skuDetails == null) {
            return;
        }

        String type = skuDetails.getType();

        if (type.equals("subs")) {
            DoAcknowledgePurchase(purchase);
        } else {
            DoConsume(purchase);
        }
    }

    /**
     * Unlike the single-purchase overload, this records no tokens in sConsumingMap.
     */
    public static void DoConsume(List<Purchase> items) {
        billCenter.DoConsume(items);
    }

    /**
     * Recording the token first lets onConsumeResponse map it back to the SKU, and keeps the
     * loading dialog up until the response removes it.
     */
    public static void DoConsume(Purchase purchase) {
        sConsumingMap.put(purchase.getPurchaseToken(), purchase.getSkus().get(0));
        billCenter.DoConsume(purchase);
    }

    /**
     * Refuses to start while DoCheckInFlow reports a flow in progress; the value billCenter
     * returns is kept in inPurchase until OnHandlePurchase resets it to "".
     */
    public static void DoPurchase(final SkuDetails skuDetails) {
        Log.d(TAG, "purchaseSubscription sku = " + skuDetails);
        if (DoCheckInFlow()) {
            Log.d(TAG, "DoPurchaseSubscription Failed = " + skuDetails + ", App In Purchase Flow Now!");
            return;
        }
        Log.d(TAG, "DoPurchase sku = " + skuDetails);
        inPurchase = billCenter.DoPurchase(skuDetails);
    }

    /**
     * Same steps as DoPurchase(SkuDetails); only the log text differs.
     */
    public static void DoPurchaseSubscription(final SkuDetails skuDetails) {
        Log.d(TAG, "purchaseSubscription sku = " + skuDetails);
        if (DoCheckInFlow()) {
            Log.d(TAG, "DoPurchaseSubscription Failed = " + skuDetails + ", App In Purchase Flow Now!");
            return;
        }
        Log.d(TAG, "DoPurchaseSubscription sku = " + skuDetails);
        inPurchase = billCenter.DoPurchase(skuDetails);
    }

    /**
     * Two steps: fetch details for the SKU as "inapp" and pass them through onSkuDetailsResponse
     * so the cache is updated. The purchase is launched with the first result only when the code
     * is 0 and the list is non-empty.
     */
    public static void DoPurchase(final String sku) {
        Log.d(TAG, "DoPurchase sku = " + sku);
        DoGetPurchasesDetails(sku, "inapp", (billingResult, list) -> {
            sInstance.onSkuDetailsResponse(billingResult, list);
            if (billingResult.getResponseCode() == 0
                    && list != null && list.size() > 0) {
                DoPurchase(list.get(0));
            }
        });
    }

    /**
     * Same two steps as DoPurchase(String), but with type "subs" and the subscription launcher.
     */
    public static void DoPurchaseSubscription(final String sku) {
        Log.d(TAG, "DoPurchaseSubscription sku = " + sku);
        DoGetPurchasesDetails(sku, "subs", (billingResult, list) -> {
            sInstance.onSkuDetailsResponse(billingResult, list);
            if (billingResult.getResponseCode() == 0
                    && list != null && list.size() > 0) {
                DoPurchaseSubscription(list.get(0));
            }
        });
    }

    /**
     * A null or empty list only logs an error and leaves the cache unchanged.
     */
    public static void DoSetPurchasesDetails(final List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails product : skuDetailsList) {
                DoSetPurchasesDetails(product.getSku(), product);
            }
        } else {
            Log.e(TAG, "没有查询到相关产品~~~~");
        }
    }

    /**
     * The first details stored for a SKU win; later ones are ignored until querySkuDetails clears
     * the map.
     */
    public static void DoSetPurchasesDetails(String sku, SkuDetails skuDetails) {
        if (sSkuDetailMap.containsKey(sku)) {
            return;
        }
        sSkuDetailMap.put(sku, skuDetails);
    }

    private static void OnFail(String msg) {
        Log.e(TAG, "InAppPurchase onFail: " + msg);
    }

    /**
     * Order: consume or acknowledge first, then publish state, then clear inPurchase. With a null
     * purchase, both earlier calls return early, so only inPurchase is reset.
     */
    private void OnHandlePurchase(BillingResult result, Purchase purchase) {
        DoAutoConsume(purchase);
        OnPurchaseResult(result.getResponseCode(), result.getDebugMessage(), purchase);
        inPurchase = "";
    }

    /**
     * A non-zero code only logs. Because the whole map is cleared before this purchase is added,
     * it afterwards holds only this purchase's entry; when a query returns several purchases, the
     * last one handled remains.
     */
    public static void OnPurchaseResult(int responseCode, String debugMessage, Purchase purchase) {
        if (responseCode != 0) {
            Log.d(TAG, "OnPurchaseResult: = " + responseCode + " ,msg = " + debugMessage);
            return;
        }
        if (purchase == null) {
            return;
        }
        sPurchaseInfoMap.clear();

        ArrayList<String> skus = purchase.getSkus();
        String purchaseSku = skus.get(0);
        // purchase state: 1 = purchased, 2 = pending
        int isPurchased = purchase.getPurchaseState() == 1 ? 1 : 0;
        // Example: state 1 gives isPurchased 1 and isPending 0, state 2 gives 0 and 1, and any
        // other state gives 0 and 0.
        int isPending = purchase.getPurchaseState() == 2 ? 1 : 0;
        int isAcknowledged = purchase.isAcknowledged() ? 1 : 0;

        Map<String, Object> info = new HashMap<>();
        info.put("isPurchased", isPurchased);
        info.put("isPending", isPending);
        info.put("isAcknowledged", isAcknowledged);
        // Keyed by the first SKU only, which is also what purchase checks to block a repeat buy.
        sPurchaseInfoMap.put(purchaseSku, info);
        Log.d(TAG, "onPurchasesUpdated, sku = " + purchaseSku
                + ", isPurchased = " + (isPurchased != 0) + ", isAcknowledged = " + (isAcknowledged != 0));

        notifyPurchasesInfoUpdate();
    }

    public static int getQueryCnt() {
        return queryCnt;
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static TapBillingManager getInstance() {
        if (sInstance == null) {
            sInstance = new TapBillingManager();
        }
        return sInstance;
    }

    /**
     * Any serialization exception yields null, which makes notifyPurchasesInfoUpdate skip its
     * event.
     */
    public static String getPurchaseInfo() {
        try {
            return JsonHelper.toJson(sPurchaseInfoMap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Flattens each cached SkuDetails into a map of price and period fields keyed by SKU; any
     * exception while building or serializing returns null instead of JSON.
     */
    public static String getSkuDetails() {
        try {
            Map<String, Object> skuDetailsMap = new HashMap<>();
            for (String sku : sSkuDetailMap.keySet()) {
                SkuDetails skuDetails = sSkuDetailMap.get(sku);
                Map<String, Object> skuDetailsInfo = new HashMap<>();
                skuDetailsInfo.put("price", skuDetails.getPrice());
                skuDetailsInfo.put("originalPrice", skuDetails.getOriginalPrice());
                skuDetailsInfo.put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());
                skuDetailsInfo.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
                skuDetailsInfo.put("introductoryPrice", skuDetails.getIntroductoryPrice());
                skuDetailsInfo.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
                skuDetailsInfo.put("introductoryPricePeriod", skuDetails.getIntroductoryPricePeriod());
                skuDetailsMap.put(sku, skuDetailsInfo);
            }
            return JsonHelper.toJson(skuDetailsMap);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setQueryCnt(int cnt) {
        queryCnt = cnt;
    }

    public static void dispatchSkuDetailsUpdate() {
        notifySkuDetailsUpdate();
    }

    /**
     * No event is sent when serialization returns null; other exceptions are logged as warnings
     * rather than thrown to the caller.
     */
    private static void notifyPurchasesInfoUpdate() {
        try {
            String purchaseInfoStr = getPurchaseInfo();
            if (purchaseInfoStr != null) {
                dispatchEvent("Event_PurchasesInfoUpdate", purchaseInfoStr);
            }
        } catch (Exception e) {
            Log.w(TAG, "notifyPurchasesInfoUpdate, error = ", e);
        }
    }

    private static void notifySkuDetailsUpdate() {
        try {
            String skuDetailsStr = getSkuDetails();
            if (skuDetailsStr != null) {
                dispatchEvent("Event_SkuDetailsUpdate", skuDetailsStr);
            }
        } catch (Exception e) {
            Log.w(TAG, "notifySkuDetailsUpdate, error = ", e);
        }
    }

    /**
     * On success the token is removed to recover the SKU, an acknowledge event is sent, and the
     * stored flag is set to 1 if an entry for that SKU still exists. On failure the token stays in
     * sAcknowledgeMap, so the dialog stays up after this response.
     */
    private void onAcknowledgePurchaseResponse(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            String purchaseToken = purchase.getPurchaseToken();
            String sku = sAcknowledgeMap.remove(purchaseToken);
            Log.d(TAG, "Acknowledge successful. Purchase token: " + purchaseToken +
                    ", SKU: " + sku + ", result: " + billingResult);
            dispatchEvent("Event_PurchaseAcknowledge", sku);

            Map<String, Object> info = (Map<String, Object>) sPurchaseInfoMap.get(sku);
            if (info != null) {
                info.put("isAcknowledged", 1);
                notifyPurchasesInfoUpdate();
            }
        }
        onAcknowledgePurchaseResponse(billingResult);
        // The dialog is hidden only when no consume or acknowledge is still waiting in either map.
        if (sConsumingMap.size() == 0 && sAcknowledgeMap.size() == 0) {
            hideLoadingDialog();
        }
    }

    /**
     * Guards run in order: purchase flow in progress, then SKU already recorded. Only a type equal
     * to "inapp" takes the one-time path; any other value, including null, is bought as a
     * subscription.
     */
    public static void purchase(String sku, String payload) {
        if (DoCheckInFlow()) {
            Log.d(TAG, "purchase Failed = " + sku + ", App In Purchase Flow Now!");
            return;
        }
        if (sPurchaseInfoMap.containsKey(sku)) { // 已购的商品不能再次购买
            Log.d(TAG, "same purchase exist for sku = " + sku);
            return;
        }
        String skuType = BillingConstants.getSkuType(sku);
        if (Objects.equals(skuType, "inapp")) {
            DoPurchase(sku);
        } else {
            DoPurchaseSubscription(sku);
        }
    }

    /**
     * Both queries use this instance as listener, so their results arrive at
     * onQueryPurchasesResponse.
     */
    public static void queryPurchases() {
        billCenter.DoQueryPurchase("subs", getInstance());
        billCenter.DoQueryPurchase("inapp", getInstance());
    }

    /**
     * The counter is set before either query starts, and both share one runnable, so the details
     * event fires once after both answer, in either order. Example: inapp answers, 2 becomes 1;
     * subs answers, 1 becomes 0 and dispatch runs.
     */
    public static void querySkuDetails() {
        sSkuDetailMap.clear();
        queryCnt = 2;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setQueryCnt(getQueryCnt() - 1);
                if (getQueryCnt() == 0) {
                    // 保证所有类型的商品都查询完再分发
                    Log.d(TAG, "querySkuDetails finished, notifySkuDetailsUpdate");
                    dispatchSkuDetailsUpdate();
                }
            }
        };
        querySomeSkuDetails(BillingConstants.getSkuList("inapp"), "inapp", runnable);
        querySomeSkuDetails(BillingConstants.getSkuList("subs"), "subs", runnable);
    }

    private static void querySomeSkuDetails(List<String> productIds, String type, final Runnable runnable) {
        // onSkuDetailsResponse runs before the runnable, so the cache is filled before any
        // dispatch, and the runnable also runs after failed queries.
        billCenter.DoQueryProductDetails(productIds, type, (billingResult, productDetails) -> {
            sInstance.onSkuDetailsResponse(billingResult, productDetails);
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects through onResume, which starts the connection again.
        onResume();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished.");
        querySkuDetails();
        queryPurchases();
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        // The token is removed before the result is checked, so a failed consume is no longer
        // tracked here. On success the SKU's info entry is dropped and the rest is republished.
        String sku = sConsumingMap.remove(token);
        Log.d(TAG, "Consumption finished. Purchase token: " + token + ", SKU: " + sku + ", result: " + billingResult);
        if (billingResult.getResponseCode() == 0) {
            Log.d(TAG, "Consumption successful.");
            dispatchEvent("Event_PurchaseConsumed", sku);
            sPurchaseInfoMap.remove(sku);
            notifyPurchasesInfoUpdate();
        } else {
            Log.d(TAG, "Consumption fail.");
        }
        if (sConsumingMap.size() == 0 && sAcknowledgeMap.size() == 0) {
            hideLoadingDialog();
        }
    }


    public void onDestroy() {
        billCenter.DoDispose();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // A success with a null list also takes the else branch, whose null purchase only resets
        // inPurchase.
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                OnHandlePurchase(billingResult, purchase);
            }
        } else {
            OnHandlePurchase(billingResult, null);
        }
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
        // Every returned purchase goes through OnHandlePurchase, so owned purchases are consumed
        // or acknowledged again on each query.
        inQuery = false;

        if (result.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                OnHandlePurchase(result, purchase);
            }
        } else {
            OnHandlePurchase(result, null);
        }
    }

    public void onResume() {
        billCenter.DoStartConnect();
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // An empty list with code 0 is treated as a failure and reported through OnFail.
        inQuery = false;

        final int billingResultCode = billingResult.getResponseCode();
        if (billingResultCode == 0
                && list != null && !list.isEmpty()) {
            Log.d(TAG, "查询商品成功");
            DoSetPurchasesDetails(list);
        } else {
            String msg = billingResult.getDebugMessage();
            Log.e(TAG, "查询商品失败 code = " + billingResultCode + ", msg = " + msg);
            OnFail(msg);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Log.d(TAG, "AcknowledgePurchase successful.");
        } else {
            Log.d(TAG, "AcknowledgePurchase fail.");
        }
    }

    /**
     * Replaces all four shared maps with empty ones, so calling it again drops pending tokens,
     * cached details and purchase flags before init and connect run with this instance as
     * listener.
     */
    public void setup(final AppActivity activity) {
        sActivity = activity;
        sConsumingMap = new HashMap<>();
        sAcknowledgeMap = new HashMap<>();
        sSkuDetailMap = new HashMap<>();
        sPurchaseInfoMap = new HashMap<>();
        billCenter.DoInit(sActivity, this);
        billCenter.DoStartConnect();
    }

}
