/*
 * Runs the screen for one album's photos. It sets up the title bar, the pull-to-refresh layout, a
 * grid RecyclerView split into sections, the status views, an add panel and a bottom operation
 * bar, and it passes user actions to a ViewCallback supplied by its owner. All of these work on
 * one shared list of AlbumSectionEntity groups, which the adapter draws. An albumMode field
 * switches the whole screen between normal browsing and edit (multi-select) mode. Selection
 * changes reported by the adapter are stored in selectedCount and selectedList, which set the
 * title text and the bottom bar's items; collect and cancel-collect requests run here and report
 * back through short-lived dialogs and local broadcasts.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter.AlbumTagContentAdapter;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean.AlbumSectionEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnCheckBoxClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnHeaderClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnItemStatusChangeListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnLongClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnStickyHeaderClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.StickyRecyclerHeaderTouchListener;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.my.HelpAndFeedbackActivity;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.dialog.AblumMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.AlbumTagBottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * Implements ShowStatusView by passing each status call to a StatusViewController wrapped around
 * the refresh layout. For its whole life it keeps the Activity and the views it looked up in
 * rootView.
 */
public class AlbumTagContentViewController implements ShowStatusView {
    private final String TAG = AlbumTagContentViewController.class.getSimpleName();
    /**
     * Request code passed to PermissionHelper.requestPermissions in storagePermissionTips; the
     * permission result comes back to the Activity carrying this code.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Number of grid columns. Both initRecyclerView and onConfigChangeReInitView build their
     * GridLayoutManager with it, and SectionedSpanSizeLookup is given that same manager.
     */
    private int spanCount = 3;
    private Activity context;
    private View rootView;
    private FrameLayout flContent;
    private StatusViewController statusViewController;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView modifyAlbum;
    private ImageView imgMore;
    private LinearLayout btnMore;
    private TextView titleName;
    private LinearLayout backBtn;
    private ImageView add_picture_iv;
    private List<MenuPopWindowBean> menuItems;
    private AblumMenuPopwindow menuPopwindow;

    private LinearLayout selectAllLL;
    private CheckedTextView btnAllSelect;
    private TextView cacel_tv;
    private AlbumTagContentAdapter albumDetailsAdapter;
    private StickySectionedHeaderDecoration stickySectionedHeaderDecoration;
    private StickyRecyclerHeaderTouchListener headTouchListener;
    /**
     * The one backing list of section groups. setData replaces its contents, never the reference,
     * so the adapter, removeFileById, removeFiles and every listener below all work on the same
     * instance.
     */
    private List<AlbumSectionEntity> list = new ArrayList<>();

    /**
     * Current screen mode. Change it only through setAlbumMode or restoreNormal, so the title bar,
     * adapter mode, pull-to-refresh and drag-select gesture stay in step with it.
     */
    private AlbumMode albumMode = AlbumMode.NORMAL_MODE;

    private LinearLayout llNormalBottomBar;

    /**
     * Number of selected files as last reported by the adapter's status listener. It decides
     * whether the bottom operation bar is shown and what the title says in edit mode.
     */
    private int selectedCount = 0;

    /**
     * Selection taken from the adapter on every status change; every bottom-bar action works on
     * this list, not on the adapter directly.
     */
    private List<CloudFileInfoModel> selectedList = new ArrayList<>();
    /**
     * The status listener takes its select-all branch when selectedCount equals either the
     * adapter's data count or this value.
     */
    private final int CHECK_ALL_COUNT = Integer.MAX_VALUE;

    private AddPanel addPanel;
    /**
     * Set to the caller's flag only for the length of a setData call, then set back to false.
     * While it is true in edit mode, the status listener copies the select-all checkbox state into
     * isSelectAll.
     */
    private boolean hasLoadMore = false;
    /**
     * Select-all state saved by the status listener during a load-more setData; selectAllData
     * reads it once and then clears it.
     */
    private boolean isSelectAll = false;

    private ViewCallback viewCallback;
    private String albumName;
    private FileManagementDialog sortDialog;
    /**
     * Sort order shown by the sort dialog. The constructor and onOrderTypeClick keep it paired
     * with adapterType: orderType 2 goes with adapterType 1, and orderType 0 goes with adapterType
     * 0.
     */
    private int orderType = 0;
    /**
     * Type read from local config in the constructor and sent to the owner through
     * onSortTypeChanged whenever the sort order changes.
     */
    private int adapterType;

    /**
     * Drag-to-select gesture on the grid. setAlbumMode turns it on in edit mode and off in normal
     * mode.
     */
    DragSelectTouchListener touchListener;
    private AlbumTagBottomBar fileOperationBar;
    private BottomBarHelper bottomBarHelper;
    /**
     * Sends each bottom-bar tap to handleBottomBarItemClick using only the item's type; the
     * position is not used.
     */
    private AlbumTagBottomBar.OnClickListener listener = (position, item) -> handleBottomBarItemClick(item.type);

    /**
     * The one blocking progress dialog. showNormalProgressDialog dismisses any visible instance
     * before it creates a new one, so at most one of them is on screen.
     */
    private  MCloudProgressDialog normalProgressDialog;

    /**
     * Used for the network check and for the add- and cancel-collection requests.
     */
    private CollectMCloudModel model;

    /**
     * Reads an int from local config under configKey, with a default of 0. A value of 1 gives
     * orderType 2, and 0 gives orderType 0. Any other value leaves orderType at 0 while
     * adapterType keeps the raw value.
     */
    AlbumTagContentViewController(Activity context, View rootView,String configKey, String albumName, ViewCallback viewCallback) {
        this.context = context;
        this.rootView = rootView;
        this.albumName = albumName;
        this.viewCallback = viewCallback;
        model = new CollectMCloudModel();
        int type = ConfigUtil.LocalConfigUtil.getInt(context, configKey, 0);
        adapterType = type;
        if (adapterType == 1) {
            orderType = 2;
        }else  if (adapterType == 0) {
            orderType = 0;
        }
        // init must run before addListener, because the listeners attach to recyclerView,
        // stickySectionedHeaderDecoration and albumDetailsAdapter, and init is what creates them.
        init();
        addListener();
    }

