package com.dortevo.livewallpaperchurches;

/**
 * Possible interval unit values
 *
 */
enum IntervalUnit {
    /**  Second */
    SECOND,

    /** Minute */
    MINUTE,

    /** Hour */
    HOUR,

    /** Day */
    DAY
}
