package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On binding, stores the service and syncs the seek bar and playback state. Then it reconciles the
 * activity's playlist with the service's.
 */
final class AudioServiceConnection implements ServiceConnection {
    final Audio138169 activity;

    AudioServiceConnection(Audio138169 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = (AudioService) (((ServiceBinder) service).getService());
        activity.serviceBound = true;

        activity.updateSeekBar();

        activity.resetPlaybackState();

        // Bring the UI in line with a player that is already paused
        if (activity.audioService.getState() == PlayerState.Paused) {
            activity.syncPausedState();
        }

        if (activity.playlist != null && activity.audioService != null) {
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            // An empty service hands over our playlist; otherwise we adopt the
            // service's playlist when it matches ours.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                // Prepare and position come after setPlaylist, so the player works on the list
                // just handed over.
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.preparePlayer();
                activity.audioService.setPosition(Audio138169.getSavedPosition());
            } else {
                if (activity.playlist.matches(servicePlaylist)) {
                    // Adopting the service's instance, and giving it to the adapter, keeps the
                    // list view and the player on one playlist object.
                    activity.playlist = servicePlaylist;
                    activity.audioService.preparePlayer();
                    activity.audioService.setPosition(Audio138169.getSavedPosition());
                    Audio138169.getSavedPosition();
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            }
            Audio138169.getSavedPosition();
            // Runs after the playlist above is settled, so the pending load sees the final
            // playlist.
            if (activity.needsPlaylistLoad) {
                // Carry out a playlist load that was requested while binding
                activity.loadPendingPlaylist();
                activity.refreshPendingInfo();
            }
        }
        // Runs even when no playlist is set, so the UI reflects the bound service in every case.
        activity.refreshUi();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; audioService keeps its reference.
        activity.serviceBound = false;
    }

}
