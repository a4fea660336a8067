/*
 * Presents one content-type category of the user's cloud files as a paged, optionally
 * suffix-filtered list and keeps it in sync with the server. Content type 1 is delegated to the
 * inherited mSyncDirFileLogic. Every other type goes through syncDirFileFormCloud, which fetches
 * windows of 200 entries, stores them in a per-phone data center and the AlbumNewDao table, and
 * posts view updates to the main looper. The last server end number is kept in Preferences and is
 * shared between the first-page and next-page requests. The isFirstEnterDir and isPageEnd flags
 * decide whether the database prefill runs, whether the list scrolls to the top and whether
 * loading more is allowed.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewSyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.NewSyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.INewSyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.dataMove.DataMoveMain;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SubHomeFileManagerPresenter extends BaseHomeFilePresenter {

    private static final String TAG = SubHomeFileManagerPresenter.class.getName();

    /**
     * The initializer runs after the superclass constructor, so this keeps the mCatalogID value
     * from construction time; later reassignments in displayCloudFileByType do not change it, and
     * it is used as the parent of each synthetic category folder.
     */
    protected final String mParentCatalogID = mCatalogID;
    /**
     * Set before each fresh first-page load; it turns on the database prefill in fetchData and
     * scroll-to-top in handleStatusFileSuccess, and is cleared after a success, an empty result or
     * an error.
     */
    private boolean isFirstEnterDir;
    /**
     * Sent with every cloud request and also used by refreshData to filter locally when the view
     * position is 1005.
     */
    private String mFilterSuffix = "";
    private INewSyncDirFileLogic iNewSyncDirFileLogic;
    /**
     * Mirrors the server finish flag (1 means no more pages); scrollMore and handleStatusFileEmpty
     * read it to stop further loading.
     */
    private boolean isPageEnd;
    /**
     * Finish value from the latest response; 0 means the server has more entries, and it is reset
     * to 0 at the start of each success callback.
     */
    private int isFinish;

    private String userId = "";

    /**
     * Maps the inherited orderType to the order code sent to the server: 0 stays 0, 2 becomes 1,
     * and any other value becomes 5.
     */
    private int getSyncDirOrderType() {
        int orderType = 5;
        switch (this.orderType) {
            case 0:
                orderType = 0;
                break;
            case 2:
                orderType = 1;
                break;
            default:
                break;

        }
        return orderType;
    }

    /**
     * For type 1 the request goes to the shared sync logic; otherwise, when not logged in, it
     * shows the empty state at once and makes no request, so there is no database or network
     * access.
     */
    @Override
    protected void fetchData(String catalogId) {
        if (mCloudFileInfoModel.getContentType() == 1) {
            mSyncDirFileLogic.syncDirFileFilter(getV().mInvoker + catalogId,
                    this.mCurPhoneNumber, catalogId, mCloudFileInfoModel.getContentType(), getOrderType());
        } else {
            if (!UserData.getInstance(getV().getApplicationContext()).isOnlineAndLogined()) {
                handleStatusFileEmpty(false);
                return;
            }
            // On first entry up to 200 cached rows are sorted and shown right away so the list is
            // not blank while the cloud request runs; with no cached rows the header spinner is
            // shown instead.
            if (isFirstEnterDir) {
                List<CloudFileInfoModel> dbSORTCloudFiles = getDao().getCloudFilesByType(mCatalogID, mCloudFileInfoModel.getContentType(), getOrderType(), 1, 200);
                if (dbSORTCloudFiles != null && !dbSORTCloudFiles.isEmpty()) {
                    sortFiles(dbSORTCloudFiles);

                    getDataCenter().replaceCloudFileList(mCatalogID, dbSORTCloudFiles, dbSORTCloudFiles.size());
                    refreshData(mCatalogID, dbSORTCloudFiles);
                } else {
                    getV().showRefreshHeadLoading();
                }
            }
            // Always reloads the first window, rows 1 to 200, whether or not the cache produced
            // anything.
            syncDirFileFormCloud(catalogId, 1, 200);
        }
    }

    @Override
    public ISyncDirFileDataCenter getDataCenter() {
        return NewSyncDirFileDataCenter.getInstance(mCurPhoneNumber);
    }

    /**
     * Loads the next page: online it continues from the stored server end number, offline it reads
     * the next chunk from the local database.
     */
    @Override
    protected void getMoreFiles(String catalogId) {
        if (mCloudFileInfoModel.getContentType() == 1) {
            mSyncDirFileLogic.syncDirFileMore(getV().mInvoker + catalogId,
                    this.mCurPhoneNumber, catalogId, mCloudFileInfoModel.getContentType(), getOrderType());
        } else {
            if (NetworkUtil.checkNetwork(getActivity())) {
                int lastEndNumber = Preferences.getInstance(getV()).getLastEndNumber();
                // Example: a previous response with end number 200 makes this request rows 201 to
                // 400, keeping the window at 200 entries.
                syncDirFileFormCloud(catalogId, lastEndNumber + 1, lastEndNumber + 200);
            } else {
                int dbCloudFileSize = getDataCenter().getDbCloudFileSize(mCatalogID);
                // Uses the current database count as the start argument where fetchData passes 1,
                // then appends the rows with a total equal to the old count plus the new rows.
                List<CloudFileInfoModel> dbSORTCloudFiles = getDao().getCloudFilesByType(mCatalogID, mCloudFileInfoModel.getContentType(), getOrderType(), dbCloudFileSize, 200);

                if(dbSORTCloudFiles != null && !dbSORTCloudFiles.isEmpty()) {
                    sortFiles(dbSORTCloudFiles);

                    getDataCenter().addCloudFileList(mCatalogID, dbSORTCloudFiles, dbCloudFileSize + dbSORTCloudFiles.size());
                    refreshData(mCatalogID, dbSORTCloudFiles);
                }
            }
        }
    }

    /**
     * Type 1 posts message 1384 through MessageCenter and does nothing else here; other types show
     * the spinner and reload the first window as if entering the folder again.
     */
    @Override
    protected void handleCloudDelSucceed(boolean flag, boolean secondFlag) {
        if (mCloudFileInfoModel.getContentType() == 1) {
            Message message = new Message();
            message.what = 1384;
            MessageCenter.getInstance().sendMessage(message);
        } else {
            getV().showRefreshHeadLoading();
            isFirstEnterDir = true;
            syncDirFileFormCloud(mCatalogID, 1, 200);
        }
    }

    /**
     * Both the DAO and the data center are looked up per phone number, so each account reads and
     * writes its own cache.
     */
    private AlbumNewDao getDao() {
        return AlbumNewDao.getInstance(mCurPhoneNumber);
    }

    /**
     * orderType 2 selects comparator order 2 and every other value selects 1; the list is sorted
     * in place.
     */
    private void sortFiles(List<CloudFileInfoModel> dbSORTCloudFiles) {
        int cloudOrder = 1;
        switch (this.orderType) {
            case 2:
                cloudOrder = 2;
                break;
            default:
                break;
        }
        CategoryEnterUtil.FileModelComparator comparator = new CategoryEnterUtil.FileModelComparator(CCloudApplication.getContext(), cloudOrder);
        Collections.sort(dbSORTCloudFiles, comparator.getComparator());
    }

    /**
     * 通过文件后缀名进行过滤
     */
    private List<CloudFileInfoModel> filter(List<CloudFileInfoModel> list, String suffix) {
        // An empty suffix returns an empty list, not the input. The name suffix is the text after
        // the last dot, so "a.png" gives "png", while a name without a dot gives the whole name
        // because lastIndexOf returns -1 and -1 + 1 is 0.
        List<CloudFileInfoModel> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(suffix)) {
            for (CloudFileInfoModel cloudFileInfoModel : list) {
                String name = cloudFileInfoModel.getName();

                String nameSuffix = name.substring(name.lastIndexOf(".") + 1);
                // contains is a substring test on the suffix string, so a suffix of "jpg,png"
                // keeps "a.png"; names whose suffix equals the fixed label are kept whatever the
                // filter is.
                if (suffix.contains(nameSuffix) || "新建文件夹".equals(nameSuffix)) {
                    lists.add(cloudFileInfoModel);
                }
            }
        }

        return lists;
    }

    /**
     * The request uses the raw catalogId, but the results are stored in the data center under the
     * path from reverseCatalogId, and the retries below pass the raw id back in.
     */
    private void syncDirFileFormCloud(final String catalogId, final int startNumber, final int endNumber) {
        String path = FilePath.reverseCatalogId(catalogId, mCloudFileInfoModel.getName());
        final String parentCatalogId = catalogId;
        final String uCatalogId = path;
        // Example: orderType 2 gives order code 1 and direction 0; orderType 0 gives code 0 and
        // direction 1.
        int syncDirOrderType = getSyncDirOrderType();
        int sortDirection = getSortDirection(syncDirOrderType);
        iNewSyncDirFileLogic.syncDirFileFormCloud(catalogId, startNumber, endNumber, mCloudFileInfoModel.getContentType(), syncDirOrderType, sortDirection, mFilterSuffix, new McloudCallback<GetIndividualContentOutput>() {
            @Override
            public void failure(McloudError mcloudError, Throwable ex) {
                LogUtil.i("McloudCallback", "接口请求错误，" + parentCatalogId);
                handleFileError();
            }

            @Override
            public void success(GetIndividualContentOutput output) {
                // The end number is saved before the list is checked, so a later getMoreFiles or
                // retry continues after this window even when the window held no entries.
                isFinish = 0;
                Context context = CCloudApplication.getContext();
                if (output != null && output.getIndividualContentRsp != null && getV() != null) {
                    isFinish = output.getIndividualContentRsp.finish;
                    Preferences.getInstance(context).putLastEndNumber(output.getIndividualContentRsp.endNumber);
                    ContentInfo[] contentList = output.getIndividualContentRsp.contentList;
                    if (contentList != null && contentList.length > 0) {
                        List<CloudFileInfoModel> fileInfos = addFileBase(contentList);
                        LogUtil.i("McloudCallback", "数据获取成功，" + parentCatalogId + " " + fileInfos.size() + " start:" + startNumber + " isFinish：" + isFinish);
                        // The first window clears the database rows of this content type and
                        // replaces the cached list after sorting; later windows are appended in
                        // server order and the total becomes the old cached size plus the new
                        // count.
                        if (startNumber == 1) {
                            getDao().deleteCloudFileByType(mCloudFileInfoModel.getContentType());
                            sortFiles(fileInfos);
                            getDataCenter().replaceCloudFileList(uCatalogId, fileInfos, fileInfos.size());
                        } else {
                            int size1 = getDataCenter().getCloudFileSize(uCatalogId);
                            getDataCenter().addCloudFileList(uCatalogId, fileInfos, fileInfos.size() + size1);
                        }
                        isPageEnd = (isFinish == 1);
                        // Rows are written to the database after the data center update, so
                        // fetchData and the offline paging in getMoreFiles can read them on a
                        // later visit.
                        getDao().saveCloudFileInfos(fileInfos);
                        // While the server is not finished and fewer than 10 entries are cached,
                        // the same-sized window after the stored end number is requested, e.g.
                        // window 1 to 200 ending at 200 leads to 201 to 400; this repeats until
                        // one of the two conditions fails.
                        if (isFinish == 0 && getDataCenter().getCloudFileSize(uCatalogId) < 10) {//因为筛选所以要多筛选几次
                            int size = endNumber - startNumber + 1;
                            LogUtil.i("McloudCallback", "再次请求，" + parentCatalogId + " " + Preferences.getInstance(context).getLastEndNumber() + "1");
                            syncDirFileFormCloud(parentCatalogId, Preferences.getInstance(context).getLastEndNumber() + 1, Preferences.getInstance(context).getLastEndNumber() + size);
                        } else {
                            // The view is touched only on the main looper, and only if it still
                            // exists and still holds this presenter; a result that arrives after
                            // the screen switched presenters is dropped.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getV() == null) {
                                        return;
                                    }
                                    if (null == getV().newP()) {
                                        return;
                                    }
                                    if (!getV().newP().equals(SubHomeFileManagerPresenter.this)) {
                                        return;
                                    }
                                    getV().hideRefreshHeaderLoadView();
                                    getV().setRefreshListViewRefreshSuccess();
                                    handleStatusFileSuccess(uCatalogId);
                                }
                            });
                        }
                    } else {
                        if (isFirstEnterDir) {
                            isFirstEnterDir = false;
                        }
                        LogUtil.i("McloudCallback", "未获取到数据");
                        // An empty window with the network up and the server unfinished moves on
                        // to the next window; once the server is finished, the result depends on
                        // whether this was the first window.
                        if (NetworkUtil.checkNetwork(context)) {
                            if (isFinish == 0) {//因为筛选所以要多筛选几次
                                int size = endNumber - startNumber + 1;
                                LogUtil.i("McloudCallback", "再次请求，" + parentCatalogId + " " + Preferences.getInstance(context).getLastEndNumber() + "1");
                                syncDirFileFormCloud(parentCatalogId, Preferences.getInstance(context).getLastEndNumber() + 1, Preferences.getInstance(context).getLastEndNumber() + size);
                            } else {

                                boolean isRefreshUI = false;

                                // An empty first window clears both the cached list and the
                                // database rows and asks for a UI refresh; an empty later window
                                // only marks the end of paging.
                                if (startNumber == 1) {
                                    getDataCenter().replaceCloudFileList(uCatalogId, new ArrayList<CloudFileInfoModel>(), 0);
                                    getDao().deleteCloudFileByType(mCloudFileInfoModel.getContentType());
                                    isRefreshUI = true;
                                } else {
                                    isPageEnd = true;
                                }


                                LogUtil.i("McloudCallback", "数据获取失败，" + parentCatalogId + " start:" + startNumber);
                                handleStatusFileEmpty(isRefreshUI);
                            }
                        } else {
                            LogUtil.i("McloudCallback", "接口获取失败，" + parentCatalogId);
                            handleFileError();
                        }
                    }
                } else {
                    LogUtil.i("McloudCallback", "接口获取失败，" + parentCatalogId);
                    handleFileError();
                }
            }

            // Shared by the failure callback and the invalid-response branches: it ends first
            // entry and shows the empty or error state without refreshing the list.
            private void handleFileError() {
                if (isFirstEnterDir) {
                    isFirstEnterDir = false;
                }
                handleStatusFileEmpty(false);
            }
        });
    }

    /**
     * Converts each server ContentInfo in order, so the list has exactly as many models as the
     * array.
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] contentList) {
        List<CloudFileInfoModel> resultList = new ArrayList<>();
        for (ContentInfo contentInfo : contentList) {
            resultList.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
        }
        return resultList;
    }

    /**
     * Runs on the main looper with the same view and presenter checks as the success path. Online
     * it stops all refresh indicators; offline it clears the list and shows the error view.
     */
    private void handleStatusFileEmpty(final boolean isRefreshUI) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getV() == null) {
                    return;
                }
                if (null == getV().newP()) {
                    return;
                }
                if (!getV().newP().equals(SubHomeFileManagerPresenter.this)) {
                    return;
                }
                int size = getDataCenter().getDbCloudFileSize(mCatalogID);
                if (NetworkUtil.checkNetworkV2(getV().getApplicationContext())) {
                    getV().isRequestList = false;
                    getV().setRefreshListViewRefreshSuccess();
                    getV().showRefreshListViewLoadFinish();
                    getV().hideRefreshHeaderLoadView();
                    // Paging is turned off only when the server reported it was finished;
                    // otherwise the list still allows loading more.
                    if (isPageEnd) {
                        getV().showRefreshListViewLoadNoMore();
                        getV().setRefreshListViewLoadable(false);
                    }
                    // A disk node count of -1 together with a model that is not a by-type folder
                    // shows the normal content; any other case shows the no-file view plus a help
                    // guide when the first database page is empty.
                    boolean checkEmptyView = getDataCenter().getDiskNodesCount(mCatalogID) == -1;
                    if (checkEmptyView && (mCloudFileInfoModel == null || mCloudFileInfoModel.isGetFileByType() != true)) {
                        getV().showBottomCtrl();
                        getV().showContentView();
                        getV().setSearchContainerVisible(true);
                    } else {
                        getV().showNoCloudFile(false, false);
                        getV().setSearchContainerVisible(true);
                        getV().setSelectViewVisible(false);

                        List<CloudFileInfoModel> streamList = getDao().getCloudFilesByType(mCatalogID, mCloudFileInfoModel.getContentType(), getOrderType(), 1, 200);
                        getV().popuHelpGuidence(streamList.isEmpty());
                    }
                } else {
                    refreshData(mCatalogID, new ArrayList<CloudFileInfoModel>());
                    getV().showErrorView();
                    getV().setSearchContainerVisible(false);
                    getV().hideBottomCtrl();
                }

                // Runs after the state views are set, so an emptied first window also clears the
                // adapter.
                if (isRefreshUI) {
                    refreshData(mCatalogID, new ArrayList<CloudFileInfoModel>());
                }
            }
        });
    }

    /**
     * Order code 1 gives direction 0 and every other code gives 1.
     */
    private int getSortDirection(int order) {
        int sortDirection = 1;
        if (order == 1) {//名称
            sortDirection = 0;
        } else {
            sortDirection = 1;
        }
        return sortDirection;
    }

    /**
     * With view position 1005, a non-empty suffix and an already cached list, only the first
     * window is reloaded with the new filter. Otherwise a synthetic folder model for the content
     * type is built and either replaces the current by-type category or is opened as a new level.
     */
    @Override
    public void displayCloudFileByType(int contentType, final boolean isSpec, String suffix) {
        mFilterSuffix = suffix;
        List<CloudFileInfoModel> cloudFileList = getDataCenter().getCloudFileList(mCatalogID);
        if (getV().getPos() == 1005 && !TextUtils.isEmpty(suffix) && !cloudFileList.isEmpty()) {
            isFirstEnterDir = true;
            syncDirFileFormCloud(mCatalogID, 1, 200);
            getV().showRefreshHeadLoading();
        } else {

            CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
            cloudFileInfoModel.setGetFileByType(true);

            cloudFileInfoModel.setContentType(contentType);
            String typeString = getV().getString(FileManager.getNameIDByType(contentType));

            cloudFileInfoModel.setParentCatalogID(mParentCatalogID);

            // The category id is the user id followed by the type's display name, so the same type
            // always maps to the same id for a user; mCatalogID changes here before the comparison
            // below.
            String catalogID = UserData.getInstance(getV().getApplicationContext()).getUserId() + typeString;
            cloudFileInfoModel.setName(typeString);
            mCatalogID = catalogID;
            cloudFileInfoModel.setFileID(mCatalogID);
            cloudFileInfoModel.setIsFolder(true);

            // The current category is replaced when it is itself a by-type folder and either
            // isSpec is set or the new id differs; the same category with isSpec false leaves the
            // model unchanged.
            if (mCloudFileInfoModel.isGetFileByType() && (isSpec || !mCloudFileInfoModel.getFileID().equals(cloudFileInfoModel.getFileID()))) {
                mCloudFileInfoModel = cloudFileInfoModel;
                mCloudFilePageModel = new FileManagerPageModel<>();
                isFirstEnterDir = true;
                mIsCloudRefresh = false; // 说明是手动切分类了，不是正常上拉或下拉
                getV().showRefreshListViewLoadFinish();
                getV().setRefreshListViewRefreshFail();
                setContainer();
                // setContainer is called before mCurStep is decremented and the view checks the
                // directory level afterwards, so the level logic sees the decremented step.
                mCurStep--;
                getV().checkDirLevel();
                getV().showRefreshHeadLoading();
            } else if (!mCloudFileInfoModel.isGetFileByType()) {
                // The first category opened from a normal folder goes through openBean, which adds
                // a level instead of swapping the current one.
                openBean(cloudFileInfoModel);
            }
        }
    }

    @Override
    protected void orderCloudFiles(boolean flush) {
        // getDisplayViewType in this class returns 0, so the early return does not fire here.
        int displayViewType = getDisplayViewType();
        if (displayViewType == 2 || displayViewType == 3) {
            return;
        }
        String catalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        // needRefreshOrder alone also enters this block, but only once the page model exists.
        if (mCloudFilePageModel != null && (orderType != mCloudFilePageModel.getOrder() || needRefreshOrder)) {
            // The new order is stored on the page model so a repeat call with the same order skips
            // this block unless needRefreshOrder is set.
            mCloudFilePageModel.setOrder(orderType);
            if (mCloudFileInfoModel.getContentType() == 1) {
                mSyncDirFileLogic.syncDirFileFromDB(getV().mInvoker + catalogId, mCurPhoneNumber, catalogId, mCloudFileInfoModel.getContentType(), getOrderType());
            }
            needRefreshOrder = false;
        }
        // Runs whether or not the order changed: the first window is always requested again with
        // the current order and treated as a first entry.
        getV().showRefreshHeadLoading();
        isFirstEnterDir = true;
        syncDirFileFormCloud(mCatalogID, 1, 200);
    }

    /**
     * Restores the cached scroll position if there is a file cache; from the home video entry the
     * screen is closed, otherwise the view returns to the root with that position.
     */
    @Override
    protected void cannotViewBack() {
        if (getV() == null) {
            return;
        }
        ScrollPosition position = null;
        if (mFileCache != null) {
            position = mFileCache.restoreScrollPosition();
        }
        if (isClickForHomeVideo) {
            getV().finish();
        } else {
            getV().returnToRoot(position, null);
        }
    }

    /**
     * Always returns false and changes no state.
     */
    @Override
    protected synchronized boolean backForward() {
        return false;
    }

    @Override
    protected void refreshWhenUploadSuccessfully(CloudFileInfoModel uploadFileInfoModel) {
        if (uploadFileInfoModel == null) {
            return;
        }
        int currentContentType = mCloudFileInfoModel.getContentType();
        int rootContentType = uploadFileInfoModel.getContentType();
        boolean refresh = currentContentType == rootContentType;
        // 当前类型为13时，上传类型1或3也刷新
        if (currentContentType == 13) {
            // Example: when the current type is 13, an upload of type 3 refreshes; when the
            // current type is 2, only an upload of type 2 does.
            if (rootContentType == 1 || rootContentType == 3) {

                refresh = true;
            }
        }
        if (refresh) {
            // The refresh goes through mSyncDirFileLogic for every content type, keyed by invoker
            // plus parent catalog id.
            mSyncDirFileLogic.syncDirFileUploadSuccess(getV().mInvoker + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), this.mCurPhoneNumber, FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID), mCloudFileInfoModel.getContentType(), getOrderType());
        }
    }

    /**
     * Always returns false, whatever invoker string is passed.
     */
    @Override
    public boolean checkInvoker(String invokerStr) {
        return false;
    }

    @Override
    protected void handleOnRefresh(String catalogId) {
        // Clearing the flag before fetchData marks this as a user pull and not a cloud-triggered
        // refresh.
        mIsCloudRefresh = false;// 说明是用户主动拉的
        fetchData(catalogId);
    }

    // 重写父类
    @Override
    protected void handleStateMessage(Message msg) {

        // State messages are ignored once the view is gone or at the root level; otherwise the
        // parent class handles them.
        if (getV() == null || getV().isRoot()) {
            return;
        } else {
            super.handleStateMessage(msg);
        }
    }

    @Override
    protected int getDisplayViewType() {
        return 0;
    }

    @Override
    public void refreshOnIgnore(String catalogId) {
        // Case-insensitive match against the current parent catalog id; any other catalog is
        // ignored.
        if (!FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID).equalsIgnoreCase(catalogId)) {
            return;
        }
        int size = getDataCenter().getDbCloudFileSize(mCatalogID);
        freshFileManager(size, getDataCenter().getCloudFileList(mCatalogID), true, false);

        // With no database rows it repeats the state choice of handleStatusFileEmpty: content
        // view, no-file view, or the error view when offline.
        if (size <= 0) {
            if (NetworkUtil.checkNetworkV2(getV().getApplicationContext())) {
                if (getDataCenter().getDiskNodesCount(mCatalogID) == -1 && (mCloudFileInfoModel == null || mCloudFileInfoModel.isGetFileByType() != true)) {
                    getV().showContentView();
                    getV().setSearchContainerVisible(true);
                } else {
                    getV().showNoCloudFile(false, false);
                    getV().setSearchContainerVisible(true);
                }
            } else {
                getV().showErrorView();
                getV().setSearchContainerVisible(false);
            }
        }
    }

    @Override
    public void init() {
        // The parent init runs first; then the sync logic used by syncDirFileFormCloud is created,
        // so no request can be sent before init.
        super.init();


        iNewSyncDirFileLogic = new NewSyncDirFileLogic();
        // A missing stored user id only shows a re-login toast; initialization still completes.
        userId = ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "user_nd_id");
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), "请重新登录");
        }
    }

    @Override
    public void loadData() {
        // Starting at step 1 with first-entry set means the category opened below prefills from
        // the database and scrolls to the top.
        mCurStep = 1;
        isFirstEnterDir = true;
        checkIfNeedSyncAllFile(false);
        getV().checkDirLevel();

        getV().hideHeader();

        // An empty suffix means no filtering, and isSpec false lets an unchanged category keep its
        // model.
        displayCloudFileByType(FileManager.getContentType(getV().getPos()), false, "");
    }

    /**
     * 当已经删除的有相关数据，则处理相关数据
     */
    @Override
    protected void refreshWhenDeleteSuccessfully(String currentCatalogID, List<String> cloudFileInfoModels) {
        // Iterator.remove is used so entries can be dropped during the loop without a
        // ConcurrentModificationException; a removed entry is one whose file id is in the deleted
        // id list.
        List<CloudFileInfoModel> cloudFileInfoModelList = getDataCenter().getCloudFileList(mCatalogID);
        for (Iterator<CloudFileInfoModel> iterator = cloudFileInfoModelList.iterator(); iterator.hasNext(); ) {
            CloudFileInfoModel cloudFileInfoModel = iterator.next();
            if(cloudFileInfoModels.contains(cloudFileInfoModel.getFileID())) {
                iterator.remove();
            }
        }
        // After pruning, the catalog is fetched again so the list matches the server.
        fetchData(FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID));
    }

    @Override
    protected void scrollMore() {
        // isPageEnd is read again after getMoreFiles; it differs only if that call's result has
        // already been handled. Both branches then show load-fail when offline or no-more when
        // online, but only when the list spans more than one page.
        if (!isPageEnd) {
            getV().setRefreshListViewLoadable(true);
            LogUtil.e(TAG, "load next page!");
            getMoreFiles(FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID));
            if (!isPageEnd) {
                getV().setRefreshListViewLoadable(true);
                getV().showRefreshFootLoading();
            } else {
                if (getV().mIsMoreThanOnePage) {
                    if (!NetworkUtil.checkNetwork(getV())) {
                        getV().showRefreshListViewLoadFail();
                    } else {
                        getV().showRefreshListViewLoadNoMore();
                    }
                }
                mIsCloudRefresh = false;
                getV().setRefreshListViewLoadable(false);
            }
        } else {
            LogUtil.e(TAG, "have no next page!");
            if (getV().mIsMoreThanOnePage) {
                if (!NetworkUtil.checkNetwork(getV())) {
                    getV().showRefreshListViewLoadFail();
                } else {
                    getV().showRefreshListViewLoadNoMore();
                }
            }
            getV().setRefreshListViewLoadable(false);
            mIsCloudRefresh = false;
        }
    }


    /**
     * When the id matches the current catalog and the model is neither a shared recommendation nor
     * from the timeline, the list is redrawn from the data center; otherwise the current or parent
     * folder views are refreshed, and the parent file manager is updated as well.
     */
    @Override
    public void handleStatusFileSuccess(String invokerStr) {
        LogUtil.e(TAG, "handleStatusFileSuccess invokerStr: " + invokerStr);
        if (invokerStr.equals(mCatalogID) && !mCloudFileInfoModel.isRecShare() && !mCloudFileInfoModel.isFromTimeline()) {
            mIsCloudRefresh = false;
            refreshData(invokerStr, getDataCenter().getCloudFileList(invokerStr));
        } else {
            LogUtil.i(TAG, "定位刷新 getParentCatalogId()：" + FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID) + " invokerStr:" + invokerStr);

            if (FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID).equals(invokerStr) && !mCloudFileInfoModel.isRecShare()) {
                int size = getDataCenter().getDbCloudFileSize(invokerStr);
                LogUtil.e(TAG, "syncDirFileFromDB 刷新UI目录id：" + invokerStr);
                freshFileManager(size, getDataCenter().getCloudFileList(invokerStr), true, true);
            } else {
                freshCurrentCatalog();
            }
            freshParentFileManager(getDataCenter().getDbCloudFileSize(invokerStr), getDataCenter().getCloudFileList(invokerStr), invokerStr);
        }

        // Data migration is started only when the result belongs to the catalog being viewed.
        if (invokerStr.equals(mCatalogID)) {
            DataMoveMain dataMoveMain = DataMoveMain.getInstance(getV().getApplicationContext(), mCurPhoneNumber);
            dataMoveMain.startMove();
        }

        // The first successful load scrolls to the top; later loads scroll to the highlighted
        // file, because the flag is cleared right after.
        if (!isFirstEnterDir) {
            getV().scrollToHighlightPosition(mHighlightFileID);
        } else {
            getV().scrollListToTop();
        }
        isFirstEnterDir = false;
    }

    /**
     * 刷新当前目录
     */
    @Override
    protected void freshCurrentCatalog() {
        // Refreshes through fetchData with the parent catalog id and the cloud-refresh flag
        // cleared, like a user pull.
        String catalogId = FilePath.getParentCatalogId(mCloudFileInfoModel, mCatalogID);
        mIsCloudRefresh = false;
        fetchData(catalogId);
    }

    /**
     * Maps the current catalog id and folder name back to the path form used as the data center
     * key in syncDirFileFormCloud.
     */
    protected String getCurrentDirCatalogID() {
        return FilePath.reverseCatalogId(mCatalogID, mCloudFileInfoModel.getName());
    }

    /**
     * At step 2 the current folder model and page model are used and the content view is shown; at
     * other steps level 0 of the file cache is used.
     */
    private void refreshData(String catalogId, List<CloudFileInfoModel> models) {
        CloudFileInfoModel cloudFileInfoModel;
        FileManagerPageModel<CloudFileInfoModel> pageModel;
        if (mCurStep == 2) {
            cloudFileInfoModel = mCloudFileInfoModel;
            getV().setRefreshListViewRefreshSuccess();
            getV().showContentView();
            getV().setSearchContainerVisible(true);
            pageModel = mCloudFilePageModel;
        } else {
            cloudFileInfoModel = mFileCache.getParentFile(0);
            pageModel = mFileCache.getPageModel(0);
        }
        String parentID = cloudFileInfoModel.getFileID();
        int size = getDataCenter().getDbCloudFileSize(catalogId);
        // The adapter is updated only when that folder's id equals mCatalogID, so results for any
        // other catalog change nothing on screen.
        if (!TextUtils.isEmpty(parentID) && parentID.equals(mCatalogID)) {
            // 文件夹始终有一个“＋”
            if (!models.contains(getCreateNewFolder())) {
                // The list passed in is modified in place, and the contains check stops a second
                // "+" entry on repeated refreshes.
                models.add(0, getCreateNewFolder());
            }

            if (getV().getPos() == 1005 && !TextUtils.isEmpty(mFilterSuffix)) {
                String filterSuffix = NewSyncDirFileLogic.getFilterSuffix(mFilterSuffix);
                // Local filtering runs after the "+" entry is added, so that entry stays only if
                // filter keeps it.
                models = filter(models, filterSuffix);
            }
            handleParentPageModel(models, size, pageModel, cloudFileInfoModel);

            // 刷新adapter
            getV().setAdapterData(models);
            // The page model is updated with the database row count before the adapter receives
            // the list and the grid is loaded again.
            getV().loadGridView(false, false, false);
        }
    }

}
