package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.Intent;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the AUDIO_CACHE extra (an AudioCacheMap) as JSON to the FILENAME file in the app's files
 * dir, and broadcasts SAVED, CANCELLED or ERROR with the file name. CANCEL is handled in
 * onStartCommand, so it reaches the saves queued before it.
 */
public class AudioCacheSaver extends IntentService {
    private static final String CANCEL = "com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.action.CANCEL";
    private static final String FILENAME = "com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME";

    /**
     * Set by a CANCEL, cleared when that CANCEL comes through the queue after the saves queued
     * before it.
     */
    private volatile boolean cancelled;

    public AudioCacheSaver() {
        super("AudioCacheSaver");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CANCEL.equals(intent.getAction()))
            cancelled = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (CANCEL.equals(intent.getAction())) {
            cancelled = false;
            return;
        }
        String filename = intent.getStringExtra(FILENAME);
        AudioCacheMap cache = intent.getParcelableExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUDIO_CACHE");
        if (cancelled) {
            broadcast("CANCELLED", filename);
            return;
        }
        try {
            FileOutputStream out = openFileOutput(filename, MODE_PRIVATE);
            try {
                out.write(cache.toJson().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            broadcast("SAVED", filename);
        } catch (IOException e) {
            e.printStackTrace();
            broadcast("ERROR", filename);
        }
    }

    private void broadcast(String event, String filename) {
        Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast." + event);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILENAME, filename);
        sendBroadcast(intent);
    }
}
