/*
 * Checks the live wallpaper service with Robolectric's native graphics. The service is created
 * from the wallpaper service intent, and its engine is requested. Frames the engine draws into a
 * bitmap are then compared pixel by pixel with the bundled JPEG, which the test decodes
 * separately. onSurfaceChanged must run before each drawAll to set the surface size, and the last
 * onOffsetsChanged sets the horizontal pan used by every later draw.
 */
package com.galnonix.lockerdiy.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The live wallpaper: the engine the system asks for draws the bundled wallpaper, panned by the
 * launcher's offset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void engineDrawsTheDefaultWallpaperPannedByTheOffset() throws Exception {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class,
                new Intent(WallpaperService.SERVICE_INTERFACE)).create().get();
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        Bitmap wallpaper = BitmapFactory.decodeStream(service.getAssets().open("wallpaper/default_wallpaper2.jpg"));
        // The service must hold the picture at its natural width, so each frame column maps one to
        // one onto a wallpaper column.
        assertEquals(wallpaper.getWidth(), service.wallpaperBitmap.getWidth());

        // A screen narrower than the picture: half way across shows its middle.
        engine.onSurfaceChanged(null, PixelFormat.RGBX_8888, wallpaper.getWidth() - 120, wallpaper.getHeight());
        // An x offset of 0.5 on a surface 120 pixels narrower than the picture is expected to pan
        // by half of that surplus. Frame column x should therefore show picture column x + 60.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        Bitmap frame = draw(engine, wallpaper.getWidth() - 120, wallpaper.getHeight());
        // The columns checked are the left edge, one interior column and the last one: width - 121
        // maps to width - 61, still inside the picture.
        for (int x : new int[]{0, 100, wallpaper.getWidth() - 121}) {
            assertSameColour(wallpaper.getPixel(x + 60, 300), frame.getPixel(x, 300));
        }
        // A wider screen leaves the pink fill where the picture does not reach.
        engine.onSurfaceChanged(null, PixelFormat.RGBX_8888, wallpaper.getWidth() + 40, wallpaper.getHeight());
        frame = draw(engine, wallpaper.getWidth() + 40, wallpaper.getHeight());
        // The fill is a solid colour, so it is compared exactly. Frame column 5 lies in the left
        // 20-pixel band, and column 20 is the picture's column 0.
        assertEquals(Color.parseColor("#F772A7"), frame.getPixel(5, 300));
        assertSameColour(wallpaper.getPixel(0, 300), frame.getPixel(20, 300));
    }

    /**
     * Draws one frame into a fresh ARGB_8888 bitmap the size of the surface, so any pixel the
     * engine leaves untouched stays transparent black.
     */
    static Bitmap draw(WallpaperEngine engine, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.drawAll(new Canvas(frame));
        return frame;
    }

    /**
     * Allows up to 8 per colour channel, so small JPEG decoding differences pass. Alpha is ignored
     * because the surface format is RGBX.
     */
    static void assertSameColour(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }
}
