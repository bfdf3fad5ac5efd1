/*
 * Receives track info lookups for one item. Results go to the activity's showTrackMetadata with
 * the item fixed at construction, and errors with code -3 or -1 store the string in lastBadHtml.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class TrackCallback
    implements TrackInfoListener
{

    TrackCallback(Audio138153 activity, AudioItem audioitem)
    {
        audio = activity;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackMetadata trackmetadata)
    {
        audio.showTrackMetadata(item, trackmetadata);
    }

    @Override
    public final void onError(String s, int i)
    {
        String message = (new StringBuilder("onError: ")).append(i).append(" for: ").append(s).toString();
        switch(i)
        {
        case -3:
        case -1:
            audio.lastBadHtml = s;
            break;

        // Other codes change nothing.
        default:
            break;
        }
    }

    final Audio138153 audio;
    final AudioItem item;
}
