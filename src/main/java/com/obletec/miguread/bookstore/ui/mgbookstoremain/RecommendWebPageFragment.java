/*
 * Runs the recommend tab of the book-store home screen as a HomeWebPageFragment that supplies its
 * own root layout. Once its view exists, it registers itself as the book-store module provider's
 * callback, so login refreshes, channel switches and channel-list updates from the provider reach
 * its tab view. onViewCreated also enables network logging on the current page when that page is a
 * MainWebPageFragment, stores the selected top channel and loads the home-page guide
 * configuration. On each resume it updates the indicator and the title animation. onDestroy drops
 * the callback only while this instance is still the one registered.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;
import com.obletec.miguread.bookstore.interfaces.IBookWebPage;
import com.obletec.miguread.bookstore.interfaces.MgBookStoreCallBack;
import com.obletec.miguread.bookstore.provider.MiguReadBookStoreProvider;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class RecommendWebPageFragment extends HomeWebPageFragment implements IBookWebPage, MgBookStoreCallBack {
    private String tabName_select;
    /**
     * 所有的Fragment父类
     */
    private FrameLayout mFragmenPage;
    /**
     * 首页弹窗
     */
    private View mDialog;
    /**
     * Replaced with a new instance each time onViewCreated runs.
     */
    private HomePageGuideConfig homePageGuideConfig;

    @Override
    public View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        // The layout has to contain pager_wrapper, which onCreateView looks up in the view built
        // from it.
        return inflater.inflate(R.layout.mg_read_sdk_book_store_fragment_home_viewpager_parent, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment", container);
        // The root view comes from the base class; if pager_wrapper is missing, mFragmenPage stays
        // null and showOperateDialog then does nothing.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mFragmenPage = rootView.findViewById(R.id.pager_wrapper);

        NBSFragmentSession.fragmentOnCreateViewEnd(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment");
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment");
        super.onResume();
        // These run after super.onResume, so they act on the state the base class has just
        // restored, on every return to the page.
        showClassificationScrawl();
        updateMagicIndicator();
        // mHomeWebPageTitle is a base-class field that can be null here, so it is checked before
        // use.
        if (mHomeWebPageTitle != null) {
            mHomeWebPageTitle.changeListenTitleAnimResource();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void tabUmengEventLog(NodeInfo currentNodeInfo) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception here is printed and swallowed: the steps after the failing one are
        // skipped, but the fragment stays alive.
        try {
            // Only a MainWebPageFragment page gets network performance logging; any other current
            // page, or none, skips it.
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof MainWebPageFragment) {
                ((MainWebPageFragment) currentFragment).enableNetworkPerformanceLog();
            }
            if (mHomeWebPageTitle != null) {
                mHomeWebPageTitle.initData(1);
            }
            // The instanceof test also rejects a null provider, so with no book-store provider no
            // callback is registered.
            IModuleProvider provider = MiguServiceLauncher.getInstance().getModuleProvider("/migustore/book_store");
            if (provider instanceof MiguReadBookStoreProvider) {
                ((MiguReadBookStoreProvider) provider).setBookStoreCallBack(RecommendWebPageFragment.this);
            }
            // Stores the channel value passed here, as it stands.
            MgReadBookStorePreference.setSelectTopChannel("1");
            //获取首页引导配置
            homePageGuideConfig = new HomePageGuideConfig();
            homePageGuideConfig.getHomePageGuideConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前时间是否在起止时间之间
     */
    private boolean isInTime(String startTime, String expireTime) {
        boolean flag = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date startDate = simpleDateFormat.parse(startTime);
            Date expireDate = simpleDateFormat.parse(expireTime);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(nowDate);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            Calendar expireCalenger = Calendar.getInstance();
            expireCalenger.setTime(expireDate);
            flag = nowCalendar.before(expireCalenger) && nowCalendar.after(startCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 检查记录时间都是今天
     */
    private boolean isSameDay(Long dataLong) {
        boolean isSame = false;
        Long nowLong = System.currentTimeMillis();
        Date recordDate = new Date(dataLong);
        Date nowDate = new Date(nowLong);
        int recordDay = recordDate.getDate();
        int recordMon = recordDate.getMonth();
        int recordYear = recordDate.getYear();
        int nowDay = nowDate.getDate();
        int nowMon = nowDate.getMonth();
        int nowYear = nowDate.getYear();
        if ((recordDay == nowDay) && (recordMon == nowMon) && (recordYear == nowYear)) {
            isSame = true;
        }
        return isSame;
    }

    @Override
    public void showOperateDialog(boolean showGuide) {
        // Only the hide case acts: with showGuide false the dialog view is taken off the pager
        // wrapper, and true changes nothing.
        if (!showGuide && mFragmenPage != null && mDialog != null) {
            mFragmenPage.removeView(mDialog);
        }
    }

    @Override
    public void showClassificationScrawl() {

    }

    @Override
    public void doFreshAfterLogin() {
        // Reloads through the base class refresh.
        refresh();
    }

    @Override
    public void changeChannel(String tagId) {
        // If the tabs view has not been built yet, the channel change is dropped without effect.
        if (mHomeTabsView != null) {
            mHomeTabsView.changeChannel(tagId);
        }
    }

    @Override
    public void updateChannels(List<NodeInfo> channelInfoList, String defaultTabId) {
        // As with changeChannel, the update is lost when mHomeTabsView is null.
        if (mHomeTabsView != null) {
            mHomeTabsView.updateChannels(channelInfoList, defaultTabId);
        }
    }

    /* Instrumentation code */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(RecommendWebPageFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(RecommendWebPageFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        // A destroyed page no longer answers the provider's refresh and channel calls.
        IModuleProvider provider = MiguServiceLauncher.getInstance().getModuleProvider("/migustore/book_store");
        // The identity check stops this instance from clearing a callback that a newer instance
        // registered in its own onViewCreated.
        if (provider instanceof MiguReadBookStoreProvider && ((MiguReadBookStoreProvider) provider).getBookStoreCallBack() == this) {
            ((MiguReadBookStoreProvider) provider).setBookStoreCallBack(null);
        }
        // The callback is removed before super.onDestroy, so the provider cannot call into this
        // fragment during teardown.
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // The visibility is read before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(RecommendWebPageFragment.class.getName(), this.isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {

        NBSFragmentSession.getInstance().fragmentSessionStarted(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment");
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(RecommendWebPageFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint reaches NBS before the superclass stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RecommendWebPageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);

    }
}
