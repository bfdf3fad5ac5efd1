/*
 * Turns a configured list of track entries into a Playlist. Setters fill the header fields and
 * modes, addTracks or setTracks append entries as {file, title, description, type}, then build()
 * walks the entries in order, adding plain tracks as items or, in AUTOMATIC mode, splicing in
 * every uri of a remote M3U list. The volatile state is shared with cancel(), which another thread
 * may call; build and expand check it between entries and lines and give back null once it is
 * CANCELLED.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Playlist from the four track arrays. With ExpandMode.AUTOMATIC each remote playlist
 * entry is fetched over HTTP and replaced by the tracks its M3U file lists. build() blocks while
 * it fetches, so it runs on a worker thread whenever the list has such an entry.
 */
public class PlaylistExpander {
    private String id;
    private String title;
    private String description = "";
    private String type = "";
    private String category = "";
    private String artwork = "";
    private String owner = "";
    private ExpandMode expandMode = ExpandMode.AUTOMATIC;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private final List<String[]> tracks = new ArrayList<String[]>();
    /**
     * Read and written across threads; PENDING until build starts, then RUNNING, and finally
     * FINISHED, FAILED or CANCELLED.
     */
    private volatile TaskState state = TaskState.PENDING;

    public PlaylistExpander(Context context) {
        this(null, "");
    }

    public PlaylistExpander(String id, String title) {
        this.id = id;
        // A null title is stored as empty; the id may stay null.
        this.title = title != null ? title : "";
    }

    PlaylistExpander setId(String id) {
        this.id = id;
        return this;
    }

    PlaylistExpander setDescription(String description) {
        this.description = description;
        return this;
    }

    PlaylistExpander setType(String type) {
        this.type = type;
        return this;
    }

    PlaylistExpander setCategory(String category) {
        this.category = category;
        return this;
    }

    PlaylistExpander setArtwork(String artwork) {
        this.artwork = artwork;
        return this;
    }

    PlaylistExpander setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    PlaylistExpander setExpandMode(ExpandMode mode) {
        this.expandMode = mode;
        return this;
    }

    PlaylistExpander setPlaylistMode(PlaylistMode mode) {
        this.playlistMode = mode;
        return this;
    }

    PlaylistExpander setRepeatMode(RepeatMode mode) {
        this.repeatMode = mode;
        return this;
    }

    PlaylistExpander setTracks(Context context, int filesResId, int titlesResId, int descriptionsResId, int typesResId) {
        Resources resources = context.getResources();
        return addTracks(resources.getStringArray(filesResId), resources.getStringArray(titlesResId),
                resources.getStringArray(descriptionsResId), resources.getStringArray(typesResId));
    }

    /**
     * The arrays are read side by side; a missing title or description is empty.
     */
    PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
        // The files array sets the count; shorter side arrays pad with empty strings, longer ones
        // are cut. With 3 files and 2 titles, the third entry gets title "".
        for (int i = 0; i < files.length; i++) {
            tracks.add(new String[]{files[i], i < titles.length ? titles[i] : "",
                    i < descriptions.length ? descriptions[i] : "", i < types.length ? types[i] : ""});
        }
        return this;
    }

    /**
     * Returns null when a remote playlist can't be fetched or the build was cancelled.
     */
    Playlist build() {
        if (state == TaskState.CANCELLED) {
            return null;
        }
        state = TaskState.RUNNING;
        Playlist playlist = new Playlist(id, title);
        playlist.description = description;
        playlist.type = type;
        playlist.category = category;
        playlist.artwork = artwork;
        playlist.owner = owner;
        for (String[] track : tracks) {
            AudioSource source = AudioSource.fromType(track[3]);
            // In any other expand mode a remote playlist entry is kept as one item of its own.
            if (source == AudioSource.REMOTE_PLAYLIST && expandMode == ExpandMode.AUTOMATIC) {
                try {
                    // The entry's title is not used; items take their titles from the M3U file,
                    // and all get the entry's description.
                    expand(playlist, track[0], track[2]);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (state != TaskState.CANCELLED) {
                        state = TaskState.FAILED;
                    }
                    // Any failed fetch drops the whole playlist, including entries already added;
                    // a cancel during the fetch stays CANCELLED rather than FAILED.
                    return null;
                }
            } else {
                playlist.add(new AudioItem(track[1], track[0], track[2], source));
            }
            // Cancellation is checked after each entry, so a cancel lands between entries or
            // between M3U lines.
            if (state == TaskState.CANCELLED) {
                return null;
            }
        }
        // Modes are set and the shuffle done once, after all items are in.
        playlist.setRepeatMode(repeatMode);
        playlist.setPlaylistMode(playlistMode);
        if (playlistMode == PlaylistMode.SHUFFLE) {
            playlist.shuffle();
        }
        state = TaskState.FINISHED;
        return playlist;
    }

    /**
     * Reads an extended M3U list: an "#EXTINF:seconds,title" line names the uri line after it.
     */
    private void expand(Playlist playlist, String uri, String description) throws IOException {
        // A malformed uri throws MalformedURLException, an IOException, so build treats it as a
        // failed fetch.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status but 200 counts as a failed fetch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String title = "";
            String line;
            // A cancel stops reading; build then returns null at its next check.
            while ((line = reader.readLine()) != null && state != TaskState.CANCELLED) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    // For "#EXTINF:215,Song A" the title is "Song A"; a line with no comma gives
                    // an empty title.
                    title = comma >= 0 ? line.substring(comma + 1).trim() : "";
                } else if (line.length() > 0 && !line.startsWith("#")) {
                    playlist.add(new AudioItem(title, line, description, AudioSource.REMOTE_FILE));
                    // The title is reset so a uri with no EXTINF line before it gets an empty
                    // title.
                    title = "";
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    void cancel() {
        state = TaskState.CANCELLED;
    }

    boolean isPending() {
        return state == TaskState.PENDING;
    }

    boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }
}
