package com.dortevo.livewallpaperchurches;

import android.view.View;
import android.widget.AdapterView;

final class ImageEffectSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final Activity_Configure activity;

	ImageEffectSelectedListener(Activity_Configure activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Position indexes ColorFilter.values(), so the list needs one row per constant, in
		// declaration order. An extra row throws ArrayIndexOutOfBoundsException.
		ColorFilter effect = ColorFilter.values()[position];
		activity.setImageEffect(effect.toString());
	}

	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
