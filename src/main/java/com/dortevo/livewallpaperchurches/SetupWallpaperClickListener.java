/*
 * Opens Activity_Configure from the entry screen. Unlike the chooser and store buttons, this start
 * is not wrapped in a try.
 */
package com.dortevo.livewallpaperchurches;

import android.content.Intent;
import android.view.View;

final class SetupWallpaperClickListener implements View.OnClickListener {

	final Activity_Set set;

	SetupWallpaperClickListener(Activity_Set set) {
		this.set = set;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(set, Activity_Configure.class);
		set.startActivity(intent);
	}
}
