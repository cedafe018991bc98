package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Movie;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.android.internal.os.HandlerCaller;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The two live wallpapers, driven as the wallpaper host drives their engines. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GifMovieShadow.class)
public class WallpapersTest {

    /** As the host reports visibility: the engine's own isVisible() follows, then the callback. */
    private static void show(WallpaperService.Engine engine, boolean visible) {
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    private static Movie movieOf(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(engine, "movie");
    }

    private static void clickPosition(int position) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("clickpos", position).commit();
    }

    @Test
    public void gifEngineLoopsTheBundledGifAndDrawsFramesOnlyWhileVisible() {
        clickPosition(1);
        GifPaperService service = Robolectric.setupService(GifPaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        Movie movie = movieOf(engine);
        assertNotNull(movie);
        assertEquals(8, movie.width());
        assertEquals(200, movie.duration());

        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 80, 40);
        assertEquals(10f, ReflectionHelpers.<Float>getField(engine, "scaleX"), 0.001);
        assertEquals(5f, ReflectionHelpers.<Float>getField(engine, "scaleY"), 0.001);
        show(engine, true);
        Runnable frame = ReflectionHelpers.getField(engine, "frameRunnable");
        assertTrue(GifPaperService.handler.hasCallbacks(frame));
        show(engine, false);
        assertFalse(GifPaperService.handler.hasCallbacks(frame));
    }

    @Test
    public void gifEngineReadsTheChosenWaterfallAndFallsBackWhenItHasNoDuration() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WaterFalls");
        dir.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.output1);
             FileOutputStream out = new FileOutputStream(new File(dir, "output2.gif"))) {
            byte[] gif = in.readAllBytes();
            // the same picture twice as wide: a file this engine can only get from the card
            gif[6] = 16;
            out.write(gif);
        }
        clickPosition(2);
        WallpaperService.Engine engine = Robolectric.setupService(GifPaperService.class).onCreateEngine();
        assertEquals(16, movieOf(engine).width());

        // a single-frame GIF has no duration: the bundled one is used instead
        try (FileOutputStream out = new FileOutputStream(new File(dir, "output3.gif"))) {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 4, 0, 4, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 4, 0, 4, 0, 0,
                    2, 2, 0x44, 0x01, 0, 0x3B});
        }
        clickPosition(3);
        engine = Robolectric.setupService(GifPaperService.class).onCreateEngine();
        assertEquals(8, movieOf(engine).width());
        assertTrue(movieOf(engine).duration() > 0);

        // a file that is not there, or is not a GIF, falls back to the bundled one too
        try (FileOutputStream out = new FileOutputStream(new File(dir, "output5.gif"))) {
            out.write("not a gif".getBytes());
        }
        for (int position : new int[]{4, 5}) {
            clickPosition(position);
            engine = Robolectric.setupService(GifPaperService.class).onCreateEngine();
            assertEquals(8, movieOf(engine).width());
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 80, 40);
            assertEquals(10f, ReflectionHelpers.<Float>getField(engine, "scaleX"), 0.001);
        }
    }

    @Test
    public void startButtonAsksThePickerForTheCameraWallpaperAndFinishes() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(activity, GifPaperService1.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraEngineOpensRotatesPreviewsAndReleasesTheCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        RuntimeEnvironment.setQualifiers("port");
        GifPaperService1 service = Robolectric.setupService(GifPaperService1.class);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, service.getResources().getConfiguration().orientation);
        GifPaperService1.CameraEngine engine = (GifPaperService1.CameraEngine) service.onCreateEngine();
        // the host attaches the engine before its callbacks
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mCaller",
                new HandlerCaller(service, Looper.getMainLooper(), message -> { }, true));
        engine.onCreate(engine.getSurfaceHolder());

        show(engine, true);
        Camera camera = ReflectionHelpers.getField(engine, "camera");
        assertNotNull(camera);
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());
        assertNotNull(shadowOf(camera).getPreviewDisplay());

        show(engine, false);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getField(engine, "camera"));
    }
}
