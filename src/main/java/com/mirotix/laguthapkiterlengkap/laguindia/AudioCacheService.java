/*
 * Runs the audio cache as an Android service. It owns a TrackInfoLoader map of URI entries and
 * starts separate AudioCacheSaver, AudioCacheLoader and FileDownloader services with intents.
 * Their results come back through three receivers registered in onCreate, which write into this
 * class's package-private fields. saving/savingFile and loading/loadingFile mark the job in flight
 * and stop the same file being started twice, while pendingSaveFile and pendingLoadFile let
 * queueCache save the file in use before another is loaded. Requests arrive as onStartCommand
 * actions or as direct calls through the ServiceBinder from onBind, and results go out as
 * AudioCache broadcasts.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/*
 * Keeps a cache of downloaded audio files and broadcasts its changes.
 */
public class AudioCacheService extends Service implements TrackInfoLoader {

    private final Handler handler = new Handler();

    // Receiver for finished/canceled saves
    private AudioCacheSaverReceiver saverReceiver;

    // Receiver for finished/canceled loads
    private AudioCacheLoaderReceiver loaderReceiver;

    // Receiver for download progress, results, cancels and errors
    private FileDownloaderReceiver downloaderReceiver;

    // The cache file currently in use; it is saved before another one is loaded
    String pendingSaveFile = "";
    // Change this to the filename you want loaded.
    // Load will occur after save is finished or if no save
    // is pending.
    String pendingLoadFile = "";

    // True while a save is in progress
    boolean saving;
    // The name of the file we are saving to
    String savingFile;

    // True while a load is in progress
    boolean loading;
    // The name of the file we are loading from
    String loadingFile;

    // The cache map
    TrackInfoLoader cache = new AudioCacheMap();

    // Listens for cache events
    CacheListener listener;

    // Asynchronously saves the cache to a file
    private void saveCache(final String filename) {
        // Skips an empty name, a missing cache, and a repeat request for the file already being
        // saved. Within this class only onCreate and onDestroy reset savingFile.
        if (filename != null && filename.length() > 0
                && cache != null
                && (!filename.equals(savingFile))) {
            Intent intent = new Intent(this, AudioCacheSaver.class);

            // The whole map goes out as a Parcelable extra, so cache must really be an
            // AudioCacheMap or this cast throws ClassCastException.
            intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUDIO_CACHE", (AudioCacheMap)cache);
            intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", filename);

            // The flag and name are set before startService, so an immediate repeat call for the
            // same file is rejected by the guard above.
            saving = true;
            savingFile = filename;

            startService(intent);
        }
    }

    // Asynchronously loads the cache from a file
    final void loadCache(final String filename) {
        // Same pattern as saveCache: a repeat request for the file already loading is ignored. No
        // map is sent, because the loader hands one back in its LOADED broadcast.
        if (filename != null && filename.length() > 0 && cache != null &&
                !filename.equals(loadingFile)) {

            Intent intent = new Intent(this, AudioCacheLoader.class);
            intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", filename);

            loading = true;
            loadingFile = filename;
            startService(intent);

            // Starting this load satisfies any queued request for the same name, so the queue is
            // cleared.
            if (filename.equals(pendingLoadFile))
                pendingLoadFile = "";
        }
    }

    // Saves the current cache file first if there is one, then loads the given file
    public final void queueCache(String filename) {
        // Example: with pendingSaveFile "a.dat", queueCache("b.dat") stores "b.dat" in
        // pendingLoadFile and starts saving "a.dat", but nothing in this method then loads
        // "b.dat". With no pendingSaveFile the load starts at once. Null or empty names are
        // ignored.
        if (filename != null && filename.length() > 0) {
            if (pendingSaveFile == null || pendingSaveFile.length() == 0)
                loadCache(filename);
            else {
                // Asking for the file already in use starts no save or load and clears any queued
                // load.
                if (!filename.equals(pendingSaveFile)) {
                    // The file to load after the saving is finished
                    pendingLoadFile = filename;
                    saveCache(pendingSaveFile);
                } else
                    // Do not want to try to load a file that is going to be saved
                    pendingLoadFile = "";
            }
        }
    }

