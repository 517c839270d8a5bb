/*
 * Draws a 3×3 grid of user pictures, each clipped to a shape outline, and reports which cell is
 * tapped. configure has to run first. It sets the border paint, fills pictureKeys with "1".."9",
 * decodes the sources into bitmapCache, loads the shape path and builds the clipped masks into
 * maskCache, all keyed by the cell number as a string. onDraw waits for bitmapsReady and then
 * scales each mask into its grid cell, rebuilding any missing or recycled mask on demand. Failed
 * renders post message 1 to the retry handler. A tap is recorded on ACTION_DOWN and reported to
 * the listener on ACTION_UP.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.util.SvgPathLoader;

import java.io.File;
import java.util.HashMap;

public class LockStylePPictureShapeView extends View {

  /**
   * Static, so the retry budget in drawCachedBitmap is shared by every instance of this view.
   */
  private static int errorCount;
  private PictureListener listener;

  /**
   * One-based cell number (1..9) of the current touch, or -1 when nothing is selected.
   */
  private int selectedIndex = -1;
  
  /**
   * Slot i-1 holds the key of cell i once initKeys has run; notifyListener and onDraw read keys
   * from here.
   */
  private String[] pictureKeys = new String[9];

  private boolean touchEnabled = true;
  
  /**
   * Fraction of a cell's side that counts as a hit in indexAt.
   */
  private float shapeRatio = 0.6f;
  private float scale = 1f;
  private boolean showBorder = false;
  private int borderColor;
  private int borderAlpha;
  private float strokeWidth = 10;

  /**
   * Both maps are keyed "1".."9": bitmapCache holds the decoded source pictures and maskCache the
   * clipped results drawn by onDraw.
   */
  private HashMap bitmapCache = new HashMap();
  private HashMap maskCache = new HashMap();

  /**
   * Used as the top-left corner of each cell, both for hit testing and for placing the masks.
   */
  private Point[] points = new Point[9];

  private Context context;

  private int shapeWidth;
  private int shapeHeight;
  
  private int totalWidth;
  private int totalHeight;
  private float cellWidth;
  private float cellHeight;

  private Path shapePath;
  private Paint bitmapPaint;
  private Paint borderPaint;
  private PaintFlagsDrawFilter drawFilter;

  private Matrix matrix = new Matrix();

  BitmapFactory.Options decodeOptions;

  private AppDisplayConfig displayInfo;


  private boolean vibrateFeedback = false;

  private Bitmap.Config bitmapConfig;

  private Handler handler = new RetryHandler(this);
  private boolean bitmapsReady;

  private SvgPathLoader shapePathLoader;

  public LockStylePPictureShapeView(Context context) {
    this(context, null);
  }

  public LockStylePPictureShapeView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context.getApplicationContext();
    
    displayInfo = AppDisplayConfig.getInstance();

    vibrateFeedback = new Preferences(this.context).getBoolean("VIBRATE_FEEDBACK", false);

    setClickable(true);

    borderColor = Color.WHITE;
    // With unitSize 100: masks are 150×150, cells are 60×60 and the view content is 330×300.
    // onDraw scales each mask down to fit its cell.
    shapeWidth = (int) (displayInfo.unitSize * 1.5f);
    shapeHeight = shapeWidth;
    strokeWidth = 5 * displayInfo.density;
    cellWidth = displayInfo.unitSize * 3 / 5;
    cellHeight = cellWidth;
    totalWidth = (int) (5.5f * cellWidth);
    totalHeight = (int) (5 * cellHeight);

    for (int i = 1; i < 10; ++i) {
      points[i - 1] = LockerUtils.getGridPosition(i, totalWidth, totalHeight,
          (int)cellWidth, (int)cellHeight);
    }

    shapePath = new Path();

    bitmapPaint = new Paint();
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeJoin(Paint.Join.ROUND);
    // DST_OVER paints the stroke behind pixels already drawn, so the border only shows outside the
    // filled shape.
    borderPaint.setXfermode(new PorterDuffXfermode(
        PorterDuff.Mode.DST_OVER));
    borderPaint.setStrokeWidth(strokeWidth);

    drawFilter = new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    decodeOptions = new BitmapFactory.Options();
    // Only defaultBitmap's pre-KitKat branch uses these options.
    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
    // Dense screens get 2-byte ARGB_4444 masks instead of 4-byte ARGB_8888, halving mask memory.
    bitmapConfig = displayInfo.density > 2f ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
    
    shapePathLoader = new SvgPathLoader("path/shape_path.txt");
  }

  private int hitTest(float x, float y) {
    int clickedIndex = indexAt(x, y);
    if (clickedIndex != -1) {
      selectedIndex = clickedIndex;
      if (vibrateFeedback) {
        // The flags make the vibration depend only on the app's own VIBRATE_FEEDBACK preference,
        // ignoring the view's and the system's haptic settings.
        performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY, 
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
      }
      return selectedIndex;
    } else {
      return -1;
    }
  }

  private void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }
  
  /**
   * pictureKey and index name the same cell, since key i is String.valueOf(i). A missing or
   * recycled mask is rendered once here. If it still cannot be drawn, the cell is skipped for this
   * frame.
   */
  private void drawCachedBitmap(Canvas canvas, Matrix matrix, String pictureKey, int index) {
    try {
      Bitmap target = (Bitmap) maskCache.get(pictureKey);
      if (target == null || (target != null && target.isRecycled())) {
        renderPicture(index);
        target = (Bitmap) maskCache.get(pictureKey);
        if (target == null || (target != null && target.isRecycled())) {
          return;
        }
      }
      canvas.drawBitmap(target, matrix, bitmapPaint);
    } catch (Exception e) {
      // Up to 10 failures each post a retry 50 ms later. The 11th resets the count to 0, so later
      // failures start a fresh budget of retries.
      ++errorCount;
      if (errorCount <= 10) {
        handler.sendEmptyMessageDelayed(1, 50);
      } else {
        errorCount = 0;
      }
    }
  }

  private void handleTouchUp(MotionEvent event) {
    // A selection exists only if ACTION_DOWN hit a cell, so the listener is never told about taps
    // outside the hit boxes.
    if (selectedIndex != -1) {
      notifyListener();
      invalidate();
    }
  }

  /**
   * The hit box is the central square of side cellHeight × 0.6, inset by a fifth of the cell on
   * each side. With 60 px cells it spans p+12 to p+48 on both axes, with the edges excluded. Each
   * cell is tested, and the last match wins.
   */
  private int indexAt(float x, float y) {
    int clickedIndex = -1;
    float shapeSize = cellHeight * shapeRatio;
    float offset = (cellHeight - shapeSize) / 2;
    for (int i = 1; i < 10; ++i) {
      Point p = points[i - 1];
      if (x > p.x + offset && x < p.x + offset + shapeSize
          && y > p.y + offset && y < p.y + offset + shapeSize) {
        clickedIndex = i;
      }
    }
    return clickedIndex;
  }

  private void handleTouchDown(MotionEvent event) {
    // Clearing first means a down outside every cell leaves nothing selected, so the following up
    // notifies no one.
    clearSelection();
    int clickedIndex = hitTest(event.getX(), event.getY());
    if (clickedIndex != -1) {
      float x = points[clickedIndex - 1].x;
      float y = points[clickedIndex - 1].y;
      // Redraws only the touched cell's rectangle, from its corner across one cell width and
      // height.
      invalidate((int) x, (int) y, (int) (x + cellWidth),
          (int) (y + cellHeight));
    }
  }

  /**
   * Masks are built at shapeWidth by shapeHeight. The source is scaled, painted through the shape
   * with a BitmapShader, and the border is baked in when shown. After an OutOfMemoryError
   * bitmapsReady is set as well, so onDraw draws the other cells and renders this one on demand.
   */
  private void renderPicture(int index) {
    try {
      // Other exceptions propagate, so callers catch them: refreshBitmaps and reloadPicture retry
      // through the handler, and drawCachedBitmap uses its counted retries.
      bitmapsReady = false;
      int width = shapeWidth;
      int height = shapeHeight;
      Bitmap bitmap = (Bitmap) bitmapCache.get(String.valueOf(index));
      bitmap = ImageCache.scaleBitmap(bitmap, width, height);

      Bitmap target = Bitmap.createBitmap(width, height, bitmapConfig);
      Canvas canvas = new Canvas(target);
      canvas.setDrawFilter(drawFilter);
      ShapeDrawable drawable = new ShapeDrawable(new PathShape(shapePath,
          width, height));
      BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
          Shader.TileMode.CLAMP);
      drawable.getPaint().setShader(shader);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      if (showBorder) {
        canvas.drawPath(shapePath, borderPaint);
      }
      // scaleBitmap hands back the cached source itself when it is already this size.
      if (bitmap != bitmapCache.get(String.valueOf(index))) {
        recycleBitmap(bitmap);
      }
      // put replaces the old mask without recycling it; refreshBitmaps and reloadPicture recycle
      // the old mask before calling here.
      maskCache.put(String.valueOf(index), target);
      bitmapsReady = true;
    } catch (OutOfMemoryError e) {
      bitmapsReady = true;
    }
  }

  private void applyBorderPaint() {
    borderPaint.setColor(borderColor);
    borderPaint.setAlpha(borderAlpha);
  }

  /**
   * A missing file gives the placeholder picture. An OutOfMemoryError also falls back to the
   * placeholder. Any other exception leaves that cell's slot as it was.
   */
  private void loadPictures() {
    for (int i = 1; i < 10; ++i) {
      try{
        String picPath =LockerUtils.getPpInPath(context, String.valueOf(i));
        File file = new File(picPath);
        Bitmap bitmap;
        if (file.exists()) {
          bitmap = BitmapFactory.decodeFile(picPath);
        } else {
          bitmap = defaultBitmap();
        }
        bitmapCache.put(String.valueOf(i), bitmap);
      }catch(Exception e){
      }catch(OutOfMemoryError error){
          try{
                Bitmap bitmap;
                  bitmap = defaultBitmap();
              bitmapCache.put(String.valueOf(i), bitmap);
          }catch(Exception e){
          }catch(OutOfMemoryError OOM){
          }
      }
    }
  }

  /**
   * Before KitKat the placeholder is decoded as ARGB_4444 through decodeOptions; from KitKat on
   * the default configuration is used.
   */
  private Bitmap defaultBitmap() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return BitmapFactory.decodeResource(getResources(),
          R.drawable.picture_add);
    } else {
      return BitmapFactory.decodeResource(getResources(),
          R.drawable.picture_add, decodeOptions);
    }
  }

  private void notifyListener() {
    if (listener != null) {
      // Converts the one-based selection to a slot, e.g. cell 3 reports pictureKeys[2], which is
      // "3".
      listener.onPictureSelected(pictureKeys[selectedIndex-1]);
    }
  }

  private void initKeys() {
    for(int i = 1; i<10; ++i){
      pictureKeys[i-1] = String.valueOf(i);
    }
  }

  private void setShapePath(int shape) {
    shapePath.rewind();
    // The path is built at the mask size, so it lines up with the shapeWidth × shapeHeight bitmaps
    // made by renderPicture.
    shapePath = shapePathLoader.getPath(getContext(), shape, shapeWidth, shapeHeight);
  }

  /**
   * Rebuilds all nine masks so shape and border changes show up. If an exception stops the loop,
   * the remaining cells keep their recycled masks. drawCachedBitmap rebuilds those on the next
   * draw.
   */
  public void refreshBitmaps() {
    try {
      for (int i = 1; i < 10; ++i) {
        Bitmap target = (Bitmap) maskCache.get(String.valueOf(i));
        if (target != null && !target.isRecycled()) {
          target.recycle();
        }
        this.renderPicture(i);
      }
      invalidate();
    } catch (Exception e) {
      handler.sendEmptyMessageDelayed(1, 100);
    }
  }

  public void setShape(int shape) {
    setShapePath(shape);
    refreshBitmaps();
  }

  /**
   * The order matters: the border paint and keys must be set before rendering, and the sources and
   * path must exist before refreshBitmaps builds the masks.
   */
  public void configure(int line, int shape,
      boolean styleless, boolean showBorder, int borderColor,
      int borderAlpha, float scale) {
    this.showBorder = showBorder;
    this.borderColor = borderColor;
    this.borderAlpha = borderAlpha;
    this.scale = scale;
    applyBorderPaint();

    initKeys();
    loadPictures();
    setShapePath(shape);
    this.refreshBitmaps();
  }

  /**
   * Does nothing unless the picture file exists. pictureKey must parse as an integer, since it is
   * passed to renderPicture as the cell number.
   */
  public void reloadPicture(String pictureKey) {
    Bitmap bitmap = (Bitmap) bitmapCache.get(pictureKey);
    try {
      String picPath = LockerUtils.getPpInPath(context, pictureKey);
      File file = new File(picPath);
      if (file.exists()) {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
                }
        bitmap = BitmapFactory.decodeFile(picPath);
        bitmapCache.put(pictureKey, bitmap);
        Bitmap target = (Bitmap) maskCache.get(pictureKey);
        if (target != null && !target.isRecycled()) {
          target.recycle();
        }
        try {
          this.renderPicture(Integer.valueOf(pictureKey));
          invalidate();
        } catch (Exception e) {
          handler.sendEmptyMessageDelayed(1, 100);
        }
      }
    } catch (Exception e) {
    } catch (OutOfMemoryError error) {
      // On OutOfMemoryError the placeholder replaces this cell's source and a redraw is requested.
      try {
        bitmap = defaultBitmap();
        bitmapCache.put(String.valueOf(pictureKey), bitmap);
          invalidate();
      } catch (Exception e2) {
      } catch (OutOfMemoryError error2) {
      }
    }
  }
  
  public void setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
    refreshBitmaps();
  }

  public void clearSelection() {
    selectedIndex = -1;
    invalidate();
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    applyBorderPaint();
    this.refreshBitmaps();
  }

  /**
   * Recycles both bitmaps of every cell and then empties both maps; any exception is swallowed.
   */
  public void clearCaches() {
    try {
      for (int i = 1; i < 10; ++i) {
        Bitmap bitmap = (Bitmap) bitmapCache.get(String.valueOf(i));
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
        Bitmap mask = (Bitmap) maskCache.get(String.valueOf(i));
        if (mask != null && !mask.isRecycled()) {
          mask.recycle();
        }
      }
      bitmapCache.clear();
      maskCache.clear();
    } catch (Exception e) {
    }
  }

  /**
   * Writes the nine masks in key order 1..9 to data files named after their cell number, using PNG
   * compression.
   */
  public void saveMasks() {
    for(int i=1; i<10; ++i){
      String key = String.valueOf(i);
      LockerUtils.saveBitmapAndRecycle(LockerUtils.getDataFilePath(context, "ppin_mask_" + i + ".jpg"), (Bitmap)maskCache.get(key), Bitmap.CompressFormat.PNG);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
	  // Until rendering has finished at least once, the view redraws itself every 100 ms instead
	  // of drawing.
	  if (bitmapsReady) {
		  canvas.setDrawFilter(drawFilter);
		  bitmapPaint.reset();
		  bitmapPaint.setAntiAlias(true);

		  // With 60 px cells, 150 px masks and scale 1, each axis scales by 60 / 150 × 1.1 = 0.44.
		  float xScale = cellWidth / (shapeWidth * 1f) * scale * 1.1f;
		  float yScale = cellHeight / (shapeHeight * 1f) * scale * 1.1f;

		  // dx = (60 − 150) / 2 = −45. Together with the +75 half-size shift the mask centre lands
		  // at p + 30, the centre of the cell.
		  int dx = (int) ((cellWidth - shapeWidth) / 2f);
		  int dy = (int) ((cellHeight - shapeHeight) / 2f);
		  for (int i = 1; i < 10; ++i) {
			  // Scale each mask about its own centre before placing it in its grid cell.
			  matrix.setTranslate(points[i - 1].x + dx, points[i - 1].y + dy);
			  matrix.preTranslate(shapeWidth / 2, shapeHeight / 2);
			  matrix.preScale(xScale, yScale);
			  matrix.preTranslate(-shapeWidth / 2, -shapeHeight / 2);

			  drawCachedBitmap(canvas, matrix, pictureKeys[i - 1], i);
		  }
	  } else {
		  this.postInvalidateDelayed(100);
	  }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Reserves an extra half cell below the grid, e.g. 300 + 30 = 330 px tall with 60 px cells.
    setMeasuredDimension(totalWidth, (int) (totalHeight + cellHeight / 2f));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = true;
    // Returning false while disabled lets the event pass to other views.
    if (!touchEnabled || !isEnabled()) {
      return false;
    }

    final int action = event.getAction();
    // Only down, up and cancel are handled; every other action returns false.
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      handleTouchDown(event);
      break;
    case MotionEvent.ACTION_UP:
      handleTouchUp(event);
      break;
    case MotionEvent.ACTION_CANCEL:
      clearSelection();
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }

  public void setBorderAlph(int alpha) {
    borderAlpha = alpha;
    applyBorderPaint();
    this.refreshBitmaps();
  }

  public void setOnPictureListener(PictureListener listener) {
    this.listener = listener;
  }

  public void setScale(float scale) {
    // scale is used only by onDraw's matrix, so a redraw is enough and no masks are rebuilt.
    this.scale = scale;
    invalidate();
  }
}
