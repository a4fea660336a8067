/*
 * Drives the screen where the recipient of a shared outer link browses its contents, pages through
 * its folders from the server, and opens, previews, downloads, reports, saves or moves the files.
 * Navigation state lives in mCurStep, mParentPath and category. openBean goes down one level by
 * appending the folder ID to mParentPath and calling setContainer, which increments the step and
 * calls requestData. backForward trims the last path segment and restores the cached parent page.
 * Every page list keeps an empty placeholder at index 0 that selection and counting skip. Server
 * callbacks post UI work to the handler and check getV() for null, because the view may already be
 * detached.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoRes;
import com.d.lib.aster.utils.StringUtil;
import com.huawei.mcs.cloud.share.data.CreatorInfo;
import com.huawei.mcs.cloud.share.data.getOutLinkGeneral.GetOutLinkGeneralRes;
import com.huawei.mcs.cloud.share.request.CreateOuterLinkBatchOprTask;
import com.huawei.mcs.cloud.share.request.GetOutLinkGeneral;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分享链接被分享者获取到的文件内容,可以查看,收藏(转存),下载的文件页面
 */
public class OutLinkInfoPresenter extends AbsFileManagerBasePresenter<OutLinkInfoActivity> {


    /**
     * Link identifier read from the launching intent. It is sent with every server request and
     * handed on to the preview, media and image-browser screens.
     */
    private String mLinkId;
    /**
     * Created in init together with the builder below. saveToCloud uses both to run the bottom
     * bar's save-to-cloud action.
     */
    private BottomBarHelper bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private final String TAG = OutLinkInfoPresenter.class.getSimpleName();
    /**
     * Destination catalog chosen in startMoveFile and read later by createBatchOprTask.
     */
    private String moveDestCatalogPath;
    /**
     * Snapshot of the files that were selected when startMoveFile ran. createBatchOprTask sends
     * this list, not the live selection.
     */
    private List<CloudFileInfoModel> selected;
    private final int RESULT_OK = 0;
    private ShareLinkDataMannager mShareLinkDataMannager;
    /**
     * Set to true only on the first root response, when the server's isCreator value is "1" or
     * "2". It is forwarded to the preview screens as IS_CREATER.
     */
    public boolean isCreater;
    /**
     * Catalog ID of the most recent list request. reportDownloadLink also sends it with the
     * download report.
     */
    private String pCaID;
    private String nikeName = "";//分享者姓名
    private String mLinkPassWord;
    /**
     * Set from the first root item's idPath with its last segment cut off. It then grows by "/"
     * plus the folder ID for each folder opened and shrinks by one segment on each back step.
     */
    private String mParentPath;//上一级的绝对路径
    /**
     * Used as both the file ID and the id path of the root model. Comparing against it limits the
     * nickname fetch, the mParentPath derivation and the first-load auto-select to the root level.
     */
    private static final String CAL_ROOT_PATH = "root";//根路径的名称(默认)
    /**
     * Starts as the intent value and is overwritten from expireTime on every successful list
     * response.
     */
    private String period;//显示链接分享的时间
    private String titleName;//root路径下的标题
    private boolean isFromShareManager;
    /**
     * Cleared after the first root response, so auto-select and edit mode are switched on only
     * once.
     */
    private boolean isFristIntoRootPath = true;
    /**
     * Page size for both list and nickname requests. Page n asks for items (n-1)*200+1 through
     * n*200, so page 2 covers 201 to 400.
     */
    private int pageCount = 200;
    /**
     * Handle of the latest list request, kept so that canGetOutLinkInfoOutput can cancel it.
     */
    private ICommonCall<GetOutLinkInfoOutput> getOutLinkInfoOutput;

    private String account;
    /**
     * Starts as the intent's catalog value. It follows mParentPath as the user goes deeper and
     * returns to the intent value at the root. requestData uses it as the catalog only when
     * is_share_jump is set.
     */
    private String category;
    private String name;//即上方栏的title
    private boolean is_share_jump;
    private boolean is_public_link;
    @Override
    protected synchronized boolean backForward() {
        getV().hideFileNotFount();
        if (mCurStep == 0) {
            return false;
        }

        // Drops the last "/segment" from mParentPath, so "a/b/c" becomes "a/b".
        int index = mParentPath.lastIndexOf("/");
        mParentPath = mParentPath.substring(0, index);
        // Going back from step 1 means returning to the root, so category takes the intent value
        // again. Deeper levels use the trimmed path as the catalog.
        category = mCurStep == 1 ? getV().getIntent().getStringExtra("category") : mParentPath;

        if (mCurStep == 1) {
            getV().showRootPathUi();
        }
        mCurStep--;
        // The parent folder and its page list come back from mFileCache instead of being fetched
        // again.
        mCloudFileInfoModel = mFileCache.restoreParentFile();
        mCloudFilePageModel = mFileCache.restorePageModel();

        getV().checkDirLevel();
        resetOrder();

        getV().setTitleName(mCloudFileInfoModel.getName());
        getV().setRefreshListViewRefreshable(true);
        getV().setRefreshListViewLoadable(true);
        getV().showBackGround(false, false, true);

        setReceiveAdapter();
        handleBackforwordAdapter(mCloudFilePageModel.getList());
        mIsCloudRefresh = false;

        getV().showRefreshListViewLoadFinish();
        getV().hideRefreshHeaderLoadView();

        // Sends a synthetic ACTION_CANCEL to the list so any touch or pull gesture still in
        // progress does not carry over into the restored list.
        getV().getRefreshListView().dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Restores the scroll position saved for this level, then reapplies the current sort
        // order.
        getV().setParentListViewPosition(mCurStep, mFileCache.restoreScrollPosition());
        orderCloudFiles(false);


        return true;
    }


