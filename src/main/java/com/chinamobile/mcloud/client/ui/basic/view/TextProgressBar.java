/*
 * Progress bar that draws its progress as a percent label over the bar, placed near its right edge
 * and centred vertically, with the text refreshed on each setProgress call.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.chinamobile.mcloud.R;

public class TextProgressBar extends ProgressBar {

	/** 进度值文本与进度条右边框的距离 */
	private static final int DISTANCE = 30;

	/** 进度条百分比文本字符串 */
	private String text;
	/** 进度条百分比文本画笔 */
	private TextPaint mPaint;
	private Rect rect = new Rect();

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public TextProgressBar(Context context) {
		super(context);
		initText();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}
	
	private void initText(){
		mPaint = new TextPaint();
		mPaint.setColor(getContext().getResources().getColor(R.color.pb_percent));
		mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.sp15));
		mPaint.setTypeface(Typeface.DEFAULT);
	}
	
	/**
	 * 设置文字内容
	 *
	 * @param progress 已经上传了百分之多少
	 */
	private void setText(int progress) {
		text = progress + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// Puts the text's centre 30 px in from the right edge; subtracting the bounds' vertical
		// centre from half the height centres the glyphs around the bar's middle.
		int x = (getWidth() - DISTANCE - rect.centerX());
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(text, x, y, mPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// A progress of 0 or below shows no label; 42 shows "42%".
		if (progress > 0) {
			setText(progress);
		} else {
			text = "";
		}
	}


}
