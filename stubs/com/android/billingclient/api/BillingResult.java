/*
 * Stand-in for Play Billing's BillingResult: a response code (0 ok, 1 user cancelled, 8 item not
 * owned, -1 service disconnected), under its full name and its letter name.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    private BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public static Builder c() {
        return new Builder();
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public int b() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return "";
    }

    public static class Builder {
        private int mResponseCode;

        public Builder c(int responseCode) {
            mResponseCode = responseCode;
            return this;
        }

        public BillingResult a() {
            return new BillingResult(mResponseCode);
        }
    }
}