    /**
     * Cancels the pending list request if there is one and it is not already cancelled. It does
     * nothing when no request has been made.
     */
    public void canGetOutLinkInfoOutput() {
        if(getOutLinkInfoOutput != null && !getOutLinkInfoOutput.isCanceled()) {
            getOutLinkInfoOutput.cancel();
        }
    }


    @Override
    public void cancelAllSelected() {
        if (getV() == null) {
            return;
        }
        OutLinkInfoActivity activity = getV();
        // Clearing this flag stops requestData from reselecting every item when a later page
        // loads.
        activity.mIsClickSelectAll = false;
        for (CloudFileInfoModel fileInfoModel : FileManager.getSelected(mCloudFilePageModel)) {
            fileInfoModel.setSelected(false);
        }

        if (mCloudFileInfoModel != null) {
            getV().setSelectTitle("选择文件");
        }
        getV().notifyDataSetChanged();

    }

    @Override
    public void clearSelected() {
        super.clearSelected();
        if (getV() != null) {
            getV().setSelectTitle(mCloudFileInfoModel.getName());
        }
    }

    @Override
    public void clickDownload() {
        RecordPackageUtils.getInstance(). get("Android.Share.SecondMenu.Download").
                finishSimple(CCloudApplication.getContext(), true);

        // Folders cannot be downloaded, so a toast is shown and nothing is reported or started.
        if (isChoiceFolder(FileManager.getSelected(mCloudFilePageModel))) {
            ToastUtil.showDefaultToast(getV(), getV().getResources().getString(R.string.download_ischoicefolder_tip));
            return;
        }

        List<CloudFileInfoModel> selected = FileManager.getSelected(getCloudFilePageModel());
        // The download is reported to the server before the base class starts it.
        reportDownloadLink(selected);
        super.clickDownload();

        // For selected files with ifCdn 1 and content type 2 or 3 (the types openBean sends to the
        // media player), a download task record is also saved to the database and the bottom
        // operations are refreshed.
        if(selected != null && selected.size() > 0) {
            for(CloudFileInfoModel cloudFileInfoModel : selected) {
                if(cloudFileInfoModel != null && cloudFileInfoModel.getIfCdn() == 1){
                    if(cloudFileInfoModel.getContentType() == 3 || cloudFileInfoModel.getContentType() == 2) {
                        LogUtil.i("clickDownload", "cloudFileInfoModel.getIfCdn() = " + cloudFileInfoModel.getIfCdn());
                        UrlTaskManager.getInstance(getV()).saveHdownloadTaskToDB(cloudFileInfoModel);
                        modifyClick(true);
                    }

                }
            }
        }

    }


