// Stand-in for the Facebook Audience Network ad settings: only records test-device ids.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<String>();

    private AdSettings() {
    }

    /** Marks a device as a test device. */
    public static void addTestDevice(String testDeviceId) {
        TEST_DEVICES.add(testDeviceId);
    }
}
