/*
 * Opens Activity_ImagesList from the configuration screen with an explicit intent. That activity
 * stores the chosen slides itself, and nothing is returned here.
 */
package com.dortevo.livewallpaperchurches;

import android.content.Intent;
import android.view.View;

final class SelectImagesClickListener implements View.OnClickListener {

	final Activity_Configure activity;

	SelectImagesClickListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, Activity_ImagesList.class);
		activity.startActivity(intent);
	}
}
