/*
 * Opens a store search for a publisher through a market: URI. It adds NO_HISTORY so that the store
 * screen leaves no entry on the back stack.
 */
package com.dortevo.livewallpaperchurches;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenGooglePlayListener implements View.OnClickListener {

	final Activity_Configure activity;

	OpenGooglePlayListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:sample-studio"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// If no installed app handles the URI, startActivity throws and the catch turns the
			// click into a no-op.
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
