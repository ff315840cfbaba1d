/*
 * Builds lookup tables that turn the ordinal of each constant of seven enums into a small positive
 * case number, so a switch can branch on map[e.ordinal()] instead of on the enum. Each array is
 * sized from values().length, so every ordinal of its enum is a valid index, and slots that no
 * assignment fills stay 0. Every assignment sits in its own try block that swallows
 * NoSuchFieldError, so a constant that cannot be resolved leaves just that slot at 0 and class
 * initialisation still finishes.
 */
package com.dortevo.livewallpaperchurches;

/**
 * Holds the enum ordinal maps used by switch statements
 */
final class EnumSwitchMaps {

    /** Padding mode */
    static final int[] paddingModeMap = new int[PaddingMode.values().length];

    /** Interval value */
    static final int[] intervalValueMap = new int[IntervalValue.values().length];

    /** Interval unit */
    static final int[] intervalUnitMap = new int[IntervalUnit.values().length];

    /** Text position */
    static final int[] textPositionMap = new int[TextPosition.values().length];

    /** Background mode */
    static final int[] backgroundModeMap = new int[BackgroundMode.values().length];

    /** Slide effect */
    static final int[] slideEffectMap = new int[SlideEffect.values().length];

    /** Color filter */
    static final int[] colorFilterMap = new int[ColorFilter.values().length];

    static {

        // Init padding mode
        try {
            // Numbers start at 1 because 0 is kept for constants with no entry.
            paddingModeMap[PaddingMode.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            paddingModeMap[PaddingMode.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            paddingModeMap[PaddingMode.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}

        // Init interval value
        try {
            // The value follows the order of the assignments, not the number in the constant name:
            // VALUE_1 gives 1 but VALUE_30 gives 5, so a switch must match on these positions.
            intervalValueMap[IntervalValue.VALUE_1.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            intervalValueMap[IntervalValue.VALUE_5.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            intervalValueMap[IntervalValue.VALUE_10.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}
        try {
            intervalValueMap[IntervalValue.VALUE_15.ordinal()] = 4;
        } catch (NoSuchFieldError err) {}
        try {
            intervalValueMap[IntervalValue.VALUE_30.ordinal()] = 5;
        } catch (NoSuchFieldError err) {}

        // Init interval unit
        try {
            // With SECOND to DAY at ordinals 0 to 3, intervalUnitMap ends up as {1, 2, 3, 4}.
            intervalUnitMap[IntervalUnit.SECOND.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            intervalUnitMap[IntervalUnit.MINUTE.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            intervalUnitMap[IntervalUnit.HOUR.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}
        try {
            intervalUnitMap[IntervalUnit.DAY.ordinal()] = 4;
        } catch (NoSuchFieldError err) {}

        // Init text position
        try {
            textPositionMap[TextPosition.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            textPositionMap[TextPosition.MIDDLE.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            textPositionMap[TextPosition.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}

        // Init background mode
        try {
            // With BLACK, WHITE, PRESET and MIRROR at ordinals 0 to 3, backgroundModeMap ends up
            // as {1, 2, 3, 4}.
            backgroundModeMap[BackgroundMode.BLACK.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            backgroundModeMap[BackgroundMode.WHITE.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            backgroundModeMap[BackgroundMode.PRESET.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}
        try {
            backgroundModeMap[BackgroundMode.MIRROR.ordinal()] = 4;
        } catch (NoSuchFieldError err) {}

        // Init color filter
        try {
            // ColorFilter.NONE gets no entry, so with ordinals NONE=0, GRAYSCALE=1, SEPIA=2 the
            // table is {0, 1, 2}, and NONE falls to the default branch of a switch.
            colorFilterMap[ColorFilter.GRAYSCALE.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            colorFilterMap[ColorFilter.SEPIA.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}

        // Init slide effect
        try {
            slideEffectMap[SlideEffect.DISSOLVE.ordinal()] = 1;
        } catch (NoSuchFieldError err) {}
        try {
            slideEffectMap[SlideEffect.SLIDE_1.ordinal()] = 2;
        } catch (NoSuchFieldError err) {}
        try {
            slideEffectMap[SlideEffect.SLIDE_2.ordinal()] = 3;
        } catch (NoSuchFieldError err) {}
        try {
            slideEffectMap[SlideEffect.FLIP.ordinal()] = 4;
        } catch (NoSuchFieldError err) {}
        try {
            slideEffectMap[SlideEffect.ROTATE.ordinal()] = 5;
        } catch (NoSuchFieldError err) {}
        try {
            // NONE is numbered last here, unlike in the color filter table where it is left at 0.
            slideEffectMap[SlideEffect.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError err) {}
    }
}
