package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * A live stream's status as its Shoutcast server reports it: listener counts, bitrate and the song
 * now playing.
 */
public final class TrackMetadata {
    /** The one "no status" instance; callers compare against it by reference. */
    private static final TrackMetadata EMPTY = new TrackMetadata(0, 0, 0, 0, 0, 0, "");

    private final int currentListeners;
    private final int status;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    private final int bitrate;
    private final String songTitle;

    /** Arguments in the order of the status page's fields. */
    TrackMetadata(int currentListeners, int status, int peakListeners, int maxListeners,
            int uniqueListeners, int bitrate, String songTitle) {
        this.currentListeners = currentListeners;
        this.status = status;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.songTitle = songTitle == null ? "" : songTitle;
    }

    static TrackMetadata empty() {
        return EMPTY;
    }

    /** "" when the server names no song. */
    public String getSongTitle() {
        return songTitle;
    }

    /** 1 while the stream has a source, 0 when it is down. */
    public int getStatus() {
        return status;
    }

    public int getCurrentListeners() {
        return currentListeners;
    }

    public int getUniqueListeners() {
        return uniqueListeners;
    }

    public int getPeakListeners() {
        return peakListeners;
    }

    public int getMaxListeners() {
        return maxListeners;
    }

    /** In kbit/s. */
    public int getBitrate() {
        return bitrate;
    }
}
