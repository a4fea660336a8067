/*
 * Fills a rectangle with a two-color linear gradient in the given orientation, placing it at its
 * stored corners shifted by the offsets passed to draw. When both color names are non-empty, draw
 * looks them up through Resource on every call, so the colors follow whatever Resource returns at
 * draw time. The two int color fields are used only when a name is missing. A new GradientDrawable
 * is built per draw.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.neusoft.html.Resource;

public class GradientShape implements Decoration {

	protected int left, top, right, bottom;
	private int startColor;
	private int endColor;
	private String startColorName;
	private String endColorName;
	private GradientDrawable.Orientation orientation;

    private Paint paint;
    
    public GradientShape(int left, int top, int right, int bottom, String startColor, String endColor, GradientDrawable.Orientation orientation) {
        this.left   = left;
        this.top    = top;
        this.right  = right;
        this.bottom = bottom;
        this.startColorName = startColor;
        this.endColorName = endColor;
        this.orientation = orientation;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        
    }

    @Override
    public void release(){
    	paint = null;
    }
    

	@Override
	public void draw(float offsetX, float offsetY, Canvas canvas) {
		int[] colors = {startColor,endColor};
		// Both names must be non-empty; if either is null or empty, neither is looked up.
		if(!TextUtils.isEmpty(startColorName)&&!TextUtils.isEmpty(endColorName)){
			colors[0] = Resource.getColor(startColorName);
			colors[1] = Resource.getColor(endColorName);
		}
		GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
		// The float sums are cast to int, which truncates toward zero: left 10 with offsetX 2.7
		// gives a bound of 12.
		gradientDrawable.setBounds((int)(left + offsetX), (int)(
				top + offsetY) , (int)(right + offsetX),
				(int)(bottom + offsetY)  );
		gradientDrawable.draw(canvas);
	}
}
