/*
 * Hosts a three-tab family screen. initView looks up the tab bar and two image buttons, builds
 * album, file and manager fragments, pairs each with a title and two icons, and hands them to the
 * tab layout, which shows them in frame_layout. Clicks on the more and close buttons go to
 * FamilyPresenter, which the base class attaches with this activity as its view. Key presses are
 * passed down to a story fragment nested in the album tab, and each lifecycle callback is wrapped
 * with performance-tracing calls.
 */
package com.chinamobile.fakit.business.family.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.family.entity.TabEntity;
import com.chinamobile.fakit.business.family.fragment.FamilyAlbumFragment;
import com.chinamobile.fakit.business.family.fragment.FamilyFileFragment;
import com.chinamobile.fakit.business.family.fragment.FamilyManagerFragment;
import com.chinamobile.fakit.business.family.fragment.StoryFragment;
import com.chinamobile.fakit.business.family.presenter.FamilyPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 三级模块
 * 家庭活动页面
 */
@NBSInstrumented
public class FamilyActivity extends BaseMVPActivity<IFamilyView, FamilyPresenter> implements IFamilyView {

    /**
     * Public trace handle for the NBS instrumentation; nothing in this class assigns or reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private CommonTabLayout mTabLayout;
    private ImageView mIvMore;
    private ImageView mIvClose;


    /**
     * Titles and the two icon arrays below are read by the same index as mFragmentList, so each
     * must have at least as many entries as there are fragments.
     */
    private String[] mTabTitles = {"家庭相册", "家庭文件", "家庭管理"};
    private int[] mTabRes = {R.mipmap.fasdk_login_icon_phone, R.mipmap.fasdk_login_icon_phone, R.mipmap.fasdk_login_icon_phone};
    private int[] mTabResUnSelect = {R.mipmap.selected_album_icon_1, R.mipmap.selected_album_icon_2, R.mipmap.selected_album_icon_3};
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * These indices match the order in which initView adds the fragments (album, file, manager)
     * and are the values setCurrentTab expects.
     */
    public static final int TAB_FAMILY_ALBUM = 0;
    public  static final int TAB_FAMILY_FILE = 1;
    public static final int TAB_FAMILY_MANAGER = 2;

    private Fragment mCurFragment;

    /**
     * Must run after initView has found both buttons, since the lambdas are set on those fields;
     * each click calls the presenter first and then reports the click to the analytics helper.
     */
    private void bindListener() {
        mIvMore.setOnClickListener(v -> {
            mPresenter.toMore();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvClose.setOnClickListener(v -> {
            mPresenter.toClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mIvMore = (ImageView) findViewById(R.id.iv_more_btn);
        mIvClose = (ImageView) findViewById(R.id.iv_close_btn);

        //三个tab
        mFragmentList.add(new FamilyAlbumFragment());
        mFragmentList.add(new FamilyFileFragment());
        mFragmentList.add(new FamilyManagerFragment());

        // With three fragments this builds three tab entities, where entry i takes mTabTitles[i],
        // mTabRes[i] and mTabResUnSelect[i].
        for (int i = 0; i < mFragmentList.size(); i++) {
            mTabEntities.add(new TabEntity(mTabTitles[i], mTabRes[i], mTabResUnSelect[i]));
        }

        // The layout receives the fragments together with the container id, so tab switching needs
        // no extra code here.
        mTabLayout.setTabData(mTabEntities, this, R.id.frame_layout, mFragmentList);
        // Both callbacks are empty; selecting or reselecting a tab triggers no work in this
        // activity.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        bindListener();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyActivity.class.getName());
        // The result of the superclass call is discarded; the returned value comes only from the
        // story fragment.
        super.onKeyDown(keyCode, event);
        // Assumes index 0 is a FamilyAlbumFragment whose child list holds a StoryFragment at index
        // 2; otherwise the casts or get calls throw.
        FamilyAlbumFragment albumFragment = (FamilyAlbumFragment) mFragmentList.get(0);
        StoryFragment storyFragment2 = (StoryFragment) albumFragment.getmChlidFragmentList().get(2);
        return storyFragment2.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到对应的tab
     */
    public void setCurrentTab(int position){
        // Position should be one of the TAB_ constants above, for example TAB_FAMILY_FILE (1)
        // shows the file tab.
        mTabLayout.setCurrentTab(position);
    }

    @Override
    protected FamilyPresenter initAttachPresenter() {
        return new FamilyPresenter();
    }

    @Override
    protected IFamilyView initAttachView() {
        // The activity itself serves as the IFamilyView that the presenter talks to.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout and
        // initView, is measured up to the end call.
        NBSTraceEngine.startTracing(FamilyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Unlike the other callbacks, stop only notifies the state monitor before the superclass
        // call and has no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyActivity.class.getName());
        super.onStop();
    }
}
