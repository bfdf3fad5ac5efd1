/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info text, using the
 * activity as the toast's context.
 */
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
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio138153 audio;
}
