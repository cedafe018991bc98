/*
 * Runs a live wallpaper that shows the camera preview. The engine wraps its surface holder in
 * SurfaceHolderWrapper and opens the camera each time the wallpaper becomes visible. It rotates
 * the display to match the screen orientation and streams the preview into the wrapped holder. It
 * stops and releases the camera when hidden or destroyed.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Method;

public class GifPaperService1 extends WallpaperService {
    private Handler handler = null;

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine(this);
    }

    /**
     * Forwards each SurfaceHolder call to the engine's own holder, except setKeepScreenOn.
     */
    public final class SurfaceHolderWrapper
            implements SurfaceHolder {
        final GifPaperService1 service;
        private SurfaceHolder delegate;

        public SurfaceHolderWrapper(GifPaperService1 service, SurfaceHolder surfaceHolder) {
            this.service = service;
            delegate = surfaceHolder;
        }

        @Override
        public final void addCallback(Callback callback) {
            delegate.addCallback(callback);
        }

        @Override
        public final Surface getSurface() {
            return delegate.getSurface();
        }

        @Override
        public final Rect getSurfaceFrame() {
            return delegate.getSurfaceFrame();
        }

        @Override
        public final boolean isCreating() {
            return delegate.isCreating();
        }

        @Override
        public final Canvas lockCanvas() {
            return delegate.lockCanvas();
        }

        @Override
        public final Canvas lockCanvas(Rect dirty) {
            return delegate.lockCanvas(dirty);
        }

        @Override
        public final void removeCallback(Callback callback) {
            delegate.removeCallback(callback);
        }

        @Override
        public final void setFixedSize(int width, int height) {
            delegate.setFixedSize(width, height);
        }

        @Override
        public final void setFormat(int format) {
            delegate.setFormat(format);
        }

        // Intentionally ignored
        @Override
        public final void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public final void setSizeFromLayout() {
            delegate.setSizeFromLayout();
        }

        @Override
        public final void setType(int type) {
            delegate.setType(type);
        }

        @Override
        public final void unlockCanvasAndPost(Canvas canvas) {
            delegate.unlockCanvasAndPost(canvas);
        }
    }

    public final class CameraEngine
            extends Engine {
        /**
         * Set in onCreate, so onVisibilityChanged can hand it to the camera as the preview
         * display.
         */
        public SurfaceHolder surfaceHolder;
        /**
         * Non-null from a successful open until the wallpaper is hidden, when it is released and
         * cleared.
         */
        private Camera camera = null;
        final GifPaperService1 service;

        public CameraEngine(GifPaperService1 service) {
            super();
            this.service = service;
        }

        // Calls setDisplayOrientation through reflection
        private void setCameraOrientation(Camera camera, int degrees) {
            try {
                // If the method is absent, getMethod throws and the outer catch skips rotation
                // silently; a failed invocation is only printed.
                Method method = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
                if (method != null) {
                    try {
                        method.invoke(camera, degrees);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            } catch (Exception e) {
            }
        }

        @Override
        public final void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            surfaceHolder = new SurfaceHolderWrapper(this.service, getSurfaceHolder());
            // Goes through the wrapper to the engine's own holder.
            surfaceHolder.setType(3);
        }

        /**
         * Empty override, so desired size changes are ignored.
         */
        @Override
        public final void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
        }

        @Override
        public final void onDestroy() {
            // Releases a camera still held because the engine was destroyed while visible.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
            super.onDestroy();
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Orientation values 1 and 2 are Configuration.ORIENTATION_PORTRAIT and
                // ORIENTATION_LANDSCAPE: portrait rotates the preview 90 degrees, landscape uses
                // 0, and any other value keeps the camera default.
                int orientation = service.getResources().getConfiguration().orientation;
                try {
                    // Camera.open returns null when there is no back-facing camera; an open
                    // failure, such as a camera in use, throws and is swallowed, so no preview
                    // appears.
                    camera = Camera.open();
                    if (camera != null) {
                        if (orientation == 1) {
                            setCameraOrientation(camera, 90);
                        }
                        if (orientation == 2) {
                            setCameraOrientation(camera, 0);
                        }
                        camera.setPreviewDisplay(surfaceHolder);
                        camera.startPreview();
                    }
                } catch (Exception e) {
                }
                return;
            }
            // Clearing the field lets the next show open the camera again and keeps onDestroy from
            // releasing it twice.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }
}
