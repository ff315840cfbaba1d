/*
 * Passes every checked-state change of the slideshow checkbox to
 * Activity_Configure.setSlideshowEnabled. The initial setChecked in onCreate runs before this
 * listener is attached.
 */
package com.dortevo.livewallpaperchurches;

import android.widget.CompoundButton;

final class SlideshowEnableCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final Activity_Configure activity;

	SlideshowEnableCheckListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton chkBox, boolean checked) {
		activity.setSlideshowEnabled(checked);
	}
}
