/*
 * Drives a folder browser for picking cloud files. It keeps a stack of CatalogInfo entries for the
 * folders entered and loads each folder's listing from the server through GetDiskLogic, a page of
 * 200 at a time. When the device is offline or a request fails, it reads the local CloudFileDao
 * cache instead. enterFolder and goBack push or pop the stack, and the top entry holds the page
 * window, sort order, cached rows and scroll position that every load method reads and updates.
 * init must run before any load, because it sets the account number used by both server and
 * database calls. While attached, the presenter is registered with MessageCenter, so state
 * messages about the current folder can show an error, trigger a reload or show the empty page.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.IGetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.LocalPathAccessStack;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CloudFileSelectPresenter extends BasePresenter<CloudFileSelectFragment> {
    private final String TAG = "CloudFilePresenter";
    /**
     * Navigation stack whose top is the folder on screen; each entry keeps its rows and scroll
     * position so goBack can redraw it without a new request.
     */
    private LocalPathAccessStack<CatalogInfo> mCatalogInfos = new LocalPathAccessStack<CatalogInfo>();
    /**
     * Account number set in init and passed to every server request and CloudFileDao lookup.
     */
    private String mPhone;

    /**
     * Registering the handler here is what lets handleStateMessage receive MessageCenter
     * broadcasts while a view is attached.
     */
    @Override
    public void attachV(CloudFileSelectFragment cloudFileFragment) {
        super.attachV(cloudFileFragment);
        MessageCenter.getInstance().addHandler(getHandler());
    }

    /**
     * Removing the handler stops broadcasts from reaching a presenter whose view is gone.
     */
    @Override
    public void detachV() {
        super.detachV();
        MessageCenter.getInstance().removeHandler(getHandler());
    }


    protected ISyncDirFileLogic mSyncDirFileLogic;
    private IGetDiskLogic mGetDiskLogic;

    /**
     * Catalog ID given to the root entry built by initCatalogInfo(); loadData and
     * handleFirstLocalData also test catalog IDs against this value.
     */
    protected String mRootCatalogId = "00019700101000000001";
    /**
     * Rows per page; a local window is [start, start + PAGE_SIZE), and loadNextPage advances both
     * bounds by this amount.
     */
    private final int PAGE_SIZE = 200;
    /**
     * Content-type filter passed to the database query in getDataFromDB; nothing in this class
     * changes it from 0.
     */
    private int mContentType = 0;

    /**
     * Must run before any load: mPhone would otherwise be null in both server and database calls.
     */
    @Override
    public void init() {
        mPhone = ConfigUtil.getPhoneNumber(getContext());
        mSyncDirFileLogic = (ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class);
    }

    /**
     * Builds the stack's bottom entry for the root folder, with a display name instead of a server
     * record.
     */
    public CatalogInfo initCatalogInfo() {

        CloudFileInfoModel info = new CloudFileInfoModel();
        info.setFileID(mRootCatalogId);
        info.setName("云盘全部文件");
        return initCatalogInfo(info);
    }

    /**
     * A new entry starts on the first local page (0 to PAGE_SIZE), with order type 0 and a fresh
     * scroll position.
     */
    public CatalogInfo initCatalogInfo(CloudFileInfoModel info) {
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.setInfo(info);
        catalogInfo.setScrollPosition(new ScrollPosition());
        catalogInfo.setStartIndex(0);
        catalogInfo.setEndIndex(PAGE_SIZE);
        catalogInfo.setOrderType(0);
        return catalogInfo;
    }

    /**
     * A non-null entry is always pushed. With null, the root entry is pushed only when the stack
     * is empty, so repeated null calls never stack duplicate roots.
     */
    public void initCatalogInfo(CatalogInfo catalogInfo) {
        if (catalogInfo != null) {
            mCatalogInfos.push(catalogInfo);//记录要显示的文件夹
        } else {
            if (mCatalogInfos.size() < 1) {
                catalogInfo = initCatalogInfo();
                mCatalogInfos.push(catalogInfo);
            }
        }
    }

    public Context getContext() {
        return getV().getContext();
    }

    /**
     * Every getter below reads the top entry, so the stack must not be empty;
     * initCatalogInfo(CatalogInfo) guarantees that.
     */
    public CatalogInfo getCurrCatalog() {
        return mCatalogInfos.peek();
    }

    public int getStartIndex() {
        return getCurrCatalog().getStartIndex();
    }

    public int getEndIndex() {
        return getCurrCatalog().getEndIndex();
    }

    public int getOrderType() {
        return getCurrCatalog().getOrderType();
    }

    /**
     * Lazily created once with the application context, so the logic object does not hold the
     * fragment's context; synchronized so concurrent callers share a single instance.
     */
    private synchronized IGetDiskLogic getGetDiskLogic() {
        if (mGetDiskLogic == null) {
            mGetDiskLogic = new GetDiskLogic(CCloudApplication.getContext());
        }
        return mGetDiskLogic;
    }


    /**
     * Moves the first row matching each fixed ID to the front, in list order. For [a, X44, b,
     * X43], X43 goes to index 0, giving [X43, a, X44, b]; X44 then goes to index 1, giving [X43,
     * X44, a, b]. IDs not present leave the list unchanged.
     */
    public void sortFolder(List<CloudFileInfoModel> result) {
        //将指定的文件夹置于首位
        String[] importContentCata = {"00019700101000000043", "00019700101000000044"};
        int index = 0;
        for (String contentCata : importContentCata) {
            for (int i = 0; i < result.size(); i++) {
                CloudFileInfoModel tempcatelog = result.get(i);
                // Uses contains rather than equals, so any ID holding the fixed string as a
                // substring counts; the break moves only the first such row per ID.
                if (tempcatelog.getFileID().contains(contentCata)) {
                    result.remove(tempcatelog);
                    result.add(index, tempcatelog);
                    index++;
                    break;
                }
            }
        }
    }

    /**
     * 进入文件夹
     * @param info CloudFileInfoModel
     */
    public void enterFolder(CloudFileInfoModel info) {
        // The current folder's scroll position is saved before the new entry is pushed, because
        // goBack restores it from that entry.
        getV().beforeEnterFolder();
        getCurrCatalog().setScrollPosition(ScrollPosition.getCurrentScrollPosition(getV().getListView()));
        CatalogInfo catalogInfo = initCatalogInfo(info);
        mCatalogInfos.push(catalogInfo);
        getV().dispatchCatalogChange(catalogInfo, true);
        getV().showLoading();
        loadData();
    }

    /**
     * 按排序规则刷新列表
     */
    public void loadData() {
        // Full reload of the current folder in its stored order, with the loading indicator.
        loadData(getOrderType(), true);
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        // Same reload without the loading indicator.
        loadData(getOrderType(), false);
    }

    /**
     * 上拉加载下一页
     */
    public void loadNextPage() {
        loadNextPage(getOrderType());
    }

    /**
     * 返回上一层(上级目录)
     */
    public void goBack() {
        // Back first leaves selection mode if anything is selected, and goes up a level only on
        // the next press.
        if (getV().getSelectedDatas().size() > 0) {
            getV().exitSelectionMode();
            return;
        }
        // A single entry means the root is on screen, so there is no parent folder and the screen
        // closes.
        if (mCatalogInfos.size() == 1) {
            getV().finish();
        } else {
            getV().beforeGoBack();
            //先将栈顶目录弹出 后取出目录
            mCatalogInfos.pop();
            getV().dispatchCatalogChange(getCurrCatalog(), false);
            List<CloudFileInfoModel> datas = getCurrCatalog().getDatas();
            getV().setNewDatas(datas);
            ScrollPosition scrollPosition = getCurrCatalog().getScrollPosition();
            getV().scrollToPosition(scrollPosition);
        }

    }


    /**
     * 上拉加载下一页
     * @param orderType 文件排序方式
     */
    public void loadNextPage(final int orderType) {
        getCurrCatalog().setOrderType(orderType);
        final String catalogId = getCurrCatalog().getCatalogId();
        final CatalogInfo catalog = getCurrCatalog();
        Logger.i(TAG, "loadNextPage catalogId: " + catalogId);
        // The next page starts where the last one ended. After a successful loadData, endIndex is
        // 201, so this page asks from 201 and the window becomes 201 to 401. After a local first
        // page it is 200 to 400.
        int startIndex = getEndIndex();
        getCurrCatalog().setStartIndex(startIndex);
        getCurrCatalog().setEndIndex(startIndex + PAGE_SIZE);

        // Offline, the next page is read from the database using the window just advanced.
        if (!NetworkUtil.checkNetworkV2(getContext())) {
            // 无网时加载本地数据
            handleLoadMoreLocalData(catalogId, orderType);
            return;
        }
        // The request passes only the new start index; the page size comes from the window in
        // CatalogInfo.
        getGetDiskLogic().getFileSelectDisk(mPhone, catalogId, getStartIndex(), orderType, new McloudCallback<GetDiskOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                //加载本地数据
                handleLoadMoreLocalData(catalogId, orderType);
            }

            @Override
            public void success(GetDiskOutput getDiskOutput) {
                List<CloudFileInfoModel> result = new ArrayList<>();
                GetDiskResult getDiskResult = getDiskOutput.getDiskResult;
                if (getDiskResult != null) {

                    CatalogList catalogList = getDiskResult.catalogList;
                    if (catalogList != null && catalogList.length > 0) {
                        for (com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo info : catalogList.list) {
                            CloudFileInfoModel temp = BeanUtils.turnCatalogInfoToCloudFile(info);
                            result.add(temp);
                        }
                    }


                    ContentList contentList = getDiskResult.contentList;
                    if (contentList != null && contentList.length > 0) {
                        for (ContentInfo info : contentList.list) {
                            result.add(BeanUtils.turnContentInfoToCloudFile(info));
                        }
                    }
                }


                // Drops the reply if the view is detached or the user has entered or left a folder
                // since the request, because `catalog` is the entry captured when the call
                // started.
                if (getV() == null || catalog != getCurrCatalog()) return;
                if (result.size() > 0) {
                    canSelectCount(result);
                    getCurrCatalog().addDatas(result);
                    List<CloudFileInfoModel> selectedDatas = getV().getSelectedDatas();
                    boolean selectAll = getV().selectedAll();
                    // In select-all mode, newly loaded rows join the selection so the count stays
                    // consistent with "all".
                    if(selectAll){
                        selectedDatas.addAll(result);
                    }
                    getV().onItemChooseChange(selectedDatas.size(),selectAll);
                    getV().addDatas(result);
                } else {
                    // An empty page tells the view there is nothing more to load.
                    getV().noLoadMoreData();
                }
            }
        });
    }

    /**
     * 按orderType排序规则加载显示，无网或加载失败时加载本地数据
     * @param orderType 排序规则
     * @param showLoading 是否显示加载loading
     */
    public void loadData(final int orderType, boolean showLoading) {
        getCurrCatalog().setOrderType(orderType);
        final String catalogId = getCurrCatalog().getCatalogId();
        final CatalogInfo catalog = getCurrCatalog();
        Logger.i(TAG, "loadData catalogId: " + catalogId);

        if (!NetworkUtil.checkNetworkV2(getContext())) {
            handleFirstLocalData(catalogId, orderType);
            return;
        }
        if (showLoading)
            getV().showLoading();
        // The first server page is requested from index 1, unlike the local window, which starts
        // at 0.
        getGetDiskLogic().getFileSelectDisk(mPhone, catalogId, 1, orderType, new McloudCallback<GetDiskOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                handleFirstLocalData(catalogId, orderType);
            }

            // On success the end index is set to PAGE_SIZE + 1 = 201, so loadNextPage's next
            // server request starts right after this page.
            @Override
            public void success(GetDiskOutput getDiskOutput) {
                /**查询成功,记录查询到的最后一个位置*/
                catalog.setEndIndex(PAGE_SIZE + 1);

                List<CloudFileInfoModel> result = new ArrayList<>();
                GetDiskResult getDiskResult = getDiskOutput.getDiskResult;
                if (getDiskResult != null) {
                    CatalogList catalogList = getDiskResult.catalogList;
                    if (catalogList != null && catalogList.length > 0) {
                        for (com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo info : catalogList.list) {
                            CloudFileInfoModel temp = BeanUtils.turnCatalogInfoToCloudFile(info);
                           result.add(temp);
                        }
                    }
                    ContentList contentList = getDiskResult.contentList;
                    if (contentList != null && contentList.length > 0) {
                        for (ContentInfo info : contentList.list) {
                            result.add(BeanUtils.turnContentInfoToCloudFile(info));
                        }
                    }
                }

                // Only folders whose ID contains the root ID get the fixed folders moved to the
                // top.
                if (catalogId.contains("00019700101000000001")) {
                    //将指定的文件夹置于首位
                    sortFolder(result);
                }
                // Same stale-reply guard as in loadNextPage: results for a folder no longer on top
                // are discarded.
                if (getV() == null || catalog != getCurrCatalog()) return;
                if (result.size() > 0) {
                    canSelectCount(result);
                    getCurrCatalog().setDatas(result);
                    getV().setNewDatas(result);
                } else {
                    // Stores an empty list so a later goBack to this folder redraws an empty
                    // listing rather than stale rows.
                    getCurrCatalog().setDatas(new ArrayList<CloudFileInfoModel>());
                    getV().showEmpty();
                }
            }
        });
    }

    /**
     * Stores the number of selectable rows on the first row. Callers pass only non-empty lists,
     * since result.get(0) would fail on an empty one.
     */
    private void canSelectCount(List<CloudFileInfoModel> result) {
        int canSelectCount = 0;
        for(CloudFileInfoModel temp : result){
            if(Utils.isCloudFileCanSelect(temp)){
                canSelectCount++;
            }
        }
        result.get(0).setTotalCountBySelect(canSelectCount);
    }

    /**
     * 从本地数据库加载第一页数据
     * @param catalogId 目录ID
     * @param orderType 排序规则
     */
    private void handleFirstLocalData(final String catalogId, final int orderType) {
        // The local first page always uses window 0 to PAGE_SIZE, whatever an earlier server load
        // left in the entry.
        getCurrCatalog().setStartIndex(0);
        getCurrCatalog().setEndIndex(PAGE_SIZE);
        new AsyncTask<Void, Void, List<CloudFileInfoModel>>() {
            @Override
            protected List<CloudFileInfoModel> doInBackground(Void... params) {
                return getDataFromDB(catalogId, orderType);
            }

            @Override
            protected void onPostExecute(List<CloudFileInfoModel> data) {
                Logger.i(TAG, "onPostExecute datas: " + data.size());
                // Results arriving after the view detached are ignored.
                if (getV() == null) return;

                /**判断当前目录是否有记录和查询结果*/
                boolean isExit = CloudFileDao.getInstance(CCloudApplication.getContext(), mPhone).isCloudFileInfoExite(catalogId);
                // isExit and count tell whether this folder has any cached rows; with none, a
                // server refresh is always started.
                int count = CloudFileDao.getInstance(CCloudApplication.getContext(), mPhone).getCloudFileCount(catalogId, 0);
                boolean isLoadDisk = true;//默认加载,加载过程显示Loading动画

                if (isExit && count > 0) {
                    // Cached folders are refreshed only when the last getDisk for them is more
                    // than 30 days old, and never for the root ID; otherwise isLoadDisk turns
                    // false.
                    if (!isGetDiskCompleted(mPhone, catalogId) && !catalogId.contains("00019700101000000001")) {
                        //刷新方法
                        getGetDiskLogic().getDiskDefault("", mPhone, catalogId, null, 1);
                        getV().showLoading();
                    } else {
                        isLoadDisk = false;//30天内查询过或为根目录,则不用刷新
                    }
                } else {
                    //刷新方法
                    getGetDiskLogic().getDiskDefault("", mPhone, catalogId, null, 1);
                    // The refresh is fire-and-forget: its outcome reaches this presenter only
                    // through handleStateMessage, which reloads, shows an error or shows the empty
                    // page for this catalog.
                    getV().showLoading();
                }
                // Cached rows are shown even while a refresh runs; with no rows, the loading
                // indicator stays if a refresh was started, and the empty page shows if none was.
                if (data != null && data.size() > 0) {
                    getCurrCatalog().setDatas(data);
                    getV().setNewDatas(data);
                } else {
                    if(isLoadDisk){
                        //显示loading
                        getV().showLoading();
                    }else{
                        getCurrCatalog().setDatas(new ArrayList<CloudFileInfoModel>());
                        //空白页
                        getV().showEmpty();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * True when the stored getDisk time for the catalog lies less than 30 days before now. 30L
     * forces long arithmetic: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is more than an
     * int can hold.
     */
    private synchronized boolean isGetDiskCompleted(String Account, String catalogID){
        // 30天
        long TERMTIMELIMIT1OMONTH = 30L * 24 * 60 * 60 * 1000;

        long getdiskTime = CloudFileDao.getInstance(CCloudApplication.getContext(), Account).getGetDiskTime(catalogID);

        if((System.currentTimeMillis() - getdiskTime ) < TERMTIMELIMIT1OMONTH){
            return true;
        }
        return false;
    }



    /**
     * Offline or failed next page: reads the window loadNextPage already advanced and appends it
     * like a server page.
     */
    private void handleLoadMoreLocalData(final String catalogId, final int orderType) {
        new AsyncTask<Void, Void, List<CloudFileInfoModel>>() {
            @Override
            protected List<CloudFileInfoModel> doInBackground(Void... params) {
                return getDataFromDB(catalogId, orderType);
            }

            @Override
            protected void onPostExecute(List<CloudFileInfoModel> data) {
                Logger.i(TAG, "onPostExecute datas: " + data.size());
                if (getV() == null)
                    return;
                // Unlike the server path, this path has no check that the folder is still on top,
                // so rows are appended to whatever entry is current.
                if (data != null && data.size() > 0) {
                    getCurrCatalog().addDatas(data);
                    List<CloudFileInfoModel> selectedDatas = getV().getSelectedDatas();
                    boolean selectAll = getV().selectedAll();
                    if(selectAll){
                        selectedDatas.addAll(data);
                    }
                    getV().onItemChooseChange(selectedDatas.size(),selectAll);
                    getV().addDatas(data);
                } else {
                    getV().noLoadMoreData();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The page range comes from the current top entry, not from the arguments, so the window must
     * be set before this runs on the background thread.
     */
    public List<CloudFileInfoModel> getDataFromDB(String catalogId, int orderType) {
        Logger.i(TAG, "getDataFromDB start: " + getStartIndex() + " end:" + getEndIndex());
        List<CloudFileInfoModel> list = CloudFileDao.getInstance(CCloudApplication.getContext(), mPhone).getCloudFileInfos(catalogId, mContentType, orderType, getStartIndex(), getEndIndex());
        List<CloudFileInfoModel> datas = new ArrayList<>(list.size());
        int canSelectCount = 0;
        for(CloudFileInfoModel temp : list){
            if(Utils.isCloudFileCanSelect(temp)){
                canSelectCount++;
            }
            //过滤掉指定的条目
            if (!"00019700101000000040".equals(temp.getFileID())) {
                // One fixed catalog ID is dropped from local listings; every other row is kept in
                // database order.
                datas.add(temp);
            }
        }
        // The selectable count is stored on the first row only when at least one row remains.
        if(datas.size() > 0){
            datas.get(0).setTotalCountBySelect(canSelectCount);
        }

        return datas;
    }


    /**
     * Handles MessageCenter broadcasts for this presenter, but only for messages that carry the
     * current folder's ID.
     */
    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        //校验catlogId
        String catlogId = "";
        // The catalog ID is read from element 0 of an Object[] for the first four codes, and from
        // a plain String for the last. Any other shape leaves catlogId empty.
        switch (message.what) {
            case 318767120:
            case 318767134:
            case 318767135:
            case 318767137:
                if (message.obj instanceof Object[]) {
                    if (((Object[]) message.obj)[0] instanceof String) {
                        catlogId = (String) ((Object[]) message.obj)[0];
                    }
                }
                break;
            case 318767170:
                if (message.obj instanceof String) {
                    catlogId = (String) message.obj;
                }
                break;
        }
        //只处理当前目录的消息
        if (!TextUtils.equals(catlogId, getCurrCatalog().getCatalogId())) return;
        // The two sets of codes lead to the error page, a full reload of the current folder, or
        // the empty page.
        switch (message.what) {
            case 318767120:
            case 318767137:
                getV().showError();
                break;
            case 318767134:
            case 318767135:
                // The reload runs loadData, which rereads the server, or the cache when offline,
                // for the current folder.
                loadData();
                break;
            case 318767170:
                getV().showEmpty();
                break;
        }
    }

}
