package com.dortevo.livewallpaperchurches;

/**
 * Possible interval values
 *
 */
enum IntervalValue {
    /** 1 */
    VALUE_1,

    /** 5 */
    VALUE_5,

    /** 10 */
    VALUE_10,

    /** 15 */
    VALUE_15,

    /** 30 */
    VALUE_30
}
