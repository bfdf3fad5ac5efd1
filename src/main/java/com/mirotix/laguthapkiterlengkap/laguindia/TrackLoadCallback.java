/*
 * Metadata listener tied to a single audio item. Once loading completes, it removes the progress
 * dialog and copies the item's title and description plus any loaded artist, album and year into
 * the activity's track info fields. It then refreshes the playlist view and shows the track info
 * dialog.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class TrackLoadCallback implements MetadataListener {
    final Audio138153 activity;
    final AudioItem item;

    TrackLoadCallback(Audio138153 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata) {
        // 3 is the progress dialog, 2 the track info dialog
        activity.removeDialog(3);
        activity.resetTrackInfo();
        activity.trackInfoTitle = item.getTitle();
        // Without metadata, artist, album and year are set to empty strings so no field is left
        // null.
        if (metadata != null) {
            activity.trackInfoArtist = metadata.getArtist();
            activity.trackInfoAlbum = metadata.getAlbum();
            activity.trackInfoYear = metadata.getYear();
        } else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        // Shoutcast text is never filled on this path.
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.updateTrackInfoViews();
        // TrackInfoOkListener or TrackInfoCancelListener sets this back to false.
        activity.showingTrackInfo = true;
        activity.refreshPlaylistView();
        activity.showDialog(2);
    }

}
