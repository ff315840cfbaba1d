/*
 * Converts the padding spinner position into a PaddingMode. For example, position 2 gives MEDIUM,
 * and its name is stored through setImagePadding.
 */
package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class ImagePaddingSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	ImagePaddingSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		PaddingMode mode = PaddingMode.values()[position];
		activity.setImagePadding(mode.toString());
	}

	/**
	 * Leaves the stored padding unchanged when the selection is cleared.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
