/*
 * Runs playlist load, expand and save jobs as a queued IntentService, with each job chosen by the
 * action string of its intent. Each job records its progress under the key STATUS in a private
 * SharedPreferences file. The static getStatus, isLoading, isSaving and isExpanding helpers read
 * that value back from any ContextWrapper, and every job reports its outcome by broadcast. A
 * loaded or expanded playlist is kept in a static field, so a later EXPAND or SAVE works on
 * whatever the last successful LOAD or EXPAND left there. CANCEL is acted on in onStartCommand,
 * ahead of the queue, by flagging the instance and cancelling the live storage and expander.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio138153_PlaylistManager extends IntentService {

    /**
     * Static, so it outlives a single service instance. It stays null until handleLoad or
     * handleExpand succeeds, and the SAVE action reads it as is.
     */
    private static Playlist currentPlaylist;
    /**
     * Mirrors the last value written by setStatus. It is volatile because onDestroy and
     * broadcastError read it, and onDestroy runs on the main thread while jobs write it on the
     * worker thread.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Holds the storage task of the current or last job, so onStartCommand and onDestroy can mark
     * it cancelled from the main thread while it runs.
     */
    private volatile PlaylistStorage storage;
    /**
     * Holds the expander of the current or last expand job; handleLoad also consults its cancelled
     * state.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set by a CANCEL intent and never cleared, so every later load on this instance ends in
     * CANCELLED_LOADING and every later expand stops at its start; saves do not check it.
     */
    private volatile boolean cancelled;

    public Audio138153_PlaylistManager() {
        super("Audio138153_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Reads the persisted status rather than a field, so it reflects the last job of any instance,
     * even after the service has stopped.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts as loading here and as saving in isSaving, since an expand job may end in a
     * save.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns UNKNOWN when the key is absent, for example before any job has run. Mode 0 is
     * MODE_PRIVATE, and the file name must match the one setStatus writes. A stored name that is
     * not a PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences("com.mirotix.laguthapkiterlengkap.laguindia" + ".Audio138153." +
                "PlaylistManager", 0);
        if (preferences != null && preferences.contains("STATUS")) {
            status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // While the recorded status is SAVING, the storage is left alone so a save under way is
        // not cut short; in any other status, a storage still busy is marked cancelled.
        if (status != PlaylistStatus.SAVING) {
            if (storage != null && (storage.isLoading() || storage.isSaving())) {
                storage.state = TaskState.CANCELLED; // interrupt the playlist storage if
                // it was loading or saving
            }
        }

        // handleExpand checks isCancelled after build and then reports CANCELLED_EXPANDING instead
        // of a result.
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each branch persists its in-progress status before any work, so getStatus callers see
        // LOADING, EXPANDING or SAVING while the job runs.
        if (intent != null) {
            final String action = intent.getAction();
            if (("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                    ".action.LOAD").equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia." +
                        "PlaylistManager.extra.FILENAME");
                // The default of 24 * 3600000 ms is 86,400,000 ms, one day; a value of 0 or less
                // turns the age check off in loadPlaylist.
                final long maxAge = intent.getLongExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                        ".extra.MAX_AGE_MILLISECS", 24 * 3600000);
                handleLoad(filename, maxAge);
            } else if (("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                    ".action.EXPAND").equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Missing ids default to 0 and are passed unchanged to getStringArray in
                // handleExpand.
                final int filesResId = intent.getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia" +
                        ".PlaylistManager.extra.FILES_RES_ID", 0);
                final int titlesResId = intent.getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia" +
                        ".PlaylistManager.extra.TITLES_RES_ID", 0);
                final int descriptionsResId = intent.getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia" +
                        ".PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                final int trackTypesResId = intent.
                        getIntExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                final String filename = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia." +
                        "PlaylistManager.extra.FILENAME");
                // Both conditions must hold. A null filename passes the empty-string test, but
                // savePlaylist then rejects it and reports ERROR_SAVING.
                boolean saveAfterExpanding = !"".equals(filename) &&
                        intent.getBooleanExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                                ".extra.SAVE_AFTER_EXPANDING", false);
                handleExpand(filesResId, titlesResId, descriptionsResId, trackTypesResId,
                        filename, saveAfterExpanding);
            } else if (("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                    ".action.SAVE").equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.FILENAME");
                // Saves whatever the static field holds; if no load or expand has succeeded yet,
                // it is null and savePlaylist reports ERROR_SAVING.
                handleSave(getCurrentPlaylist(), filename);
            } else if (("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                    ".action.CANCEL").equals(action)) {
                // handled in onStartCommand()
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread before the intent is queued, so CANCEL reaches a job
        // already running on the worker. The intent is still passed to super and queued, where
        // onHandleIntent ignores it.
        if (intent != null) {
            final String action = intent.getAction();
            if (("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                    ".action.CANCEL").equals(action)) {
                // The flag is raised before the tasks are cancelled, so a job between checkpoints
                // still sees the cancel in handleLoad or handleExpand.
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }

                if (expander != null) {
                    expander.cancel();
                }

                // Stops the whole service, not just this start id, and onDestroy then repeats the
                // cancellation of the storage and expander.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns a playlist only when the file loads and is young enough. Stale, missing and failed
     * files return null with a matching status.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist playlist = null;

        storage = new PlaylistStorage();
        if (storage != null) {
            try {
                // The timestamp is taken before load, so the age is measured from when this load
                // began.
                long now = System.currentTimeMillis();
                storage.load(this, filename);
                // If the storage ends cancelled, no status is set here and null is returned. A
                // file that holds no playlist ends in ERROR_LOADING.
                if (!storage.isCancelled() && !storage.isFailed()) {
                    long age = now - storage.timestamp;
                    // For example, with maxAge 86,400,000 and a file saved 90,000,000 ms earlier,
                    // age exceeds maxAge, giving STALE and null. A negative age, meaning a
                    // timestamp in the future, is also stale unless maxAge is 0 or less.
                    if (maxAge <= 0 || (age >= 0 && age <= maxAge)) {
                        playlist = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (storage.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * A null playlist, a null or empty filename, or an IOException all fall through to the shared
     * ERROR_SAVING tail below.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            // SAVING is set again because handleExpand calls this after recording EXPANDED, so
            // readers see the save phase too.
            setStatus(PlaylistStatus.SAVING);
            storage = new PlaylistStorage(playlist);
            if (storage != null) {
                try {
                    storage.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                            ".broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                            ".extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                    // The return skips the error tail, which every failed path reaches.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The field and the preferences are written together. commit() writes synchronously, so the
     * stored status is updated before the job continues.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences preferences = getSharedPreferences("com.mirotix.laguthapkiterlengkap.laguindia" + ".Audio138153.PlaylistManager", MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Callers set the error status first, since the broadcast carries the current status. The
     * filename and playlist id extras are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent errorIntent = new Intent();
        errorIntent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                ".broadcast.ERROR");
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra" +
                ".STATUS", status.name());
        if (filename != null) {
            errorIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                    ".extra.FILENAME", filename);
        }
        if (playlistId != null) {
            errorIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                    ".extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(errorIntent);
    }

    /**
     * A null or empty filename fails at once with ERROR_LOADING, and no storage is created.
     */
    private void handleLoad(String filename, long maxAge) {
        if (filename != null && !"".equals(filename)) {
            Playlist playlist = loadPlaylist(filename, maxAge);

            // Any one of the three cancel signals turns the result into CANCELLED_LOADING, even if
            // a playlist was read. The expander check also covers one left by an earlier expand on
            // this instance.
            if (!cancelled && (storage == null || !storage.isCancelled()) && (expander == null || !expander.isCancelled())) {
                if (playlist != null) {
                    Intent loadedIntent = new Intent();
                    loadedIntent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                            ".broadcast.PLAYLIST_LOADED");
                    loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The static playlist is replaced before the broadcast, so receivers calling
                    // getCurrentPlaylist get the new one.
                    setCurrentPlaylist(playlist);
                    loadedIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager" +
                            ".extra.FILENAME", filename);
                    sendBroadcast(loadedIntent);
                } else {
                    Intent notLoadedIntent = new Intent();
                    notLoadedIntent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                            ".broadcast.PLAYLIST_NOT_LOADED");
                    notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status extra lets receivers tell STALE, NOT_FOUND and ERROR_LOADING
                    // apart.
                    notLoadedIntent.putExtra("com.mirotix" + ".laguthapkiterlengkap.laguindia." + "PlaylistManager.extra.STATUS", status.name());
                    notLoadedIntent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia." +
                            "PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(notLoadedIntent);
                }
            } else {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
            }
        } else {
            setStatus(PlaylistStatus.ERROR_LOADING);
            broadcastError(filename, null);
        }
    }

    /**
     * Builds a fuller playlist from the current playlist's id, title and other metadata plus four
     * string arrays from resources. It needs a current playlist; without one, it reports
     * ERROR_EXPANDING with no id.
     */
    private void handleExpand(int filesResId, int titlesResId, int descriptionsResId, int trackTypesResId, String filename, boolean saveAfterExpanding) {
        Playlist expandedPlaylist = null;
        Playlist unexpandedPlaylist = getCurrentPlaylist();
        if (unexpandedPlaylist != null) {
            String playlistId = unexpandedPlaylist.getId();
            // A cancel that arrived before this job started ends it here, before the expander is
            // created.
            if (cancelled) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, unexpandedPlaylist.getId());
                return;
            } else if (unexpandedPlaylist != null) {
                Resources resources = getResources();
                if (resources != null) {
                    expander = new PlaylistExpander(unexpandedPlaylist.getId(), unexpandedPlaylist
                            .getTitle());
                    if (expander != null) {
                        // getStringArray throws Resources.NotFoundException for an id that names
                        // no array, such as the default 0, and this method does not catch it.
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descriptions = resources.getStringArray(descriptionsResId);
                        String[] trackTypes = resources.getStringArray(trackTypesResId);
                        expandedPlaylist = expander
                                .setDescription(unexpandedPlaylist.getDescription())
                                .setType(unexpandedPlaylist.getType())
                                .setCategory(unexpandedPlaylist.getCategory())
                                .setArtwork(unexpandedPlaylist.getArtwork())
                                .addTracks(files, titles, descriptions, trackTypes)
                                .build();
                    }
                }
            }

            // Cancellation is checked before the result, so a playlist built after a cancel is
            // dropped.
            if (expander != null && expander.isCancelled()) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistId);
            } else if (expandedPlaylist != null) {
                setStatus(PlaylistStatus.EXPANDED);

                Intent expandedIntent = new Intent();
                expandedIntent.setAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager" +
                        ".broadcast.PLAYLIST_EXPANDED");
                expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The static playlist is replaced before the broadcast, so receivers and any
                // following SAVE see the expanded version.
                setCurrentPlaylist(expandedPlaylist);
                expandedIntent
                        .putExtra("com.mirotix" +
                                ".laguthapkiterlengkap.laguindia.PlaylistManager" + ".extra.PLAYLIST_ID", expandedPlaylist.getId());
                sendBroadcast(expandedIntent);

                // The save runs after the EXPANDED broadcast, so the status moves EXPANDED, then
                // SAVING, then SAVED or ERROR_SAVING.
                if (saveAfterExpanding) {
                    handleSave(expandedPlaylist, filename);
                }
            } else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, playlistId);
            }
        } else {
            setStatus(PlaylistStatus.ERROR_EXPANDING);
            broadcastError(null, null);
        }
    }

    private void handleSave(Playlist playlist, String filename) {
        savePlaylist(playlist, filename);
    }
}
