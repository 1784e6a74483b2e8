package com.lansaren.opensdk.ad.base;

/**
 * Layout id constants, inlined into callers at compile time.
 */
public final class R$layout {
    public static final int applovin_media_view = 2131558429;
    public static final int dialog_loading = 2131558435;
}
