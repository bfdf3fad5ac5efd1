/*
 * Drives the Audio138153 screen the way a user would and checks what the player service, the
 * playlist and the views report afterward. Each test gets a fresh activity from AppHost in
 * start(), then taps rows, clicks views or menu items, or moves the main looper's clock forward.
 * Every helper calls host.settle() after its action, so the assertions read the state left once
 * that action's work has run. Timed checks depend on how long the main looper is idled. A few
 * tests step the playlist's play order directly, without going through the UI.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Playback as a user drives it: rows, the control buttons, the seek bar and the mode boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private AppHost host;
    private Audio138153 activity;

    /**
     * Runs before every test, so each test starts from its own newly launched activity.
     */
    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.launch().get();
    }

    private void tapRow(int position) {
        // Clicks the row at this adapter position as the list's item click would, and settles
        // before the caller asserts.
        shadowOf(activity.getListView()).performItemClick(position);
        host.settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        host.settle();
    }

    private void waitFor(long millis) {
        // Moves the main looper's clock forward by millis and runs whatever falls due; this is how
        // playback time advances in these tests, e.g. waitFor(3500) after a tap moves the shown
        // time to 0:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private Object drawable(int viewId) {
        // Drawables loaded from one resource share a ConstantState, so comparing these by identity
        // tells which resource the indicator shows.
        return ((ImageView) activity.findViewById(viewId)).getDrawable().getConstantState();
    }

    private Object resource(int drawableId) {
        return activity.getResources().getDrawable(drawableId).getConstantState();
    }

    @Test
    public void aTappedRowPlaysAndTheTitleTimesSeekBarAndButtonsFollow() {
        // Row 0 is a ten-second track, so the total reads 0:10; while it plays, the pause button
        // is shown in place of play.
        tapRow(0);
        assertEquals(PlayerState.Playing, activity.audioService.getState());
        assertEquals("Morning Raga", text(R.id.track_title));
        assertEquals("0:10", text(R.id.time_total));
        assertEquals(View.VISIBLE, visibility(R.id.pause));
        assertEquals(View.GONE, visibility(R.id.play));

        // 3500 ms of playback shows as 0:03, so the shown time keeps whole seconds only; the seek
        // bar may differ from the player by up to 500 ms.
        waitFor(3500);
        assertEquals("0:03", text(R.id.time_current));
        assertEquals(activity.audioService.getPosition(), ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress(), 500);
    }

    @Test
    public void pauseBlinksTheTimeAndPlayResumesTheSameTrack() {
        tapRow(1);
        waitFor(2000);
        click(R.id.pause);
        assertEquals(PlayerState.Paused, activity.audioService.getState());
        assertEquals(View.VISIBLE, visibility(R.id.play));
        // Builds a fresh row view for position 1 to read that row's own state label.
        View row = activity.getListAdapter().getView(1, null, activity.getListView());
        assertEquals("Paused", ((TextView) row.findViewById(R.id.row_state)).getText().toString());
        // The current time blinks while paused, so its visibility half a second later must differ
        // from its visibility now.
        int before = visibility(R.id.time_current);
        waitFor(500);
        assertNotEquals(before, visibility(R.id.time_current));

        click(R.id.play);
        assertEquals(PlayerState.Playing, activity.audioService.getState());
        assertEquals("Evening Raga", text(R.id.track_title));
        assertEquals(View.VISIBLE, visibility(R.id.time_current));
        // Resumed where it paused, not from the start.
        assertEquals(2000, activity.audioService.getPosition(), 100);
    }

    @Test
    public void nextAndPreviousChangeTheTrackAndStopEndsIt() {
        tapRow(0);
        // Next from row 0 lands on index 1, and previous returns to row 0; both keep playing.
        click(R.id.next);
        assertEquals("Evening Raga", text(R.id.track_title));
        assertEquals(1, activity.playlist.getCurrentIndex());
        click(R.id.prev);
        assertEquals("Morning Raga", text(R.id.track_title));
        assertEquals(PlayerState.Playing, activity.audioService.getState());

        // Stop is a menu item, not a button; it ends playback and sets the title to the no-track
        // text.
        shadowOf(activity).clickMenuItem(R.id.stop);
        host.settle();
        assertEquals(PlayerState.Stopped, activity.audioService.getState());
        assertEquals("No track", text(R.id.track_title));
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() {
        tapRow(0);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Calls the listener as a user's drag would (fromUser true) with 6000 ms; the player must
        // seek there, and the time must then show 0:06.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6000, true);
        host.settle();
        assertEquals(6000, activity.audioService.getPosition());
        assertEquals("0:06", text(R.id.time_current));
    }

    @Test
    public void theModeBoxesCycleTheStoredModesAndTheirIndicators() {
        // Each click on the shuffle box flips between SEQUENTIAL and SHUFFLE and swaps the icon;
        // turning shuffle on also toasts.
        click(R.id.indicator_shuffle_box);
        assertEquals(PlaylistMode.SHUFFLE, activity.getPlaylistMode());
        assertSame(resource(R.drawable.ic_indicator_shuffle_on), drawable(R.id.indicator_shuffle));
        assertEquals(activity.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
        click(R.id.indicator_shuffle_box);
        assertEquals(PlaylistMode.SEQUENTIAL, activity.getPlaylistMode());
        assertSame(resource(R.drawable.ic_indicator_shuffle_off), drawable(R.id.indicator_shuffle));

        // The repeat box cycles OFF, ONE_TRACK, ALL_TRACKS, then back to OFF.
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.ONE_TRACK, activity.getRepeatMode());
        assertSame(resource(R.drawable.ic_indicator_repeat_one), drawable(R.id.indicator_repeat));
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.ALL_TRACKS, activity.getRepeatMode());
        assertSame(resource(R.drawable.ic_indicator_repeat_all), drawable(R.id.indicator_repeat));
        click(R.id.indicator_repeat_box);
        assertEquals(RepeatMode.OFF, activity.getRepeatMode());

        // The sub-menus set the same stored modes, and a new screen shows them.
        shadowOf(activity).clickMenuItem(R.id.repeat_mode_all);
        shadowOf(activity).clickMenuItem(R.id.shuffle_mode_on);
        // A second launch reads the stored modes into its own playlist, which shows the menu
        // choices were kept and not only applied to this screen.
        Audio138153 again = host.launch().get();
        assertEquals(RepeatMode.ALL_TRACKS, again.playlist.getRepeatMode());
        assertEquals(PlaylistMode.SHUFFLE, again.playlist.getPlaylistMode());
    }

    @Test
    public void aTrackThatEndsMovesOnByTheRepeatMode() {
        // Row 5 is the last row; with repeat OFF, running past its end stops the player.
        tapRow(5);
        waitFor(AppHost.TRACK_DURATION_MS + 500);
        assertEquals(PlayerState.Stopped, activity.audioService.getState());

        // One click sets ONE_TRACK, so row 1 starts over instead of moving on.
        click(R.id.indicator_repeat_box);
        tapRow(1);
        waitFor(AppHost.TRACK_DURATION_MS + 500);
        assertEquals(PlayerState.Playing, activity.audioService.getState());
        assertEquals("Evening Raga", text(R.id.track_title));

        // A second click sets ALL_TRACKS, so the end of the last row wraps to index 0.
        click(R.id.indicator_repeat_box);
        tapRow(5);
        waitFor(AppHost.TRACK_DURATION_MS + 500);
        assertEquals("Morning Raga", text(R.id.track_title));
        assertEquals(0, activity.playlist.getCurrentIndex());
    }

    @Test
    public void aShuffledListPlaysEveryTrackOnceBeforeItEnds() {
        // From no current track, size() calls of next must each return an index not returned
        // before, and one more call must return -1.
        Playlist list = activity.playlist;
        list.setPlaylistMode(PlaylistMode.SHUFFLE);
        list.shuffle();
        boolean[] played = new boolean[list.size()];
        list.setCurrentIndex(-1);
        for (int i = 0; i < list.size(); i++) {
            int index = list.next(NextReason.TRACK_ENDED);
            assertEquals(false, played[index]);
            played[index] = true;
        }
        assertEquals(-1, list.next(NextReason.TRACK_ENDED));
    }

    /**
     * The list's play order, read by stepping through it from no current track.
     */
    private int[] playOrder(Playlist list) {
        // The current index is saved and put back, so reading the order leaves the list where it
        // was.
        int current = list.getCurrentIndex();
        list.setCurrentIndex(-1);
        int[] order = new int[list.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = list.next(NextReason.MANUAL);
        }
        list.setCurrentIndex(current);
        return order;
    }

    @Test
    public void theStoredShuffleOrdersAReExpandedList() {
        // Shuffle is stored as on before the refresh, so the rebuilt list is ordered by it.
        click(R.id.indicator_shuffle_box);
        // A fixed seed, so the new order can't be the row order by chance.
        ((Random) ReflectionHelpers.getStaticField(Playlist.class, "random")).setSeed(7);
        // Refresh rebuilds the list. Its play order must then differ from plain row order, which
        // is what the sorted copy holds.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        host.settle();
        int[] order = playOrder(activity.playlist);
        int[] rows = order.clone();
        Arrays.sort(rows);
        assertEquals(PlaylistMode.SHUFFLE, activity.playlist.getPlaylistMode());
        assertNotEquals(Arrays.toString(rows), Arrays.toString(order));
    }

    @Test
    public void aTrackPickedInShuffleHeadsThePlayOrder() {
        click(R.id.indicator_shuffle_box);
        int[] order = playOrder(activity.playlist);
        // Taps the track that would play last, so the test can tell whether picking a track moves
        // it to the front of the order.
        int last = order[order.length - 1];
        tapRow(last);
        // Next plays each other track once.
        Set<Integer> played = new HashSet<>(Arrays.asList(last));
        // With the tapped track at the head, each of the other size()-1 next presses must reach a
        // new index; HashSet.add returns false on a repeat.
        for (int i = 1; i < order.length; i++) {
            click(R.id.next);
            assertTrue(played.add(activity.playlist.getCurrentIndex()));
        }
    }

    @Test
    public void aSourceThatFailsStopsAndShowsTheError() {
        // Makes setting row 2's remote file as the player's data source throw, so playback fails
        // at the start.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:8765/files/remote.wav"), new IOException("refused"));
        tapRow(2);
        // The failure leaves the player stopped, names the track in the title and offers play
        // again.
        assertEquals(PlayerState.Stopped, activity.audioService.getState());
        assertEquals("Unable to play Remote Song", text(R.id.track_title));
        assertEquals(View.VISIBLE, visibility(R.id.play));
    }
}
