package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * An ordered list of tracks with a current index, the play order (sequential or a shuffled
 * order) and the repeat mode. Two lists with the same id are the same list, even when they are
 * different objects.
 */
public class Playlist {
    /**
     * The assets folder that holds the shipped asset tracks.
     */
    private static final String FOLDER = "audio";
    private static final Random random = new Random();

    private final String id;
    private final String title;
    String description = "";
    String type = "";
    String category = "";
    String artwork = "";
    String owner = "";
    final List<AudioItem> items = new ArrayList<AudioItem>();
    /**
     * The play order as indexes into items; the identity order while sequential.
     */
    private final List<Integer> order = new ArrayList<Integer>();
    private int currentIndex = -1;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayerState playerState = PlayerState.Stopped;

    Playlist(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * True when the types array names a remote playlist whose file entry is set, so the list has
     * to be expanded before it can be shown.
     */
    static boolean isExpandable(Context context, int typesResId, int filesResId) {
        Resources resources = context.getResources();
        String[] types = resources.getStringArray(typesResId);
        String[] files = resources.getStringArray(filesResId);
        for (int i = 0; i < types.length && i < files.length; i++) {
            if (AudioSource.fromType(types[i]) == AudioSource.REMOTE_PLAYLIST && files[i].length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists are compared by id, and each comparison reads the current state; nothing is cached
     * that would need resetting first.
     */
    static void beforeSync() {
    }

    void add(AudioItem item) {
        items.add(item);
        order.add(order.size());
    }

    String getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    String getType() {
        return type;
    }

    String getCategory() {
        return category;
    }

    String getArtwork() {
        return artwork;
    }

    static String getFolder() {
        return FOLDER;
    }

    int size() {
        return items.size();
    }

    boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    AudioItem getItem(int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    String getItemUri(int index) {
        AudioItem item = getItem(index);
        return item != null ? item.getUri() : null;
    }

    AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int index) {
        currentIndex = index;
    }

    boolean isCurrentIndex(int index) {
        return index == currentIndex;
    }

    int indexOfItem(AudioItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (AudioItem.areEqual(items.get(i), item)) {
                return i;
            }
        }
        return -1;
    }

    int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    boolean isSameAs(Playlist other) {
        return other != null && id.equals(other.id);
    }

    boolean isIdenticalTo(Playlist other) {
        return this == other;
    }

    boolean hasSameOrderAs(Playlist other) {
        return other != null && order.equals(other.order);
    }

    PlaylistMode getPlaylistMode() {
        return playlistMode;
    }

    /**
     * Going back to sequential restores the identity order; a list that changes to SHUFFLE gets
     * a shuffled order.
     */
    void setPlaylistMode(PlaylistMode mode) {
        PlaylistMode previous = playlistMode;
        playlistMode = mode;
        if (mode == PlaylistMode.SEQUENTIAL) {
            Collections.sort(order);
        } else if (previous != mode) {
            shuffle();
        }
    }

    RepeatMode getRepeatMode() {
        return repeatMode;
    }

    void setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
    }

    PlayerState getPlayerState() {
        return playerState;
    }

    void setPlayerState(PlayerState state) {
        playerState = state;
    }

    /**
     * Makes a new random play order. The current track is moved to the front, so the tracks
     * that follow it are the ones not yet played.
     */
    void shuffle() {
        Collections.shuffle(order, random);
        if (isValidIndex(currentIndex)) {
            order.remove(Integer.valueOf(currentIndex));
            order.add(0, currentIndex);
        }
    }

    /**
     * Moves to the track after the current one in play order and returns its index, or -1 when
     * there is none. A track that ended plays again in ONE_TRACK mode. Past the last track the
     * list wraps only in ALL_TRACKS mode; otherwise the current index stays.
     */
    int next(NextReason reason) {
        if (items.isEmpty()) {
            return -1;
        }
        if (reason == NextReason.TRACK_ENDED && repeatMode == RepeatMode.ONE_TRACK && isValidIndex(currentIndex)) {
            return currentIndex;
        }
        int position = order.indexOf(currentIndex) + 1;
        if (position >= order.size()) {
            if (repeatMode != RepeatMode.ALL_TRACKS) {
                return -1;
            }
            position = 0;
        }
        currentIndex = order.get(position);
        return currentIndex;
    }

    /**
     * Moves to the track before the current one in play order, wrapping to the last one only in
     * ALL_TRACKS mode. Returns the new index, or -1 when there is none.
     */
    int previous() {
        if (items.isEmpty()) {
            return -1;
        }
        int position = order.indexOf(currentIndex) - 1;
        if (position < 0) {
            if (repeatMode != RepeatMode.ALL_TRACKS && isValidIndex(currentIndex)) {
                return -1;
            }
            position = order.size() - 1;
        }
        currentIndex = order.get(position);
        return currentIndex;
    }
}
