package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Stand-in for the analytics settings. No analytics service is part of this build, so analytics
 * are always off.
 */
final class AnalyticsSettings {

    static boolean isEnabled() {
        return false;
    }
}