    /**
     * 添加监听
     *
     */
    private void addListener() {
        //头监听
        headTouchListener = new StickyRecyclerHeaderTouchListener(recyclerView, stickySectionedHeaderDecoration);
        // Connects every input to the adapter, the header touch listener and the two buttons in
        // the manage bar. onConfigChangeReInitView calls this again after it builds a new adapter
        // and decoration, so the header touch listener above is always created from the current
        // recyclerView and decoration.
        headTouchListener.setOnStickyHeaderClickListener(new OnStickyHeaderClickListener() {
            @Override
            public void onStickyHeaderClick(int position) {
                // Tapping a pinned section header selects or clears the whole group, but only in
                // edit mode; in normal mode the tap is ignored.
                if (albumMode == AlbumMode.EDIT_MODE) {
                    albumDetailsAdapter.setGroupSelectStatus(position);
                }
            }
        });

        // onConfigChangeReInitView removes the previous header touch listener before it calls this
        // method again, so only one stays attached to the grid.
        recyclerView.addOnItemTouchListener(headTouchListener);
        //头部点击
        albumDetailsAdapter.setOnHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                if (albumMode == AlbumMode.EDIT_MODE) {
                    albumDetailsAdapter.setGroupSelectStatus(position);
                }
            }
        });

        //checkbox点击
        albumDetailsAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onCheckBoxClick(int groupPosition, int childPosition) {
                // A checkbox tap toggles its child in either mode, unlike a plain tap on the item
                // below.
                albumDetailsAdapter.setChildSelectStatus(groupPosition, childPosition);
            }
        });

        //点击
        albumDetailsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // In edit mode a tap toggles the item. In normal mode the file is looked up in the
                // shared list using the same group and child indexes the adapter reported, and the
                // browser receives the adapter's flat list of all images.
                if (albumMode == AlbumMode.EDIT_MODE) {
                    albumDetailsAdapter.setChildSelectStatus(groupPosition, childPosition);
                }else {
                    CloudFileInfoModel item = list.get(groupPosition).getChildList().get(childPosition);
                    if ( viewCallback != null ) {
                        viewCallback.startImageBrowserActivity(item, albumDetailsAdapter.getAllImageModel());
                    }
                }
            }
        });

        //长按监听
        albumDetailsAdapter.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public void onLongClick(int groupPosition, int childPosition) {
                // A long press switches to edit mode first if needed and then selects the pressed
                // item, so one gesture starts a selection with that item already checked.
                if (albumMode == AlbumMode.NORMAL_MODE) {
                    setAlbumMode(AlbumMode.EDIT_MODE);
                }
                albumDetailsAdapter.setChildSelectStatus(groupPosition, childPosition);
            }
        });

        //选中状态改变
        albumDetailsAdapter.setOnItemStatusChangeListener(new OnItemStatusChangeListener() {
            @Override
            public void itemStatusChanged() {
                // 记录全选状态
                if (albumMode == AlbumMode.EDIT_MODE && hasLoadMore) {
                    // Read before the checkbox is updated below, so isSelectAll keeps the
                    // select-all state from before this change. selectAllData uses it to check
                    // everything again after a load-more page arrives.
                    isSelectAll = btnAllSelect.isChecked();
                }
                // The count and the list are both read fresh from the adapter on every change.
                selectedCount = albumDetailsAdapter.getSelectedList().size();
                //更改选择所有文字显示
                selectedList = albumDetailsAdapter.getSelectedList();

                // The box shows checked only when every item is selected. For example, with 12
                // items and 12 selected, it checks the box and calls setCheckAll(true); with 11 of
                // 12 selected, it unchecks the box and calls setCheckAll(false).
                if (albumDetailsAdapter.getDataCount() != selectedCount && CHECK_ALL_COUNT != selectedCount) {
                    btnAllSelect.setChecked(false);
                    btnAllSelect.setText(context.getString(R.string.file_manager_selector_all));
                    albumDetailsAdapter.setCheckAll(false);
                } else {
                    btnAllSelect.setChecked(true);
                    btnAllSelect.setText(context.getString(R.string.file_manager_selector_cancle_all));
                    if (albumDetailsAdapter.getDataCount() == selectedCount) {
                        albumDetailsAdapter.setCheckAll(true);
                    } else {
                        albumDetailsAdapter.setCheckAll(false);
                    }
                }
                // Every selection change shows the cancel text in place of the back button, even
                // when the count drops to zero, so edit mode stays visibly active.
                cacel_tv.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                setFileOperationBarStatus();

                // A count of zero shows the choose-file prompt; any other count is formatted into
                // the selected-items text.
                if (selectedCount == 0) {
                    setTitleNameWithMargin(context.getString(R.string.album_tag_choose_file), false);
                } else {
                    setTitleNameWithMargin(String.format(context.getString(R.string.common_format_selected_items_count),
                            selectedCount), false);
                }
            }
        });

        //选择
        rootView.findViewById(R.id.batch_manager_tv).setOnClickListener(v -> {
            // On an empty album the select button only shows a toast and the mode stays normal.
            if (list.size() == 0) {
                ToastUtil.showDefaultToast(context, R.string.album_details_select_photo_null_tips);
            } else {
                if (viewCallback != null) {
                    viewCallback.selectPhoto();
                }
                setAlbumMode(AlbumMode.EDIT_MODE);
            }
        });
        // The sort button opens the sort dialog, not the menu popup used by the more button.
        rootView.findViewById(R.id.sort_file_tv).setOnClickListener(v -> {
            showMoreMenuPopupWindow();
        });
    }


    /**
     * 初始化
     */
    private void init() {
        // flContent is the container whose bottom padding follows the operation bar's visibility.
        flContent = rootView.findViewById(R.id.fl_content);
        initTitle();
        // The refresh layout must exist before initStatusView, which wraps it in the
        // StatusViewController.
        initRefreshLayout();
        initRecyclerView();
        initStatusView();
        initAddPanel();
        // 文件操作栏
        initFileOperationMenuBar();
        initNormalBottomBar();

        // Looked up after the other init steps but before setTitleBarStatus, which changes this
        // button's visibility and needs it to be non-null.
        add_picture_iv = rootView.findViewById(R.id.add_picture_iv);
        add_picture_iv.setOnClickListener(v -> {
            // Records the click first. The add panel opens only when read-storage permission is
            // already granted; otherwise the owning Activity, cast to AlbumTagContentActivity,
            // shows its permission prompt. The controller therefore needs that Activity type as
            // its context.
            RecordPackageUtils.getInstance().get("Android.Album.Click.MyAlbum.AddPhoto").finishSimple(context,true);
            if (PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                addPanel.show();
            }else {
                ((AlbumTagContentActivity)context).storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
            }
        });

        // Applies the starting mode, normal, to the title bar once every view it touches has been
        // found.
        setTitleBarStatus(albumMode);
    }

    /**
     * 添加面板
     */
    private void initAddPanel() {
        addPanel = rootView.findViewById(R.id.addpanel);
        addPanel.setMode(3);
        // Options are matched by their icon resource id. Each recognised option closes the panel
        // if it is showing and then calls the owner: the cloud option calls addPhoto(1), the photo
        // option calls addPhoto(0), and the video option calls addVideo. Any other id does
        // nothing.
        addPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {
            @Override
            public void onOperationGuideClick() {
                // The guide link opens the help screen on its upload-help page.
                Intent ot = new Intent(context,HelpAndFeedbackActivity.class);
                ot.putExtra(HelpAndFeedbackActivity.TYPE, HelpAndFeedbackActivity.HELP_UPLOAD);
                context.startActivity(ot);
            }

            @Override
            public void onOptionClick(Option option) {
                if (option.getIconResId() == Option.OPTION_MCLOUD) {
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    if (viewCallback != null) {
                        viewCallback.addPhoto(1);
                    }
                } else if (option.getIconResId() == Option.OPTION_PHOTO) {
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    if (viewCallback != null) {
                        viewCallback.addPhoto(0);
                    }
                } else if (option.getIconResId() == Option.OPTION_VIDEO) {
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    if (viewCallback != null) {
                        viewCallback.addVideo();
                    }
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Hides the operation bar when nothing is selected. Otherwise it asks
     * BottomBarItemPre.getShowItems for the items that fit the current selection, with 6 as the
     * second argument, and removes the first MORE entry from the result before updating the bar,
     * so the bar offers no MORE item.
     */
    void setFileOperationBarStatus() {


        if (selectedCount == 0) {
            fileOperationBar.setVisibility(View.GONE);
        } else {
            fileOperationBar.setVisibility(View.VISIBLE);
            List<BottomBarItem> items = BottomBarItemPre.getShowItems(selectedList, 6);
            int pos=-1;
            for(int i=0;i<items.size();i++){
                if(items.get(i).type == ItemType.MORE){
                    pos=i;
                    break;
                }
            }
            if(pos!=-1){
                items.remove(pos);
            }
            fileOperationBar.update(items, listener);
        }
    }

    private MCloudProgressDialog createNormalProgressDialog(String message) {
        return new MCloudProgressDialog(context, message, false, false, false);
    }

    /**
     * Does nothing when no dialog has been created yet or when it is already closed.
     */
    void dismissNormalProgressDialog() {
        if (null != normalProgressDialog && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }
    }
    /**
     * 初始化底部栏
     */
    private void initFileOperationMenuBar() {
        // On every layout pass, the content gets 58dp of bottom padding while the operation bar is
        // visible and none when it is not. Changing the bar's visibility in
        // setFileOperationBarStatus therefore moves the content on the next layout.
        fileOperationBar = rootView.findViewById(R.id.file_operation_menu_bar);
        // 监听底部栏是否可见
        fileOperationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fileOperationBar.getVisibility() == View.VISIBLE) {
                    flContent.setPadding(0, 0, 0, DensityUtil.dip2px(context, 58));
                } else {
                    flContent.setPadding(0, 0, 0, DensityUtil.dip2px(context, 0));
                }
            }
        });
    }

    private void initNormalBottomBar() {
        // This manage and sort bar is for normal mode. showEmptyView, showSuccessView,
        // setAlbumMode and restoreNormal all toggle it.
        llNormalBottomBar = rootView.findViewById(R.id.ll_manager_sort);
    }

    /**
     * Handles one tap from the operation bar or from the more sheet. With nothing selected it only
     * shows a toast. Otherwise each type passes selectedList to a callback or helper; collect,
     * uncollect, group and safe-box also log a record event. Types not listed reach default and do
     * nothing.
     */
    private void handleBottomBarItemClick(ItemType type) {
        if (selectedList.size() == 0) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }
        switch (type) {
            case COLLECT: {//收藏
                // Logs the collect event with its extra type field and then starts the
                // add-collection request for the whole selection.
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
                rp.builder().setDefault(context).setOther("key: Type value: 1");
                rp.finish(true);
                addCollect(selectedList);
            }
            break;
            case UNCOLLECT: {//取消收藏
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
                rp.builder().setDefault(context).setOther("key: Type value: 1");
                rp.finish(true);
                 cancelCollect(selectedList);

            }
            break;
            // Download needs read-storage permission. Without it, the controller's own permission
            // dialog is shown, not the Activity's prompt used by the add button.
            case DOWNLOAD://下载
                if (PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                    if (viewCallback != null) {
                        viewCallback.downLoadPhotos(selectedList);
                    }
                }else {
                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            case SHARE: {//分享
                if (viewCallback != null) {
                    viewCallback.sharePhoto(selectedList);
                }
            }
            break;
            case GROUP: {
                // 群组
                clickGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(context,true);
            }
            break;
            case SAFE_BOX_MOVE_IN:
                // 保险柜
                clickInBox();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(context,true);
                break;
            // Both move types go to the same movePhotos callback.
            case MOVE_TO_ALBUM:
            case MOVE:
            {//移动
                if (viewCallback != null) {
                    viewCallback.movePhotos(selectedList);
                }
            }
            break;
            case DELETE:
            {//删除
                if (viewCallback != null) {
                    viewCallback.delPhotosFormCloud(selectedList);
                }
            }
            break;
            case DETAIL_INFO:
            {//详情
                clickInfo();
            }
            break;
            case ALBUM_OUT:
            {//移除相册
                if (viewCallback != null) {
                    viewCallback.delPhotosFormAlbum(selectedList);
                }
            }
            break;
            // MORE opens the helper's sheet; a tap on a sheet item comes back into this method.
            case MORE:
                fileOperationBarClickMore();
                break;
            default:
                break;
        }
    }

    /**
     * Shows details for the first selected file only. When called from handleBottomBarItemClick,
     * the empty-selection check there guarantees index 0 exists. setBottomBarHelper must have been
     * called first.
     */
    private void clickInfo() {
        CloudFileInfoModel model = selectedList.get(0);
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withOptModel(model).build();
        bottomBarHelper.clickItem(ItemType.DETAIL_INFO, param);
    }

    private void clickInBox() {
        if ( viewCallback != null ) {
            viewCallback.moveInSafebox(selectedList);
        }
    }

    private void clickGroup() {
        if ( viewCallback != null ) {
            viewCallback.shareGroup(selectedList);
        }
    }

    /**
     * Returns without doing anything if no helper has been set. Otherwise it opens the more sheet
     * with the selection, the cloud page type and open type 6. Cancelling dismisses the sheet and
     * rebuilds the bar; tapping an item sends its type back through handleBottomBarItemClick, so
     * sheet items and bar items run the same code.
     */
    private void fileOperationBarClickMore() {
        if (bottomBarHelper == null) {
            return;
        }
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(selectedList).withPageType(BottomBarParameter.PageType.cloud)
                .withMoreOpenType(6)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        setFileOperationBarStatus();
                    }

                    @Override
                    public void onClick(Dialog dialog, int resId, BottomGridSheetDialog.Bean item) {
                        handleBottomBarItemClick(item.type);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.MORE, param);
    }



    /**
     * Gives SectionedSpanSizeLookup both the adapter and the grid manager, and attaches the
     * manager before the adapter is set. Header drawing on the sticky decoration is turned off
     * with setShowHeader(false).
     */
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        albumDetailsAdapter = new AlbumTagContentAdapter(context);
        // The adapter receives the shared list itself, so later in-place changes to list only need
        // notifyDataSetChanged.
        albumDetailsAdapter.setData(list);
        albumDetailsAdapter.setAlbumMode(albumMode);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(albumDetailsAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
        //头部标题设置
        stickySectionedHeaderDecoration = new StickySectionedHeaderDecoration();
        //头部标题设置
        recyclerView.addItemDecoration(stickySectionedHeaderDecoration);
        stickySectionedHeaderDecoration.setShowHeader(false);

        recyclerView.setAdapter(albumDetailsAdapter);
         // Created only here. onConfigChangeReInitView neither removes nor recreates it, so the
         // same drag listener stays on recyclerView across rebuilds.
         touchListener = new DragSelectTouchListener();
        recyclerView.addOnItemTouchListener(touchListener);

        // A drag in normal mode first switches to edit mode; then every item the drag reports is
        // selected or cleared as the listener says.
        touchListener.setSelectListener((groupPosition, childPosition, selected) -> {
            if(albumMode == AlbumMode.NORMAL_MODE){
                setAlbumMode(AlbumMode.EDIT_MODE);
            }
            albumDetailsAdapter.selectChange(groupPosition,childPosition,selected);
        });
    }

    /**
     * Refresh and load-more only pass the request to the owner, who must end them with
     * finishRefresh or finishLoadMore. The header can be pulled up to five times its height.
     */
    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more runs only when the content is taller than the view, so a short album does not
        // trigger it.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if ( viewCallback != null ) {
                    viewCallback.onRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if ( viewCallback != null ) {
                    viewCallback.onLoadMore();
                }
            }
        });
    }

    /**
     * Retrying from the error view shows the loading state and then asks the owner to refresh, but
     * only when a callback exists.
     */
    private void initStatusView() {
        statusViewController = new StatusViewController(context, refreshLayout, RingLoadingCallback.class);
        statusViewController.setStatusViewCallBack(new StatusViewController.StatusViewCallBack() {
            @Override
            public void reLoad() {
                if ( viewCallback != null ) {
                    showLoadingView();
                    viewCallback.onRefresh();
                }
            }
        });
    }

    /**
     * The more button gets a transparent background and a 24dp-wide icon, and it starts hidden.
     * Select-all starts unchecked with the select-all label.
     */
    private void initTitle() {
        backBtn = rootView.findViewById(R.id.btn_back);
        cacel_tv = rootView.findViewById(R.id.cacel_tv);
        btnMore = rootView.findViewById(R.id.btn_more);
        btnMore.setBackgroundColor(Color.parseColor("#00000000"));
        imgMore = rootView.findViewById(R.id.imageview_more);
        imgMore.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 24), LinearLayout.LayoutParams.WRAP_CONTENT));
        imgMore.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moreoperate_navbar_icon));
        selectAllLL = rootView.findViewById(R.id.btn_select_layout);
        btnAllSelect = rootView.findViewById(R.id.btn_select);
        titleName = rootView.findViewById(R.id.tv_title);

        btnMore.setOnClickListener(v -> {
            showMenuPopupWindow();
        });
        btnMore.setVisibility(View.GONE);
        btnAllSelect.setChecked(false);
        btnAllSelect.setText(context.getString(R.string.file_manager_selector_all));

        btnAllSelect.setOnClickListener(v -> {

            LogUtil.i(TAG, "select all onclick()..............");
            // Select-all responds only in edit mode. It flips its own checked state and label,
            // then either checks every item or clears the selection through the adapter.
            if (albumMode == AlbumMode.EDIT_MODE) {
                btnAllSelect.setChecked(!btnAllSelect.isChecked());
                if (btnAllSelect.isChecked()) {
                    btnAllSelect.setText(context.getString(R.string.file_manager_selector_cancle_all));
                    albumDetailsAdapter.checkedAll();
                } else {
                    btnAllSelect.setText(context.getString(R.string.file_manager_selector_all));
                    albumDetailsAdapter.clearSelects();
                }
            }
        });
        // Back and cancel both call onBackPressed; the owner decides whether that leaves edit mode
        // or closes the screen.
        backBtn.setOnClickListener(v -> {
            if(viewCallback != null){
                viewCallback.onBackPressed();
            }
        });
        cacel_tv.setOnClickListener(v -> {
            if(viewCallback != null){
                viewCallback.onBackPressed();
            }
        });
        modifyAlbum = rootView.findViewById(R.id.modify_album);
        modifyAlbum.setOnClickListener(v -> {
            if ( viewCallback != null ) {
                viewCallback.launchModifyAlbum();
            }
        });
    }

    /**
     * 关闭进度
     *
     */
    private void closeDialog(final MCloudProgressDialog dialog) {

        // Dismisses the dialog 1500 ms later on a Handler bound to the calling thread's Looper. A
        // Handler created without arguments needs a Looper, so call this on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss(); // 关闭对话框
            }
        }, 1500);
    }

    /**
     * 显示自定义的进度条弹框
     *
     * @param message 提示文字
     * @return dialog
     *
     */
    protected Dialog showProgressDialog(String message) {
        // Picks an icon by comparing the message with known string resources. Either success text
        // gets the done icon, any of the three failure texts gets the fault icon, and any other
        // message gets none. The dialog is shown at once and returned; callers cast it to
        // MCloudProgressDialog.
        Drawable drawable = null;

        if (context.getString(R.string.collect_success_tip).equals(message) || context.getString(R.string.cancel_collect_success_tip).equals(message)) {
            drawable = context.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (context.getString(R.string.add_collect_fail).equals(message) || context.getString(R.string.collect_fail_tip).equals(message)
                || context.getString(R.string.cancel_collect_fail_tip).equals(message)) {
            drawable = context.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        ProgressDialog pd = new MCloudProgressDialog(context, message, drawable, true);
        pd.show();
        return pd;
    }

    /**
     * Removes every file whose id equals id from every group, then drops each group left with null
     * or empty children. id must not be null. The adapter is not notified, so the caller must
     * refresh afterwards.
     */
    protected void removeFileById(String id) {
        LogUtil.startRecordTime();
        Iterator<AlbumSectionEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            AlbumSectionEntity entity = iterator.next();
            List<CloudFileInfoModel> childList = entity.getChildList();
            if (childList != null) {
                Iterator<CloudFileInfoModel> itemIterator = childList.iterator();
                while (itemIterator.hasNext()) {
                    CloudFileInfoModel item = itemIterator.next();
                    if (id.equals(item.getFileID())) {
                        itemIterator.remove();
                    }
                }
            }
            if (childList == null || childList.size() == 0) {
                iterator.remove();
            }
        }
        LogUtil.endRecordTime();
    }
    //选中文件列表删除文件
    protected void removeFiles(List<CloudFileInfoModel> selectList) {
        // For each selected file, scans every group, removes the file wherever the group contains
        // it (using the model's equals), and drops groups that become empty. The work grows as
        // selections times groups. Afterwards it refreshes the adapter, and an empty album
        // switches to the empty view and normal mode.
        LogUtil.startRecordTime();
        Iterator<AlbumSectionEntity> outerIterator = null;
        List<CloudFileInfoModel> childList = null;
        for (CloudFileInfoModel selectFile : selectList) {
            outerIterator = list.iterator();
            while (outerIterator.hasNext()) {
                AlbumSectionEntity entity = outerIterator.next();
                childList = entity.getChildList();
                if (childList.contains(selectFile)) {
                    childList.remove(selectFile);
                }
                if (childList.size() == 0) {
                    outerIterator.remove();
                }
            }
        }
        LogUtil.endRecordTime();
        refreshWhenDataChanged();
    }

    /**
     * Decides emptiness from the adapter's item count rather than from list.
     */
    public boolean isEmpty() {
        return albumDetailsAdapter.getItemCount() == 0;
    }

    /**
     * True when the grid cannot scroll up any further, meaning its first row is at the top.
     */
    public boolean isOnTop() {
        LogUtil.i(TAG, "recyclerView.canScrollVertically(-1)" + recyclerView.canScrollVertically(-1));
        return !recyclerView.canScrollVertically(-1);
    }

    @Override
    public void showLoadingView() {
        statusViewController.showLoadingView();
    }

    @Override
    public void showErrorView() {
        statusViewController.showErrorView();
    }

    public void showErrorView(int message, int operation) {
        statusViewController.showErrorView(message, operation);
    }

    /**
     * Also hides the manage and sort bar so it does not sit under the empty-state picture.
     */
    @Override
    public void showEmptyView() {
        statusViewController.showEmptyViewNoSetTextSize(R.drawable.empty_photo_img, R.string.album_details_null_content);
        if(llNormalBottomBar!=null) {
            llNormalBottomBar.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(int message, int operation) {
        statusViewController.showEmptyView(message, operation);
    }

    /**
     * Shows the manage bar in normal mode only when there is content. In edit mode it shows only
     * when the album is empty: edit and empty is visible, edit with content is hidden, normal and
     * empty is hidden, normal with content is visible.
     */
    @Override
    public void showSuccessView() {
        statusViewController.showSuccessView();
        //刷新底部栏状态
        if(llNormalBottomBar != null){
            boolean isEmpty = isEmpty();
            if(isEditMode()){
                if(isEmpty){
                    llNormalBottomBar.setVisibility(View.VISIBLE);
                }else{
                    llNormalBottomBar.setVisibility(View.GONE);
                }
            }else {
                if(isEmpty){
                    llNormalBottomBar.setVisibility(View.GONE);
                }else{
                    llNormalBottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * When enable is false, the more icon drops to half opacity and the button stops taking taps.
     */
    public void setBtnMoreEnable(boolean enable) {
        imgMore.setAlpha(enable ? 1.0f : 0.5f);
        btnMore.setEnabled(enable);
    }

    /**
     * Normal mode shows back, the album name, the add button and modify-album. Edit mode shows
     * select-all, cancel and a title built from selectedCount. The more button is hidden in both;
     * any other mode value leaves the views unchanged.
     */
    void setTitleBarStatus(AlbumMode mode) {
        if (mode == AlbumMode.NORMAL_MODE) {
            selectAllLL.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            add_picture_iv.setVisibility(View.VISIBLE);
            cacel_tv.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            setTitleNameWithMargin(albumName, true);
            modifyAlbum.setVisibility(View.VISIBLE);
        } else if (mode == AlbumMode.EDIT_MODE) {
            selectAllLL.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
            add_picture_iv.setVisibility(View.GONE);
            cacel_tv.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            if (selectedCount == 0) {
                setTitleNameWithMargin(context.getString(R.string.album_tag_choose_file), false);
            } else {
                setTitleNameWithMargin(String.format(context.getString(R.string.common_format_selected_items_count),
                        selectedCount), false);
            }
            modifyAlbum.setVisibility(View.GONE);
        }
    }

    private void setTitleNameWithMargin(String text, boolean isLongText) {
        // Returns quietly if the title view has not been looked up yet.
        if (titleName == null){
            return;
        }
        titleName.setText(text);
    }

    /**
     * A null list changes nothing. Otherwise the contents are replaced in place and given to the
     * adapter again. For a load-more page in edit mode with select-all saved, selectAllData checks
     * everything again so the new items join the selection; hasLoadMore is then reset.
     */
    void setData(List<AlbumSectionEntity> list, boolean hasLoadMore) {
        if (list != null) {
            this.hasLoadMore = hasLoadMore;
            this.list.clear();
            this.list.addAll(list);
            albumDetailsAdapter.setData(this.list);
            if (hasLoadMore) {
                selectAllData();
            }
            this.hasLoadMore = false;
        }
    }

    /**
     * Builds a new grid manager, adapter, span lookup and sticky decoration on the existing
     * recyclerView, using the current list and mode. The old header touch listener and decoration
     * are removed first so they are not doubled. addListener then connects the new adapter and
     * replaces the manage-bar click listeners.
     */
    public void onConfigChangeReInitView() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        albumDetailsAdapter = new AlbumTagContentAdapter(context);
        albumDetailsAdapter.setData(list);
        albumDetailsAdapter.setAlbumMode(albumMode);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(albumDetailsAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.removeOnItemTouchListener(headTouchListener);
        recyclerView.removeItemDecoration(stickySectionedHeaderDecoration);
        //头部标题设置
        stickySectionedHeaderDecoration = new StickySectionedHeaderDecoration();
        //头部标题设置
        recyclerView.addItemDecoration(stickySectionedHeaderDecoration);
        stickySectionedHeaderDecoration.setShowHeader(false);

        recyclerView.setAdapter(albumDetailsAdapter);
        addListener();
    }

    public void clearSelects() {
        albumDetailsAdapter.clearSelects();
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it updates the title, the adapter's mode
     * and the full grid. Normal mode turns pull-to-refresh on and drag-select off; edit mode does
     * the reverse. The manage bar is hidden either way until showSuccessView or restoreNormal
     * shows it again.
     */
    public void setAlbumMode(AlbumMode mode) {
        if (albumMode == mode) {
            return;
        }
        albumMode = mode;
        setTitleBarStatus(albumMode);
        albumDetailsAdapter.setAlbumMode(albumMode);
        albumDetailsAdapter.notifyDataSetChanged();
        if (albumMode == AlbumMode.NORMAL_MODE) {
            refreshLayout.setEnableRefresh(true);
            touchListener.setEnable(false); // 非编辑状态关闭滑动手势
        } else if (albumMode == AlbumMode.EDIT_MODE) {
            refreshLayout.setEnableRefresh(false);
            touchListener.setEnable(true);
        }
        llNormalBottomBar.setVisibility(View.GONE);
    }

    public AlbumMode getAlbumMode() {
        return albumMode;
    }

    public boolean isEditMode() {
        return albumMode == AlbumMode.EDIT_MODE;
    }


    /**
     * Returns the cached list reference from the last status change, not a copy.
     */
    public List<CloudFileInfoModel> getSelectedList() {
        return selectedList;
    }

    /**
     * Runs only in edit mode with select-all saved. It checks every item and then clears the flag,
     * so it applies to a single load-more page.
     */
    private void selectAllData() {
        if (albumMode == AlbumMode.EDIT_MODE && isSelectAll) {
            albumDetailsAdapter.checkedAll();
            isSelectAll = false;
        }
    }

    /**
     * Redraws from the shared list. When the last group is gone, it shows the empty view and
     * returns to normal mode.
     */
    public void refreshWhenDataChanged() {
        albumDetailsAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            showEmptyView();
            restoreNormal();
        }
    }

    public AddPanel getAddPanel() {
        return addPanel;
    }

    /**
     * Unlike setAlbumMode, this runs even when the mode is already normal. It clears the
     * selection, resets the title and adapter mode, turns pull-to-refresh back on, and shows the
     * manage bar only if there is content.
     */
    public void restoreNormal() {
        albumMode = AlbumMode.NORMAL_MODE;

        clearSelects();

        setTitleBarStatus(albumMode);

        albumDetailsAdapter.setAlbumMode(albumMode);
        albumDetailsAdapter.notifyDataSetChanged();
        refreshLayout.setEnableRefresh(true);
        if(llNormalBottomBar!=null) {
            llNormalBottomBar.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Ends load-more with no delay, passing the inverse of hasMoreData as the third argument. When
     * nothing more remains, it also marks the layout as having no more data.
     */
    public void finishLoadMore(boolean success, boolean hasMoreData) {
        refreshLayout.finishLoadMore(0, success, !hasMoreData);
        if (!hasMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Clears the no-more-data flag so load-more works again after each refresh.
     */
    public void finishRefresh(boolean success) {
        refreshLayout.finishRefresh(success);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Writes the new name to the title straight away, even in edit mode, where it replaces the
     * count text until the next selection change.
     */
    public void setAlbumName(String name) {
        this.albumName = name;
        setTitleNameWithMargin(albumName, true);
    }

    public void setBottomBarHelper(BottomBarHelper bottomBarHelper) {
        this.bottomBarHelper = bottomBarHelper;
    }

    void showAlbumReNameDialog(ReNameDialog.ReNameListener listener) {
        // The owner's listener receives the dialog's result; the controller only creates the
        // dialog and shows it.
        ReNameDialog renameDialog = new ReNameDialog(context);
        renameDialog.setReNameListener(listener);
        renameDialog.show();
    }

    /**
     * The left button confirms and asks the owner to delete the album. The right button has an
     * empty callback and only closes through the dialog's own handling.
     */
    void showDeleteAlbumDialog() {
        String title = context.getString(R.string.del_album_dialog_title);
        String content = context.getString(R.string.del_album_dialog_content);

        CommonDialog.DialogUtils.builder(context)
                .contentView(R.layout.layout_delete_dialog_vip)
                .setView(R.id.tv_dialog_text, title)
                .setView(R.id.tv_dialog_tips, content)
                .setView(R.id.bn_left, new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {
                        if (viewCallback != null) {
                            viewCallback.delAlbum();
                        }
                    }
                })
                .setView(R.id.bn_right, new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {

                    }
                }).build().show();
    }

    /**
     * Returns the shared list itself. Changes made through it must be followed by
     * refreshWhenDataChanged or another adapter notify.
     */
    List<AlbumSectionEntity> getData() {
        return list;
    }

    void showMenuPopupWindow() {
        // Each menu entry uses its string resource id as its id, so the click handler below can
        // switch on those resource ids.
        int[] menuStr = new int[]{R.string.album_details_menu_item_select, R.string.album_details_menu_item_modify_album_name, R.string.album_details_menu_item_del_album};
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuStr.length; ++i) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setId(menuStr[i]);
            bean.setLabel(context.getString(menuStr[i]));
            menuItems.add(bean);
        }
        //启动popwindow
        menuPopwindow = new AblumMenuPopwindow(context, R.style.popwin_anim_down_style, menuItems, false);
        menuPopwindow.setIndicatorPosition(2);
        int menuPopwinBg = context.getResources().getDimensionPixelSize(R.dimen.common_title_btn_left_padding);
        int menuPopwinWidth = context.getWindowManager().getDefaultDisplay().getWidth();

        // The popup is one third of the display width and is anchored to the more button with an x
        // offset of -8, at the bottom-right.
        menuPopwindow.setWindowWidth(menuPopwinWidth / 3);

        int dp = context.getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
        menuPopwindow.showPopupWindow(btnMore, -8, 0, Gravity.BOTTOM | Gravity.RIGHT);
        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuPopWindowBean item = menuItems.get(position);
                String compontentID="";
                if (item != null && !TextUtils.isEmpty(item.getLabel())) {
                    switch (item.getId()) {
                        case R.string.album_details_menu_item_select:
                            // On an empty album the popup stays open and no record event is sent,
                            // but the analytics call still runs before the early return.
                            if (list.size() == 0) {
                                ToastUtil.showDefaultToast(context, R.string.album_details_select_photo_null_tips);
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                return;
                            }
                            if (viewCallback != null) {
                                viewCallback.selectPhoto();
                            }
                            setAlbumMode(AlbumMode.EDIT_MODE);
                            compontentID="Android.Album.Click.MyAlbum.ChooseBtn";

                            break;

                        case R.string.album_details_menu_item_modify_album_name:
                            if (viewCallback != null) {
                                viewCallback.modifyAlbumName();
                            }
                            compontentID="Android.Album.Click.MyAlbum.ModifyName";
                            break;

                        case R.string.album_details_menu_item_del_album:
                            showDeleteAlbumDialog();
                            compontentID="Android.Album.Click.MyAlbum.Delete";
                            break;
                        default:
                            LogUtil.i(TAG, "menu no select....");
                            break;
                    }
                    // Every other entry, including an unknown id, closes the popup; a record event
                    // is sent only when a component id was set.
                    menuPopwindow.dismiss();
                    if(!TextUtils.isEmpty(compontentID)){
                        RecordPackageUtils.getInstance().get(compontentID).finishSimple(context,true);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Creates the sort dialog once and reuses it. Choosing order 2 maps adapterType to 1, and 0
     * maps it to 0; any other value updates orderType but keeps adapterType. The owner is told the
     * adapterType and the dialog closes.
     */
    void showMoreMenuPopupWindow() {
        if ( sortDialog == null ) {
            sortDialog = new FileManagementDialog(context, new FileManagementDialog.OnManagementItemClickListener() {

                @Override
                public void onSelectFileClick() {

                }

                @Override
                public void onViewModeClick(int viewMode) {

                }

                @Override
                public void onOrderTypeClick(int orderType) {
                    AlbumTagContentViewController.this.orderType = orderType;
                    if (orderType == 2) {
                        adapterType = 1;
                    } else if (orderType == 0) {
                        adapterType = 0;
                    }
                    if (viewCallback != null) {
                        viewCallback.onSortTypeChanged(adapterType);
                    }
                    sortDialog.dismiss();
                }
            });
        }
        // Opens in thumbnail view with the current order selected; the two labels are set after
        // show.
        sortDialog.show(McloudSettingUtils.VIEW_MODE_THUMBNAIL, orderType);
        sortDialog.setTxtOrderByName(("按拍摄时间排序"));
        sortDialog.setTxtOrderByTime(context.getResources()
                .getString(R.string.fasdk_file_management_popupwindow_order_by_time_new));
    }

    void showNormalProgressDialog(@StringRes int resId) {
        if (null != normalProgressDialog && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }
        // The message is resolved from the string resource and shown at once; the dialog stays
        // open until dismissNormalProgressDialog is called.
        normalProgressDialog = createNormalProgressDialog(context.getString(resId));
        normalProgressDialog.show();
    }
    /**
     * With no network it only shows a toast and sends no request. A failure with error code "9615"
     * shows the add-collect-fail dialog and sends the reset-list broadcast; any other failure
     * takes the generic failure path.
     */
    private void addCollect(final List<CloudFileInfoModel> selectDatas){
        if (!model.isNetWorkConnected(context)) {
            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable throwable) {
                if("9615".equals(error.errorCode)){
                    MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.add_collect_fail));
                    if(pd!=null){
                        closeDialog(pd);
                    }
                    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                    mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
                }else{
                    isCollectSuccess(false);
                }
            }

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult result) {
                if(result!=null){
                    String code = result.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    // Result code "0" with a null response body shows nothing. Code "9615" behaves
                    // like the matching failure above, any other code is a failure, and a null
                    // result shows nothing.
                    if("0".equals(code)){
                        AddCollectionListRes res = result.addCollectionListRes;
                        if(res!=null){
                            FailCollectionList failCollectionList = res.failCollectionList;
                            if(failCollectionList!=null&&failCollectionList.failCollectionInfo!=null
                                    &&failCollectionList.failCollectionInfo.size()>0){
                                // Succeeds if at least one selected file is missing from the fail
                                // list. For example, 5 selected with 2 failures gives 3, which is
                                // above 0, so success; 5 selected with 5 failures gives 0, so
                                // failure.
                                if(selectDatas.size()-failCollectionList.failCollectionInfo.size()>0){
                                    isCollectSuccess(true);
                                }else{
                                    isCollectSuccess(false);
                                }
                            }else{
                                isCollectSuccess(true);
                            }
                        }
                    }else if("9615".equals(code)){
                        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                        mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
                        MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.add_collect_fail));
                        if(pd!=null){
                            closeDialog(pd);
                        }
                    }else{
                        isCollectSuccess(false);
                    }
                }
            }
        });
    }
    /**
     * 取消收藏
     */
    private void cancelCollect(final List<CloudFileInfoModel> selectDatas){
        // Same shape as addCollect, with three differences: every network failure is a plain
        // failure, code "0" with a null response body counts as success, and codes other than "0"
        // show nothing.
        if (!model.isNetWorkConnected(context)) {
            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                isCancelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult result) {
                if(result!=null){
                    String code = result.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    if("0".equals(code)){
                        CancelCollectionListRes res = result.cancelCollectionListRes;
                        if(res!=null){
                            FailCollectionList failCollectionList = res.failCollectionList;
                            if(failCollectionList!=null&&failCollectionList.failCollectionInfo!=null&&failCollectionList.failCollectionInfo.size()>0){
                                // Same counting rule as for adding: 4 selected with 1 failure
                                // still reports success.
                                if(selectDatas.size()-failCollectionList.failCollectionInfo.size()>0){
                                    isCancelCollectSuccess(true);
                                }else{
                                    isCancelCollectSuccess(false);
                                }
                            }else{
                                isCancelCollectSuccess(true);
                            }
                        }else{
                            isCancelCollectSuccess(true);
                        }
                    }
                }
            }
        });
    };

    /**
     * Shows a success or failure dialog that closes itself after 1.5 seconds. Both cases send the
     * reset-list broadcast; success also sends the collect-state refresh broadcast to receivers
     * registered for it.
     */
    private void isCollectSuccess(boolean successed){
        if(successed){
            MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.collect_success_tip));
            if(pd!=null){
                closeDialog(pd);
            }
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mLocalBroadcastManager.sendBroadcast(new Intent("action_my_album_collect_state_refresh"));
            mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
        }else{
            MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.collect_fail_tip));
            if(pd!=null){
                closeDialog(pd);
            }
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
        }
    }


    /**
     * Mirrors isCollectSuccess for cancel-collection, using the cancel success or failure text;
     * the done and fault icons follow from showProgressDialog's string matching.
     */
    private void isCancelCollectSuccess(boolean successed){
        if(successed){
            MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.cancel_collect_success_tip));
            if(pd!=null){
                closeDialog(pd);
            }
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mLocalBroadcastManager.sendBroadcast(new Intent("action_my_album_collect_state_refresh"));
            mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
        }else{
            MCloudProgressDialog pd = (MCloudProgressDialog)showProgressDialog(context.getString(R.string.cancel_collect_fail_tip));
            if(pd!=null){
                closeDialog(pd);
            }
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mLocalBroadcastManager.sendBroadcast(new Intent("action_reset_my_list_state"));
        }
    }

    /**
     * Uses the context passed in, not the controller's Activity. The message is fixed and has no
     * title; confirm dismisses the dialog, and the second listener is empty.
     */
    public void showMoveNoFinishDialog(Context context) {
        //移动未完成保护
        AlertDialogFactory.createFactory(context).getAlertDialog(null,
                "当前有未完成的文件移动中，请稍后再试",
                "确定", null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                    }
                }).show();
    }

    /**
     * 传输进度
     *
     */
    FileProgressDialog createFileProgressDialog(int titleType){

        // Only creates the dialog; the caller shows it and updates its progress.
        return new FileProgressDialog(context,titleType);
    };

    /**
     * 权限提示
     */
    public void storagePermissionTips(String permissionsCode) {
        // Chooses the text and the permissions to request from the code. Read-storage asks for
        // both read and write storage, camera asks for camera, and any other code gets fixed text
        // and an empty permission array. Confirming requests them with REQUEST_PERMISSION_STORAGE.
        String permissionsTips = "";
        String permissionsContent = "";
        String[] permissions = new String[0];
        switch (permissionsCode) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                permissionsTips = context.getResources().getString(R.string.storage_permisson_title_tips);
                permissionsContent = context.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "android.permission.CAMERA":
                permissionsTips = context.getResources().getString(R.string.camera_permisson_title_tips);
                permissionsContent = context.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            default:
                permissionsTips = "权限提示";
                permissionsContent = "用于存储云盘文件和备份手机内容";
        }
        // permissions is reassigned inside the switch, so it is copied into an effectively final
        // local that the anonymous listener is allowed to capture.
        String[] finalPermissions = permissions;
        new PermissionDialog(context, permissionsTips, permissionsContent, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(context, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Every call site in the controller checks viewCallback for null first, so with no callback
     * these actions do nothing.
     */
    interface ViewCallback {

        void onRefresh();

        void onLoadMore();

        void onBackPressed();

        void selectPhoto();

        void downLoadPhotos(List<CloudFileInfoModel> shareSelectedList);

        void movePhotos(List<CloudFileInfoModel> shareSelectedList);

        void sharePhoto(List<CloudFileInfoModel> shareSelectedList);

        void shareToFamilyAlbum(List<CloudFileInfoModel> shareSelectedList);

        void delPhotosFormCloud(List<CloudFileInfoModel> shareSelectedList);

        void delPhotosFormAlbum(List<CloudFileInfoModel> shareSelectedList);

        void modifyAlbumName();

        void delAlbum();

        void launchModifyAlbum();

        /**
         * Receives 1 from the cloud option and 0 from the photo option of the add panel.
         */
        void addPhoto(int type);

        void addVideo();

        /**
         * Receives the tapped file together with the adapter's full image list, used for paging in
         * the browser.
         */
        void startImageBrowserActivity(CloudFileInfoModel item, List<CloudFileInfoModel> allItems);

        /**
         * Receives adapterType as mapped by the sort dialog: 1 for order 2 and 0 for order 0.
         */
        void onSortTypeChanged(int sortType);

        void shareGroup(List<CloudFileInfoModel> selectedList);

        void moveInSafebox(List<CloudFileInfoModel> selectedList);
    }
}
