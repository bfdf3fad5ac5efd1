package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.BadParcelableException;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache as a map from track uri to CacheItem. Its methods are synchronized, since tasks
 * read and change it from background threads. It goes into a parcel and into AudioCacheSaver's
 * file as the same JSON text.
 */
public class AudioCacheMap implements TrackInfoLoader, Parcelable {
    /**
     * A shared map AudioCacheService replaces with a new one; it is compared by reference.
     */
    static final AudioCacheMap EMPTY = new AudioCacheMap();

    private final Map<String, CacheItem> items = new HashMap<String, CacheItem>();
    private CacheListener listener;

    /**
     * The uri's entry, created when the uri is unknown.
     */
    private CacheItem entry(String uri) {
        CacheItem item = items.get(uri);
        if (item == null) {
            item = new CacheItem();
            items.put(uri, item);
        }
        return item;
    }

    private void changed(String uri, CacheItem item) {
        if (listener != null)
            listener.onStatusChanged(uri, item.status);
    }

    @Override
    public synchronized CacheItem getItem(String uri) {
        CacheItem item = items.get(uri);
        return item != null ? item : CacheItem.empty();
    }

    @Override
    public synchronized void setStatus(String uri, CacheStatus status) {
        CacheItem item = entry(uri);
        if (item.status != status) {
            item.status = status;
            changed(uri, item);
        }
    }

    @Override
    public synchronized void setProgress(String uri, int progress) {
        CacheItem item = entry(uri);
        if (item.progress != progress) {
            item.progress = progress;
            changed(uri, item);
        }
    }

    @Override
    public synchronized void setProgress(String uri, int progress, CacheStatus status) {
        CacheItem item = entry(uri);
        if (item.progress != progress || item.status != status) {
            item.progress = progress;
            item.status = status;
            changed(uri, item);
        }
    }

    @Override
    public synchronized boolean contains(String uri) {
        return items.containsKey(uri);
    }

    @Override
    public synchronized CacheStatus getStatus(String uri) {
        return getItem(uri).status;
    }

    @Override
    public synchronized void setLocation(String uri, String location) {
        entry(uri).location = location;
    }

    /**
     * The uri without its scheme, each character other than a letter, a digit, '.', '-' and '_'
     * made '_', so the extension stays: http://localhost:8765/files/remote.wav gives
     * localhost_8765_files_remote.wav.
     */
    @Override
    public String getName(String uri) {
        int start = uri.indexOf("://");
        String name = start >= 0 ? uri.substring(start + 3) : uri;
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The audio folder in the app's cache folder on shared storage
     * (Android/data/&lt;package&gt;/cache/audio), which the app may write without a Context.
     */
    @Override
    public String getDirectory() {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.mirotix.laguthapkiterlengkap.laguindia/cache/audio").getPath();
    }

    @Override
    public synchronized void setDownloaded(String uri, boolean downloaded) {
        CacheItem item = entry(uri);
        if (item.downloaded != downloaded) {
            item.downloaded = downloaded;
            changed(uri, item);
        }
    }

    @Override
    public synchronized String getLocation(String uri) {
        return getItem(uri).location;
    }

    @Override
    public String createLocation(String uri) {
        return getDirectory() + "/" + getName(uri);
    }

    @Override
    public synchronized boolean isDownloaded(String uri) {
        return getItem(uri).downloaded;
    }

    @Override
    public synchronized void setListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * The entries as a JSON array with one array [uri, location, downloaded, status, progress]
     * each.
     */
    synchronized String toJson() {
        JSONArray entries = new JSONArray();
        for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
            CacheItem item = entry.getValue();
            entries.put(new JSONArray().put(entry.getKey()).put(item.location).put(item.downloaded)
                    .put(item.status.name()).put(item.progress));
        }
        return entries.toString();
    }

    /**
     * A map without listener from the text of toJson. Other text throws JSONException, or
     * IllegalArgumentException for an unknown status.
     */
    static AudioCacheMap fromJson(String text) throws JSONException {
        AudioCacheMap map = new AudioCacheMap();
        JSONArray entries = new JSONArray(text);
        for (int i = 0; i < entries.length(); i++) {
            JSONArray entry = entries.getJSONArray(i);
            CacheItem item = new CacheItem();
            item.location = entry.getString(1);
            item.downloaded = entry.getBoolean(2);
            item.status = CacheStatus.valueOf(entry.getString(3));
            item.progress = entry.getInt(4);
            map.items.put(entry.getString(0), item);
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toJson());
    }

    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
        @Override
        public AudioCacheMap createFromParcel(Parcel in) {
            try {
                return fromJson(in.readString());
            } catch (JSONException e) {
                throw new BadParcelableException(e);
            }
        }

        @Override
        public AudioCacheMap[] newArray(int size) {
            return new AudioCacheMap[size];
        }
    };
}
