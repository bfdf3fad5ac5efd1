/*
 * Runnable that swaps the progress dialog for the track info dialog using an item and its fetched
 * metadata, leaving setTrackInfo to fill the fields.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

final class TrackInfoShowRunnable implements Runnable {
    final Audio138153 activity;
    final AudioItem item;
    final TrackMetadata metadata;

    TrackInfoShowRunnable(Audio138153 activity, AudioItem item, TrackMetadata metadata) {
        this.activity = activity;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // 3 is the progress dialog, 2 the track info dialog
        activity.removeDialog(3);
        // Fields are set before updateTrackInfoViews so the views show this item.
        activity.setTrackInfo(item, metadata);
        activity.updateTrackInfoViews();
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

}
