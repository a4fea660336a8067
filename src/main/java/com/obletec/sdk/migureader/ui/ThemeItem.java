/*
 * Draws one circular theme swatch. Each onDraw recomputes the geometry from the view's current
 * size, fills a circle with the color chosen by setTheme, then strokes a ring on top in the
 * checked or unchecked color. The ring colors live in static fields, so updateUIResource on any
 * instance changes them for every ThemeItem, but it redraws only the instance it was called on.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;

/**
 * 主题颜色框
 *
 */
public class ThemeItem extends View 
{
	/**
	 * Static and shared by all instances; updateUIResource rewrites both ring colors from the
	 * night-theme preference.
	 */
	private static int STROKE_CHECKED_COLOR = 0xFF3778FF;
	private static int STROKE_UNCHECKED_COLOR = 0xffe1e1e5;
	
	private boolean mIsChecked = true;
	private Paint mPaint;
	
	private float mWidth, mHeight;
	private int mTheme;
    private int mThemeColor = 0xffffffff;
    
    private float mStrokeWidth = 4;
    private float mHalfStrokeWidth = 2;
    
    //圆的圆点x
    private float mCenterX = 0;
    //圆的圆点y
    private float mCenterY = 0;
    //圆的半径
    private float mRadiusLength = 0;
    
	public ThemeItem(Context context) {
		super(context);
		initView();
	}
	
	public ThemeItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView();
	}
	
	/**
	 * 绘制是否选中状态
	 * @param canvas
	 */
	private void drawChecked(Canvas canvas)
	{
		if (mIsChecked) 
		{
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(STROKE_CHECKED_COLOR);
			mPaint.setStrokeWidth(mStrokeWidth);
			// Shrinking the radius by half the stroke width keeps the whole ring inside the view.
			// For a 96x120 view, radius 48 and stroke 4 give a drawn radius of 46, so the ring
			// spans 44 to 48.
			canvas.drawCircle(mCenterX, mCenterY, mRadiusLength - mHalfStrokeWidth, mPaint);
		}
		else
		{
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(STROKE_UNCHECKED_COLOR);
			mPaint.setStrokeWidth(mStrokeWidth);
			canvas.drawCircle(mCenterX, mCenterY, mRadiusLength - mHalfStrokeWidth, mPaint);
		}
	}
	
	/**
	 * 绘制主题背景
	 * @param canvas
	 */
	private void drawThemeBackground(Canvas canvas)
	{
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mThemeColor);
		// Uses the same radius as the ring and is drawn before it, so the ring covers the edge of
		// the fill.
		canvas.drawCircle(mCenterX, mCenterY, mRadiusLength - mHalfStrokeWidth, mPaint);
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() 
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * 设置绘图参数
	 */
	private void setDrawParams()
	{
		mWidth = this.getWidth();
		mHeight = this.getHeight();
		// 取水平竖直方向最小的值
		mRadiusLength = ((mHeight > mWidth) ? mWidth : mHeight) / 2;
		// 画笔宽度为半径的1/12
		mStrokeWidth = mRadiusLength / 12.0F;
		mCenterX = mWidth / 2;
		mCenterY = mHeight / 2;
		// Must be computed after mStrokeWidth above, since both draw passes read it to inset the
		// circle.
		mHalfStrokeWidth = mStrokeWidth / 2;
	}
	
	/**
	 * 
	 * @return 获取主题
	 */
	public int getTheme()
	{
		return mTheme;
	}
	
	/**
	 * 
	 * @return 是否被选中
	 */
	public boolean isChecked()
	{
		return mIsChecked;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The geometry is recalculated on every draw, so a resize needs no separate handling.
		setDrawParams();
		drawThemeBackground(canvas);
		drawChecked(canvas);
	}
	
	public void setChecked(boolean isChecked) 
	{
		this.mIsChecked = isChecked;
		// postInvalidate allows this to be called from any thread; the new state appears on the
		// next draw.
		postInvalidate();
	}
	
	public void setTheme(int theme) 
	{
		mTheme = theme;
		
		// Only the stored color changes here, and nothing is invalidated, so the swatch changes
		// only on its next draw. Any value outside 0 to 4 falls back to the same color as theme 0.
		switch(theme)
		{
		case 0:
			mThemeColor = 0xFFF9F4F0;
			break;
		case 1:
			mThemeColor = 0xFF6B7D84;
			break;
		case 2:
			mThemeColor = 0xFF887968;
			break;
		case 3:
			mThemeColor = 0xFFEFD9EA;
			break;
		case 4:
			mThemeColor = 0xFFCCE4CE;
            break;
		default:
			mThemeColor = 0xFFF9F4F0;
		}
	}

    /**
     * 更新界面
     */
    public void updateUIResource() 
    {
        boolean nightTheme = MgReadSdkPreference.getNightTheme();
        if (nightTheme)
        {
            STROKE_CHECKED_COLOR = 0xFF3778FF;
            STROKE_UNCHECKED_COLOR = 0xFF464C56;
        }
        else 
        {
            STROKE_CHECKED_COLOR = 0xFF3778FF;
            STROKE_UNCHECKED_COLOR = 0xffe1e1e5;
        }
        // invalidate must run on the UI thread, and it redraws only this instance even though the
        // static ring colors changed for all of them.
        invalidate();
    }
}