    @Override
    public void clickReport() {
        if (!UserData.getInstance(getActivity().getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(getCloudFilePageModel());
        if (selected != null && selected.size() != 0) {
            CloudFileInfoModel fileInfoModel = selected.get(0);
            fileInfoModel.setFullParentCatalogPath(mCloudFileInfoModel.getIdPath());
            mFileSecondBarPresenter.reportFile(fileInfoModel, fileInfoModel.getSharer());
        }
        RecordPackageUtils.getInstance(). get("Android.Share.SecondMenu.Report").
                finishSimple(CCloudApplication.getContext(), true);

    }

    @Override
    public void clickShareCopy() {
        List<CloudFileInfoModel> list = FileManager.getSelected(getCloudFilePageModel());
        saveToCloud(list);
        RecordPackageUtils.getInstance(). get("Android.Share.SecondMenu.Preserve").
                finishSimple(CCloudApplication.getContext(), true);

    }

    @Override
    public void detachV() {
        super.detachV();
        MessageCenter.getInstance().removeHandler(getHandler());
    }

    /**
     * Returns true as soon as any entry is a folder. An empty list returns false.
     */
    private boolean isChoiceFolder(List<CloudFileInfoModel> fileListSelected) {
        for (CloudFileInfoModel infoModel : fileListSelected) {
            if (infoModel.isFolder())
                return true;
        }
        return false;
    }

    @Override
    protected void fetchData(String catalogId) {
        requestData(true);
    }


    @Override
    public int getSelectedCount() {
        int size = FileManager.getSelected(mCloudFilePageModel).size();
        if (size == mCloudFilePageModel.getList().size()) {
            size -= 1;
        }
        return size;
    }

    @Override
    protected void handleCopyErrorOverLimit(boolean showFamilyBox) {
        if (getV() != null && getV().mIsOnResume)
            CopyFileErrorTip.showCopyFileFailOverLimitDialog(getV(), showFamilyBox);
    }


    @Override
    protected void handleOnRefresh(String catalogId) { // 下拉刷新 重新从第一页请求
        requestData(true);
    }

    @Override
    protected void handleStateMessage(Message state) { // 状态切换后处理
        super.handleStateMessage(state);
        if (state.what == 318767189) {
            if (getV() != null && getV().mViewState == 2) {
                modifyClick(true);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        initIntent();
        // A toast warns when the link names a user other than the phone number currently logged
        // in. It appears only when the intent carries a user.
        if (!TextUtils.isEmpty(account) && !TextUtils.equals(account, ConfigUtil.getPhoneNumber(getV()))) {
            ToastUtil.showDefaultToast(getV(), getV().getResources().getString(R.string.differ_account_tip));
        }
        mShareLinkDataMannager = new ShareLinkDataMannager(getV());
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(getV(), getHandler());
        mCloudFileInfoModel.setFileID(CAL_ROOT_PATH);//默认是这个
        mCloudFileInfoModel.setIdPath(CAL_ROOT_PATH);
        if(TextUtils.isEmpty(titleName)) {
            mCloudFileInfoModel.setName(getV().getString(R.string.file_share_title));
        } else {
            mCloudFileInfoModel.setName(titleName);
        }
        mCatalogID = CAL_ROOT_PATH;
        MessageCenter.getInstance().addHandler(getHandler());
    }

    /**
     * Copies the launch extras into fields. Missing string extras become null and missing booleans
     * become false.
     */
    private void initIntent() {
        Intent intent = getV().getIntent();
        mLinkId = intent.getStringExtra("link_id");
        period = intent.getStringExtra("link_period");
        titleName = intent.getStringExtra("link_name");
        isFromShareManager = intent.getBooleanExtra("from_shaer_manager", false);
        mLinkPassWord = intent.getStringExtra("pass_word");

        account = intent.getStringExtra("user_id");
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("category_name");
        is_share_jump = intent.getBooleanExtra("IS_SHARE_JUMP", false);
        is_public_link = intent.getBooleanExtra("is_public_link_jump", false);
    }

    @Override
    public boolean isSelectAll() {
        List<CloudFileInfoModel> list = mCloudFilePageModel.getList();//默认第一个是空数据;

        int checkSize = 1;

        int fileSize = list.size();
        for (int i = checkSize; i < fileSize; i++) {
            CloudFileInfoModel fileInfoModel = list.get(i);
            if (fileInfoModel.isEditable() && !fileInfoModel.isCreateNewFolderItem() && fileInfoModel.getFixedDir() != 1 && !list.get(i).isSelected()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void loadData() {
        mCurStep = -1;
        setContainer(); //初始化参数
    }

    @Override
    public void openBean(CloudFileInfoModel cloudFileInfoModel) {
        if (mIsOpeningBean) {
            return; //避免重复打开
        }

        if(TextUtils.isEmpty(cloudFileInfoModel.getFileID())) {
            return;
        }

        mIsOpeningBean = true;
        MessageCenter.getInstance().sendEmptyMessageDelayed(318767172, 500);


        if (FileManager.isOnRecShare(cloudFileInfoModel)) {
            FileRecord.recordCloudFile(getV(), "Android.UserShare.BrowseContent", cloudFileInfoModel);
        }

        // A safe-box folder opens its own screen and leaves navigation state unchanged.
        if (cloudFileInfoModel.isFolder()) {
            if (cloudFileInfoModel.isSafeBox()) {
                StartSafeBoxHelper.startSafeBox(getV());
                return;
            }
            // goForward runs while mCloudFileInfoModel still holds the parent. The model is
            // replaced only afterwards by the opened folder and a fresh, empty page model.
            getV().hideRootPathUi();
            goForward();
            if (cloudFileInfoModel.isRecShare()) {
                if (cloudFileInfoModel.isFromTimeline()) {
                    cloudFileInfoModel.setIdPath(cloudFileInfoModel.getIdPath() + "/" + cloudFileInfoModel.getFileID());
                } else {
                    setIdPath(cloudFileInfoModel);
                }
            }
            mCloudFileInfoModel = cloudFileInfoModel;
            mCloudFilePageModel = new FileManagerPageModel<>();
            getV().setAdapterData(new ArrayList<CloudFileInfoModel>());
            // Extends the absolute path, for example from "x/root" to "x/root/F1" when folder F1
            // is opened. category follows it, and setContainer then increments the step and
            // fetches the folder.
            mParentPath = mParentPath + "/" + mCloudFileInfoModel.getFileID();
            LogUtil.i("onSuccess", "openBean =" + mParentPath);
            category = mParentPath;
            setContainer();
        } else {
            // Content type 1 opens the thumbnail viewer and types 2 and 3 open the media player.
            // Any other type goes to the preview or the image browser.
            if (cloudFileInfoModel.getContentType() == 1) {
                openCloudBigThumbnail(cloudFileInfoModel,
                        9);
            } else if (cloudFileInfoModel.getContentType() == 3
                    || cloudFileInfoModel.getContentType() == 2) {
                openCloudMedia(cloudFileInfoModel, new OpenCloudFileOperator(getV(), mFileManagerLogic, getHandler(), mCloudFileInfoModel)
                        , new ArrayList<>(mCloudFilePageModel.getList())
                        , FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID)
                        , 9);
            } else {
                // Preview is used only when the screen was not opened from the share manager and
                // checkPreviewEml accepts the file. In both branches a received-share file that
                // FileManager.isSafe rejects gets a warning dialog and is not opened.
                if (!isFromShareManager && CloudFileOpenUtils.checkPreviewEml(
                        getV().getApplicationContext(), cloudFileInfoModel)) {
                    if (cloudFileInfoModel.isRecShare() && !FileManager.isSafe(cloudFileInfoModel)) {
                        FileDialog.Util.showSureConfirmDialog(getV(),
                                getV().getString(R.string.unsafe_preview_warning), null, null);
                        return;
                    }
                    setIdPath(cloudFileInfoModel);

                    CloudFileOpenUtils.gotoCloudPreview(getV(),
                            cloudFileInfoModel, mLoginLogic);
                } else {
                    if (cloudFileInfoModel.isRecShare() && !FileManager.isSafe(cloudFileInfoModel)) {
                        FileDialog.Util.showSureConfirmDialog(getV(),
                                getV().getString(R.string.unsafe_preview_warning), null, null);
                        return;
                    }
                    setIdPath(cloudFileInfoModel);
                    // The image browser reads these values from PassValueUtil under these keys
                    // rather than from intent extras.
                    PassValueUtil.putValue("image_bean", cloudFileInfoModel);
                    PassValueUtil.putValue("entry_from", 9);
                    PassValueUtil.putValue("IS_CREATER", isCreater);
                    PassValueUtil.putValue("link_id", mLinkId);
                    PassValueUtil.putValue("PARENT_PATH",  getParentPath());
                    PassValueUtil.putValue("PARENT_ALL_PATH", getParentAllPath());
                    FileOperate.startImageBrowserActivity(getV(),
                            cloudFileInfoModel.getName(), 9);
                }
            }
        }

        // Recorded only for files. Folder opens, the safe-box case and the refused unsafe files
        // return or skip before this point.
        if(!cloudFileInfoModel.isFolder()) {
            RecordPackageUtils.getInstance().get("Android.Share.SecondMenu.Onlinepreview").
                    finishSimple(CCloudApplication.getContext(), true);
        }


        // Clears the highlight and marks the item read after any successful open, whether file or
        // folder.
        getV().getListAdapter().clearHighlight(cloudFileInfoModel.getFileID());
        setReadFlag(cloudFileInfoModel);
    }


    /**
     * 打开缩略图
     */
    @Override
    protected void openCloudBigThumbnail(CloudFileInfoModel bean,
                                         int entry_from) {

        // Works on a copy of the page list and keeps only non-folder entries of content type 1, so
        // the viewer pages only through those images. The entry source is passed as 9, the value
        // openBean uses.
        ArrayList<CloudFileInfoModel> temp = new ArrayList<>(
                mCloudFilePageModel.getList());
        Iterator<CloudFileInfoModel> it = temp.iterator();
        while (it.hasNext()) {
            CloudFileInfoModel temp_bean = it.next();
            if (temp_bean.getContentType() == 1 && !temp_bean.isFolder()) {
                continue;
            }
            it.remove();
        }

        // Link context the viewer needs to fetch content from the shared link.
        Map<String, Object> extra = new HashMap<>();
        extra.put("link_id", mLinkId);
        extra.put("PARENT_PATH", getParentPath());
        extra.put("PARENT_ALL_PATH", getParentAllPath());
        extra.put("IS_CREATER", isCreater);
        CloudFileOpenUtils.openCloudBigThumbnail(getV(), bean, temp,
                9, extra);
    }


    /**
     * 打开分享空间视频
     */
    @Override
    protected void openCloudMedia(CloudFileInfoModel cloudFileInfoModel,
                                  OpenCloudFileOperator openCloudFileOperator, List<CloudFileInfoModel> dataList,
                                  String parentCatalogPath, int from) {
        // Bundle carrying the link context to the media screen. The file's full parent catalog
        // path is set to the current folder's ID first.
        Bundle bundle = new Bundle();
        bundle.putString("link_id", mLinkId);
        bundle.putString("PARENT_ALL_PATH", getParentAllPath());
        bundle.putBoolean("IS_CREATER", isCreater);
        bundle.putBoolean("is_public_link_jump", is_public_link);
        bundle.putString("user_id", account);
        cloudFileInfoModel.setFullParentCatalogPath(getParentPath());
        openCloudFileOperator.openCloudMedia(cloudFileInfoModel,
                getOrderType(), false, parentCatalogPath, dataList, from, bundle);
    }

    //根路径对应固定的父目录ID
    private String getParentPath() {
        // At the root this returns a fixed parent ID in place of "root". Below the root it returns
        // the current folder's file ID.
        String idPath = mCloudFileInfoModel.getFileID();
        if (TextUtils.equals(idPath, CAL_ROOT_PATH)) {
            idPath = "00019700101000000001";
        }

        return idPath;
    }



    //获取主目录的绝对路径
    private String getParentAllPath() {
        // Holds a useful value only after the first root response has set mParentPath.
        return mParentPath;
    }


    public void saveToCloud(List<CloudFileInfoModel> fileInfoModels) {
        // Checks the save benefit against the number of files and returns silently when it is not
        // available. Otherwise the bottom bar runs the copy-to-cloud action with that file count.
        if (!new VipOperation("RHR004").queryAvailableBenefit(getActivity(), fileInfoModels.size())) {
            return;
        }
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withOptFileCount(fileInfoModels.size())
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, bottomBarParameter);
    }


    /**
     * Callback whose methods do nothing, so anonymous subclasses override only what they need and
     * can still call super.
     */
    public class NetCallBack implements BaseFileOperation.BaseFileCallBack {

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onError(Object error) {
        }

        @Override
        public void onWeakNetError(Object error) {
        }
    }

    /**
     * 获取创建者的昵称
     */
    private void getCreatorNickname(String catalogId) {

        // Requests the link summary with the same page range as the list request, and is called
        // only for the root catalog. When the result is not a GetOutLinkGeneral it reports
        // onError(null). A non-zero result code reports onError with that code. A missing output
        // or summary returns quietly.
        mShareLinkDataMannager.requestGetOutLinkGeneral(mCurPhoneNumber, mLinkId, mLinkPassWord, catalogId,
                0, 0, 1, (mCloudFilePageModel.getPageNo() - 1)*pageCount + 1, mCloudFilePageModel.getPageNo()*pageCount, new NetCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);

                        int resultCode = -1;
                        if (result instanceof GetOutLinkGeneral) {//获取数据
                            GetOutLinkGeneral req = (GetOutLinkGeneral) result;
                            if(req.output == null || req.output.getOutLinkGeneralRes == null) {
                                return;
                            }
                            LogUtil.i("onSuccess", "getCreatorNickname onSuccess");

                            resultCode = req.output.resultCode;
                            if (resultCode == 0) {
                                GetOutLinkGeneralRes getOutLinkGeneralRes = req.output.getOutLinkGeneralRes;
                                if (getOutLinkGeneralRes != null && getOutLinkGeneralRes.creatorInfo != null) {
                                    final CreatorInfo creatorInfo = getOutLinkGeneralRes.creatorInfo;
                                    // Only a non-empty nickname updates the header. The update is
                                    // posted to the handler and skipped if the view has gone.
                                    if(creatorInfo != null && !TextUtils.isEmpty(creatorInfo.creatorNickname)) {
                                        nikeName = creatorInfo.creatorNickname;
                                        LogUtil.i("onSuccess", "nikeName =" + nikeName);
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(getV() != null){
                                                    getV().setHeadViewName(nikeName + "的分享");
                                                    getV().setHeadViewAvatar(creatorInfo.creatorPortraitUrl);
                                                }

                                            }
                                        });

                                    }

                                }

                            } else {
                                onError(resultCode);
                            }
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Object error) {
                        super.onError(error);
                    }

                    @Override
                    public void onWeakNetError(Object error) {
                        // Weak-network errors are forwarded to onError after the base call.
                        super.onWeakNetError(error);
                        onError(error);
                    }
                });
    }

