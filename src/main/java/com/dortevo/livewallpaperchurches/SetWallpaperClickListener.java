package com.dortevo.livewallpaperchurches;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

/**
 * Starts the system live wallpaper chooser through WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER.
 */
final class SetWallpaperClickListener implements View.OnClickListener {

	final Activity_Set set;

	SetWallpaperClickListener(Activity_Set set) {
		this.set = set;
	}

	public final void onClick(View v) {
		try {
			Intent intent = new Intent();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			// If no activity handles that action, the exception is caught and the click does
			// nothing.
			set.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
