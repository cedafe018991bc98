/*
 * Static holders for a bitmap, its dimensions and a typeface, shared across the app, plus a helper
 * that picks a power-of-two decode sample size.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

public final class ImageResources {

    public static Bitmap cachedBitmap;
    public static int cachedWidth;
    public static int cachedHeight;
    public static Typeface cachedTypeface;

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if(height>reqHeight||width>reqWidth)
        {
            final int halfHeight=height/2;
            final int halfWidth=width/2;
            // Doubles the factor while both halved dimensions still exceed the request. For
            // example, 4000x3000 requested at 1000x750 stops at 2, giving 2000x1500.
            while(((halfHeight/inSampleSize)>reqHeight)&&((halfWidth/inSampleSize)>reqWidth))
            {
                inSampleSize*=2;
            }
        }
        return inSampleSize;
    }
}
