package com.lansaren.opensdk.ad.base;

/**
 * String id constants, inlined into callers at compile time.
 */
public final class R$string {
    public static final int ad_failed_to_load = 2131886109;
}
