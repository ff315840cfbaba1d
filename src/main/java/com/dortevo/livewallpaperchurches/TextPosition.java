/*
 * Caption placement choices. The ordinal order must match the image_name_modes spinner items.
 */
package com.dortevo.livewallpaperchurches;

enum TextPosition {

	/** No text */
	NONE,

	TOP,

	MIDDLE,

	BOTTOM
}
