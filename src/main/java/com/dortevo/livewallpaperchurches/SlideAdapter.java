package com.dortevo.livewallpaperchurches;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Array adapter for slide list
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SlideAdapter extends ArrayAdapter {

    /** List view cell layout */
    private int layoutResId;

    /** Slide list */
    private List slides = new ArrayList();
    /** Thumbnails list */
    List thumbnails = new ArrayList();

    /** Assets store */
    private AssetManager assets = null;
    /** Reference to context */
    Context context;

    /**
     * Constructor
     *
     * @param context Context
     * @param slides Slide list
     */
    public SlideAdapter(Context context, List slides) {
        // The same list goes to the superclass and to the slides field, so getCount and getSlide
        // see the caller's list and any later changes to it.
        super(context, R.layout.images_list_item, slides);
        this.context = context;
        this.slides = slides;
        layoutResId = R.layout.images_list_item;
        assets = context.getAssets();
    }

    /**
     * Load and samples bitmap from the given asset file
     *
     * @param assets Asset manager
     * @param path Path of asset file
     * @param width Desired bitmap width
     * @param height Desired bitmap height
     * @return The decoded and resized bitmap or null is fails
     */
    static public Bitmap loadSampledBitmap(AssetManager assets, String path, int width, int height) {
        Bitmap bitmap = null;

        // Try to load the image
        try {

            // Create input stream
            InputStream is = assets.open(path);
            // The stream is wrapped before decoding, so both decode passes below read through
            // XorInputStream.
            XorInputStream ois = new XorInputStream(is);
            BitmapFactory.Options options;

            // Get image real dimension
            options = new BitmapFactory.Options();
            // This pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ois, null, options);
            int w = options.outWidth;
            int h = options.outHeight;

            // Scale down image
            int s = 1;
            // Halves while either half still reaches the target, so the sample size is a power of
            // two. Example: 1000x800 with a 128x128 target gives 500x400, then 250x200, then stops
            // with s = 4.
            while (w / 2 >= width || h / 2 >= height) {
                w /= 2;
                h /= 2;
                s *= 2;
            }

            // Setup options
            options = new BitmapFactory.Options();
            options.inSampleSize = s;

            // Load image
            ois.close();
            is = assets.open(path);
            ois = new XorInputStream(is);
            bitmap = BitmapFactory.decodeStream(ois, null, options);

            // Close input stream
            ois.close();

        } catch (Exception e) {}
        // Any exception while opening or decoding makes this return null.
        return bitmap;
    }

    /**
     * Returns slide at given index
     *
     * @param pos Index
     * @return Slide
     */
    public ImageEntry getSlide(int pos) {
        return (ImageEntry)(slides.get(pos));
    }

    /**
     * Clear image thumbnail
     */
    public void clearThumbnails() {
        // Recycles every thumbnail still in the list, then empties it.
        if(thumbnails != null) {
            Iterator it = thumbnails.iterator();
            while(it.hasNext()) {
                Bitmap thumbnail = (Bitmap)(it.next());
                if(thumbnail != null) {
                    thumbnail.recycle();
                }
            }
            thumbnails.clear();
        }
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object getItem(int pos) {
        return getSlide(pos);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // Get correct row
        View row = convertView;
        ImageEntry slide;

        // Create row
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResId, null);
        }
        slide = getSlide(pos);

        // Get holder
        ImageView imgView = (ImageView)row.findViewById(R.id.photo);
        // The holder lives in the photo view's tag. A recycled row still carries the previous
        // slide's holder.
        ViewHolder holder = (ViewHolder)imgView.getTag();

        // Set image to null
        imgView.setImageBitmap(null);

        // If holder is set
        if(holder != null) {

            // Cancel image loader
            if(holder.loader != null) {
                // Stops the previous load for this view.
                holder.loader.cancel(true);
                holder.loader = null;
            }

            // Recycle bitmap
            if(holder.thumbnail != null) {
                // Removed from the list before recycling, so clearThumbnails will not recycle it
                // again.
                thumbnails.remove(holder.thumbnail);
                holder.thumbnail.recycle();
                holder.thumbnail = null;
            }
        }

        // Create view holder
        holder = new ViewHolder(this);
        // The tag must be set before the loader is built, because ThumbnailLoader reads the slide
        // and the assets from this holder.
        imgView.setTag(holder);
        holder.slide = slide;
        holder.thumbnail = null;
        holder.assets = assets;
        holder.loader = new ThumbnailLoader(this, imgView);
        holder.loader.execute();

        // Set image name
        ((TextView)row.findViewById(R.id.name)).setText(slide.text);

        // Setup checkbox
        CheckBox chkSelected = (CheckBox)row.findViewById(R.id.selected);
        // The old listener is detached first. Otherwise setChecked on a reused row would write
        // this slide's state into the previous row's slide.
        chkSelected.setOnCheckedChangeListener(null);
        chkSelected.setChecked(slide.selected);
        chkSelected.setOnCheckedChangeListener(new SlideCheckListener(this, slide));
        return row;
    }
}
