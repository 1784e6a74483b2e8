/* Stand-in for Audience Network's AdSettings: the test devices are kept. */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> sTestDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        sTestDevices.add(deviceIdHash);
    }
}
