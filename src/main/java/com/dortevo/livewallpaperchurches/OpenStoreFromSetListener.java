/*
 * Same store search as the configure screen's button, started from Activity_Set with NO_HISTORY.
 * Any exception from startActivity is caught, so the click does nothing.
 */
package com.dortevo.livewallpaperchurches;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenStoreFromSetListener implements View.OnClickListener {

	final Activity_Set set;

	OpenStoreFromSetListener(Activity_Set set) {
		this.set = set;
	}

	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:sample-studio"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			set.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
