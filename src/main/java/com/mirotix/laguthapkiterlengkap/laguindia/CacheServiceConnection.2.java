package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Tracks the cache service binding and loads the cache file as soon as it connects.
 */
final class CacheServiceConnection implements ServiceConnection {
    final Audio138169 activity;

    CacheServiceConnection(Audio138169 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioCacheService = (AudioCacheService) (((ServiceBinder) service).getService());
        activity.cacheServiceBound = true;

        // Loaded on every connection, so a rebind reloads cache state from this file.
        activity.audioCacheService.loadCache("Audio138169_cache.dat");

        Audio138169.getSavedPosition();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheServiceBound = false;

        // Cache state held by the activity is cleared when the service goes away.
        activity.clearCacheState();

        Audio138169.getSavedPosition();
    }

}
