package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Tag fields of one track file. A missing field reads as "", never null.
 */
public final class Metadata {
    private static final Metadata EMPTY = new Metadata(null, null, null, null, null, null);

    private final String title;
    private final String artist;
    private final String album;
    private final String year;
    private final String duration;
    private final String genre;

    Metadata(String title, String artist, String album, String year, String duration, String genre) {
        this.title = orEmpty(title);
        this.artist = orEmpty(artist);
        this.album = orEmpty(album);
        this.year = orEmpty(year);
        this.duration = orEmpty(duration);
        this.genre = orEmpty(genre);
    }

    /** The metadata of a file whose tags could not be read: every field "". */
    static Metadata empty() {
        return EMPTY;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }
}
