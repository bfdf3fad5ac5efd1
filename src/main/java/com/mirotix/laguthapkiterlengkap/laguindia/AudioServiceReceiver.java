/*
 * Turns the audio service's broadcasts into updates of the playback controls of Audio138153 and
 * ignores all of them unless the service is on that activity's playlist. State changes drive the
 * title, play/pause buttons, current-time blinking and seek bar, then redraw the rows; position
 * changes move the seek bar and time; now-playing changes set the title; errors put the message in
 * the title. TRACK_CHANGED is received but nothing is done for it.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Handler for broadcast messages that come from the {@code AudioService}.
 */
public class AudioServiceReceiver extends BroadcastReceiver {

	/**
	 * Activity whose views and fields are updated; set once at construction.
	 */
	final Audio138153 activity;

	/**
	 * Initializes this receiver.
	 *
	 * @param activity a reference to the {@code Audio138153} instance
	 */
	public AudioServiceReceiver(Audio138153 activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * 		android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        // While the service plays another list, nothing on this screen changes, not even the rows.
        if (activity.isServicePlayingPlaylist()) {
            if ("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.STATE_CHANGED".equals(action)) {
                String state = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.STATE");
                intent.getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.PLAYER_TYPE", 0);
                switch (PlayerState.valueOf(state)) {
                    // Preparing already shows the pause button and puts the time at 0:00 before
                    // audio starts.
                    case Preparing:
                        if (activity.audioService != null)
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        activity.updatePlayButtons(true);
                        activity.showCurrentTime();
                        if (activity.seekBar != null)
                            activity.seekBar.setProgress(0);
                        activity.setCurrentTime("0:00");
                        break;
                    // The title is cleared unless it already shows the no_track text, which is
                    // then kept.
                    case Stopped:
                        activity.resetProgress();
                        activity.updatePlayButtons(false);
                        activity.showCurrentTime();
                        if ((activity.statusText != null) &&
                            (!activity.statusText.equals(activity.getString(R.string.no_track))))
                            activity.setTrackTitle("");
                        break;
                    case Playing:
                        activity.updateSeekBar();
                        activity.updatePlayButtons(true);
                        activity.showCurrentTime();
                        break;
                    // A paused track shows play and a blinking time; the seek bar stays where it
                    // is.
                    case Paused:
                        activity.updatePlayButtons(false);
                        activity.blinkCurrentTime();
                        break;
                    default:
                        break;
                }
                // Rows are redrawn after each state change so the row states follow the service.
                BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else if ("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.POSITION_CHANGED".equals(action)) {
                // The position is ignored until the seek bar has been looked up.
                if (activity.seekBar != null) {
                    int seekPosition = intent.getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(seekPosition);
                    activity.setCurrentTime(TimeFormat.format(seekPosition));
                }
            } else if ("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.NOW_PLAYING_TEXT");
                // Empty text becomes the no_track string. Non-empty text while the service is
                // stopped becomes empty unless the title shows no_track, matching the Stopped
                // case.
                if ((text == null) || (text.length() == 0))
                    text = activity.getString(R.string.no_track);
                else if ((activity.audioService != null) &&
                    (activity.audioService.getState() == PlayerState.Stopped) &&
                    (activity.statusText != null) &&
                    (!activity.statusText.equals(activity.getString(R.string.no_track))))
                    text = "";
                activity.setTrackTitle(text);
            } else if (!"com.mirotix.laguthapkiterlengkap.laguindia.broadcast.TRACK_CHANGED".equals(action)
                    && "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.ERROR".equals(action)) {
                // A null error message leaves the title as it is.
                String mediaErr = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ERROR_MESSAGE");
                if (mediaErr != null)
                    activity.setTrackTitle(mediaErr);
            }
        }
	}

}
