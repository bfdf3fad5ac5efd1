/*
 * Keeps AudioCacheService's save state in step with AudioCacheSaver's replies. For SAVED,
 * CANCELLED and ERROR alike, a reply naming the file in savingFile is passed on through the
 * service's broadcast methods, clears saving and savingFile, and then starts the load that waited
 * in pendingLoadFile. The receiver reads and writes the service's fields directly, so both share
 * that state.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheSaverReceiver extends BroadcastReceiver {

    final AudioCacheService service;

    public AudioCacheSaverReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.SAVED".equals(action)) {
            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");

            // Only the reply for the file currently being saved counts. Anything else leaves the
            // save state untouched.
            if (file == null || !file.equals(service.savingFile))
                return;

            // The service's own broadcast goes out before the save state is cleared.
            service.broadcastSaved(file);
            service.saving = false;
            service.savingFile = "";

            // Load the file that was waiting for the save to finish
            if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                service.loadCache(service.pendingLoadFile);
                // Cleared after the load starts, so a later reply does not load the same file
                // again.
                service.pendingLoadFile = "";
            }

        }
        else if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {

            // A cancelled save still releases the load that waited for it.
            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");

            if (file == null || !file.equals(service.savingFile))
                return;

            // The cancel is passed on with its file name.
            service.broadcastCancelled(file);
            service.saving = false;
            service.savingFile = "";

            if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                service.loadCache(service.pendingLoadFile);
                service.pendingLoadFile = "";
            }
        } else if ("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.ERROR".equals(action)) {

            String file = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");

            if (file == null || !file.equals(service.savingFile))
                return;

            // This error broadcast carries no file name, unlike the cancel broadcast.
            service.broadcastError();
            service.saving = false;
            service.savingFile = "";

            // After a failed save the waiting load still starts, so it is not held back by a save
            // that did not happen.
            if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                service.loadCache(service.pendingLoadFile);
                service.pendingLoadFile = "";
            }
        }
    }
}
