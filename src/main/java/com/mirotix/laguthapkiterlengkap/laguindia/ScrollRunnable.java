/*
 * Scrolls the given scroll view to the activity's saved vertical offset trackInfoScrollY, with x
 * fixed at 0; the offset is read when it runs.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.ScrollView;

final class ScrollRunnable
    implements Runnable
{

    ScrollRunnable(Audio138153 activity, ScrollView scrollview)
    {
        audio = activity;
        scrollView = scrollview;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }

    final Audio138153 audio;
    final ScrollView scrollView;
}
