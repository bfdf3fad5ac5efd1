package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * The audio cache: for each track uri, where its file goes, whether it is downloaded, its status
 * and its progress. A setter on an unknown uri creates the entry.
 */
public interface TrackInfoLoader {

    /**
     * The entry of the uri, or CacheItem.empty() when the uri is unknown.
     */
    CacheItem getItem(String uri);

    void setStatus(String uri, CacheStatus status);

    void setProgress(String uri, int progress);

    void setProgress(String uri, int progress, CacheStatus status);

    boolean contains(String uri);

    CacheStatus getStatus(String uri);

    void setLocation(String uri, String location);

    /**
     * The file name the uri's download gets.
     */
    String getName(String uri);

    /**
     * The folder downloaded files go to.
     */
    String getDirectory();

    void setDownloaded(String uri, boolean downloaded);

    String getLocation(String uri);

    /**
     * A path for the uri's file in getDirectory(); it does not store it.
     */
    String createLocation(String uri);

    boolean isDownloaded(String uri);

    /**
     * The listener told of each change of an entry; null for none.
     */
    void setListener(CacheListener listener);
}