    private void reportDownloadLink(final List<CloudFileInfoModel> selected) {
        ShareLinkNetManager shareLinkNetManager = new ShareLinkNetManager(getV());
        final String phoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();

        // Only logs on failure. On success it broadcasts a MessageCenter message, without touching
        // the view.
        shareLinkNetManager.reportDownloadLink(phoneNumber, mLinkId, selected, pCaID, new McloudCallback<DlFromOutLinkOutput>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                String result = "unknow";
                if (mcloudError != null) {
                    result = mcloudError.toString();
                }
                LogUtil.i("McloudCallback", "reportDownloadLink onError result =" + result);
            }

            @Override
            public void success(DlFromOutLinkOutput response) {
                MessageCenter.getInstance().sendEmptyMessage(318767207);
                LogUtil.i("McloudCallback", "reportDownloadLink onSuccess result =");
            }
        });
    }

    private void requestData(boolean isRefresh) {

        if (isRefresh) {
            // The loading view appears only for refreshes that did not start from a pull gesture,
            // so there are never two loading indicators at once.
            if (!((PullRefreshListView) getV().getRefreshListView()).isRefreshing()) {
                getV().showLoadingView();
            }
        }
        // A refresh always starts again from page 1 and re-enables loading more.
        if (isRefresh) {
            mCloudFilePageModel.setPageNo(1);
            getV().setRefreshListViewLoadable(true);
        }
        // A share jump with a category uses that category as the catalog. Otherwise the current
        // folder's idPath is used.
        if (is_share_jump && !TextUtils.isEmpty(category)) {
            pCaID = category;
        } else {
            pCaID = mCloudFileInfoModel.getIdPath();
        }

        mIsCloudRefresh = true;

        LogUtil.i("requestData", "pCaID=" + pCaID + "mCurPhoneNumber =" + mCurPhoneNumber + " mLinkId =" + mLinkId + " mLinkPassWord =" + mLinkPassWord + " mCloudFileInfoModel.getIdPath()=" + mCloudFileInfoModel.getIdPath());
        // The handle is stored so canGetOutLinkInfoOutput can cancel it. The range follows
        // pageCount, so page 1 asks for items 1 to 200.
        getOutLinkInfoOutput = mShareLinkDataMannager.requestShareLinkInfo(mCurPhoneNumber, mLinkId, mLinkPassWord, pCaID, 0, 0, 1, (mCloudFilePageModel.getPageNo() - 1) * pageCount + 1, mCloudFilePageModel.getPageNo() * pageCount, new McloudCallback<GetOutLinkInfoOutput>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mIsCloudRefresh = false;
                if (getV() != null) {
                    getV().setRefreshListViewLoadable(true);
                }


                final String result = mcloudError == null ? "" : mcloudError.errorCode;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getV() == null) return;

                        // A refresh with no network shows the error view. With a network, error
                        // code "9188" goes to the password handling. A failed load-more shows a
                        // toast. A failed refresh shows the not-found view when a code is present,
                        // or the refresh-fail state when there is none.
                        if (isRefresh && !NetworkUtil.checkNetworkV2(getV())) {//判断网络是否存在
                            getV().showErrorView();
                        } else {
                            getV().showContentView();
                            if (TextUtils.equals(result, "9188")) {
                                getV().handlePassWorkError(mLinkId);
                            } else {
                                getV().setRefreshListViewFinish();
                                if (!isRefresh) {
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), "加载更多失败");
                                } else {
                                    if (!TextUtils.isEmpty(result)) {
                                        getV().showFileNotFount(result);
                                    } else {
                                        getV().setRefreshListViewVisibility(0);
                                        getV().setRefreshListViewRefreshFail();
                                    }
                                }

                            }
                        }
                    }
                });
            }

            @Override
            public void success(final GetOutLinkInfoOutput response) {
                // Returns without clearing mIsCloudRefresh when the view is gone, and also returns
                // when the response is null.
                if (getV() == null) { //队已销毁的View 不做操作
                    return;
                }

                mIsCloudRefresh = false;

                if (response == null) {
                    return;
                }
                final GetOutLinkInfoRes getOutLinkInfoRes;
                if (null != response && null != response.getOutLinkInfoRes) {

                    final List<CloudFileInfoModel> cloudFileInfoModels = ResponseConvertUtil.convertOutLinkList(response.getOutLinkInfoRes);
                    getOutLinkInfoRes = response.getOutLinkInfoRes;
                    if (null != getOutLinkInfoRes) {
                        // An empty expireTime means the link never expires. If the converted time
                        // equals the expired text, the link is marked expired. Otherwise "剩余" is
                        // put in front of the converted time.
                        if(TextUtils.isEmpty(getOutLinkInfoRes.expireTime)) {
                            period = "永久有效";
                        }else if(getV() != null && !getV().getResources().getString(R.string.share_expired_tip).equals(DataUtil.conversionTime(getOutLinkInfoRes.expireTime))) {
                            period = "剩余" + DataUtil.conversionTime(getOutLinkInfoRes.expireTime);
                        }else{
                            period = "已过期";
                        }

                    }

                    // At the root, mParentPath comes from the first item's idPath without its last
                    // segment, so "A/B/f1" gives "A/B". This happens only when the page holds at
                    // least one item.
                    if (TextUtils.equals(mCloudFileInfoModel.getFileID(), CAL_ROOT_PATH) && cloudFileInfoModels.size() > 0) {
                        CloudFileInfoModel fileInfoModel = cloudFileInfoModels.get(0);
                        String idPath = fileInfoModel.getIdPath();
                        int index = idPath.lastIndexOf("/");
                        mParentPath = idPath.substring(0, index);
                        LogUtil.i("onSuccess", "mParentPath =" + mParentPath);
                    }

                    // The placeholder is inserted before the list is handed to the UI, so index 0
                    // is never a real file.
                    CloudFileInfoModel fileInfoModel = new CloudFileInfoModel();//列表首项为空的占位数据
                    fileInfoModel.setFileID("");   // the list adapter reads every entry's file ID
                    cloudFileInfoModels.add(0, fileInfoModel);
                    // The creator's nickname and avatar are requested only for the root catalog.
                    if (CAL_ROOT_PATH.equals(pCaID)) {
                        getCreatorNickname(pCaID);
                    }

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            // Load-more appends to the existing list, which already has a
                            // placeholder, so this page's placeholder is removed first. When
                            // select-all is active, the new items are selected as well.
                            if (!isRefresh) {
                                List<CloudFileInfoModel> tempList = mCloudFilePageModel.getList();
                                if (cloudFileInfoModels != null && TextUtils.isEmpty(cloudFileInfoModels.get(0).getFileID())) {
                                    cloudFileInfoModels.remove(0);
                                }
                                tempList.addAll(cloudFileInfoModels);

                                if (getV() != null && getV().mIsClickSelectAll) {
                                    selectAll();
                                }
                            } else {
                                mCloudFilePageModel.setList(cloudFileInfoModels);
                            }

                            //第一次进入根目录
                            if (TextUtils.equals(CAL_ROOT_PATH, mCloudFileInfoModel.getFileID()) && isFristIntoRootPath){
                                String isCreator = getOutLinkInfoRes.isCreator;
                                if (TextUtils.equals(isCreator,"1")||TextUtils.equals(isCreator,"2")){
                                    isCreater = true;
                                }

                                if (getV() != null) {
                                    LogUtil.i("McloudCallback", "getV() != null");
                                    getV().mIsClickSelectAll = true;
                                    getV().mViewState = 2;
                                    getV().setShowState();
                                    getV().setRefreshListViewEditMode();
                                }

                                selectAll();
                                isFristIntoRootPath = false;
                            }

                            if(getV() != null) {
                                // A refresh rebinds the adapter, while load-more only notifies the
                                // existing one of the change.
                                if(isRefresh) {
                                    getV().setContainerAdapter();
                                }else {
                                    getV().notifyDataSetChanged();
                                }
                                if(isRefresh) {
                                    // After a refresh, a size of 1 or less means only the
                                    // placeholder came back, so the empty view is shown.
                                    if (cloudFileInfoModels.size() <= 1) {
                                        getV().showEmptyView(true, R.drawable.empty_content_img, getV().getResources().getString(R.string.activity_filemanager_hint_no_file_simple));
                                    } else {
                                        getV().showContentView();
                                    }
                                }

                                getV().setRefreshListViewRefreshSuccess();
                                // For load-more the placeholder has already been removed, so a
                                // size of 1 or less means the page brought at most one item.
                                // Loading more is then turned off.
                                if (!isRefresh && cloudFileInfoModels.size() <= 1) {
                                    getV().setRefreshListViewLoadable(false);
                                } else {
                                    getV().setRefreshListViewLoadable(true);
                                }

                                // Header shows the link's creation date and the period worked out
                                // above.
                                getV().setHeadViewTime(DateUtil.parseFotmatDateYMD(getOutLinkInfoRes.ctTime), period);

                            }

                        }
                    });

                }
            }
        });

    }

    @Override
    public void selectAll() {
        // Selects when mIsClickSelectAll is set and clears when it is not. Without a view,
        // isClearing stays false, so items are selected.
        boolean isClearing = false;
        if (getV() != null) {
            isClearing = !getV().mIsClickSelectAll;
        }

        List<CloudFileInfoModel> list = mCloudFilePageModel.getList();

        int checkSize = 1;

        int fileSize = list.size();
        // Skips the placeholder at index 0 as well as new-folder items and fixed directories.
        for (int i = checkSize; i < fileSize; i++) {
            CloudFileInfoModel fileInfoModel = list.get(i);
            if(fileInfoModel.isCreateNewFolderItem() || fileInfoModel.getFixedDir() == 1) {
                continue;
            }
            list.get(i).setSelected(!isClearing);
        }
        if(getV() != null)
            getV().notifyAdapter();

        // The bottom operations are refreshed only after clearing.
        if (isClearing) {
            modifyClick(true);
        }
    }


    @Override
    protected void setContainer() {
        if (getV() == null) {
            return;
        }
        getV().setRefreshListViewFinish();
        mCurStep++;
        getV().checkDirLevel();
        // This catalog ID is passed to fetchData, which ignores it.
        String catalogID = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        setOrder();
        mCloudFilePageModel.setParentCatalog(mCloudFileInfoModel);
        setReceiveAdapter();
        getV().setRefreshListViewRefreshable(true);
        getV().setRefreshListViewLoadable(true);
        fetchData(catalogID);
        getV().setTitleName(mCloudFileInfoModel.getName());
    }

    @Override
    protected void scrollMore() {
        LogUtil.d("OutlinkINfoPresenter", "scrollMore");
        // Advances to the next page, and requestData(false) appends its items.
        mCloudFilePageModel.setPageNo(mCloudFilePageModel.getPageNo() + 1);
        requestData(false);
    }

    public void startMoveFile(String catalogId){
        // Stores the destination and a snapshot of the selection for createBatchOprTask. No task
        // is created when nothing is selected.
        moveDestCatalogPath = catalogId;

        List<CloudFileInfoModel> fileInfoModelList = FileManager.getSelected(mCloudFilePageModel);
        selected = fileInfoModelList;
        if(selected != null  && selected.size() > 0) {
            createBatchOprTask();
        }
    }

    private void createBatchOprTask() {
        // Sends the batch task for the selected files from the current absolute path to the
        // destination. A failure broadcasts the same message on empty task ID, error or weak
        // network.
        mShareLinkDataMannager.createOuterLinkBatchOprTask(mCurPhoneNumber, mLinkId,
                selected, moveDestCatalogPath, getParentAllPath(), new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null && result instanceof CreateOuterLinkBatchOprTask) {
                            CreateOuterLinkBatchOprTask createBatchOprLinkTask = (CreateOuterLinkBatchOprTask) result;
                            String taskID = createBatchOprLinkTask.output.createOuterLinkBatchOprTaskRes.taskID;
                            if (StringUtil.isEmpty(taskID)) {
                                MessageCenter.getInstance().sendMessage(318767200, Integer.valueOf(318767222));
                                return;
                            }

                            // The task ID is saved in preferences and its type is registered
                            // before the start message goes out. Polling then begins.
                            Preferences.getInstance(getActivity()).putTaskID(taskID);

                            Message message = new Message();
                            message.what = 318767199;
                            message.obj = taskID;
                            message.arg1 = 318767222;
                            BatchOprTaskData.getInstance(getActivity()).setType(taskID, 318767222);
                            MessageCenter.getInstance().sendMessage(message);
                            //启动完成后开始轮询任务状态
                            queryBatchOprTaskDetail(taskID);
                        }
                    }

                    @Override
                    public void onError(Object error) {
                        MessageCenter.getInstance().sendMessage(318767200, Integer.valueOf(318767222));
                    }

                    @Override
                    public void onWeakNetError(Object error) {
                        MessageCenter.getInstance().sendMessage(318767200, Integer.valueOf(318767222));
                    }
                });
    }

    /**
     * Each poll runs on a new thread after a one-second sleep. An unexpected result or any error
     * ends polling with a failure message that carries "0".
     */
    final void queryBatchOprTaskDetail(final String taskID) {
        ThreadRunner.runInNewThread(() -> {
            // 延时一段时间执行
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mShareLinkDataMannager.queryBatchOprTaskDetail(mCurPhoneNumber, taskID, new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null || !(result instanceof QueryBatchOprTaskDetail)) {
                        Object[] obj = new Object[]{taskID, "0"};
                        MessageCenter.getInstance().sendMessage(318767204, obj);
                        return;
                    }
                    QueryBatchOprTaskDetail task = (QueryBatchOprTaskDetail) result;
                    QueryBatchOprTaskDetailRes res = task.output.queryBatchOprTaskDetailRes;
                    //任务已结束且结果码为空或为3时按失败处理
                    if (res.batchOprTask.getTaskStatus() == 2 && (res.batchOprTask.getTaskResultCode() == null || res.batchOprTask.getTaskResultCode() == 3)) {
                        Object[] obj = new Object[]{taskID, res.batchOprTask.getResultCode()};
                        MessageCenter.getInstance().sendMessage(318767204, obj);
                        return;
                    }
                    // Any other result is broadcast as progress. While the status is not 2, the
                    // method calls itself again, so a new thread polls about once a second until
                    // the task finishes.
                    MessageCenter.getInstance().sendMessage(318767203, task);
                    if (res.batchOprTask.getTaskStatus() != 2) { //任务未结束，循环执行
                        queryBatchOprTaskDetail(taskID);
                    }
                }

                @Override
                public void onError(Object error) {
                    Object[] obj = new Object[]{taskID, "0"};
                    MessageCenter.getInstance().sendMessage(318767204, obj);
                }

                @Override
                public void onWeakNetError(Object error) {
                    Object[] obj = new Object[]{taskID, "0"};
                    MessageCenter.getInstance().sendMessage(318767204, obj);
                }
            });
        });
    }
}
