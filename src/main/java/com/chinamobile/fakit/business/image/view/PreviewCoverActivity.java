/*
 * Full-screen pager over the pictures held in AlbumDetailCache that lets the user pick one as the
 * album cover. It opens at the position passed in PHOTO_POSITION and tracks the page the user
 * swipes to. It returns that index under one of two extra keys: CONTENT_INFO_POSITION when the
 * right title button picks a cover, PHOTO_POSITION when the left button only goes back. Tapping a
 * picture toggles the title bar. The lifecycle overrides only wrap the base calls with tracing
 * hooks.
 */
package com.chinamobile.fakit.business.image.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.adapter.PreviewFragmentAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 *预览图片 设置封面
 */
@NBSInstrumented
public class PreviewCoverActivity extends BaseActivity implements PreviewFragmentAdapter.OnItemClickListener{


	/**
	 * Result key for a chosen cover; despite its value it carries an int index, not a ContentInfo.
	 */
	public final static String CONTENT_INFO_POSITION = "content_info";
	/**
	 * Used both as the input key for the starting page and as the result key when leaving without
	 * choosing a cover.
	 */
	public final static String PHOTO_POSITION = "photo_position";
	public final static String PHOTO_IMAGES = "photo_images";

	private TopTitleBar mTitleBar;
	private PreviewViewPager mPreviewViewPager;
	private PreviewFragmentAdapter mAdapter;

	/**
	 * Index of the page on screen; it starts from the intent extra, defaults to 0 and follows
	 * every page selection.
	 */
	private int currentPosition;

	/**
	 * A separate list filled once in initView, so the pager's list is not the cache's own list
	 * object.
	 */
	private List<ContentInfo> mContentInfoList = new ArrayList<>();
	/**
	 * The title bar starts visible; itemClickListener flips this flag on each tap.
	 */
	private boolean isShowTitleBar = true;
	private View commentRootView;

	@Override
	protected int getLayoutId() {
		return R.layout.fasdk_preview_picture;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		currentPosition = getIntent().getIntExtra(PHOTO_POSITION, 0);
		List<ContentInfo> result = AlbumDetailCache.getInstance().getContentInfoList();
		mContentInfoList.addAll(result);
		mTitleBar = (TopTitleBar) findViewById(R.id.preview_top_title_bar);
		mPreviewViewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
		commentRootView = findViewById(R.id.act_preveiew_root);
		mAdapter = new PreviewFragmentAdapter(mContentInfoList, this);

		mPreviewViewPager.setAdapter(mAdapter);
		// Must come after setAdapter, since the pager can only move to a page once it has items.
		mPreviewViewPager.setCurrentItem(currentPosition);
		mTitleBar.setRightClickEvent(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				settingImgCover();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mAdapter.setOnItemClickListener(this);
		mTitleBar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Intent intent = new Intent();
				// Leaving by the left button still reports RESULT_OK, with the current index under
				// PHOTO_POSITION, so callers tell the two exits apart by the key.
				intent.putExtra(PHOTO_POSITION, currentPosition);
				setResult(Activity.RESULT_OK, intent);
				PreviewCoverActivity.this.finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mPreviewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				currentPosition = position;
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void settingImgCover() {
		// Reads the adapter's own images list at the current index. When that entry is null, the
		// screen stays open and no result is set.
		ContentInfo contentInfo = mAdapter.images.get(currentPosition);
		if (null == contentInfo) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(CONTENT_INFO_POSITION, currentPosition);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(PreviewCoverActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(PreviewCoverActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, PreviewCoverActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(PreviewCoverActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(PreviewCoverActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(PreviewCoverActivity.class.getName());
		super.onStop();
	}

	@Override
	public void itemClickListener() {
		// Each tap flips the state: showing uses the slide-in animation and a white background,
		// hiding uses the slide-out animation and a black background.
		isShowTitleBar = !isShowTitleBar;
		Animation animation = null;
		if (isShowTitleBar) {
			animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_in);
			mTitleBar.startAnimation(animation);
			mTitleBar.setVisibility(View.VISIBLE);
			commentRootView.setBackgroundColor(0xFFFFFFFF);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_out);
			mTitleBar.startAnimation(animation);
			mTitleBar.setVisibility(View.GONE);
			commentRootView.setBackgroundColor(0xff000000);
		}
	}

	/**
	 * Tracing field declared alongside the lifecycle hooks; nothing in this class reads it.
	 */
	public NBSTraceUnit _nbs_trace;

}
