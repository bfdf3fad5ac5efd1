/*
 * Applies the playlist manager's broadcasts to Audio138153. A loaded or expanded list becomes the
 * activity's playlist with the stored shuffle and repeat modes and is handed to the service, the
 * list view and the indicators; only a loaded list is saved again and refreshes the seek bar.
 * PLAYLIST_NOT_LOADED starts an expansion instead, and PLAYLIST_EXPANDED or an ERROR with status
 * ERROR_EXPANDING stops the refresh progress.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handler for broadcast messages that come from the
 * {@code Audio138153_PlaylistManager} service.
 */
public class PlaylistManagerReceiver extends BroadcastReceiver {

	/**
	 * Activity whose playlist and views are replaced; set once at construction.
	 */
	final Audio138153 activity;

	/**
	 * Initializes this receiver.
	 *
	 * @param activity a reference to the {@code Audio138153} instance
	 */
	public PlaylistManagerReceiver(Audio138153 activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * 		android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Worked out before the list is replaced: true when the service has no list or its
			// list matches the activity's old one, so the service may take the new one. Without a
			// service it is false.
			boolean sameList =
				(activity.audioService != null) &&
				((activity.audioService.getPlaylist() == null) ||
				(activity.audioService.getPlaylist().isSameAs(activity.playlist)));
			// Modes are read from preferences so the new list keeps the user's choices rather than
			// those stored with it.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			Playlist list = Audio138153_PlaylistManager.getCurrentPlaylist();
			if (list != null) {
				activity.playlist = list;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				// setPlaylistFromManager may return early and leave the service on its list; when
				// sameList holds, the new list is set on the service below anyway.
				activity.setPlaylistFromManager(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateModeIndicators();
				// The loaded list is written back through the manager's SAVE request.
				activity.savePlaylist();
				if (sameList) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
				activity.updateSeekBar();
				if (activity.audioService != null) {
					if (activity.isServicePlayingPlaylist()) {
						// A paused service on this list gets the blinking time back after the seek
						// bar refresh.
						if (activity.audioService.getState() == PlayerState.Paused) {
							activity.blinkCurrentTime();
						}
					}
				}
			}
		} else if ("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// With no saved list, the list is expanded from the resource arrays instead.
			activity.requestPlaylistExpand();
		} else if ("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean sameList =
				(activity.audioService != null) &&
				((activity.audioService.getPlaylist() == null) ||
				(activity.audioService.getPlaylist().isSameAs(activity.playlist)));
			RepeatMode repeatMode = activity.getRepeatMode();
			PlaylistMode playlistMode = activity.getPlaylistMode();
			Playlist list = Audio138153_PlaylistManager.getCurrentPlaylist();
			if (list != null) {
				activity.playlist = list;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
				activity.setPlaylistFromManager(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateModeIndicators();
				if (sameList) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
			}
			// The spinner stops whether or not the manager delivered a list.
			activity.hideRefreshProgress();
		} else if (!"com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
				&& "com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.ERROR".equals(action)) {
			String st = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.STATUS");
			if (st != null) {
				// Only the ERROR_EXPANDING status is acted on; other error statuses leave the
				// spinner running.
				PlaylistStatus status = PlaylistStatus.valueOf(st);
				switch (status) {
					case ERROR_EXPANDING:
						activity.hideRefreshProgress();
						break;
					default:
						break;
				}
			}
		}
	}

}
