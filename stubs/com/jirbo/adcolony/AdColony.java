package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony ad service, which is not served: it plays no video. It remembers the
 * zone ids named to configure(); an ad in one of those zones counts as shown.
 */
public class AdColony {
    private static final Set<String> zones = new HashSet<String>();

    /**
     * Ignores the activity, options and app id, which AdColony itself uses.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
    }

    static boolean isConfigured(String zoneId) {
        return zones.contains(zoneId);
    }

    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}
