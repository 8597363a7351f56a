package com.renvevel.aiproforremote.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

/**
 * Bitmaps of drawable resources, decoded once and then kept by resource id, so list rows can set
 * the same icons again without decoding them each time.
 */
public class BitmapCache {
    /**
     * Entries are never removed, so each bitmap lives as long as the process. Bitmaps are shared,
     * so callers must not recycle or change them.
     */
    private static final SparseArray<Bitmap> sCache = new SparseArray<Bitmap>();

    /**
     * The bitmap of resource resId, read with the resources of view. A drawable that is not a
     * bitmap file (shape, vector) is drawn into a bitmap of its intrinsic size.
     */
    public static synchronized Bitmap GetFromResource(View view, int resId) {
        Bitmap bitmap = sCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = view.getResources().getDrawable(resId, view.getContext().getTheme());
                // Drawables without a size, such as colours, report -1, and createBitmap throws on
                // 0 or less, so each side is at least 1 pixel.
                bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                        Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            sCache.put(resId, bitmap);
        }
        return bitmap;
    }
}
