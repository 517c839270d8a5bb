/*
 * Full-screen pager over the wallpaper list held in LockerApplication.wallpaperCache. It starts at
 * the intent's position extra and finishes at once when the extra is missing or the list is null
 * or empty. Pages load through a Volley ImageLoader backed by the shared BitmapCache, and the
 * apply, share and download buttons stay disabled until a page listener sees a bitmap. Download
 * and apply save the current wallpaper through DownloadCallback and broadcast
 * WALLPAPER_DOWNLOAD_RECEIVE with refresh_adapter set to 1 or 2. Share writes the current page's
 * bitmap to a JPEG and sends it to one chosen messaging app.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.network.RequestManager;
import com.galnonix.lockerdiy.storage.AdHelperBase;
import com.galnonix.lockerdiy.util.ImageDownloader;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.view.WallPaperAnimationView;
import com.galnonix.lockerdiy.ui.LockPluginCalendarView;

import java.io.File;
import java.util.ArrayList;

public class WallpaperDetailActivity extends Activity implements
		View.OnClickListener {
	private TextView titleView;
	private ViewPager pager;
	private RelativeLayout rootLayout;
	private Dialog shareDialog;
	LayoutInflater inflater;
	private AdHelperBase analytics;
	/**
	 * Start page taken from the position extra and clamped into the list in onCreate.
	 */
	int initialPosition;
	private ImageView leftButton;
	private ImageView rightButton;
	ImageView applyButton;
	ImageView downloadButton;
	ImageView shareButton;
	private WallpaperPagerAdapter pagerAdapter;
	WallPaperAnimationView animationView;
	public int selectedIndex;
	ArrayList wallpapers;
	private LockPluginCalendarView calendarView;
	private com.android.volley.RequestQueue requestQueue;
	com.android.volley.toolbox.ImageLoader imageLoader;
	BitmapCache bitmapCache;
	/**
	 * Page the left and right arrows step from; onCreate sets it to the start page.
	 */
	int currentPosition;
	Dialog progressDialog;
	/**
	 * Created in the constructor, before onCreate, so onCreate can post the delayed start on it.
	 */
	Handler handler;
	/**
	 * Replaced by SaveWallpaperTask on its worker thread at each save.
	 */
	ImageDownloader downloader;

	public WallpaperDetailActivity() {
		wallpapers = new ArrayList();
		handler = new DetailHandler(this);
	}

	/**
	 * Builds the share chooser. Each messaging app's button is shown and wired only when its
	 * package is installed; Facebook is shown regardless. Nothing happens once the activity is
	 * finishing.
	 */
	private void showShareDialog() {
		if (!isFinishing()) {
			View view = inflater.inflate(R.layout.view_share_layout, null);
			view.findViewById(R.id.title).setVisibility(View.VISIBLE);
			if (LockerUtils.isPackageInstalled(this, "com.facebook.orca")) {
				view.findViewById(R.id.share_message).setVisibility(View.VISIBLE);
				view.findViewById(R.id.share_message).setOnClickListener(this);
			}
			if (LockerUtils.isPackageInstalled(this, "com.whatsapp")) {
				view.findViewById(R.id.share_whatsapp).setVisibility(View.VISIBLE);
				view.findViewById(R.id.share_whatsapp).setOnClickListener(this);
			}
			if (LockerUtils.isPackageInstalled(this, "jp.naver.line.android")) {
				view.findViewById(R.id.share_line).setOnClickListener(this);
				view.findViewById(R.id.share_line).setVisibility(View.VISIBLE);
			}
			if (LockerUtils.isPackageInstalled(this, "com.kakao.talk")) {
				view.findViewById(R.id.share_talk).setOnClickListener(this);
				view.findViewById(R.id.share_talk).setVisibility(View.VISIBLE);
			}
			if (LockerUtils.isPackageInstalled(this, "com.tencent.mm")) {
				view.findViewById(R.id.share_weixin).setVisibility(View.VISIBLE);
				view.findViewById(R.id.share_weixin).setOnClickListener(this);
			}
			// If the Facebook app is absent, the launch in shareWallpaper throws and the exception
			// is swallowed there.
			view.findViewById(R.id.share_facebook).setVisibility(View.VISIBLE);
			view.findViewById(R.id.share_facebook).setOnClickListener(this);
			shareDialog = new AlertDialog.Builder(this).setView(view).create();
			// Must come before show, because window features cannot be requested once the content
			// has been added.
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareDialog.show();
		}
	}

	/**
	 * Sends the wallpaper shown on the current page to one app, as a picture file. The page view's
	 * id is its position. Nothing is sent while that page has no picture yet.
	 */
	private void shareWallpaper(String packageName) {
		shareDialog.dismiss();
		View page = pager.findViewById(pager.getCurrentItem());
		Drawable drawable = ((ImageView) page.findViewById(R.id.item_iv)).getDrawable();
		String path = LockerUtils.getSharePhotoPath();
		// When there is no share path or the page holds no BitmapDrawable yet, nothing is sent;
		// the dialog has already been dismissed either way.
		if (drawable instanceof BitmapDrawable && path != null) {
			LockerUtils.saveJpeg(path, ((BitmapDrawable) drawable).getBitmap());
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			// Limits the send to a single package; if that app is missing, the exception from
			// startActivity is swallowed below.
			intent.setPackage(packageName);
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the download button only for items not yet saved, and hides whichever arrow would step
	 * past an end of the list. With a single item, position 0 takes the first branch: the left
	 * arrow is hidden and the right arrow is shown.
	 */
	void updateNavigation(int position) {
		if (((WallpaperItem) wallpapers.get(position)).isDownloaded(this)) {
			downloadButton.setVisibility(View.INVISIBLE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else if (position == wallpapers.size() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fires a POST to the record URL and ignores both the reply and any error; an empty or null
	 * URL sends nothing. The tag lets onDestroy cancel requests still pending.
	 */
	void postShareRequest(String url) {
		if (!TextUtils.isEmpty(url)) {
			com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, url, new ShareSuccessListener(this), new DetailErrorListener(this));
			request.setTag("request_post_tag");
			// Fetches the queue again when onDestroy has set it to null, because a save can finish
			// after that point.
			if (requestQueue == null) {
				requestQueue = RequestManager.getInstance().getRequestQueue();
			}
			if (requestQueue != null) {
				requestQueue.add(request);
			}
		}
	}

	/**
	 * Whether a thumbnail file exists decides whether a download happens. If thumbPath exists,
	 * apply only broadcasts and closes, and download does nothing.
	 */
	private void saveWallpaper(boolean apply) { //true: apply right away
		int currentIndex = pager.getCurrentItem();
		WallpaperItem item = (WallpaperItem) wallpapers.get(currentIndex);
		String url = item.imageUrl;
		String fullPath = WallpaperPaths.getDownloadFilePath(this, url);
		String thumbPath = WallpaperPaths.getSmallFilePath(this, url);
		File file = new File(thumbPath);
		if (!file.exists()) {
			progressDialog.show();
			try {
				// The ImageLoader answers from BitmapCache when it already holds the bitmap;
				// DownloadCallback receives the result along with both target paths.
				imageLoader.get(((WallpaperItem) wallpapers.get(pager
								.getCurrentItem())).imageUrl,
						new DownloadCallback(this, item, apply, fullPath, thumbPath, url));
			} catch (OutOfMemoryError localOutOfMemoryError) {
				// On out-of-memory, the soft tier is emptied and the load is retried once with
				// DownloadErrorCallback; a second out-of-memory is dropped.
				if (bitmapCache != null) {
					bitmapCache.clearCache();
				}
				try {
					imageLoader.get(((WallpaperItem) wallpapers.get(pager
									.getCurrentItem())).imageUrl,
							new DownloadErrorCallback(this, item, apply, fullPath, thumbPath, url));
				} catch (OutOfMemoryError e) {
				}
			}
		} else {
			if(apply) {
				broadcastApplied(thumbPath);
				finishWithResult();
			}
		}
	}

	final void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Tells receivers that a download finished: refresh_adapter is 1 and download_filename holds
	 * the thumbnail path.
	 */
	final void broadcastDownloaded(String filename) {
		Intent localIntent = new Intent("WALLPAPER_DOWNLOAD_RECEIVE");
		localIntent.putExtra("refresh_adapter", 1);
		localIntent.putExtra("download_filename", filename);
		sendBroadcast(localIntent);
	}

	/**
	 * Same action as broadcastDownloaded, but with refresh_adapter 2; the apply paths use this
	 * one.
	 */
	final void broadcastApplied(String filename) {
		Intent localIntent = new Intent("WALLPAPER_DOWNLOAD_RECEIVE");
		localIntent.putExtra("refresh_adapter", 2);
		localIntent.putExtra("download_filename", filename);
		sendBroadcast(localIntent);
	}


	@Override
	public void onClick(View view) {
		// One handler for this screen's buttons and for the app buttons in the share dialog.
		switch (view.getId()) {
		case R.id.title_tv:
			finish();
			break;
		case R.id.wallpaper_right:
			// No bounds check is needed here: updateNavigation hides the arrow at each end, and
			// ViewPager clamps an out-of-range item.
			pager.setCurrentItem(1 + currentPosition);
			break;
		case R.id.wallpaper_left:
			pager.setCurrentItem(-1 + currentPosition);
			break;
		case R.id.wallpaper_download:
			saveWallpaper(false);
			break;
		case R.id.wallpaper_click:
			saveWallpaper(true);
			break;
		case R.id.wallpaper_share:
			showShareDialog();
			break;
		case R.id.share_message:
			shareWallpaper("com.facebook.orca");
			break;
		case R.id.share_whatsapp:
			shareWallpaper("com.whatsapp");
			break;
		case R.id.share_line:
			shareWallpaper("jp.naver.line.android");
			break;
		case R.id.share_talk:
			shareWallpaper("com.kakao.talk");
			break;
		case R.id.share_weixin:
			shareWallpaper("com.tencent.mm");
			break;
		case R.id.share_facebook:
			shareWallpaper("com.facebook.katana");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_detail);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// Keeps the screen on and hides the status bar while wallpapers are browsed.
		params.flags = params.flags
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		win.setAttributes(params);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to -1 when the extra is missing, which the check below sends to finish.
			initialPosition = intent.getIntExtra("position", -1);
			currentPosition = initialPosition;
			wallpapers = LockerApplication.wallpaperCache;
			if ((initialPosition >= 0) && (wallpapers != null)
					&& (wallpapers.size() > 0)) {
				// For example, position 12 with 10 items is clamped to 9.
				if (initialPosition >= wallpapers.size()) {
					initialPosition = wallpapers.size() - 1;
					currentPosition = initialPosition;
				}
				requestQueue = RequestManager.getInstance().getRequestQueue();
				inflater = LayoutInflater.from(this);
				bitmapCache = BitmapCache.getInstance();
				imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, bitmapCache);
				analytics = AdHelperBase.getInstance(getApplicationContext());
				rootLayout = ((RelativeLayout) findViewById(R.id.rl));
				animationView = ((WallPaperAnimationView)inflater.inflate(R.layout.child_wallpaper_detail, rootLayout, false));
				rootLayout.addView(animationView);
				// Runs DelayedStartRunnable 3000 ms after creation.
				handler.postDelayed(new DelayedStartRunnable(this), 3000);
				pager = ((ViewPager) findViewById(R.id.wallpaper_pager));
				titleView = ((TextView) animationView.findViewById(R.id.title_tv));
				downloadButton = (ImageView) animationView.findViewById(R.id.wallpaper_download);
				shareButton = (ImageView) animationView.findViewById(R.id.wallpaper_share);
				applyButton = (ImageView) animationView.findViewById(R.id.wallpaper_click);
				rightButton = (ImageView) animationView.findViewById(R.id.wallpaper_right);
				leftButton = (ImageView) animationView.findViewById(R.id.wallpaper_left);
				calendarView = ((LockPluginCalendarView) findViewById(R.id.wallpaper_calendar));
				// The action buttons start disabled; DetailImageListener enables them once a
				// page's bitmap arrives.
				downloadButton.setEnabled(false);
				applyButton.setEnabled(false);
				shareButton.setEnabled(false);
				calendarView.setShowOnlyText(false);
				pagerAdapter = new WallpaperPagerAdapter(this);
				pager.setAdapter(pagerAdapter);
				// Called before the page change listener is attached at the end, so this jump does
				// not reach DetailPageChangeListener.
				pager.setCurrentItem(initialPosition);
				// Keeps two pages alive on each side of the current one, so neighbouring images
				// start loading before they are swiped to.
				pager.setOffscreenPageLimit(2);
				titleView.setOnClickListener(this);
				downloadButton.setOnClickListener(this);
				shareButton.setOnClickListener(this);
				applyButton.setOnClickListener(this);
				rightButton.setOnClickListener(this);
				leftButton.setOnClickListener(this);
				pager.setOnTouchListener(new PagerTouchListener(this));
				View view = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
				// Full-screen translucent dialog that serves as the save progress indicator;
				// saveWallpaper shows it.
				progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				progressDialog.setContentView(view);
				// Called directly, because the page listener is not attached until the next line.
				updateNavigation(initialPosition);
				pager.setOnPageChangeListener(new DetailPageChangeListener(
						this));
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Cancels record POSTs that are still queued, using the tag set in postShareRequest.
			requestQueue.cancelAll("request_post_tag");
			requestQueue = null;
		}
		if (bitmapCache != null) {
			// clearCache empties only the soft tier; the LRU tier of the shared singleton keeps
			// its bitmaps.
			bitmapCache.clearCache();
			bitmapCache = null;
		}
	}
}
