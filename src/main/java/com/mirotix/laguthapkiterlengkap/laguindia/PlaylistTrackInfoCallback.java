/*
 * Track info listener bound to one audio item. A result is passed with the item to the activity's
 * showTrackMetadata, and an error's reason text is kept in lastBadHtml for levels -1 and -3.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class PlaylistTrackInfoCallback implements TrackInfoListener {
    final Audio138153 activity;
    final AudioItem item;

    PlaylistTrackInfoCallback(Audio138153 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackMetadata trackMetadata) {
        activity.showTrackMetadata(item, trackMetadata);
    }

    @Override
    public final void onError(String reason, int level) {
        String logMessage = "onError: " + level + " for: " + reason;

        // Any other level leaves lastBadHtml unchanged.
        switch (level) {
            case -1:
                activity.lastBadHtml = reason;
                break;
            case -3:
                activity.lastBadHtml = reason;
                break;
            default:
                break;
        }
    }

}
