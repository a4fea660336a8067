/*
 * Draws a filled, anti-aliased circle of fixed radius at the centre of the view, in red unless
 * setColor has been called.
 */
package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class CricleView extends View {
	
	private static final int MARK_RADIUS_DP = 6;
	
	private Context mContext;
	private Paint mPaint;
	private int mWidth;
	private int mHeight;
	private int mColor = -1;
	/**
	 * A separate flag records whether setColor ran, because -1 is itself a valid ARGB colour.
	 */
	private boolean mColorSet;
	private int mMarkRadius;


	public CricleView(Context context) {
		this(context, null, 0);
	}
	
	public CricleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CricleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	/**
	 * Converts dp to pixels for the screen density and truncates the result; at density 2.0, 6 dp
	 * gives 12 px.
	 */
	public static int dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	public void init(){
		mMarkRadius = dipToPixels(mContext, MARK_RADIUS_DP);
		
		mPaint=new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
		// If setColor was never called, red is drawn.
		if(!mColorSet){
			mPaint.setColor(Color.RED);
		}else{
			mPaint.setColor(mColor);
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The paint is rebuilt on every draw, which is how a colour given to setColor is picked
		// up.
		init();
		// Integer halves of the size set the centre; before onSizeChanged both are 0, so the
		// circle sits at the origin.
		canvas.drawCircle(mWidth/2, mHeight/2, mMarkRadius, mPaint);		
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
	
	public void setColor(int color){
		mColor = color;
		mColorSet = true;
		// Requests a redraw; onDraw then re-runs init with the new colour.
		invalidate();
	}

}
