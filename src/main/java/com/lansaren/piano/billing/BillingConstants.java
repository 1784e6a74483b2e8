/*
 * Fixed tables of product ids. Each id appears both in a map from id to its type and in a list for
 * that type, and getSkuType, getSkuList and isConsumableSku read them. As written, all eight ids
 * are subscriptions, and the in-app map, in-app list and consumable list are empty.
 */
package com.lansaren.piano.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingConstants {
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5xn/EtziX/tuzdLwCFJltg9OoZjbBZkjzatcRjOUiAVj0O"
    + "6dpYjhdKmqOvvs1AfSUBHQK5IbN4DoTZTzI1vgECbOs8WKWPUiiBGRFw8FTadq1myeEfHEJthHalsJQvveoikEpYPsAjkxMvzJQLkhEBQK"
    + "7cXJr2CN53AgxtM+6hijfWDZwojIwsDN5PCkUbirn2UXNnrjiRWxm4EWJYpWC0pbpbfKvoksrPSFz+tQW4asOZZnHBCCM3Jqe/edUfiPss"
    + "99qKTYLSm0na5NQejSiRjwX6phUnl3TZvCMSqEDhxU5vj7EWXkU9s/cZMKrqQbSQw/osrUuJu6XPvPvUxq0QIDAQAB";

    private static final String SKU_Vip7Days_Deprecated = "com.music.tap.tap.tile.vip_7days";
    private static final String SKU_VipMonthly_Deprecated = "com.music.tap.tap.tile.vip_monthly";
    private static final String SKU_Vip7Days_Deprecated2 = "com.music.tap.tap.tile.vip_7days2";
    private static final String SKU_VipMonthly_Deprecated2 = "com.music.tap.tap.tile.vip_monthly2";
    private static final String SKU_VipYearly_Deprecated = "com.music.tap.tap.tile.vip_yearly";
    private static final String SKU_Vip7Days = "com.music.tap.tap.tile.vip_7days3";
    private static final String SKU_VipMonthly = "com.music.tap.tap.tile.vip_monthly3";
    private static final String SKU_VipYearly = "com.music.tap.tap.tile.vip_yearly2";


    private static final Map<String, String> IN_APP_SKU_Map = new HashMap<>();

    /**
     * Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
     * initializer when the class loads. An id added here must also go into SUBSCRIPTIONS_SKUs,
     * because this map answers type lookups while the list is what getSkuList returns.
     */
    private static final Map<String, String> SUBSCRIPTIONS_SKU_Map = new HashMap<String, String>() {

        {
            put(SKU_Vip7Days_Deprecated, "subs");
            put(SKU_VipMonthly_Deprecated, "subs");
            put(SKU_Vip7Days_Deprecated2, "subs");
            put(SKU_VipMonthly_Deprecated2, "subs");
            put(SKU_VipYearly_Deprecated, "subs");
            put(SKU_Vip7Days, "subs");
            put(SKU_VipMonthly, "subs");
            put(SKU_VipYearly, "subs");

        }
    };

    private static final List<String> IN_APP_SKUS = new ArrayList<>();

    private static final List<String> SUBSCRIPTIONS_SKUs = new ArrayList<String>() {

        {
            add(SKU_Vip7Days_Deprecated);
            add(SKU_VipMonthly_Deprecated);
            add(SKU_Vip7Days_Deprecated2);
            add(SKU_VipMonthly_Deprecated2);
            add(SKU_VipYearly_Deprecated);
            add(SKU_Vip7Days);
            add(SKU_VipMonthly);
            add(SKU_VipYearly);

        }
    };

    private static final List<String> Consumable_SKUS = new ArrayList<>();


    /**
     * The in-app map is checked first, so an id in both maps reports "inapp". Example:
     * "com.music.tap.tap.tile.vip_yearly2" gives "subs", and an unknown id gives null.
     */
    public static final String getSkuType(String skuId) {
        if (IN_APP_SKU_Map.containsKey(skuId)) {
            return "inapp";
        } else if (SUBSCRIPTIONS_SKU_Map.containsKey(skuId)) {
            return "subs";
        }
        return null;
    }

    /**
     * Consumable_SKUS is empty as written, so this returns false for every id.
     */
    public static final boolean isConsumableSku(String skuId) {
        return Consumable_SKUS.contains(skuId);
    }

    /**
     * Anything but "inapp", null included, gets the subscription list. The shared list object
     * itself is returned, so a caller that changes it changes later results.
     */
    public static final List<String> getSkuList(final String itemType) {
        return "inapp".equals(itemType) ? IN_APP_SKUS : SUBSCRIPTIONS_SKUs;
    }
}
