/*
 * Checks two starts of Audio138153: the first builds the playlist from its sources and saves it,
 * and the second loads the saved file instead. It reads the playlist manager's broadcasts from the
 * application and keeps only those under the manager's broadcast prefix.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One test runs both launches in order, because the second relies on the file the first wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String BROADCAST = "com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.";

    /**
     * Keeps matching broadcasts in the order they were sent, with the prefix cut off, so that a
     * sequence such as PLAYLIST_NOT_LOADED, PLAYLIST_EXPANDED, PLAYLIST_SAVED can be compared
     * whole; intents without an action are skipped.
     */
    private static List<String> playlistBroadcasts(Audio138153 activity) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().startsWith(BROADCAST)) {
                actions.add(intent.getAction().substring(BROADCAST.length()));
            }
        }
        return actions;
    }

    @Test
    public void firstStartExpandsTheListAndSavesIt_secondStartLoadsTheSavedFile() throws Exception {
        AppHost host = new AppHost();
        ActivityController<Audio138153> first = host.launch();
        Audio138153 activity = first.get();

        // The remote M3U entry is replaced by the two tracks it lists.
        ListAdapter rows = activity.getListAdapter();
        assertEquals(6, rows.getCount());
        assertEquals("Morning Raga", ((AudioItem) rows.getItem(0)).getTitle());
        assertEquals("Live Radio", ((AudioItem) rows.getItem(3)).getTitle());
        assertEquals("List track one", ((AudioItem) rows.getItem(4)).getTitle());
        assertEquals("http://localhost:8765/files/list-two.wav", ((AudioItem) rows.getItem(5)).getUri());
        // The first start finds no saved file, so the list is expanded and then saved.
        assertEquals(List.of("PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), playlistBroadcasts(activity));
        assertTrue(new File(activity.getFilesDir(), "Audio138153_playlist.json").exists());
        // The first screen is torn down and its broadcasts cleared, so the next list holds only
        // the second start's broadcasts.
        first.pause().stop().destroy();
        host.settle();
        shadowOf(activity.getApplication()).clearBroadcastIntents();

        ActivityController<Audio138153> second = host.launch();
        assertEquals(6, second.get().getListAdapter().getCount());
        List<String> actions = playlistBroadcasts(second.get());
        // The saved list is loaded first and nothing is expanded, yet there are still six rows.
        assertEquals("PLAYLIST_LOADED", actions.get(0));
        assertFalse(actions.contains("PLAYLIST_EXPANDED"));
    }
}
