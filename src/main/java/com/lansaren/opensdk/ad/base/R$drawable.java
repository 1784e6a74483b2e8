package com.lansaren.opensdk.ad.base;

/**
 * Compile-time constants are inlined, so changed values need callers recompiled.
 */
public final class R$drawable {
    public static final int progressbar = 2131230999;
}
