/*
 * Shrinks the text size of a text view one pixel at a time until the current text fits the width
 * left between the paddings. The size read at construction is the ceiling, and every resize starts
 * again from it, so text can grow back once it gets shorter. Text changes, width changes and
 * measure passes each run the same resize.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
	private float maxTextSize;
	private float minTextSize;

	public AutoResizeTextView(final Context context) {
		super(context);
		initTextSize();
	}

	public AutoResizeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initTextSize();
	}

	/**
	 * getTextSize is in pixels, so both bounds and every later setTextSize call use
	 * COMPLEX_UNIT_PX.
	 */
	private void initTextSize() {
		maxTextSize = getTextSize();
		minTextSize = 6;
	}

	private void resizeText(final String text, final int width) {
		if (width <= 0) {
			return;
		}

		//takes in to account text padding when calculating the width to resize to.
		final int resizeWidth = width - getPaddingLeft() - getPaddingRight();

		float targetTextSize = maxTextSize;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

		// Example: with a ceiling of 40 px and a 200 px budget, the size drops 40, 39, 38… until
		// measureText is at most 200, or until the size is no longer above 6.
		while (targetTextSize > minTextSize
				&& getPaint().measureText(text) > resizeWidth) {
			targetTextSize = targetTextSize - 1;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
	                             final int before, final int after) {
		resizeText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(final int width, final int height,
	                             final int oldwidth, final int oldheight) {
		// Only a new width triggers a resize, because height does not enter the fit.
		if (width != oldwidth) {
			resizeText(getText().toString(), width);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
	                         final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		resizeText(getText().toString(),
				View.MeasureSpec.getSize(widthMeasureSpec));
	}
}
