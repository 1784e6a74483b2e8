/*
 * Wraps a billing client for one Activity: DoInit builds the client with the given
 * TapBillingManager as its callback object, DoStartConnect connects it, and the query, purchase,
 * acknowledge and consume methods forward requests to it. Results come back through listeners
 * rather than return values, except for DoPurchase and the support checks. DoInit has to run
 * first, because every other method uses billingClient and only DoStartConnect and IsReady check
 * it for null. Subscription queries first pass DoCheckSubSupport, which asks the client about
 * "subscriptions"; the toast and non-toast query variants differ only in what the user sees when
 * that check fails.
 */
package com.lansaren.piano.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.AcknowledgePurchaseParams;
import unnamed.AcknowledgePurchaseResponseListener;
import unnamed.BillingClient;
import unnamed.BillingFlowParams;
import unnamed.ConsumeParams;
import unnamed.PurchasesResponseListener;
import unnamed.SkuDetailsParams;
import unnamed.SkuDetailsResponseListener;

public class BillCenter {
    private static String TAG = "BillCenter";
    private Context mContext;
    private Activity mActivity;
    private BillingClient billingClient;
    private TapBillingManager billingHelper;

    public BillCenter() {
    }

    /**
     * context must be an Activity, because it is cast for DoPurchase and the toast; any other
     * Context makes the cast throw ClassCastException. The helper is stored so k() and the consume
     * calls can receive the same object that c() got here.
     */
    public void DoInit(Context context, TapBillingManager helper) {
        this.mContext = context;
        this.mActivity = (Activity) context;
        this.billingHelper = helper;

        this.billingClient = BillingClient.h(this.mContext)
                .c(this.billingHelper).b().a();
    }

    public void DoStartConnect() {
        if (this.billingClient == null) {
            return;
        }
        // 如果没连接过，则开始进行连接
        int currentCode = this.billingClient.d();
        // Only a d() value of 3 or 0 leads to k(); any other value returns without touching the
        // client.
        if (currentCode == 3 || currentCode == 0) {
            this.billingClient.k(this.billingHelper);
        }
    }

    public boolean IsReady() {
        return this.billingClient != null && this.billingClient.f();
    }

    // 查询商品数据
    public void DoQueryProductDetails(List<String> skuList, String type, SkuDetailsResponseListener listener) {
        // Only the type "subs" triggers the support check. When it fails, a toast is posted to
        // the UI thread and the listener is never called.
        if (Objects.equals(type, "subs")) {  //订阅则先检查能否查询订阅
            if (!DoCheckSubSupport()) {
                this.mActivity.runOnUiThread(() -> Toast.makeText(this.mActivity, "Please Update PlayStore App", Toast.LENGTH_LONG).show());
                return;
            }
        }

        DoQueryProductDetailsWithCommon(skuList, type, listener);
    }

    /**
     * Results arrive only through the listener; nothing is returned or cached here.
     */
    public void DoQueryPurchase(String type, PurchasesResponseListener listener) {
          this.billingClient.i(type, listener);
    }

    /**
     * Single-id form: sku is wrapped in a one-element list, so it goes through the same subs gate
     * and toast as the list form.
     */
    public void DoQueryProductDetails(String sku, String type, SkuDetailsResponseListener listener) {
        DoQueryProductDetails(Collections.singletonList(sku), type, listener);
    }

    public String DoPurchase(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .b(skuDetails).a();

        // Returns g() of skuDetails when b() of the launch result is 0 and "" otherwise, so
        // callers can treat an empty string as a failed launch; the same g() value is the key
        // BillingBase uses in sSkuDetailMap.
        BillingResult result = this.billingClient.g(this.mActivity, billingFlowParams);
        if (result.b() == 0) {
            Log.e(TAG, "DoPurchase Success: launch billing flow");
            return skuDetails.g();
        } else {
            Log.e(TAG, "DoPurchase Failed: can not launch billing flow");
            return "";
        }
    }

    public void DoAcknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        // Purchases for which f() is true are skipped without calling the listener, so the
        // listener hears only about purchases that were sent; c() of the purchase goes into the
        // params.
        if (!purchase.f())  //新订单需要进行确认
        {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.b()
                            .b(purchase.c())
                            .a();
            this.billingClient.a(acknowledgePurchaseParams, listener);
        }
    }

    public void DoAcknowledgePurchase(List<Purchase> purchases, AcknowledgePurchaseResponseListener listener) {
        // A null or empty list does nothing; the same listener is passed for each purchase, so it
        // can be called once per purchase sent.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase item : purchases
            ) {
                DoAcknowledgePurchase(item, listener);
            }
        }
    }

    public void DoConsume(Purchase purchase) {
        if (purchase == null) {
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.b()
                        .b(purchase.c())
                        .a();
        // Consume results go to billingHelper rather than to a caller-supplied listener, so every
        // consume outcome lands in that one object.
        this.billingClient.b(consumeParams, this.billingHelper);
    }

    public void DoConsume(List<Purchase> purchases) {
        // A null or empty list does nothing; null items are skipped by the single-purchase form.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase item : purchases
            ) {
                DoConsume(item);
            }
        }
    }

    /**
     * Makes the same request as DoCheckSubSupport and differs only in logging the returned code at
     * warn level.
     */
    public boolean IsSubscriptionsSupported() {

        BillingResult billingResult = this.billingClient.e("subscriptions");
        int responseCode = billingResult.b();
        if (responseCode != 0) {
            Log.w(TAG, "IsSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    public boolean DoCheckSubSupport() {
        BillingResult billingResult = this.billingClient.e("subscriptions");
        int code = billingResult.b();
        if (code != 0) {
            Log.e(TAG, "Feature not supported ");
            return false;
        }
        return true;
    }

    public void DoDispose() {
        this.billingClient.c();
    }

    /**
     * Same subs gate as DoQueryProductDetails, but a failed check returns silently: the listener
     * is not called and nothing is shown.
     */
    public void DoQueryProductWithoutToast(List<String> skuList, String type, SkuDetailsResponseListener listener) {
        if (Objects.equals(type, "subs")) {
            if (!DoCheckSubSupport()) {
                return;
            }
        }
        DoQueryProductDetailsWithCommon(skuList, type, listener);
    }

    /**
     * Builds params from b(skuList) and c(type) with no support check, so calling it directly
     * bypasses the subs gate that the two wrappers apply.
     */
    public void DoQueryProductDetailsWithCommon(List<String> skuList, String type, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.c();
        skuBuilder.b(skuList).c(type);
        this.billingClient.j(skuBuilder.a(), listener);
    }
}
