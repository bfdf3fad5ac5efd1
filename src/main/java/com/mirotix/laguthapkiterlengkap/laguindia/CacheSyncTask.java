/*
 * Reconciles each playlist item's cache entry with the files on disk and with the playback
 * service, off the UI thread. It then refreshes the list adapter on the UI thread if anything
 * changed. doInBackground returns a Boolean change flag that onPostExecute reads. Cancelling stops
 * the loop early and suppresses the refresh.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask
{

    CacheSyncTask()
    {
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // doInBackground always returns a non-null Boolean, so the cast and unboxing do not fail;
        // a cancelled task or an unchanged pass skips the adapter refresh.
        Boolean changed = (Boolean)result;
        if(!isCancelled() && changed.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)audio.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }

    // Brings the cache entries of the playlist in line with the files on disk and the player's state.
    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without a playlist or a cache service nothing is checked and the result is false.
        if(audio.playlist != null && audio.cacheService != null)
        {
            boolean cacheAvailable = NetworkChecker.isAvailable();
            boolean connected = NetworkChecker.isAvailable();
            if(audio.audioService != null)
            {
                boolean samePlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
                // When the activity and the service hold different playlists, current is an empty
                // item, so no entry matches it and every PLAYING or STREAMING entry is stopped
                // below.
                AudioItem current = samePlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = audio.playlist.size();
                changed = false;
                // The cancel check runs per item, so a cancelled pass stops early; statuses
                // already changed stay changed.
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem audioitem = audio.playlist.getItem(i);
                    if(audioitem != null)
                    {
                        String s = audioitem.getUri();
                        boolean isCurrent = AudioItem.areEqual(audioitem, current);
                        if(audio.cacheService.contains(s))
                        {
                            CacheItem cacheitem = audio.cacheService.getItem(s);
                            // A cached mark is dropped unless the cache is available and
                            // isCached finds the file.
                            if(cacheitem.isCached() && !(cacheAvailable && audio.isCached(s)))
                            {
                                audio.cacheService.setDownloaded(s, false);
                                changed = true;
                            }
                            CacheStatus cachestatus = cacheitem.getStatus();
                            // Queued entries start caching only while connected, and only for
                            // downloadable remote items; being else-if, a queued entry is never
                            // stopped.
                            if(connected && cachestatus == CacheStatus.QUEUED)
                            {
                                if(audioitem.isDownloadable() && audioitem.isRemote())
                                    audio.cacheService.download(audioitem.getUri(), false, false);
                            } else
                            if((cachestatus == CacheStatus.PLAYING || cachestatus == CacheStatus.STREAMING) && (!samePlaylist || !isCurrent))
                            {
                                audio.cacheService.setStatus(s, CacheStatus.STOPPED);
                                changed = true;
                            }
                        }
                        // Sets the current item's status from the service. changed is set even
                        // when the status already matched, so each pass while playing or paused
                        // refreshes the adapter. A current item that is neither playing nor paused
                        // keeps its status.
                        if(samePlaylist && isCurrent)
                        {
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setStatus(s, CacheStatus.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.cacheService.setStatus(s, CacheStatus.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.cacheService.setStatus(s, CacheStatus.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                int count = audio.playlist.size();
                changed = false;
                for(int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem audioitem = audio.playlist.getItem(i);
                    if(audioitem != null)
                    {
                        String s = audioitem.getUri();
                        if(audio.cacheService.contains(s) && audio.cacheService.getItem(s).isCached() && !(cacheAvailable && audio.isCached(s)))
                        {
                            audio.cacheService.setDownloaded(s, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            changed = false;
        }
        return new Boolean(changed);
    }

    /**
     * Not set by the constructor; it must be assigned before execute, as doInBackground reads it
     * without a null check.
     */
    Audio138153 audio;
}
