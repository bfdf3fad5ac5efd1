/*
 * Cache entry states: entries start at NONE, and downloads set DOWNLOADING, then DOWNLOADED,
 * CANCELLED or ERROR.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum CacheStatus {
    NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}
