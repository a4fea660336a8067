/*
 * Presenter behind the date-and-category file screens: it loads one day's cloud file changes page
 * by page, falls back to a locally synced list when the network fails, opens tapped files by
 * content type, and turns handler state messages into download-state updates, list refreshes and
 * batch, share-group or safebox progress UI. init must run first, because it fetches the logic
 * interfaces, creates the bottom-bar helper that the click and move methods delegate to, reads the
 * user's number and builds the request helper from the attached activity. dataList is the one list
 * handed to the view: refreshData replaces its contents, loadMoreData appends and re-sorts it, and
 * refreshDataOnDB replaces it only while dataTypeCode still marks the data as coming from the
 * database. currentMinRecordID carries the paging position from a refresh to the load-more calls
 * that follow it.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.CategoryDateTime.CategoryDateTimeNetDataBean;
import com.chinamobile.mcloud.client.logic.CategoryDateTime.CategoryDateTimeNetRequestHelper;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateAndCategoryBasePresenter<V extends DateAndCategoryBaseAct> extends BasePresenter<V> {
    /**
     * Created in initLogics with this presenter as its owner; every click*, moveFiles, release and
     * queryIsJoinGroup call, plus the default branch of handleStateMessage, goes through it, so
     * those methods throw a NullPointerException if called before init.
     */
    protected DateAndCategoryBottomBarImpl dateAndCategoryBottomBarImpl;
    /**
     * Serves both as the page size sent with each request and as the threshold for the
     * completeness flag: a response counting 80 items or fewer is treated as complete, 81 or more
     * as not.
     */
    public static final int PAGE_MAX_SIZE = 80;
    /**
     * Markers stored in dataTypeCode; the database fallback only writes to dataList while the
     * marker is DATA_TYPE_DB, so a network success that sets DATA_TYPE_NET blocks a database
     * result that arrives later.
     */
    public static int DATA_TYPE_DB = 0x65;
    public static int DATA_TYPE_NET = 0x66;
    /**
     * The same list instance is passed to the view on every update; it is cleared and refilled
     * rather than reassigned, so the view keeps a reference to live data.
     */
    protected List<CloudFileInfoModel> dataList = new ArrayList();
    /**
     * Paging cursor: a successful refresh stores the response's minimum record ID here and each
     * load-more asks for records from this value minus one, then moves it to the new page's
     * minimum.
     */
    protected long currentMinRecordID = -10086;

    protected IFileManagerLogic mFileManagerLogic;//基类的fileManagerLogic复用逻辑

    protected ILoginLogic iLoginLogic;//基类的loginLogic复用逻辑

    protected IShareLogic mShareLogic;
    private CategoryDateTimeNetRequestHelper dateTimeNetRequestHelper;
    protected ISyncDirFileLogic mSyncDirFileLogic;
    protected String mCurPhoneNumber;

    /**
     * Defaults to the same fixed root catalog ID that createRootCloudFile uses for both file and
     * parent ID.
     */
    protected String mCatalogID = "00019700101000000001";

    public String getmCatalogID() {
        return mCatalogID;
    }


    @Override
    public void init() {
        // The base class is initialised before the logic lookups, and the request helper is built
        // last from getActivity(), which needs the view to be attached already.
        super.init();
        initLogics();
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        dateTimeNetRequestHelper = new CategoryDateTimeNetRequestHelper(getActivity());
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    /**
     * Looks up each logic implementation by its interface; the results are cast without a null
     * check, so a missing registration shows up later as a NullPointerException at first use.
     */
    private void initLogics() {
        mSyncDirFileLogic = (ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class);
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        dateAndCategoryBottomBarImpl = new DateAndCategoryBottomBarImpl(this);
    }

    /**
     * Builds a synthetic root folder model whose file and parent IDs are the fixed root ID and
     * whose local path is "/"; getCloudFileInfoModel falls back to it once the view has gone.
     */
    public CloudFileInfoModel createRootCloudFile(String name) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID("00019700101000000001");
        cloudFileInfoModel.setFileID("00019700101000000001");
        cloudFileInfoModel.setName(name);
        cloudFileInfoModel.setLocalPath("/");
        cloudFileInfoModel.setGetFileByType(true);
        return cloudFileInfoModel;
    }

    public void openItem(final Activity activity, final int position, final List<CloudFileInfoModel> fileInfoModels) {
        openItem(activity, position, fileInfoModels, 0);
    }

    /**
     * Opens the file at position in the given list: content types 1, 2 and 3 go to the picture,
     * music and video openers, and anything else is tried as an eml preview, then as an archive,
     * then in the generic browser. An empty or null list or an out-of-range position returns
     * silently, so a tap on a stale index does nothing.
     */
    public void openItem(final Activity activity, final int position, final List<CloudFileInfoModel> fileInfoModels, final int searchType) {
        if (fileInfoModels == null || fileInfoModels.size() <= 0 || (position < 0) || (position >= fileInfoModels.size()))
            return;

        CloudFileInfoModel curModel = fileInfoModels.get(position);

        if (curModel == null) {
            return;
        }
        // Marks the model as browsed from the personal cloud before any opener sees it, so the
        // flag travels with the model into the preview screens.
        curModel.setPersonalBrower(true);//个人云
        int type = curModel.getContentType();

        if (type == 1) {//1.图片
            openPicture(activity, curModel, fileInfoModels);
        } else if (type == 2) {//2.音乐
            openMusic(activity, position, fileInfoModels);
        } else if (type == 3) {//3.视频
            openVideo(activity, position, fileInfoModels, searchType);
        } else {
            if (CloudFileOpenUtils.checkPreviewEml(curModel.getName())) {//是否为Eml文件
                // A received-share eml that FileManager does not rate as safe is not previewed;
                // the warning dialog's callback is empty, so confirming only closes it.
                if (curModel.isRecShare() && !FileManager.isSafe(curModel)) {
                    if (getV() == null) {
                        return;
                    }
                    String text = getActivity().getString(R.string.unsafe_preview_warning);
                    showSureConfirmDialog(getActivity(), text, null, new ConfirmDialog.DialogSureCallback() {
                        @Override
                        public void submit() {

                        }
                    });
                } else {
                    // The id path has to be set before the preview starts, because the preview
                    // gets the model itself and reads its path from it.
                    setIdPath(curModel);
                    ILoginLogic loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
                    CloudFileOpenUtils.gotoCloudPreview(getActivity(), curModel, loginLogic);
                }
            } else if (!FileOperate.startDecompressionActivity(activity, curModel, false)) {
                openOtherCloudFile(activity, curModel);
            }
        }
    }

    /**
     * Hands the model over through PassValueUtil under the "image_bean" key rather than in the
     * intent, and puts the MIME type derived from the file name in the "other" extra; a name with
     * no known MIME type sends the literal "NotSupportFromat" so the browser can show its
     * unsupported state.
     */
    private static void openOtherCloudFile(Context context, CloudFileInfoModel bean) {
        PassValueUtil.putValue("image_bean", bean);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        String type = FileUtil.getFileMIME(bean.getName());
        if (StringUtils.isEmpty(type)) {
            type = "NotSupportFromat";
        }
        intent.putExtra("other", type);
        context.startActivity(intent);
    }

    /**
     * Music is opened with service type 0 regardless of the caller's search type, unlike
     * openVideo, which passes its search type on.
     */
    public static void openMusic(final Activity activity, final int position, final List<CloudFileInfoModel> fileInfoModels) {
        if (fileInfoModels == null || fileInfoModels.size() <= 0)
            return;

        OpenCloudFileOperator op = new OpenCloudFileOperator(activity);
        op.openCloudMedia(position, fileInfoModels, 0);
    }

    public static void openVideo(final Activity activity, final int position, final List<CloudFileInfoModel> fileInfoModels, int service_type) {
        if (fileInfoModels == null || fileInfoModels.size() <= 0)
            return;

        OpenCloudFileOperator op = new OpenCloudFileOperator(activity);
        op.openCloudMedia(position, fileInfoModels, service_type);
    }


    /**
     * Works on a copy so the caller's adapter list is left untouched. For example, a list of
     * [photo, folder with content type 1, video] is reduced to [photo], and the tapped item is
     * passed separately, not as an index into the filtered list.
     */
    public void openPicture(Activity activity, CloudFileInfoModel item, final List<CloudFileInfoModel> fileInfoModels) {
        List<CloudFileInfoModel> newData = new ArrayList<>(fileInfoModels);
        // keep only pictures that are not folders
        Iterator<CloudFileInfoModel> iterator = newData.iterator();
        while (iterator.hasNext()) {
            CloudFileInfoModel model = iterator.next();
            int type = model.getContentType();
            if (type == 1 && !model.isFolder()) {
                continue;
            } else {
                iterator.remove();
            }
        }

        CloudFileOpenUtils.openCloudBigThumbnail(activity, item, newData, null, 13);
    }

    /**
     * Shows an information dialog with a single confirm button; a null or empty title falls back
     * to the generic info title. The dialog is returned already shown, so callers may keep it to
     * dismiss later.
     */
    public ConfirmDialog showSureConfirmDialog(final Activity activity, String msg, String title, ConfirmDialog.DialogSureCallback sureCallback) {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
        if (StringUtils.isNotEmpty(title)) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle(activity.getString(R.string.dialog_title_info));
        }
        dialog.setText(msg);
        dialog.setLeftBtn(activity.getString(R.string.tip_confirm));
        dialog.setSureCallback(sureCallback);
        dialog.show();
        return dialog;
    }

    private boolean checkCurRecShare() {
        CloudFileInfoModel model = createRootCloudFile("个人云");
        return model.getFileID().contains("00019700101000000067");

    }

    /**
     * Builds a type-specific catalog ID by appending the type name to the stored user ID for codes
     * 1, 2, 3, 4, 5 and 12; any other code, including 0, gets the fixed root ID. If user_nd_id has
     * not been stored, the result depends on what ConfigUtil returns for a missing key.
     */
    public String getCatalogId(int searchType) {
        String result = "00019700101000000001";
        if (2 == searchType) {
            result = getUserId() + "音乐";
        } else if (3 == searchType) {
            result = getUserId() + "视频";
        } else if (1 == searchType) {
            result = getUserId() + "图片";
        } else if (12 == searchType) {
            result = getUserId() + "手机应用";

        } else if (5 == searchType) {
            result = getUserId() + "文档";
        } else if (4 == searchType) {
            result = getUserId() + "其他";
        }

        return result;
    }

    public String getUserId() {
        return ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "user_nd_id");
    }

    /**
     * Picks the search-box hint for a type code; codes other than 1 to 4 get the generic find-file
     * hint.
     */
    public String getSearchText(int searchType) {
        String result = "查找文件";
        if (1 == searchType) {
            result = "查找图片";
        } else if (2 == searchType) {
            result = "查找视频";
        } else if (3 == searchType) {
            result = "查找音乐";
        } else if (4 == searchType) {
            result = "查找文档";
        }
        return result;
    }

    /**
     * Fetches the next page for the day and type. On success the response is ignored unless its
     * type code, after conversion, still matches the view's current type, so a page for a filter
     * the user has already left is dropped. The error callbacks compare the unconverted typeFilter
     * with the view's code instead.
     */
    public void loadMoreData(String requestDate, final int typeFilter) {
        // The type filter is converted with turnToNewSearchTypeCode before sending. The cursor is
        // asked for one below the last minimum: after a refresh whose lowest record ID was 500,
        // this requests from 499.
        dateTimeNetRequestHelper.reqOneDayChangeList(mCurPhoneNumber, requestDate, turnToNewSearchTypeCode(typeFilter), currentMinRecordID - 1
                , PAGE_MAX_SIZE, new CategoryDateTimeNetRequestHelper.CategoryDataTimeReqHelperListener() {
                    @Override
                    public void onReqOneDayChangeListSuccess(CategoryDateTimeNetDataBean dateTimeNetDataBean) {
                        if (getV() != null && dateTimeNetDataBean.getSearchTypeCode() == turnToNewSearchTypeCode(getV().getSearchTypeCode())) {
                            if (dateTimeNetDataBean.getDataNumberCount() == 0) {
                                getV().finishLoadMore(true, false);
                            } else {
                                // New items continue the order numbers after the highest one
                                // already in dataList. With existing items numbered up to 79, the
                                // new page is numbered from there and does not restart at 0 as it
                                // does in refreshData.
                                int orderNum = CategoryEnterUtil.getDataMaxOrderNum(dataList);
                                //设置订单序列号
                                CategoryEnterUtil.setDataTimeOrder(dateTimeNetDataBean.getDataList(), orderNum);

                                boolean isAll = true;
                                if (dateTimeNetDataBean.getDataNumberCount() <= PAGE_MAX_SIZE) {
                                    isAll = true;
                                } else {
                                    isAll = false;
                                }
                                // The page is appended and then the whole combined list is
                                // re-sorted, so rows already on screen may move; order type 0
                                // sorts with mode 1 and any other order type with mode 2.
                                dataList.addAll(dateTimeNetDataBean.getDataList());

                                if (getV().getOrderType() == 0) {
                                    CategoryEnterUtil.sortListByNameOrTime(dataList, getV().getApplicationContext(), 1);
                                } else {
                                    CategoryEnterUtil.sortListByNameOrTime(dataList, getV().getApplicationContext(), 2);
                                }
                                getV().finishLoadMore(true, isAll);

                                // In show mode 102 every row, old and new, is marked selected and
                                // the title count is rebuilt from the full list size, so newly
                                // loaded rows join the selection.
                                if (102 == getV().getShowModeType()) {
                                    for (CloudFileInfoModel fileInfo : dataList) {
                                        fileInfo.setSelected(true);
                                    }
                                    getV().mTitle.setTitle("选择" + dataList.size() + "项");
                                }
                                // The cursor moves only on a non-empty page; an empty response
                                // leaves it unchanged, so a later load-more repeats the same
                                // request.
                                currentMinRecordID = dateTimeNetDataBean.getMinRecordID();

                                getV().setData(dataList);
                                getV().showDataView();
                            }
                        }
                    }

                    @Override
                    public void onReqOneDayChangeListError() {
                        if (getV() != null && typeFilter == getV().getSearchTypeCode()) {
                            getV().finishLoadMore(false, false);
                        }
                    }

                    @Override
                    public void onReqOneDayChangeListWeakNetError() {
                        if (getV() != null && typeFilter == getV().getSearchTypeCode()) {
                            getV().finishLoadMore(false, false);
                        }
                    }

                });
    }

    /**
     * Expects "fileId,catalogId". When exactly two parts are present it returns the second part
     * either if isFunction is set or if the first part contains fileID, otherwise "". For example,
     * "F1,C9" with fileID "F1" gives "C9", and "F1,C9,X" gives "" because it has three parts. An
     * empty input also gives "".
     */
    private String checkDownCatalogId(String searchRootCatalogID, String fileID, boolean isFunction) {
        if (StringUtils.isEmpty(searchRootCatalogID))
            return "";
        String[] catalogids = searchRootCatalogID.split(",");
        if (catalogids.length == 2) {
            String resultId = "";
            String fileIDxx = catalogids[0];
            String searchRootCatalogIDxx = catalogids[1];
            if (isFunction) {
                resultId = searchRootCatalogIDxx;
            } else if (StringUtils.isNotEmpty(fileID)
                    && fileIDxx.contains(fileID)) {
                resultId = searchRootCatalogIDxx;
            }
            return resultId;
        } else {
            return "";
        }
    }

    //网络请求
    public void refreshData(String requestDate, final int typeFilter, final boolean isPullToRefresh) {
        if (getV() == null)
            return;

        dateTimeNetRequestHelper.reqOneDayChangeList(mCurPhoneNumber, requestDate, turnToNewSearchTypeCode(typeFilter), 0L
                , PAGE_MAX_SIZE, new CategoryDateTimeNetRequestHelper.CategoryDataTimeReqHelperListener() {
                    @Override
                    public void onReqOneDayChangeListSuccess(CategoryDateTimeNetDataBean dateTimeNetDataBean) {
                        if (getV() == null)
                            return;
                        // Set before any list change so that a database fallback still pending
                        // from an earlier failure does not overwrite this network result.
                        dataTypeCode = DATA_TYPE_NET;

                        if (dateTimeNetDataBean.getDataNumberCount() != 0) {
                            //设置订单序列号
                            CategoryEnterUtil.setDataTimeOrder(dateTimeNetDataBean.getDataList(), 0);

                            boolean isAll = true;
                            if (dateTimeNetDataBean.getDataNumberCount() <= PAGE_MAX_SIZE) {
                                isAll = true;
                            } else {
                                isAll = false;
                            }
                            // Only the new page is sorted here, before it replaces dataList, using
                            // the same order-type-to-mode rule as loadMoreData.
                            if (getV().getOrderType() == 0) {
                                CategoryEnterUtil.sortListByNameOrTime(dateTimeNetDataBean.getDataList(), getV().getApplicationContext(), 1);
                            } else {
                                CategoryEnterUtil.sortListByNameOrTime(dateTimeNetDataBean.getDataList(), getV().getApplicationContext(), 2);
                            }
                            getV().finishRefresh(true, isAll);

                            if (102 == getV().getShowModeType()) {
                                for (CloudFileInfoModel fileInfo : dateTimeNetDataBean.getDataList()) {
                                    fileInfo.setSelected(true);
                                }
                            }
                            currentMinRecordID = dateTimeNetDataBean.getMinRecordID();
                            dataList.clear();
                            dataList.addAll(dateTimeNetDataBean.getDataList());

                            getV().setData(dataList);
                            getV().showDataView();
                        } else {
                            // An empty day clears the list and sets the cursor to 0; showEmptyView
                            // receives the requested type filter, not the view's current one.
                            dataList.clear();
                            getV().setData(dataList);
                            currentMinRecordID = 0;
                            getV().showEmptyView(typeFilter);
                            getV().finishRefresh(true, false);
                        }
                    }

                    @Override
                    public void onReqOneDayChangeListError() {
                        // Failures for a filter the user has already switched away from are
                        // ignored, and the data source falls back to the database marker.
                        if (getV() != null && typeFilter == getV().getSearchTypeCode()) {
                            dataTypeCode = DATA_TYPE_DB;
                            if (isPullToRefresh) {
                                getV().finishRefresh(false, false);
                            } else {
                                // With no adapter nothing is shown at all, not even the toast.
                                // With an empty adapter the empty view is shown; with rows present
                                // the existing data stays on screen.
                                if (getV().mAdapter != null) {
                                    if(getV().mAdapter.getDatas().isEmpty()) {
                                        dataList.clear();
                                        getV().setData(dataList);
                                        getV().showEmptyView(typeFilter);
                                    }else{
                                        getV().showDataView();
                                    }
                                    ActivityUtils.showMsg("数据获取失败，请稍后再试。");
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqOneDayChangeListWeakNetError() {
                        if (getV() != null && typeFilter == getV().getSearchTypeCode()) {
                            dataTypeCode = DATA_TYPE_DB;
                            if (isPullToRefresh) {
                                getV().finishRefresh(false, false);
                            } else {
                                // On a weak network with nothing on screen the list is cleared,
                                // the network error view is shown and the locally synced data is
                                // requested; refreshDataOnDB replaces the error view if the
                                // database returns rows.
                                if (getV().mAdapter != null) {
                                    if(getV().mAdapter.getDatas().isEmpty()) {
                                        dataList.clear();
                                        getV().setData(dataList);
                                        getV().showNetErrorView();
                                        refreshDataOnDB();
                                    }else{
                                        getV().showDataView();
                                    }
                                    ActivityUtils.showMsg("网络不可用，请稍后再试");
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Source of the data currently shown: DATA_TYPE_DB or DATA_TYPE_NET.
     */
    private int dataTypeCode = DATA_TYPE_DB;

    /**
     * Loads the day's list from locally synced data through the sync logic, using the catalog ID
     * derived from the view's type. The result is ignored if the view is gone or its type has
     * changed. The list is updated in a runnable posted to the main thread, and only while
     * dataTypeCode is still DATA_TYPE_DB, so a network success that lands first takes precedence.
     */
    public void refreshDataOnDB() {
        if (getV() == null)
            return;
        // Marks the source before the request starts, so a network refresh finishing afterwards
        // can switch it to DATA_TYPE_NET and cause this result to be dropped.
        dataTypeCode = DATA_TYPE_DB;
        mSyncDirFileLogic.syncDirCloudByDate(mCurPhoneNumber, mCurPhoneNumber, getV().getDateToSearch(), getCatalogId(getV().getSearchTypeCode()), getV().getSearchTypeCode(), getV().getOrderType(), new SimpleCallback<CategoryDateTimeNetDataBean>() {
            @Override
            public void onSuccess(@NonNull CategoryDateTimeNetDataBean result) {
                if (getV() == null || result.getSearchTypeCode() != getV().getSearchTypeCode())
                    return;

                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getDataNumberCount() > 0 && DATA_TYPE_DB == dataTypeCode) {
                            //如果是DB数据，重新设置dataList
                            dataList.clear();
                            CategoryEnterUtil.setDataTimeOrder(result.getDataList(), 0);
                            dataList.addAll(result.getDataList());
                            getV().setData(dataList);
                            getV().showDataView();
                            Log.i("DateAndCategoryBaseP", "refreshDataOnDB: db size = " + dataList.size());
                        } else if (result.getDataNumberCount() == 0 && DATA_TYPE_DB == dataTypeCode) {
                            dataList.clear();
                            getV().setData(dataList);
                            if (!NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                                getV().showNetErrorView();
                            } else {
                                getV().showEmptyView(result.getSearchTypeCode());
                            }
                            Log.i("DateAndCategoryBaseP", "refreshDataOnDB: db size = " + 0);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public void showLoadingView() {
        if (getV() != null)
            getV().showLoadingView();
    }

    /**
     * Puts the cursor back to the value it had when the presenter was constructed.
     */
    public void resetCurrentMinRecordID() {
        currentMinRecordID = -10086L;
    }

    /**
     * Fills in the id path of received-share items so the preview can locate them; items that are
     * not received shares are left unchanged. In a public-share folder, a parent catalog ID
     * containing the root ID gives rootID/fileID; every other case gives the current folder's
     * parent id path followed by /fileID.
     */
    public void setIdPath(CloudFileInfoModel item) {

        if (item.getFileID().equals("1234567890123")) {
            // entries with this fixed ID keep their id path unchanged
            return;
        }
        if (item.isRecShare()) {
            String parentCatalogID = item.getParentCatalogID();
            if (FileManager.isOnPublicShare(getCloudFileInfoModel()) && parentCatalogID.contains("00019700101000000001")) {
                item.setIdPath("00019700101000000001" + "/" + item.getFileID());
            }else{
                item.setIdPath(FilePath.getParentIdPath(getCloudFileInfoModel()) + "/" + item.getFileID());
            }
        }
    }

    /**
     * Returns the folder model the view is showing, or a fresh root model when the view has been
     * detached, so setIdPath still has a parent to build from.
     */
    public CloudFileInfoModel getCloudFileInfoModel() {
        CloudFileInfoModel mCloudFileInfoModel = null;
        if (null != getV()) {
            mCloudFileInfoModel = getV().getCloudFileInfoModel();
        } else {
            mCloudFileInfoModel = createRootCloudFile("个人云");
        }
        return mCloudFileInfoModel;
    }

    public void release() {
        dateAndCategoryBottomBarImpl.releaseBottomBar();
    }

    public void showSafeboxMoveInDialog() {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().showSafeboxMoveProcessDialog();
    }

    /**
     * Finds the first item whose file ID equals src, sets its state and returns true; further
     * matches are not visited. An empty src, a null list or no match returns false without
     * touching anything. State 1 also copies the stored download path from DownloadPathDao when a
     * record exists. The adapter is refreshed here only when hasRef is false, leaving callers that
     * refresh it themselves to pass true.
     */
    public boolean setStateToBaseLists(List<CloudFileInfoModel> dest, String src, int state, boolean hasRef) {
        if (StringUtils.isEmpty(src) || dest == null) return false;
        boolean result = false;
        for (final CloudFileInfoModel item : dest) {
            if (src.equals(item.getFileID())) {
                item.setState(state);
                if (state == 1) {
                    DownloadFile downloadFile = DownloadPathDao.getInstance(getActivity().getApplicationContext(), mCurPhoneNumber).getDownloadFile(item.getFileID());
                    if (downloadFile != null) {
                        item.setDownloadPath(downloadFile.getDownloadPath());
                    }
                }
                if (!hasRef) {
                    notifyAdapter();
                }
                result = true;
                break;
            }
        }
        return result;
    }

    //下载相关的消息响应
    public void freshDownloadState(String ndId, int state) {
        if (getV() == null) return;
        List<CloudFileInfoModel> datas = getV().mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            boolean isCatalogType = datas.get(0).isGetFileByType();
            String currentCatalogid = datas.get(0).getFileID();
            String catalogId = checkDownCatalogId(ndId, currentCatalogid, isCatalogType || checkCurRecShare() || datas.get(0).isRecShare());
            setStateToBaseLists(datas, catalogId, state, false);
        }
    }

    /**
     * The following click handlers pass straight to the bottom-bar helper, which holds the
     * selection-based operations.
     */
    public void queryIsJoinGroup() {
        dateAndCategoryBottomBarImpl.queryIsJoinGroup();
    }

    public void clickRename() {
        dateAndCategoryBottomBarImpl.clickRename();
    }

    public void clickAddCollect() {
        dateAndCategoryBottomBarImpl.clickAddCollect();
    }

    public void clickCancelCollect() {
        dateAndCategoryBottomBarImpl.clickCancelCollect();
    }

    public void clickDownload() {
        dateAndCategoryBottomBarImpl.clickDownload();
    }

    public void clickMove() {
        dateAndCategoryBottomBarImpl.clickMove();
    }

    public void clickMoveSafeBox() {
        dateAndCategoryBottomBarImpl.clickMoveSafeBox();
    }

    public void clickToAlbum() {
        dateAndCategoryBottomBarImpl.clickToAlbum();
    }

    public void clickDelete() {
        dateAndCategoryBottomBarImpl.clickDelete();
    }

    public void clickShare() {
        dateAndCategoryBottomBarImpl.clickShare();
    }

    public void clickInfo() {
        dateAndCategoryBottomBarImpl.clickInfo();
    }

    public void clickTurnToPdf() {
        // Reports the matching record key before delegating; clickPdfTool does the same with its
        // own key.
        RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_DYNAMIC_INTOPDFTOOL).finishSimple(CCloudApplication.getContext(), true);

        dateAndCategoryBottomBarImpl.clickTurnToPdf();
    }

    public void clickPdfTool() {
        RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_DYNAMIC_PDFTOOL).finishSimple(CCloudApplication.getContext(), true);

        dateAndCategoryBottomBarImpl.clickPdfTool();
    }

    /**
     * Casts the view to Activity, so it returns null once the view is detached; callers that go on
     * to use the result, such as setStateToBaseLists and the handler cases, depend on the view
     * still being attached.
     */
    public Activity getActivity(){
        return (Activity)getV();
    }

    public void moveFiles(CloudFileInfoModel dstFileInfoModel) {
        dateAndCategoryBottomBarImpl.moveFiles(dstFileInfoModel);
    }

    /**
     * Convenience reload that takes the day and type from the view; does nothing when the view is
     * detached.
     */
    public void refreshData(boolean isPullRefresh) {
        if (getV() != null) {
            refreshData(getV().getRequestDate(), getV().getSearchTypeCode(), isPullRefresh);
        }
    }

    /**
     * Converts the view's type code into the request's code: 0 becomes 0xFF, 4 becomes 0x00, and
     * every other code is sent unchanged, so 1 stays 1 and 12 stays 12.
     */
    private int turnToNewSearchTypeCode(int searchTypeCode) {
        if (searchTypeCode == 0) {
            return 0xFF;
        } else if (4 == searchTypeCode) {
            return 0x00;
        } else {
            return searchTypeCode;
        }

    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 318767156:
                // Download messages carry an ndId string; each code maps to a fixed state (1, 3 or
                // 4) that freshDownloadState writes into the matching row.
                freshDownloadState((String) msg.obj, 1);
                break;
            case 536870936:
                // This reload happens only when the message carries a file model; any other
                // payload ends the handling without resetting the show mode.
                if (!(msg.obj instanceof CloudFileInfoModel)) {
                    return;
                }
                getV().setShowMode(100);
                refreshData(false);
                break;
            case 536871002:
                refreshData(false);
                break;
            case 536871046:
                refreshData(false);
                break;
            case 822083586:
                getV().setShowMode(100);
                break;
            case 889192502:
                getV().setShowMode(100);
                break;
            case 318767199:
                // The batch-operation cases act only when this activity is the top of
                // ActivityStack, so a background instance of the screen does not show or dismiss
                // the shared loading dialog.
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    getV().setShowMode(100);
                    CopyAsyncLoadingDialogUtil.show(getActivity(), (String) msg.obj);
                }
                break;
            case 318767200:
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    // The payload is cast to int here; when offline a generic offline toast
                    // replaces the failure-code handling, and the dialog is then dismissed only if
                    // this screen is on top.
                    BatchOprUtils.handleCreateBatchFailureCode(getActivity(), (int) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;
            case 318767201:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    ToastUtil.showDefaultToast(getActivity(), R.string.task_is_breaking, 0);
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;
            case 318767202:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    CopyAsyncLoadingDialogUtil.dismiss();
                    if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                        BatchOprUtils.handleCreateBatchFailureCode(getActivity(), (int) msg.obj);
                    } else {
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                    }
                }
                break;
            case 318767203:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    // Reads the batch task from the query result. With task status 2 the final
                    // progress is shown, the dialog is dismissed 500 ms later through the handler
                    // and the result code is reported; any other status only updates the progress.
                    // A task with no progress is ignored.
                    BatchOprTask batchOprTask = ((QueryBatchOprTaskDetail) msg.obj).output.queryBatchOprTaskDetailRes.batchOprTask;
                    if (batchOprTask != null && batchOprTask.getProgress() != null) {
                        if (batchOprTask.getTaskStatus() == 2) {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CopyAsyncLoadingDialogUtil.dismiss();
                                }
                            }, 500);

                            BatchOprUtils.handleBatchSuccessCode(getActivity(), batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                        } else {
                            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        }
                    }
                }
                break;
            case 318767204:
                if (ActivityStack.get().getComponentName().equals(getActivity().getComponentName())) {
                    BatchOprUtils.handleBatchFailureCode(getActivity(), msg.obj, false);
                    CopyAsyncLoadingDialogUtil.dismiss();
                }
                break;
            case 536871034:
                // A successful safebox move starts the safebox progress dialog, leaves selection
                // mode and reloads the list.
                getV().startSafeboxMoveDialogProcess();
                getV().setShowMode(100);
                refreshData(false);
                break;
            case 536871035:
            case 536871036: {
                getV().dismissSafeboxMoveDialogProcess();
                Object obj = msg.obj;
                // Both safebox failure codes close the progress dialog; an error tip is shown only
                // when the payload is a MoveSafeBoxError and the activity is still open.
                if (obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.MoveSafeBoxError error = (MoveSafeboxUtil.MoveSafeBoxError) obj;
                    if (getActivity() != null && !getActivity().isFinishing())
                        MoveSafeboxUtil.showErrorTip(getActivity(), error);
                }
                break;
            }
            case 536871037: {
                dateAndCategoryBottomBarImpl.disMissLoadingDialog();
                if (getV().mAdapter == null) {
                    return;
                }
                // The payload is an Integer; the group-share step goes on only while something is
                // still selected. A value of 0 or less shows the join-group message, and a
                // positive value opens group selection for the selected files.
                List<CloudFileInfoModel> selectedList = getV().mAdapter.getSelectedList();
                if (selectedList != null && selectedList.size() > 0) {
                    getV().showDataView();
                    int isOnGroup = (Integer) msg.obj;
                    if (isOnGroup <= 0) {
                        ActivityUtils.showMsg(R.string.join_on_group);
                    } else {
                        dateAndCategoryBottomBarImpl.toSelectshareGroup(selectedList);
                    }
                }
                break;
            }
            case 536871038:
            case 536871039:
                dateAndCategoryBottomBarImpl.disMissLoadingDialog();
                getV().showDataView();
                ActivityUtils.showMsg(R.string.join_on_group);
                break;
            case 536871040: {
                LogUtil.i("BasePresenter", "共享群成功");
                final String isAllSuccess = (String) msg.obj;
                // The listener removes itself once the progress completes, so each success message
                // shows exactly one result toast; the payload string decides between the
                // partial-success and full-success text.
                dateAndCategoryBottomBarImpl.startProcess();
                dateAndCategoryBottomBarImpl.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                            ActivityUtils.showMsg(R.string.share_to_group_folder_only_some_succeed);
                        } else {
                            ActivityUtils.showMsg(R.string.group_share_success);
                        }
                        dateAndCategoryBottomBarImpl.removeOnProcessDialogListener(this);
                        getV().setShowMode(100);
                    }
                });
                break;
            }
            case 536871041:
            case 536871042:
                if (getV().mAdapter == null) {
                    return;
                }
                // The share error is reported only while files are still selected, but the
                // progress dialog is closed either way.
                if (getV().mAdapter.getSelectedList().size() > 0) {
                    ErrorCodeUtil.handlerShareGroupError(msg, getActivity());
                }
                LogUtil.i("BasePresenter", "共享群失败");
                dateAndCategoryBottomBarImpl.disMissProcessDialog();
                break;
            case 536871043:
                refreshData(false);
                break;
            case 1073741834:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741835:
                // The bottom bar is told that a download has started before the row's state is set
                // to 4.
                dateAndCategoryBottomBarImpl.downloadStart();
                freshDownloadState((String) msg.obj, 4);
                break;
            case 1073741836:
                freshDownloadState((String) msg.obj, 1);
                break;
            case 1073741837:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741843:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741844:
                freshDownloadState((String) msg.obj, 1);
                break;
            default:
                dateAndCategoryBottomBarImpl.handleStateMessage(msg);
                break;
        }
    }

    /**
     * Show-mode changes and adapter refreshes are forwarded only while a view is attached, so
     * bottom-bar callbacks after detach are ignored.
     */
    public void setShowMode(int showMode) {
        if (getV() != null) {
            getV().setShowMode(showMode);
        }
    }

    public void notifyAdapter() {
        if (getV() != null) {
            getV().notifyAdapter();
        }
    }

    /**
     * The dialog setters and dismissers below do nothing when the view is gone or finishing, which
     * keeps late callbacks from touching a closing activity.
     */
    public void showShareFileDialog(SecondBarDialog shareFileDialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().setShareFileDialog(shareFileDialog);
    }

    public void showRenameDialog(InputConfirmDialog dialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().setRenameDialog(dialog);
    }

    public void setDelDialog(MCloudProgressDialog dialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().setDelDialog(dialog);
    }

    public void setMoveFileDialog(SecondBarDialog moveFileDialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().setMoveFileDialog(moveFileDialog);
    }

    public void showConfirmDialog(ConfirmDialog confirmDialog) {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().setConfirmDialog(confirmDialog);
    }



    /**
     * Never returns null when the view is detached: a new empty list is returned instead, so
     * callers can iterate without a check.
     */
    public List<CloudFileInfoModel> getSelectedList() {
        if (getV() != null) {
            return getV().getSelectedList();
        }
        return new ArrayList<>();
    }

    public void dismissShareFileDialog() {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().dismissShareFileDialog();
    }

    public void dismissMoveFileDialog() {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().dismissMoveFileDialog();
    }

    public void dismissRenameDialog() {
        if (getV() == null || getV().isFinishing()) {
            return;
        }
        getV().dismissRenameDialog();
    }

    public void clickShareCopy() {
    }

    public void clickCancelShare() {
    }

    public void clickDeleteShare() {
    }

}