    @Override
    public IBinder onBind(Intent i) {
        // A new ServiceBinder wrapping this instance is created for each bind.
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent i) {
        // Return true if you would like to have the service's onRebind(Intent)
        // method later called when new clients bind to it.
        return true;
    }

    @Override
    public void onCreate() {

        // A null cache or the shared AudioCacheMap.EMPTY instance is replaced with a fresh map
        // before a listener is attached.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }

        // The listener goes onto the map, not into this class's listener field. A map installed
        // later by AudioCacheLoaderReceiver gets a CacheLoadListener instead.
        cache.setListener(new CacheEventListener(this));

        // Each receiver is created and registered only while its field is null. onDestroy
        // unregisters it and nulls the field again.
        if (downloaderReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null)
                registerAppReceiver(downloaderReceiver, filter);
        }

        if (saverReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null)
            {
                registerAppReceiver(saverReceiver, filter);
                // Resetting the save state here means a leftover savingFile cannot block the first
                // saveCache.
                saving = false;
                savingFile = "";
            }
        }

        if (loaderReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null)
            {
                registerAppReceiver(loaderReceiver, filter);
                // Likewise, a leftover loadingFile cannot block the first loadCache.
                loading = false;
                loadingFile = "";
            }
        }
    }

    // Registers a receiver that only gets broadcasts sent from within this app
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33 on, where it keeps the receiver from being
        // exported. Older releases take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Expects a non-null intent that carries an action, since the result is compared against
        // with equals directly.
        String action = intent.getAction();

        // START only brings the service up, so that onCreate has created the map and registered
        // the receivers.
        if (action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.START")) {
            // Starting the service is all this action does
        } else if (action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.SAVE_CACHE")) {
            String filename = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");
            // A missing or empty FILENAME falls back to the default cache file, for loads as well
            // as saves.
            if (filename == null || filename.length() == 0)
                filename = "com.mirotix.laguthapkiterlengkap.laguindia_cache.dat";
            saveCache(filename);
        } else if (action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.LOAD_CACHE")) {
            String filename = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME");
            if (filename == null || filename.length() == 0)
                filename = "com.mirotix.laguthapkiterlengkap.laguindia_cache.dat";
            loadCache(filename);
        } else if (!action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.SET_ITEM")) {
            // Reached for every action except SET_ITEM, which the enclosing test skips. Unknown
            // actions pass both checks and do nothing.
            if (action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.DOWNLOAD")) {
                String from_uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");
                // Both flags default to false when the extras are absent.
                boolean overwrite = intent.getBooleanExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.OVERWRITE", false);
                boolean auto_play = intent.getBooleanExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", false);
                download(from_uri, overwrite, auto_play);
            } else if (action.equals("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.DELETE")) {
                String from_uri = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI");
                deleteCachedFile(from_uri);
            }
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to call onStartCommand with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before cache is nulled below, because their onReceive reads
        // service.cache directly.
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }

        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            savingFile = "";
        }

        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFile = "";
        }

        // This runs after the state reset above, so a leftover savingFile cannot block it. It also
        // runs before cache is nulled, since saveCache needs the map for its intent. An empty
        // pendingSaveFile makes it do nothing.
        saveCache(pendingSaveFile);
        if (cache != null)
            cache.setListener(null);
        // From here on the forwarding methods return defaults, and download and deleteCachedFile
        // return false.
        cache = null;
    }

    // Downloads and caches the file
    public final boolean download(final String from_uri, final boolean overwrite, final boolean auto_play) {
        // Returns true when an existing copy was reused or a download was started. Returns false
        // for a null cache, an empty URI, or no network. Example: with overwrite false and the
        // entry marked downloaded but its file deleted, exists() fails, so the method falls
        // through and downloads again if the network is up.
        if (cache == null || from_uri == null || from_uri.length() <= 0)
            return false;

        String file = "";

        if (!overwrite && cache.isDownloaded(from_uri)) {
            file = cache.getLocation(from_uri);
            if (new File(file).exists()) {
                // The existing copy is reused: the status goes to READY and listeners get
                // ALREADY_IN_CACHE with the path and the caller's auto_play.
                cache.setStatus(from_uri, CacheStatus.READY);
                // Broadcast that file exists
                Intent intent = new Intent();
                intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.ALREADY_IN_CACHE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", from_uri);
                intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH", file);
                intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", auto_play);
                sendBroadcast(intent);
                return true;
            }
        }

        if (NetworkChecker.isAvailable()) {
            // The entry is QUEUED before the downloader starts. FileDownloaderReceiver later moves
            // it to DOWNLOADING, DOWNLOADED, CANCELLED or ERROR.
            cache.setStatus(from_uri, CacheStatus.QUEUED);

            // Creates the cache directory before the downloader writes into it. The mkdirs result
            // is ignored, so an existing directory does not stop the download.
            new File(cache.getDirectory()).mkdirs();
            // A fresh location is created and stored even when the entry already had one, and
            // TO_PATH is then read back from the map.
            file = cache.createLocation(from_uri);
            cache.setLocation(from_uri, file);
            Intent i = new Intent(this, FileDownloader.class);
            i.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", from_uri);
            i.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH", cache.getLocation(from_uri));
            i.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ACCEPT_HEADER", "audio/*");
            i.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", auto_play);
            // The downloader always gets OVERWRITE false. The overwrite argument only decides
            // whether an existing copy is reused above.
            i.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.OVERWRITE", false);
            ArrayList<String> bad_mimes = new ArrayList<String>();
            bad_mimes.add("text/html");
            i.putStringArrayListExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.UNACCEPTABLE_MIME_TYPES", bad_mimes);
            startService(i);
            return true;
        }
        return false;
    }

    /**
     * Returns true once a downloaded entry is accepted for deletion, not once the file is gone. An
     * existing file is handled by CacheCheckTask and its callback. A file already missing only
     * clears the downloaded flag and sets READY. Returns false for a null cache, an empty URI, no
     * network, or an entry not marked downloaded. An empty stored location still returns true and
     * changes nothing.
     */
    public final boolean deleteCachedFile(final String from_uri) {
        boolean ret = false;
        if (cache != null && from_uri != null && from_uri.length() > 0
                && NetworkChecker.isAvailable()
                && cache.isDownloaded(from_uri)) {
            ret = true;
            String f = cache.getLocation(from_uri);
            if (f != null && f.length() > 0) {
                if (new File(f).exists()) {
                    CacheCheckTask check = new CacheCheckTask(
                            new CacheCheckCallback(this, from_uri, f)
                    );
                    // execute returns at once, and this method does not wait for the check's
                    // result.
                    check.execute(f);
                } else {
                    cache.setDownloaded(from_uri, false);
                    cache.setStatus(from_uri, CacheStatus.READY);
                }
            }
        }

        return ret;
    }

    //region Broadcasts

    final void broadcastLoaded(String file) {
        // Load, save and cancel outcomes carry the name in the FILENAME extra, while the error
        // broadcasts below use FILE.
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.LOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", file);
        sendBroadcast(intent);
    }

    final void broadcastSaved(String file) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.SAVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", file);
        sendBroadcast(intent);
    }

    final void broadcastCancelled(String file) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.CANCELLED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", file);
        sendBroadcast(intent);
    }

    /**
     * Shares the ERROR action with broadcastFileError and broadcastErrorMessage. This one sends an
     * empty FILE and no ERROR_MESSAGE.
     */
    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILE", "");
        sendBroadcast(intent);
    }

    final void broadcastFileError(String file) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILE", file);
        sendBroadcast(intent);
    }

    /**
     * auto_play is passed on from the downloader's broadcast, so listeners get the flag given to
     * download().
     */
    final void broadcastDownloaded(String uri, String file, boolean auto_play) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.DOWNLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", uri);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH", file);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", auto_play);
        sendBroadcast(intent);
    }

    final void broadcastDeleted(String uri, String file) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.DELETED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", uri);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH", file);
        sendBroadcast(intent);
    }

    final void broadcastDownloading(String uri, String file) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.DOWNLOADING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", uri);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH", file);
        sendBroadcast(intent);
    }

    /**
     * The status travels as its enum name, so a receiver can restore it with CacheStatus.valueOf.
     * The URI goes in the FILE extra.
     */
    final void broadcastStatusChange(String uri, CacheStatus status) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.STATUS_CHANGE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.STATUS", status.name());
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILE", uri);
        sendBroadcast(intent);
    }

    /**
     * Unlike broadcastFileError, this one carries the message in ERROR_MESSAGE and the URI in
     * FILE.
     */
    final void broadcastErrorMessage(String uri, String error) {
        Intent intent = new Intent();
        intent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ERROR_MESSAGE", error);
        intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILE", uri);
        sendBroadcast(intent);
    }

    //endregion

    @Override
    public final CacheItem getItem(String uri) {
        // Like the other TrackInfoLoader methods below except setListener, this forwards to cache
        // while it exists. After onDestroy nulls it, these methods return neutral defaults: an
        // empty item, NONE, an empty string or false.
        if (cache != null)
            return cache.getItem(uri);
        return CacheItem.empty();
    }

    @Override
    public final void setStatus(String uri, CacheStatus status) {
        if (cache != null)
            cache.setStatus(uri, status);
    }

    @Override
    public final void setProgress(String uri, int progress) {
        if (cache != null)
            cache.setProgress(uri, progress);
    }

    @Override
    public final void setProgress(String uri, int progress, CacheStatus status) {
        if (cache != null)
            cache.setProgress(uri, progress, status);
    }

    @Override
    public final boolean contains(String fileName) {
        if (cache != null)
            return cache.contains(fileName);
        return false;
    }

    @Override
    public final CacheStatus getStatus(String uri) {
        if (cache != null)
            return cache.getStatus(uri);
        return CacheStatus.NONE;
    }

    @Override
    public final void setLocation(String uri, String location) {
        if (cache != null)
            cache.setLocation(uri, location);
    }

    @Override
    public final String getName(String from) {
        if (cache != null)
            return cache.getName(from);
        return "";
    }

    @Override
    public final String getDirectory() {
        if (cache != null)
            return cache.getDirectory();
        return "";
    }

    @Override
    public final void setDownloaded(String uri, boolean downloaded) {
        if (cache != null)
            cache.setDownloaded(uri, downloaded);
    }

    @Override
    public final String getLocation(String uri) {
        if (cache != null)
            return cache.getLocation(uri);
        return "";
    }

    @Override
    public final String createLocation(String uri) {
        if (cache != null)
            return cache.createLocation(uri);
        return "";
    }

    @Override
    public final boolean isDownloaded(String uri) {
        if (cache != null)
            return cache.isDownloaded(uri);
        return false;
    }

    @Override
    public final void setListener(CacheListener listener) {
        // Stores the listener only in this class's field. It is not handed to cache, which keeps
        // the listener attached in onCreate or by the loader receiver.
        this.listener = listener;
    }

    public final void cancelDownload(String from_uri) {
        // Only an entry in DOWNLOADING gets a CANCEL intent sent to FileDownloader. QUEUED or any
        // other status, a null cache and an empty URI change nothing. FileDownloaderReceiver sets
        // CANCELLED when a cancel broadcast comes back.
        if (cache != null && from_uri != null && from_uri.length() > 0) {
            CacheStatus status = cache.getStatus(from_uri);
            if (status == CacheStatus.QUEUED) {
                // Queued downloads are left alone
            } else if (status == CacheStatus.DOWNLOADING) {
                Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.action.CANCEL", null, getApplicationContext(), FileDownloader.class);
                intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", from_uri);
                // Cancel the download
                startService(intent);
            }
        }
    }
}
