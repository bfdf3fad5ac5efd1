package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.Toast;

final class UnableToGetInfoRunnable
    implements Runnable
{

    UnableToGetInfoRunnable(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        // Duration 1 is Toast.LENGTH_LONG; dialog 3 is removed first.
        Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
    }

    final Audio138153 audio;
}
