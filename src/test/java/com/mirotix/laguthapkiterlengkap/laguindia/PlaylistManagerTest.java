/*
 * Exercises Audio138153_PlaylistManager through its intents and checks the broadcast each load
 * ends with, plus the status it stores. Loads go either through the application's startService,
 * settled by AppHost, or straight into onHandleIntent on a service built by Robolectric. A saved
 * file is written by PlaylistStorage and then has its timestamp rewritten, so the test sets the
 * file's age rather than the clock. A second manager class, Audio138169_PlaylistManager, is
 * checked against the same playlist-less file.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The manager's rules that the start rests on: how old a saved file may be, a missing file, a
 * file that holds no playlist, and a cancel that reaches a running job.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private static final String PREFIX = "com.mirotix.laguthapkiterlengkap.laguindia.";
    /**
     * Action and extra names are the package prefix plus a fixed tail, so a load here is the LOAD
     * action under the Audio138153 manager's prefix.
     */
    private static final String ACTION = PREFIX + "Audio138153.PlaylistManager.action.";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent load(long maxAge) {
        // An explicit intent for the manager that names the file to load and the greatest age, in
        // ms, the saved list may have.
        Intent intent = new Intent(ACTION + "LOAD", null, app, Audio138153_PlaylistManager.class);
        intent.putExtra(PREFIX + "PlaylistManager.extra.FILENAME", "list.json");
        intent.putExtra(PREFIX + "PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        return intent;
    }

    /**
     * Saves a two-track list whose file says it was written ageMillis ago.
     */
    private void saveListAged(long ageMillis) throws Exception {
        // Two asset tracks, A and B, so a successful load can be checked by item 1's title.
        Playlist list = new PlaylistExpander(app).setId("id")
                .addTracks(new String[]{"a.ogg", "b.ogg"}, new String[]{"A", "B"}, new String[]{"", ""}, new String[]{"asset", "asset"})
                .build();
        new PlaylistStorage(list).save(app, "list.json");
        File file = new File(app.getFilesDir(), "list.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Overwrites the saved timestamp with now minus ageMillis, so the file appears to be that
        // old.
        json.put("timestamp", System.currentTimeMillis() - ageMillis);
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // Reads as the broadcast's action without its prefix, then the STATUS extra, e.g.
        // "PLAYLIST_NOT_LOADED STALE"; a broadcast without that extra ends in "null".
        return last.getAction().replace(PREFIX + "Audio138153.PlaylistManager.broadcast.", "") + " "
                + last.getStringExtra(PREFIX + "PlaylistManager.extra.STATUS");
    }

    @Test
    public void loadAcceptsAFileUpToMaxAgeAndRefusesOlderOrMissingOnes() throws Exception {
        AppHost host = new AppHost();
        // No file exists yet, so the first load reports NOT_FOUND.
        app.startService(load(DAY));
        host.settle();
        assertEquals("PLAYLIST_NOT_LOADED NOT_FOUND", lastBroadcast());

        // A file 25 hours old (DAY + 3,600,000 ms) is over the 24-hour limit and is refused as
        // STALE.
        saveListAged(DAY + 3600000L);
        app.startService(load(DAY));
        host.settle();
        assertEquals("PLAYLIST_NOT_LOADED STALE", lastBroadcast());

        // Zero accepts any age.
        app.startService(load(0));
        host.settle();
        assertEquals("PLAYLIST_LOADED null", lastBroadcast());
        // The accepted load also stores FRESH and holds the list, with B at index 1.
        assertEquals(PlaylistStatus.FRESH, Audio138153_PlaylistManager.getStatus(app));
        assertEquals("B", Audio138153_PlaylistManager.getCurrentPlaylist().getItem(1).getTitle());
    }

    @Test
    public void aFileThatHoldsNoPlaylistEndsTheLoadOfEitherManagerInAnError() throws Exception {
        AppHost host = new AppHost();
        // "{}" is valid JSON with no playlist in it, so the load gets past finding the file and
        // fails on its content.
        Files.write(new File(app.getFilesDir(), "list.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        app.startService(load(DAY));
        host.settle();
        assertEquals("PLAYLIST_NOT_LOADED ERROR_LOADING", lastBroadcast());
        // An error must not leave the manager marked as loading.
        assertFalse(Audio138153_PlaylistManager.isLoading(app));

        Audio138169_PlaylistManager other = Robolectric.buildService(Audio138169_PlaylistManager.class).create().get();
        // The other manager is driven straight through onHandleIntent, with only a file name and
        // no max age.
        other.onHandleIntent(new Intent(PREFIX + "Audio138169.PlaylistManager.action.LOAD")
                .putExtra(PREFIX + "PlaylistManager.extra.FILENAME", "list.json"));
        assertEquals(PlaylistStatus.ERROR_LOADING, Audio138169_PlaylistManager.getStatus(app));
    }

    @Test
    public void cancelTurnsARunningLoadIntoACancelledLoad() throws Exception {
        saveListAged(0);
        Audio138153_PlaylistManager manager = Robolectric.buildService(Audio138153_PlaylistManager.class).create().get();
        // The cancel arrives through onStartCommand before the load is handled. The load that
        // follows must end with an ERROR broadcast carrying CANCELLED_LOADING, and that status
        // must stay stored.
        manager.onStartCommand(new Intent(ACTION + "CANCEL", null, app, Audio138153_PlaylistManager.class), 0, 1);

        manager.onHandleIntent(load(DAY));
        assertEquals("ERROR CANCELLED_LOADING", lastBroadcast());

        assertEquals(PlaylistStatus.CANCELLED_LOADING, Audio138153_PlaylistManager.getStatus(app));
    }
}
