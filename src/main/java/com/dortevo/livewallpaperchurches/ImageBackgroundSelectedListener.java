/*
 * Maps the chosen spinner position to the BackgroundMode constant with the same ordinal and stores
 * its name through Activity_Configure.setImageBackground.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class ImageBackgroundSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	ImageBackgroundSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A position beyond the number of BackgroundMode constants throws
		// ArrayIndexOutOfBoundsException.
		BackgroundMode mode = BackgroundMode.values()[position];
		activity.setImageBackground(mode.toString());
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
