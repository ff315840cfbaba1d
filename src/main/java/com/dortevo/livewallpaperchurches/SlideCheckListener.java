package com.dortevo.livewallpaperchurches;

import android.widget.CompoundButton;

/**
 * Checkbox event listener
 *
 */
final class SlideCheckListener implements CompoundButton.OnCheckedChangeListener {

    /** Adapter */
    final SlideAdapter adapter;

    /** Current slide */
    final ImageEntry slide;

    /**
     * Constructor
     *
     * @param adapter Adapter
     * @param slide Current slide
     */
    SlideCheckListener(SlideAdapter adapter, ImageEntry slide) {
        this.adapter = adapter;
        this.slide = slide;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The check state is stored straight on the slide object shown in this row.
        slide.selected = isChecked;
    }

}
