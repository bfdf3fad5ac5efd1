package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2
    implements ServiceConnection
{

    CacheServiceConnection2(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.serviceReady = true;
        // The cache file name carries this activity's name, so Audio138153 and Audio138143 keep
        // separate cache files.
        audio.cacheService.queueCache("Audio138153_cache.dat");
        Audio138153.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Marked not ready before the follow-up calls run.
        audio.serviceReady = false;
        Audio138153.access$7800(audio);
        Audio138153.access$4800();
    }

    final Audio138153 audio;
}
