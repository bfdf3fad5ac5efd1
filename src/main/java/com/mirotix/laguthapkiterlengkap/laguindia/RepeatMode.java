/*
 * Repeat setting that PlaylistExpander.build copies onto each playlist it returns.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum RepeatMode {
    OFF, ONE_TRACK, ALL_TRACKS
}
