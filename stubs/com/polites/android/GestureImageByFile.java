/*
 * Stand-in for the gesture-image library's GestureImageByFile (the library can't be had here): an
 * ImageView that shows a picture file, decoded with BitmapFactory and sampled down to about the
 * screen size. The app calls no gesture members, so there are none.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Shows the picture at a file path, fitted to the view.
 */
public class GestureImageByFile extends ImageView {

    public GestureImageByFile(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public GestureImageByFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Decodes the file at path and shows it; a file that can't be decoded clears the view. */
    public void setImagePath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // halve the size until the picture is no larger than the screen's longer side
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (max > 0 && Math.max(opts.outWidth, opts.outHeight) / sample > max)
            sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        setImageBitmap(bitmap);
    }
}
