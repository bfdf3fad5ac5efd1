package com.mirotix.laguthapkiterlengkap.laguindia;

final class MetadataCallback
    implements MetadataListener
{

    MetadataCallback(Audio138153 activity, AudioItem audioitem)
    {
        audio = activity;
        item = audioitem;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata)
    {
        audio.removeDialog(3);
        audio.resetTrackInfo();
        audio.trackInfoTitle = item.getTitle();
        // Null metadata blanks the fields so none stays null; title and url always come from
        // the item, and the shoutcast line is always cleared.
        if(metadata != null)
        {
            audio.trackInfoArtist = metadata.getArtist();
            audio.trackInfoAlbum = metadata.getAlbum();
            audio.trackInfoYear = metadata.getYear();
        } else
        {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.updateTrackInfoViews();
        audio.showingTrackInfo = true;
        audio.refreshPlaylistView();
        audio.showDialog(2);
    }

    final Audio138153 audio;
    final AudioItem item;
}
