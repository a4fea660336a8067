/*
 * Drives an abstract screen for picking local photos to back up: it binds views from a root view,
 * sets up the expandable list, the month scroll bar, the title bar and an album folder popup, and
 * passes user actions to a BaseMediaCallBack. Subclasses supply the footer, the header and the
 * adapter. The constructor creates the scroll helper, and bindUI must run before any method that
 * touches views. Group data lives in infos, which updateDatum replaces. Each data or header change
 * re-runs backupHelper.reset with the current list and header height, so the scroll bar stays
 * aligned with the list rows.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.BackupImageHelper;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.store.upload.FolderPopWindow;
import com.chinamobile.mcloud.client.ui.store.upload.PictureAlbumDirAdapter;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.qmui.QMUIDisplayHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public abstract class BaseMediaViewController implements View.OnClickListener, PullRefreshExpandableList.OnNewScrollStateChangedListener, PullRefreshExpandableList.NewScrollerListener, ExpandableListView.OnGroupClickListener {

    private static final String TAG = BaseMediaViewController.class.getSimpleName();
    protected FrameLayout flRoot;
    protected PullRefreshExpandableList listView;
    protected View footer;
    protected LinearLayout header;
    protected MomentScrollBar scrollBar;
    /**
     * Nothing in this class assigns it, so a subclass must set it in initAdapter. updateDatum
     * checks it for null and notifyDataChanged does not.
     */
    protected AbsExpandableListAdapter<BackupLocInfo, FileBase> listAdapter;

    protected Context context;

    /**
     * An empty placeholder header that holds the header slot while no real header is shown.
     * addHeader and removeHeadView swap it with header.
     */
    private View nullHeader;

    /**
     * Stays 0 until measureHeaderHeight sees a laid-out header with nonzero height. removeHeadView
     * passes 0 to the helper but leaves this field unchanged.
     */
    private int headerHeight = 0;
    protected BackupImageHelper backupHelper;
    /**
     * The constructor passes this list to BackupImageHelper.create. updateDatum later assigns a
     * new list to this field, and later reset calls pass the current one.
     */
    protected CopyOnWriteArrayList<BackupLocInfo> infos = new CopyOnWriteArrayList<>();

    private TextView tvTitle;
    private OperationButton leftBtn;
    private OperationButton rightBtn;
    private TextView tvBack;

    private RelativeLayout rlBottomLayout;
    private FolderPopWindow folderWindow;
    /**
     * Receives every forwarded user action. destroy sets it to null.
     */
    protected BaseMediaCallBack baseMediaCallBack;
    private CommonMultiStatusLayout statusLayout;

    /**
     * Only the helper is created here. Views are bound later in bindUI.
     */
    public BaseMediaViewController(Context context, BaseMediaCallBack callBack) {
        this.context = context;
        this.baseMediaCallBack = callBack;
        backupHelper = BackupImageHelper.create(context, infos);
        LogUtil.e(TAG, "handler BaseMediaViewController  onCreate");
    }

    /**
     * Passes the first entry of backupHelper.beans, so beans must hold at least one entry when
     * this runs.
     */
    private void setOnMomentScrollListener() {
        if (backupHelper != null) {
            backupHelper.setOnScrollListener(listView, scrollBar, backupHelper.beans.get(0), new MomentScrollBar.OnScrollListener() {
                @Override
                public void onScroll(float progress, int pos) {
                    LogUtil.d("dsiner", "MomentScrollBar onScroll: " + progress);
                    // 滚动条拖到末尾时，列表跟着滚到底部
                    if (progress >= 0.998F) {
                        // -1 stands for a null list, so an empty or missing list never triggers a
                        // selection.
                        final int count = infos != null ? infos.size() : -1;
                        if (count > 0) {
                            listView.setSelection(listView.getCount() - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing before bindUI has created the popup.
     */
    public void FolderNotifyDataSetChanged() {
        if (folderWindow != null) {
            folderWindow.notifyDataSetChanged();
        }
    }

    /**
     * Called from initHeadView once getHeader has supplied the header.
     */
    protected void addHeader() {
        // The placeholder is swapped for the real header, so it is not counted next to it. The
        // height is measured after the next layout pass.
        listView.removeHeaderView(nullHeader);
        listView.addHeaderView(header);
        measureHeaderHeight();
    }

    /**
     * Order matters here. The list is configured, the placeholder header is added, the footer is
     * fetched, and then initAdapter runs, so the subclass can already use listView and footer.
     * Only after that are the popup and the drag-select hook created.
     */
    public void bindUI(View rootView) {
        flRoot = ViewHelper.findView(rootView, R.id.fl_root);
        scrollBar = ViewHelper.findView(rootView, R.id.msb_bar);
        listView = ViewHelper.findView(rootView, R.id.list_view);
        rlBottomLayout = ViewHelper.findView(rootView, R.id.ll_bottom);
        tvTitle = ViewHelper.findView(rootView, R.id.backup_img_title_bar_title_tv);
        ConstraintLayout titleLl = ViewHelper.findView(rootView, R.id.backup_img_title_bar_title_ll);
        titleLl.setOnClickListener(this);
        leftBtn = ViewHelper.findView(rootView, R.id.backup_img_title_bar_left_1st_operation_button);
        leftBtn.setContent(R.drawable.common_title_back_icon);
        leftBtn.setIsChangeTextColor(true);
        leftBtn.setOnClickListener(this);
        rightBtn = ViewHelper.findView(rootView, R.id.backup_img_title_bar_right_1st_operation_button);
        rightBtn.setIsChangeTextColor(true);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        tvBack = ViewHelper.findView(rootView, R.id.tv_back);
        tvBack.setOnClickListener(this);

        listView.setFootLineVisible(true);
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        // A fully transparent selector, so rows show no press highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        // Pull-to-refresh is off from the start. showEmptyView turns it off again along with
        // loading.
        listView.setIsRefreshable(false);
        listView.setDividerHeight(Util.dip2px(context, 2));
        listView.setOnGroupClickListener(this);

        listView.removeFooter();
        listView.removeHeader();

        //为了标记头高度信息
        nullHeader = new View(context);
        listView.addHeaderView(nullHeader);

        statusLayout = ViewHelper.findView(rootView, R.id.common_multi_status_layout);
        footer = getFooter(rootView);
        // Abstract. The subclass is expected to build listAdapter here.
        initAdapter();

        // isInitViewFinish reports true from this point. The popup and drag-select setup below
        // still run after it.
        mIsInitViewFinish = true;
        folderWindow = new FolderPopWindow(context, 1);
        folderWindow.setPictureTitleView(tvTitle);
        folderWindow.setOnItemClickListener(albumDirItemClickListener);
        // onClick hides the right button while the popup is open, and this listener shows it again
        // whenever the popup closes.
        folderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rightBtn.setVisibility(View.VISIBLE);
            }
        });
        // Drag-selected ranges go straight to the callback as start, end and the selected flag.
        listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean selected) {
                baseMediaCallBack.selectChange(start, end, selected);
            }
        });
        // 列表底部留出底栏的高度
        rlBottomLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs posted, because the bottom bar has height 0 until it is laid out. For a 56
                // px bar the list gets 16 dp side margins and a 56 px bottom margin. The cast
                // requires the list's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.setMargins(QMUIDisplayHelper.dp2px(context, 16), 0, QMUIDisplayHelper.dp2px(context, 16), rlBottomLayout.getHeight());
                listView.setLayoutParams(layoutParams);
                listView.requestLayout();
            }
        });
    }

    /**
     * Passes adapter events to the callback. The long-click handler drops childPosition and passes
     * only the group and the item.
     */
    protected OnExItemClickListener<FileBase> onItemClickListener = new OnExItemClickAdapter<FileBase>() {
        @Override
        public void onGroupLeftClick(int groupPosition) {
            baseMediaCallBack.onGroupLeftClick(groupPosition);
        }

        @Override
        public void onGroupRightClick(int groupPosition) {
            baseMediaCallBack.onGroupRightClick(groupPosition);
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, FileBase item) {
            return baseMediaCallBack.onItemLongClick(groupPosition, item);
        }

        @Override
        public void onItemPreviewClick(int groupPosition, FileBase item) {
            baseMediaCallBack.onItemPreviewClick(groupPosition, item);
        }

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, FileBase item) {
            baseMediaCallBack.onItemSelectClick(groupPosition, childPosition, item);
        }
    };

    /**
     * Only the path of the chosen album reaches the callback, and the title is ignored. The right
     * button is shown again and the popup is closed.
     */
    private PictureAlbumDirAdapter.OnItemClickListener albumDirItemClickListener = new PictureAlbumDirAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(String title, String path) {
            baseMediaCallBack.onAlbumClick(path);
            rightBtn.setVisibility(View.VISIBLE);
            folderWindow.dismiss();
        }
    };

    /**
     * Drops the callback and the adapter click listener. Views and the folder popup keep their
     * listeners.
     */
    public void destroy() {
        baseMediaCallBack = null;
        onItemClickListener = null;
    }

    /**
     * Hides the status overlay by setting it to NONE, which covers both the loading and the empty
     * state.
     */
    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    public abstract View getFooter(View rootView);

    /**
     * footer is set in bindUI, so call this only after it.
     */
    public int getFooterVisibility() {
        return footer.getVisibility();
    }

    public abstract LinearLayout getHeader();

    public PullRefreshExpandableList getListView() {
        return listView;
    }

    /**
     * Only the first call adds a header. removeHeadView leaves header set, so a later call does
     * not add it again.
     */
    public void initHeadView() {
        if (header == null) {
            header = getHeader();
            addHeader();
        }
    }

    public boolean isInitViewFinish() {
        return mIsInitViewFinish;
    }

    private boolean mIsInitViewFinish = false;

    /**
     * The check runs posted to the list, after layout. If the header still reports height 0,
     * nothing changes and headerHeight keeps its old value. A height of 240 px resets the helper
     * with 240 and moves the scroll bar's top margin to 240.
     */
    public void measureHeaderHeight() {
        if (backupHelper != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (header != null && header.getHeight() != 0) {
                        headerHeight = header.getHeight();
                        backupHelper.reset(context, infos, headerHeight);
                        scrollBar.setTopMargin(headerHeight);
                    }
                }
            });
        }
    }

    /**
     * Passes the first visible flat position to the helper so the scroll bar follows the list.
     */
    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (backupHelper != null) {
            backupHelper.newScroll(listView, scrollBar, backupHelper.beans.get(0), firstVisibleItem);
        }
    }

    /**
     * Left empty. Scroll-state changes are handled in onNewScrollStateChanged instead.
     */
    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
    }

    /**
     * Rebinds the adapter to the current infos field and redraws all rows.
     */
    public void notifyDataChanged() {
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only a row that is on screen, by hiding the cloud marker of one cell in its
     * ViewHolder. Off-screen rows show the change on their next bind. The row is taken as header
     * count + group + 1. With one header and group 2 that gives flat position 4, and if rows 3 to
     * 10 are visible, it is child index 1.
     */
    protected void notifyItemChange(int group, int child) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int flatPosition = listView.getHeaderViewsCount() + group + 1; // 总位置
        if (flatPosition >= firstVisiblePosition && flatPosition <= lastVisiblePosition) {
            View v = listView.getChildAt(flatPosition - firstVisiblePosition);
            if (v != null && v.getTag() != null) {
                if (v.getTag() instanceof BaseMediaAdapter.ViewHolder) {
                    BaseMediaAdapter.ViewHolder vh0 = (BaseMediaAdapter.ViewHolder) v.getTag();
                    vh0.viewHolders.get(child).ivCloudNo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets the helper before registering the listener, so the listener is built on the current
     * data and header height.
     */
    public void notifyScrollBarChanged() {
        backupHelper.reset(context, infos, headerHeight);
        setOnMomentScrollListener();
    }

    /**
     * Removes albums whose entry or file list is null, or whose files total under 1024 bytes, from
     * both the caller's list and map. Kept albums have their total stored as dirVolume. Files of
     * 300 and 500 bytes give 800 and the album is dropped, while 700 and 600 give 1300 and it is
     * kept. Removals are collected in a separate list because removing from strings during the
     * loop would throw ConcurrentModificationException.
     */
    public void onAlbumLoadFinish(List<String> strings, Map<String, AlbumDirectory> albumDirectoryMap) {

        List<String> empyuDirList = new ArrayList<>();
        for (String str : strings) {
            long size = 0L;
            AlbumDirectory dir = albumDirectoryMap.get(str);
            if (dir == null || dir.getChildFileList() == null) {
                albumDirectoryMap.remove(str);
                empyuDirList.add(str);
            } else {
                for (FileBase fileBase : dir.getChildFileList()) {
                    size += fileBase.getSize();
                }
                if (size < 1024L) {
                    albumDirectoryMap.remove(str);
                    empyuDirList.add(str);
                } else {
                    dir.setDirVolume(size);
                }
            }
        }
        strings.removeAll(empyuDirList);
        // folderWindow is created in bindUI, so this requires bindUI to have run.
        folderWindow.bindFolder(strings, albumDirectoryMap);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every early return below calls onClickEventExit and trackViewOnClick first, so each
        // enter call is paired on all paths.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.backup_img_title_bar_left_1st_operation_button:
            case R.id.tv_back:
                baseMediaCallBack.onLeftBtnClick();
                break;
            case R.id.backup_img_title_bar_right_1st_operation_button:
                baseMediaCallBack.onRightBtnClick();
                break;
            // Tapping the title toggles the popup. Opening it sets the up-arrow drawable on the
            // title, hides the right button and refreshes the folder list.
            case R.id.backup_img_title_bar_title_ll:
                if (null == folderWindow) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                } else {
                    Drawable up = context.getResources().getDrawable(R.mipmap.fasdk_back_up);
                    StringUtil.modifyTextViewDrawable(tvTitle, up, 2);
                    folderWindow.showAsDropDown(tvTitle);
                    rightBtn.setVisibility(View.GONE);
                    folderWindow.notifyDataSetChanged();
                }
                break;
            // The upload goes ahead only when the network check passes. Otherwise a toast is shown
            // and the callback is not called.
            case R.id.btn_upload:
                if (!NetworkUtil.checkNetworkV2(context)) {
                    ToastUtil.showDefaultToast(context, "网络未连接，请检查网络后重试");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                baseMediaCallBack.onUploadClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returning true consumes the group click, so ExpandableListView does not collapse or expand
     * the group.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long l) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return true;
    }

    /**
     * Passes each scroll-state change to the helper along with the first bean.
     */
    @Override
    public void onNewScrollStateChanged(AbsListView v, int scrollState) {
        if (backupHelper != null) {
            backupHelper.newScrollChanged(listView, scrollBar, backupHelper.beans.get(0), scrollState);
        }
    }

    /**
     * Puts the placeholder back and zeroes the helper offset and the scroll bar's top margin, but
     * keeps headerHeight and header as they are.
     */
    public void removeHeadView() {
        if (header != null) {
            listView.removeHeaderView(header);
            listView.addHeaderView(nullHeader);
            // 移除头部要把滚动条的热点矫正过来
            backupHelper.reset(context, infos, 0);
            scrollBar.setTopMargin(0);
        }
    }

    /**
     * When the footer is shown, the margins are set posted so the footer has been measured, and
     * both the scroll bar and the list get a bottom margin equal to its height. This replaces the
     * bottom-bar margin that bindUI set on the list. When the footer is hidden or gone, both
     * margins go to 0 at once.
     */
    public void setFooterVisibility(int visibility) {
        footer.setVisibility(visibility);
        if (scrollBar == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            scrollBar.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams scrollBarParams = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                    scrollBarParams.bottomMargin = footer.getMeasuredHeight();
                    scrollBar.setLayoutParams(scrollBarParams);

                    ViewGroup.MarginLayoutParams listViewParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    listViewParams.bottomMargin = footer.getMeasuredHeight();
                    listView.setLayoutParams(listViewParams);
                }
            });
        } else {
            ViewGroup.MarginLayoutParams scrollBarParams = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
            scrollBarParams.bottomMargin = 0;
            scrollBar.setLayoutParams(scrollBarParams);

            ViewGroup.MarginLayoutParams listViewParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            listViewParams.bottomMargin = 0;
            listView.setLayoutParams(listViewParams);
        }
    }

    public abstract void initAdapter();

    /**
     * Also makes the button visible, even if it was hidden.
     */
    public void setLeftBtnContent(Object content) {
        leftBtn.setContent(content);
        leftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The content is sized with the title-bar icon-width dimension, and the button is made
     * visible.
     */
    public void setRightBtnContent(Object content) {
        rightBtn.setContentAndTextSize(content, R.dimen.safe_box_title_bar_operation_button_icon_width);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * When infos is empty, the given title is replaced with a fixed album label and the title is
     * disabled with its drawables cleared, so it can no longer open the popup.
     */
    public void setTitle(String title, int backNum) {
        tvTitle.setText(title);
        if (infos != null && infos.isEmpty()) {
            tvTitle.setEnabled(false);
            tvTitle.setCompoundDrawables(null, null, null, null);
            tvTitle.setText("手机相册");
        }
    }

    /**
     * Shows the empty state with the subclass's image and msg as the only text, and stops loading
     * and refreshing on the list.
     */
    public void showEmptyView(String msg) {
        statusLayout.setEmptyImageResource(getEmptyResource());
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(msg);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
    }

    /**
     * Subclasses may override this to use another empty-state image.
     */
    protected int getEmptyResource() {
        return R.drawable.empty_gallery_img;
    }

    /**
     * Sets LOADING only when it is not already the status, so repeated calls do not reset the
     * loading view.
     */
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        if (statusLayout.getStatus() != CommonMultiStatusLayout.Status.LOADING) {
            statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        }
    }

    /**
     * infos becomes a new CopyOnWriteArrayList built from datum, and the same list is stored under
     * "image_list". The adapter is given datum itself. When no adapter exists yet, only infos is
     * replaced.
     */
    public void updateDatum(List<BackupLocInfo> datum) {
        LogUtil.i(TAG, "updateDatum");
        infos = new CopyOnWriteArrayList<>(datum);

        if (listAdapter != null) {
            PassValueUtil.putValue("image_list", infos);
            listAdapter.setDatas(datum);
            listAdapter.notifyDataSetChanged();

            // 重新全部展开
            for (int i = 0; i < datum.size(); i++) {
                listView.expandGroup(i);
            }
            notifyScrollBarChanged();
        }
    }

    /**
     * Matches fileId against each file's path. break leaves only the inner loop, so every group is
     * still searched. A full adapter refresh follows in either case.
     */
    public void updateDatum(String fileId) {
        for (BackupLocInfo info : infos) {
            for (FileBase cloudFile : info.locList) {
                if (cloudFile.getPath().equals(fileId)) {
                    notifyItemChange(infos.indexOf(info), info.locList.indexOf(cloudFile));
                    break;
                }
            }
        }
        notifyDataChanged();

    }



}
