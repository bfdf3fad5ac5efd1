/*
 * Background pass that brings the cache records of the activity's playlist in line with the
 * activity's isCached check and with what the audio service is playing. doInBackground walks the
 * playlist items and clears the cached flag when the network is down or the check fails. It also
 * asks for queued downloadable items to be downloaded, and sets PLAYING, STREAMING and PAUSED so
 * only the current track of the selected playlist carries them. It returns whether anything
 * changed, and onPostExecute uses that to refresh the list.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class TrackInfoTask extends AsyncTask<Object, Object, Object> {
    /**
     * Must be set before execute; doInBackground reads it with no null check.
     */
    Audio138153 activity;

    @Override
    protected final Object doInBackground(Object[] args) {
        // Set on each change to a cache entry and returned so onPostExecute knows whether to
        // redraw.
        boolean dirty = false;

        // Without both a playlist and a cache service the pass changes nothing and returns false.
        if (activity.playlist == null || activity.cacheService == null) {
            // Nothing to do yet
            if (activity.playlist != null) {
                AudioCacheService service = activity.cacheService;
            }
        } else {
            // Sampled once, so a network change in the middle of the pass is not seen.
            boolean haveNetwork = NetworkChecker.isAvailable();
            int count;

            if (activity.audioService != null) {
                boolean playlistSelected = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                // playingTrack is only acted on together with playlistSelected, so the empty item
                // used for another playlist never sets a status.
                AudioItem playingItem = playlistSelected ? activity.audioService.getCurrentItem() : AudioItem.empty();

                count = activity.playlist.size();
                // isCancelled is checked before each item, so a cancel stops the pass between
                // items; count is read once up front.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.playlist.getItem(i);

                    if (item != null) {
                        String uri = item.getUri();
                        boolean playingTrack = AudioItem.areEqual(item, playingItem);

                        // Items unknown to the cache service skip these checks, but the
                        // playing-track update below still runs for them.
                        if (activity.cacheService.contains(uri)) {
                            CacheItem cacheItem = activity.cacheService.getItem(uri);

                            if (cacheItem.isCached()) {
                                // A cached copy stays marked only when there is a network and
                                // isCached finds the file; otherwise its cached flag is cleared.
                                boolean keep = haveNetwork && activity.isCached(uri);
                                if (keep == false) {
                                    activity.cacheService.setDownloaded(uri, false);
                                    dirty = true;
                                }
                            }

                            CacheStatus status = cacheItem.getStatus();
                            // While the network is up, a queued item that can be downloaded is
                            // downloaded.
                            if (haveNetwork && status == CacheStatus.QUEUED) {
                                // Items that are not downloadable stay QUEUED.
                                if (item.isDownloadable()) {
                                    activity.cacheService.download(item.getUri(), false, false);
                                }
                            } else if (status == CacheStatus.PLAYING || status == CacheStatus.STREAMING) {
                                // Only the track being played keeps a playing or streaming status
                                if (playlistSelected == false || playingTrack == false) {
                                    // For example, with track 2 now playing and track 4 still
                                    // marked PLAYING from before, track 4 is set to STOPPED here
                                    // and track 2 gets PLAYING below.
                                    activity.cacheService.setStatus(uri, CacheStatus.STOPPED);
                                    dirty = true;
                                }
                            }
                        }

                        // Playing and streaming gives STREAMING, playing otherwise gives PLAYING,
                        // and paused gives PAUSED; in any other service state the status is left
                        // as the checks above set it.
                        if (playlistSelected && playingTrack) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.cacheService.setStatus(uri, CacheStatus.STREAMING);
                                    dirty = true;
                                } else {
                                    activity.cacheService.setStatus(uri, CacheStatus.PLAYING);
                                    dirty = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.cacheService.setStatus(uri, CacheStatus.PAUSED);
                                dirty = true;
                            }
                        }
                    }
                }
            } else {
                // Without an audio service only the cached-flag check runs, and statuses are left
                // as they are.
                count = activity.playlist.size();
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = activity.playlist.getItem(i);

                    if (item != null) {
                        String uri = item.getUri();
                        if (activity.cacheService.contains(uri)) {
                            CacheItem cacheItem = activity.cacheService.getItem(uri);
                            if (cacheItem.isCached()) {
                                boolean keep = haveNetwork && activity.isCached(uri);
                                if (keep == false) {
                                    activity.cacheService.setDownloaded(uri, false);
                                    dirty = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return new Boolean(dirty);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The adapter is told to redraw only when the task wasn't cancelled and the pass changed
        // something; a null adapter is skipped.
        if (isCancelled() == false) {
            boolean dirty = (Boolean) result;
            if (dirty) {
                BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Nothing is undone on cancel; cache changes already made stay.
     */
    @Override
    protected final void onCancelled() {

    }

}
