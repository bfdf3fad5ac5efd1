/*
 * Seek bar listener that acts only on user drags, moving playback and the shown time to the new
 * position; touch start and stop do nothing.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.SeekBar;

final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio138153 activity;

    PlaybackSeekListener(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored. The service seeks
        // only when it is playing this activity's playlist, though the time label updates either
        // way.
        if (fromUser && activity.audioService != null) {
            if (activity.isServicePlayingPlaylist()) {
                activity.audioService.seekTo(progress);
            }
            activity.setCurrentTime(TimeFormat.format(progress));
        }
    }

}
