/*
 * Picks the track order; with SHUFFLE, PlaylistExpander.build shuffles the built playlist once.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum PlaylistMode {
    SEQUENTIAL, SHUFFLE
}
