package com.dortevo.livewallpaperchurches;

import android.view.View;

import java.util.ArrayList;

final class SelectAllClickListener implements View.OnClickListener {

	final Activity_ImagesList activity;
	final ArrayList images;

	SelectAllClickListener(Activity_ImagesList activity, ArrayList images) {
		this.activity = activity;
		this.images = images;
	}

	/**
	 * Changes only the in-memory entries. notifyDataSetChanged redraws the checks, and the file is
	 * written on pause.
	 */
	public final void onClick(View v) {
		for (Object image : images) {
			((ImageEntry) image).selected = true;
		}
		activity.adapter.notifyDataSetChanged();
	}
}
