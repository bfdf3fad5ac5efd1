package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Receives a live stream's status on the UI thread.
 */
public interface TrackInfoListener {
    /** The status read, or TrackMetadata.empty() when there is none. */
    void onTrackInfo(TrackMetadata trackMetadata);

    /** Reports why no status was read; reason is the stream uri, level a StreamLoadTask error code. */
    void onError(String reason, int level);
}
