/*
 * Each run flips the current-time view between visible and invisible, so running it repeatedly
 * makes the time blink.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.view.View;

final class RefreshIndicatorBlinker implements Runnable {
    final Audio138153 activity;

    RefreshIndicatorBlinker(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentTimeView != null) {
            // blinkVisible is the state to apply now and is flipped afterwards: for example, true
            // shows the view and leaves false for the next run. With no time view, the flag is
            // left unchanged.
            if (activity.blinkVisible) {
                activity.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }
    }

}
