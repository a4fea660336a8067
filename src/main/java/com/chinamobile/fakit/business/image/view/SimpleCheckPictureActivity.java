/*
 * Shows album pictures full-screen in a pager, with an optional mode for picking a numbered set of
 * them. initView reads the orientation. initAlbumData then joins the contents of every
 * AlbumDetailItem in AlbumDetailCache into one list, reads the start index, selection list and
 * limit from the Intent, styles the top bar and draws the select icon. Only after that does
 * initViewPager attach the adapter, so the list must be full first. currentPosition is shared by
 * the pager, the select icon and the detail dialog. With a selection list, leaving returns it
 * edited; without one, a menu opens a file detail dialog.
 */
package com.chinamobile.fakit.business.image.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.adapter.CheckPictureAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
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
 * Also receives the adapter's page taps: a tap toggles the top bar and a long press does nothing.
 */
@NBSInstrumented
public class SimpleCheckPictureActivity extends BaseActivity implements CheckPictureAdapter.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    private View mFlRoot;

    private PreviewViewPager mPreviewPager;
    private TopTitleBar mTopBar;
    /**
     * Index into mContentInfoList of the page on screen; it comes from the Intent, then from
     * onPageSelected, and is read by the select icon and the detail dialog.
     */
    private int currentPosition;
    private ImageView selectIV;
    private TextView centerTitle;
    private MenuPopwindow mMenuPopwindow;

    /**
     * Follows the current orientation; while true, taps on a picture do not toggle the top bar.
     */
    private boolean isOrientationLandscape;
    /**
     * Records whether the user last showed or hid the top bar, so that returning to portrait
     * restores that choice.
     */
    private boolean isShowTitleBar = true;
    /**
     * Intent extra keys: start page index, the serializable selection list (whose presence turns
     * on selection mode) and the selection limit.
     */
    public final static String PICTURE_POSITION = "picture_position";
    public final static String SELECT_PHOTO_LIST = "select_photo_list";
    public final static String SELECT_MAX_SIZE = "select_max_size";
    /**
     * Null outside selection mode. Each entry holds its 1-based pick number as a string under the
     * extInfo key selectedNum. Adding appends size + 1, and removing shifts every higher number
     * down by one.
     */
    private ArrayList<ContentInfo> selectContentList;

    /**
     * All pictures of the cached album in one flat list, in the order of its detail items; the
     * pager pages over this list.
     */
    private List<ContentInfo> mContentInfoList = new ArrayList<>();
    /**
     * Selection limit; it is replaced by the Intent extra, whose fallback is also 15.
     */
    private int maxImagesNum = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_face_check_picture;
    }

    /**
     * 加载相册数据
     */
    private void initAlbumData() {

        // Without extras the pager starts at page 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            currentPosition = bundle.getInt(PICTURE_POSITION, 0);
        }

        /** 缓存当前相册详情信息 */
        ArrayList<AlbumDetailItem> mDetailItems = AlbumDetailCache.getInstance().getAlbumDetailItemList();

        // A non-null list here turns on selection mode; this same object is edited in place and
        // sent back on exit.
        selectContentList = (ArrayList<ContentInfo>) getIntent().getSerializableExtra(SELECT_PHOTO_LIST);

        maxImagesNum = getIntent().getIntExtra(SELECT_MAX_SIZE, 15);
        if (selectContentList != null)
            selectIV.setVisibility(View.VISIBLE);
        else
            selectIV.setVisibility(View.GONE);
        // 加载相册
        initAlbumPhotos(mDetailItems);
        // Runs after initAlbumPhotos because it looks up mContentInfoList at currentPosition to
        // draw the icon for the first page.
        setSelectIv();
    }

    /**
     * 加载相册列表
     */
    private void initAlbumPhotos(ArrayList<AlbumDetailItem> mDetailItems) {
        // A null cache leaves the list empty, so the pager has no pages.
        if (mDetailItems != null) {
            for (AlbumDetailItem item : mDetailItems) {
                // Items are appended in cache order, so one page index runs across all detail
                // items.
                mContentInfoList.addAll(item.contents);
            }

        }
        // In selection mode the edited list goes back to the caller with RESULT_OK.
        // Otherwise the screen finishes without setting a result.
        mTopBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != selectContentList) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_PHOTO_LIST, selectContentList);
                    setResult(RESULT_OK, intent);
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Browse mode: a dark theme and a one-item menu whose entry opens the file detail dialog.
        if (null == selectContentList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setTranslucent(this);
                StatusBarUtil.setDarkMode(this);
            }
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.black_100));
            mTopBar.setRightIconVisible(true);
            mTopBar.setLeftICon(R.mipmap.fasdk_icon_back_white);
            mTopBar.setRightIconSrc(R.mipmap.fasdk_caiyun_more_white);
            mTopBar.setCenterTitleColor(R.color.white_100);
            // 列表
            List<MenuPopWindowBean> menuItems = new ArrayList<>();
            menuItems.add(new MenuPopWindowBean.Builder().label("详细信息").selected(true).build());
            // The menu is 138 dp wide, converted to pixels for this screen's density.
            int itemWidth = ScreenUtil.dip2px(this, 138);
            mMenuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, menuItems,
                    R.color.fasdk_section_blue, R.color.white_80);
            mMenuPopwindow.setWindowWidth(itemWidth);
            mMenuPopwindow.setIndicatorPosition(2);
            mTopBar.setRightClickEvent(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Anchors the popup below the right icon, offset by half of that icon's
                    // measured width.
                    mMenuPopwindow.showPopupWindow(mTopBar.getRightIconFl(), mTopBar.getRightIconFl()
                            .getMeasuredWidth() / 2, 0, Gravity.BOTTOM | Gravity.RIGHT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Position 0 is the only entry, the detail item; the menu is dismissed before
                    // the dialog opens.
                    if (position == 0) {
                        mMenuPopwindow.dismiss();
                        showFileDetailDialog();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        } else {
            // Selection mode: light status bar, white background and no right menu, so the detail
            // dialog cannot be reached here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setTranslucent(this);
                StatusBarUtil.setLightMode(this);
            }
            mFlRoot.setBackgroundColor(getResources().getColor(R.color.white_100));
            mTopBar.setRightIconVisible(false);
            mTopBar.setLeftICon(R.mipmap.fasdk_icon_back_white);
        }

    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mFlRoot = findViewById(R.id.act_preveiew_fl_root);
        mPreviewPager = findViewById(R.id.preview_pager);
        mTopBar = findViewById(R.id.preview_picture_top_bar);
        selectIV = findViewById(R.id.iv_select);
        centerTitle = findViewById(R.id.center_title_tv);
        // Starting in landscape hides the top bar. The black root set here is then replaced by the
        // mode's colour in initAlbumPhotos, but the bar stays hidden.
        isOrientationLandscape = getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;
        if (isOrientationLandscape) {
            mFlRoot.setBackgroundColor(Color.BLACK);
            mTopBar.setVisibility(View.GONE);
        }

        // Data must load first, because initViewPager builds the adapter over mContentInfoList.
        initAlbumData();

        initViewPager();


    }

    /**
     * 初始化图片浏览器
     */
    private void initViewPager() {

        CheckPictureAdapter mCheckPictureAdapter = new CheckPictureAdapter(mContentInfoList, this,
                mPreviewPager);
        // Taps and long presses on a page come back to this activity through itemClickListener and
        // itemLongClickListener.
        mCheckPictureAdapter.setOnItemClickListener(this);
        mPreviewPager.setAdapter(mCheckPictureAdapter);
        // The listener is added after setCurrentItem, so it does not see the first page. The title
        // for that page is therefore set here by hand. The title stays empty when mContentInfoList
        // holds no entry at currentPosition.
        mPreviewPager.setCurrentItem(currentPosition);
        if (currentPosition >= 0 && currentPosition < mContentInfoList.size()) {
            centerTitle.setText(mContentInfoList.get(currentPosition).getContentName());
        }
        centerTitle.setTextColor(getResources().getColor(R.color.white_100));
        centerTitle.setVisibility(View.VISIBLE);
        mPreviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // 设置标题
                currentPosition = position;
                // Keeps currentPosition in step, so the select icon and the detail dialog act on
                // the page on screen.
                centerTitle.setText(mContentInfoList.get(position).getContentName());
                // Redraws the select icon for the new page and installs its click handler again.
                setSelectIv();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Returns the pick number stored on the selection entry whose content ID matches the current
     * page. It returns -1 when the page is not picked, the list is null or empty, or no matching
     * entry holds a number; the first matching entry with a number wins.
     */
    private int isCurSelectedNum() {
        if (selectContentList != null && selectContentList.size() > 0) {
            for (ContentInfo contentInfo : selectContentList) {
                LogUtils.e("wxp", "selectNum" + contentInfo.extInfo.get("selectedNum"));
                // Matching is by content ID, not by object, so an entry passed in through the
                // Intent still matches its page from the album cache.
                if (contentInfo.getContentID().equals(mContentInfoList.get(currentPosition).getContentID())) {
                    // A matching entry with no stored number is skipped, and the search goes on
                    // past it.
                    if (contentInfo.extInfo.get("selectedNum") != null)
                        return Integer.parseInt(contentInfo.extInfo.get("selectedNum"));
                }
            }
        }
        return -1;
    }

    /**
     * Draws the select icon for the current page, then installs a click handler that moves that
     * page into or out of selectContentList.
     */
    private void setSelectIv() {
        int selectedNum = isCurSelectedNum();
        if (selectedNum != -1) {
            // Numbers 1 to 15 each map to their own icon resource, in the order below. A number
            // above maxImagesNum or outside 1 to 15 leaves the icon as it was.
            if (selectedNum <= maxImagesNum) {
                if (selectedNum == 1) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_2);
                } else if (selectedNum == 2) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_4);
                } else if (selectedNum == 3) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_6);
                } else if (selectedNum == 4) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_8);
                } else if (selectedNum == 5) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_10);
                } else if (selectedNum == 6) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_12);
                } else if (selectedNum == 7) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_14);
                } else if (selectedNum == 8) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_16);
                } else if (selectedNum == 9) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_1);
                } else if (selectedNum == 10) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_3);
                } else if (selectedNum == 11) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_5);
                } else if (selectedNum == 12) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_7);
                } else if (selectedNum == 13) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_9);
                } else if (selectedNum == 14) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_11);
                } else if (selectedNum == 15) {
                    selectIV.setImageResource(R.mipmap.selected_album_icon_13);
                }
            }
        } else {
            selectIV.setImageResource(R.mipmap.fasdk_caiyun_unselected);
        }
        // The handler reads currentPosition when clicked, so it acts on whatever page is showing
        // at that moment.
        selectIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Already picked: remove this page from the selection and close the gap in the
                // numbering.
                if (isCurSelectedNum() != -1) {//减
                    selectIV.setImageResource(R.mipmap.fasdk_caiyun_unselected);


                    // Finds the first entry with this page's content ID and keeps its number for
                    // the renumbering below.
                    int index = -1;
                    int originSelectedNum = -1;
                    for (int i = 0; i < selectContentList.size(); i++) {
                        if (selectContentList.get(i).getContentID().equals(mContentInfoList.get(currentPosition).getContentID())) {
                            originSelectedNum = Integer.parseInt(selectContentList.get(i).getExtInfo().get("selectedNum"));
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        selectContentList.remove(index);
                        // Every higher pick moves down by one. Example: picks numbered 1, 2 and 3;
                        // removing number 2 leaves 1 and 3, and 3 becomes 2.
                        for (int i = 0; i < selectContentList.size(); i++) {
                            if (Integer.parseInt(selectContentList.get(i).extInfo.get("selectedNum")) > originSelectedNum) {
                                ContentInfo newContentInfo = selectContentList.get(i);
                                // Numbers are stored as strings, so each one is parsed, lowered,
                                // and written back with String.valueOf.
                                newContentInfo.extInfo.put("selectedNum", String.valueOf(Integer.parseInt(newContentInfo.extInfo.get("selectedNum")) - 1));
                                selectContentList.set(i, newContentInfo);
                            }
                        }
                    }
                } else {//加
                    // Not picked: show a toast and refuse when there is no selection list or the
                    // limit is reached. With the default limit of 15, a sixteenth pick is refused.
                    if (selectContentList == null || selectContentList.size() >= maxImagesNum) {
                        ToastUtil.show(SimpleCheckPictureActivity.this, "选择的图片数已达上限");
                    } else {
                        // The new pick takes the next number, size + 1; with three pages already
                        // picked it gets 4.
                        String selectedNum = String.valueOf(selectContentList.size() + 1);

                        ContentInfo contentInfo = mContentInfoList.get(currentPosition);
                        // The number is written into the extInfo of the pager's own ContentInfo,
                        // and that same object is appended to the selection.
                        contentInfo.extInfo.put("selectedNum", selectedNum);
                        selectContentList.add(contentInfo);

                        // Uses the same number-to-icon mapping as the display code above.
                        int selected = Integer.parseInt(selectedNum);
                        if (selected == 1) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_2);
                        } else if (selected == 2) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_4);
                        } else if (selected == 3) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_6);
                        } else if (selected == 4) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_8);
                        } else if (selected == 5) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_10);
                        } else if (selected == 6) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_12);
                        } else if (selected == 7) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_14);
                        } else if (selected == 8) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_16);
                        } else if (selected == 9) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_1);
                        } else if (selected == 10) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_3);
                        } else if (selected == 11) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_5);
                        } else if (selected == 12) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_7);
                        } else if (selected == 13) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_9);
                        } else if (selected == 14) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_11);
                        } else if (selected == 15) {
                            selectIV.setImageResource(R.mipmap.selected_album_icon_13);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示文件详情
     */
    private void showFileDetailDialog() {
        // Passes the dialog the current page's family cloud ID (an empty string when none is
        // cached), its parent catalog ID and its content ID.
        if (null != mContentInfoList && mContentInfoList.size() >= currentPosition) {
            ContentInfo contentInfo = mContentInfoList.get(currentPosition);
            // The parent catalog ID is passed as it is when it already contains
            // Address.ALBUM_PATH_DESTCATALOGID; otherwise that constant is put in front of it.
            FileDetailUtils.showFileDetailDialog(this, FamilyCloudCache.getFamilyCloud() != null
                            && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                            ? FamilyCloudCache.getFamilyCloud().getCloudID() : "",
                    (contentInfo.getParentCatalogId() != null && contentInfo.getParentCatalogId().contains
                            (Address.ALBUM_PATH_DESTCATALOGID))
                            ? contentInfo.getParentCatalogId() : Address.ALBUM_PATH_DESTCATALOGID +
                            contentInfo.getParentCatalogId(), contentInfo.getContentID(), 1);
        }
    }

    /**
     * 横竖屏切换处理
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the activity's resources, not from newConfig. Landscape hides
        // the bar and closes an open menu, so the menu is not left showing without its bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationLandscape = true;
            mTopBar.setVisibility(View.GONE);
            if (null != mMenuPopwindow && mMenuPopwindow.isShowing()) {
                mMenuPopwindow.dismiss();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isOrientationLandscape = false;
            // Back in portrait, the bar returns only if the user had not hidden it with a tap.
            if (isShowTitleBar) {
                mTopBar.setVisibility(View.VISIBLE);
            } else {
                mTopBar.setVisibility(View.GONE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 实现PictureAdapter的长按监听事件
     */
    @Override
    public void itemLongClickListener() {
        // 不显示也没有功能
    }

    @Override
    public void itemClickListener() {
        // In landscape the orientation already hides the bar, so taps are ignored and
        // isShowTitleBar stays as it was.
        if (isOrientationLandscape) {
            return;
        }
        // Each tap flips the bar with the out or in animation and records the new state for later
        // orientation changes.
        if (isShowTitleBar) {
            Animation mHideAnim = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_out);
            mTopBar.startAnimation(mHideAnim);
            mTopBar.setVisibility(View.GONE);
            isShowTitleBar = false;
        } else {
            Animation mShowAnim = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_in);
            mTopBar.startAnimation(mShowAnim);
            mTopBar.setVisibility(View.VISIBLE);
            isShowTitleBar = true;
        }
    }

    /**
     * 将选中的图片列表返回给父页面
     */
    @Override
    public void onBackPressed() {

        // Hardware back ends the same way as the bar's left button: the edited list is returned
        // only in selection mode.
        if (null != selectContentList) {
            Intent intent = new Intent();
            intent.putExtra(SELECT_PHOTO_LIST, selectContentList);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the create span covers the superclass
        // setup; its end marker follows that call.
        NBSTraceEngine.startTracing(SimpleCheckPictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only reported to the instrumentation; handling stays with the
        // superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SimpleCheckPictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SimpleCheckPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SimpleCheckPictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(SimpleCheckPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SimpleCheckPictureActivity.class.getName());
        super.onStop();
    }
}
