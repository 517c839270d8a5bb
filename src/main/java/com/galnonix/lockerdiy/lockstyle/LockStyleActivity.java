/*
 * Each setter updates the shared LockStyle and writes the same value to PrefsStore. Where the
 * preview draws that setting, it also updates the preview, so the stored style, the in-memory
 * style and the preview stay in step. onClick swaps the panel fragment and marks the matching tab,
 * while onPictureSelected and onActivityResult form a pair joined by pictureKey. onPause runs on
 * every leave, including a trip to the picker, so the masks and the style are saved then as well.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.TitlebarActivity;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.ui.LockStylePPictureShapeView;
import com.galnonix.lockerdiy.ui.PictureListener;
import com.galnonix.lockerdiy.util.LockConfig;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.io.InputStream;

/**
 * Editor of the picture lock style: a preview of the nine pictures above the shape grid or the
 * settings panel. Each change shows on the preview and goes into LockStyle and PrefsStore under
 * the keys the lock screen reads. A tap on a preview cell picks that cell's picture from the
 * gallery. Leaving saves the cut pictures and makes the picture pattern the lock style.
 */
public class LockStyleActivity extends TitlebarActivity implements View.OnClickListener, PictureListener {
    /**
     * The picture-pattern style index (UNLOCK_STYLE) the lock screen draws the pattern for.
     */
    static final int PICTURE_STYLE = 4;

    private LockStylePPictureShapeView preview;
    private View shapeTab;
    private View settingTab;
    private LockStyle lockStyle;
    private PrefsStore prefs;
    /**
     * Key ("1".."9") of the cell whose picture is being picked.
     */
    private String pictureKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_style);
        lockStyle = LockStyle.getInstance(this);
        prefs = new PrefsStore(this);
        preview = (LockStylePPictureShapeView) findViewById(R.id.preview);
        // The preview starts from the stored shape, border, colour, alpha and scale.
        preview.configure(0, lockStyle.pictureShape, false, lockStyle.pictureBorder,
                lockStyle.pictureBorderColor, lockStyle.pictureBorderAlpha, lockStyle.pictureScale);
        preview.setOnPictureListener(this);
        shapeTab = findViewById(R.id.tab_shape);
        settingTab = findViewById(R.id.tab_setting);
        shapeTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);
        // The screen opens on the shape panel with its tab selected.
        onClick(shapeTab);
    }

    // switches the panel under the preview
    @Override
    public void onClick(View v) {
        Fragment fragment;
        if (v == shapeTab) {
            // The shape panel receives the same array whose positions setShape stores.
            fragment = ShapeGridFragment.newInstance(LockConfig.patternDrawables);
        } else {
            // Built again each time, so the panel starts from the current values.
            fragment = PictureStyleSettingFragment.newInstance(lockStyle.pictureDigit, lockStyle.pictureBorder,
                    lockStyle.pictureBorderAlpha, PICTURE_STYLE, lockStyle.pictureAnimation, lockStyle.pictureScale);
        }
        shapeTab.setSelected(v == shapeTab);
        settingTab.setSelected(v == settingTab);
        // replace drops the previous panel, so only one panel is attached to style_panel at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.style_panel, fragment).commit();
    }

    /**
     * The value is only stored; this method does not touch the preview.
     */
    public void setDigitVisible(boolean visible) {
        lockStyle.pictureDigit = visible;
        prefs.put("PPICTURE_SHOW_DIGIT", visible);
    }

    public void setBorderVisible(boolean visible) {
        lockStyle.pictureBorder = visible;
        prefs.put("PPICTURE_SHOW_BORDER", visible);
        preview.setShowBorder(visible);
    }

    public void setAnimationVisible(boolean visible) {
        lockStyle.pictureAnimation = visible;
        prefs.put("PPICTURE_ANIMATION", visible);
    }

    /**
     * The stored range is 55..255, and 255 draws the border fully opaque.
     */
    public void setBorderAlpha(int alpha) {
        lockStyle.pictureBorderAlpha = alpha;
        prefs.put("PPICTURE_BORDER_ALPHA", alpha);
        preview.setBorderAlph(alpha);
    }

    /**
     * The scale lies in 0.70..1.30, and 1.0 draws the pictures at their base size.
     */
    public void setScale(float scale) {
        lockStyle.pictureScale = scale;
        prefs.put("PPICTURE_PICTURE_SCALE", scale);
        preview.setScale(scale);
    }

    /**
     * shape is a position in LockConfig.patternDrawables, which is also its line in
     * path/shape_path.txt.
     */
    void setShape(int shape) {
        lockStyle.pictureShape = shape;
        prefs.put("PPICTURE_SHAPE", shape);
        preview.setShape(shape);
    }

    @Override
    public void onPictureSelected(String key) {
        // The key is stored before the picker opens, because the result arrives later in
        // onActivityResult with no cell attached.
        pictureKey = key;
        LockerUtils.pickImage(this);
    }

    // request 16 is LockerUtils.pickImage: the picked picture becomes the cell's ppin_N file
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
            Bitmap picture = loadPicture(data.getData());
            if (picture == null) {
                // An unreadable picture leaves the cell's file as it was.
                LockerUtils.showPictureLost(this);
                return;
            }
            LockerUtils.saveJpeg(LockerUtils.getPpInPath(this, pictureKey), picture);
            // The bitmap is recycled once saved, and nothing here uses it after that.
            picture.recycle();
            preview.reloadPicture(pictureKey);
        }
    }

    /**
     * The middle square of the picture at the size the preview cuts its shapes from, or null when
     * it cannot be read.
     */
    private Bitmap loadPicture(Uri uri) {
        // Example: a unitSize of 200 gives a 300-pixel square.
        int size = (int) (AppDisplayConfig.getInstance().unitSize * 1.5f);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass, with inJustDecodeBounds set, fills in only the picture's width and
            // height, which then choose the sample size for the second, real decode.
            decode(uri, options);
            options.inSampleSize = LockerUtils.calculateSampleSize(options, size, size, false);
            options.inJustDecodeBounds = false;
            // extractThumbnail scales and centre-crops the picture to a size x size square and
            // recycles the larger decoded bitmap.
            return ThumbnailUtils.extractThumbnail(decode(uri, options), size, size,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        // Each pass gets a fresh stream, because the bounds pass has already read the first one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed in finally, so a failed decode still releases it.
            in.close();
        }
    }

    /**
     * Leaving the screen saves the masks the lock screen draws and makes the picture pattern the
     * lock style; the lock screen keeps sliding until a pattern is saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The cut masks are saved first, then the border colour, which no setter here writes.
        preview.saveMasks();
        prefs.put("PPICTURE_BORDER_COLOR", lockStyle.pictureBorderColor);
        // The style is set both in memory and in PrefsStore, as the setters do.
        lockStyle.unlockStyle = PICTURE_STYLE;
        prefs.put("UNLOCK_STYLE", PICTURE_STYLE);
    }
}
