package com.dortevo.livewallpaperchurches;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

/**
 * View content (extension of list item view)
 *
 */
final class ViewHolder {

    /** Adapter */
    final SlideAdapter adapter;

    /** Thumbnail */
    public Bitmap thumbnail;

    /** Asset manager */
    public AssetManager assets;

    /** Slide info */
    public ImageEntry slide;

    /** Thumbnail loader */
    public ThumbnailLoader loader;

    /**
     * Constructor
     *
     * @param adapter Adapter
     */
    ViewHolder(SlideAdapter adapter) {
        // One holder per binding. It is stored as the tag of the row's photo view, and its
        // thumbnail is also kept in the adapter's thumbnails list while it is shown.
        this.adapter = adapter;
    }
}
