/*
 * Runnable that scrolls the given ScrollView to x 0 and the activity's trackInfoScrollY.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.ScrollView;

final class ScrollToDescription implements Runnable {
    final Audio138153 activity;
    final ScrollView scrollView;

    ScrollToDescription(Audio138153 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // The offset is read when run executes, not when the runnable is built.
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

}
