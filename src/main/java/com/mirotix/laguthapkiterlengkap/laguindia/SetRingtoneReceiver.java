package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handler for broadcast messages that come from the
 * {@code SetRingtoneService} service.
 */
public class SetRingtoneReceiver extends BroadcastReceiver {

	/**
	 * Set once in the constructor. The receiver lives from onStart until onStop unregisters it.
	 */
	final Audio138153 activity;

	/**
	 * Initializes this receiver.
	 *
	 * @param activity a reference to the {@code Audio138153} instance
	 */
	public SetRingtoneReceiver(Audio138153 activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * 		android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Receives the RINGTONE_SET and ERROR broadcasts registered in onStart. Neither one
		// changes the activity.
		String action = intent.getAction();
		if (!"com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.ERROR".equals(action);
		}
	}

}
