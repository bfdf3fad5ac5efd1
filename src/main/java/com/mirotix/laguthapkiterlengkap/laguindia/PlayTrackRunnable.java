package com.mirotix.laguthapkiterlengkap.laguindia;

final class PlayTrackRunnable
    implements Runnable
{

    PlayTrackRunnable(Audio138143 activity, AudioItem audioitem, TrackMetadata trackmetadata)
    {
        audio = activity;
        item = audioitem;
        result = trackmetadata;
    }

    @Override
    public final void run()
    {
        // Dialog 3 goes before dialog 2 opens; the flag is set first and the dialog listeners
        // clear it again.
        audio.removeDialog(3);
        Audio138143.access$3200(audio, item, result);
        Audio138143.access$4600(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        Audio138143.access$4100(audio, item.getPath());
    }

    final Audio138143 audio;
    final AudioItem item;
    final TrackMetadata result;
}
