// Stand-in under the short names the app calls for Universal Image Loader 1.9.5's
// DisplayImageOptions and its Builder; it hands everything on to the real library.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** DisplayImageOptions.Builder: a = image on loading, b = for empty uri, c = on fail, h = memory cache, i = disk cache. */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a_2 a(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder().showImageOnLoading(a).showImageForEmptyUri(b)
                    .showImageOnFail(c).cacheInMemory(h).cacheOnDisk(i).bitmapConfig(config).build());
        }
    }
}
