/*
 * Provides the reader's top bar. init inflates the layout into this view, finds the back and
 * download controls, gives them one shared click listener and a ButtonType tag, then applies day
 * or night resources. A click reads the tag, toggles the remembered selection through
 * checkSelectedButton, and passes the tag to the registered observer with false. clear drops the
 * view and observer references, so updateUIResource must not be called after it.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMToolBar;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/* 顶部栏 */
public class TitleBar extends CMToolBar {
	// 控制弹出菜单
	private ToolBarObserver mObserver;
	private Context mContext;

	// 根view
	private View mRootView;

	// 返回的按钮
	private RelativeLayout mBackLayout;
	private ImageView mBackButton;
	
	// 书籍下载项
	private RelativeLayout mDownloadLayout;
	private ImageView mDownloadIcon;
	
	// 记录当前按下的按钮类型
	private ButtonType mSelectedTag = null;

	public TitleBar(Context context) {
		super(context);
		this.mContext = context;
		init(this.mContext);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(this.mContext);
	}

	private void invisibleAll() {

	}

	// 点击事件处理
	private OnClickListener mOnClickListener = new OnClickListener() {
		// The listener is a field initializer, so it already exists when the constructor's init
		// call attaches it to the views.
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// This is null if the clicked view has no tag; init tags both back views and the
			// download layout.
			ButtonType tag = (ButtonType) v.getTag();
			// 判断点击的按钮并作相应的处理
			checkSelectedButton(tag);
			if (mObserver != null) {
				// The observer is notified on every click, including a second click that clears
				// the selection.
				mObserver.onTopBarChecked((ButtonType) v.getTag(), false);
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private void resetTags() {
	}

	public void checkSelectedButton(ButtonType buttonType) {
		// 复位tags
		resetTags();
		// Pressing the same button twice in a row clears the selection: back then back leaves
		// mSelectedTag null, while back then download leaves DOWNLOADBUTTON.
		if (mSelectedTag == buttonType) {
			// 再次点击的处理
			mSelectedTag = null;
			return;
		}
		mSelectedTag = buttonType;
		if (mSelectedTag != null) {
			switch (mSelectedTag) {
			case LEAVEREADERPAGE:
				// 点击退出
				break;
			default:
				break;
			}
		}
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.mg_read_sdk_reader_title_bar, this);
		// This relies on the inflated layout root being the first child of the bar.
		mRootView = getChildAt(0);
		// 返回的按钮处理
		mBackLayout = (RelativeLayout) mRootView
				.findViewById(R.id.back_layout);
		mBackButton = (ImageView) mRootView
				.findViewById(R.id.list_go_back);
		// 下载按钮处理
		mDownloadLayout = (RelativeLayout) mRootView
				.findViewById(R.id.download_layout);
		mDownloadIcon = (ImageView) mRootView
				.findViewById(R.id.download_layout_btn);
		
		// 设置回调方法
		mDownloadLayout.setOnClickListener(mOnClickListener);
		// 设置点击行为
		mBackLayout.setOnClickListener(mOnClickListener);
		mBackButton.setOnClickListener(mOnClickListener);

		// 设置标签,以后调用
		mBackLayout.setTag(ButtonType.LEAVEREADERPAGE);
		mBackButton.setTag(ButtonType.LEAVEREADERPAGE);
		mDownloadLayout.setTag(ButtonType.DOWNLOADBUTTON);
		// Must come after the view lookups above, since it sets the background and images on
		// mRootView, mBackButton and mDownloadIcon.
		updateUIResource();
	}

	/**
	 * 更新界面
	 */
	public void updateUIResource() 
	{
		// The preference is read on every call, so calling this again after night mode changes
		// swaps the background and both icons.
		boolean isNightTheme = MgReadSdkPreference.getNightTheme();
		if (isNightTheme) 
		{
			mRootView.setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
			mBackButton.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_back_night);

			mDownloadIcon.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_download_night);
		} 
		else 
		{
			mRootView.setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
			mBackButton.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_back_day);

			mDownloadIcon.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_download);
		}
		
	}

	public void setTitleBarObserver(ToolBarObserver observer) {
		mObserver = observer;
	}

	public void clear() {
		mContext = null;
		if (mRootView != null) {
			mRootView.setBackgroundDrawable(null);
			mRootView = null;
		}
		mObserver = null;

		if (mBackLayout != null) {
			mBackLayout.removeAllViews();
			mBackLayout.setBackgroundDrawable(null);
			mBackLayout = null;
		}
		if (mBackButton != null) {
			mBackButton.setBackgroundDrawable(null);
			mBackButton = null;
		}

		if (mDownloadIcon != null) {
			mDownloadIcon = null;
		}

		if (mDownloadLayout != null) {
			mDownloadLayout = null;
		}

		mSelectedTag = null;
		// Removes the inflated layout from the bar; mRootView is already null by this point, so
		// updateUIResource would fail if called later.
		this.removeAllViews();
		this.setBackgroundDrawable(null);
	}

	public void setTitle(String title) {
	}

	public void dismissMenu() {
		mSelectedTag = null;
		// mSelectedTag is already null here, so checkSelectedButton takes its early return; the
		// only effect is a cleared selection.
		checkSelectedButton(mSelectedTag);
	}
}
