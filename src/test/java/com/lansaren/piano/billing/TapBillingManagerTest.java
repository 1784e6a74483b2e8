/*
 * Drives the billing bridge on Robolectric and checks what it sends to the game's script, read
 * back from the bridge's log lines by the two helpers at the end. Each test builds and resumes
 * AppActivity afresh, then idles the main looper so the work that setup posted has run before any
 * assertion. Billing work finishes on the main looper, so a test idles between a call and the
 * asserts on its outcome; where the middle of a flow matters, it runs a single task instead.
 */
package com.lansaren.piano.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class TapBillingManagerTest {
    private static final String MONTHLY = "com.music.tap.tap.tile.vip_monthly3";
    private static final String YEARLY = "com.music.tap.tap.tile.vip_yearly2";
    private ActivityController<AppActivity> mController;

    @Before
    public void start() {
        BillingBase.inQuery = false; // statics outlive a test in the sandbox
        BillingBase.inPurchase = "";
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted to the main looper.
        mController = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    @Test
    public void setupSendsTheDetailsThenAPurchaseEndsUnpaid() throws Exception {
        // Setup alone yields exactly one details event, and its argument is a JSON object keyed by
        // SKU.
        List<String> details = script("Event_SkuDetailsUpdate");
        assertEquals(1, details.size());
        assertTrue(new JSONObject(arg(details.get(0))).has(MONTHLY));
        assertEquals(8, new JSONObject(TapBillingManager.getSkuDetails()).length());

        TapBillingManager.purchase(MONTHLY, "");
        // A second purchase while MONTHLY's flow is open is dropped, so inPurchase still names
        // MONTHLY.
        TapBillingManager.purchase(YEARLY, "");
        assertEquals(MONTHLY, BillingBase.inPurchase);
        // Once the flow ends unpaid, no purchase is recorded and the next purchase is free to
        // start.
        idle();
        assertEquals("{}", TapBillingManager.getPurchaseInfo());
        TapBillingManager.purchase(YEARLY, "");
        assertEquals(YEARLY, BillingBase.inPurchase);
    }

    @Test
    public void ownedPurchasesAreAcknowledgedOrConsumed() throws Exception {
        TapBillingManager.DoPurchase("coins"); // the in-app way: details kept, the flow ends unpaid
        idle();
        // Registers a subscription and an in-app product as already owned, each with a count of 1,
        // for the next query to find.
        BillingClient.addOwnedPurchase(mController.get(), "subs", MONTHLY, 1);
        BillingClient.addOwnedPurchase(mController.get(), "inapp", "coins", 1);
        TapBillingManager.showLoadingDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The query answers on the main looper. After it, the subscription is reported as
        // unacknowledged and then acknowledged, the in-app product is consumed, and the dialog
        // shown above is hidden.
        TapBillingManager.queryPurchases();
        idle();

        JSONObject info = new JSONObject(arg(script("Event_PurchasesInfoUpdate").get(0))).getJSONObject(MONTHLY);
        assertEquals(1, info.getInt("isPurchased"));
        assertEquals(0, info.getInt("isPending"));
        assertEquals(0, info.getInt("isAcknowledged"));
        assertEquals(MONTHLY, arg(script("Event_PurchaseAcknowledge").get(0)));
        assertEquals("coins", arg(script("Event_PurchaseConsumed").get(0)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscriptionCheckFailsWhileDisconnectedAndResumeReconnects() {
        // With the connection gone, the unknown SKU's subscription check fails, and the user sees
        // this as a toast.
        TapBillingManager.getInstance().onDestroy();
        TapBillingManager.purchase("unknown.sku", "");
        idle();
        assertEquals("Please Update PlayStore App", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming reconnects and asks for the details again, so a second details
        // event arrives and purchases work again.
        mController.pause().resume();
        idle();
        assertEquals(2, script("Event_SkuDetailsUpdate").size());
        TapBillingManager.purchase(MONTHLY, "");
        assertEquals(MONTHLY, BillingBase.inPurchase);
    }

    @Test
    public void guards() {
        // an unknown SKU goes the subscription way; purchases wait while its details are asked
        TapBillingManager.purchase("unknown.sku", "");
        // Dropped rather than queued, because the unknown SKU's details are still being asked for,
        // so inPurchase stays empty.
        TapBillingManager.purchase(MONTHLY, "");
        assertEquals("", BillingBase.inPurchase);
        // Runs one task rather than a full idle, so the test can see the unknown SKU's purchase
        // once it has started.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("unknown.sku", BillingBase.inPurchase);
        // Details learned for a SKU outside the known lists have the type subs.
        assertEquals("subs", TapBillingManager.DoGetPurchasesDetails("unknown.sku").getType());
        idle();

        // the first details for a SKU stay
        TapBillingManager.DoSetPurchasesDetails(Collections.singletonList(new SkuDetails(MONTHLY, "inapp")));
        assertEquals("subs", TapBillingManager.DoGetPurchasesDetails(MONTHLY).getType());

        // an owned SKU is not bought again
        BillingClient.addOwnedPurchase(mController.get(), "subs", YEARLY, 2);
        // The query records YEARLY as owned, so the purchase below never starts.
        TapBillingManager.queryPurchases();
        idle();
        TapBillingManager.purchase(YEARLY, "");
        assertEquals("", BillingBase.inPurchase);

        // overlapping detail queries send one event
        TapBillingManager.querySkuDetails();
        TapBillingManager.querySkuDetails();
        idle();
        // Two in all: one from setup and one for both overlapping queries.
        assertEquals(2, script("Event_SkuDetailsUpdate").size());
    }

    /**
     * Runs every task due on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the bridge lines that name the event in quotes, so an event name does not match a
     * longer name that contains it.
     */
    private static List<String> script(String event) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            if (item.msg.contains("'" + event + "'")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The event's argument in cc.game.emit('event', 'arg'). */
    private static String arg(String line) {
        // Starts after the first quote-comma-space-quote and drops the closing quote and
        // parenthesis. For cc.game.emit('E', 'x'), of length 22, the separator is at 15, so the
        // substring runs from 19 to 20 and gives x.
        return line.substring(line.indexOf("', '") + 4, line.length() - 2);
    }
}
