package com.lansaren.opensdk.ad.base;

public final class R {
    /**
     * Compile-time constants are inlined, so changed values need callers recompiled.
     */
    public static final class drawable {
        public static final int progressbar = 2131230999;
    }

    /**
     * View id constants. Being static final, their values are inlined into callers at compile time.
     */
    public static final class id {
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

    /**
     * Layout id constants, inlined into callers at compile time.
     */
    public static final class layout {
        public static final int applovin_media_view = 2131558429;
        public static final int dialog_loading = 2131558435;
    }

    /**
     * String id constants, inlined into callers at compile time.
     */
    public static final class string {
        public static final int ad_failed_to_load = 2131886109;
    }

    /**
     * Style id constants, inlined into callers at compile time.
     */
    public static final class style {
        public static final int loadDialog = 2131952024;
    }
}
