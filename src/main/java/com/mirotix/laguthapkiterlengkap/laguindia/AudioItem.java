/*
 * Holds one playlist track: a fixed title, uri, description and source, plus artist, album and
 * year tags that setTags fills later and that are never null. It travels in intents as a
 * Parcelable that writes and reads its seven strings in the same order. AudioService uses areEqual
 * to tell whether a requested track is the one already in its player.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. An asset's uri is its file name inside the playlist's folder; every
 * other source has an http uri.
 */
public class AudioItem implements Parcelable {
    /**
     * Every call to empty() returns this one instance, so setTags on it changes what all those
     * callers see.
     */
    private static final AudioItem EMPTY = new AudioItem("", "", "", AudioSource.ASSET);

    private final String title;
    private final String uri;
    private final String description;
    private final AudioSource source;
    /**
     * The tags start as "", and setTags turns null into "", so the getters never return null.
     */
    private String artist = "";
    private String album = "";
    private String year = "";

    public AudioItem(String title, String uri, String description, AudioSource source) {
        this.title = title;
        this.uri = uri;
        this.description = description;
        this.source = source;
    }

    static AudioItem empty() {
        return EMPTY;
    }

    /**
     * Two items are equal when both are null, or when source, uri and title match.
     */
    static boolean areEqual(AudioItem a, AudioItem b) {
        if (a == null || b == null) {
            // With one side null the result is true only when both are null.
            return a == b;
        }
        // Description and tags are not compared, so the same track with different tags still
        // counts as equal and is not reloaded.
        return a.source == b.source && equal(a.uri, b.uri) && equal(a.title, b.title);
    }

    private static boolean equal(String a, String b) {
        // A null-safe equals, since the constructor does not check its strings.
        return a == null ? b == null : a.equals(b);
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getDescription() {
        return description;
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

    public AudioSource getSource() {
        return source;
    }

    boolean isAsset() {
        return source == AudioSource.ASSET;
    }

    boolean isRemote() {
        return !isAsset();
    }

    /**
     * Only whole remote files can be downloaded; a live stream never ends.
     */
    boolean isDownloadable() {
        return source == AudioSource.REMOTE_FILE;
    }

    AudioItem setTags(String artist, String album, String year) {
        this.artist = artist != null ? artist : "";
        this.album = album != null ? album : "";
        this.year = year != null ? year : "";
        // Returns this so a new item can be tagged in one expression, as createFromParcel does.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(uri);
        out.writeString(description);
        // The source goes in as its enum name; valueOf on read throws IllegalArgumentException for
        // a name AudioSource does not have.
        out.writeString(source.name());
        out.writeString(artist);
        out.writeString(album);
        out.writeString(year);
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take title, uri and
            // description in the order writeToParcel wrote them.
            AudioItem item = new AudioItem(in.readString(), in.readString(), in.readString(), AudioSource.valueOf(in.readString()));
            // The three strings left in the parcel are artist, album and year.
            return item.setTags(in.readString(), in.readString(), in.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
