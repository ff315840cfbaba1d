/*
 * Passes every change of the status bar checkbox to Activity_Configure.setAdjustForStatusBar,
 * which commits the boolean at once.
 */
package com.dortevo.livewallpaperchurches;

import android.widget.CompoundButton;

final class StatusBarCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final Activity_Configure activity;

	StatusBarCheckListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton chkBox, boolean checked) {
		activity.setAdjustForStatusBar(checked);
	}
}
