/*
 * Lists files shared with the user and files the user shared, switching between the two through
 * the tab bar controller. bindUI builds the data manager, title and tab bar, then loads the
 * received list through the presenter at the current catalog. Tab callbacks reset the presenter's
 * list, selection, step and cache, swap in the model for the chosen tab, and ask the data manager
 * for that tab's data. When the network check fails they show the error view instead. The
 * currentTab field decides which tab's rules apply and is shared by the callbacks, the empty-state
 * handling and activity results. A local broadcast receiver, live between onResume and onStop,
 * shows the copy-limit dialog.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
public class NewFileShareActivity extends AbsFileManagerBaseActivity<NewFileSharePresenter>{
    public NBSTraceUnit _nbs_trace;

    private final String TAG = "NewFileShareActivity";

    public FileShareTabBarController fileShareTabBarController;

    /**
     * Names the list being shown. Each tab callback sets it before its network check returns, so
     * it follows the user's choice even when only the error view appears.
     */
    public TabName currentTab;

    //业务参数
    protected FilesCloud filesOffShare;

    /**
     * Created in initData and used by tab switches to request each tab's data; the first load goes
     * through the presenter instead.
     */
    public FileShareDataManager dataManager;

    private FileShareReceiver shareReceiver;

    public String ownerAccount;

    private boolean accountIsVip;


    public enum TabName {
        RECEIVE_SHARE, SENT_SHARE
    }




    @Override
    public NewFileSharePresenter newP() {
        return new NewFileSharePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_file_activity_layout;
    }

    @Override
    public void bindUI(View rootView) {
        // initContent runs after the title and tab bar are set up, so the first load starts with
        // the screen already built; the receiver made here is the one onResume registers and
        // onStop removes.
        super.bindUI(rootView);
        accountIsVip = RightsProvideCenter.getInstance().accountIsVip();
        shareReceiver = new FileShareReceiver();
        initData();
        initUI();
        initContent();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void setSelectTitle(String title) {
    }

    @Override
    public void setTitleName(String title) {
    }

    @Override
    protected boolean enablePictureList() {
        return false;
    }

    @Override
    public boolean enableSearch() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewFileShareActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewFileShareActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

    private void initData() {
        dataManager = new FileShareDataManager(this);
    }

    private void initTitle() {
        mTitleDelegate.setTitle(getResources().getString(R.string.share_friends_title));
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setCancelViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(false);
        mTitleDelegate.setUploadFlyViewVisible(false);
        mTitleDelegate.setTransferLayoutVisivility(View.GONE);
    }

    private void initUI() {
        initTitle();
        initFileShareTabBar();
    }

    private void initContent() {
        // The first load always shows the received tab, matching the tab bar's initial selection.
        // The parent catalog ID is derived from the received-share model and the presenter's
        // catalog ID.
        currentTab = TabName.RECEIVE_SHARE;
        getPresent().setCloudFileInfoModel(CloudFileDao.createReceiveShareCloudFileInfoModel(this));
        showLoadingView();

        String parentId = FilePath.getParentCatalogId(getPresent().getCloudFileInfoModel(), getPresent().getCatalogID());
        getPresent().fetchData(parentId);
    }

    /**
     * Only items with isRecShare set get an ID path, built as the parent path plus '/' plus the
     * item's own file ID. An item whose file ID equals the first fixed constant is skipped
     * entirely. The item whose ID is the one isRootShareCatalog tests for never gets a path. When
     * the current model is on public share and the parent catalog ID contains the fixed catalog
     * constant, that constant replaces the parent path, so file ID F gives '<constant>/F'.
     */
    protected void setIdPath(CloudFileInfoModel item) {
        if (item.getFileID().equals("1234567890123")) {
            return;
        }
        if (item.isRecShare()) {
            // 记录上一级目录
            String parentCatalogID = item.getParentCatalogID();
            if (FileManager.isOnPublicShare(this.getPresent().getCloudFileInfoModel())
                    &&  parentCatalogID.contains("00019700101000000001")) {
                if (!"00019700101000000067".equals(item.getFileID())) {
                    item.setIdPath("00019700101000000001" + "/" + item.getFileID());
                }
            } else {
                if (!"00019700101000000067".equals(item.getFileID())) {
                    item.setIdPath(FilePath.getParentIdPath(this.getPresent().getCloudFileInfoModel()) + "/" + item
                            .getFileID());
                }
            }
        }
    }

    private void initFileShareTabBar() {
        fileShareTabBarController = new FileShareTabBarController(this,
                (ViewStub) findViewById(R.id.file_share_tab_bar_view_stub));
        tabBarDelegate = new FileShareTabBarController.FileShareTabBarDelegate() {
            @Override
            public void onReceiveShareTabClick() {
                // The network check comes before the same-tab check. Tapping a tab while offline
                // therefore always hides the list and shows the error view, and currentTab still
                // records that tab.
                if (!NetworkUtil.checkNetworkV2(NewFileShareActivity.this)) {
                    currentTab = TabName.RECEIVE_SHARE;
                    mPullRefreshListView.setVisibility(View.GONE);
                    showErrorView();
                    return;
                }
                mPullRefreshListView.setVisibility(View.VISIBLE);
                // Click analytics are recorded on every online callback, including ones that then
                // return because the tab is already current.
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Share.Click.Tab");
                rp.builder().setDefault(getActivity().getApplicationContext()).setOther("Type:" + 1);
                rp.finish(true);
                RecordPackage rpOther = RecordPackageUtils.getInstance().get("Android.FriendSharing.ReceivedTab");
                rpOther.finishSimple(getActivity().getApplicationContext(), true);
                // Only a real change of tab continues past this point to reset and reload.
                if (currentTab == TabName.RECEIVE_SHARE) {
                    return;
                }
                // Presenter paging, selection and cache are reset before the received-share model
                // is swapped in, so rows from the other tab do not mix into the new request.
                // requestReceiveShareData(false) then fetches the list while the loading view is
                // shown.
                currentTab = TabName.RECEIVE_SHARE;
                mPullRefreshListView.finish();
                getPresent().cleanList();
                getPresent().clearSelected();
                getPresent().mCurStep = -1;
                getPresent().getFileCache().restoreParentCache();
                mListAdapter.setShowState(1);
                mViewState = 1;
                getPresent().setCloudFileInfoModel(CloudFileDao.createReceiveShareCloudFileInfoModel(NewFileShareActivity.this));
                showLoadingView();
                dataManager.requestReceiveShareData(false);
            }

            @Override
            public void onSentShareTabClick() {
                if (!NetworkUtil.checkNetworkV2(NewFileShareActivity.this)) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    currentTab = TabName.SENT_SHARE;
                    showErrorView();
                    return;
                }
                mPullRefreshListView.setVisibility(View.VISIBLE);

                RecordPackage rp = RecordPackageUtils.getInstance().get(
                        "Android.Share.Click.Tab");
                rp.builder().setDefault(getActivity().getApplicationContext()).setOther("Type:" + 0);
                rp.finish(true);
                RecordPackage rpOther = RecordPackageUtils.getInstance().get("Android.FriendSharing.IssuedTab");
                rpOther.finishSimple(getActivity().getApplicationContext(), true);
                LogUtil.i(TAG, "onSentShareTabClick");
                if (currentTab == TabName.SENT_SHARE) {
                    return;
                }
                currentTab = TabName.SENT_SHARE;
                // Compared with the received tab, this path also re-enables loading more, starts
                // the presenter step at 0 instead of -1, and empties the adapter with a fresh list
                // before the request, so the old rows disappear at once.
                getPresent().setCloudFileInfoModel(CloudFileDao.createSentShareCloudFileInfoModel(NewFileShareActivity.this));
                mPullRefreshListView.setIsLoadable(true);
                mPullRefreshListView.finish();
                getPresent().cleanList();
                getPresent().clearSelected();
                getPresent().mCurStep = 0;
                getPresent().getFileCache().restoreParentCache();
                mListAdapter.setShowState(1);
                mViewState = 1;
                mListAdapter.setBaseLists(new ArrayList<CloudFileInfoModel>());
                notifyScrollBarChanged();
                showLoadingView();
                dataManager.requestSentShareData(false);
            }
        };
        fileShareTabBarController.setDelegate(tabBarDelegate);
        ConfigUtil.LocalConfigUtil.getInt(this, "unread_share_count");
        // The unread flag on the tab bar starts hidden.
        fileShareTabBarController.setUnReadFlagVisible(false);
    }

    private FileShareTabBarController.FileShareTabBarDelegate tabBarDelegate;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are consumed but ignored while the status layout shows its loading state.
        if (mCommonMultiStatusLayout != null
                && mCommonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return true;
        }

        KeyboardHelper.hideKeyboard(this);
        // Converts the list position to an index into the presenter's page list by removing header
        // rows. With one header, position 3 becomes 3 - 1 + 1 = 3, so the index is 2. A header
        // press or an index past the end of the list falls back to index 0, so the first item is
        // used.
        position = position - this.mPullRefreshListView.getHeaderViewsCount() + 1;
        int index = position - 1;
        if (position <= 0 || index >= getPresent().getCloudFilePageModel().getList().size()) {
            index = 0;
        }

        CloudFileInfoModel item = getPresent().getCloudFilePageModel().getList().get(index);
        if (item == null) {
            return false;
        }
        // Fixed directories, view state 2 and the create-folder placeholder row return false, so
        // the press is not consumed; every other item enters choice handling through the
        // presenter.
        if (item.getFixedDir() == 1) {
            return false;
        }
        if (mViewState == 2) {
            return false;
        }

        if (item.isCreateNewFolderItem()) {
            return false;
        }

        getPresent().onItemChoiceOperation(item);
        return true;
    }

    @Override
    public void finish() {
        // After finishing, the current unread share count is saved as the last-seen count. A local
        // 'refresh_unread_share_count' broadcast then lets listeners re-read it.
        super.finish();
        int shareUnreadCount = ConfigUtil.LocalConfigUtil.getInt(getApplicationContext(), "unread_share_count");

        ConfigUtil.LocalConfigUtil.putInt(getApplicationContext(), "save_last_unread_share_count", shareUnreadCount);

        Intent intent = new Intent("refresh_unread_share_count");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns the part after the first '//' when the account contains one, else the account
     * itself. 'a//b' gives 'b', 'a//b//c' gives 'b', and null gives null.
     */
    public String convertOwner(String ownerAccount) {
        if (ownerAccount == null) {
            return null;
        }

        String ownerMsisdn = ownerAccount;

        if (ownerAccount.contains("//")) {
            ownerMsisdn = ownerAccount.split("//")[1];
        }

        return ownerMsisdn;
    }

    /**
     * 是否为根目录
     *
     * @return
     */
    public boolean isRootShareCatalog() {
        // True only when the current model's file ID contains the root share constant; a missing
        // model or ID counts as not root.
        if (this.getPresent().getCloudFileInfoModel() == null || this.getPresent().getCloudFileInfoModel().getFileID() == null) {
            return false;
        } else {
            return this.getPresent().getCloudFileInfoModel().getFileID().contains("00019700101000000067");
        }
    }

    @Override
    public void showNoCloudFile(boolean isSearchOrFilter,boolean isError) {
        // Refresh is re-enabled before the base class draws its empty state, and this method may
        // then replace that view. Error results get the error image and text. For a non-error
        // result in either tab, a tab-specific image and tip in a softer text colour appear only
        // at the root catalog with an empty list. Search or filter results keep the base class
        // view.
        mPullRefreshListView.setIsRefreshable(true);
        super.showNoCloudFile(isSearchOrFilter,isError);

        if(!isSearchOrFilter) {
            if(!isError) {
                if (currentTab == TabName.RECEIVE_SHARE) {
                    if (isRootShareCatalog() && getPresent() != null && getPresent().getCloudFilePageModel
                            () != null && getPresent().getCloudFilePageModel().getList() != null && getPresent()
                            .getCloudFilePageModel().getList().size() == 0) {
                        showEmptyView(true, R.drawable.noshare_empty_img, getResources().getString(R.string
                                .receive_share_empty_tip));
                        mCommonMultiStatusLayout.setEmptyTextColor(ContextCompat.getColor(this,
                                R.color.main_black_text_color_70));
                    }
                } else if (currentTab == TabName.SENT_SHARE) {
                    if (isRootShareCatalog() && getPresent() != null && getPresent().getCloudFilePageModel
                            () != null && getPresent().getCloudFilePageModel().getList() != null && getPresent()
                            .getCloudFilePageModel().getList().size() == 0) {
                        showEmptyView(true, R.drawable.noreceive_empty_img, getResources().getString(R.string
                                .send_share_empty_tip));
                        mCommonMultiStatusLayout.setEmptyTextColor(ContextCompat.getColor(this,
                                R.color.main_black_text_color_70));
                    }
                }
            }else{
                showEmptyView(true, R.drawable.error_alert_img, getResources().getString(R.string
                        .activity_filemanager_hint_get_data_error));
            }
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewFileShareActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewFileShareActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewFileShareActivity.class.getName());
        super.onResume();
        // Unregistering first keeps repeated resumes from registering the receiver twice. onStop
        // removes it, so limit broadcasts are handled only between onResume and onStop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver,
                new IntentFilter("COPY_FILE_OVER_TODAY_LIMIT"));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewFileShareActivity.class.getName());
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
    }

    class FileShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads VIP status when the broadcast arrives rather than using the value cached in
            // bindUI, then shows the over-limit dialog and dismisses the copy dialog.
            if ("COPY_FILE_OVER_TODAY_LIMIT".equals(intent.getAction())) {
                boolean isVip = RightsProvideCenter.getInstance().accountIsVip();
                showUserCopLimitTip(isVip);
                dismissDialog(mFileDialog.mCopyFileDialog);
            }
        }
    }

    @Override
    public void showUserCopLimitTip(boolean isVip) {
        CopyFileErrorTip.showCopyFileFailOverLimitDialog(mContext, isVip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 101 with RESULT_CANCELED and shareMemberStatus true, while the
        // sent tab is shown, scrolls the list to the top and refreshes it after a 550 ms delay.
        // Request 1001 with RESULT_OK calls the presenter's modifyClick(false). The base class
        // still receives every result afterwards.
        if (requestCode == 101
                && resultCode == 0 && data != null
                 && currentTab == TabName.SENT_SHARE && data.getBooleanExtra("shareMemberStatus", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.setSelectionFromTop(0, 0);
                    mPullRefreshListView.setIsLoadable(true);
                    onRefresh();
                }
            }, 550);
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getPresent().modifyClick(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
