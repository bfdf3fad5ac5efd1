package com.mirotix.laguthapkiterlengkap.laguindia;

final class MetadataCallback
    implements MetadataListener
{

    MetadataCallback(Audio138143 activity, AudioItem audioitem)
    {
        audio = activity;
        item = audioitem;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata)
    {
        audio.removeDialog(3);
        Audio138143.access$5000(audio);
        audio.trackInfoTitle = item.getTitle();
        // Null metadata blanks the fields so none stays null; title and duration always come from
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
        audio.trackInfoDuration = item.getDuration();
        Audio138143.access$4600(audio);
        audio.showingTrackInfo = true;
        Audio138143.access$5300(audio);
        audio.showDialog(2);
    }

    final Audio138143 audio;
    final AudioItem item;
}
