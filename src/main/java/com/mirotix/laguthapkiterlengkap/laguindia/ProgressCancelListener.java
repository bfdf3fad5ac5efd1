/*
 * Handles cancelling the progress dialog by stopping the running load task and restoring the
 * playlist view and track info.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final Audio138153 activity;

    ProgressCancelListener(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no loadTask nothing runs, not even removeDialog(3); cancel(true) also lets the
        // task's thread be interrupted.
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.refreshPlaylistView();
            activity.resetTrackInfo();
            activity.removeDialog(3);
        }
    }

}
