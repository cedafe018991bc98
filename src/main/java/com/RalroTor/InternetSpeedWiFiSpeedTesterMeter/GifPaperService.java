/*
 * Runs a live wallpaper that loops an animated GIF chosen by the int "clickpos" in the default
 * shared preferences. The engine reads that value into the service's clickPosition, calls
 * loadStream to open gifStream and decodes it into a Movie. It falls back to position 1 when the
 * result has no duration, and the same steps rerun whenever any preference changes. drawFrame
 * draws the current frame scaled to the surface and reposts itself every 40 ms while the wallpaper
 * is visible. The service fields clickPosition, prefs and gifStream are shared state written by
 * the engine.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifPaperService extends WallpaperService {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that initializes
     * the class; every engine schedules its frames on it.
     */
    static final Handler handler = new Handler();
    int clickPosition;
    private SharedPreferences prefs;
    InputStream gifStream = null;

    /**
     * Position 1 reads the bundled raw animation. Any other position reads output<position>.gif
     * from the WaterFalls folder on external storage. A file that cannot be opened leaves gifStream
     * null.
     */
    public final void loadStream() {
        try {
            if (clickPosition == 1) {
                gifStream = getResources().openRawResource(R.raw.output1);
            } else {
                File file = new File(Environment.getExternalStorageDirectory() + "/WaterFalls/output" + clickPosition + ".gif");
                gifStream = new BufferedInputStream(new FileInputStream(file), 16384);
                // Marks the start of the file so a reader may reset within the first 16384 bytes,
                // the same size as the buffer.
                gifStream.mark(16384);
            }
        } catch (Exception e) {
            gifStream = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Any Throwable from the engine constructor stops the service and returns null in place of
        // an engine.
        try {
            return new GifEngine(this);
        } catch (Throwable t) {
            stopSelf();
            return null;
        }
    }

    final class GifEngine extends Engine
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Surface size divided by movie size, set in onSurfaceChanged; a 1080-pixel-wide surface
         * over a 360-pixel-wide movie gives scaleX 3.0.
         */
        float scaleX;
        float scaleY;
        long startTime;
        final GifPaperService service;
        private Movie movie;
        private int duration;
        /**
         * Milliseconds into the movie to draw; -1 tells drawFrame to restart the clock and draw
         * from 0.
         */
        int frameTime;
        private Runnable frameRunnable;

        GifEngine(GifPaperService service)
                throws IOException {
            super();
            this.service = service;
            service.prefs = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());
            // Registered so a change to the preferences reloads the animation in
            // onSharedPreferenceChanged.
            service.prefs.registerOnSharedPreferenceChangeListener(this);
            service.clickPosition = service.prefs.getInt("clickpos", 1);
            service.loadStream();
            try {
                movie = Movie.decodeStream(service.gifStream);
                duration = movie != null ? movie.duration() : 0;
                if (duration == 0) {
                    // Fall back to the bundled animation when the chosen one is missing, cannot be
                    // decoded or has no duration
                    try {
                        if (service.gifStream != null) service.gifStream.close();
                        service.clickPosition = 1;
                        service.loadStream();
                        movie = Movie.decodeStream(service.gifStream);
                        duration = movie.duration();
                    } catch (Exception e) {
                    }
                }
                service.gifStream.close();
                frameTime = -1;
                frameRunnable = new Runnable() {
                    GifEngine engine = GifEngine.this;

                    @Override
                    public final void run() {
                        engine.drawFrame();
                    }
                };
            } catch (Throwable t) {
                service.gifStream.close();
            }
        }

        /**
         * Elapsed time wraps at the movie duration: with duration 2000 and 4500 ms since
         * startTime, frameTime is 500. With duration 0, frameTime stays 0.
         */
        final void drawFrame() {
            if (frameTime == -1) {
                frameTime = 0;
                startTime = SystemClock.uptimeMillis();
            } else {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                if (duration > 0) {
                    frameTime = ((int) (elapsed % duration));
                }
            }
            SurfaceHolder holder = getSurfaceHolder();
            try {
                Canvas canvas = holder.lockCanvas();
                // lockCanvas can return null before the surface is ready; drawing and posting are
                // then skipped, but the next frame is still scheduled.
                if (canvas != null) {
                    canvas.save();
                    // Scaling before drawing at the origin stretches the movie to fill the
                    // surface; restore undoes the scale.
                    canvas.scale(scaleX, scaleY);
                    movie.setTime(frameTime);
                    movie.draw(canvas, 0.0F, 0.0F);
                    canvas.restore();
                }
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                // Removing first keeps a single pending callback, since offset, visibility and
                // surface events also call drawFrame. A swallowed Throwable skips the repost, so
                // the loop then waits for the next such event.
                handler.removeCallbacks(frameRunnable);
                if (isVisible()) {
                    handler.postDelayed(frameRunnable, 40L);
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Stops listening and drops any pending frame callback.
            service.prefs.unregisterOnSharedPreferenceChangeListener(this);
            handler.removeCallbacks(frameRunnable);
        }

        @Override
        public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            drawFrame();
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Runs for a change to any key, not only clickpos, and repeats the constructor's load
            // and fallback.
            service.clickPosition = service.prefs.getInt("clickpos", 1);
            service.loadStream();
            try {
                movie = Movie.decodeStream(service.gifStream);
                duration = movie != null ? movie.duration() : 0;
                if (duration == 0) {
                    try {
                        if (service.gifStream != null) service.gifStream.close();
                        service.clickPosition = 1;
                        service.loadStream();
                        movie = Movie.decodeStream(service.gifStream);
                        duration = movie.duration();
                    } catch (Exception e) {
                    }
                }
                service.gifStream.close();
                // Restarts the clock for the new movie; FrameCallback does the same work as the
                // constructor's anonymous runnable.
                frameTime = -1;
                frameRunnable = new FrameCallback(this);
            } catch (Exception e) {
            } catch (Throwable t) {
                try {
                    service.gifStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            scaleX = (width / (1.0F * movie.width()));
            scaleY = (height / (1.0F * movie.height()));
            drawFrame();
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Becoming visible starts the 40 ms loop; becoming hidden removes the pending
            // callback, which stops it.
            if (visible) {
                drawFrame();
                return;
            }
            handler.removeCallbacks(frameRunnable);
        }

        final class FrameCallback
                implements Runnable {
            final GifEngine engine;

            FrameCallback(GifEngine engine) {
                this.engine = engine;
            }

            @Override
            public final void run() {
                engine.drawFrame();
            }
        }
    }
}
