/*
 * Runs the top-level file list screen of a host activity for a presenter. It inflates a grid
 * header of category shortcuts plus a spacer view and attaches both to the activity's pull-refresh
 * list, then adds or removes them as the tab or current folder changes. The search bar's filter
 * popup and the header grid share one click handler. The add panel in the menu activity is bound
 * lazily, and each panel choice goes to an upload screen, a folder-creation message, a camera
 * capture behind a permission dialog, or a mini-program launch. isAddHeader and isHeaderShow track
 * header state across these calls.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.PictureListDelegate;
import com.chinamobile.mcloud.client.ui.basic.SearchBarDelegate;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.search.SearchPersonalActivity;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.HomeFileMenuAdapter;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.OnItemClickListener;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.BaseHomeFilePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.RootHomeFileManagerPresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileTabUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.qmui.WXLaunchMiniProgramUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.UUID;

public class RootHomeFileViewController implements IHomeFileViewController {

    private static final String TAG = RootHomeFileManagerPresenter.class.getSimpleName();
    /**
     * Request code sent with every permission request made from the dialog in
     * storagePermissionTips, whatever permission type the dialog was built for.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0x100;
    private BaseHomeFilePresenter presenter;
    protected HomeFileManagerActivity activity;

    private View mHeader;
    private HomeFileMenuAdapter headerAdapter;
    /**
     * Starts true. addHeader sets it false for a non-zero tab type, and setFilterViewVisible
     * overwrites it with its argument.
     */
    private boolean isHeaderShow = true;
    /**
     * True only after addHeader or showHeader attached the views for tab type 0. hideHeader clears
     * it, and so does the start of showHeader's rebuild.
     */
    private boolean isAddHeader = false;
    private AddPanel mAddPanel;

    /**
     * Spacer added as a second list header right after mHeader. Its height comes from a dimension
     * resource.
     */
    private View mBlank;

    private SearchBarDelegate mSearchBarDelegate;

    private PictureListDelegate mPictureListDelegate;

    /**
     * Either delegate may be null. Every method that uses one checks it before the call.
     */
    public RootHomeFileViewController(HomeFileManagerActivity activity, BaseHomeFilePresenter presenter,SearchBarDelegate mSearchBarDelegate, PictureListDelegate pictureListDelegate) {
        this.activity = activity;
        this.presenter = presenter;
        this.mSearchBarDelegate = mSearchBarDelegate;
        mPictureListDelegate = pictureListDelegate;
    }

    @Override
    public void finish() {

    }

    @Override
    public void onSearchClick() {
        // Records the tap against the presenter's position before the search screen opens.
        FileRecord.dealRecordSearch(activity, presenter.getPos());
        RecordPackageUtils.getInstance().get("Android.PersonalPage.SearchBtn").finishSimple(activity, true);
        Intent intent = new Intent(activity, SearchPersonalActivity.class);
        if (mSearchBarDelegate != null) {
            intent.putExtra("hint_text", mSearchBarDelegate.getSearchText());
        }
        // 拼directoryID
        StringBuilder directoryIDStb = new StringBuilder();
        // At step 0 search_path stays an empty string. At any deeper step it carries the current
        // folder's file ID.
        if (presenter.mCurStep != 0) {
            directoryIDStb.append(presenter.getCloudFileInfoModel().getFileID());
        }
        intent.putExtra("search_path", directoryIDStb.toString());
        intent.putExtra("search_type", 0);
        activity.startActivity(intent);
    }

    @Override
    public void onMenuClick() {
        // Posts a fixed message code before toggling the panel. The panel callbacks below post a
        // different code when an item is chosen or the panel is dismissed.
        MessageCenter.getInstance().sendEmptyMessage(536871051);
        // getAddPanel returns null while the activity or its menu activity is missing, and the tap
        // then does nothing.
        if (getAddPanel() != null) {
            getAddPanel().switchAddPanelStatus();
        }
    }

    /**
     * Installed on the panel the first time getAddPanel finds it. Both callbacks post the same
     * code, and only an item click goes on to addPanelItemClickListener.
     */
    private AddPanelPresenter.OperationCallBack mAddPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag operationItemTag) {
            MessageCenter.getInstance().sendEmptyMessage(536871050);
            addPanelItemClickListener(operationItemTag);
        }

        @Override
        public void onPanelDismiss() {
            MessageCenter.getInstance().sendEmptyMessage(536871050);
        }
    };

    /**
     * 添加面板 操作条目点击action
     */
    private void addPanelItemClickListener(AddPanelPresenter.OperationItemTag itemTag) {
        // Each media case opens the upload screen for the current folder with its own code: 1005
        // documents, 1002 images, 1004 music, 1003 video.
        switch (itemTag) {
            case DOCUMENT:
                FileRecord.recordWithContentId("Andriod.AllAdd.File");
                CloudFileInfoModel uploadFile = presenter.getCloudFileInfoModel();
                // Full display path built from the current folder model and the parent chain held
                // in the presenter's file cache.
                StringBuffer fullNamePreBuf = new StringBuffer(FilePath.getFullCnPath(presenter.getCloudFileInfoModel(), presenter.getFileCache().getParentCache()));
                LogUtil.i(TAG, "fullNamePreBuf = " + fullNamePreBuf);
                if (uploadFile != null) {
                    // Drops the first four characters of the path and prefixes the rest with 个人云/.
                    // A path of four characters or fewer yields just 个人云. Nothing is set when the
                    // folder model is null, but the upload screen still opens.
                    if (fullNamePreBuf.length() > 4) {
                        uploadFile.setUploadFullPath("个人云" + "/" + fullNamePreBuf.toString().substring(4, fullNamePreBuf.length()));
                    } else {
                        uploadFile.setUploadFullPath("个人云");
                    }
                }
                FileOperate.openUploadActivity(activity, presenter.getCloudFileInfoModel(), 1005, true);
                break;
            case IMAGE:
                FileRecord.recordWithContentId("Andriod.AllAdd.Photo");
                FileOperate.openUploadActivity(activity, presenter.getCloudFileInfoModel(), 1002, true);
                break;
            case MUSIC:
                FileRecord.recordWithContentId("Andriod.AllAdd.Audio");
                FileOperate.openUploadActivity(activity, presenter.getCloudFileInfoModel(), 1004, true);
                break;
            case VIDEO:
                FileRecord.recordWithContentId("Andriod.AllAdd.Video");
                FileOperate.openUploadActivity(activity, presenter.getCloudFileInfoModel(), 1003, true);
                break;
            case NEW_FOLDER:
                FileRecord.recordWithContentId("Andriod.AllAdd.CreateFolder");
                // No folder is created here. Only a message code is posted for another handler.
                MessageCenter.getInstance().sendEmptyMessage(536871016);
                break;
            case Camera:
                FileRecord.recordWithContentId("Android.BottomAdd.PhotographUpload");
                // The capture helper is created once and kept on the activity. Each attempt gets a
                // fresh path, a random UUID name with a .jpg extension under the project
                // directory, so shots never share a file.
                if (activity.mCapturePhotoHelper == null) {
                    activity.mCapturePhotoHelper = new CapturePhotoHelper(activity);
                }
                activity.mCapturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
                // Without camera permission, both branches show the permission dialog. When the
                // parent is the menu activity, it first gets its own capture helper if it has
                // none.
                if (!activity.mCapturePhotoHelper.hasCameraPermission()) {
                    if (activity.getParent() instanceof MenuActivity) {
                        if (((MenuActivity) activity.getParent()).capturePhotoHelper == null) {
                            ((MenuActivity) activity.getParent()).capturePhotoHelper = new CapturePhotoHelper(activity.getParent());
                        }
                        storagePermissionTips(Manifest.permission.CAMERA);
                    } else {
                        storagePermissionTips(Manifest.permission.CAMERA);
                    }
                } else {
                    // A photo is taken only when camera permission is already held, using request
                    // code 10002.
                    activity.mCapturePhotoHelper.capturePhoto(activity.mCapturePath,
                            10002);
                }
                break;
            case WECHAT_FILE:
                // With no current folder model nothing is launched, but the tap is still recorded
                // below.
                if (presenter.getCloudFileInfoModel() != null) {
                    // The folder with the fixed ID gets its own launch arguments. Any other folder
                    // passes its ID, its name, and a path of the fixed ID, a slash and its own ID.
                    if ("00019700101000000001".equals(presenter.getCloudFileInfoModel().getFileID())) {
                        //首页微信按钮特殊处理
                        WXLaunchMiniProgramUtil.jumpMiniProgram(activity, "00019700101000000001", "personal", "home", "00019700101000000001");
                    } else {
                        presenter.getCloudFileInfoModel().getParentCatalogID();
                        LogUtil.i(TAG, "folderId =" + presenter.getCloudFileInfoModel().getFileID() + " folderName = " + presenter.getCloudFileInfoModel().getName());
                        WXLaunchMiniProgramUtil.jumpMiniProgram(activity, presenter.getCloudFileInfoModel().getFileID(), presenter.getCloudFileInfoModel().getName(), null, "00019700101000000001/" + presenter.getCloudFileInfoModel().getFileID());
                    }
                }
                RecordPackageUtils.getInstance().get("Android.BottomAdd.WeChat").finishSimple(activity,true);

                break;
            default:
                LogUtil.e(TAG, "addPanelItemClickListener onOperationItemClick switch to default");
                break;
        }
    }

    /**
     * Stored phone number, or an empty string if none. initData uses it to pick the per-user file
     * DAO.
     */
    private String getUserNumber() {
        String numberString = ConfigUtil.LocalConfigUtil.getString(activity, "phone_number", "");
        return numberString;
    }

    @Override
    public boolean hideAddPanel() {
        if (getAddPanel() != null && getAddPanel().isAddPanelShowing()) {
            getAddPanel().hideAddPanel();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    /**
     * Looks the panel up once in the menu activity's layout, sets its from-value to 1, attaches
     * the callback and caches it. While the activity or its menu activity is missing it returns
     * null without caching, so later calls try again.
     */
    public AddPanel getAddPanel() {
        if (mAddPanel == null) {
            if (activity == null || activity.getMenuActivity() == null) {
                return null;
            }

            mAddPanel = ((AddPanel) activity.getMenuActivity().findViewById(R.id.menu_page_add_panel2));
            mAddPanel.setFrom(1);
            mAddPanel.setOperationCallBack(mAddPanelOperationCallback);
        }
        return mAddPanel;
    }

    /**
     * Resets the screen to the plain list: the select view and picture container are hidden and
     * the pull-refresh list is shown. The document filter observer on the user's DAO is cleared,
     * and the adapter is given an empty list.
     */
    @Override
    public void initData() {
        if (mSearchBarDelegate != null) {
            mSearchBarDelegate.setSelectViewVisible(false);
        }
        if (mPictureListDelegate != null) {
            mPictureListDelegate.setContainerVisibility(false);
        }
        if (activity.mPullRefreshListView != null) {
            activity.mPullRefreshListView.setVisibility(View.VISIBLE);
        }
        CloudFileDao.getInstance(activity, getUserNumber()).setDocumentFilterTypeObserver(null);
        activity.setAdapterData(new ArrayList<>());
    }

    /**
     * Shared by the header grid and the filter popup. It closes the popup when a search bar
     * exists, then opens the tapped entry's classify view by its pathId. A null item only closes
     * the popup.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ChequerMenuEntity item) {
            if (mSearchBarDelegate != null){
                mSearchBarDelegate.dismissFilterPopWindow();
            }
            if (item != null) {
                activity.openClassify(item.pathId, null);
            }
        }
    };


    @Override
    public View addHeader(int tabFragmentType, boolean forceRefresh) {
        // The header is inflated once and reused unless forceRefresh is true. A refresh builds a
        // new header, adapter and spacer.
        if (mHeader == null || forceRefresh) {
            mHeader = LayoutInflater.from(activity).inflate(R.layout.header_home_file, null);
            RecyclerView recyclerView = (RecyclerView) mHeader.findViewById(R.id.recycle_headers_file);
            headerAdapter = new HomeFileMenuAdapter(activity, FileTabUtil.getDefaultMenuList(activity), clickListener);
            recyclerView.setAdapter(headerAdapter);
            // Four columns. Vertical scrolling is turned off so the grid lays out all its rows
            // inside the list header instead of scrolling on its own.
            GridLayoutManager groupLayoutManager = new GridLayoutManager(activity, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            recyclerView.setLayoutManager(groupLayoutManager);

            mBlank = new View(activity);
            mBlank.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelOffset(R.dimen.file_manager_blank_header_view_height)));
        }

        // Tab type 0 attaches the header and then the spacer, in that order, and sets isAddHeader.
        // Any other type leaves the list untouched and sets isHeaderShow false. The header view is
        // returned in both cases.
        if (tabFragmentType == 0) {
            if (mHeader != null) {
                activity.mPullRefreshListView.addHeaderView(mHeader);
            }
            if (mBlank != null) {
                activity.mPullRefreshListView.addHeaderView(mBlank);
            }
            isAddHeader = true;
        } else {
            isHeaderShow = false;
        }
        return mHeader;
    }

    @Override
    public void showHeader(int tabFragmentType) {
        // Acts only when the current folder has the fixed ID. In any other folder this call
        // changes nothing.
        if ("00019700101000000001".equals(presenter.getCloudFileInfoModel().getFileID())) {

            // Both views are removed first so that adding them back cannot attach them twice. They
            // return only for tab type 0; otherwise they stay removed with isAddHeader false.
            if (mHeader != null) {
                activity.mPullRefreshListView.removeHeaderView(mHeader);
            }
            if (mBlank != null) {
                activity.mPullRefreshListView.removeHeaderView(mBlank);
            }
            isAddHeader = false;

            if (tabFragmentType == 0) {
                if (mHeader != null) {
                    activity.mPullRefreshListView.addHeaderView(mHeader);
                }
                if (mBlank != null) {
                    activity.mPullRefreshListView.addHeaderView(mBlank);
                }
                isAddHeader = true;
            }
            // Relayout and the scroll bar refresh follow so the list reflects the changed header
            // views.
            activity.mPullRefreshListView.requestLayout();
            activity.notifyScrollBarChanged();
        }
    }

    @Override
    public void hideHeader(){
        // Removes whichever views exist, whether or not they were attached, and always clears
        // isAddHeader.
        if (mHeader != null) {
            activity.mPullRefreshListView.removeHeaderView(mHeader);
        }
        if (mBlank != null) {
            activity.mPullRefreshListView.removeHeaderView(mBlank);
        }
        isAddHeader = false;

        activity.mPullRefreshListView.requestLayout();
        activity.notifyScrollBarChanged();
    }

    @Override
    public boolean isAddHeader() {
        return isAddHeader;
    }


    @Override
    public boolean isAddPanelShowing() {
        if (getAddPanel() != null) {
            return getAddPanel().isAddPanelShowing();
        }
        return false;
    }

    @Override
    public boolean isHeaderShow() {
        return isHeaderShow;
    }

    @Override
    public void setFilterViewVisible(boolean headerShow) {
        // The flag is stored before the early returns, so it updates even when the search bar or
        // folder model is missing.
        this.isHeaderShow = headerShow;
        if (activity == null || activity.mSearchBarDelegate == null) {
            return;
        }
        if (presenter == null || presenter.getCloudFileInfoModel() == null) {
            return;
        }

        // The filter view is shown only when the view state is 1 and the current folder has the
        // fixed ID. Every other combination hides it.
        if (activity.mViewState == 1 && "00019700101000000001".equals(presenter.getCloudFileInfoModel().getFileID())) {
            activity.mSearchBarDelegate.setFilterViewVisible(true);
        } else {
            activity.mSearchBarDelegate.setFilterViewVisible(false);
        }
    }

    @Override
    public void addFilterView() {
        SearchBarDelegate searchBarDelegate = activity.mSearchBarDelegate;
        if (searchBarDelegate == null) {
            return;
        }
        // The click opens the filter popup with the same listener as the header grid, then reports
        // the click to the analytics helper.
        searchBarDelegate.setFilterViewClickListener(view -> {
            activity.mSearchBarDelegate.showFilterPopuWindow(clickListener);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Picks a title, message and permission list for the requested type, then shows a
     * PermissionDialog on the parent activity if there is one, else on this activity. Confirming
     * requests the listed permissions with REQUEST_PERMISSION_CAMERA and dismisses the dialog.
     */
    public void storagePermissionTips(String permissionType) {
        String title;
        String content;
        final String[] permissions;
        final Activity host = activity.getParent() != null ? activity.getParent() : activity;

        switch (permissionType) {
            // Asks for both read and write external storage permissions together.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = activity.getParent().getResources().getString(R.string.storage_permisson_title_tips);
                content = activity.getParent().getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = host.getResources().getString(R.string.camera_permisson_title_tips);
                content = host.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            // An unknown type shows fixed Chinese text and requests an empty permission array.
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                permissions = new String[]{};
                break;
        }

        new PermissionDialog(host, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(host, "", REQUEST_PERMISSION_CAMERA, permissions);
                dialog.dismiss();
            }
        }, true);
    }
}
