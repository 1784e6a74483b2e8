package com.lansaren.opensdk.ad.base;

/**
 * View id constants. Being static final, their values are inlined into callers at compile time.
 */
public final class R$id {
    public static final int applovin_media_image = 2131361879;
    public static final int native_ad_bg_layout = 2131362104;
    public static final int native_ad_call_btn = 2131362105;
    public static final int native_ad_choices_framelayout = 2131362106;
    public static final int native_ad_close_btn = 2131362107;
    public static final int native_ad_desc = 2131362109;
    public static final int native_ad_icon = 2131362110;
    public static final int native_ad_media_layout = 2131362112;
    public static final int native_ad_title = 2131362113;
    public static final int rotateloading = 2131362172;
}
