/*
 * Vertical index bar of 26 letters and "#" that splits its height into equal slots, draws each
 * label centred in its slot, and maps a touch's y position back to a slot. Down and move highlight
 * the touched label and report it to the listener as a start or move; lifting the finger reports
 * the end and clears the highlight.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {

	private String[] indexLetters = new String[] { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint = new Paint();

	private OnTouchLeterChangeListener onTouchLeterChangeListener;

	/**
	 * Index of the highlighted label, or -1 when no finger is down.
	 */
	private int touch = -1;

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Slot height and leftover pixels are computed in draw and reused by onTouchEvent, so touches
	 * are mapped with the sizes from the last draw.
	 */
	int singleHeight;

	private int top;

	@Override
	public void draw(Canvas canvas) {

		// getMeasuredHeight() 获取控件总体高度
		canvas.drawColor(Color.parseColor("#00000000"));
		int height = getMeasuredHeight();
		// getWidth() 获取控件宽度
		int width = getWidth();
		// measure character height floor
		top = height % indexLetters.length;
		singleHeight = height / indexLetters.length;
		for (int i = 0; i < indexLetters.length; i++) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// 字体尺寸
			paint.setTextSize((int) (singleHeight * 0.8));
			if (i == touch) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(Color.parseColor("#c8c8c8"));
			}

			int xPos = width / 2 - (int) paint.measureText(indexLetters[i]) / 2;
			// Baseline at the bottom of slot i plus the top offset; with slots of 20 px and an
			// offset of 5, label 2 sits at 65.
			int yPos = singleHeight * i + singleHeight + top / 2;
			canvas.drawText(indexLetters[i], xPos, yPos, paint);
			// Resetting after each label keeps the highlight color and fake bold from carrying
			// into the next one.
			paint.reset();
		}
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Inverts the drawing layout; with slots of 20 px and an offset of 5, y = 47 gives (47 -
		// 5) / 20 = 2, which is "C".
		final int pointIndex = (int) ((event.getY() - top / 2.0) / singleHeight);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Touches above the first slot or below the last are ignored, so pointIndex stays
			// inside the array.
			if ((int) (event.getY() - top / 2.0) >= 0
					&& pointIndex < indexLetters.length) {
				onTouchLeterChangeListener.onTouchLeterStart(indexLetters[pointIndex]);
				touch = pointIndex;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ((int) (event.getY() - top / 2.0) >= 0
					&& pointIndex < indexLetters.length) {
				onTouchLeterChangeListener.onTouchLeterMove(indexLetters[pointIndex]);
				touch = pointIndex;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if ((int) (event.getY() - top / 2.0) >= 0
					&& pointIndex < indexLetters.length) {
				onTouchLeterChangeListener.onTouchLeterEnd(indexLetters[pointIndex]);
			}
			touch = -1;
			invalidate();
			break;
		default:
			touch = -1;
			break;
		}
		// Always consumes the event so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}

	public void setOnTouchLeterChangeListener(OnTouchLeterChangeListener onTouchLeterChangeListener) {
		this.onTouchLeterChangeListener = onTouchLeterChangeListener;
	}

	public interface OnTouchLeterChangeListener{
		void onTouchLeterMove(String string);
		void onTouchLeterEnd(String string);
		void onTouchLeterStart(String string);
	}
}
