/*
 * ImageView that measures normally and then forces its height to equal the measured width, so it
 * always lays out square. For example, a measured width of 240 px gives 240 x 240.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView{

	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	public SquareImageView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}
	
	@Override
	protected void onMeasure(int wMeasureSpec,int hMeasureSpec)
	{
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		// Height follows the measured width to keep the view square
		final int width = getMeasuredWidth();
		setMeasuredDimension(width,width);
	}

}
