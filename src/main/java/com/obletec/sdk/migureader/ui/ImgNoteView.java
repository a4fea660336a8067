/*
 * Shows an image caption as an overlay with a text button that folds or unfolds a scroll area
 * three text lines tall. dispatchTouchEvent records where each gesture starts in raw screen
 * coordinates. A gesture starting in a band just below four-fifths of the screen height goes to
 * the scroll view. Otherwise a release runs the toggle, which acts only if the press began in the
 * bottom-right corner the button occupies. Screen size is read once in the constructors, and the
 * hit tests compare raw coordinates with it.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.sdk.migureader.R;

public class ImgNoteView extends RelativeLayout {
	private TextView mImgNoteButton;// 展开/收起按钮
	private ScrollView mScrollView;
	private TextView mContentView;// 注释内容
	private float mDownX;// X坐标
	private float mDownY;// Y坐标
	private int mScreenWidth;// 屏幕宽度
	private int mScreenHeight;// 屏幕高度
	private Context mContext;
	private String mContent;// 图片注释

	/**
	 * Casts the context to Activity to read display metrics, so it needs an Activity context.
	 * mContent is assigned before initView because initView puts it into the text view; the
	 * attribute constructors leave it null, which shows an empty caption.
	 */
	public ImgNoteView(Context context, String content) {
		super(context);
		mContext = context;
		mContent = content;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		initView();
	}

	public ImgNoteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImgNoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		initView();
	}

	/** 展开/收起注释 */
	private void buttonOnClick() {
		// Example with a 1080×1920 screen and a 200×80 button with right padding 20 and bottom
		// padding 10: the press must start at x > 840 and y > 1820.
		if (mDownX > mScreenWidth - mImgNoteButton.getWidth()
				- mImgNoteButton.getPaddingRight() * 2
				&& mDownY > mScreenHeight - mImgNoteButton.getHeight()
						- mImgNoteButton.getPaddingBottom() * 2) {
			if (mScrollView.getVisibility() == View.VISIBLE) {
				mScrollView.setVisibility(View.GONE);
				mImgNoteButton
						.setText(getResources().getString(R.string.bookreader_img_note_unfold));
				setBackgroundColor(mContext.getResources().getColor(
						R.color.dialog_transparent));
			} else {
				mScrollView.setVisibility(View.VISIBLE);
				mImgNoteButton
						.setText(getResources().getString(R.string.bookreader_img_note_fold));
				setBackgroundColor(mContext.getResources().getColor(
						R.color.bookreader_img_note));
			}
		}
	}

	/** 初始化View */
	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(
				R.layout.mg_read_sdk_reader_image_note, this);
		mScrollView= (ScrollView) view.findViewById(R.id.img_note_scrollview);
		mContentView= (TextView) view.findViewById(R.id.img_note_textview);
		mImgNoteButton =(TextView) view.findViewById(R.id.showorhide_img_note_button);
		setBackgroundColor(mContext.getResources().getColor(
				R.color.bookreader_img_note));
		mContentView.setText(mContent);
		float lineHeight = mContentView.getLineHeight();
		RelativeLayout.LayoutParams params = (LayoutParams) mScrollView
				.getLayoutParams();
		// Fixes the scroll area at three lines; for example, a 40px line height gives 120px, and
		// longer captions scroll inside it.
		params.height = (int) (3 * lineHeight);
		mScrollView.setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getRawX();
			mDownY = event.getRawY();
		}
		/** 滑动到该区域区间才能生效 */
		if (mDownY > mScreenHeight * 4 / 5
				&& mDownY - mScreenHeight * 4 / 5 < mScrollView.getHeight()
						+ mScrollView.getPaddingTop() * 2) {
			// With a 1920px screen the band starts at y 1536 and reaches down by the scroll view's
			// height plus twice its top padding. Every event of a gesture that started there,
			// including up, goes to the scroll view and skips the fold toggle.
			return mScrollView.dispatchTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			buttonOnClick();
		}
		return false;
	}

}
