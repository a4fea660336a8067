/*
 * Extends MainWebPageFragment so that its web view sits inside a RecentReadFrameLayout, which sits
 * inside the base pull-to-refresh frame, and adds a last-read entry that reopens the reader at the
 * user's latest bookmark. onCreateView builds the click listener before calling the superclass, so
 * it exists when onViewCreated attaches it to the record view. The most recent bookmark is fetched
 * and shown on the first finished page load only, tracked by a static flag that all instances
 * share. onDestroy releases the recent-read layout and clears the view and listener references.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.view.ReadRecordView;
import com.obletec.sdk.web.view.RecentReadFrameLayout;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;
import com.obletec.sdk.web.view.ptr.PtrHandler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class RecommendWebViewFragment extends MainWebPageFragment {

    private static final String TAG = "OBLETEC_RecomendWebViewFragment";
    protected RecentReadFrameLayout mRecentReadFrameLayout;
    private ReadRecordView mLastReadView;
    private SystemBookmark mLastSystemBookmark;
    private View.OnClickListener mLastReadOnClickListener;
    /**
     * Being static and public, once set it stays true for the whole class: later instances and
     * later page loads skip the last-read fetch.
     */
    public static boolean mIsShowedLastRead;

    public RecommendWebViewFragment() {
    }

    private void createListener() {
        mLastReadOnClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no bookmark loaded or no activity, the click does nothing beyond the
                // tracking calls.
                if (null != mLastSystemBookmark && null != mActivity) {
                    String contentId = mLastSystemBookmark.getContentId();
                    String chapterId = mLastSystemBookmark.getChapterId();
                    String authorName = mLastSystemBookmark.getAuthorName();
                    // A missing position becomes 0; for example, a bookmark whose getPosition() is
                    // null opens the chapter at position 0.
                    int position = (null == mLastSystemBookmark.getPosition() ? 0
                            : mLastSystemBookmark.getPosition().intValue());
                    String contentName = mLastSystemBookmark.getContentName();
                    String cover = mLastSystemBookmark.getBigLogo();
                    MiguModuleServiceManager.startReader(mActivity, contentId,
                            chapterId, position, contentName, authorName,
                            cover, "", false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 布局初始化
     */
    private void initRecentReadView() {
        // Without an activity no layout is created, and addViewToRootView then adds nothing to the
        // root.
        if (null == mActivity) {
            return;
        }
        mRecentReadFrameLayout = new RecentReadFrameLayout(mActivity);
        // Pull-to-refresh is off for this inner layout; checkCanDoRefresh below also refuses every
        // pull.
        mRecentReadFrameLayout.setPullToRefresh(false);
        mRecentReadFrameLayout
                .disableWhenHorizontalMove(true); // 水平滑动时不要截获事件
        mRecentReadFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRecentReadFrameLayout.setLayoutParams(params);
        mRecentReadFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Always false, so a pull gesture never starts a refresh in this layout.
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                if (null == ptrFrameLayout) {
                    return;
                }

                // If a refresh is started some other way, it is only ended after 10000 ms (10
                // seconds) and loads nothing.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ptrFrameLayout) {
                            ptrFrameLayout.refreshComplete();
                            NLog.i(TAG, "====LastReadView refreshComplete====");
                        }
                    }
                }, 10000);
            }
        });
    }

    /**
     * Static, so it works only on the layout and bookmark it is given, with no instance state.
     */
    private static void showLastReadView(RecentReadFrameLayout recentReadFrameLayout, SystemBookmark systemBookmark) {
        recentReadFrameLayout.showLastReadView(systemBookmark);
    }

    @Override
    protected void addViewToRootView(ViewGroup rootView) {
        initRecentReadView();
        // All four views must exist; otherwise the root stays empty. The nesting is web view,
        // inside the recent-read layout, inside mPtrFrame, and the error view is added to the root
        // after that frame.
        if (mWebView != null && mPtrFrame != null && mErrorView != null && mRecentReadFrameLayout != null) {
            mRecentReadFrameLayout.addViewForPtrFrameLayout(mWebView);
            mPtrFrame.addViewForPtrFrameLayout(mRecentReadFrameLayout);
            rootView.addView(mPtrFrame);
            rootView.addView(mErrorView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment", container);
        // Must run before super.onCreateView so the listener is ready when onViewCreated attaches
        // it.
        createListener();
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Resources are released after the superclass teardown has run.
        super.onDestroy();

        if (null != mRecentReadFrameLayout) {
            mRecentReadFrameLayout.releaseResource();
            mRecentReadFrameLayout = null;
        }

        if (null != mLastReadView) {
            // The listener is detached so the view stops pointing back at this fragment.
            mLastReadView.setOnClickListener(null);
            mLastReadView = null;
        }

        if (null != mLastReadOnClickListener) {
            mLastReadOnClickListener = null;
        }
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);

        if (!mIsShowedLastRead) {
            // The bookmark is kept for the click listener, which reads it again on each click.
            mLastSystemBookmark = MiguModuleServiceManager.getResentlySystemBookmark();
            showLastReadView(mRecentReadFrameLayout, mLastSystemBookmark);
            // Set after showing, so every later finished load, in this instance or another, leaves
            // the last-read view as it is.
            mIsShowedLastRead = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on initRecentReadView having created the layout during view creation.
        mLastReadView = mRecentReadFrameLayout.getRecordReadView();
        if (null != mLastReadView) {
            mLastReadView.setOnClickListener(mLastReadOnClickListener);
        }
    }

    /* Instrumentation code */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(RecommendWebViewFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(RecommendWebViewFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The visibility is recorded before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(RecommendWebViewFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RecommendWebViewFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is passed to NBS before the superclass stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RecommendWebViewFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
