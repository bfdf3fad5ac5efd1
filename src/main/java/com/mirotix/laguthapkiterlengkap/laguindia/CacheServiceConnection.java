package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Tracks the cache service binding and loads the cache file as soon as it connects.
 */
final class CacheServiceConnection
    implements ServiceConnection
{

    CacheServiceConnection(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.cacheServiceBound = true;
        // The cache file name carries this activity's name, so each list screen keeps its own
        // cache file. Loaded on every connection, so a rebind reloads cache state from this file.
        audio.cacheService.queueCache("Audio138153_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Marked not ready before the follow-up calls run.
        audio.cacheServiceBound = false;
        // Cache state held by the activity is cleared when the service goes away.
        audio.cacheService = null;
    }

    final Audio138153 audio;
}
