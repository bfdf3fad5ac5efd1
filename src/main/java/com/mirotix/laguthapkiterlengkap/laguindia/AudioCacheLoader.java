/*
 * Loads a saved audio cache off the main thread: onHandleIntent reads the named private file into
 * text through read, parses it with AudioCacheMap.fromJson and replies with one broadcast that
 * AudioCacheLoaderReceiver matches by file name. IntentService hands its intents to a single
 * worker thread one at a time, so loads run in the order they were started.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the AudioCacheMap that AudioCacheSaver wrote to the FILENAME file and broadcasts LOADED
 * with it as AUDIO_CACHE, or ERROR when the file is not such a cache. A missing file loads as an
 * empty cache, so the first start has one.
 */
public class AudioCacheLoader extends IntentService {
    private static final String FILENAME = "com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME";

    public AudioCacheLoader() {
        super("AudioCacheLoader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filename = intent.getStringExtra(FILENAME);
        AudioCacheMap cache;
        try {
            cache = AudioCacheMap.fromJson(read(filename));
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so it has to be caught ahead of the
            // multi-catch below, or the missing-file case would go out as ERROR.
            cache = new AudioCacheMap();
        } catch (IOException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            Intent error = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.ERROR");
            error.addCategory(Intent.CATEGORY_DEFAULT);
            // The file name lets the receiver drop an error that belongs to an outdated load.
            error.putExtra(FILENAME, filename);
            sendBroadcast(error);
            // No LOADED goes out after an ERROR.
            return;
        }
        Intent loaded = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.LOADED");
        loaded.addCategory(Intent.CATEGORY_DEFAULT);
        loaded.putExtra(FILENAME, filename);
        loaded.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUDIO_CACHE", cache);
        sendBroadcast(loaded);
    }

    private String read(String filename) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = openFileInput(filename);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the file, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        // The text is decoded once, after every chunk is in, so a multibyte character split
        // between two reads stays whole; UTF-8 matches what AudioCacheSaver writes.
        return bytes.toString("UTF-8");
    }
}
