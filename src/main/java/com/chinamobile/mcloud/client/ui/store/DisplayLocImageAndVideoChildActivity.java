/*
 * Shows the local images or videos of one folder in two swipeable tabs, one for files not yet
 * uploaded and one for all files, and lets the user select files and upload them to a chosen cloud
 * folder. Loading starts in onCreate. Styles 1 and 2 use an image child loader and style 3 uses
 * the video manager, and both report back as handler messages that fill allList and derive
 * notUploadList from it. Selection is kept on each FileBase as state 2 (selected) or 101
 * (unselected), and updateSelectCount keeps selectedSize, the title, the select label and the
 * bottom upload bar in step. An upload passes from the upload button through network and cellular
 * checks into uploadForQuality, which hands the files to the scan logic on a new thread. Transfer
 * messages then update imgStateMap and move uploaded files out of the unuploaded tab; the manager
 * handlers are removed in both finish and onDestroy.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.video.locvideo.LocVideoManager;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImageAndVideoChildLoader;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.module.cache.FrameCache;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.adapter.display.ImageChildViewAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.tab.TabIndicator;
import com.chinamobile.mcloud.client.ui.basic.tab.TabInfo;
import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地图片/视频子目录界面
 */
@NBSInstrumented
public class DisplayLocImageAndVideoChildActivity extends BasicActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Tab indices are also the ViewPager page positions and the keys of mTabViewMap: page 0 is the
     * unuploaded list and page 1 is the list of all files.
     */
    protected static final int TAB_UNUPLOAD = 0;
    protected static final int TAB_ALL = 1;
    /**
     * In onPageSelected, a page position at or past this count, or below zero, is mapped back to
     * TAB_UNUPLOAD.
     */
    private static final int COUNT_TABS = 2;
    public NBSTraceUnit _nbs_trace;
    protected TextView btnUploadPath;

    protected TextView uploadDecTv;

    /**
     * The last first-visible row and the time it changed; onScroll uses these to estimate scroll
     * speed.
     */
    private int preFirstVisibleItem = 0;
    private long preTime = 0;

    private ListView listAll;
    private ListView listUnupload;

    private ImageChildViewAdapter listAllAdpater;
    private ImageChildViewAdapter listUnuploadAdpater;

    private TextView tvTitle;

    protected TextView btnUpload;

    private View btnSelect;

    private CatalogIDsNames catalogIDsNames;

    //目录信息
    private CloudFileInfoModel mCloudFileInfoModel;

    private LocImageAndVideoChildLoader childLoader;

    protected IScanLocalFileLogic mLocalManager;

    private MCloudProgressDialog loadLocDialog;
    private int sourceType;        // 文件来源，1 为保险箱
    /**
     * Folder index passed to the image loader; load messages whose obj parses to a different
     * number are ignored.
     */
    private int position;

    private String titleInfo;

    /**
     * Comes from the "style" extra and defaults to 2. Styles 1 and 2 load images, and style 3
     * loads videos and switches the empty-state text to video wording.
     */
    private int style;
    /**
     * Number of items in the current tab in state 2; clickBase, selectAll and updateSelectCount
     * keep it.
     */
    private int selectedSize;

    private View vBottomBar;

    // 文件id -> 是否已上传
    private HashMap<String, Boolean> imgStateMap = new HashMap<>();

    /**
     * allList backs the all adapter, and notUploadList is a filtered subset holding the same
     * FileBase objects, so a state change shows in both tabs. Both lists are cleared and refilled
     * in place, never replaced, so the adapters keep seeing them.
     */
    private List<FileBase> allList = new ArrayList<>();
    private List<FileBase> notUploadList = new ArrayList<>();
    /**
     * Index of the current page; selection, empty checks and select-all act only on this tab's
     * list.
     */
    private int mCurrentTab = 0;

    /**
     * Passed to updateSelectCount to ask for a recount, and used in selectAll to mean that no item
     * has been newly selected yet.
     */
    private static final int NO_SELECTED = -1;
    // 是否上传原图
    public static final int IMG_UPLOAD_QUALITY_ORIGINAL = 1;
    /**
     * Set true when an upload starts, and further taps on the upload button are ignored while it
     * holds. It is reset when the transfer is too large or the cellular dialog is cancelled.
     */
    protected boolean isUploading = false;
    // 移动网络下无需确认即可上传的默认大小上限(10M)
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * 计算List<FileBase>中文件的大小
     *
     * @param list
     * @return
     */
    private Long calculateFileLength(List<FileBase> list) {
        // The sum is kept as a boxed Long. For files of 3 MB and 8 MB the result is 11 MB, which
        // is over the 10 MB default in isFileSmallerThan10.
        Long fileLength = 0L;
        for (FileBase fileBase : list) {
            fileLength += fileBase.getSize();
        }
        return fileLength;
    }

    private TextView tvEmptyUnupload, tvEmptyAll;

    /**
     * Shows either the empty hint or the select button, for the current tab only; the other tab's
     * hint is left as it is until the next page switch calls this again.
     */
    private void checkIfEmpty() {

        if (mCurrentTab == TAB_UNUPLOAD) {
            if (notUploadList.size() == 0) {
                btnSelect.setVisibility(View.GONE);
                tvEmptyUnupload.setVisibility(View.VISIBLE);

                if (style == 3) {//视频
                    tvEmptyUnupload.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.empty_movie_img), null, null);
                    tvEmptyUnupload.setText(getString(R.string.no_not_upload_video));
                } else {//图片/通用类型都是图片
                    tvEmptyUnupload.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.empty_gallery_img), null, null);
                    tvEmptyUnupload.setText(getString(R.string.no_not_upload_photo));
                }

            } else {
                tvEmptyUnupload.setVisibility(View.GONE);
                btnSelect.setVisibility(View.VISIBLE);
            }
        } else if (mCurrentTab == TAB_ALL) {
            if (allList.size() == 0) {
                btnSelect.setVisibility(View.GONE);
                tvEmptyAll.setVisibility(View.VISIBLE);

                if (style == 3) {//视频
                    tvEmptyAll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.empty_movie_img), null, null);
                    tvEmptyAll.setText(getString(R.string.no_media_video));
                } else {//图片/通用类型都是图片
                    tvEmptyAll.setText(getString(R.string.no_media_photo));
                }

            } else {
                tvEmptyAll.setVisibility(View.GONE);
                btnSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs through runOnUiThread, so it can be called from any thread. It resets every selected
     * item of the current tab to 101, refreshes that tab's adapter and sets the count to zero,
     * which also hides the upload bar. A page switch calls it so that a selection never carries
     * over between tabs.
     */
    private void clearSelection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (FileBase selected : getSelectedImage()) {// 返回list<FileBase>
                    selected.setState(101);
                }
                getAdaterById(mCurrentTab).notifyDataSetChanged();
                selectedSize = 0;
                updateSelectCount(selectedSize);
            }
        });
    }

    // 状态 2 为选中，101 为未选中
    private boolean clickBase(FileBase fileBase) {
        // Any state other than 2 counts as unselected, so the first tap selects. Both paths return
        // false, and the all tab's callback refreshes its adapter afterwards.
        if (fileBase.getState() != 2) {
            fileBase.setState(2);
            selectedSize++;
        } else if (fileBase.getState() == 2) {
            fileBase.setState(101);
            selectedSize--;
        }
        // Passing the running count skips the recount inside updateSelectCount.
        updateSelectCount(selectedSize);
        return false;
    }

    /**
     * Keeps only the last path segment, so "a/b/Photos" gives "Photos", while an empty path or "/"
     * gives the cloud-root label. With a trailing slash, as in "a/b/", the index equals the length
     * and the whole string is kept.
     */
    private String formatCloudPathString(String path) {
        StringBuffer sb = new StringBuffer();
        if (StringUtils.isEmpty(path) || path.equals("/")) {
            sb.append(getString(R.string.activity_file_upload_path_cloud_file));
        } else {
            int index = path.lastIndexOf("/") + 1;
            if (index > 0 && index < path.length()) {
                path = path.substring(index);
            }
            sb.append(path);
        }
        return sb.toString();
    }

    /**
     * Returns null for any id other than the two tabs; callers pass mCurrentTab, which
     * onPageSelected keeps at 0 or 1.
     */
    private ImageChildViewAdapter getAdaterById(int viewId) {
        if (viewId == TAB_UNUPLOAD) {
            return listUnuploadAdpater;
        } else if (viewId == TAB_ALL) {
            return listAllAdpater;
        }
        return null;
    }

    /**
     * Uses the same 0/1 mapping as the tab constants. The callers in finish, onClick and the tab
     * click listener rely on mCurrentTab being 0 or 1.
     */
    private ListView getCurrentListView() {
        if (mCurrentTab == 0) {
            return listUnupload;
        } else if (mCurrentTab == 1) {
            return listAll;
        } else {
            return null;
        }
    }

    /**
     * Transfer messages set and clear this flag, and while it is true uploadClick shows a message
     * and does not start an upload.
     */
    private boolean mDeleteAllTaskIng;

    /**
     * Rebuilds notUploadList in place from allList, skipping null entries and uploaded files, and
     * resets imgStateMap so each kept id maps to false. Anything recorded by earlier transfers is
     * dropped. It also finds the largest unuploaded size for the membership size check.
     */
    private List<FileBase> getNotUploadedImagesAndVideos() {
        notUploadList.clear();
        imgStateMap.clear();
        long maxSize = 0;
        for (FileBase fileBase : allList) {
            if (fileBase != null && !fileBase.isUpload()) {
                if (fileBase.getSize() > maxSize) {
                    maxSize = fileBase.getSize();
                }
                notUploadList.add(fileBase);
                imgStateMap.put(fileBase.getId(), false);
            }
        }
        MemUtils.isSingleFileOverflow(maxSize);
        handleVipLayout(mCurrentTab);
        return notUploadList;
    }

    /**
     * Reads key 1 of the array built below. Each call walks the tab again, returns a new list and
     * resets the loaded flag on every item of the tab.
     */
    private List<FileBase> getSelectedImage() {
        return (List<FileBase>) getSelectedImageAndSelectedSize().get(1);
    }

    /**
     * Walks the current tab's list once. It stores the items in state 2 under key 1 and the summed
     * size of every item in the tab, selected or not, under key 2. For a tab index outside the
     * two, the keys hold an empty list and 0.
     */
    private SparseArray getSelectedImageAndSelectedSize() {
        SparseArray array = new SparseArray();
        List<FileBase> list = new ArrayList<FileBase>();
        Long allBaseFile = 0L;
        if (mCurrentTab == TAB_UNUPLOAD) {
            for (FileBase selected : notUploadList) {
                allBaseFile = allBaseFile + selected.getSize();
                if (selected.getState() == 2) {
                    list.add(selected);
                }
                // Every item of the tab gets setLoaded(false), not only the selected ones.
                selected.setLoaded(false);
            }
        } else if (mCurrentTab == TAB_ALL) {
            for (FileBase selected : allList) {
                allBaseFile = allBaseFile + selected.getSize();
                if (selected.getState() == 2) {
                    // 返回list<FileBase>
                    list.add(selected);
                }
                selected.setLoaded(false);
            }
        }
        // The keys 1 and 2 are fixed, and getSelectedImage and getSelectedImageTotalSize cast them
        // back to List and Long.
        array.put(1, list);
        array.put(2, allBaseFile);
        return array;
    }

    /**
     * 返回选择文件的总大小
     *
     * @return
     */
    private Long getSelectedImageTotalSize() {
        return (Long) getSelectedImageAndSelectedSize().get(2);
    }

    /**
     * Gives the label followed by the live count, so six unuploaded files show the unuploaded
     * label with "(6)"; refreshIndicatorTitle calls this again after each load.
     */
    private String getTabTitle(int i) {
        if (i == TAB_UNUPLOAD) {
            return getString(R.string.file_not_upload) + "(" + notUploadList.size() + ")";
        } else if (i == TAB_ALL) {
            return getString(R.string.file_all) + "(" + allList.size() + ")";
        }
        return null;
    }

    protected TabIndicator mIndicator;

    protected CustomViewPager mPager;

    /**
     * Page views keyed by tab index; initTabMap fills it and the pager adapter's instantiateItem
     * reads it.
     */
    protected SparseArray<View> mTabViewMap = new SparseArray<>();

    protected int PAGE_TYPE = 0;

    /**
     * Makes the pre-draw listener call initBtnLoadPath only once, after the upload button has a
     * width.
     */
    private boolean preInit = false;

    private ViewStub mMemberStub;
    private View mVipLayout;
    private TextView mTvVipTips;
    private TextView mTvOpenVips;

    private void handleVipLayout(int position) {
        if (mCurrentTab == position) {
        } else {
        }
    }

    /**
     * 是否是会员
     */
    private void handleVipTips() {
        // Shows or hides the open-membership link and sets the tip text by account status. It
        // needs mTvOpenVips and mTvVipTips to be set first by initView or initVipLayout.
        if (RightsProvideCenter.getInstance().accountIsVip()) {
            mTvOpenVips.setVisibility(View.GONE);
            mTvVipTips.setText(getString(R.string.vip_title_tips));
        } else {
            mTvOpenVips.setVisibility(View.VISIBLE);
            mTvVipTips.setText(getString(R.string.no_vip_title_tips));
        }
    }

    /**
     * Builds both tab pages from one inflated layout. Each list gets a zero-height footer that
     * showBottomUploadBar later grows to the bar height, so the last rows are not hidden behind
     * the bar. This must run after initView and before initPagerAndInidcator, which reads
     * mTabViewMap and the tab titles.
     */
    private void initListViews() {
        LayoutInflater inflater = getLayoutInflater();

        // 列表底部占位，高度随底部上传栏显示调整
        View footerViewA = inflater.inflate(R.layout.layout_upload_bottom_placeholder, null);
        footerViewA.findViewById(R.id.layoutHolder).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerViewA.setClickable(false);
        View footerViewB = inflater.inflate(R.layout.layout_upload_bottom_placeholder, null);
        footerViewB.findViewById(R.id.layoutHolder).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerViewB.setClickable(false);

        View contentView = inflater.inflate(R.layout.layout_loc_image_video_child_view, null);
        View tabA = contentView.findViewById(R.id.childTabA);
        View tabB = contentView.findViewById(R.id.childTabB);

        listUnupload = (ListView) contentView.findViewById(R.id.lv_loc_image_video_child_a);
        listAll = (ListView) contentView.findViewById(R.id.lv_loc_image_video_child_b);
        // The footers are added as not selectable, before the adapters are set.
        listUnupload.addFooterView(footerViewA, null, false);
        listAll.addFooterView(footerViewB, null, false);
        tvEmptyUnupload = (TextView) contentView.findViewById(R.id.tvEmptyA);
        tvEmptyAll = (TextView) contentView.findViewById(R.id.tvEmptyB);
        listUnupload.setOnScrollListener(this);
        listAll.setOnScrollListener(this);

        // The adapter receives notUploadList itself, as returned here, so later in-place refills
        // show after notifyDataSetChanged.
        listUnuploadAdpater = new ImageChildViewAdapter(this, getNotUploadedImagesAndVideos(), new ImageChildViewAdapter.ImageChildCallback() {
            @Override
            public void onLongClick() {
            }

            @Override
            public boolean onClick(FileBase fileBase, int position) {
                return clickBase(fileBase);
            }
        });

        // Only this callback refreshes its own adapter after a toggle.
        listAllAdpater = new ImageChildViewAdapter(this, allList, new ImageChildViewAdapter.ImageChildCallback() {
            @Override
            public void onLongClick() {
            }

            @Override
            public boolean onClick(FileBase fileBase, int position) {
                boolean isSelected = clickBase(fileBase);
                listAllAdpater.notifyDataSetChanged();
                return isSelected;
            }
        });

        listUnuploadAdpater.setViewOp(true);
        listAllAdpater.setViewOp(true);

        listUnupload.setAdapter(listUnuploadAdpater);
        listAll.setAdapter(listAllAdpater);

        listUnuploadAdpater.notifyDataSetChanged();
        listAllAdpater.notifyDataSetChanged();

        // Protected, so a subclass can supply other page views.
        initTabMap(tabA, tabB);
    }

    protected void initTabMap(View tabA, View tabB) {
        mTabViewMap.put(TAB_UNUPLOAD, tabA);
        mTabViewMap.put(TAB_ALL, tabB);
    }

    /**
     * Links the pager and the tab indicator both ways. Page scrolls move the indicator, and tab
     * clicks cancel any touch in the current list. Selecting a page switches mCurrentTab, clears
     * the selection and checks the empty state again.
     */
    private void initPagerAndInidcator() {
        mPager = (CustomViewPager) findViewById(R.id.viewpager);
        // With two pages and a limit of 1, both pages stay attached.
        mPager.setOffscreenPageLimit(1);
        mPager.setPageMargin(18);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator gets the absolute scroll offset in pixels: page 1 of a 1080 px
                // wide pager with an 18 px margin and no offset gives 1098.
                mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Out-of-range positions are clamped to the unuploaded tab before they are stored
                // in mCurrentTab.
                position = position >= COUNT_TABS ? TAB_UNUPLOAD : position;
                position = position < 0 ? TAB_UNUPLOAD : position;

                mIndicator.onSwitched(position);
                mCurrentTab = position;

                // This runs on the UI thread, so runOnUiThread inside clearSelection runs the
                // reset at once, before checkIfEmpty.
                clearSelection();

                checkIfEmpty();

                handleVipLayout(position);//更新界面
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mPager.setOnPageChangeListener(pageChangeListener);

        PagerAdapter pageAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mTabViewMap.get(position);
                try {
                    if (container.getChildAt(position) != view
                            && position <= container.getChildCount()
                            && position >= 0) {
                        container.addView(view, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view.equals(o);
            }

            @Override
            public int getCount() {
                // The page count is fixed and matches COUNT_TABS.
                return 2;
            }
        };

        mPager.setAdapter(pageAdapter);
        mPager.setCurrentItem(0);

        List<TabInfo> infoList = new ArrayList<>();
        // The titles are computed now, with the list counts as they stand at this point;
        // refreshIndicatorTitle replaces them once data arrives.
        infoList.add(new TabInfo(0, getTabTitle(0), null));
        infoList.add(new TabInfo(1, getTabTitle(1), null));

        mIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
        mIndicator.init(0, infoList, mPager);

        mIndicator.setOnTabClickListener(new TabIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(View view) {
                // A synthetic ACTION_CANCEL ends any press or gesture the current list is tracking
                // when a tab is clicked.
                getCurrentListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
        });
    }

    /**
     * Looks up the title, bottom bar and upload controls and sets their click listeners. The
     * membership stub is only looked up here; initVipLayout inflates it.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vBottomBar = findViewById(R.id.ll_bottom);
        btnUpload = (TextView) findViewById(R.id.btn_upload);
        btnUploadPath = (TextView) findViewById(R.id.btn_upload_paths);
        uploadDecTv = (TextView) findViewById(R.id.btn_upload_path);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.upload_path_layout);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

        tvTitle.setText(titleInfo);

        mMemberStub = (ViewStub) findViewById(R.id.member_stub);
        mTvVipTips = (TextView) findViewById(R.id.tv_vip_tips);
        mTvOpenVips = (TextView) findViewById(R.id.tv_open_vip);
        // Shows the folder name when the model is present; preInitFootView calls this again once
        // the button has been laid out.
        initBtnLoadPath();
    }

    /**
     * 初始化会员中心
     */
    private void initVipLayout() {
        // ViewStub.inflate can be called only once, and a second call throws
        // IllegalStateException, so this method must not run twice.
        mVipLayout = mMemberStub.inflate();
        mVipLayout.setVisibility(View.VISIBLE);
        mTvOpenVips = (TextView) mVipLayout.findViewById(R.id.tv_open_vip);
        mTvOpenVips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
            	// The result code is set before finishing, and the membership screen is started
            	// from a posted runnable after finish.
            	setResult(2018062510);
            	finish();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                    	MembershipActivity.launch(DisplayLocImageAndVideoChildActivity.this, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTvVipTips = (TextView) mVipLayout.findViewById(R.id.tv_vip_tips);
    }

    private boolean isBottomUploadBarVisible() {
        return vBottomBar != null && vBottomBar.getVisibility() == View.VISIBLE;
    }

    /**
     * The limit comes from the "common.previewFileSize" config as a decimal string, with
     * DOWN_SIZE_LIMIT as the default, and a parse failure keeps DOWN_SIZE_LIMIT. The comparison is
     * inclusive, so exactly 10485760 bytes passes.
     */
    private boolean isFileSmallerThan10(Long fileLength) {
        long size = DOWN_SIZE_LIMIT;
        try {
            size = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
        }
        return fileLength <= size;
    }

    /**
     * True only when the current tab has items and all of them are in state 2; for a tab index
     * outside the two it returns true.
     */
    private boolean isSelectAll() {
        if (mCurrentTab == TAB_ALL) {
            if (allList != null && allList.size() == 0) {
                LogUtil.d("allList", "-size:" + allList.size());
                return false;
            }
            for (FileBase selected : allList) {
                if (selected.getState() != 2) {
                    return false;
                }
            }
        } else if (mCurrentTab == TAB_UNUPLOAD) {
            if (notUploadList != null && notUploadList.size() == 0) {
                LogUtil.d("notUploadList", "-size:" + notUploadList.size());
                return false;
            }
            for (FileBase selected : notUploadList) {
                if (selected.getState() != 2) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // Unregisters from all three managers before finishing so their messages stop reaching
        // this handler; onDestroy repeats the removal.
        LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
        TransferTaskManager.getInstance(this).removeHandler(getHandler());
        LocVideoManager.getInstance().removeHandler(getHandler());
        ImageUtils.cancelRequest();
        FrameCache.release(this);
        // Cancels any touch in the current list before the window closes.
        getCurrentListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 2 and data is read as a new target folder. The folder and its label
        // change only when the returned id differs from the current one.
        if (resultCode == 2 && data != null) {
            CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            if (model != null && !mCloudFileInfoModel.getFileID().equals(model.getFileID())) {
                mCloudFileInfoModel = model;
                initBtnLoadPath();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            if (data != null) {
                CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
                if (model != null && !TextUtils.equals(mCloudFileInfoModel.getFileID(), model.getFileID())) {
                    mCloudFileInfoModel = model;
                    initBtnLoadPath();
                }
            }

        } else if (Activity.RESULT_OK == resultCode) {
            setResult(5);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_back:
                getCurrentListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                viewBack();
                break;
            case R.id.upload_path_layout:
                selectedUploadPath();
                break;
            case R.id.btn_upload:
                // While an upload is starting, repeated taps only record the click and return.
                if (isUploading) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                List<FileBase> list = (List<FileBase>) getSelectedImageAndSelectedSize().get(1);
                if (list == null || list.isEmpty()) {
                    showMsg(R.string.activity_no_file_op);
                } else {
                    uploadClick();
                }
                break;
            case R.id.btn_select: {
                // The direction comes from the label text: if it shows the select-all string,
                // selectAll selects everything, and otherwise it deselects.
                isAllSelectCan = getString(R.string.contacts_cloudpeople_selectall).equals(tvSelect.getText().toString());
                selectAll();
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择文件上传路径
     */
    protected void selectedUploadPath() {
        // Source type 1 opens the safe-box catalog picker with request 11. Other sources open the
        // cloud path picker with request 0, unless the current folder is a received share.
        if (1 == sourceType) {
            StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity(this, 11
                    , mCloudFileInfoModel, catalogIDsNames);

        } else {
            if (mCloudFileInfoModel.isRecShare()) {
                showMsg(R.string.share_catalog_can_not_choice_path_tip);
                return;
            }

            Intent intent = new Intent(this, NDCloudPathActivity.class);
            intent.putExtra("intent_bean", mCloudFileInfoModel);
            intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
            startActivityForResult(intent, 0);
        }
    }

    protected void uploadForQuality(final int uploadQuality, final List<FileBase> selectedImages) {
        // The size check runs first on the calling thread, and if it rejects the files,
        // isUploading is reset so the button works again. The upload itself runs on a new thread
        // and reports back through getHandler().
        if (!TransferUtils.isTransferTaskOverSize(this, selectedImages)) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    String folderId = mCloudFileInfoModel.getFileID();
                    String folderPath = mCloudFileInfoModel.getIdPath();
                    mLocalManager.uploadLocalFiles(sourceType, selectedImages, getHandler(), folderId, folderPath, uploadQuality);
                }
            });
        } else {
            isUploading = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_loc_child);
        Intent intent = getIntent();
        // Defaults when an extra is missing: style 2 (images), source type 0 and position 0.
        style = intent.getIntExtra("style", 2);
        sourceType = intent.getIntExtra("intent_source_type", 0);
        catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
        position = intent.getIntExtra("intent_loc_image_child", 0);
        titleInfo = intent.getStringExtra("intent_loc_child_title");
        // This may be null; initBtnLoadPath and the pre-draw listener skip their work when it is.
        mCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        PAGE_TYPE = 0;

        if (StringUtils.isEmpty(titleInfo)) {
            titleInfo = getString(R.string.photo);
        }
        selectedSize = 0;

        // Loading starts before the views are built. Results arrive as handler messages, and the
        // dialog shown here is dismissed when they come in.
        if (style == 2 || style == 1) {//图片
            childLoader = new LocImageAndVideoChildLoader(position, this, style);
            childLoader.searchImagesAsync(getHandler());
            showLoadingDialog();
        }

        if (style == 3) {//视频
            searchLocImage(true);
        }
        // The select button stays hidden until a load shows that the current tab has items.
        btnSelect = findViewById(R.id.btn_select);
        btnSelect.setVisibility(View.GONE);
        tvSelect = (TextView) findViewById(R.id.select_tv);
        btnSelect.setOnClickListener(this);
        // Registering with the transfer and image managers lets their messages reach
        // handleStateMessage.
        TransferTaskManager.getInstance(this).addHandler(getHandler());
        LocImagesAndVideosManager.getInstance().addHandler(getHandler());
        // The order matters: initView sets the views that initListViews and the pager use, and
        // preInitFootView measures the bottom bar once it exists.
        initView();
        initListViews();
        initPagerAndInidcator();
        preInitFootView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through viewBack, which only calls finish, so the unregister steps
            // in finish run as well.
            viewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
        TransferTaskManager.getInstance(this).removeHandler(getHandler());
        LocVideoManager.getInstance().removeHandler(getHandler());
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long thisTime = System.currentTimeMillis();
        long offTime = thisTime - preTime;
        if (firstVisibleItem == preFirstVisibleItem) {
            return;
        } else {
            preTime = thisTime;
            preFirstVisibleItem = firstVisibleItem;
        }

        // preTime starts at 0, so the first change gives a speed near zero and also clears the
        // scroll flag.
        double speed = 1 / (double) offTime * 1000;
        //滚动较慢时，直接加载图片
        if (speed < 2) {
            getAdaterById(mCurrentTab).setIsScoll(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Does nothing until the indicator exists; both titles are recomputed from the current list
     * sizes.
     */
    private void refreshIndicatorTitle() {
        if (mIndicator != null) {
            mIndicator.updateChidTitle(TAB_ALL, getTabTitle(TAB_ALL));
            mIndicator.updateChidTitle(TAB_UNUPLOAD, getTabTitle(TAB_UNUPLOAD));
        }
    }

    /**
     * Rebuilds notUploadList in place on the UI thread, and a file is marked uploaded only if
     * imgStateMap holds true for its id; files already uploaded stay that way. The selection is
     * then recounted with NO_SELECTED, because finished files may have left the current tab.
     */
    private void refreshOnUploadCompleted() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notUploadList.clear();
                for (FileBase fileBase : allList) {
                    String name = fileBase.getId();

                    if (!fileBase.isUpload()) {
                        // containsKey guards the unboxing, since get returns null for a missing
                        // id.
                        fileBase.setUpload(imgStateMap.containsKey(name) && imgStateMap.get(name).booleanValue());
                    }
                    //存到到没有上传列表
                    if (!fileBase.isUpload()) {
                        notUploadList.add(fileBase);
                    }
                }
                // When allList is empty the empty-state views are left untouched.
                if (allList != null && allList.size() > 0) {
                    checkIfEmpty();
                }
                updateSelectCount(NO_SELECTED);// -1表示 重新统计选中数
                listUnuploadAdpater.notifyDataSetChanged();
                listAllAdpater.notifyDataSetChanged();
            }
        });

    }

    /**
     * 全选/全不选
     */
    private void selectAll() {
        int firstSelectedPosition = NO_SELECTED;
        int position = 0;
        if (mCurrentTab == TAB_ALL) {
            if (allList.size() != 0) {
                int size = getSelectedImage().size();
                for (FileBase selected : allList) {
                    position++;
                    if (isAllSelectCan) {
                        if (selected.getState() != 2) {
                            // Holds the 1-based index of the first item that was newly selected;
                            // it is only logged.
                            firstSelectedPosition = (firstSelectedPosition == NO_SELECTED ? position : firstSelectedPosition);
                            selected.setState(2);
                        }
                    } else {
                        if (selected.getState() != 101) {
                            selected.setState(101);
                        }
                    }
                }
                // The count is recomputed from the item states, not summed.
                selectedSize = getSelectedImage().size();
                updateSelectCount(selectedSize);
            } else {
                showMsg(getString(R.string.activity_filemanager_hint_no_modify_file));
            }
        } else if (mCurrentTab == TAB_UNUPLOAD) {
            if (notUploadList.size() != 0) {
                int size = getSelectedImage().size();
                for (FileBase selected : notUploadList) {
                    position++;
                    if (isAllSelectCan) {
                        if (selected.getState() != 2) {
                            firstSelectedPosition = (firstSelectedPosition == NO_SELECTED ? position : firstSelectedPosition);
                            selected.setState(2);
                        }
                    } else {
                        if (selected.getState() != 101) {
                            selected.setState(101);
                        }
                    }
                }
                selectedSize = getSelectedImage().size();
                updateSelectCount(selectedSize);
            } else {
                showMsg(getString(R.string.activity_filemanager_hint_no_modify_file));
            }

        }

        // If the label showed select-all, the adapter helper depends on whether anything ended up
        // selected; otherwise getALLSelect runs.
        String strSelectAll = getString(R.string.contacts_cloudpeople_selectall);
        if (mCurrentTab == TAB_UNUPLOAD) {
            if (strSelectAll.equals(tvSelect.getText().toString())) {
                if (selectedSize > 0) {
                    getAdaterById(mCurrentTab).getALLSelect(listUnupload);
                } else {
                    getAdaterById(mCurrentTab).getCacelSelect(listUnupload);
                }
            } else {
                getAdaterById(mCurrentTab).getALLSelect(listUnupload);
            }
        } else if (mCurrentTab == TAB_ALL) {
            if (strSelectAll.equals(tvSelect.getText().toString())) {
                if (selectedSize > 0) {
                    getAdaterById(mCurrentTab).getALLSelect(listAll);
                } else {
                    getAdaterById(mCurrentTab).getCacelSelect(listAll);
                }
            } else {
                getAdaterById(mCurrentTab).getALLSelect(listAll);
            }
        }

        if (firstSelectedPosition != NO_SELECTED) {
            LogUtil.d(TAG, "firstSelectedPosition:" + firstSelectedPosition);
        }

        // The label is set last from literal strings, after updateSelectCount set it from
        // resources, and onClick compares this text on the next tap.
        selectedSize = getSelectedImage().size();
        if (selectedSize == 0) {
            tvSelect.setText("全选");
        } else {
            tvSelect.setText("全不选");
        }
    }

    private TextView tvSelect;

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // Logged as upload-task success: sets result 5 and closes the screen.
            case 822083585: {
                LogUtil.i(TAG, "ADD_UPLOAD_TASK_SUCCEED");
                setResult(5);
                finish();
                break;
            }
            case 872415233:
                // 图片加载完成，刷新列表
                if (Integer.parseInt(msg.obj.toString()) == position) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allList.clear();
                            // allList is refilled in place so the all adapter keeps its reference,
                            // and getNotUploadedImagesAndVideos then derives the unuploaded list
                            // from it.
                            allList.addAll(childLoader.getImages(false));
                            if (allList.size() > 0) {
                                long maxSize = allList.get(0).getLargeSize();
                                MemUtils.isSingleFileOverflow(maxSize);
                            }
                            handleVipLayout(mCurrentTab);//更新界面
                            getNotUploadedImagesAndVideos();
                            checkIfEmpty();
                            refreshIndicatorTitle();
                            listUnuploadAdpater.notifyDataSetChanged();
                            listAllAdpater.notifyDataSetChanged();
                        }
                    });
                    // The dialog is dismissed here, outside the runnable.
                    dismissDialog(loadLocDialog);
                }
                break;
            case 872415234:
                // Uses the same folder match as above; this outcome closes the screen.
                if (Integer.parseInt(msg.obj.toString()) == position) {
                    dismissDialog(loadLocDialog);
                    finish();
                }
                break;
            case 872415235:
                // 视频加载完成
                finishLoadLocVideo();
                break;
            case 1073741831: {
                // This code and the two near the end set or clear mDeleteAllTaskIng, which blocks
                // uploadClick while it is true.
                mDeleteAllTaskIng = true;
                break;
            }
            case 1073741838: {
                // obj is treated as a file id; updateImgStateMap ignores a null or empty id.
                updateImgStateMap((String) msg.obj, false);
                break;
            }
            case 1073741839: {
                // 上传完成
                updateImgStateMap((String) msg.obj, true);
                // Only this code records true for a file and rebuilds the lists; the unuploaded
                // tab title is refreshed afterwards.
                refreshOnUploadCompleted();

                if (mIndicator != null) {
                    mIndicator.updateChidTitle(TAB_UNUPLOAD, getTabTitle(TAB_UNUPLOAD));
                }

                break;
            }
            case 1073741840: {
                // Shows the failure text, then records the file as not uploaded.
                showUploadFailMsg(msg);
                updateImgStateMap((String) msg.obj, false);
                break;
            }
            case 1073741842: {
                updateImgStateMap((String) msg.obj, false);
                break;
            }
            case 1073741859: {
                mDeleteAllTaskIng = true;
                break;
            }
            case 1073741860: {
                mDeleteAllTaskIng = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the local video search whatever the method's name suggests, and the results come back
     * as the video-load message. The flag only decides whether the loading dialog is shown.
     */
    public void searchLocImage(boolean b) {
        LocVideoManager.getInstance().searchLocVideo(getHandler(), this);
        if (b) {
            showLoadingDialog();
        }
    }

    /**
     * Synchronized on the activity; an empty or null id leaves the map unchanged.
     */
    private synchronized void updateImgStateMap(String id, boolean state) {
        if (StringUtils.isNotEmpty(id)) {
            imgStateMap.put(id, state);
        }
    }

    /**
     * Takes a known count, or NO_SELECTED to count the state-2 items of the current tab. It then
     * calls the subclass hook and sets the title, using the "n selected" format above zero and
     * titleInfo otherwise. Finally it sets the select label from isSelectAll and shows or hides
     * the bottom bar.
     */
    private void updateSelectCount(int selectedSize) {
        // -1 means "recount". The recount is stored in both the local parameter and the field.
        if (selectedSize == NO_SELECTED) {// -1 表示重新统计选中数
            selectedSize = 0;
            List<FileBase> listAllActve = mCurrentTab == TAB_UNUPLOAD ? notUploadList : allList;
            for (FileBase item : listAllActve) {
                if (item.getState() == 2) {
                    selectedSize++;
                }
            }
            this.selectedSize = selectedSize;
        }

        boolean isSelectAll = isSelectAll();

        updateBottomBtnText(selectedSize);

        // When the count drops to zero, tvSelect keeps its current visibility.
        if (selectedSize > 0) {
            tvTitle.setText(String.format(getString(R.string.common_format_selected_items_count_new), selectedSize));
            tvSelect.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(titleInfo);
        }
        if (isSelectAll) {
            tvSelect.setText(R.string.file_manager_selector_cancle_all);
        } else {
            tvSelect.setText(R.string.file_manager_selector_all);
        }

        // Visibility follows the field this.selectedSize, which a -1 recount also updates.
        showBottomUploadBar(this.selectedSize > 0);
    }

    /**
     * Empty hook that subclasses can use to show the count on the upload button.
     */
    protected void updateBottomBtnText(int selectedSize) {
    }

    /**
     * True while the loading dialog is showing.
     */
    public boolean isLoading() {
        return (loadLocDialog != null && loadLocDialog.isShowing());
    }

    private void viewBack() {
        finish();
    }

    private boolean isAllSelectCan;

    /**
     * The pre-draw listener stays registered for the activity's life but acts only once, when the
     * upload button first has a width. The global layout listener removes itself on its first
     * call, records the bar's height for the list footers and then hides the bar. The bar
     * therefore has to start visible in the layout for the recorded height to be non-zero.
     */
    private void preInitFootView() {
        final ViewTreeObserver viewTreeObserver = vBottomBar.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mCloudFileInfoModel != null && btnUpload.getWidth() != 0 && !preInit) {
                    preInit = true;
                    initBtnLoadPath();
                }
                return true;
            }
        });
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bottomBarHeight = vBottomBar.getHeight();
                vBottomBar.setVisibility(View.GONE);
            }
        });
    }

    private int bottomBarHeight;

    /**
     * Protected, so subclasses can show the path another way; it passes the folder name, not its
     * path, to formatCloudPathString.
     */
    protected void initBtnLoadPath() {
        if (mCloudFileInfoModel != null) {
            btnUploadPath.setText(formatCloudPathString(mCloudFileInfoModel.getName()));
        }
    }

    @Override
    protected void initLogics() {
        // uploadForQuality uses this logic, so it must be set before any upload starts.
        mLocalManager = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    /**
     * Does the same refill as the image load, taking the list from LocVideoManager. checkIfEmpty
     * then decides the select button for the current tab, after the size check above.
     */
    private void finishLoadLocVideo() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allList.clear();
                allList.addAll(LocVideoManager.getInstance().getLocVideo());
                if (allList.size() > 0) {
                    long maxSize = allList.get(0).getLargeSize();
                    MemUtils.isSingleFileOverflow(maxSize);
                }
                handleVipLayout(mCurrentTab);//更新界面
                getNotUploadedImagesAndVideos();
                if (allList.size() == 0) {
                    btnSelect.setVisibility(View.GONE);
                }
                if (allList.size() != 0) {
                    btnSelect.setVisibility(View.VISIBLE);
                    listUnuploadAdpater.notifyDataSetChanged();
                    listAllAdpater.notifyDataSetChanged();
                    refreshIndicatorTitle();
                }
                checkIfEmpty();
                dismissDialog(loadLocDialog);
            }
        });
    }

    /**
     * Dismisses any earlier dialog before showing the new one, so repeated searches leave only
     * one; the text depends on style.
     */
    private void showLoadingDialog() {
        String msg;
        if (style == 2) {
            msg = "本地图片搜索中...";
        } else if (style == 3) {
            msg = "本地视频搜索中...";
        } else {
            msg = "正在搜索中...";
        }
        dismissDialog(loadLocDialog);
        loadLocDialog = (MCloudProgressDialog) showProgressSafeDialog(msg);
    }

    /**
     * Picks how to start the upload. Off mobile data it uploads directly. On mobile data with the
     * wifi-only setting off, it allows cellular and uploads. With the setting on, it uploads
     * directly only when the tab's total fits the size limit, and otherwise asks with the confirm
     * dialog.
     */
    private void uploadClick() {
        if (mDeleteAllTaskIng) {
            showMsg(getResources().getString(R.string.transfer_delete_all_ing));
            return;
        }

        isUploading = true;

        // With no network only a message is shown, and the checks below still run.
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.common_no_network_tips);
        }

        if (!NetworkUtil.isMobileNet(this)) {
            uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
        } else if (!ConfigUtil.getTransWifi(this)) {//4g网络
            // Each getSelectedImage call walks the tab again, but the FileBase objects are shared,
            // so the flags set here carry into the next call.
            for (FileBase fileBase : getSelectedImage()) {
                fileBase.isAllowCellular = true;
            }
            uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
        } else {
            // With the default limit, a 4 MB total on mobile data uploads directly with cellular
            // allowed, while a 12 MB total opens the dialog.
            if (isFileSmallerThan10(calculateFileLength(getSelectedImage()))) {
                for (FileBase fileBase : getSelectedImage()) {
                    fileBase.isAllowCellular = true;
                }
                uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
                return;
            }
            showTrans4gConfirmDialog();
        }

    }

    /**
     * Each choice sets isAllowCellular on the selected files and then uploads, and only-WiFi and
     * always also store the wifi-only setting. Cancel only clears isUploading so the button works
     * again.
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(DisplayLocImageAndVideoChildActivity.this, true);
                for (FileBase fileBase : getSelectedImage()) {// 返回list<FileBase>
                    fileBase.isAllowCellular = false;
                }
                uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
            }

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(DisplayLocImageAndVideoChildActivity.this, false);
                for (FileBase fileBase : getSelectedImage()) {// 返回list<FileBase>
                    fileBase.isAllowCellular = true;
                }
                uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
            }

            @Override
            public void onOnlyThisOnceClick() {
                for (FileBase fileBase : getSelectedImage()) {// 返回list<FileBase>
                    fileBase.isAllowCellular = true;
                }
                uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, getSelectedImage());
            }

            @Override
            public void cancel() {
                DisplayLocImageAndVideoChildActivity.this.isUploading = false;
            }
        });
        // The dialog is not shown while the activity is finishing.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing when the bar is already in the requested state, so repeated count updates do
     * not restart the slide animation. The current list's footer placeholder is set to
     * bottomBarHeight or 0 to match.
     */
    private void showBottomUploadBar(boolean visible) {
        if (visible == isBottomUploadBarVisible()) return;

        int placeholderHeight;
        if (visible) {
            placeholderHeight = bottomBarHeight;
            vBottomBar.setVisibility(View.VISIBLE);
            vBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up));
        } else {
            placeholderHeight = 0;
            vBottomBar.setVisibility(View.GONE);
            vBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
        }
        // Only the current tab's footer is resized; findViewById on the list reaches the
        // layoutHolder inside its footer.
        getCurrentListView().findViewById(R.id.layoutHolder).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, placeholderHeight));
    }

}
