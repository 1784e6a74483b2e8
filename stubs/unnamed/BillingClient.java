/*
 * Stand-in for Play Billing's BillingClient, under the letter names the app calls. No store is
 * reached and it answers unpaid: connecting succeeds, details come back for the SKUs asked, a
 * purchase flow ends cancelled by the user, and the owned purchases are only those a test adds
 * (kept in the app's shared preferences, as the store keeps them across runs). Answers come on
 * the main looper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8, SERVICE_DISCONNECTED = -1;
    // connection states: 0 disconnected, 1 connecting, 2 connected, 3 closed
    private static final int CONNECTING = 1, CONNECTED = 2, CLOSED = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferences mOwned;
    private final PurchasesUpdatedListener mListener;
    private int mState;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mOwned = owned(context);
        mListener = listener;
    }

    public static Builder h(Context context) {
        return new Builder(context);
    }

    /** For tests only: the account owns a purchase of sku (state 1 purchased, 2 pending). */
    public static void addOwnedPurchase(Context context, String type, String sku, int purchaseState) {
        owned(context).edit().putString(UUID.randomUUID().toString(), type + " " + sku + " " + purchaseState + " false").commit();
    }

    private static SharedPreferences owned(Context context) {
        return context.getSharedPreferences("billing.owned", Context.MODE_PRIVATE);
    }

    public int d() {
        return mState;
    }

    public void k(BillingClientStateListener listener) {
        mState = CONNECTING;
        mHandler.post(() -> {
            mState = CONNECTED;
            listener.onBillingSetupFinished(result(OK));
        });
    }

    public boolean f() {
        return mState == CONNECTED;
    }

    public void c() {
        mState = CLOSED;
    }

    public BillingResult e(String feature) {
        return result(code(OK));
    }

    public void j(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.mSkus) {
            list.add(new SkuDetails(sku, params.mType));
        }
        int code = code(OK);
        mHandler.post(() -> listener.onSkuDetailsResponse(result(code), code == OK ? list : null));
    }

    public BillingResult g(Activity activity, BillingFlowParams params) {
        if (f()) {
            mHandler.post(() -> mListener.onPurchasesUpdated(result(USER_CANCELED), null));
        }
        return result(code(OK));
    }

    public void i(String type, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mOwned.getAll().entrySet()) {
            String[] item = ((String) entry.getValue()).split(" "); // type, sku, state, acknowledged
            if (item[0].equals(type)) {
                list.add(new Purchase(item[1], entry.getKey(), Integer.parseInt(item[2]), Boolean.parseBoolean(item[3])));
            }
        }
        int code = code(OK);
        mHandler.post(() -> listener.onQueryPurchasesResponse(result(code), code == OK ? list : new ArrayList<>()));
    }

    public void a(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String item = mOwned.getString(params.mPurchaseToken, null);
        int code = code(item != null ? OK : ITEM_NOT_OWNED);
        if (code == OK) {
            mOwned.edit().putString(params.mPurchaseToken, item.replace(" false", " true")).commit();
        }
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void b(ConsumeParams params, ConsumeResponseListener listener) {
        int code = code(mOwned.contains(params.mPurchaseToken) ? OK : ITEM_NOT_OWNED);
        if (code == OK) {
            mOwned.edit().remove(params.mPurchaseToken).commit();
        }
        mHandler.post(() -> listener.onConsumeResponse(result(code), params.mPurchaseToken));
    }

    /** A client that is not connected answers every call with SERVICE_DISCONNECTED. */
    private int code(int ifConnected) {
        return f() ? ifConnected : SERVICE_DISCONNECTED;
    }

    private static BillingResult result(int code) {
        return BillingResult.c().c(code).a();
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder c(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** Pending purchases are always enabled here. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(mContext, mListener);
        }
    }
}
