package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection2
    implements ServiceConnection
{

    AudioServiceConnection2(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // Assumes the binder is a ServiceBinder wrapping an AudioService; any other binder throws
        // ClassCastException.
        audio.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        audio.bound = true;
        audio.updateSeekBar();
        if(audio.audioService.getState() == PlayerState.Paused)
            audio.blinkCurrentTime();
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            // An empty service takes this activity's playlist; a matching one replaces the
            // activity's copy so both share one instance, adapter included.
            if(playlist == null || playlist.size() == 0)
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.syncPlaylist();
                AudioService audioservice = audio.audioService;
                audioservice.setAutoPlay(audio.playOnStart);
            } else
            if(audio.playlist.isSameAs(playlist))
            {
                audio.playlist = playlist;
                audio.audioService.syncPlaylist();
                AudioService audioservice = audio.audioService;
                audioservice.setAutoPlay(audio.playOnStart);
                PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            // Runs only when a playlist exists; otherwise needsSync is left untouched here.
            if(audio.needsSync)
            {
                audio.updateListAdapter(audio.getListView());
            }
        }
        audio.refreshPlaylistView();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the flag is cleared; audioService keeps its last reference.
        audio.bound = false;
    }

    final Audio138153 audio;
}
