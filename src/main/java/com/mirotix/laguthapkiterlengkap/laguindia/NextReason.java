/*
 * Why Playlist.next runs: TRACK_ENDED repeats the track in ONE_TRACK mode, while MANUAL moves on.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum NextReason {
    MANUAL, TRACK_ENDED
}
