/*
 * Entry screen with three buttons. One opens the system live wallpaper chooser, one opens
 * Activity_Configure, and one opens a store search. Each click is handled by its own listener
 * class that holds this activity.
 */
package com.dortevo.livewallpaperchurches;

import android.app.Activity;
import android.os.Bundle;

public class Activity_Set extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		findViewById(R.id.set_wallpaper).setOnClickListener(new SetWallpaperClickListener(this));

		findViewById(R.id.setup_wallpaper).setOnClickListener(new SetupWallpaperClickListener(this));

		findViewById(R.id.open_google_play).setOnClickListener(new OpenStoreFromSetListener(this));
		
	}
		
}
