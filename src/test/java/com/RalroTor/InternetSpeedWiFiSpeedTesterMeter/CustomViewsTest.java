/*
 * Checks three custom views by measuring, laying out or drawing them directly, without an
 * activity. AutoResizeTextView must shrink long text to the width it is given, SquareImageView
 * must take its width as its height, and TutorialView must paint a translucent overlay with a
 * transparent circle where it was touched. GraphicsMode NATIVE makes text measuring and Canvas
 * drawing return real widths and pixels for these checks.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder.AutoResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * Width is fixed exactly while height is only an upper bound, so the view picks its own height
     * and only the width limits the text.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void autoResizeShrinksALongTextUntilItFitsAndKeepsAShortOnesSize() {
        // The 40px textSize attribute is the starting size and the largest the view may keep.
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "40px").build());
        assertEquals(40f, view.getTextSize(), 0.01);
        view.setText("A rather long line of text that cannot fit");
        layOut(view, 300, 500);
        float size = view.getTextSize();
        assertTrue("size " + size, size < 40f && size > 6f);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 300);
        // The text must also nearly fill the width: at size 20 it must measure over 300 × 19 / 20
        // − 1 = 284 px, so a size about one pixel larger would not fit.
        assertTrue(view.getPaint().measureText(view.getText().toString()) > 300 * (size - 1) / size - 1);

        // Short text that follows a long one must return to the full 40 px rather than keep the
        // shrunk size.
        view.setText("Hi");
        layOut(view, 300, 500);
        assertEquals(40f, view.getTextSize(), 0.01);
    }

    @Test
    public void squareImageViewIsAsTallAsWide() {
        SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
        // The height spec of 50 is overridden; the measured height follows the 240 width.
        view.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(240, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());
    }

    /** The overlay colour #D20E0F02, give or take the rounding of premultiplied alpha. */
    private static void assertOverlay(int pixel) {
        assertEquals(0xD2, Color.alpha(pixel));
        assertEquals(0x0E, Color.red(pixel), 1);
        assertEquals(0x0F, Color.green(pixel), 1);
        assertEquals(0x02, Color.blue(pixel), 1);
    }

    @Test
    public void tutorialViewDimsTheScreenWithAClearCircleAtTheTouch() {
        TutorialView view = new TutorialView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        long now = SystemClock.uptimeMillis();
        // The down event at (300, 300) sets the centre of the clear circle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The corner pixel is about 410 px and the edge pixel 299 px from the touch, and both stay
        // dimmed, while pixels 0 and 190 px away are transparent, so the clear radius lies between
        // 190 and 299 px.
        assertOverlay(bitmap.getPixel(10, 10));
        assertOverlay(bitmap.getPixel(599, 300));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(300, 300));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(300, 110));
    }
}
