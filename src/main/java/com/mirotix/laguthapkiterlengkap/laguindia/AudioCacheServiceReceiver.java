package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handler for broadcast messages that come from the {@code AudioCacheService}.
 */
public class AudioCacheServiceReceiver extends BroadcastReceiver {

	/**
	 * No constructor here sets this field. onReceive reads it but takes no action on any cache
	 * broadcast.
	 */
	Audio138153 activity;

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * 		android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cache broadcasts are not acted on here.
		Audio138153 activity = this.activity;
	}

}
