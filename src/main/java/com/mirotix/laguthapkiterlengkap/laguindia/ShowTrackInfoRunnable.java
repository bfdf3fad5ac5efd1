/*
 * Removes dialog 3, then shows the track info dialog (id 2) filled only from the item's title and
 * description, with artist, album, year and shoutcast blanked.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class ShowTrackInfoRunnable
    implements Runnable
{

    ShowTrackInfoRunnable(Audio138153 activity, AudioItem audioitem)
    {
        audio = activity;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        audio.resetTrackInfo();
        audio.refreshPlaylistView();
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.updateTrackInfoViews();
        // The flag is raised before the dialog opens; DialogCancelListener and
        // DialogDismissListener lower it again.
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }

    final Audio138153 audio;
    final AudioItem item;
}
