package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Told by the audio cache when an entry changes.
 */
public interface CacheListener {

    /**
     * Called when the status, the downloaded flag or the progress of the uri's entry changed;
     * status is the entry's status after the change.
     */
    void onStatusChanged(String uri, CacheStatus status);
}
