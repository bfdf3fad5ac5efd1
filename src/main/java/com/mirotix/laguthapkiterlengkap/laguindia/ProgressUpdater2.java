package com.mirotix.laguthapkiterlengkap.laguindia;

final class ProgressUpdater2
    implements Runnable
{

    ProgressUpdater2(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void run()
    {
        if(audio.audioService != null)
            if(audio.seekBar != null)
            {
                int i = audio.audioService.getPosition();
                // A position of -1 shows 0:00; the bar receives -1 as is.
                if(i != -1)
                {
                    audio.seekBar.setProgress(i);
                    audio.setCurrentTime(TimeFormat.format(i));
                } else
                {
                    audio.seekBar.setProgress(i);
                    audio.setCurrentTime("0:00");
                }
                // Reposts every second only while playing; after a pause the chain stops until
                // posted again.
                if(audio.audioService.isPlaying())
                    audio.seekBar.postDelayed(audio.seekUpdater, 1000L);
            } else
            {
            }
    }

    final Audio138153 audio;
}
