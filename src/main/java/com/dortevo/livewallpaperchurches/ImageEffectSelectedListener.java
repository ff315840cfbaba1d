/*
 * Turns the effect spinner position into the ColorFilter constant at that ordinal and saves its
 * name through Activity_Configure.setImageEffect.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class ImageEffectSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	ImageEffectSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Index into values() by position, so the resource order must match the enum order.
		ColorFilter effect = ColorFilter.values()[position];
		activity.setImageEffect(effect.toString());
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
