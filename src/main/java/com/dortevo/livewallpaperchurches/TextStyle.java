/*
 * Holds a text string and its color, starting as an empty string in black, along with the
 * wallpaper service that created it.
 */
package com.dortevo.livewallpaperchurches;

import android.graphics.Color;

final class TextStyle {

	final LiveWallpaperService service;

	TextStyle(LiveWallpaperService service) {
		this.service = service;
		this.color = Color.BLACK;
		this.text = "";
	}

	/** Text color */
	int color;

	/** Text to print */
	String text;

}
