package com.mirotix.laguthapkiterlengkap.laguindia;

import android.view.View;

final class BlinkRunnable
    implements Runnable
{

    BlinkRunnable(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void run()
    {
        if(audio.currentTimeView != null)
        {
            // INVISIBLE keeps the layout space; each run flips once and does not repost
            // itself.
            if(audio.blinkVisible)
                audio.currentTimeView.setVisibility(View.VISIBLE);
            else
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            audio.blinkVisible = !audio.blinkVisible;
        }
    }

    final Audio138153 audio;
}
