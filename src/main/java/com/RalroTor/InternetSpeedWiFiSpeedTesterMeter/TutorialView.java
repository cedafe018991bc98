/*
 * Frame layout that paints its area with a translucent tint and clears a circle of radius 200 px
 * where it was last touched. A hardware layer makes the CLEAR paint erase to transparency inside
 * the layer.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TutorialView extends FrameLayout {
    private Paint paint;
    /**
     * -1 marks "not touched yet", so no hole is cut until the first event.
     */
    private float touchX = -1, touchY = -1;
    private int overlayColor =  Color.parseColor("#D20E0F02");

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // Consuming every event keeps move events arriving, so the hole follows the finger.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);

        if (touchX >= 0 && touchY >= 0) {
            canvas.drawCircle(touchX, touchY, 200, paint);
        }
    }
}
