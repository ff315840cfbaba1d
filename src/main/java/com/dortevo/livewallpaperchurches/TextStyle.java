package com.dortevo.livewallpaperchurches;

final class TextStyle {

	final LiveWallpaperService service;

	TextStyle(LiveWallpaperService service) {
		this.service = service;
		// ARGB opaque black.
		this.color = 0xFF000000;
		this.text = "";
	};

	/**
	 * The byte argument is unused; this overload only reaches the constructor above.
	 */
	TextStyle(LiveWallpaperService service, byte unused) {
		this(service);
	}

	/** Text color */
	int color;

	/** Text to print */
	String text;

}
