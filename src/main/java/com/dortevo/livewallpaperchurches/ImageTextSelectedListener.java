/*
 * Stores the caption position chosen in the spinner. Position 0 is NONE and 3 is BOTTOM, and the
 * name is saved through Activity_Configure.setImageText.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class ImageTextSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	ImageTextSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		TextPosition textPosition = TextPosition.values()[position];
		activity.setImageText(textPosition.toString());
	}

	/**
	 * Keeps the stored value as it is when nothing is selected.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
