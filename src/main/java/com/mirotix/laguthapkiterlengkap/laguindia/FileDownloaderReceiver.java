/*
 * Tracks download progress in the service's cache. For each FileDownloader broadcast it ignores
 * URIs that are empty or not in service.cache. It then updates the entry's status, and on success
 * its downloaded flag too. DOWNLOADING, DOWNLOADED and ERROR are re-announced through the
 * service's own broadcasts, while CANCELLED only changes the status.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives updates about downloading files
public class FileDownloaderReceiver extends BroadcastReceiver {

    /**
     * The service's cache and broadcast helpers are used directly, so cache must be non-null while
     * this receiver is registered. The service arranges this by creating the map before
     * registering and unregistering before it nulls the map.
     */
    final AudioCacheService service;
    public FileDownloaderReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
            String from_uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");

            if (from_uri == null || from_uri.length() <= 0)
                return;

            // Broadcasts for URIs the map does not contain are ignored rather than added.
            // download() sets a URI to QUEUED before starting the downloader.
            if (!service.cache.contains(from_uri))
                return;

            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH");
            service.cache.setStatus(from_uri, CacheStatus.DOWNLOADING);
            service.broadcastDownloading(from_uri, file);
        }

        // A plain if rather than else-if, but the actions differ, so at most one branch runs per
        // broadcast.
        if ("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.DOWNLOADED".equals(action)) {

            String from_uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");
            if (from_uri == null || from_uri.length() <= 0)
                return;

            if (!service.cache.contains(from_uri))
                return;

            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH");

            // The downloaded flag lets a later download() without overwrite reuse this file
            // instead of fetching it again.
            service.cache.setDownloaded(from_uri, true);
            service.cache.setStatus(from_uri, CacheStatus.DOWNLOADED);

            boolean autoplay = intent.getBooleanExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", false);
            service.broadcastDownloaded(from_uri, file, autoplay);
        } else if ("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.CANCELLED".equals(action)) {
            String uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");
            if (uri == null || uri.length() <= 0)
                return;
            if (!service.cache.contains(uri))
                return;
            // Only the status changes here; no service broadcast is sent for a cancel.
            service.cache.setStatus(uri, CacheStatus.CANCELLED);
        } else if ("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.ERROR".equals(action)) {
            String uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");
            if (uri == null || uri.length() <= 0)
                return;
            if (!service.cache.contains(uri))
                return;
            service.cache.setStatus(uri, CacheStatus.ERROR);
            String error = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ERROR_MESSAGE");
            // With a message, the message text goes out through broadcastFileError in its FILE
            // extra. Otherwise a generic ERROR is sent with an empty FILE.
            if (error != null && error.length() > 0)
                service.broadcastFileError(error);
            else
                service.broadcastError();
        }

    }
}
