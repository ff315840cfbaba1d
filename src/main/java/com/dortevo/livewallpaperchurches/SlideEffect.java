/*
 * Slide transition choices. Each ordinal is a spinner index, and each name is the stored
 * preference value.
 */
package com.dortevo.livewallpaperchurches;

enum SlideEffect {

	/** No effect */
	NONE,

	DISSOLVE,

	SLIDE_1,

	SLIDE_2,

	FLIP,

	ROTATE
}
