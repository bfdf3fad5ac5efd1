package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
    implements ServiceConnection
{

    CacheServiceConnection(Audio138143 activity)
    {
        audio = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.serviceReady = true;
        // The cache file name carries this activity's name, so Audio138143 and Audio138153 keep
        // separate cache files.
        audio.cacheService.queueCache("Audio138143_cache.dat");
        Audio138143.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Marked not ready before the follow-up calls run.
        audio.serviceReady = false;
        Audio138143.access$7800(audio);
        Audio138143.access$4800();
    }

    final Audio138143 audio;
}
