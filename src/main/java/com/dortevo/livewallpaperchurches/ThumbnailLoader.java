/*
 * Decodes one slide's thumbnail off the UI thread and shows it in a list row's image view. The
 * slide is captured when the task is built, and the row is checked again when the result arrives.
 * A bitmap is kept only if the row still shows that slide. A kept bitmap is recorded both in the
 * adapter's list and in the row's holder, so it can be recycled later.
 */
package com.dortevo.livewallpaperchurches;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.File;

/**
 * Thumbnail loader
 *
 */
final class ThumbnailLoader extends AsyncTask {

    /** Adapter */
    final SlideAdapter adapter;

    /** Target image view */
    private ImageView imageView;

    /** Current slide */
    private ImageEntry slide;

    /**
     * Constructor
     *
     * @param adapter Adapter
     * @param imageView Target image view
     */
    public ThumbnailLoader(SlideAdapter adapter, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
        // The image view's tag must already hold a ViewHolder with its slide set, or this throws.
        slide = ((ViewHolder)imageView.getTag()).slide;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // 128 dp is converted to pixels for this display, for example 256 px at density 2. It is
        // used as both the width and the height bound.
        int thumbnailSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, adapter.context.getResources().getDisplayMetrics());
        return SlideAdapter.loadSampledBitmap(((ViewHolder)imageView.getTag()).assets, "slides" + File.separator + slide.name, thumbnailSize, thumbnailSize);
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap)result;
        if(bitmap != null) {
            ViewHolder holder = (ViewHolder)imageView.getTag();
            // The row may have been reused for another slide while decoding ran, so the stale
            // bitmap is freed rather than shown.
            if(holder == null || !holder.slide.equals(slide)) {
                bitmap.recycle();
                return;
            }
            // Add to visible thumbnails
            adapter.thumbnails.add(bitmap);
            imageView.setImageBitmap(bitmap);
            // A null result from a failed load skips this block and leaves the image empty.
            holder.thumbnail = bitmap;
        }
    }
}
