/*
 * Runs a slideshow wallpaper that decodes images from the bundled slides assets into layer bitmaps
 * the size of the drawable area, each with a background fill and an optional caption, and animates
 * the change from one layer to the next. Settings and the list of image names come from
 * loadSettings, which the constructor calls and which runs again each time the wallpaper becomes
 * visible. One Handler carries three tasks (frameTask, transitionTask and refreshTask), and the
 * static methods drawFrame, nextSlide and stepTransition each take the engine and cancel or repost
 * those tasks. nextSlide moves currentBitmap to previousBitmap, decodes the next image and resets
 * the chosen effect's step counter; stepTransition advances that counter once per FRAME_DELAY, and
 * drawFrame paints both bitmaps for the counter's current value. The surface callbacks supply the
 * sizes that decoding needs and recycle bitmaps that can no longer be shown.
 */
package com.dortevo.livewallpaperchurches;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.TypedValue;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// Live Wallpaper Service Engine
final class SlideshowEngine extends WallpaperService.Engine {
    /**
     * Owning service, used here for assets, resources, the files directory and the preferences
     * context.
     */
    final LiveWallpaperService service;

    // State
    boolean visible = true; // display state
    int surfaceWidth = 0; // surface width
    /**
     * Height of every layer bitmap: surfaceHeight, minus statusBarHeight when adjustForStatusBar
     * is set, minus paddingPx in every case. When the constructor calls loadSettings,
     * surfaceHeight is still 0, so the value is zero or negative until the first onSurfaceChanged.
     */
    int drawHeight = 0; // drawable height (reduced by padding and status bar)
    private int surfaceHeight = 0; // surface height
    int statusBarHeight = 0; // status bar height
    /**
     * Set only in loadSettings, so onSurfaceChanged subtracts the padding from the most recent
     * settings load.
     */
    private int paddingPx = 0; // padding in pixels
    private int marginTop = 0;
    private int marginBottom = 0;
    private int sampleSize = 1; // sample size for bitmap decoding
    private boolean fitToHeight = false; // image is fit to height or fit to screen
    /**
     * Controls whether refreshTask is scheduled by the constructor and by onVisibilityChanged.
     * nextSlide reschedules refreshTask without checking this flag.
     */
    private boolean slideshowEnabled = true; // slideshow is enabled
    /**
     * Read by loadSettings and onSurfaceChanged to size the layers, and by drawFrame, which then
     * draws the layer statusBarHeight pixels down.
     */
    boolean adjustForStatusBar = true; // keep image out of status bar area

    // Slideshow
    Bitmap currentBitmap = null; // current bitmap
    /**
     * At most two bitmaps are held at once. nextSlide recycles this one before moving
     * currentBitmap into it, and onSurfaceDestroyed recycles both.
     */
    Bitmap previousBitmap = null; // previous bitmap
    /**
     * May be null when the caption file is missing or cannot be parsed.
     */
    TextStyle currentCaption = null; // current caption
    /**
     * Position in imageNames. nextSlide wraps it to 0 after the last entry, and loadSettings
     * resets it to 0 when the list has become shorter.
     */
    int currentIndex = 0; // current bitmap index

    private AssetManager assets = null; // asset manager
    /**
     * Loaded once from the font asset and shared by textPaint and outlinePaint, so the outline
     * copies line up with the glyphs.
     */
    private Typeface typeface = null; // used by textPaint/outlinePaint

    // Settings
    SlideEffect effect; // dissolve | slide 1 | slide 2 | flip | rotate | none
    private IntervalUnit intervalUnit; // second | minute | hour | day
    private IntervalValue intervalValue; // 1 | 5 | 10 | 15 | 30
    /**
     * For example, DAY with VALUE_30 gives 1000 * 86400 * 30 = 2,592,000,000 ms, which is above
     * 2,147,483,647.
     */
    long intervalMillis; // interval in milliseconds (30 days pass the int range)
    private BackgroundMode background; // black | white | preset | mirror
    private TextPosition textPosition; // none | top | middle | bottom
    private PaddingMode padding; // small | medium | large
    private ColorFilter imageEffect; // grayscale | sepia
    ArrayList<String> imageNames = null;

    // Animation
    final Handler handler = new Handler();
    /**
     * All three tasks receive this engine and share the single handler. removeCallbacks on one
     * task cancels only that task's pending posts.
     */
    final Runnable frameTask = new DrawFrameTask(this);
    final Runnable refreshTask = new NextSlideTask(this);
    final Runnable transitionTask = new StepTransitionTask(this);
    int frameCount = 0; // number of frames drawn
    /**
     * During a dissolve, fadeInPaint holds 255 - alpha and fadeOutPaint holds alpha, so the two
     * always sum to 255. During a rotate, only fadeInPaint follows alpha.
     */
    int alpha = 255; // 0-255
    /**
     * FLIP_STEPS marks a finished flip or rotate, and nextSlide resets the value to 0. FLIP and
     * ROTATE share this counter.
     */
    int flipAngle = LiveWallpaperService.FLIP_STEPS; // flip/rotate step, 0 to LiveWallpaperService.FLIP_STEPS
    /**
     * SLIDE_STEPS marks a finished slide (current image at x = 0), and nextSlide resets the value
     * to 0.
     */
    int slideOffset = LiveWallpaperService.SLIDE_STEPS; // slide step, 0 to LiveWallpaperService.SLIDE_STEPS

