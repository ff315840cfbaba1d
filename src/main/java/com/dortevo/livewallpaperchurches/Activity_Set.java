package com.dortevo.livewallpaperchurches;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * Start screen with three buttons: open the live wallpaper chooser, open settings, search the
 * store.
 */
public class Activity_Set extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		((Button) findViewById(R.id.set_wallpaper)).setOnClickListener(new SetWallpaperClickListener(this));

		((Button) findViewById(R.id.setup_wallpaper)).setOnClickListener(new SetupWallpaperClickListener(this));

		((Button) findViewById(R.id.open_google_play)).setOnClickListener(new OpenStoreFromSetListener(this));
		
	}
		
}
