/*
 * Robolectric tests that open the track info dialog (dialog id 3) for assets, remote files and
 * live streams, and check which text rows it shows and what they say. Each test launches a fresh
 * activity through AppHost. The info is opened either through context menu item 6 on a list row or
 * by setting pendingItem and calling showDialog(3), then settling the host so the fetch finishes.
 * Live stream cases check the status line, and that a status page which can't be parsed or reached
 * is remembered in lastBadHtml and not requested again. Rotation cases recreate the activity and
 * read the restored dialog.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The context menu's Track info for each kind of track, and the rules of the live stream's
 * status page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {
    /**
     * Set afresh before each test; activity must be re-read from controller after every recreate,
     * because the old instance no longer owns the dialog.
     */
    private AppHost host;
    private ActivityController<Audio138153> controller;
    private Audio138153 activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        controller = host.launch();
        activity = controller.get();
    }

    /**
     * Goes through context menu item 6 on the given playlist row, so the menu's own handling is
     * exercised too.
     */
    private void trackInfo(int row) {
        host.contextItem(activity, 6, row);
    }

    /**
     * pendingItem must be set before showDialog(3); the tests expect it to be null once the info
     * has been built.
     */
    private void trackInfo(AudioItem item) {
        activity.pendingItem = item;
        activity.showDialog(3);
        host.settle();
    }

    /**
     * Null while only a progress dialog is up or after a dismiss, so tests can assert that no info
     * is shown.
     */
    private Dialog infoDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? dialog : null;
    }

    /**
     * The id is looked up by name at runtime; a hidden row gives null, so assertNull means the row
     * is not shown, not that it is empty.
     */
    private String row(String name) {
        View view = infoDialog().findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void anAssetShowsItsInfo() {
        trackInfo(0);
        assertEquals("Morning Raga", row("title_text"));
        assertEquals("Placeholder Tone", row("artist_text"));
        assertEquals("Placeholder Tones", row("album_text"));
        assertEquals("2024", row("year_text"));
        // A file's info has no stream status.
        assertNull(row("shoutcast_text"));
        assertEquals("A short tone shipped with the app.", row("description_text"));
        assertNull(activity.pendingItem);
    }

    @Test
    public void anAssetsFetchGoesOnAfterARotation() {
        activity.pendingItem = activity.playlist.getItem(0);
        activity.showDialog(3);
        // Android restores dialog 3 before the list is loaded again.
        controller.recreate();
        activity = controller.get();
        host.settle();
        assertEquals("Morning Raga", row("title_text"));
        assertEquals("Placeholder Tone", row("artist_text"));
    }

    @Test
    public void aRemoteFileShowsItsInfo() {
        trackInfo(2);
        assertEquals("Remote Song", row("title_text"));
        assertNull(row("shoutcast_text"));
        assertNull(activity.loadTask);
    }

    @Test
    public void aLiveStreamShowsTheServersListenersAndSong() throws Exception {
        // The connection stays open while the info is fetched, so the server counts exactly one
        // listener from one address; reading first makes sure the stream has started.
        try (InputStream listener = new URL("http://localhost:8765/stream").openStream()) {
            listener.read(new byte[100]);
            trackInfo(3);
        }
        // The stream's name and its current song are joined by a blank line.
        assertEquals("Live Radio" + System.lineSeparator() + System.lineSeparator() + "morning.wav", row("title_text"));
        String status = row("shoutcast_text");
        assertTrue(status, status.startsWith(activity.getString(R.string.metadata_status_online)));
        assertTrue(status, status.contains("Listeners: 1 (1 unique)"));
        // 64 kbps follows from 8000 bytes per second of audio: 8000 × 8 / 1000.
        assertTrue(status, status.contains("Bitrate: 64 kbps"));
        // The artist, album and year rows are for files only.
        assertNull(row("artist_text"));
        assertEquals("A live radio stream.", row("description_text"));
        infoDialog().dismiss();

        // A file opened next shows its own description, not the stream's.
        trackInfo(4);
        assertEquals("List track one", row("title_text"));
        assertEquals("A list of songs loaded from the server.", row("description_text"));
    }

    @Test
    public void aStatusPageThatCantBeReadOrReachedIsSkippedNextTime() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] page = "<html><body>not a status</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String uri = "http://localhost:" + server.getAddress().getPort() + "/stream";
            AudioItem bad = new AudioItem("Bad Radio", uri, "", AudioSource.LIVE_STREAM);
            trackInfo(bad);
            // A page with no status line marks the stream's URI as bad.
            assertEquals(uri, activity.lastBadHtml);
            assertEquals("Bad Radio", row("title_text"));
            assertNull(row("shoutcast_text"));
            infoDialog().dismiss();

            trackInfo(bad);
            // Still one request: the bad URI is not fetched again, yet the dialog still opens.
            assertEquals(1, requests.get());
            assertEquals("Bad Radio", row("title_text"));
        } finally {
            server.stop(0);
        }

        // Nothing listens on port 1, so the connection fails and the URI is marked bad in the same
        // way.
        String closed = "http://localhost:1/stream";
        trackInfo(new AudioItem("Closed Radio", closed, "", AudioSource.LIVE_STREAM));
        assertEquals(closed, activity.lastBadHtml);
        assertEquals("Closed Radio", row("title_text"));
    }

    @Test
    public void cancellingTheProgressDialogStopsTheFetch() {
        activity.pendingItem = activity.playlist.getItem(3);
        activity.showDialog(3);
        // Cancelling before settle stops the fetch before it runs, so no info dialog follows.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
        assertNull(activity.loadTask);
        assertNull(activity.pendingItem);
        assertNull(infoDialog());
        assertFalse(activity.showingTrackInfo);
    }

    @Test
    public void anItemWithNoTitleSaysSoAndTheInfoSurvivesARotation() {
        // An empty title is shown as the track_has_no_title text.
        trackInfo(new AudioItem("", "http://localhost:1/stream", "Untitled radio.", AudioSource.LIVE_STREAM));
        assertEquals(activity.getString(R.string.track_has_no_title), row("title_text"));

        controller.recreate();
        activity = controller.get();
        host.settle();
        // The flag survives recreation, so the info dialog is rebuilt with the same rows.
        assertTrue(activity.showingTrackInfo);
        assertEquals(activity.getString(R.string.track_has_no_title), row("title_text"));
        assertEquals("Untitled radio.", row("description_text"));
    }
}
