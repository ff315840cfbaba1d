/*
 * Converts the effect spinner position into the SlideEffect constant at that ordinal. For example,
 * position 4 gives FLIP, and its name is stored through Activity_Configure.setSlideshowEffect.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class SlideshowEffectSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	SlideshowEffectSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		SlideEffect effect = SlideEffect.values()[position];
		activity.setSlideshowEffect(effect.toString());
	}

	/**
	 * No-op, so the last stored effect stays in place.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
