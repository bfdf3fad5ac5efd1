/*
 * Applies the results of background cache loads to the shared AudioCacheService. On a LOADED,
 * CANCELLED or ERROR broadcast it checks the file name against service.loadingFile. When they
 * match, it rebroadcasts the outcome through the service and clears loading and loadingFile.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheLoaderReceiver extends BroadcastReceiver {

    final AudioCacheService service;

    public AudioCacheLoaderReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.LOADED".equals(action)) {

            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");
            // Broadcasts for any file other than the one now loading are dropped without touching
            // state. An example is the first of two loads started back to back, since the second
            // loadCache call overwrote loadingFile.
            if (file == null || !file.equals(service.loadingFile))
                return;

            // The loaded file becomes the one queueCache saves before it loads a different file.
            service.pendingSaveFile = file;
            // Replaces the whole map with the parceled one, so entries the service held before the
            // load are no longer reachable through it.
            service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUDIO_CACHE");
            // A queued request for this same file is already satisfied, so it is dropped.
            if (file.equals(service.pendingLoadFile))
                service.pendingLoadFile = "";
            service.cache.setListener(new CacheLoadListener(this));

            service.broadcastLoaded(file);

            service.loading = false;
            // Clearing loadingFile lets loadCache start a later load of this same name, which its
            // equality guard would otherwise reject.
            service.loadingFile = "";
        }
        else if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");
            if (file == null || !file.equals(service.loadingFile))
                return;
            service.broadcastCancelled(file);
            service.loading = false;
            service.loadingFile = "";
        }
        else if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.ERROR".equals(action)) {

            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");
            if (file == null || !file.equals(service.loadingFile))
                return;

            service.broadcastError();
            service.loading = false;
            service.loadingFile = "";
        }
    }
}
