// Stand-in under the short names the app calls for Universal Image Loader 1.9.5's ImageLoader;
// it hands everything on to the real library.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** ImageLoader.getInstance() */
    public static d_2 a() {
        return INSTANCE;
    }

    /** ImageLoader.init(configuration) */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** ImageLoader.displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, c_2 options, com.b.a.b.f.c listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
