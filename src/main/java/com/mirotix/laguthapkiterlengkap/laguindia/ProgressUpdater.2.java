package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Refreshes the seek bar and time label. It reschedules itself only while playing, so pausing ends
 * the loop.
 */
final class ProgressUpdater implements Runnable {
    final Audio138169 activity;

    ProgressUpdater(Audio138169 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int p = activity.audioService.getPosition();
                // A position of -1 shows 0:00 instead of a formatted value, though the bar still
                // receives -1.
                if (p != -1) {
                    activity.seekBar.setProgress(p);
                    activity.setCurrentTime(Audio138169.formatTime(p));
                } else {
                    activity.seekBar.setProgress(p);
                    activity.setCurrentTime("0:00");
                }
                // Keep updating once a second while playing
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
                }
            } else {
                // With no seek bar, playback state is reset and nothing is rescheduled.
                activity.resetPlaybackState();
            }
        }
    }

}
