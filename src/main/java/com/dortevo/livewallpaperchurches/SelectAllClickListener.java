/*
 * Sets the selected flag on every ImageEntry in the list shared with Activity_ImagesList, then
 * tells that activity's adapter to redraw the rows.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;

import java.util.ArrayList;

final class SelectAllClickListener implements View.OnClickListener {

	final Activity_ImagesList activity;
	final ArrayList<ImageEntry> images;

	SelectAllClickListener(Activity_ImagesList activity, ArrayList<ImageEntry> images) {
		this.activity = activity;
		this.images = images;
	}

	public final void onClick(View v) {
		for (ImageEntry image : images) {
			image.selected = true;
		}
		// The new flags reach ImagesList.txt only when the activity pauses.
		activity.adapter.notifyDataSetChanged();
	}
}
