package com.dortevo.livewallpaperchurches;

/**
 * Possible color filter
 *
 */
enum ColorFilter {
    /** Original color */
    NONE,

    /** Gray scale */
    GRAYSCALE,

    /** Sepia */
    SEPIA
}
