/*
 * Shows the photos of the cached memory album full screen in a swipeable pager, opening at the
 * position passed in the Intent. initView finds the views and reads the orientation. initAlbumData
 * then flattens every album detail item's contents into one list and sets up the title bar and its
 * menu. Only after that does initViewPager build the pager over the list, because the pager and
 * the title need the list and currentPosition filled first. The title shows "position/total" and
 * follows page changes. Tapping a photo toggles the title bar in portrait, and the single menu
 * entry opens a detail dialog for the photo on screen.
 */
package com.chinamobile.fakit.business.image.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.adapter.CheckPictureAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.FamilyMemoryDetailCache;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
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

@NBSInstrumented
public class SimpleCheckMemoryPictureActivity extends BaseActivity implements CheckPictureAdapter.OnItemClickListener{

    public static final String PICTURE_POSITION = "picture_position";

    public NBSTraceUnit _nbs_trace;

    private View mFlRoot;

    /**
     * 当前的位置
     */
    private int currentPosition;

    private TopTitleBar mTopBar;

    private MenuPopwindow mMenuPopwindow;

    /**
     * Title bar visibility chosen by taps in portrait; it is kept through landscape so it can be
     * restored on rotating back.
     */
    private boolean isShowTitleBar = true;
    private boolean isOrientationLandscape;

    /**
     * Flattened contents of all cached album detail items, in cache order; an index here equals a
     * pager position.
     */
    private List<ContentInfo> mContentInfoList = new ArrayList<>();

    private PreviewViewPager mPreviewPager;


    private void initAlbumData() {

        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            // Without extras, the position stays at its default of 0.
            currentPosition = bundleExtra.getInt(PICTURE_POSITION, 0);
        }
        initAlbumPhotos(FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList());


    }

    private void initAlbumPhotos(ArrayList<AlbumDetailItem> albumDetailItemList) {
        // A null cache list leaves this list empty, so the title reads "1/0" and the pager has no
        // pages.
        if (albumDetailItemList != null) {
            for (AlbumDetailItem albumDetailItem : albumDetailItemList) {
                // Items are appended group by group. For example, groups of 3 and 2 photos give 5
                // entries, and position 4 is the second photo of the second group, titled "5/5".
                mContentInfoList.addAll(albumDetailItem.contents);
            }
        }

        mTopBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置title 当前显示索引
        mTopBar.setCenterTitle((currentPosition + 1) + "/" + mContentInfoList.size());

        // The menu holds one entry, so position 0 is the only one the click handler below acts on.
        List<MenuPopWindowBean> menuList = new ArrayList<>();
        MenuPopWindowBean detailInfo = new MenuPopWindowBean.Builder().label("详细信息").selected(true).build();
        menuList.add(detailInfo);

        //设置popwindow 弹窗大小
        int menuWidth = ScreenUtil.dip2px(this,138);
        mMenuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, menuList, R.color.fasdk_section_blue, R.color.white_80);
        mMenuPopwindow.setWindowWidth(menuWidth);
        mMenuPopwindow.setIndicatorPosition(2);
        mTopBar.setRightIconVisible(true);
        mTopBar.setRightIconSrc(R.mipmap.fasdk_caiyun_more_white);
        mTopBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The popup anchors to the right icon's frame, offset by half of that frame's
                // measured width.
                mMenuPopwindow.showPopupWindow(mTopBar.getRightIconFl(), mTopBar.getRightIconFl().getMeasuredWidth() / 2,
                        0, Gravity.BOTTOM | Gravity.RIGHT);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (position == 0) {
                    //隐藏 PopupWindow
                    mMenuPopwindow.dismiss();
                    showFileDetailDialog();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


    }

    private void initViewPager() {
        CheckPictureAdapter adapter = new CheckPictureAdapter(mContentInfoList, this, mPreviewPager);
        adapter.setOnItemClickListener(this);
        mPreviewPager.setAdapter(adapter);
        // The initial page is set before the listener is added, so it does not trigger
        // onPageSelected; the title was already set in initAlbumPhotos.
        mPreviewPager.setCurrentItem(currentPosition);
        mPreviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The position is stored so the detail dialog opens for the page now on screen.
                currentPosition = position;
                //设置title 当前显示索引
                mTopBar.setCenterTitle((currentPosition + 1) + "/" + mContentInfoList.size());
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void showFileDetailDialog() {
        // Guards against an empty or short list; with no photos, nothing happens.
        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            ContentInfo contentInfo = mContentInfoList.get(currentPosition);
            // The cloud id falls back to an empty string when no family cloud is cached or its id
            // is empty.
            String cloudId = "";
            if(FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())){
                cloudId =  FamilyCloudCache.getFamilyCloud().getCloudID();
            }
            FileDetailUtils.showFileDetailDialog(this,cloudId,contentInfo.getParentCatalogId(),contentInfo.getContentID(),1);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_face_check_picture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTranslucent(this);
            StatusBarUtil.setDarkMode(this);
        }

        mFlRoot= findViewById(R.id.act_preveiew_fl_root);

        mPreviewPager = findViewById(R.id.preview_pager);
        mTopBar = findViewById(R.id.preview_picture_top_bar);

        //手机当前方向 是否是横屏
        isOrientationLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Starting in landscape hides the bar without changing isShowTitleBar, so rotating to
        // portrait shows it again.
        if (isOrientationLandscape) {
            mTopBar.setVisibility(View.GONE);
        }
        initAlbumData();
        initViewPager();
    }


    /**
     * 竖屏时点击图片切换顶部标题栏的显示与隐藏
     */
    @Override
    public void itemClickListener() {
        // Taps in landscape do nothing, so the portrait choice in isShowTitleBar survives the
        // rotation.
        if (isOrientationLandscape) {
            return;
        }
        isShowTitleBar = !isShowTitleBar;
        if (isShowTitleBar) {
            // Each branch starts the slide animation and then sets the final visibility.
            Animation mAnimationTitle = AnimationUtils.loadAnimation(this,
                    R.anim.fasdk_check_title_in);
            mTopBar.startAnimation(mAnimationTitle);
            mTopBar.setVisibility(View.VISIBLE);
        } else {
            Animation mAnimationTitle = AnimationUtils.loadAnimation(this,
                    R.anim.fasdk_check_title_out);
            mTopBar.startAnimation(mAnimationTitle);
            mTopBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemLongClickListener() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the resources' current configuration. An orientation that is
        // neither landscape nor portrait leaves all state as it is.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isOrientationLandscape = true;
            //隐藏title
            mTopBar.setVisibility(View.GONE);
            // The popup is anchored to the title bar's right icon, which is being hidden, so an
            // open popup is closed as well.
            if (mMenuPopwindow != null && mMenuPopwindow.isShowing()) {
                mMenuPopwindow.dismiss();
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            isOrientationLandscape = false;
            // Portrait restores the visibility last chosen by taps.
            if (isShowTitleBar) {
                mTopBar.setVisibility(View.VISIBLE);
            } else {
                mTopBar.setVisibility(View.GONE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the remaining lifecycle overrides only wrap the base calls with tracing hooks.
        NBSTraceEngine.startTracing(SimpleCheckMemoryPictureActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SimpleCheckMemoryPictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SimpleCheckMemoryPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SimpleCheckMemoryPictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SimpleCheckMemoryPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SimpleCheckMemoryPictureActivity.class.getName());
        super.onStop();
    }
}
