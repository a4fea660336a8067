/*
 * Draws a circular progress indicator: an optional center bitmap, a gray track, a colored arc
 * whose sweep grows with progress, and centered text made of prefix, progress and suffix. The
 * constructor reads styled attributes, then builds the paints. Every setter stores its value and
 * calls invalidate, which is overridden to rebuild the text paint, so text color and size changes
 * take effect. onMeasure fixes the drawing rectangle. The arc appears only between showProcess and
 * hideProcess. Colors, text size, max, progress, prefix and suffix are saved to and restored from
 * a Bundle.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.transfer.adapter.TransfertaskViewHolder;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class CircleProgressBar extends View {
	/**
	 * Gray used for the track, and also the default progress color when the attribute is absent.
	 */
	private final int default_unfinished_color = Color.rgb(204, 204, 204);
	private final int default_max = 100;
	/**
	 * 100 dp in pixels, reported as both the suggested minimum width and height.
	 */
	private final int min_size;
	private Drawable centerImage;

	/**
	 * The instance_* strings are the Bundle keys shared by onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private String instance_max = "max";
	private String instance_prefix = "prefix";
	private String instance_progress = "progress";
	private String instance_state = "saved_instance";
	private String instance_suffix = "suffix";
	private String instance_text_color = "text_color";
	private String instance_text_size = "text_size";
	private String instance_unfinished_stroke_color = "unfinished_stroke_color";
	private int max;
	private RectF rectF = new RectF();
	private int progress = 0;
	private int progressColor;
	private String prefixText = "";
	private String suffixText = "%";
	private int textColor;
	private Paint textPaint;
	private float textSize;

	private Paint paint = new Paint();

	/**
	 * Stroke width in pixels for the progress arc; the track uses a quarter of it.
	 */
	private int mStrokeWidth = 8;
	private boolean isShowPocess = false;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public Drawable getCenterImage() {
		return this.centerImage;
	}

	/**
	 * For example, an empty prefix, progress 45 and suffix "%" give "45%".
	 */
	public String getDrawText() {
		return getPrefixText() + getProgress() + getSuffixText();
	}

	public int getMax() {
		return this.max;
	}

	public String getPrefixText() {
		return this.prefixText;
	}

	public int getProgress() {
		return this.progress;
	}

	public int getProgressColor() {
		return this.progressColor;
	}

	/**
	 * Divides by max, which setMax only ever sets to a positive value.
	 */
	public float getProgressPercentage() {
		return (float) getProgress() / getMax();
	}

	public String getSuffixText() {
		return this.suffixText;
	}

	protected int getSuggestedMinimumHeight() {
		return this.min_size;
	}

	protected int getSuggestedMinimumWidth() {
		return this.min_size;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public float getTextSize() {
		return this.textSize;
	}

	public void hideProcess() {
		this.isShowPocess = false;
		invalidate();
	}

	/**
	 * Reads the R.styleable.CircleProgressBar entries by index: 3 progress color, 1 max (default
	 * 100), 2 progress, 0 center drawable, 4 stroke width (default 8). Max is set before progress
	 * because setProgress wraps against getMax.
	 */
	protected void initByAttributes(TypedArray typedArray) {
		this.progressColor = typedArray.getColor(3,
				this.default_unfinished_color);
		setMax(typedArray.getInt(1, 100));
		setProgress(typedArray.getInt(2, 0));
		setCenterImage(typedArray.getDrawable(0));
		this.mStrokeWidth = typedArray.getDimensionPixelSize(4, 8);
	}

	/**
	 * A new text paint is built from textColor and textSize on each call, while the shared arc
	 * paint is reused.
	 */
	protected void initPainters() {
		this.textPaint = new TextPaint();
		this.textPaint.setColor(this.textColor);
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setAntiAlias(true);
		this.paint.setAntiAlias(true);

	}

	/**
	 * Overridden so that every setter's invalidate also refreshes the text paint before redrawing.
	 */
	public void invalidate() {
		initPainters();
		super.invalidate();
	}

	public boolean isShowing() {
		return this.isShowPocess;
	}

	protected void onDraw(Canvas canvas) {
		 if(getCenterImage()!= null){
		 // The center drawable is cast to BitmapDrawable and its whole bitmap is scaled into
		 // rectF.
		 Bitmap bitmap = ((BitmapDrawable)getCenterImage()).getBitmap();
		 canvas.drawBitmap(bitmap, new Rect(0, 0,
		 bitmap.getWidth(), bitmap.getHeight()), this.rectF,
		 this.paint);
		 }

		if (this.isShowPocess) {
			// 进度条的高度
			float mTopStartYWidth = (getProgress() / (getMax() * 1f)) * getHeight();
			float radius = (getWidth()/2f);
			/**
			 * cos(弧度) = Y轴两点之间的距离/ 圆的半径
			 */
			float mAngle = (float) ((Math.acos((radius-mTopStartYWidth) / radius) * 180) / Math.PI) * 2;
			float start_del = -90f;
			this.paint.setStyle(Paint.Style.STROKE);
			// Integer division: the default stroke of 8 draws a 2 px track.
			this.paint.setStrokeWidth(mStrokeWidth/4);
			this.paint.setColor(default_unfinished_color);
			canvas.drawArc(this.rectF, mAngle + start_del,
					360f - mAngle, false, this.paint);
			canvas.save();

			float progressRadius = (getWidth()/2f);
			float mProgressAngle = (float) ((Math.acos((progressRadius-mTopStartYWidth) / progressRadius) * 180) / Math.PI);
			this.paint.setStrokeWidth(mStrokeWidth);
			this.paint.setColor(getProgressColor());
			// The half-angle is capped at 180, so the doubled sweep on the next draw call is at
			// most a full 360° circle.
			mProgressAngle = mProgressAngle >= 180 ? 180 : mProgressAngle; 
			LogUtil.d("CircleProgressBar", "Transfer progressAngle:"+mProgressAngle + " radius:"+radius+" yHeight:"+mTopStartYWidth+" progressRadius:"+progressRadius);
			canvas.drawArc(this.rectF, -90, mProgressAngle*2, false, this.paint);
			canvas.restore();
		}
		String str = getDrawText();
		if (!TextUtils.isEmpty(str)) {
			// Ascent is negative, so tH is the negative text height. (w - tH) / 2 puts the
			// baseline so that the text is vertically centered within a w-tall square.
			float tH = (this.textPaint.descent() + this.textPaint.ascent());
			int w = getWidth();
			canvas.drawText(str,
					(w - this.textPaint.measureText(str)) / 2.0F,
					(w - tH) / 2.0F, this.textPaint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Inset by half the stroke so the stroke stays inside the view; a 200 px view with stroke
		// 8 gives a rectangle from 4 to 196.
		this.rectF.set(0 + this.mStrokeWidth / 2, 0 + this.mStrokeWidth / 2,
				View.MeasureSpec.getSize(widthMeasureSpec) - this.mStrokeWidth / 2,
				View.MeasureSpec.getSize(heightMeasureSpec) - this.mStrokeWidth / 2);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle is unpacked field by field; any other state goes straight to the
		// superclass.
		if ((state instanceof Bundle)) {
			Bundle bundle = (Bundle) state;
			this.textColor = bundle.getInt(this.instance_text_color);
			this.textSize = bundle.getFloat(this.instance_text_size);
			this.progressColor = bundle
					.getInt(this.instance_unfinished_stroke_color);
			// Paints are rebuilt first, then max is restored before progress so that wrapping uses
			// the restored max.
			initPainters();
			setMax(bundle.getInt(this.instance_max));
			setProgress(bundle.getInt(this.instance_progress));
			this.prefixText = bundle.getString(this.instance_prefix);
			this.suffixText = bundle.getString(this.instance_suffix);
			super.onRestoreInstanceState(bundle
					.getParcelable(this.instance_state));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The superclass state is nested under instance_state and handed back to it on restore.
		bundle.putParcelable(this.instance_state,
				super.onSaveInstanceState());
		bundle.putInt(this.instance_text_color, getTextColor());
		bundle.putFloat(this.instance_text_size, getTextSize());
		bundle.putInt(this.instance_unfinished_stroke_color,
				getProgressColor());
		bundle.putInt(this.instance_max, getMax());
		bundle.putInt(this.instance_progress, getProgress());
		bundle.putString(this.instance_suffix, getSuffixText());
		bundle.putString(this.instance_prefix, getPrefixText());
		return bundle;
	}

	public void setCenterImage(Drawable centerImage) {
		this.centerImage = centerImage;
	}

	public void setMax(int max) {
		// Values of zero or below are ignored, keeping the previous max.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setPrefixText(String prefixText) {
		this.prefixText = prefixText;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// Progress above max wraps: with max 100, 130 becomes 30, while exactly 100 stays 100.
		if (this.progress > getMax())
			this.progress %= getMax();
		invalidate();
	}

	/**
	 * Also makes the holder's pbInfo visible if it is gone. No invalidate is called here, so the
	 * new color appears on the next redraw.
	 */
	public void setProgressColor(int progressColor, TransfertaskViewHolder holder) {
		if(holder != null){
			if(holder.pbInfo.getVisibility() == View.GONE){
				holder.pbInfo.setVisibility(View.VISIBLE);
			}
		}
		this.progressColor = progressColor;
	}

	public void setSuffixText(String suffixText) {
		this.suffixText = suffixText;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void showProcess() {
		this.isShowPocess = true;
		invalidate();
	}

	public CircleProgressBar(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.min_size = DensityUtil.dip2px(context, 100);
		// The attributes are read through the theme with defStyleAttr, then recycled once
		// initByAttributes has copied them.
		TypedArray typedArray = context.getTheme()
				.obtainStyledAttributes(attrs,
						R.styleable.CircleProgressBar, defStyleAttr, 0);
		initByAttributes(typedArray);
		typedArray.recycle();
		initPainters();
	}
}
