package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * One entry of the audio cache. AudioCacheMap alone changes its fields.
 */
public class CacheItem {
    private static final CacheItem EMPTY = new CacheItem();

    String location = "";
    boolean downloaded;
    CacheStatus status = CacheStatus.NONE;
    /**
     * The playback position kept for the track.
     */
    int progress;

    /**
     * The entry of an unknown uri: no location, not downloaded, status NONE.
     */
    static CacheItem empty() {
        return EMPTY;
    }

    /**
     * True when the file has been downloaded.
     */
    boolean isCached() {
        return downloaded;
    }

    CacheStatus getStatus() {
        return status;
    }
}
