package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad and analytics hooks of the activity lifecycle. Those services are not part
 * of this build, so every hook does nothing.
 */
final class ActivityHooks {

    static void onCreate(Activity activity, LinearLayout contentLayout) {
    }

    static void onStart(Activity activity) {
    }

    static void onRestart() {
    }

    static void onResume(Activity activity) {
    }

    static void onPause(Activity activity) {
    }

    static void onStop(Activity activity) {
    }

    static void onDestroy(Activity activity) {
    }

    static void onBackPressed(Activity activity) {
    }
}
