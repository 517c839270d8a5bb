/*
 * Covers the online tab of the chooser against the list server. The grid shows two cells per row
 * and loads pages of 20 only when it is scrolled near its end. When the server is unreachable, the
 * first page shows an error view, but a later page only shows a toast. Loaded items and the next
 * page number survive in LockerApplication.wallpaperCache when the chooser is paused and reopened.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The online tab of the chooser, against the list server on a folder of 25 images (two pages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperLiveFragmentTest extends WallpaperTestSupport {

	@Test
	public void pagesLoadAsTheGridNearsItsEndWithBadgesCountsAndThumbnails() throws Exception {
		serve(25);
		// Gives w01 one recorded download, which the second cell should show as a count of 1.
		record("w01.jpg");
		WallpaperActivity chooser = openChooser().get();
		WallpaperLiveFragment live = live(chooser);
		waitFor("page 1", () -> live.adapter.getCount() == 20);
		idleFor(500);
		// Waiting on the looper alone must not fetch the second page; a scroll is needed.
		assertEquals("the next page waits for the scroll", 20, live.adapter.getCount());

		ListView grid = live.getView().findViewById(R.id.staggeredGridView);
		ViewGroup row0 = (ViewGroup) grid.getChildAt(0);
		ViewGroup row1 = (ViewGroup) grid.getChildAt(1);
		// Items 0 and 2 carry the new badge, item 1 the hot badge, and item 3 none.
		assertEquals(R.drawable.wallpaper_new, badge(row0.getChildAt(0)));
		assertEquals(R.drawable.wallpaper_hot, badge(row0.getChildAt(1)));
		assertEquals("1", ((TextView) row0.getChildAt(1).findViewById(R.id.download)).getText().toString());
		assertEquals(R.drawable.wallpaper_new, badge(row1.getChildAt(0)));
		assertNull(((ImageView) row1.getChildAt(1).findViewById(R.id.label)).getDrawable());
		ImageView thumbnail = row0.getChildAt(0).findViewById(R.id.image);
		waitFor("a thumbnail", () -> thumbnail.getDrawable() != null);
		// The thumbnail decodes at the served width of 90.
		assertEquals(90, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

		grid.setSelection(grid.getCount() - 1);
		waitFor("page 2", () -> live.adapter.getCount() == 25);
		// currentPage names the next page to request, so it reads 3 after pages 1 and 2.
		assertEquals(3, live.currentPage);
		grid.setSelection(grid.getCount() - 1);
		waitFor("the end", () -> ShadowToast.getTextOfLatestToast() != null);
		// Scrolling to the end again finds nothing more. It toasts, removes the footer and keeps
		// the 25 items.
		assertEquals(chooser.getString(R.string.wallpaper_load_nomore), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid.getFooterViewsCount());
		assertEquals(25, live.adapter.getCount());
	}

	@Test
	public void serverDownShowsTheErrorViewAndRetryOrReloadLoadsAgain() throws Exception {
		WallpaperLiveFragment live = live(openChooser().get());
		View error = live.getView().findViewById(R.id.network_error);
		View loading = live.getView().findViewById(R.id.center_loading);
		waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);

		// A click on the error view retries at once: the error view hides and the centre loading
		// view shows until the failure comes back.
		error.performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor("the error view again", () -> error.getVisibility() == View.VISIBLE);

		serve(25);
		// The button inside the error view reloads as well, and now succeeds against the started
		// server.
		live.getView().findViewById(R.id.btn).performClick();
		waitFor("page 1", () -> live.adapter.getCount() == 20);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void listKeptAcrossPauseAndAFailedLaterPageOnlyToasts() throws Exception {
		serve(25);
		ActivityController<WallpaperActivity> first = openChooser();
		waitFor("page 1", () -> live(first.get()).adapter.getCount() == 20);
		// Pausing keeps page 1 in the application cache. The server is then stopped so nothing can
		// reload it.
		first.pause();
		server.stop();
		server = null;

		WallpaperLiveFragment live = live(openChooser().get());
		// The second chooser restores the 20 items and next page 2 from the cache alone.
		assertEquals(20, live.adapter.getCount());
		assertEquals(2, live.currentPage);
		assertEquals(20, LockerApplication.wallpaperCache.size());
		ListView grid = live.getView().findViewById(R.id.staggeredGridView);
		grid.setSelection(grid.getCount() - 1);
		waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(live.getString(R.string.wallpaper_load_error), ShadowToast.getTextOfLatestToast());
		// A later page that fails only toasts; the full error view stays hidden over the kept
		// list.
		assertEquals(View.GONE, live.getView().findViewById(R.id.network_error).getVisibility());
	}

	/**
	 * Returns the resource id the badge drawable was created from, as Robolectric records it.
	 */
	private static int badge(View cell) {
		Drawable drawable = ((ImageView) cell.findViewById(R.id.label)).getDrawable();
		return shadowOf(drawable).getCreatedFromResId();
	}
}
