/*
 * Saves a Playlist to a private JSON file, with header fields, the current index and one object
 * per item, and loads it back. One instance does one job: the no-argument constructor makes a
 * loader, the Playlist one a saver, and the saving flag picks which of isLoading and isSaving can
 * report true. load and save block on file I/O and move the shared volatile state through RUNNING
 * to FINISHED or FAILED; load checks for CANCELLED while and after reading, save never does.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes a playlist as a JSON file in the app's files dir. The file carries the time
 * it was saved, so a reader can tell how old it is.
 */
public class PlaylistStorage {
    /**
     * Set to CANCELLED from another thread to make a load or save give up its result.
     */
    volatile TaskState state = TaskState.PENDING;
    /**
     * Save time in milliseconds since the epoch; save sets it to the current time, load reads it
     * from the file.
     */
    long timestamp;
    private final boolean saving;
    /**
     * For a loader it is null until load reaches the header.
     */
    private Playlist playlist;

    public PlaylistStorage() {
        this.saving = false;
    }

    public PlaylistStorage(Playlist playlist) {
        this.saving = true;
        this.playlist = playlist;
    }

    boolean isLoading() {
        return !saving && state == TaskState.RUNNING;
    }

    boolean isSaving() {
        return saving && state == TaskState.RUNNING;
    }

    boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    boolean isFailed() {
        return state == TaskState.FAILED;
    }

    /**
     * A missing file throws FileNotFoundException; a file that is not a playlist leaves the state
     * FAILED.
     */
    void load(Context context, String filename) throws IOException {
        state = TaskState.RUNNING;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = context.openFileInput(filename);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // The loop ends at end of stream, where read returns -1, or as soon as state becomes
            // CANCELLED.
            while ((count = in.read(buffer)) > 0 && state != TaskState.CANCELLED) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        // A cancelled load stops before parsing and leaves state CANCELLED.
        if (state == TaskState.CANCELLED) {
            return;
        }
        try {
            // Every key is required: a missing one throws JSONException and the load ends FAILED.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            timestamp = json.getLong("timestamp");
            playlist = new Playlist(json.getString("id"), json.getString("title"));
            playlist.description = json.getString("description");
            playlist.type = json.getString("type");
            playlist.category = json.getString("category");
            playlist.artwork = json.getString("artwork");
            playlist.owner = json.getString("owner");
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // An unknown source name makes AudioSource.valueOf throw IllegalArgumentException,
                // caught below as FAILED.
                playlist.add(new AudioItem(item.getString("title"), item.getString("uri"), item.getString("description"),
                        AudioSource.valueOf(item.getString("source")))
                        .setTags(item.getString("artist"), item.getString("album"), item.getString("year")));
            }
            // The current index is restored only after all items are in.
            playlist.setCurrentIndex(json.getInt("currentIndex"));
            state = TaskState.FINISHED;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            state = TaskState.FAILED;
        }
    }

    Playlist getPlaylist(Context context) {
        return playlist;
    }

    void save(Context context, String filename) throws IOException {
        state = TaskState.RUNNING;
        // The timestamp is taken before the JSON is built, so it is the time of the attempt.
        timestamp = System.currentTimeMillis();
        String text;
        try {
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("id", playlist.getId());
            json.put("title", playlist.getTitle());
            json.put("description", playlist.getDescription());
            json.put("type", playlist.getType());
            json.put("category", playlist.getCategory());
            json.put("artwork", playlist.getArtwork());
            json.put("owner", playlist.owner);
            json.put("currentIndex", playlist.getCurrentIndex());
            JSONArray items = new JSONArray();
            for (int i = 0; i < playlist.size(); i++) {
                AudioItem item = playlist.getItem(i);
                items.put(new JSONObject().put("title", item.getTitle()).put("uri", item.getUri())
                        .put("description", item.getDescription()).put("source", item.getSource().name())
                        .put("artist", item.getArtist()).put("album", item.getAlbum()).put("year", item.getYear()));
            }
            json.put("items", items);
            text = json.toString();
        } catch (JSONException e) {
            state = TaskState.FAILED;
            throw new IOException(e);
        }
        // MODE_PRIVATE replaces any file of that name with the new text.
        FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        state = TaskState.FINISHED;
    }
}
