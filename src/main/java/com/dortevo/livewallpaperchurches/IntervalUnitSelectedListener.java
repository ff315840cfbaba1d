/*
 * Saves the interval unit chosen in the spinner by taking IntervalUnit.values()[position] and
 * passing its name to Activity_Configure.setSlideshowIntervalUnit.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class IntervalUnitSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	IntervalUnitSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		IntervalUnit unit = IntervalUnit.values()[position];
		activity.setSlideshowIntervalUnit(unit.toString());
	}

	/**
	 * No-op, so the last stored unit remains in effect.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
