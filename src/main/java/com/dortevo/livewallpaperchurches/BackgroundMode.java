package com.dortevo.livewallpaperchurches;

/**
 * Background draw mode
 *
 */
enum BackgroundMode {
    /** Black background */
    BLACK,

    /** White background */
    WHITE,

    /** Preset background */
    PRESET,

    /** Draw mirrored */
    MIRROR
}
