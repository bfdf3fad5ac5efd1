package com.mirotix.laguthapkiterlengkap.laguindia;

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
            // Value 4 is INVISIBLE, keeping layout space; each run flips once and does not repost
            // itself.
            if(audio.blinkVisible)
                audio.currentTimeView.setVisibility(0);
            else
                audio.currentTimeView.setVisibility(4);
            audio.blinkVisible = !audio.blinkVisible;
        }
    }

    final Audio138153 audio;
}
