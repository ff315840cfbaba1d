package com.dortevo.livewallpaperchurches;

/**
 * Names are stored as preferences; order must match image_padding_modes.
 */
enum PaddingMode {

	/** No padding */
	NONE,

	/** Small padding */
	SMALL,

	/** Medium padding */
	MEDIUM,

	/** Large padding */
	LARGE
}
