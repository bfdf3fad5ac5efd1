package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Collects tag fields one by one (each setter returns the builder) and makes a Metadata of them;
 * a field left unset or set to null reads as "".
 */
final class MetadataBuilder {
    private String title;
    private String artist;
    private String album;
    private String year;
    private String duration;
    private String genre;

    MetadataBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    MetadataBuilder setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    MetadataBuilder setAlbum(String album) {
        this.album = album;
        return this;
    }

    MetadataBuilder setYear(String year) {
        this.year = year;
        return this;
    }

    /** Duration in milliseconds, as the retriever gives it. */
    MetadataBuilder setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    MetadataBuilder setGenre(String genre) {
        this.genre = genre;
        return this;
    }

    Metadata build() {
        return new Metadata(title, artist, album, year, duration, genre);
    }
}
