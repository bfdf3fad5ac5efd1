/*
 * Removes dialog 3, fills the track fields from the fetched metadata through setTrackInfo, updates
 * the views, raises showingTrackInfo, then opens dialog 2.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class ShowTrackMetadataRunnable
    implements Runnable
{

    ShowTrackMetadataRunnable(Audio138153 activity, AudioItem audioitem, TrackMetadata trackmetadata)
    {
        audio = activity;
        item = audioitem;
        result = trackmetadata;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        audio.setTrackInfo(item, result);
        audio.updateTrackInfoViews();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }

    final Audio138153 audio;
    final AudioItem item;
    final TrackMetadata result;
}
