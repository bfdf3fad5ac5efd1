/*
 * Lets the user seek by dragging the seek bar. A drag moves playback only when the service plays
 * this screen's playlist, while the time label follows the drag either way.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.SeekBar;

final class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    ProgressSeekListener(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean fromUser)
    {
        // Programmatic setProgress calls arrive with fromUser false and are ignored.
        if(fromUser && audio.audioService != null)
        {
            if(audio.isServicePlayingPlaylist())
                audio.audioService.seekTo(i);
            audio.setCurrentTime(TimeFormat.format(i));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio138153 audio;
}
