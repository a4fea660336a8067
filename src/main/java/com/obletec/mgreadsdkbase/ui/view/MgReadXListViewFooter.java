/*
 * Builds the load-more footer of a list from an inflated layout and switches its hint text and
 * spinning image. setState chooses the hint by state. The loading and normal methods swap hint and
 * spinner while starting or stopping the frame animation. The height methods resize the inner
 * content view. clear drops every view reference, after which only setTextColor checks for null.
 */
package com.obletec.mgreadsdkbase.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;

public class MgReadXListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Context mContext;

	private View mContentView;
	private ImageView mLoadingView = null;
	private TextView mHintView;
	private AnimationDrawable mAnim = null;


	public MgReadXListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public MgReadXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_comm_xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mContentView = moreView.findViewById(R.id.mg_read_sdk_comm_xlistview_footer_content);
		mLoadingView = (ImageView) moreView.findViewById(R.id.mg_read_sdk_comm_xlistview_footer_loading_img);
		// The loading image's background is cast to a frame animation, which loading and normal
		// start and stop.
		mAnim = (AnimationDrawable)mLoadingView.getBackground();
		mHintView = (TextView)moreView.findViewById(R.id.mg_read_sdk_comm_xlistview_footer_hint_textview);
	}
	
	public void clear() {
		mContentView = null;
		mLoadingView = null;
		mHintView = null;
        mAnim = null;
	}
	
	public void setState(int state) {
		setState(state, null);
	}
	
	public void setState(int state, String hintStr) {
		// Both views are hidden first and every branch then shows only the hint, so the spinner
		// stays hidden in any state; values other than 1 and 2 get the normal text.
		mLoadingView.setVisibility(View.GONE);
		mHintView.setVisibility(View.GONE);
		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.mg_read_sdk_comm_xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.mg_read_sdk_comm_xlistview_header_hint_loading);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.mg_read_sdk_comm_xlistview_footer_hint_normal);
		}
		// A non-null hintStr replaces the resource text chosen above.
		if (hintStr != null) {
			mHintView.setText(hintStr);
		}
	}
	
	public void setTextColor(int color) {
		if (mHintView != null) {
		    mHintView.setTextColor(color);
		}
	}
	
	public void setFooterHeight(int height) {
		// Negative heights are ignored; zero is applied and leaves the content with no height.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = height;
		mContentView.setLayoutParams(lp);
	}
	
	public int getFooterHeight() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Returns whatever the layout params hold, which can be the negative MATCH_PARENT or
		// WRAP_CONTENT constants rather than pixels.
		return lp.height;
	}
	
	public void loading() {
        mHintView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        if(mAnim != null) {
            mAnim.start();
        }
	}
	
	public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        if(mAnim != null) {
            mAnim.stop();
        }
	}
}
