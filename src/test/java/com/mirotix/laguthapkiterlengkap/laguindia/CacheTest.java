/*
 * Drives the audio cache through the list screen's context menu and checks the cache service, the
 * files on disk and the broadcasts. Each test builds a new AppHost, which serves the remote tracks
 * on localhost:8765, mounts shared storage and registers the service binders, and then launches
 * the screen so that the list is filled and the cache is bound. Menu choices go through
 * host.contextItem, which settles afterwards, so downloads, deletes and saves have finished by the
 * time the asserts run. The cancel test instead feeds the downloader by hand, so that it can act
 * while a transfer is still open.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The audio cache: downloads, deletes and the cache map kept across restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    /**
     * Served by the stub server. It is row 2 of the playlist, since the tests act on row 2 and
     * then check this uri.
     */
    private static final String REMOTE = "http://localhost:8765/files/remote.wav";
    /**
     * Cache broadcasts carry this prefix; cacheBroadcasts strips it, so the tests compare short
     * names such as "DOWNLOADED".
     */
    private static final String BROADCAST = "com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.broadcast.";

    private AppHost host;
    private Audio138153 activity;
    private Application app;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.launch().get();
        app = activity.getApplication();
    }

    /**
     * The host settles after the choice, so the work it queued has already run.
     */
    private void contextItem(int group, int row) {
        host.contextItem(activity, group, row);
    }

    /**
     * Collects the broadcasts in the order they were sent, since launch or since the last
     * clearBroadcastIntents, so a test can compare an exact list.
     */
    private List<String> cacheBroadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().startsWith(BROADCAST)) {
                actions.add(intent.getAction().substring(BROADCAST.length()));
            }
        }
        return actions;
    }

    /**
     * The same instance comes back until host.destroy; after that a new, empty one is created.
     */
    private AudioCacheService cache() {
        return host.service(AudioCacheService.class);
    }

    @Test
    public void aDownloadedTrackIsKeptThenDeleted() {
        // Group 11 on row 2 downloads REMOTE; settling runs the whole transfer, so the status is
        // already final.
        contextItem(11, 2);
        assertEquals(CacheStatus.DOWNLOADED, activity.cacheService.getStatus(REMOTE));
        File file = new File(activity.cacheService.getLocation(REMOTE));
        // The whole body the stub server sends for remote.wav has been written.
        assertEquals(16044, file.length());
        assertTrue(activity.isCached(REMOTE));
        assertTrue(cacheBroadcasts().contains("DOWNLOADED"));

        // Group 19 deletes the file but keeps the entry, which goes back to READY.
        contextItem(19, 2);
        assertFalse(file.exists());
        assertFalse(activity.cacheService.isDownloaded(REMOTE));
        assertEquals(CacheStatus.READY, activity.cacheService.getStatus(REMOTE));
        assertTrue(cacheBroadcasts().contains("DELETED"));
    }

    @Test
    public void aDownloadIntentWorksWithoutTheBinding() {
        // With the binding dropped, the screen has to reach the cache by intent, so the checks go
        // through the host's service instance.
        activity.cacheService = null;
        contextItem(12, 2);
        assertEquals(CacheStatus.DOWNLOADED, cache().getStatus(REMOTE));
        assertTrue(new File(cache().getLocation(REMOTE)).exists());
    }

    @Test
    public void theCacheMapComesBackAfterTheServiceIsRestarted() {
        contextItem(11, 2);
        host.destroy(AudioCacheService.class);
        // Lets the destroyed service's queued work run before the fresh, empty instance is
        // checked.
        host.settle();
        assertFalse(cache().contains(REMOTE));

        // A new screen binds the new service, which loads the saved map.
        host.launch();
        assertEquals(CacheStatus.DOWNLOADED, cache().getStatus(REMOTE));
        assertTrue(cache().isDownloaded(REMOTE));
    }

    @Test
    public void theRowsPassClearsMissingFilesStartsQueuedDownloadsAndMarksThePlayingTrack() {
        String listed = "http://localhost:8765/files/list-one.wav";
        activity.cacheService.setDownloaded(REMOTE, true);
        activity.cacheService.setStatus(listed, CacheStatus.QUEUED);
        // Playing row 2 streams REMOTE. refreshPlaylistView then runs the rows pass: the
        // downloaded flag without a file is cleared, the playing track is marked STREAMING, and
        // the queued uri's download starts and finishes on settle.
        shadowOf(activity.getListView()).performItemClick(2);
        host.settle();
        activity.refreshPlaylistView();
        host.settle();
        assertFalse(activity.cacheService.isDownloaded(REMOTE));
        assertEquals(CacheStatus.STREAMING, activity.cacheService.getStatus(REMOTE));
        assertEquals(CacheStatus.DOWNLOADED, activity.cacheService.getStatus(listed));
    }

    @Test
    public void aTrackAlreadyInTheCacheIsNotFetchedAgain() {
        contextItem(11, 2);
        // Clearing here leaves only the second request's broadcasts to compare.
        shadowOf(app).clearBroadcastIntents();
        contextItem(11, 2);
        // A repeat request fetches nothing: it sends only these two broadcasts and leaves the
        // entry READY.
        assertEquals(List.of("STATUS_CHANGE", "ALREADY_IN_CACHE"), cacheBroadcasts());
        assertEquals(CacheStatus.READY, activity.cacheService.getStatus(REMOTE));
    }

    @Test
    public void anHtmlAnswerIsRefused() {
        String page = "http://localhost:8765/page.html";
        activity.playlist.add(new AudioItem("Page", page, "", AudioSource.REMOTE_FILE));
        // The added item is the last row, at index size - 1.
        contextItem(11, activity.playlist.size() - 1);
        // The stub answers this path with a page, so the download ends in ERROR and leaves neither
        // the file nor its ".part" copy.
        assertEquals(CacheStatus.ERROR, activity.cacheService.getStatus(page));
        assertFalse(new File(activity.cacheService.getLocation(page)).exists());
        assertFalse(new File(activity.cacheService.getLocation(page) + ".part").exists());
    }

    @Test
    public void cancellingARunningDownloadStopsIt() throws Exception {
        // started fires once the first 8192 bytes are out; goOn keeps the server from sending the
        // rest until the cancel has been sent.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch goOn = new CountDownLatch(1);
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            // A length of 0 sends the body chunked, with no size known ahead.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[8192]);
                body.flush();
                started.countDown();
                goOn.await(10, TimeUnit.SECONDS);
                body.write(new byte[8192]);
            } catch (Exception e) {
                // The downloader hung up.
            }
        });
        server.start();
        try {
            String slow = "http://localhost:" + server.getAddress().getPort() + "/slow.wav";
            activity.playlist.add(new AudioItem("Slow", slow, "", AudioSource.REMOTE_FILE));
            RoboMenuItem item = new RoboMenuItem(activity.playlist.size() - 1);
            item.setGroupId(11);
            activity.onContextItemSelected(item);
            FileDownloader downloader = host.service(FileDownloader.class);
            // The intent goes to the downloader by hand, not through settle, so the test can wait
            // for the transfer to start and check it while it is still open.
            downloader.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            assertTrue(started.await(10, TimeUnit.SECONDS));
            // Runs the status updates the worker posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(CacheStatus.DOWNLOADING, activity.cacheService.getStatus(slow));

            // Group 13 on the same row cancels; its intent goes to the same downloader instance.
            item.setGroupId(13);
            activity.onContextItemSelected(item);
            downloader.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
            // Releases the server, so the blocked transfer can go on and see the cancel.
            goOn.countDown();
            // Waits until the worker's queue is empty before settling and checking.
            shadowOf((Looper) ReflectionHelpers.getField(downloader, "mServiceLooper")).idle();
            host.settle();
            assertEquals(CacheStatus.CANCELLED, activity.cacheService.getStatus(slow));
            assertFalse(new File(activity.cacheService.getLocation(slow) + ".part").exists());
        } finally {
            // Counting down again keeps the handler from waiting out its 10 seconds when an assert
            // fails; stop(0) closes the server at once.
            goOn.countDown();
            server.stop(0);
        }
    }

    @Test
    public void aLoadReplyForAnotherFileIsIgnored() {
        AudioCacheMap stranger = new AudioCacheMap();
        stranger.setDownloaded(REMOTE, true);
        // A LOADED reply that names a file other than the cache's own must be dropped.
        Intent loaded = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCacheLoader.broadcast.LOADED");
        loaded.addCategory(Intent.CATEGORY_DEFAULT);
        loaded.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FILENAME", "stranger.dat");
        loaded.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUDIO_CACHE", stranger);
        app.sendBroadcast(loaded);
        host.settle();
        assertFalse(cache().contains(REMOTE));
        // The service still waits for its own map file.
        assertEquals("Audio138153_cache.dat", cache().pendingSaveFile);
    }
}
