/*
 * Checks the options menu's Share, About, Refresh and Go to current track items, and the context
 * menu's Share, against the list screen launched by AppHost. Share texts are read from the intents
 * the screen starts, and dialogs are read from the latest dialog shown. The refresh tests read the
 * private refreshItem and the playlist manager's broadcasts, whose actions begin with MANAGER.
 * Settling between steps runs the playlist work, so a test can check the state both before and
 * after it.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Share, About, Refresh: the options menu's items and the context menu's Share.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    /**
     * Playlist manager broadcasts begin with this prefix followed by "broadcast."; the refresh
     * test strips both parts to get the bare names.
     */
    private static final String MANAGER = "com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.";

    private AppHost host;
    private Audio138153 activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.launch().get();
    }

    /**
     * Group 4 shares the row; the text is the EXTRA_TEXT of the activity it starts.
     */
    private String shareRow(int row) {
        host.contextItem(activity, 4, row);
        return shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Private field read by reflection; its action view is non-null only while the progress shows.
     */
    private com.actionbarsherlock.view.MenuItem refresh() {
        return ReflectionHelpers.getField(activity, "refreshItem");
    }

    @Test
    public void theShareProviderAndTheShareItemsCarryTheListeningToText() throws Exception {
        // ActionBarSherlock's share provider keeps its intent in the ActivityChooserModel for
        // share_history.xml. Before any track plays, that intent names only the app.
        Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
        Object history = ReflectionHelpers.callStaticMethod(model, "get",
                ClassParameter.from(Context.class, activity), ClassParameter.from(String.class, "share_history.xml"));
        Intent provided = ReflectionHelpers.callInstanceMethod(history, "getIntent");
        assertEquals("Listening to Lagu India", provided.getStringExtra(Intent.EXTRA_TEXT));

        // Playing row 2 makes REMOTE the current track, so the menu's Share names its title
        // followed by its uri.
        shadowOf(activity.getListView()).performItemClick(2);
        host.settle();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Listening to Remote Song http://localhost:8765/files/remote.wav", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Row 0's text has the title alone, with no uri after it.
        assertEquals("Listening to Morning Raga", shareRow(0));
    }

    @Test
    public void aSharedRowNamesWhatIsKnownOfIt() {
        List<AudioItem> items = new ArrayList<>();
        items.add(new AudioItem("", "http://localhost:8765/files/x.wav", "", AudioSource.REMOTE_FILE));
        // The empty first tag leaves only "B, 1999" in the parentheses.
        items.add(new AudioItem("A", "a.ogg", "", AudioSource.ASSET).setTags("", "B", "1999"));
        items.add(new AudioItem("C", "http://localhost:8765/stream", "", AudioSource.LIVE_STREAM).setTags("D", "", "2001"));
        for (AudioItem item : items) {
            activity.playlist.add(item);
        }
        int first = activity.playlist.size() - items.size();
        // With no title the uri alone is named, with no remote suffix.
        assertEquals("Listening to http://localhost:8765/files/x.wav", shareRow(first));
        assertEquals("Listening to A (B, 1999)", shareRow(first + 1));
        // A live stream gets its uri after the title and tags, as a remote file does; the asset
        // above gets none.
        assertEquals("Listening to C (D, 2001) http://localhost:8765/stream", shareRow(first + 2));
    }

    @Test
    public void aboutShowsTheAppsLines() {
        // The about dialog goes through AppHost.ManagedDialogs, so onPrepareDialog fills the
        // lines.
        shadowOf(activity).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About Lagu India", shadowOf(about).getTitle().toString());
        assertEquals("Version 1.0", text(about, R.id.app_version));
        assertEquals("Developed by exampledev", text(about, R.id.app_developer));
        assertEquals("Build 4.6.2/336", text(about, R.id.build_version));
        assertEquals("Copyright 2016", text(about, R.id.copyright));
    }

    @Test
    public void refreshShowsProgressWhileTheListIsExpandedAgainAndSaved() {
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The progress view shows at once, before settling runs the expansion.
        assertNotNull(refresh().getActionView());
        host.settle();
        assertNull(refresh().getActionView());
        // After settling the progress is gone and the list holds 6 rows.
        assertEquals(6, activity.getListAdapter().getCount());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction().replace(MANAGER + "broadcast.", ""));
        }
        assertTrue(actions.toString(), actions.containsAll(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED")));
        assertEquals(PlaylistStatus.SAVED, Audio138153_PlaylistManager.getStatus(activity));
    }

    @Test
    public void goToCurrentTrackSelectsThePlayingRowOrSaysThereIsNone() {
        // With nothing playing, the item only shows the no_current_track toast.
        shadowOf(activity).clickMenuItem(R.id.goto_current_track);
        assertEquals(activity.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getListView()).performItemClick(4);
        host.settle();
        // Resetting the toasts lets the last assert show that the second click shows none.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.goto_current_track);
        // The selection is posted, so the main looper must run before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, activity.getListView().getSelectedItemPosition());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedExpansionHidesTheProgress() {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        Intent error = new Intent(MANAGER + "broadcast.ERROR");
        // The extra's key has no Audio138153 in it, unlike the action's prefix.
        error.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.STATUS", PlaylistStatus.ERROR_EXPANDING.name());
        activity.sendBroadcast(error);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The ERROR broadcast alone hides the progress, with no settle needed.
        assertNull(refresh().getActionView());
    }
}
