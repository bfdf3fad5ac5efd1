/*
 * Runnable that swaps the progress dialog for the track info dialog when only the audio item
 * itself is known. Title and description come from the item, while artist, album, year and
 * shoutcast text are set to empty strings.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class AssetErrorHandler implements Runnable {
    final Audio138153 activity;
    final AudioItem item;

    AssetErrorHandler(Audio138153 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // 3 is the progress dialog, 2 the track info dialog
        activity.removeDialog(3);
        activity.resetTrackInfo();
        activity.refreshPlaylistView();
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.updateTrackInfoViews();
        // Stays true until TrackInfoOkListener or TrackInfoCancelListener clears it.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

}