    /**
     * Draws the finished layers without filtering or alpha change. It is used for the slides, the
     * flip, the previous image under a rotate, and the NONE effect.
     */
    Paint slidePaint;
    /**
     * Holds the grayscale or sepia filter. It is used only while composing layers in decodeBitmap,
     * so the effect is baked into the bitmap rather than applied on each frame.
     */
    private Paint imagePaint; // image effect
    Paint fadeInPaint;
    Paint fadeOutPaint;
    /**
     * Translucent black (alpha 192) laid over the mirrored copies so they read as darker than the
     * image itself.
     */
    private Paint shadowPaint; // mirror
    private Paint textPaint;
    private Paint outlinePaint;
    private Paint infoPaint;

    // Time stamp for last slide change (also creation time)
    Date lastChangeTime;

    //
    // Create a new SlideshowEngine
    //
    public SlideshowEngine(LiveWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor needs the enclosing
        // service instance, which the qualified super call supplies.
        service.super();

        // Get service reference
        this.service = service;

        // Get asset manager
        this.assets = service.getAssets();

        // Create image list
        this.imageNames = new ArrayList<String>();

        // Initialize settings
        this.loadSettings();

        // Create paint object for drawing image
        this.slidePaint = new Paint();
        this.slidePaint.setAntiAlias(false);
        this.slidePaint.setDither(false);
        this.slidePaint.setFilterBitmap(false);
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(false);
        this.imagePaint.setDither(false);
        this.imagePaint.setFilterBitmap(false);

        // Create paints for dissolve effect
        this.fadeInPaint = new Paint();
        this.fadeInPaint.setAntiAlias(false);
        this.fadeInPaint.setDither(false);
        this.fadeInPaint.setFilterBitmap(false);
        // A fade-in of 255 and a fade-out of 0 is the finished dissolve state, so frames before
        // the first transition show the current image at full strength.
        this.fadeInPaint.setAlpha(255);
        this.fadeOutPaint = new Paint();
        this.fadeOutPaint.setAntiAlias(false);
        this.fadeOutPaint.setDither(false);
        this.fadeOutPaint.setFilterBitmap(false);
        this.fadeOutPaint.setAlpha(0);

        // Create shadow paint object for mirror background mode
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(Color.argb(192, 0, 0, 0));
        this.shadowPaint.setStrokeWidth(0);
        this.shadowPaint.setAntiAlias(false);
        this.shadowPaint.setDither(false);

        // Create paint objects for drawing the text
        int textSizeSp = 22;
        // Converts 22 sp with the display's scaled density, which includes the user's font scale.
        // At a scaled density of 3.0 this gives 66 px.
        int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, service.getResources().getDisplayMetrics());
        this.typeface = Typeface.createFromAsset(service.getAssets(), "fonts/cyrillic-old.ttf");
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSizePx);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setTypeface(typeface);
        outlinePaint.setTextSize(textSizePx);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setSubpixelText(true);
        infoPaint = new Paint();
        infoPaint.setColor(Color.YELLOW);
        infoPaint.setTextSize(12);

        // Create empty caption
        this.currentCaption = new TextStyle(service);

        // Initialize lastChangeTime to class creation time
        this.lastChangeTime = Calendar.getInstance().getTime();

        // Start refresh task if slideshow is enabled
        if (this.slideshowEnabled)
            this.handler.postDelayed(this.refreshTask, this.intervalMillis);
    }

    //
    // Load and scale bitmap and create transition effects
    //
    final Bitmap decodeBitmap(String imageName, TextStyle imageText) {
        // Returns a surfaceWidth by drawHeight bitmap with the scaled image centred on its
        // background and the caption drawn on top. Any exception ends in the null at the bottom:
        // for example a missing asset, a zero or negative layer size, or a null caption when the
        // PRESET background or a text position needs it.
        Bitmap scaledBitmap = null;

        try {
            // Load simple xor encoded images
            InputStream totalInput = this.assets.open("slides" + File.separator + imageName);
            // The asset is opened twice. The first stream is used only to read the image bounds
            // (inJustDecodeBounds) and is then closed; the second stream is decoded for pixels.
            XorInputStream totalStream = new XorInputStream(totalInput);
            BitmapFactory.Options totalOptions = new BitmapFactory.Options();
            totalOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(totalStream, null, totalOptions);
            totalStream.close();

            int totalHeight = totalOptions.outHeight;
            int totalWidth = totalOptions.outWidth;
            int inSampleSize = 1;

            // Finds the largest power of two that still leaves the decoded image at least as wide
            // as the surface or at least as tall as drawHeight. For a 4000x3000 image on a
            // 1080x1700 area, halving once gives 2000x1500 (not both smaller), so the factor
            // becomes 2. Halving again gives 1000x750, both smaller, so the loop stops at 2. An
            // image already smaller than the area keeps 1.
            while (true) {
                totalWidth /= 2;
                totalHeight /= 2;
                if (totalWidth < this.surfaceWidth && totalHeight < this.drawHeight)
                    break;
                inSampleSize *= 2;
            }

            // Store sample size
            this.sampleSize = inSampleSize;

            // Decode with inSampleSize
            InputStream sampleInput = this.assets.open("slides" + File.separator + imageName);
            XorInputStream sampleStream = new XorInputStream(sampleInput);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // The decoder reduces each dimension by this factor, so the example decodes at
            // 2000x1500 and uses a quarter of the memory of a full decode.
            sampleOptions.inSampleSize = inSampleSize;
            Bitmap sampleBitmap = BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
            sampleStream.close();

            // Scale bitmap to fit to height or fit to screen
            float bmpScale = 1.0f;
            if (this.fitToHeight) {
                // Fit bitmap to height
                bmpScale = 1.0f * this.drawHeight / sampleBitmap.getHeight();
            } else {
                // Fit bitmap to screen
                float widthScale = 1.0f * this.surfaceWidth / sampleBitmap.getWidth();
                float heightScale = 1.0f * this.drawHeight / sampleBitmap.getHeight();
                // Taking the smaller ratio keeps the whole image visible. For the 2000x1500 sample
                // on 1080x1700, the ratios are 0.54 and 1.133, so 0.54 is used and the image
                // becomes 1080x810.
                bmpScale = widthScale < heightScale ? widthScale : heightScale;
            }

            // Use a new matrix to scale the sample bitmap
            Matrix matrix = new Matrix();
            matrix.postScale(bmpScale, bmpScale);
            // Bitmap.createBitmap can return the source bitmap itself when no transform is needed,
            // which is why the identity check comes before recycling.
            scaledBitmap = Bitmap.createBitmap(sampleBitmap, 0, 0, sampleBitmap.getWidth(), sampleBitmap.getHeight(), matrix, true);

            // Recycle the sample bitmap
            if (scaledBitmap != sampleBitmap) {
                sampleBitmap.recycle();
            }

            // Set the selected image effect
            switch (this.imageEffect) {
                // The filter set on imagePaint applies to every drawBitmap into this layer, the
                // mirrored copies included. The default branch clears a filter left over from an
                // earlier image.
                case GRAYSCALE:
                    ColorMatrix grayMatrix = new ColorMatrix();
                    grayMatrix.setSaturation(0);
                    ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(grayMatrix);
                    this.imagePaint.setColorFilter(grayFilter);
                    break;
                case SEPIA:
                    ColorMatrix sepiaMatrix = new ColorMatrix();
                    // Each of the first three rows mixes red, green and blue into one output
                    // channel. The fourth row passes alpha through unchanged.
                    sepiaMatrix.set(new float[]{
                            0.393f, 0.769f, 0.189f, 0, 0,
                            0.349f, 0.686f, 0.168f, 0, 0,
                            0.272f, 0.534f, 0.131f, 0, 0,
                            0, 0, 0, 1, 0,
                            0, 0, 0, 0, 1
                    });
                    ColorMatrixColorFilter sepiaFilter = new ColorMatrixColorFilter(sepiaMatrix);
                    this.imagePaint.setColorFilter(sepiaFilter);
                    break;
                default:
                    this.imagePaint.setColorFilter(null);
                    break;
            }

            // Now copy the scaled bitmap on a surface sized bitmap (to support background)
            int left = (int) ((this.surfaceWidth - scaledBitmap.getWidth()) / 2.0f);
            int top = (int) ((this.drawHeight - scaledBitmap.getHeight()) / 2.0f);
            // The layer is the full drawable area, so drawFrame can place it at x 0 with no
            // further centring.
            Bitmap layerBitmap = Bitmap.createBitmap(this.surfaceWidth, this.drawHeight, scaledBitmap.getConfig());
            Canvas layerCanvas = new Canvas(layerBitmap);

            // Draw bitmap background
            switch (this.background) {
                case BLACK:
                    layerCanvas.drawColor(Color.BLACK);
                    break;
                case WHITE:
                    layerCanvas.drawColor(Color.WHITE);
                    break;
                case PRESET:
                    layerCanvas.drawColor(imageText.color);
                    break;
                case MIRROR:
                    // A scale of -1 maps x to -x. Translating by 2w + left puts a reversed copy
                    // across [left + w, left + 2w], to the right of the image. Translating by left
                    // puts one across [left - w, left], to the left. Each copy shows the image's
                    // nearest edge reversed, and the two side strips are then darkened.
                    if (left > 0) {
                        matrix.reset();
                        matrix.setScale(-1.0f, 1.0f);
                        matrix.postTranslate(scaledBitmap.getWidth() * 2 + left, top);
                        layerCanvas.drawBitmap(scaledBitmap, matrix, this.imagePaint);
                        matrix.reset();
                        matrix.setScale(-1.0f, 1.0f);
                        matrix.postTranslate(left, top);
                        layerCanvas.drawBitmap(scaledBitmap, matrix, this.imagePaint);
                        layerCanvas.drawRect(new Rect(0, 0, left, this.drawHeight), this.shadowPaint);
                        layerCanvas.drawRect(new Rect(left + scaledBitmap.getWidth(), 0, this.surfaceWidth, this.drawHeight), this.shadowPaint);
                    }
                    // Same approach on the y axis: reversed copies go above and below the image,
                    // and the top and bottom bands are darkened. In the running example each band
                    // is 445 pixels tall.
                    if (top > 0) {
                        matrix.reset();
                        matrix.setScale(1.0f, -1.0f);
                        matrix.postTranslate(left, scaledBitmap.getHeight() * 2 + top);
                        layerCanvas.drawBitmap(scaledBitmap, matrix, this.imagePaint);
                        matrix.reset();
                        matrix.setScale(1.0f, -1.0f);
                        matrix.postTranslate(left, top);
                        layerCanvas.drawBitmap(scaledBitmap, matrix, this.imagePaint);
                        layerCanvas.drawRect(new Rect(0, 0, this.surfaceWidth, top), this.shadowPaint);
                        layerCanvas.drawRect(new Rect(0, top + scaledBitmap.getHeight(), this.surfaceWidth, this.drawHeight), this.shadowPaint);
                    }
                    break;
            }

            // Draw image
            layerCanvas.drawBitmap(scaledBitmap, left, top, this.imagePaint);

            // Recycle the scaled bitmap
            scaledBitmap.recycle();

            // Get text width and height
            String[] lines = null;
            // These become the widest line's width and the tallest line's height, both measured
            // with textPaint. They are used to centre the block and to space the lines.
            int textWidth = 0;
            int textHeight = 0;
            if (this.textPosition != TextPosition.NONE) {
                Rect textBounds = new Rect();
                // The caption is split at each ", ", so "North, South" is drawn as two lines.
                lines = imageText.text.split(", ");
                for (int line = 0; line < lines.length; line++) {
                    this.textPaint.getTextBounds(lines[line], 0, lines[line].length(), textBounds);
                    if (textBounds.width() > textWidth)
                        textWidth = textBounds.width();
                    if (textBounds.height() > textHeight)
                        textHeight = textBounds.height();
                }
            }

            // Select text position
            switch (this.textPosition) {
                // top is the baseline of the first line, at a quarter, half or three quarters of
                // drawHeight. For drawHeight 1600 that is 400, 800 or 1200. Every line shares the
                // left of the widest line, so shorter lines start at the same x instead of being
                // centred on their own.
                case TOP:
                    left = (this.surfaceWidth - textWidth) / 2;
                    top = this.drawHeight * 1 / 4;
                    break;
                case MIDDLE:
                    left = (this.surfaceWidth - textWidth) / 2;
                    top = this.drawHeight * 1 / 2;
                    break;
                case BOTTOM:
                    left = (this.surfaceWidth - textWidth) / 2;
                    top = this.drawHeight * 3 / 4;
                    break;
            }

            // Draw text
            if (this.textPosition != TextPosition.NONE) {
                // The eight black copies, each shifted by one pixel, form a one-pixel outline, and
                // the white text drawn last sits on top. Lines are spaced by textHeight with no
                // extra leading.
                for (int line = 0; line < lines.length; line++) {
                    layerCanvas.drawText(lines[line], left - 1, top - 1 + line * textHeight, this.outlinePaint); // 1 top left
                    layerCanvas.drawText(lines[line], left, top - 1 + line * textHeight, this.outlinePaint); // 2 top center
                    layerCanvas.drawText(lines[line], left + 1, top - 1 + line * textHeight, this.outlinePaint); // 3 top right
                    layerCanvas.drawText(lines[line], left + 1, top + line * textHeight, this.outlinePaint); // 4 center right
                    layerCanvas.drawText(lines[line], left + 1, top + 1 + line * textHeight, this.outlinePaint); // 5 bottom right
                    layerCanvas.drawText(lines[line], left, top + 1 + line * textHeight, this.outlinePaint); // 6 bottom center
                    layerCanvas.drawText(lines[line], left - 1, top + 1 + line * textHeight, this.outlinePaint); // 7 bottom left
                    layerCanvas.drawText(lines[line], left - 1, top + line * textHeight, this.outlinePaint); // 8 center left
                    layerCanvas.drawText(lines[line], left, top + line * textHeight, this.textPaint); // 9 center
                }
            }

            // Return the layered bitmap
            return layerBitmap;
        } catch (Exception ex1) {
        }

        // Reached only through the catch above.
        return null;
    }

    //
    // Read caption from text file
    //
    final TextStyle loadCaption(String captionName) {
        // Expects at least three lines in the caption file: the first is skipped, the second is a
        // hexadecimal colour, and the third is the caption text. Any exception, such as a missing
        // file or an unparsable colour, makes the result null. A file with only two lines gives a
        // caption whose text is null.
        TextStyle loadedCaption = null;

        try {
            InputStream textInput = this.assets.open("texts" + File.separator + captionName);
            InputStreamReader textReader = new InputStreamReader(textInput);
            BufferedReader bufferedReader = new BufferedReader(textReader);

            // Create TextStyle
            loadedCaption = new TextStyle(this.service);

            // Read first line & ignore it
            bufferedReader.readLine();

            // Read second line as hexadecimal color
            String color = bufferedReader.readLine();
            // OR-ing in 0xFF000000 makes the colour opaque, so "1A2B3C" becomes 0xFF1A2B3C. An
            // eight-digit value above 7FFFFFFF overflows parseInt, which throws, so the caption is
            // null.
            loadedCaption.color = 0xFF000000 | Integer.parseInt(color, 16);

            // Read third line as text
            loadedCaption.text = bufferedReader.readLine();

            // Close stream
            bufferedReader.close();
            textReader.close();
            textInput.close();
        } catch (Exception ex1) {
            loadedCaption = null;
        }
        return loadedCaption;
    }

    //
    // Helper to load engine settings
    //
    private void loadSettings() {
        // Read preferences
        this.slideshowEnabled = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("enableSlideshowPref", true);
        // Each preference holds an enum constant name. valueOf throws IllegalArgumentException for
        // any other string, and nothing in this method catches it.
        this.adjustForStatusBar = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("adjustForStatusBarPref", true);
        this.effect = SlideEffect.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("slideshowEffectPref", Activity_Configure.defaultSlideshowEffect));
        this.intervalUnit = IntervalUnit.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("slideshowIntervalUnitPref", Activity_Configure.defaultIntervalUnit));
        this.intervalValue = IntervalValue.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("slideshowIntervalValuePref", Activity_Configure.defaultIntervalValue));
        this.background = BackgroundMode.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("imageBackgroundPref", Activity_Configure.defaultBackgroundMode));
        this.textPosition = TextPosition.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("imageTextPref", Activity_Configure.defaultTextPosition));
        this.padding = PaddingMode.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("imagePaddingPref", Activity_Configure.defaultPaddingMode));
        this.imageEffect = ColorFilter.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("imageEffectPref", Activity_Configure.defaultImageEffect));

        // Set interval milliseconds
        this.intervalMillis = 1000;
        // The unit and the count multiply together. For example, MINUTE with VALUE_15 gives 1000 *
        // 60 * 15 = 900,000 ms.
        switch (this.intervalUnit) {
            case SECOND:
                this.intervalMillis *= 1;
                break;
            case MINUTE:
                this.intervalMillis *= 60;
                break;
            case HOUR:
                this.intervalMillis *= 60 * 60;
                break;
            case DAY:
                this.intervalMillis *= 24 * 60 * 60;
                break;
        }
        switch (this.intervalValue) {
            case VALUE_1:
                this.intervalMillis *= 1;
                break;
            case VALUE_5:
                this.intervalMillis *= 5;
                break;
            case VALUE_10:
                this.intervalMillis *= 10;
                break;
            case VALUE_15:
                this.intervalMillis *= 15;
                break;
            case VALUE_30:
                this.intervalMillis *= 30;
                break;
        }

        // Get padding in pixels
        this.paddingPx = 0;
        // Values are in dp, and any mode other than the three listed leaves 0.
        switch (this.padding) {
            case SMALL:
                this.paddingPx = 32;
                break;
            case MEDIUM:
                this.paddingPx = 64;
                break;
            case LARGE:
                this.paddingPx = 96;
                break;
        }
        // Converts dp with the display density, so 64 dp becomes 128 px at a density of 2.0.
        this.paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPx, this.service.getResources().getDisplayMetrics());

        // Get drawable height
        if (this.adjustForStatusBar)
            this.drawHeight = this.surfaceHeight - this.statusBarHeight;
        else
            this.drawHeight = this.surfaceHeight;
        // Uses the surfaceHeight and statusBarHeight from the last onSurfaceChanged, so a settings
        // reload on becoming visible applies new padding without waiting for a surface change.
        this.drawHeight -= this.paddingPx;

        // Create image list
        this.imageNames.clear();
        // Each line of the file is added as it stands, with no trimming.
        File fileList = new File(this.service.getFilesDir() + File.separator + "ImagesList.txt");
        // A list file in the app files directory, one name per line, takes precedence over the
        // bundled slides folder. A read error keeps whatever lines were already added. A missing
        // or empty list means every bundled slide, as the picker reads it.
        if (fileList.exists()) {
            try {
                FileInputStream fileInput = new FileInputStream(this.service.getFilesDir() + File.separator + "ImagesList.txt");
                InputStreamReader fileReader = new InputStreamReader(fileInput);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null)
                    this.imageNames.add(line);
                bufferedReader.close();
                fileReader.close();
                fileInput.close();
            } catch (Exception ex1) {
            }
        }
        if (this.imageNames.isEmpty()) {
            try {
                // Lists the entry names inside the slides asset folder, and these are then used as
                // image names.
                String[] files = this.assets.list("slides");
                for (String file : files)
                    this.imageNames.add(file);
            } catch (Exception ex1) {
            }
        }
        // An index past a shrunk list starts again at the first slide, as nextSlide wraps it.
        if (this.currentIndex >= this.imageNames.size())
            this.currentIndex = 0;
    }

    //
    // Draw the previous and current bitmaps for the current transition step
    //
    static void drawFrame(SlideshowEngine engine) {
        // lockCanvas can return null while the surface is unavailable, in which case nothing is
        // drawn. The finally block posts the canvas even if drawing throws.
        SurfaceHolder surfaceHolder = engine.getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                // The black fill shows in any area the layers do not cover: the padding band below
                // the layer, and the parts a slide or flip leaves open.
                canvas.drawColor(Color.BLACK);

                // Keep image below the status bar
                int offsetTop = 0;
                // Only the status bar is skipped at the top. Because the layer is drawHeight tall,
                // the padding appears as a black band at the bottom.
                if (engine.adjustForStatusBar) {
                    offsetTop = engine.statusBarHeight;
                }

                // Draw previous bitmap
                if (engine.previousBitmap != null) {
                    switch (engine.effect) {
                        case DISSOLVE:
                            canvas.drawBitmap(engine.previousBitmap, 0.0f, offsetTop, engine.fadeOutPaint);
                            break;
                        case SLIDE_1: {
                            // SLIDE_1 pushes the previous image off to the left while the current
                            // one enters from the right. SLIDE_2 leaves the previous image in
                            // place. For example, with width 1080 and slideOffset at half of
                            // SLIDE_STEPS, the offset is 540.
                            float offset = engine.slideOffset * engine.surfaceWidth * 1.0f / LiveWallpaperService.SLIDE_STEPS;
                            canvas.drawBitmap(engine.previousBitmap, -offset, offsetTop, engine.slidePaint);
                            break;
                        }
                        case SLIDE_2:
                            canvas.drawBitmap(engine.previousBitmap, 0.0f, offsetTop, engine.slidePaint);
                            break;
                        case FLIP:
                            // The previous image narrows about the vertical centre line as cos
                            // goes from 1 to 0 over the first half of the steps. At a quarter of
                            // FLIP_STEPS its width is cos(pi/4), about 0.707 of full width.
                            if (engine.flipAngle <= LiveWallpaperService.FLIP_STEPS / 2) {
                                Matrix matrix = new Matrix();
                                float scale = (float) Math.cos(engine.flipAngle * Math.PI / LiveWallpaperService.FLIP_STEPS);
                                matrix.setTranslate(-engine.surfaceWidth / 2, 0.0f);
                                matrix.postScale(scale, 1.0f);
                                matrix.postTranslate(engine.surfaceWidth / 2, offsetTop);
                                canvas.drawBitmap(engine.previousBitmap, matrix, engine.slidePaint);
                            }
                            break;
                        case ROTATE:
                            canvas.drawBitmap(engine.previousBitmap, 0.0f, offsetTop, engine.slidePaint);
                            break;
                        default:
                            break;
                    }
                }

                // Draw current bitmap
                if (engine.currentBitmap != null) {
                    switch (engine.effect) {
                        case DISSOLVE:
                            canvas.drawBitmap(engine.currentBitmap, 0.0f, offsetTop, engine.fadeInPaint);
                            break;
                        case SLIDE_1:
                        case SLIDE_2: {
                            float offset = engine.slideOffset * engine.surfaceWidth * 1.0f / LiveWallpaperService.SLIDE_STEPS;
                            canvas.drawBitmap(engine.currentBitmap, engine.surfaceWidth - offset, offsetTop, engine.slidePaint);
                            break;
                        }
                        case FLIP:
                            // In the second half cos is negative, so -scale grows from 0 back to
                            // 1, and the current image widens from the centre line. At exactly
                            // half the steps, both images are drawn with zero width.
                            if (engine.flipAngle >= LiveWallpaperService.FLIP_STEPS / 2) {
                                Matrix matrix = new Matrix();
                                float scale = (float) Math.cos(engine.flipAngle * Math.PI / LiveWallpaperService.FLIP_STEPS);
                                matrix.setTranslate(-engine.surfaceWidth / 2, 0.0f);
                                matrix.postScale(-scale, 1.0f);
                                matrix.postTranslate(engine.surfaceWidth / 2, offsetTop);
                                canvas.drawBitmap(engine.currentBitmap, matrix, engine.slidePaint);
                            }
                            break;
                        case ROTATE: {
                            Matrix matrix = new Matrix();
                            // The current image grows from 0 to full size while turning one full
                            // circle about the centre of the drawable area. The rotation is in
                            // whole degrees: at a quarter of FLIP_STEPS it is 90 degrees at
                            // scale 0.25.
                            matrix.setTranslate(-engine.surfaceWidth / 2, -engine.drawHeight / 2);
                            float scale = engine.flipAngle * 1.0f / LiveWallpaperService.FLIP_STEPS;
                            matrix.postScale(scale, scale);
                            matrix.postRotate(engine.flipAngle * 360 / LiveWallpaperService.FLIP_STEPS);
                            matrix.postTranslate(engine.surfaceWidth / 2, offsetTop + engine.drawHeight / 2);
                            // fadeInPaint makes the growing image fade in as well, as alpha counts
                            // down.
                            canvas.drawBitmap(engine.currentBitmap, matrix, engine.fadeInPaint);
                            break;
                        }
                        case NONE:
                            canvas.drawBitmap(engine.currentBitmap, 0.0f, offsetTop, engine.slidePaint);
                            break;
                        default:
                            break;
                    }
                }
                engine.frameCount++;
            }
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        // Drops any frameTask posted while this frame was being drawn, because the frame just
        // posted already shows the latest state.
        engine.handler.removeCallbacks(engine.frameTask);
    }

    //
    // Switch to the next slide and start its transition
    //
    static void nextSlide(SlideshowEngine engine) {
        // Cancels the running transition and the pending slide change, so neither fires on the old
        // slide after this one starts. Both are reposted below.
        engine.handler.removeCallbacks(engine.transitionTask);
        engine.handler.removeCallbacks(engine.refreshTask);
        // onVisibilityChanged compares this time against the interval to decide whether a slide
        // change was missed while hidden.
        engine.lastChangeTime = Calendar.getInstance().getTime();

        // Advance index, wrapping around at the end of the list
        if (engine.currentIndex < engine.imageNames.size() - 1) {
            // With five names, index 4 wraps to 0 and any lower index moves up by one.
            engine.currentIndex++;
        } else {
            engine.currentIndex = 0;
        }

        // Current bitmap becomes the previous one
        if (engine.previousBitmap != null) {
            // Recycles the bitmap from two slides back, keeping at most two decoded layers in
            // memory.
            engine.previousBitmap.recycle();
            engine.previousBitmap = null;
        }
        engine.previousBitmap = engine.currentBitmap;
        // The caption is loaded first because decodeBitmap uses its colour and text. Its file is
        // the image name plus ".txt" in the texts folder, so "a.jpg" reads "texts/a.jpg.txt".
        engine.currentCaption = engine.loadCaption(engine.imageNames.get(engine.currentIndex) + ".txt");
        // If decoding fails this becomes null, and drawFrame then skips the current image.
        engine.currentBitmap = engine.decodeBitmap(engine.imageNames.get(engine.currentIndex), engine.currentCaption);

        // Reset frame transition
        switch (engine.effect) {
            // Each effect starts from its beginning state. For a dissolve, alpha 255 gives a
            // fade-in of 0 and a fade-out of 255, so the previous image starts fully visible.
            case DISSOLVE:
                engine.alpha = 255;
                engine.fadeInPaint.setAlpha(255 - engine.alpha);
                engine.fadeOutPaint.setAlpha(engine.alpha);
                break;
            case SLIDE_1:
            case SLIDE_2:
                engine.slideOffset = 0;
                break;
            case FLIP:
                engine.flipAngle = 0;
                break;
            case ROTATE:
                engine.flipAngle = 0;
                engine.alpha = 255;
                engine.fadeInPaint.setAlpha(255 - engine.alpha);
                break;
            default:
                break;
        }

        // Start transition and schedule the next slide
        if (engine.visible) {
            // While hidden, nothing is scheduled here. onVisibilityChanged restarts refreshTask
            // when the wallpaper is shown again.
            engine.handler.post(engine.transitionTask);
            engine.handler.postDelayed(engine.refreshTask, engine.intervalMillis);
        }
    }

    //
    // Advance the transition by one step
    //
    static void stepTransition(SlideshowEngine engine) {
        // Each effect either advances its counter, posts a frame and reposts itself after
        // FRAME_DELAY, or sets the final value, posts one last frame and stops.
        switch (engine.effect) {
            case DISSOLVE: {
                // Steps only while alpha stays above zero after subtracting. The last step forces
                // alpha to exactly 0, which gives a fade-in of 255 and a fade-out of 0.
                if (engine.alpha > LiveWallpaperService.DISSOLVE_STEP) {
                    engine.alpha -= LiveWallpaperService.DISSOLVE_STEP;
                    engine.fadeInPaint.setAlpha(255 - engine.alpha);
                    engine.fadeOutPaint.setAlpha(engine.alpha);
                    engine.handler.removeCallbacks(engine.frameTask);
                    engine.handler.post(engine.frameTask);
                    engine.handler.removeCallbacks(engine.transitionTask);
                    engine.handler.postDelayed(engine.transitionTask, LiveWallpaperService.FRAME_DELAY);
                    break;
                }
                engine.alpha = 0;
                engine.fadeInPaint.setAlpha(255 - engine.alpha);
                engine.fadeOutPaint.setAlpha(engine.alpha);
                engine.handler.removeCallbacks(engine.frameTask);
                engine.handler.removeCallbacks(engine.transitionTask);
                engine.handler.post(engine.frameTask);
                break;
            }
            case SLIDE_1:
            case SLIDE_2: {
                // The offset advances one unit per step up to SLIDE_STEPS - 1, then jumps to
                // SLIDE_STEPS, which is the finished state drawFrame expects.
                if (engine.slideOffset < LiveWallpaperService.SLIDE_STEPS - 1) {
                    engine.slideOffset++;
                    engine.handler.removeCallbacks(engine.frameTask);
                    engine.handler.post(engine.frameTask);
                    engine.handler.removeCallbacks(engine.transitionTask);
                    engine.handler.postDelayed(engine.transitionTask, LiveWallpaperService.FRAME_DELAY);
                    break;
                }
                engine.slideOffset = LiveWallpaperService.SLIDE_STEPS;
                engine.handler.removeCallbacks(engine.frameTask);
                engine.handler.removeCallbacks(engine.transitionTask);
                engine.handler.post(engine.frameTask);
                break;
            }
            case FLIP: {
                // Like the slide: single steps up to FLIP_STEPS - 1, then a jump to FLIP_STEPS,
                // the value drawFrame treats as the current image at full width.
                if (engine.flipAngle < LiveWallpaperService.FLIP_STEPS - 1) {
                    engine.flipAngle++;
                    engine.handler.removeCallbacks(engine.frameTask);
                    engine.handler.post(engine.frameTask);
                    engine.handler.removeCallbacks(engine.transitionTask);
                    engine.handler.postDelayed(engine.transitionTask, LiveWallpaperService.FRAME_DELAY);
                    break;
                }
                engine.flipAngle = LiveWallpaperService.FLIP_STEPS;
                engine.handler.removeCallbacks(engine.frameTask);
                engine.handler.removeCallbacks(engine.transitionTask);
                engine.handler.post(engine.frameTask);
                break;
            }
            case ROTATE: {
                if (engine.flipAngle < LiveWallpaperService.FLIP_STEPS - 1) {
                    engine.flipAngle++;
                    // Alpha drops by ROTATE_ALPHA_STEP on each step with no lower bound here. The
                    // final branch sets it to 0, so the finished image is fully opaque.
                    engine.alpha -= LiveWallpaperService.ROTATE_ALPHA_STEP;
                    engine.fadeInPaint.setAlpha(255 - engine.alpha);
                    engine.handler.removeCallbacks(engine.frameTask);
                    engine.handler.post(engine.frameTask);
                    engine.handler.removeCallbacks(engine.transitionTask);
                    engine.handler.postDelayed(engine.transitionTask, LiveWallpaperService.FRAME_DELAY);
                    break;
                }
                engine.flipAngle = LiveWallpaperService.FLIP_STEPS;
                engine.alpha = 0;
                engine.fadeInPaint.setAlpha(255 - engine.alpha);
                engine.handler.removeCallbacks(engine.frameTask);
                engine.handler.removeCallbacks(engine.transitionTask);
                engine.handler.post(engine.frameTask);
                break;
            }
            // With no animation, one frame is posted and the transition ends at once.
            case NONE: {
                engine.handler.removeCallbacks(engine.frameTask);
                engine.handler.removeCallbacks(engine.transitionTask);
                engine.handler.post(engine.frameTask);
                break;
            }
            default:
                break;
        }
    }

    //
    // Called when surface size is changed
    //
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Clear bitmaps when surface width has changed
        if (this.surfaceWidth > 0 && width != this.surfaceWidth) {
            // On the first call surfaceWidth is still 0, so nothing is recycled. A later width
            // change, such as a rotation, forces a fresh decode at the new size, while a change of
            // height alone keeps the existing bitmap.
            if (this.currentBitmap != null) {
                this.currentBitmap.recycle();
                this.currentBitmap = null;
            }
            this.currentCaption = null;
        }

        // Get the status bar height
        int resourceId = this.service.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the status_bar_height dimension by name in the android package. An identifier
        // of 0 means it was not found, and the height then stays 0.
        this.statusBarHeight = resourceId > 0 ? this.service.getResources().getDimensionPixelSize(resourceId) : 0;

        // Surface size and drawable height
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (this.adjustForStatusBar)
            this.drawHeight = this.surfaceHeight - this.statusBarHeight;
        else
            this.drawHeight = this.surfaceHeight;
        // Same formula as in loadSettings, now using the real surface size.
        this.drawHeight -= this.paddingPx;

        // Load caption
        this.currentCaption = this.loadCaption(this.imageNames.get(this.currentIndex) + ".txt");

        // Load current bitmap (first time)
        if (this.currentBitmap == null)
            this.currentBitmap = this.decodeBitmap(this.imageNames.get(this.currentIndex), this.currentCaption);

        // Start frame task
        this.handler.post(this.frameTask);

        // Finish
        super.onSurfaceChanged(holder, format, width, height);
    }

    //
    // Called when surface is destroyed
    //
    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        // Finish
        super.onSurfaceDestroyed(holder);

        // Surface is hidden now
        this.visible = false;

        // Stop frame task
        this.handler.removeCallbacks(this.frameTask);

        // Stop slide refresh task
        if (this.slideshowEnabled) {
            this.handler.removeCallbacks(this.transitionTask);
            this.handler.removeCallbacks(this.refreshTask);
        }

        // Dispose bitmaps
        if (this.previousBitmap != null) {
            this.previousBitmap.recycle();
            this.previousBitmap = null;
        }
        if (this.currentBitmap != null) {
            this.currentBitmap.recycle();
            this.currentBitmap = null;
        }
    }

    //
    // Called when surface visibility changed
    //
    @Override
    public final void onVisibilityChanged(boolean visible) {
        // nextSlide reads this flag to decide whether to schedule the next transition and slide
        // change.
        this.visible = visible;

        // Reloading here picks up preference changes made while the wallpaper was hidden, and it
        // rebuilds the image list.
        if (visible) {
            // Reload settings
            this.loadSettings();

            // Do nothing when list contains no images
            if (this.imageNames.size() == 0)
                return;

            // Reset frame transition
            switch (this.effect) {
                // Each effect is set to its finished state, so the current image appears at once
                // without replaying the animation.
                case DISSOLVE:
                    // Set alpha
                    this.alpha = 0;
                    this.fadeInPaint.setAlpha(255 - this.alpha);
                    this.fadeOutPaint.setAlpha(this.alpha);
                    break;
                case SLIDE_1:
                case SLIDE_2:
                    // Finish transition
                    this.slideOffset = LiveWallpaperService.SLIDE_STEPS;
                    break;
                case FLIP:
                    // Finish transition
                    this.flipAngle = LiveWallpaperService.FLIP_STEPS;
                    break;
                case ROTATE:
                    // Finish transition
                    this.flipAngle = LiveWallpaperService.FLIP_STEPS;
                    // Set alpha
                    this.alpha = 0;
                    this.fadeInPaint.setAlpha(255 - this.alpha);
                    break;
            }

            // Start frame task
            this.handler.post(this.frameTask);

            // Start slide refresh task
            if (this.slideshowEnabled) {
                // Removing both tasks before reposting ensures only one refreshTask is pending,
                // however many times visibility toggles.
                this.handler.removeCallbacks(this.transitionTask);
                this.handler.removeCallbacks(this.refreshTask);

                // We may have missed one or more slide changes in the meantime.
                // Let's start the new refreshTask as soon as possible if the
                // remaining time during which lastChangeTime is valid has already
                // expired.
                Calendar calendar = Calendar.getInstance();
                // Moves the clock back one interval; 30 days is 2,592,000 seconds, which fits in
                // an int. If that moment is still after lastChangeTime, a full interval passed
                // while hidden, and the next slide comes after one second. For example, with a
                // 5-minute interval and a last change 7 minutes ago, the slide changes in one
                // second. Otherwise a full new interval is waited, not just the remaining part.
                calendar.add(Calendar.SECOND, (int) (-this.intervalMillis / 1000));
                if (calendar.getTime().compareTo(this.lastChangeTime) > 0)
                    this.handler.postDelayed(this.refreshTask, 1000);
                else
                    this.handler.postDelayed(this.refreshTask, this.intervalMillis);
            }
        } else {
            // Stop frame task
            this.handler.removeCallbacks(this.frameTask);

            // Stop slide refresh task
            if (this.slideshowEnabled) {
                this.handler.removeCallbacks(this.transitionTask);
                this.handler.removeCallbacks(this.refreshTask);
            }
        }
    }
}
