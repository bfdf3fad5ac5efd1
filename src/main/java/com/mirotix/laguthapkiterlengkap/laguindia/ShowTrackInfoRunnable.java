package com.mirotix.laguthapkiterlengkap.laguindia;

final class ShowTrackInfoRunnable
    implements Runnable
{

    ShowTrackInfoRunnable(Audio138143 activity, AudioItem audioitem)
    {
        audio = activity;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Audio138143.access$5000(audio);
        Audio138143.access$5300(audio);
        audio.trackInfoTitle = item.getTitle();
        // Fields not taken from the item are blanked so values from an earlier track never show in
        // the dialog.
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDuration = item.getDuration();
        Audio138143.access$4600(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }

    final Audio138143 audio;
    final AudioItem item;
}
