/*
 * Static helpers shared across the app: bitmap decoding, rotation and saving; icon placement for
 * four unlock layouts; file paths in the app's private data directory and its external folder; and
 * system queries and launches for packages, settings, the foreground app and timers. The decode
 * helpers chain together: createDecodeOptions and compressImage first read only the image bounds,
 * then call calculateSampleSize before the real decode. Many methods catch exceptions and return
 * null, an empty string, false or their input instead of failing. Shared static state includes the
 * time formatter, the fixed package lists, the lazily filled home-package cache, and the
 * clockReturnActive flag, which startClockReturnTimer sets and stopClockReturnTimer clears.
 */
package com.galnonix.lockerdiy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.NoticeActivity;
import com.galnonix.lockerdiy.activity.SplashActivity;
import com.galnonix.lockerdiy.prefs.DisplayPrefs;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.service.LockScreenService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具类。
 */
public class LockerUtils {
	//time format
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());

	/**
	 * 格式化为HH:mm时间。
	 */
	public static String formatTime(long timeMillis) {
		// The pattern and default locale are fixed once when the class loads, and every call
		// shares the one formatter; for example, a time five minutes past two in the afternoon
		// gives 14:05.
		Date date = new Date(timeMillis);
		return timeFormat.format(date);
	}

	/**
	 * 把Bitmap保存成JPEG。
	 * 
	 * @param path
	 *            保存路径
	 * @param bitmap
	 *            位图
	 */
	public static void saveJpeg(String path, Bitmap bitmap) {
		// Errors are swallowed, so the caller gets no sign that a write failed. FileOutputStream
		// truncates an existing file, so the JPEG replaces it. Quality 100 is the highest JPEG
		// quality.
		OutputStream outStream = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (Exception e) {
		} finally {
			if(outStream != null) {
				try {
					outStream.close();
				} catch (Throwable e) {
				}
			}
		}
	}
	
	/**
	 * 把Bitmap保存成指定格式图片。
	 * @param path 保存路径
	 */
	public static void saveBitmapWithQuality(String path, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
		// Same flow as saveJpeg, but with the caller's format and quality. For PNG,
		// Bitmap.compress ignores the quality value because PNG is lossless.
		OutputStream outStream = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			outStream = new FileOutputStream(file);
			bitmap.compress(format, quality, outStream);
		} catch (Exception e) {
		} finally {
			if(outStream != null) {
				try {
					outStream.close();
				} catch (Throwable e) {
				}
			}
		}
	}
	
	/**
	 * Writes at quality 100 in the given format. Then, in the cleanup after the stream is closed,
	 * it recycles the bitmap and requests a garbage collection, so callers must not draw or reuse
	 * the bitmap after passing it here.
	 */
	public static void saveBitmapAndRecycle(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
		OutputStream outStream = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			outStream = new FileOutputStream(file);
			bitmap.compress(format, 100, outStream);
		} catch (Exception e) {
		} finally {
			if(outStream != null) {
				try {
					outStream.close();
				} catch (Throwable e) {
				}
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				System.gc();
			}
		}
	}
	
	/**
	 * 计算BitmapFactory.Options.inSampleSize。
	 * 
	 * @return inSampleSize
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean isCenterCrop) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Starts at 1 (full size) and only doubles, so the result is always a power of two. An
		// image already within both requested bounds keeps 1.
		int inSampleSize = 1;
		
		if(height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			
			// Example: a 4000x3000 image with a 1080x1920 request has halves 2000 wide and 1500
			// high. This loop runs while either half is over its bound. 2000 > 1080 doubles the
			// size to 2; then 1000 and 750 both fit, and the result is 2.
			if(isCenterCrop) {
				// Keep doubling inSampleSize while either half dimension is still larger
				// than the requested height or width.
				while((halfHeight / inSampleSize) > reqHeight ||
						(halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			} else {
				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while((halfHeight / inSampleSize) > reqHeight &&
						(halfWidth / inSampleSize) > reqWidth) {
					// With the same 4000x3000 image and 1080x1920 request, 1500 is not above 1920,
					// so the both-dimensions test fails at once and the size stays 1. This branch
					// therefore shrinks less than the other.
					inSampleSize *= 2;
				}
			}
		}
		return inSampleSize;
	}
	
	/**
	 * 旋转位图。
	 * @param angle	旋转角度
	 * @param bitmap 位图
	 * @return 旋转后的位图。如果旋转失败返回原来的位图。为防止内存溢出捕捉异常
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// If rotation succeeds, the input is recycled and the new bitmap is returned, so callers
		// must replace their reference with the return value. If anything throws, the input comes
		// back unrotated.
		Bitmap result = null;
		try {
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			matrix.preRotate(angle);
			result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			// createBitmap can hand back the same object when the matrix changes nothing, for
			// example at angle 0. Recycling it then would destroy the result.
			if(bitmap != result) {
				bitmap.recycle();
				bitmap = result;
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}
	
	/**
	 * 创建位图参数（ARGB_8888）。
	 * 
	 * @param path
	 *            图片路径
	 * @param reqWidth
	 * 			  调整后的宽度
	 * @param reqHeight
	 * 			  调整后的高度
	 * @return BitmapFactory.Options
	 */
	public static BitmapFactory.Options createDecodeOptions(String path, int reqWidth, int reqHeight) {
		// Two-pass setup: the first decodeFile only fills outWidth and outHeight. The sample size
		// is then chosen with calculateSampleSize's either-dimension rule.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(path, opts);
			opts.inDither = false;
			opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight, true);
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} catch (Exception e) {
		} finally {
			// Reset in finally so the returned options decode real pixels, even when reading the
			// bounds threw.
			opts.inJustDecodeBounds = false;
		}
		return opts;
	}

	/**
	 * 创建位图参数（RGB_565）。
	 */
	public static BitmapFactory.Options createDecodeOptionsRgb565(String path, int reqWidth, int reqHeight) {
		// Same as createDecodeOptions, but asks for RGB_565, which stores two bytes per pixel
		// instead of four and has no alpha channel.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(path, opts);
			opts.inDither = false;
			opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight, true);
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		} catch (Exception e) {
		} finally {
			opts.inJustDecodeBounds = false;
		}
		return opts;
	}
	
	/**
	 * 读取Resources。为防止内存溢出捕捉异常。
	 */
	public static Bitmap decodeResourceBitmap(Resources res, int index) {
		// The index selects an entry of LockConfig.normalDrawables. An out-of-range index throws
		// an exception that is caught here, so the caller gets null.
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeResource(res, LockConfig.normalDrawables[index]);
		} catch (Exception e) {
		}
		return b;
	}
	
	/**
	 * 读取图片
	 * 
	 * @param type
	 * @param pathNormal
	 * @param pathMask
	 */
	public static Bitmap decodeBitmapWithFallback(String type, String pathNormal, String pathMask) {
		// The checks call endsWith on the constant, so a type matches when it is a suffix of the
		// constant. A type matching the out-of-app constant tries the mask file first. The normal
		// file is then decoded if that gave null or the type matches the in-app constant. Any
		// other type also falls back to the normal file, because b stays null.
		Bitmap b = null;
		try {
			if("PATTERN_OUT_APP".endsWith(type)) {
				b = BitmapFactory.decodeFile(pathMask);
			}
			if(b == null || "PATTERN_IN_APP".endsWith(type)) {
				b = BitmapFactory.decodeFile(pathNormal);
			}
		} catch (Exception e) {
			// The retry sits inside the catch block, so a second exception here is not caught and
			// reaches the caller.
			b = BitmapFactory.decodeFile(pathNormal);
		}
		return b;
	}
	
	/**
	 * 计算九宫格中各图案的位置。
	 * 
	 * @return Point
	 */
	public static Point getGridPosition(int gridNumber, int screenWidth, int screenHeight, int drawableWidth, int drawableHeight) {
		// Places the nine cells of a 3x3 grid, numbered 1 to 9 row by row, each centred in a third
		// of the screen. xSpace and ySpace are the margins inside a third, so 0-based column or
		// row k starts at (2k+1) margins plus k drawables, and adjust lowers every row by a third
		// of the drawable height. Example: a 1080x1920 screen and 200x200 drawable give xSpace 80,
		// ySpace 220 and adjust 66, so cell 5 is at (440, 926). Any other number leaves the Point
		// at (0, 0).
		Point point = new Point();
		int xSpace = (screenWidth / 3 - drawableWidth) / 2;
		int ySpace = (screenHeight / 3 - drawableHeight) / 2;
		int adjust = drawableHeight / 3;
		switch (gridNumber) {
		case 1:
			point.x = xSpace;
			point.y = ySpace + adjust;
			break;
		case 2:
			point.x = xSpace * 3 + drawableWidth;
			point.y = ySpace + adjust;
			break;
		case 3:
			point.x = xSpace * 5 + drawableWidth * 2;
			point.y = ySpace + adjust;
			break;
		case 4:
			point.x = xSpace;
			point.y = ySpace * 3 + drawableHeight + adjust;
			break;
		case 5:
			point.x = xSpace * 3 + drawableWidth;
			point.y = ySpace * 3 + drawableHeight + adjust;
			break;
		case 6:
			point.x = xSpace * 5 + drawableWidth * 2;
			point.y = ySpace * 3 + drawableHeight + adjust;
			break;
		case 7:
			point.x = xSpace;
			point.y = ySpace * 5 + drawableHeight * 2 + adjust;
			break;
		case 8:
			point.x = xSpace * 3 + drawableWidth;
			point.y = ySpace * 5 + drawableHeight * 2 + adjust;
			break;
		case 9:
			point.x = xSpace * 5 + drawableWidth * 2;
			point.y = ySpace * 5 + drawableHeight * 2 + adjust;
			break;
		default:
			break;
		}
		return point;
	}
	
	// 计算数字键盘中各按键的位置，0在最下一行中间。
	public static Point getLayoutPoint(int gridNumber, int screenWidth, int screenHeight, int drawableWidth, int drawableHeight){
		// Keypad layout: keys 1 to 9 in three rows, 0 under the middle column and 10 to its right.
		// Columns reuse the grid's xSpace, but row spacing is 3/8 of the key height, and
		// screenHeight is not read. Example: a 1080-wide screen and 200x200 key give xSpace 80 and
		// ySpace 75, so key 1 is at (120, 112), key 5 at (440, 387) and key 0 at (440, 937).
		// Unknown numbers give (0, 0).
		Point point = new Point();
		int xSpace = (screenWidth / 3 - drawableWidth) / 2;
		int ySpace = drawableHeight * 3 / 8;
		switch (gridNumber) {
		case 0:
			point.x = xSpace * 3 + drawableWidth;
			point.y = (int) (ySpace * 4.5f + drawableHeight * 3);
			break;
		case 1:
			point.x = (int) (xSpace * 1.5f);
			point.y = (int) (ySpace * 1.5f);
			break;
		case 2:
			point.x = xSpace * 3 + drawableWidth;
			point.y = (int) (ySpace * 1.5f);
			break;
		case 3:
			point.x = (int) (xSpace * 4.5f + drawableWidth * 2);
			point.y = (int) (ySpace * 1.5f);
			break;
		case 4:
			point.x = (int) (xSpace * 1.5f);
			point.y = (int) (drawableHeight + ySpace * 2.5f);
			break;
		case 5:
			point.x = xSpace * 3 + drawableWidth;
			point.y = (int) (drawableHeight + ySpace * 2.5f);
			break;
		case 6:
			point.x = (int) (xSpace * 4.5f + drawableWidth * 2);
			point.y = (int) (drawableHeight + ySpace * 2.5f);
			break;	
		case 7:
			point.x = (int) (xSpace * 1.5f);
			point.y = (int) (drawableHeight * 2 + ySpace * 3.5f);
			break;
		case 8:
			point.x = xSpace * 3 + drawableWidth;
			point.y = (int) (drawableHeight * 2 + ySpace * 3.5f);
			break;
		case 9:
			point.x = (int) (xSpace * 4.5f + drawableWidth * 2);
			point.y = (int) (drawableHeight * 2 + ySpace * 3.5f);
			break;
		case 10:
			point.x = (int) (xSpace * 4.5f + drawableWidth * 2);
			point.y = (int) (drawableHeight * 3 + ySpace * 4.5f);
			break;
		
		default:
			break;
		}
		return point;
	}
	
	// 计算沿屏幕边缘环形排列时各图案的位置。
	public static Point getCornerPoint(int gridNumber, int screenWidth, int screenHeight, int drawableWidth, int drawableHeight){
		// Puts 0 at top centre and 1 to 9 clockwise around the screen edge, with 10 near the
		// bottom-right corner. Offsets are multiples of the drawable size; only the right and
		// bottom positions depend on the screen size. Example: a 1080x1920 screen and 200x200
		// drawable put 0 at (440, 160) and 5 at (440, 1600). Unknown numbers give (0, 0).
		Point point = new Point();
		switch (gridNumber) {
		case 0:
			point.x = screenWidth / 2 - drawableWidth / 2;
			point.y = (int) (drawableHeight * 0.8f);
			break;
		case 1:
			point.x = (int) (screenWidth / 2 + drawableWidth * 0.7);
			point.y = (int) (drawableHeight * 0.3f);
			break;
		case 2:
			point.x = (int) (screenWidth - drawableWidth * 1.2f);
			point.y = (int) (drawableHeight * 1.3f);
			break;
		case 3:
			point.x = (int) (screenWidth - drawableWidth * 1.35f);
			point.y = (int) (drawableHeight * 2.55f );
			break;
		case 4:
			point.x = (int) (screenWidth - drawableWidth * 2.2f);
			point.y = (int) (drawableHeight * 3.6f);
			break;
		case 5:
			point.x = screenWidth / 2 - drawableWidth / 2;
			point.y = (int) (screenHeight - drawableHeight * 1.6f);
			break;
		case 6:
			point.x = (int) (drawableWidth * 1.2f);
			point.y = (int) (drawableHeight * 3.6f);
			break;	
		case 7:
			point.x = (int) (drawableWidth * 0.35f);
			point.y = (int) (drawableHeight * 2.55f);
			break;
		case 8:
			point.x = (int) (drawableWidth * 0.2f);
			point.y = (int) (drawableHeight * 1.3f);
			break;
		case 9:
			point.x = (int) (screenWidth / 2 - drawableWidth * 1.7f);
			point.y = (int) (drawableHeight * 0.3f);
			break;
		case 10:
			point.x = (int) ((screenWidth - drawableWidth) * 0.9f);
			point.y = (int) ((screenHeight - drawableHeight) * 0.9f);
			break;
		default:
			break;
		}
		return point;
	}
	
	// 计算以0为屏幕中心、其余环绕排列时各图案的位置。
	public static Point getCenterPoint(int gridNumber, int screenWidth, int screenHeight, int drawableWidth, int drawableHeight){
		// Puts 0 at the exact screen centre and 1 to 9 clockwise around it, starting just right of
		// top centre, with 10 near the bottom-right corner. Example: a 1080x1920 screen and
		// 200x200 drawable put 0 at (440, 860), 3 at (860, 920) and 7 at (20, 880). Unknown
		// numbers give (0, 0).
		Point point = new Point();
		switch (gridNumber) {
		case 0:
			point.x = screenWidth / 2 - drawableWidth / 2;
			point.y = screenHeight / 2 - drawableHeight / 2;
			break;
		case 1:
			point.x = (int) (screenWidth / 2 + drawableWidth * 0.4f);
			point.y = (int) (drawableWidth * 0.5);
			break;
		case 2:
			point.x = (int) (screenWidth / 2 + drawableWidth * 1.5f);
			point.y = (int) (drawableHeight * 1.4f);
			break;
		case 3:
			point.x = (int) (screenWidth / 2 + drawableWidth * 1.6f);
			point.y = (int) (screenHeight / 2 - drawableHeight * 0.2f);
			break;
		case 4:
			point.x = (int) (screenWidth / 2 + drawableWidth * 0.8f);
			point.y = (int) (screenHeight / 2 + drawableHeight * 1.2f);
			break;
		case 5:
			point.x = (int) (screenWidth / 2 - drawableWidth * 0.7f);
			point.y = (int) (screenHeight / 2 + drawableHeight * 1.6f);
			break;
		case 6:
			point.x = (int) (screenWidth / 2 - drawableWidth * 2.1f);
			point.y = (int) (screenHeight / 2 + drawableHeight * 1.0f);
			break;	
		case 7:
			point.x = (int) (screenWidth / 2 - drawableWidth * 2.6f);
			point.y = (int) (screenHeight / 2 - drawableHeight * 0.4f);
			break;
		case 8:
			point.x = (int) (screenWidth / 2 - drawableWidth * 2.2f);
			point.y = (int) (drawableHeight * 1.2f);
			break;
		case 9:
			point.x = (int) (screenWidth / 2 - drawableWidth * 1.0f);
			point.y = (int) (drawableWidth * 0.35);
			break;
		case 10:
			point.x = (int) (screenWidth - drawableWidth * 1.2f);
			point.y = (int) (screenHeight - drawableHeight * 0.9f);
			break;
		default:
			break;
		}
		return point;
	}
	
	/**
	 * 存储及读取文件夹。
	 */
	public static String getExternalAppDir() {
		// Returns null when external storage is not mounted, so every path built on it must handle
		// null. LockConfig.storageFolder is appended with no separator added.
		String path = null;
		if(isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory() + LockConfig.storageFolder;
		}
		return path;
	}
	
	/**
	 * 下载图片存储路径。
	 */
	public static String getTattooLockerPhotoPath(Context context) {
		// mkdir creates only the last folder level, and the file name is appended directly, so
		// storageFolder must end with a separator for the file to land inside the folder.
		String path = null;
		String appDir = getExternalAppDir();
		if(appDir != null) {
			File file = new File(appDir);
			if(!file.exists()) {
				file.mkdir();
			}
			path = appDir + "TattooLocker.jpg";
		}
		return path;
	}
	
	/**
	 * 默认图片存放位置。
	 */
	public static String getDataFilePath(Context context, String fileName) {
		// Builds a path inside the app's private data directory; the file itself is neither
		// checked nor created. Example: puzzle.jpg gives the data directory, a separator, then
		// puzzle.jpg.
		String path = context.getApplicationInfo().dataDir + File.separator + fileName;
		return path;
	}
	
	public static String getMyPhotoPath(Context context) {
		return getDataFilePath(context, "myphoto.jpg");
	}
	
	public static String getMyPhotoMaskPath(Context context) {
		return getDataFilePath(context, "myphoto_mask.jpg");
	}
	
	/**
	 * Each activityName gets its own image and mask pair. For example, an activityName of Main
	 * gives ppin_Main.jpg and ppin_mask_Main.jpg; the other prefixed getters below follow the same
	 * scheme.
	 */
	public static String getPpInPath(Context context, String activityName) {
		return getDataFilePath(context, "ppin_" + activityName + ".jpg");
	}
	
	public static String getPpInMaskPath(Context context, String activityName) {
		return getDataFilePath(context, "ppin_mask_" + activityName + ".jpg");
	}
	
	public static String getLnInPath(Context context, String activityName) {
		return getDataFilePath(context, "lnin_" + activityName + ".jpg");
	}
	
	public static String getLnInMaskPath(Context context, String activityName) {
		return getDataFilePath(context, "lnin_mask_" + activityName + ".jpg");
	}
	
	public static String getCnInPath(Context context, String activityName) {
		return getDataFilePath(context, "cnin_" + activityName + ".jpg");
	}
	
	public static String getCnInMaskPath(Context context, String activityName) {
		return getDataFilePath(context, "cnin_mask_" + activityName + ".jpg");
	}
	
	public static String getPnInPath(Context context, String activityName) {
		return getDataFilePath(context, "pnin_" + activityName + ".jpg");
	}
	
	public static String getPnInMaskPath(Context context, String activityName) {
		return getDataFilePath(context, "pnin_mask_" + activityName + ".jpg");
	}
	
	public static String getMyBoyPath(Context context) {
		return getDataFilePath(context, "myboy.jpg");
	}
	
	public static String getMyBoyMaskPath(Context context) {
		return getDataFilePath(context, "myboy_mask.jpg");
	}
	
	public static String getMyGirlPath(Context context) {
		return getDataFilePath(context, "mygirl.jpg");
	}
	
	public static String getMyGirlMaskPath(Context context) {
		return getDataFilePath(context, "mygirl_mask.jpg");
	}
	
	public static String getPuzzlePath(Context context) {
		return getDataFilePath(context, "puzzle.jpg");
	}
	
	public static String getPuzzleMaskPath(Context context) {
		return getDataFilePath(context, "puzzle_mask.jpg");
	}
	
	/**
	 * These four names end in .png, unlike the photo files above. JPEG keeps no alpha channel, so
	 * files saved here need a PNG format to keep transparency.
	 */
	public static String getPtNormalPath(Context context) {
		return getDataFilePath(context, "ptnormal.png");
	}
	
	public static String getPtPressedPath(Context context) {
		return getDataFilePath(context, "ptpressed.png");
	}
	
	public static String getPtInPressedPath(Context context) {
		return getDataFilePath(context, "ptinpressed.png");
	}
	
	public static String getPtInNormalPath(Context context) {
		return getDataFilePath(context, "ptinnormal.png");
	}
	
	public static String getBackgroundPath(Context context) {
		return getDataFilePath(context, "background.png");
	}
	/********************************************************************************************/
	/**
	 * 临时图片存储路径。
	 */
	public static String getTempPhotoPath() {
		// Like getTattooLockerPhotoPath: returns null when storage is unmounted, and creates the
		// folder if it is absent before temp.png is appended.
		String path = null;
		String appDir = getExternalAppDir();
		if(appDir != null) {
			File file = new File(appDir);
			if(!file.exists()) {
				file.mkdir();
			}
			path = appDir + "temp.png";
		}
		return path;
	}

	/**
	 * 分享图片存储路径。
	 */
	public static String getSharePhotoPath() {
		// Unlike the other external paths, this does not create the folder, so writing to the
		// returned path needs the folder to exist already.
		String path = null;
		String appDir = getExternalAppDir();
		if (appDir != null) {
			path = appDir + "share_photo.jpg";
		}
		return path;
	}
	
	/**
	 * The copy always targets getSharePhotoPath(). The sharePhotoPath argument is only passed back
	 * as the result, with no sign of whether the copy worked.
	 */
	public static String copyShareAsset(Context context, String sharePhotoPath) {
		FileOutputStream out = null;
		InputStream in = null;
		try {
			File file = new File(getSharePhotoPath());
			// If external storage is unmounted, getSharePhotoPath returns null and new File(null)
			// throws a NullPointerException, which the catch swallows.
			out = new FileOutputStream(file);
			in = context.getAssets().open("share_fb.jpg");
			FileCopier.copyStream(in, out);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return sharePhotoPath;
	}
	
	/**
	 * Re-encodes an image as JPEG, picking quality from the source file size and a sample size
	 * from the screen size. Byte thresholds: above 2048000 gives 30, above 1024000 gives 50, above
	 * 819200 gives 60, above 307200 gives 80, above 204800 gives 85, otherwise 90. Example: a 1.5
	 * MB file (1572864 bytes) gets 50. A missing file has length 0 and gets 90.
	 */
	public static void compressImage(String oldFile, String newFile, int screenWidth, int screenHeight) {
		Bitmap bitmap = null;
		BufferedOutputStream bos = null;
		int percent = 90;
		File file = new File(oldFile);
		boolean isCenterInside = false;
		// Only the largest files on screens at least 1920 high use calculateSampleSize's
		// either-dimension rule; all others use the both-dimensions rule, which shrinks less.
		if (file.length() > (2048000)) {
			percent = 30;
			// 屏幕高度不低于1920时，缩放到宽高都不超过目标尺寸
			if (screenHeight >= 1920) {
				isCenterInside = true;
			}
		} else if (file.length() > (1024000)) {
			percent = 50;
		} else if (file.length() > (800 * 1024)) {
			percent = 60;
		} else if (file.length() > (300 * 1024)) {
			percent = 80;
		} else if (file.length() > (200 * 1024)) {
			percent = 85;
		}
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// Bounds-only pass: no pixels are allocated, so the sample size can be chosen before the
		// real decode. It runs outside the try, so an exception here reaches the caller.
		BitmapFactory.decodeFile(oldFile, newOpts);
		newOpts.inSampleSize = calculateSampleSize(newOpts, screenWidth, screenHeight, isCenterInside);
		newOpts.inJustDecodeBounds = false;
		try {
			// newFile is opened before compress runs. If the decode returns null, compress throws,
			// the catch swallows it, and newFile is left created but empty.
			bitmap = BitmapFactory.decodeFile(oldFile, newOpts);
			bos = new BufferedOutputStream(new FileOutputStream(newFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, percent, bos);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The decoded bitmap is used only here, so it is recycled once writing is over.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 从相册选择图片。
	 */
	public static void pickImage(Activity activity) {
		// Request code 16 is how the calling activity's onActivityResult recognises the picked
		// image. If no app handles the pick, the exception is swallowed.
		try {
			Intent intent = new Intent("android.intent.action.PICK");
			intent.setType("image/*");
			activity.startActivityForResult(intent, 16);
		} catch (Exception e) {
		}
	}

	/**
	 * 提示图片丢失并重新选择图片。
	 */
	public static void showPictureLost(Activity activity) {
		// Shows the message and at once reopens the picker, so the result again arrives with
		// request code 16.
		Toast.makeText(activity, R.string.picture_lost,
				Toast.LENGTH_LONG).show();
		LockerUtils.pickImage(activity);
	}
	
	/**
	 * 是否开启通知预览。
	 */
	public static boolean isNotificationPreviewEnabled() {
		boolean enable = false;
		// Reads the flag through the application instance, so no caller context is needed; the
		// default is off.
		Preferences prefs = new Preferences(LockerApplication.getInstance());
		enable = prefs.getBoolean("NOTIFICATION_PREVIEW", false);
		return enable;
	}
	
	/**
	 * 判断是否API18及以上。
	 */
	public static boolean isApi18OrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
	
	/**
	 * 判断SD卡是否加载。
	 * 
	 * @return 已加载返回true
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 从Uri获取真实路径。
	 * 
	 * @return 图片真实路径。
	 */
	public static String getFilePathFromUri(ContentResolver contentResolver, Uri uri) {
		// Reads the DATA column of the first row for the uri. Returns an empty string when the
		// provider gives no cursor, there is no row, or any step throws. Otherwise it returns
		// whatever the column holds, which can be null.
		String realPath = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = contentResolver.query(uri, proj, null, null, null);
			if (cursor == null) {
				realPath = "";
			} else {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				realPath = cursor.getString(column_index);
				cursor.close();
			}
		} catch (Exception e) {
		}
		return realPath;
	}
	
	// 读取系统铃声的帮助函数  
    public static String[] loadNotificationRingtones(Context context, HashMap<String, Integer> mapRingtones) {
    	// Lists internal-storage sounds flagged as notifications, ordered by _ID, and fills
    	// mapRingtones from display title to _ID. Titles are cut at the first dot after position
    	// 0: Chime.ogg becomes Chime, while .hidden stays whole. Rows with no ringtone or an empty
    	// title are skipped. Two rows with the same title both appear in the array, but the map
    	// keeps only the later _ID. Returns null when the cursor is missing or empty.
    	String[] tones = null;
    	Cursor cursor = null;
        try {
        	cursor = context.getContentResolver()
        			.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
        					new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE }, 
        					MediaStore.Audio.Media.IS_NOTIFICATION + " != ?", new String[] {"0"}, 
        					MediaStore.Audio.Media._ID + " asc");
            if(cursor != null && cursor.getCount() > 0) {
            	tones = new String[cursor.getCount()];
            	int i = 0;
            	while(cursor.moveToNext()) {
            		// Column 1 is DATA, the file path, which Uri.parse turns into a path-only uri
            		// for RingtoneManager. Column 0, read below, is _ID.
            		Ringtone ring = RingtoneManager.getRingtone(context, Uri.parse(cursor.getString(1)));
            		if(ring == null || TextUtils.isEmpty(ring.getTitle(context))) {
            			continue;
            		}
            		String title = ring.getTitle(context);
            		if(!TextUtils.isEmpty(title)) {
            			int index = title.indexOf(".");
            			if(index > 0) {
            				title = title.substring(0, index);
            			}
                		tones[i] = title;
                        mapRingtones.put(title, cursor.getInt(0));
                        i++;
                	}
            	}
            	// Skipped rows leave no empty slots for the list dialog.
            	tones = Arrays.copyOf(tones, i);
            }
        } catch (Exception e) {
        } finally {
        	if(cursor != null) {
        		cursor.close();
        	}
        }
        return tones;
    }

	/**
	 * Returns true at most once per day of year, and only when AppUtils.isNetworkAvailable allows it. The
	 * stamp is written only in that case. Only the day of year is compared, so the same date a
	 * year later counts as already reported.
	 */
	public static boolean shouldReportToday(Context context) {
		boolean should = false;
		try {
			Preferences prefs = new Preferences(context);
			long lastTimeMillis = prefs.getLong("HAS_REPORT_UMENG", 0);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(lastTimeMillis);
			int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
			Calendar calendar2 = Calendar.getInstance();
			int today = calendar2.get(Calendar.DAY_OF_YEAR);
			// Both days come from calendars in the default time zone, so a time-zone change can
			// shift which day the stored stamp falls on.
			if(lastDay != today) {
				if(AppUtils.isNetworkAvailable(context)) {
					prefs.putLong("HAS_REPORT_UMENG", System.currentTimeMillis());
					should = true;
				}
			}
		} catch (Exception e) {
		}
		return should;
	}

	/**
	 * 获取当前日期字符串，中文格式下去掉重复的“日”。
	 */
	public static String getDateString(Context context) {
		// The pattern comes from a string resource, so its layout follows the active locale's
		// resources.
		String date = DateFormat.format(context.getString(R.string.abbrev_wday_month_day_no_year), new Date()).toString();
		try {
			// When the escaped character appears twice in a row, the first occurrence of that
			// character in the string is cut out, leaving one copy. Any exception leaves the
			// formatted string unchanged.
			if (AppUtils.isChineseLocale() && date.contains("\u65e5\u65e5")) {
				date = date.substring(0, date.indexOf("\u65e5")) + date.substring(date.indexOf("\u65e5") + 1, date.length());
			}
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Fixed package names checked by isClockPackage, filled once in the static block below and not
	 * changed afterwards. An entry listed twice makes no difference to contains.
	 */
	private static final List clockPackages = new ArrayList();

	static {
		/**
		 * 常见闹钟应用包名。
		 */
		clockPackages.add("com.android.alarmclock");
		clockPackages.add("com.android.deskclock");
		clockPackages.add("com.google.android.deskclock");
		clockPackages.add("com.alarmclock.xtreme");
		clockPackages.add("com.alarmclock.xtreme.free");
		clockPackages.add("com.dianxinos.clock");
		clockPackages.add("com.zdworks.android.zdclock");
		clockPackages.add("com.zdworks.android.pad.zdclock");
		clockPackages.add("com.caynax.alarmclock");
		clockPackages.add("com.andronicus.ledclock");
		clockPackages.add("com.elinasoft.alarmclock");
		clockPackages.add("com.malangstudio.alarmmon");
		clockPackages.add("com.augmentedminds.waveAlarm");
		clockPackages.add("com.macropinch.axe");
		clockPackages.add("com.alarming.alarmclock");
		clockPackages.add("com.apalon.myclockfree");
		clockPackages.add("com.clocktalent");
		clockPackages.add("com.jianjian.clock.activity");
		clockPackages.add("cn.menue.alarmalert");
		clockPackages.add("org.woodroid.alarmlady");
	
		//以下为厂商自定义包名。
		clockPackages.add("com.htc.android.worldclock");
		clockPackages.add("com.sec.android.app.clockpackage");
		clockPackages.add("com.lge.clock");
		clockPackages.add("com.oppo.alarmclock");
		clockPackages.add("com.smartisan.clock");
		clockPackages.add("com.lenovomobile.deskclock");
		clockPackages.add("zte.com.cn.alarmclock");
		clockPackages.add("com.sonyericsson.organizer");
		clockPackages.add("com.asus.deskclock");
		clockPackages.add("com.android.BBKClock");
		clockPackages.add("cn.nubia.deskclock.preset");
	
		clockPackages.add("com.apalon.myclockfree");
		clockPackages.add("com.nldoy.alarmclock");
	}

	/**
	 * Public and mutable, so other classes can read or change it. collectNonSystemPackages leaves
	 * out any package named here.
	 */
	public final static List launcherPackages = new ArrayList();
	
	static {
		/**
		 *  主流桌面及锁屏应用，从应用列表中排除。
		 */
		launcherPackages.add("com.zuimeia.suite.lockscreen");
		launcherPackages.add("com.zuimeia.suite.lockscreen.international");
		launcherPackages.add("com.jiubang.goscreenlock");
		launcherPackages.add("com.yy.only");
		launcherPackages.add("com.cmcm.locker");
		launcherPackages.add("com.qigame.lock");
		launcherPackages.add("com.apusapps.launcher");
		launcherPackages.add("com.qihoo360.launcher");
		launcherPackages.add("com.ksmobile.launcher");
		launcherPackages.add("com.hola.launcher");
		launcherPackages.add("com.gau.go.launcherex");
		launcherPackages.add("com.buzzpia.aqua.launcher");
		launcherPackages.add("com.kk.launcher");
		launcherPackages.add("com.teslacoilsw.launcher");
		launcherPackages.add("com.zeroteam.zerolauncher");
	}

	/**
	 * Exact, case-sensitive match against clockPackages only; a clock app under any other package
	 * name returns false.
	 */
	public static boolean isClockPackage(Context context, String packageName) {
		return clockPackages.contains(packageName);
	}

	/**
	 * 判断应用是否安装。
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled;
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, which the catch
			// turns into false. GET_UNINSTALLED_PACKAGES also counts packages that were removed
			// but had their data kept.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isInstalled = true;
		} catch (Exception e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * 判断当前时间是否等于特定时间。
	 */
	public static boolean isCurrentTimeEquals(Context context, String timeReference) {
		// timeReference must use the same four-digit form, hours then minutes with no separator,
		// in 12- or 24-hour style to match the device setting. Any other form returns false.
		boolean equal = false;
		try {
			String format = "hhmm";
			if(DateFormat.is24HourFormat(context)) {
				format = "kkmm";
			}
			CharSequence currentTime = DateFormat.format(format, Calendar.getInstance());
			equal = timeReference.equals(currentTime);
		} catch (Exception e) {
		}
		return equal;
	}

	/**
	 * 判断屏幕是否点亮。
	 */
	@SuppressLint("NewApi")
	public static boolean isScreenOn(Context context) {
		// isInteractive takes over from isScreenOn from API 20 on. Any failure reports the screen
		// as off.
		boolean isOn = false;
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (isApi20OrAbove()) {
				isOn = powerManager.isInteractive();
			} else {
				isOn = powerManager.isScreenOn();
			}
		} catch (Exception e) {
		}
		return isOn;
	}

	/**
	 * 是否是桌面界面在前端。
	 */
	public static boolean isLauncherForeground(Context context) {
		// The foreground package can be null; it is compared against the cached home packages.
		List list = LockerUtils.getHomePackages(context);
		String runningPackage = LockerUtils.getForegroundPackage(context);
		return list.contains(runningPackage);
	}

	/**
	 * 桌面包名列表。
	 */
	public static List homePackages = new ArrayList();

	/**
	 * Fills the shared homePackages list on the first call and returns that same list afterwards,
	 * so changes a caller makes to it change the cache. Because the test is on size, a query that
	 * found nothing, or threw before adding anything, runs again on the next call. Launchers
	 * installed after the first fill are not picked up.
	 */
	public static List getHomePackages(Context context) {
		if (homePackages != null && homePackages.size() > 0) {
			return homePackages;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, matching what
			// a startActivity call would resolve.
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for(ResolveInfo resolveInfo : resolveInfos) {
				homePackages.add(resolveInfo.activityInfo.packageName);
			}
		} catch (Exception e) {
		}
		return homePackages;
	}

	/**
	 * 打开系统设置/通知使用权界面。
	 */
	public static void openNotificationListenerSettings(Activity activity) {
		// Request code 33 is also used by openAccessibilitySettings, so onActivityResult cannot
		// tell the two screens apart by code.
		try {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			activity.startActivityForResult(intent, 33);
		} catch (Exception e) {
		}
	}

	/**
	 * 是否启动通知功能。
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		// The secure setting holds flattened component names joined by colons. Any listener whose
		// package equals this app's package counts, whichever service class it is.
		String pkgName = "com.galnonix.lockerdiy";
		final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (cn.getPackageName().equals(pkgName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 是否启动辅助功能。
	 */
	public static boolean isAccessibilityEnabled(Context context) {
		// Both conditions must hold: a service from this package is in the colon-separated enabled
		// list, and the global accessibility switch reads 1. A missing or empty list returns false
		// at once. An exception keeps whatever was found so far, which gives false unless both
		// were already set.
		String pkg = "com.galnonix.lockerdiy";
		boolean isEnabled = false;
		boolean isAccessibilityOn = false;
		try {
			final String services = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (TextUtils.isEmpty(services)) {
				return false;
			}
			final String[] names = services.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (cn.getPackageName().equals(pkg)) {
						isEnabled = true;
						break;
					}
				}
			}
			isAccessibilityOn = Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
		} catch (Exception e) {
		}
		if (isEnabled && isAccessibilityOn) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询intent已安装应用信息
	 */
	public static List queryActivities(PackageManager packageManager, Intent intent) {
		// Returns null, not an empty list, when either argument is null. Flags 0 means results are
		// not limited to CATEGORY_DEFAULT.
		List data = null;
		if (packageManager != null && intent != null) {
			data = packageManager.queryIntentActivities(intent, 0);
		}
		return data;
	}

	/**
	 * Launches the package if it is installed; otherwise opens a market details uri carrying a
	 * referrer. If no app handles the market uri, a toast is shown instead.
	 */
	public static void openLockerMasterApp(Context context) {
		if (isPackageInstalled(context, "com.ztapps.lockermaster")) {
			try {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ztapps.lockermaster");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			try {
				Intent lockerMaster = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ztapps.lockermaster&referrer=utm_source%3DTatooLocker_updates%26utm_medium%3Dcpc"));
				context.startActivity(lockerMaster);
			} catch (Exception e) {
				Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 *	跳转到市场rate应用。
	 */
	public static void rateThisApp(Context context) {
		// Opens this app's own market page. When no market app exists, ActivityNotFoundException
		// lands in the catch and the toast is shown.
		try {
			context.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("market://details?id=com.galnonix.lockerdiy")));
		} catch (Exception e) {
			Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Pins the intent to a fixed class of the store app, so the url opens only there. If that app
	 * or class is missing, startActivity throws and the toast is shown. NEW_TASK lets a
	 * non-activity context, such as a service, start it.
	 */
	public static void openMarketUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// 使用NEW_TASK启动Google Play指定应用
			intent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void openLauncherMarket(Context context) {
		// Thin wrapper that passes a fixed market url with a referrer to openMarketUrl.
		openMarketUrl(context, "market://details?id=home.solo.launcher.free&referrer=utm_source%3DTatooLocker_wallpapers%26utm_medium%3Dcpc");
	}

	/**
	 * 根据包名打开应用。
	 */
	public static void launchApp(Context context, String packageName) {
		// Starts the package's launcher activity in a new task. For an unknown package, or one
		// without a launcher entry, getLaunchIntentForPackage returns null, setFlags then throws,
		// and the catch ends the call with nothing started.
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Set by startClockReturnTimer before its thread starts and cleared by stopClockReturnTimer.
	 * It is package-private, so code in this package can read it.
	 */
	static boolean clockReturnActive;

	// API 21及以上用线程循环发送广播，以下用AlarmManager定时发送
	public static void startClockReturnTimer(Context context) {
		// On API 21 and above, each call starts a new thread, so two calls without a stop give two
		// threads sharing one flag. Below that, a repeating RTC alarm sends the broadcast first
		// 500 ms from now and then every 150 ms. RTC does not wake a sleeping device, and from API
		// 19 repeating alarms may be inexact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			clockReturnActive = true;
			new Thread(new ClockBroadcastRunnable(context)).start();
		} else {
			Intent intent = new Intent("ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO");
			// Request code 0 and the same action let stopClockReturnTimer rebuild an equal
			// PendingIntent to cancel this alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
					+ 500L, 150L, pi);
		}
	}

	public static void restartLockScreenService(Context context) {
		// Stopping first means the start creates the service anew and runs its setup again,
		// instead of only sending another start to a running instance.
		Intent serviceIntent = new Intent(context, LockScreenService.class);
		context.stopService(serviceIntent);
		context.startService(serviceIntent);
	}
	public static void createShortcut(Context context) {
		// The launcher broadcast carries the name, the icon resource and an intent that opens
		// SplashActivity. duplicate=false asks the launcher not to add a second copy. Launchers
		// that ignore this broadcast add nothing and report no error.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 设置快捷键名称
		String title = context.getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

		// 设置快捷键Icon
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 设置快捷键动作
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(context, SplashActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		shortcut.putExtra("duplicate", false);
		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// 发送广播
		context.sendBroadcast(shortcut);
	}
	/**
	 * On API 21 and above this takes the first foreground process that holds exactly one package.
	 * It may return null.
	 */
	public static String getForegroundPackage(Context context) {
		String pkgName = null;
		if (isApi21OrAbove()) {
			List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) (context
					.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)))
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// A process whose pkgList holds more than one package gives no single answer, so
				// the loop moves on to the next process.
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.pkgList.length == 1) {
					pkgName = info.pkgList[0];
					break;
				}
			}
		} else {
			ActivityManager am = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Activity.ACTIVITY_SERVICE);
			try {
				// getRunningTasks(1) asks only for the top task, and the package of that task's
				// top activity is the answer.
				List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
				if (list != null && list.size() > 0) {
					pkgName = list.get(0).topActivity.getPackageName();
				}
			} catch (Exception e) {
			}
		}
		return pkgName;
	}
	public static String getForegroundClassName(Context context) {
		// Only queries the system below API 21. From 21 on it returns an empty string, and any
		// failure also gives an empty string.
		String className = "";
		if (!LockerUtils.isApi21OrAbove()) {
			ActivityManager am = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Activity.ACTIVITY_SERVICE);
			try {
				List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
				if (list != null && list.size() > 0) {
					className = list.get(0).topActivity.getClassName();
				}
			} catch (Exception e) {
			}
		}
		return className;
	}
	/**
	 * 通知解锁。
	 * 
	 * @param context
	 * @param packageName
	 * @param phoneNumber
	 */
	public static boolean openAppByPackage(Context context, String packageName, String phoneNumber) {
		// Chooses by package: messaging opens the SMS app by MIME type, and the phone package
		// opens the dialer with phoneNumber filled in. This app's own package opens a market page
		// through openMarketUrl, and any other package goes to launchApp. Those last two catch
		// their own failures, so their branches return true even when nothing opens.
		boolean isSuccess = false;
		try {
			if ("com.android.mms".equals(packageName)) { // 信息
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("vnd.android-dir/mms-sms");
				context.startActivity(intent);
			} else if ("com.android.phone".equals(packageName)) { // 电话
				Intent dial = new Intent(Intent.ACTION_DIAL);
				dial.setData(Uri.parse("tel:" + phoneNumber));
				dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dial);
			} else if ("com.galnonix.lockerdiy".equals(packageName)) { // Diy
				LockerUtils.openMarketUrl(context, "market://details?id=com.ztapps.lockermaster&referrer=utm_source%3DTatooLocker_updates%26utm_medium%3Dcpc");
			} else {
				LockerUtils.launchApp(context, packageName);
			}
			isSuccess = true;
		} catch (Exception e) {
		}
		return isSuccess;
	}

	/**
	 * Opens accessibility settings with request code 33. If the notice has not been shown yet, it
	 * starts NoticeActivity on top and clears the flag, so the notice appears only once until the
	 * stored value changes.
	 */
	public static void openAccessibilitySettings(Activity activity) {
		try {
			Intent accessibilty = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			activity.startActivityForResult(accessibilty, 33);
			
			PrefsStore prefs = new PrefsStore(activity);
			boolean shouldShow = prefs.getBoolean("SHOW_NOTIFY_ACCESSIBILITY", true);
			if(shouldShow) {
				Intent intent = new Intent(activity, NoticeActivity.class);
				intent.putExtra("EXTRA_NOTICE_KEY", "ENABLE_ACCESSIBILITY");
				activity.startActivity(intent);
				prefs.putBoolean("SHOW_NOTIFY_ACCESSIBILITY", false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Empties packageList only after the installed list is read, so a failing query leaves the old
	 * contents. FLAG_SYSTEM has the value 1, so the test skips every app with the system flag.
	 * Packages in launcherPackages are skipped too.
	 */
	public static void collectNonSystemPackages(PackageManager packageManager, ArrayList packageList) {
		try {
			List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
			packageList.clear();
			for (int i = 0; i < packageInfos.size(); i++) {
				ApplicationInfo app = packageInfos.get(i).applicationInfo;
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
					continue;
				}
				// 排除主流桌面应用
				if (LockerUtils.launcherPackages.contains(app.packageName)) {
					continue;
				}
				packageList.add(app.packageName);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing for a finishing activity. If the package is installed, it is launched at once.
	 * Otherwise a dialog with no title offers cancel and download buttons, each given a listener
	 * bound to this dialog.
	 */
	public static void showRecommendDialog(LayoutInflater layoutInflater, Activity activity) {
		if (!activity.isFinishing()) {
			if (LockerUtils.isPackageInstalled(activity, "com.ztapps.lockermaster")) {
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.ztapps.lockermaster");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				View dialogView = layoutInflater.inflate(R.layout.view_recommend_diy_locker, null);
				Dialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
				// requestWindowFeature must run before the dialog's content is installed, which
				// happens during show, so it comes after create() and before show().
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogView.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(dialog));
				dialogView.findViewById(R.id.download).setOnClickListener(new SettingsClickListener(activity, dialog));
				dialog.show();
			}
		}
	}

	public static void showCleanerDialog(Activity activity) {
		// The view is inflated from the application context, while the dialog uses the activity.
		// Each of the four cleaner packages that is installed reveals its own row with a click
		// listener bound to the dialog. The no-cleaner row is shown only when none of them are
		// installed.
		View dialogView = LayoutInflater.from(LockerApplication.getInstance()).inflate(R.layout.view_set_cleaner, null);
		Dialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean hasThirdParty = false;
		if (isPackageInstalled(LockerApplication.getInstance(), "com.cleanmaster.mguard")) {
			dialogView.findViewById(R.id.set_cm).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.set_cm).setOnClickListener(new CleanMasterClickListener(dialog));
			hasThirdParty = true;
		}

		if (isPackageInstalled(LockerApplication.getInstance(), "com.dianxinos.optimizer.duplay")) {
			dialogView.findViewById(R.id.set_om).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.set_om).setOnClickListener(new OptimizerClickListener(dialog));
			hasThirdParty = true;
		}

		if (isPackageInstalled(LockerApplication.getInstance(), "com.qihoo.security")) {
			dialogView.findViewById(R.id.set_qihu).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.set_qihu).setOnClickListener(new QihooClickListener(dialog));
			hasThirdParty = true;
		}

		if (isPackageInstalled(LockerApplication.getInstance(),
				"cn.com.opda.android.clearmaster")) {
			dialogView.findViewById(R.id.set_opda).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.set_opda).setOnClickListener(new OpdaClickListener(dialog));
			hasThirdParty = true;
		}

		if (hasThirdParty) {
			dialogView.findViewById(R.id.set_no_cleaner).setVisibility(View.GONE);
		} else {
			dialogView.findViewById(R.id.set_no_cleaner).setVisibility(View.VISIBLE);
		}

		dialog.show();
	}

	// 停止定时器
	public static void stopClockReturnTimer(Context context) {
		// Clears the flag and cancels the alarm on every API level; cancelling an alarm that was
		// never set does nothing.
		clockReturnActive = false;
		Intent intent = new Intent("ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	/**
	 * 屏幕参数。
	 */
	public static void saveScreenMetrics(Activity activity) {
		// Saves the width, height and density of the default display. The height key is spelled
		// SCREEN_HEIGTH, and readers must use that exact key.
		DisplayPrefs prefs = new DisplayPrefs(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		prefs.putInt("SCREEN_WIDTH", dm.widthPixels);
		prefs.putInt("SCREEN_HEIGTH", dm.heightPixels);
		prefs.putFloat("SCREEN_DENSITY", dm.density);
	}

	@SuppressLint("NewApi")
	private static boolean isApi20OrAbove() {
		// KITKAT_WATCH is API 20, the level where PowerManager.isInteractive appeared.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
	}

	private static boolean isApi21OrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Counts opens within one day. The count starts at 1, the first open on a new day resets it to
	 * 1, and each further open that day adds one. The third open in a day raises it to 3 and
	 * returns true. After that the count stays above 2, the block is skipped, and every later call
	 * returns false, so this returns true at most once.
	 */
	public static boolean shouldShowNotice(PrefsStore prefs) {
		boolean shouldShow = false;
		try {
			int showCount = prefs.getInt("HAD_NOTICE_KILLER", 1);
			if(showCount <= 2) {
				long lastTimeMillis = prefs.getLong("OPEN_DIY_LOCKER", 0);
				Calendar lastCalendar = Calendar.getInstance();
				lastCalendar.setTimeInMillis(lastTimeMillis);
				int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);
				Calendar todayCalendar = Calendar.getInstance();
				int todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
				// The stamp is written before the day test, so each comparison uses only the
				// previous call's time.
				prefs.putLong("OPEN_DIY_LOCKER", System.currentTimeMillis());
				if(lastDay == todayDay) {
					showCount++;
					prefs.putInt("HAD_NOTICE_KILLER", showCount);
					if(showCount > 2) {
						shouldShow = true;
					}
				} else {
					prefs.putInt("HAD_NOTICE_KILLER", 1);
				}
			}
		} catch (Exception e) {
		}
		return shouldShow;
	}
}
