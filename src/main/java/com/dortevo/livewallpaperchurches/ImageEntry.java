package com.dortevo.livewallpaperchurches;

/**
 * One slide row. name is an asset file name, and text is null when no caption loaded.
 */
public final class ImageEntry {

	/** Is the image selected */
	public boolean selected;

	/** File name */
	public String name;

	/** Text */
	public String text;

}
