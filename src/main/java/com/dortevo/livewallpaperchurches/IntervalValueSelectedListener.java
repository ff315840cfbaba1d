/*
 * Saves the interval amount chosen in the spinner by indexing IntervalValue.values() with the
 * position and passing the constant's name to Activity_Configure.setSlideshowIntervalValue.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class IntervalValueSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	IntervalValueSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		IntervalValue value = IntervalValue.values()[position];
		activity.setSlideshowIntervalValue(value.toString());
	}

	/**
	 * No-op, so the last stored value remains.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
