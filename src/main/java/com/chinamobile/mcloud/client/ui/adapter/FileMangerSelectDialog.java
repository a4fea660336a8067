/*
 * Shows a dialog with a title and six option rows, numbered zero to five, built from one layout
 * inflated in the constructor. Callers set an icon and text for each row they need, and doing so
 * makes that row visible. They then register a callback. A click on a row closes the dialog and
 * calls the callback method matching that row. The click is also reported to the two analytics
 * hooks around the dispatch.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class FileMangerSelectDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * The layout is inflated here rather than in onCreate, so the icon, text and title setters can
	 * run before show(); onCreate only attaches this already-built view.
	 */
	public FileMangerSelectDialog(Context context, int theme) {
		super(context, theme);
		mContentView = View.inflate(context,
				R.layout.dialog_file_manager_selected_view, null);
		initView();
	}

	/**
	 * Has one method per row. Each one is called only after the dialog has been dismissed, and
	 * only if a callback was set.
	 */
	public static interface FileMangerSelectCallback {
		public void selectFirst();

		public void selectSecond();

		public void selectThird();

		public void selectFour();

		public void selectZero();
		
		public void selectFive();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Every row container gets this dialog as its click listener; onClick tells rows apart by
		// these same ids, so a renamed id must change in both places.
		mZeroView = mContentView.findViewById(R.id.btn_zero);
		mZeroView.setOnClickListener(this);
		mFirstView = mContentView.findViewById(R.id.btn_first);
		mFirstView.setOnClickListener(this);
		mSecondView = mContentView.findViewById(R.id.btn_second);
		mSecondView.setOnClickListener(this);
		mThirdView = mContentView.findViewById(R.id.btn_third);
		mThirdView.setOnClickListener(this);
		mFourView = mContentView.findViewById(R.id.btn_four);
		mFourView.setOnClickListener(this);
		mFiveView = mContentView.findViewById(R.id.btn_five);
		mFiveView.setOnClickListener(this);
	}

	/**
	 * 设置图标
	 * 
	 * @param resId
	 * @param id
	 */
	private void setIcon(int resId, int id) {
		// Looks the id up across the whole content view, not inside one row, and sets it as the
		// background rather than the image source.
		View view = mContentView.findViewById(resId);
		view.setBackgroundResource(id);
	}

	/**
	 * 设置文字描述
	 * 
	 * @param resId
	 * @param text
	 */
	private void setText(int resId, String text) {
		// The cast requires the id to belong to a TextView in the layout.
		TextView view = (TextView) mContentView.findViewById(resId);
		view.setText(text);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// With no callback set, a click neither dismisses the dialog nor dispatches; dismissing
		// first means the callback runs after the dialog has closed.
		if (mCallback != null) {
			dismiss();
			if (v.getId() == R.id.btn_first){
				mCallback.selectFirst();
			} else if (v.getId() == R.id.btn_second){
				mCallback.selectSecond();
			} else if (v.getId() == R.id.btn_third){
				mCallback.selectThird();
			} else if (v.getId() == R.id.btn_four){
				mCallback.selectFour();
			} else if (v.getId() == R.id.btn_five){
				mCallback.selectFive();
			} else if (v.getId() == R.id.btn_zero){
				mCallback.selectZero();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContentView);
	}

	/**
	 * Can be set any time before a click; passing null turns every row into a no-op that leaves
	 * the dialog open.
	 */
	public void setCallback(FileMangerSelectCallback callback) {
		mCallback = callback;
	}

	/**
	 * 设置第一项图标样式
	 * 
	 * @param resId
	 */
	public void setIvFirstIcon(int resId) {
		// Setting either the icon or the text of a row is enough to make that row visible; the
		// same holds for every row setter below.
		mFirstView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_first, resId);
	}

	/**
	 * 设置第五项图标样式
	 * 
	 * @param resId
	 */
	public void setIvFiveIcon(int resId) {
		mFiveView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_five, resId);
	}

	/**
	 * 设置第四项图标样式
	 * 
	 * @param resId
	 */
	public void setIvFourIcon(int resId) {
		mFourView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_four, resId);
	}

	/**
	 * 设置第二项图标样式
	 * 
	 * @param resId
	 */
	public void setIvSecondIcon(int resId) {
		mSecondView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_second, resId);
	}

	/**
	 * 设置第三项图标样式
	 * 
	 * @param resId
	 */
	public void setIvThirdIcon(int resId) {
		mThirdView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_third, resId);
	}

	/**
	 * 设置第零项图标样式
	 * 
	 * @param resId
	 */
	public void setIvZeroIcon(int resId) {
		mZeroView.setVisibility(View.VISIBLE);
		setIcon(R.id.iv_zero, resId);
	}

	/**
	 * 设置标题
	 * 
	 * @param zero
	 */
	public void setSelectTitle(String zero) {
		// Unlike the row setters, this changes no visibility.
		setText(R.id.tv_title, zero);
	}

	/**
	 * 设置第一项文字描述
	 * 
	 * @param zero
	 */
	public void setTvFirstText(String zero) {
		mFirstView.setVisibility(View.VISIBLE);
		setText(R.id.tv_first, zero);
	}

	/**
	 * 设置第五项文字描述
	 * 
	 * @param zero
	 */
	public void setTvFiveText(String zero) {
		mFiveView.setVisibility(View.VISIBLE);
		setText(R.id.tv_five, zero);
	}

	/**
	 * 设置第四项文字描述
	 * 
	 * @param zero
	 */
	public void setTvFourText(String zero) {
		mFourView.setVisibility(View.VISIBLE);
		setText(R.id.tv_four, zero);
	}

	/**
	 * 设置第二项文字描述
	 * 
	 * @param zero
	 */
	public void setTvSecondText(String zero) {
		mSecondView.setVisibility(View.VISIBLE);
		setText(R.id.tv_second, zero);
	}

	/**
	 * 设置第三项文字描述
	 * 
	 * @param zero
	 */
	public void setTvThirdText(String zero) {
		mThirdView.setVisibility(View.VISIBLE);
		setText(R.id.tv_third, zero);
	}

	/**
	 * 设置第零项文字描述
	 * 
	 * @param zero
	 */
	public void setTvZeroText(String zero) {
		mZeroView.setVisibility(View.VISIBLE);
		setText(R.id.tv_zero, zero);
	}

	/**
	 * 根布局
	 */
	private View mContentView;

	/**
	 * 回调接口
	 */
	private FileMangerSelectCallback mCallback;

	/**
	 * Row containers, kept so that the setters can show them and onClick can compare their ids.
	 */
	private View mZeroView;
	private View mFirstView;
	private View mSecondView;
	private View mThirdView;
	private View mFourView;
	private View mFiveView;
}
