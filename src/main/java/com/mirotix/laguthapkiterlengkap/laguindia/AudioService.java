package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the tracks of one playlist with a MediaPlayer. Clients bind to it to read its state and
 * send it the action intents below; it reports back through broadcasts, and it keeps its
 * playlist's player state in step, so the list rows can show it.
 */
public class AudioService extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Only starts the service; clients bind with it.
     */
    public static final String ACTION_START = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.START";
    /**
     * Plays the playlist track at EXTRA_TRACK_INDEX.
     */
    public static final String ACTION_PLAY = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.PLAY";
    public static final String ACTION_PAUSE = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.PAUSE";
    public static final String ACTION_STOP = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.STOP";
    public static final String ACTION_PREV = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.PREV";
    public static final String ACTION_NEXT = "com.mirotix.laguthapkiterlengkap.laguindia.audio.action.NEXT";
    private static final String EXTRA_TRACK_INDEX = "com.mirotix.laguthapkiterlengkap.laguindia.extra.TRACK_INDEX";
    private static final String BROADCAST_STATE_CHANGED = "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.STATE_CHANGED";
    private static final String BROADCAST_NOW_PLAYING_TEXT_CHANGED = "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.NOW_PLAYING_TEXT_CHANGED";
    private static final String BROADCAST_POSITION_CHANGED = "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.POSITION_CHANGED";
    private static final String BROADCAST_TRACK_CHANGED = "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.TRACK_CHANGED";
    private static final String BROADCAST_ERROR = "com.mirotix.laguthapkiterlengkap.laguindia.broadcast.ERROR";
    private static final String EXTRA_STATE = "com.mirotix.laguthapkiterlengkap.laguindia.extra.STATE";
    private static final String EXTRA_PLAYER_TYPE = "com.mirotix.laguthapkiterlengkap.laguindia.extra.PLAYER_TYPE";
    private static final String EXTRA_NOW_PLAYING_TEXT = "com.mirotix.laguthapkiterlengkap.laguindia.extra.NOW_PLAYING_TEXT";
    private static final String EXTRA_SEEK_POSITION = "com.mirotix.laguthapkiterlengkap.laguindia.extra.SEEK_POSITION";
    private static final String EXTRA_ERROR_MESSAGE = "com.mirotix.laguthapkiterlengkap.laguindia.extra.ERROR_MESSAGE";

    private MediaPlayer player;
    private PlayerState state = PlayerState.Idle;
    private Playlist playlist;
    /**
     * The track in the player, from the start of its preparing until it stops; null otherwise.
     */
    private AudioItem currentItem;
    private boolean autoPlay;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            play(intent.getIntExtra(EXTRA_TRACK_INDEX, -1));
        } else if (ACTION_PAUSE.equals(action)) {
            if (state == PlayerState.Playing) {
                player.pause();
                setState(PlayerState.Paused);
            }
        } else if (ACTION_STOP.equals(action)) {
            stop();
        } else if (ACTION_PREV.equals(action)) {
            if (playlist != null) {
                load(playlist.previous());
            }
        } else if (ACTION_NEXT.equals(action)) {
            if (playlist != null) {
                load(playlist.next(NextReason.MANUAL));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(PlayerState.Playing);
    }

    /**
     * The playlist's repeat and shuffle rules pick the next track; -1 means the list is done.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int index = playlist != null ? playlist.next(NextReason.TRACK_ENDED) : -1;
        if (index >= 0) {
            load(index);
        } else {
            stop();
        }
    }

    /**
     * Returning true keeps the player from also calling onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail();
        return true;
    }

    String getPlayAction() {
        return ACTION_PLAY;
    }

    String getPauseAction() {
        return ACTION_PAUSE;
    }

    String getStopAction() {
        return ACTION_STOP;
    }

    String getPrevAction() {
        return ACTION_PREV;
    }

    String getNextAction() {
        return ACTION_NEXT;
    }

    PlayerState getState() {
        return state;
    }

    boolean isPlaying() {
        return state == PlayerState.Playing;
    }

    boolean isPaused() {
        return state == PlayerState.Paused;
    }

    /**
     * True while nothing is loaded in the player.
     */
    boolean isIdle() {
        return state == PlayerState.Idle || state == PlayerState.Stopped;
    }

    boolean isBusy() {
        return state == PlayerState.Preparing || state == PlayerState.Playing || state == PlayerState.Paused;
    }

    /**
     * True while a prepared track is in the player, so its position and duration can be read.
     */
    boolean hasTrack() {
        return state == PlayerState.Playing || state == PlayerState.Paused;
    }

    boolean isStreaming() {
        return currentItem != null && currentItem.isRemote();
    }

    /**
     * In milliseconds; -1 when no track is loaded.
     */
    int getPosition() {
        return hasTrack() ? player.getCurrentPosition() : -1;
    }

    /**
     * In milliseconds; -1 when no track is loaded.
     */
    int getDuration() {
        return hasTrack() ? player.getDuration() : -1;
    }

    void seekTo(int position) {
        if (hasTrack()) {
            player.seekTo(position);
            Intent intent = newBroadcast(BROADCAST_POSITION_CHANGED);
            intent.putExtra(EXTRA_SEEK_POSITION, position);
            sendBroadcast(intent);
        }
    }

    AudioItem getCurrentItem() {
        return currentItem;
    }

    /**
     * The loaded track's title, or "" when nothing is loaded.
     */
    String getNowPlayingText() {
        return currentItem != null ? currentItem.getTitle() : "";
    }

    void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Makes the playlist follow the service: it gets the player state and, while a track is
     * loaded, points at that track if it holds it. With autoplay on and nothing loaded, the
     * list's current track starts instead.
     */
    void syncPlaylist() {
        if (playlist == null) {
            return;
        }
        playlist.setPlayerState(state);
        if (currentItem != null) {
            int index = playlist.indexOfItem(currentItem);
            if (index != -1) {
                playlist.setCurrentIndex(index);
            }
        } else if (autoPlay) {
            load(playlist.getCurrentIndex());
        }
    }

    void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    void setRepeatMode(RepeatMode mode) {
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
    }

    /**
     * The playlist's mode, OFF without one.
     */
    RepeatMode getRepeatMode() {
        return playlist != null ? playlist.getRepeatMode() : RepeatMode.OFF;
    }

    PlaylistMode getPlaylistMode() {
        return playlist != null ? playlist.getPlaylistMode() : PlaylistMode.SEQUENTIAL;
    }

    /**
     * The PLAY action. The track already in the player resumes when paused and is left alone
     * otherwise. An index outside the list (a list with no current track yet) starts the list
     * from its first track in play order. In SHUFFLE a picked track heads a new play order, so
     * the tracks after it are the ones not yet played.
     */
    private void play(int index) {
        if (playlist == null) {
            return;
        }
        if (!playlist.isValidIndex(index)) {
            playlist.setCurrentIndex(-1);
            index = playlist.next(NextReason.MANUAL);
        } else if (playlist.getPlaylistMode() == PlaylistMode.SHUFFLE) {
            playlist.setCurrentIndex(index);
            playlist.shuffle();
        }
        AudioItem item = playlist.getItem(index);
        if (isBusy() && AudioItem.areEqual(item, currentItem)) {
            playlist.setCurrentIndex(index);
            if (state == PlayerState.Paused) {
                player.start();
                setState(PlayerState.Playing);
            }
        } else {
            load(index);
        }
    }

    /**
     * Loads the playlist track at index into the player and prepares it; onPrepared starts it.
     * An index the list doesn't hold (-1 included) changes nothing.
     */
    private void load(int index) {
        AudioItem item = playlist.getItem(index);
        if (item == null) {
            return;
        }
        playlist.setCurrentIndex(index);
        player.reset();
        currentItem = item;
        try {
            if (item.isAsset()) {
                AssetFileDescriptor fd = getAssets().openFd(playlist.getFolder() + "/" + item.getUri());
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                player.setDataSource(item.getUri());
            }
        } catch (IOException e) {
            fail();
            return;
        }
        setState(PlayerState.Preparing);
        sendBroadcast(newBroadcast(BROADCAST_TRACK_CHANGED));
        Intent intent = newBroadcast(BROADCAST_NOW_PLAYING_TEXT_CHANGED);
        intent.putExtra(EXTRA_NOW_PLAYING_TEXT, item.getTitle());
        sendBroadcast(intent);
        player.prepareAsync();
    }

    private void stop() {
        player.reset();
        currentItem = null;
        setState(PlayerState.Stopped);
        Intent intent = newBroadcast(BROADCAST_NOW_PLAYING_TEXT_CHANGED);
        intent.putExtra(EXTRA_NOW_PLAYING_TEXT, "");
        sendBroadcast(intent);
    }

    /**
     * Stops after a track failed to load or play. The error goes out after the Stopped state, so
     * the title that the Stopped state clears ends up showing the error.
     */
    private void fail() {
        String title = currentItem != null ? currentItem.getTitle() : "";
        player.reset();
        currentItem = null;
        setState(PlayerState.Stopped);
        Intent intent = newBroadcast(BROADCAST_ERROR);
        intent.putExtra(EXTRA_ERROR_MESSAGE, getString(R.string.unable_to_play, title));
        sendBroadcast(intent);
    }

    private void setState(PlayerState newState) {
        state = newState;
        if (playlist != null) {
            playlist.setPlayerState(newState);
        }
        Intent intent = newBroadcast(BROADCAST_STATE_CHANGED);
        intent.putExtra(EXTRA_STATE, newState.name());
        intent.putExtra(EXTRA_PLAYER_TYPE, 0);
        sendBroadcast(intent);
    }

    private static Intent newBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }
}
