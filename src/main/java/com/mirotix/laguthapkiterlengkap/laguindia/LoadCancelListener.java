/*
 * On dialog cancel, cancels the activity's loadTask with interruption allowed, refreshes the
 * playlist, resets track info and removes dialog 3; without a loadTask it does nothing.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class LoadCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    LoadCancelListener(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        if(audio.loadTask != null)
        {
            audio.loadTask.cancel(true);
            audio.refreshPlaylistView();
            audio.resetTrackInfo();
            audio.removeDialog(3);
        }
    }

    final Audio138153 audio;
}
