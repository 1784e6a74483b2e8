package com.lansaren.opensdk.ad.base;

/**
 * Style id constants, inlined into callers at compile time.
 */
public final class R$style {
    public static final int loadDialog = 2131952024;
}
