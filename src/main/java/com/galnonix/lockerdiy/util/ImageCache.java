/*
 * Loads bitmaps into ImageViews through an in-memory LRU cache keyed by file path or resource id
 * string. loadBitmap shows a cached bitmap at once; otherwise it tags the view with an
 * AsyncDrawable and starts a BitmapWorkerTask, which decodes a downsampled bitmap with the static
 * decode helpers, adds it to the cache and sets it on the view if the view still belongs to that
 * task. The cache is static, so every instance shares it.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class ImageCache {
    private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * One eighth of the heap limit in KB; a 256 MB heap gives 262144 KB and a 32768 KB cache.
     */
    private static final int cacheSizeKb = maxMemoryKb / 8;
    private static final Object lock = new Object();
    private static ImageCache instance;
    private static LruCache memoryCache = new BitmapLruCache(cacheSizeKb);

    private Context context;

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Doubles the sample size while both halved dimensions stay above the request, then keeps
     * doubling until the pixel count divided by the sample size is at most twice the requested
     * area. For 4000x3000 into 1000x750 the first loop stops at 2, then 6,000,000 pixels against a
     * 1,500,000 cap halve twice, giving 8.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            long totalPixels = width * height / inSampleSize;
            long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes bounds only first to size the sample, then decodes for real; an OutOfMemoryError
     * gives null.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {
        Bitmap output = null;
        try {
            final Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            output = BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            /*
             * default eat the exception - we will return a null bitmap
			 */
        }
        return output;
    }

    /**
     * Same two-pass decode from a file; only the second pass is guarded, returning null on any
     * exception or OutOfMemoryError.
     */
    public static Bitmap decodeSampledFile(Resources res, String filePath,
                                           int reqWidth, int reqHeight) {
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) { //default eat exception
        } catch (OutOfMemoryError e) { //default eat exception
        }
        return bitmap;
    }

    /**
     * Scales by separate width and height factors, so the aspect ratio is not kept, e.g. 200x100
     * to 100x100 uses 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * The lock makes concurrent first calls create one instance; the first caller's context is
     * kept and later contexts are ignored.
     */
    public static ImageCache getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ImageCache(context);
            }
            return instance;
        }
    }

    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        BitmapWorkerTask output = null;
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                output = asyncDrawable.getWorkerTask();
            }
        }
        return output;
    }

    /**
     * Returns false, keeping the running task, when the view's task has an imagePath equal to
     * newPath; a task with another path is cancelled and true is returned, as it is when no task
     * is attached.
     */
    public static boolean cancelPotentialWork(String newPath, ImageView imageView) {
        boolean output = true;
        BitmapWorkerTask workFromImageView = getBitmapWorkerTask(imageView);
        if (workFromImageView != null) {
            if (workFromImageView.imagePath.equals(newPath)) {
                output = false;
            } else {
                workFromImageView.cancel(true);
            }
        }
        return output;
    }

    public Bitmap removeBitmapFromMemory(String path) {
        return (Bitmap) memoryCache.remove(path);
    }

    /**
     * Null keys or bitmaps are skipped, and an existing entry is never replaced.
     */
    public void addBitmapToMemoryCache(String path, Bitmap image) {
        if (path != null && image != null) {
            if (getCachedBitmap(path) == null) {
                memoryCache.put(path, image);
            }
        }
    }

    public void loadBitmap(String imagePath, ImageView imageView, int reqWidth,
                           int reqHeight) {
        if (ImageCache.cancelPotentialWork(imagePath, imageView)) {
            Bitmap cachedImage = getCachedBitmap(imagePath);

            if (cachedImage != null) {
                imageView.setImageBitmap(cachedImage);
            } else {
                final BitmapWorkerTask task = new BitmapWorkerTask(this,
                        imageView, context.getResources(), reqWidth,
                        reqHeight);
                // cachedImage is null here, so the drawable shows nothing; it is placed on the
                // view before the task runs so getBitmapWorkerTask can find the task.
                final AsyncDrawable asyncDrawable = new AsyncDrawable(
                        context.getResources(), cachedImage, task);
                imageView.setImageDrawable(asyncDrawable);
                task.execute(new String[]{imagePath});
            }
        }
    }

    public Bitmap getCachedBitmap(String path) {
        return (Bitmap) memoryCache.get(path);
    }
}
