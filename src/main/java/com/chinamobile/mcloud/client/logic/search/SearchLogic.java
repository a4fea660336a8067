/*
 * Runs cloud-drive file searches and turns their results into CloudFileInfoModel lists. Advanced
 * search and its refresh go through FileApi.advanceSearch within one catalog and content type,
 * while whole-disk search and its refresh go through FileApi.simpleSearch. Each success callback
 * converts catalog entries, then content entries, stores the list in the per-account
 * SearchDataCenter under a catalog key, sets the shared hasNextPage flag and posts
 * SEARCH_KEYWORD_SUCCESS. Failures post a weak-network or generic error message. Only
 * overallSearch tags its callback with a request number from getNumber and drops replies whose
 * number is no longer current.
 */
package com.chinamobile.mcloud.client.logic.search;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.model.FilesSearch;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchRes;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchRes;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SrchCntInfo;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SrchCtlgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 搜索
 */
public class SearchLogic extends BaseLogic implements ISearchLogic {
    private static final String TAG = "SearchLogic";

    /**
     * Number of results asked for per page. A search starting at index n requests n through n +
     * 199, and the refresh methods size their request in multiples of this value.
     */
    private static int PAGE_SIZE = 200;
    // 是否有下一页数据，初始化为false
    private boolean hasNextPage = false;

    /**
     * Request-number source for overallSearch. It starts at 1, so the first number handed out by
     * getNumber is 2.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(1);
    /**
     * Number of the most recent overallSearch request, or of the latest changeRequestNO call. A
     * FileCallBack whose own number differs from this value ignores its success reply.
     */
    private int currentNum;

    /**
     * Appends one model per content (file) entry. A null or empty array adds nothing. Callers run
     * this after ctlgInfo2List, so files follow folders in the resulting list.
     */
    private void cntInfo2List(List<CloudFileInfoModel> fileInfoModelList,
                              SrchCntInfo[] info, Context context, String account) {
        if (info != null && info.length > 0) {
            for (SrchCntInfo cntInfo : info) {
                CloudFileInfoModel model = BeanUtils
                        .turnContentInfoToCloudFile(cntInfo.contentInfo);
                model.setUpdateTime(DateUtil
                        .parseSearchDate(cntInfo.contentInfo.updateTime));
                // Local download and upload records are looked up by file ID in the DAO for this
                // account. Their paths are copied onto the model only when a record exists, so the
                // UI can tell files that are already on the device.
                DownloadFile downloadFile = DownloadPathDao
                        .getInstance(context.getApplicationContext(), account)
                        .getDownloadFile(model.getFileID());
                if (null != downloadFile) {
                    model.setDownloadPath(downloadFile.getDownloadPath());
                    model.setTempDownloadPath(downloadFile.getPreviewPath());
                }

                UploadFile uploadFile = UploadMarkDao
                        .getInstance(context.getApplicationContext(), account)
                        .getUploadFileById(model.getFileID());
                if (null != uploadFile) {
                    model.setUploadPath(uploadFile.getPath());
                }

                fileInfoModelList.add(model);

            }
        }
    }

    /**
     * Appends one model per catalog (folder) entry. A null or empty array adds nothing.
     */
    private void ctlgInfo2List(List<CloudFileInfoModel> fileInfoModelList,
                               SrchCtlgInfo srchCtlgInfo[]) {
        if (srchCtlgInfo != null && srchCtlgInfo.length > 0) {
            for (SrchCtlgInfo ctlgInfo : srchCtlgInfo) {
                CloudFileInfoModel model = BeanUtils
                        .turnCatalogInfoToCloudFile(ctlgInfo.catalogInfo);
                // Folders whose catalog ID FileUtil.isSystemDir accepts get fixedDir 1, and all
                // others get 0.
                model.setFixedDir(FileUtil.isSystemDir(ctlgInfo.catalogInfo.catalogID) ? 1 : 0);
                model.setUpdateTime(DateUtil
                        .parseSearchDate(ctlgInfo.catalogInfo.updateTime));
                fileInfoModelList.add(model);

            }
        }
    }

    /**
     * Empty or null keywords become null. Every '&' is turned into the "&amp;" entity before the
     * keyword is sent, while the raw keyword is what goes into FilesSearch and messages.
     */
    private String handlekeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (keyword.indexOf("&") != -1) {
            keyword = keyword.replace("&", "&amp;");
        }
        return keyword;
    }

    /**
     * Reloads the advanced-search list for info's search root in a single request. The request is
     * large enough to cover everything already loaded plus one extra page, and the stored list is
     * replaced rather than appended.
     */
    @Override
    public void advanceRefresh(final Context context, final String keyword,
                               final String account, CloudFileInfoModel info) {
        int startIndex = 1;
        int catalogSize = SearchDataCenter.getInstance(account)
                .getCloudFileSize(info.getSearchRootId());
        // endIndex = PAGE_SIZE × (ceil(catalogSize / PAGE_SIZE) + 1). For example, 0 items gives
        // 200, 200 items gives 400, and 350 items gives 600.
        int endIndex = PAGE_SIZE * (catalogSize % PAGE_SIZE == 0 ? (catalogSize / PAGE_SIZE) + 1
                : (catalogSize / PAGE_SIZE) + 2);

        // Only the request gets the escaped keyword. The raw keyword goes into FilesSearch and the
        // error messages.
        final String handledKeyword = handlekeyword(keyword);
        FileApi.advanceSearch(handledKeyword, startIndex, endIndex, 0,
                info.getFileID(), info.getContentType(),
                new McloudCallback<AdvanceSearchOutput>() {

                    @Override
                    public void success(AdvanceSearchOutput result) {
                        if (result != null) {
                            FilesSearch filesSearch = new FilesSearch();
                            AdvanceSearchRes res = result.advanceSearchRes;
                            int count = res.count;
                            ArrayList<CloudFileInfoModel> fileInfoModelList = new ArrayList<CloudFileInfoModel>();
                            // The catalog and content arrays are read only when the reported count
                            // is positive, so an empty result yields an empty list.
                            if (count > 0) {
                                ctlgInfo2List(fileInfoModelList, res.srchCtlgList);
                                cntInfo2List(fileInfoModelList,
                                        res.srchCntList, context, account);

                            }
                            // 判断是否有下一页
                            int currentNum = endIndex - 1 + 1;
                            // currentNum here equals endIndex, so another page is assumed only
                            // when count exactly matches the size of the whole refresh request.
                            // For example, count 400 with endIndex 400 sets the flag.
                            hasNextPage = currentNum == count ? true : false;
                            filesSearch.setCloudFiles(fileInfoModelList);
                            filesSearch.setKeyWords(keyword);
                            filesSearch.setTotalNum(count);
                            Message message = new Message();

                            // The cache entry is keyed by the search root ID, while the request
                            // itself used info's file ID as its catalog.
                            SearchDataCenter.getInstance(account)
                                    .replaceCloudFileList(
                                            info.getSearchRootId(),
                                            fileInfoModelList);
                            message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;
                            sendMessage(message);
                        } else {
                            // A null result is treated as a failure with no error object, which
                            // leads to the generic SEARCH_ERROR message.
                            failure(null, null);
                        }
                    }

                    @Override
                    public void failure(McloudError error , Throwable e) {
                        LogUtil.e("McloudCallback", "advanceSearch onError result: "
                                + (error == null ? "unknow" : error.toString()));
                        // errorType 3 is reported as a weak network. Any other error type, or a
                        // null error, is reported as a generic search error.
                        if (error != null && 3 == error.errorType) {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_WEAKNET_ERROR, keyword);
                        } else {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_ERROR, keyword);

                        }
                    }
                }
        );
        LogUtil.i(TAG, "advanceRefresh 高级搜索刷新 keyword: " + handledKeyword
                + " endIndex:" + endIndex + " fileInfoModel:" + info);
    }

    /**
     * 调用高级搜索，获取搜索结果文件列表
     */
    @Override
    public void advanceSearch(final Context context, final String keyWords,
                              final String account, int startNumber, CloudFileInfoModel info) {
        final String handledKeyWords = handlekeyword(keyWords);
        // This gives an inclusive one-page window. For example, startNumber 201 gives endNumber
        // 400.
        final int endNumber = startNumber + PAGE_SIZE - 1;
        FileApi.advanceSearch(handledKeyWords, startNumber, endNumber, 0,
                info.getFileID(), info.getContentType(),
                new McloudCallback<AdvanceSearchOutput>() {

                    @Override
                    public void success(AdvanceSearchOutput result) {
                        if (result == null) {
                            failure(null, null);
                            return;
                        }
                        FilesSearch filesSearch = new FilesSearch();
                        AdvanceSearchRes res = result.advanceSearchRes;
                        int count = res.count;
                        ArrayList<CloudFileInfoModel> fileInfoModelList = new ArrayList<CloudFileInfoModel>();
                        if (count > 0) {
                            ctlgInfo2List(fileInfoModelList, res.srchCtlgList);
                            cntInfo2List(fileInfoModelList, res.srchCntList,
                                    context, account);

                        }
                        // 判断是否有下一页
                        int currentNum = endNumber - startNumber + 1;
                        // The window size is always PAGE_SIZE (200), so hasNextPage becomes true
                        // only when count is exactly 200.
                        hasNextPage = currentNum == count ? true : false;

                        filesSearch.setCloudFiles(fileInfoModelList);
                        filesSearch.setKeyWords(keyWords);
                        filesSearch.setTotalNum(count);
                        Message message = new Message();
                        // The first page replaces the cached list for the search root, and later
                        // pages are appended to it. Both branches post the same success message.
                        if (startNumber == 1) {
                            SearchDataCenter.getInstance(account)
                                    .replaceCloudFileList(
                                            info.getSearchRootId(),
                                            fileInfoModelList);
                            message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;

                        } else {
                            // 添加到原来文件列表中
                            SearchDataCenter.getInstance(account)
                                    .addCloudFileList(info.getSearchRootId(),
                                            fileInfoModelList);
                            message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;

                        }
                        sendMessage(message);

                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        LogUtil.e("McloudCallback", "advanceSearch onError result: "
                                + (error == null ? "unknow" : error.toString()));
                        if (error != null && 3 == error.errorType) {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_WEAKNET_ERROR, keyWords);
                        } else {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_ERROR, keyWords);

                        }
                    }
                });
        LogUtil.i(TAG, "advanceSearch 高级搜索 keyWords: " + handledKeyWords
                + " startNumber:" + startNumber + " fileInfoModel:" + info);
        // The loading indicator message is posted only for the first page, and only after the
        // request has been handed to FileApi.
        if (startNumber == 1) {
            sendEmptyMessage(GlobalMessageType.SearchMessage.SEARCH_LOADING);

        }
    }

    /**
     * Advancing the request number makes any outstanding overallSearch callback discard its
     * success reply, because its stored number no longer matches currentNum.
     */
    @Override
    public void changeRequestNO() {
        getNumber();
    }

    /**
     * Returns the next request number and records it in currentNum. Once the number reaches
     * 2147483597 (0x7FFFFFFF - 50), a fresh counter starting at 0 replaces the old one and 1 is
     * returned, so the increment stays below the int limit.
     */
    protected int getNumber() {
        currentNum = atomicInteger.incrementAndGet();
        // 0x7FFFFFFF == 2147483647;
        if (currentNum >= 0x7FFFFFFF - 50) {
            atomicInteger = new AtomicInteger(0);
            currentNum = atomicInteger.incrementAndGet();
        }

        return currentNum;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Whole-disk counterpart of advanceRefresh. It uses the same endIndex formula, keys the cache
     * by catalogId and sends the keyword to simpleSearch without passing it through handlekeyword.
     */
    @Override
    public void overallRefresh(final Context context, final String keyword,
                               final String account, String catalogId, String parentCatalogID) {
        int startIndex = 1;
        int catalogSize = SearchDataCenter.getInstance(account)
                .getCloudFileSize(catalogId);
        int endIndex = PAGE_SIZE * (catalogSize % PAGE_SIZE == 0 ? (catalogSize / PAGE_SIZE) + 1
                : (catalogSize / PAGE_SIZE) + 2);

        FileApi.simpleSearch(account, keyword, startIndex, endIndex,
                new McloudCallback<SimpleSearchOutput>() {

                    @Override
                    public void success(SimpleSearchOutput result) {
                        if (result != null) {

                            FilesSearch filesSearch = new FilesSearch();
                            SimpleSearchRes res = result.simpleSearchRes;
                            int count = res.count;
                            ArrayList<CloudFileInfoModel> fileInfoModelList = new ArrayList<CloudFileInfoModel>();
                            if (count > 0) {
                                ctlgInfo2List(fileInfoModelList,
                                        res.srchCtlgList);
                                cntInfo2List(fileInfoModelList,
                                        res.srchCntList, context, account);

                            }
                            // 判断是否有下一页
                            int currentNum = endIndex - 1 + 1;
                            // currentNum equals endIndex, so another page is assumed only when
                            // count matches the full refresh size.
                            hasNextPage = currentNum == count ? true : false;

                            filesSearch.setCloudFiles(fileInfoModelList);
                            filesSearch.setKeyWords(keyword);
                            filesSearch.setTotalNum(count);
                            // The whole-disk paths mark their FilesSearch with isfresh true, while
                            // the advanced paths never set it.
                            filesSearch.setIsfresh(true);
                            Message message = new Message();

                            SearchDataCenter.getInstance(account)
                                    .replaceCloudFileList(catalogId,
                                            fileInfoModelList);
                            message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;
                            sendMessage(message);

                        } else {
                            failure(null, null);
                        }
                    }

                    @Override
                    public void failure(McloudError error , Throwable e) {
                        LogUtil.e("McloudCallback", "advanceSearch onError result: "
                                + (error == null ? "unknow" : error.toString()));
                        if (error != null && 3 == error.errorType) {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_WEAKNET_ERROR, keyword);
                        } else {
                            sendMessage(GlobalMessageType.SearchMessage.SEARCH_ERROR, keyword);

                        }
                    }
                });
        LogUtil.i(TAG, "overallRefresh 全盘刷新 keyword: " + keyword + " endIndex:"
                + endIndex + " catalogId:" + catalogId);
    }

    /**
     * 全盘调取搜索，获取搜索结果文件列表
     */
    @Override
    public void overallSearch(final Context context, final String keyword,
                              final String account, final String catalogId, int startNumber, String parentCatalogID) {
        // The window for this page runs from startNumber to startNumber + 199, inclusive.
        final int endNumber = startNumber + PAGE_SIZE - 1;
        LogUtil.d(TAG, "overallSearch startNum: " + startNumber);
        // Here the loading message is posted before the request is issued, and only for the first
        // page.
        if (startNumber == 1) {
            sendEmptyMessage(GlobalMessageType.SearchMessage.SEARCH_LOADING);

        }

        /**
         * 全盘搜索的数据回调类
         */
        class FileCallBack extends McloudCallback<SimpleSearchOutput> {

            /**
             * Number assigned when this request was made, compared against the shared currentNum
             * when the reply arrives.
             */
            private int requestNum;

            public FileCallBack(int requestNum) {
                super();
                this.requestNum = requestNum;
            }

            @Override
            public void success(SimpleSearchOutput result) {
                LogUtil.i("McloudCallback", "onSuccess requestNum: " + requestNum + " currentNum:" + currentNum);
                // This reads the field currentNum. The local variable with the same name is
                // declared further down, so a reply from a superseded search or one cancelled via
                // changeRequestNO leaves the list and hasNextPage untouched.
                if (requestNum != currentNum) {
                    return;
                }
                if (result != null) {
                    FilesSearch filesSearch = new FilesSearch();
                    SimpleSearchRes res = result.simpleSearchRes;
                    int count = res.count;
                    LogUtil.i("McloudCallback",
                            "onSuccess count: " + count + " start:" + startNumber + " end:" + endNumber);
                    ArrayList<CloudFileInfoModel> fileInfoModelList = new ArrayList<CloudFileInfoModel>();
                    if (count > 0) {
                        ctlgInfo2List(fileInfoModelList, res.srchCtlgList);
                        cntInfo2List(fileInfoModelList, res.srchCntList,
                                context, account);

                    }
                    // 判断是否有下一页
                    int currentNum = endNumber - startNumber + 1;
                    // The local currentNum equals PAGE_SIZE, so the flag is true only when count
                    // is exactly 200.
                    hasNextPage = currentNum == count ? true : false;

                    filesSearch.setCloudFiles(fileInfoModelList);
                    filesSearch.setKeyWords(keyword);
                    filesSearch.setTotalNum(count);
                    filesSearch.setIsfresh(true);
                    Message message = new Message();

                    // Page 1 replaces the cached list for catalogId, and later pages append to it.
                    if (startNumber == 1) {
                        SearchDataCenter.getInstance(account)
                                .replaceCloudFileList(catalogId,
                                        fileInfoModelList);
                        message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;

                    } else {
                        SearchDataCenter.getInstance(account)
                                .addCloudFileList(catalogId, fileInfoModelList);
                        message.what = GlobalMessageType.SearchMessage.SEARCH_KEYWORD_SUCCESS;

                    }

                    sendMessage(message);
                } else {
                    // A null result takes the failure path with no error object, which posts
                    // SEARCH_ERROR. The stale-request check does not apply to this path.
                    failure(null, null);
                }

            }

            @Override
            public void failure(McloudError error, Throwable e) {
                LogUtil.e("McloudCallback", "advanceSearch onError result: "
                        + (error == null ? "unknow" : error.toString()));
                if (error != null && 3 == error.errorType) {
                    sendMessage(GlobalMessageType.SearchMessage.SEARCH_WEAKNET_ERROR, keyword);
                } else {
                    sendMessage(GlobalMessageType.SearchMessage.SEARCH_ERROR, keyword);

                }

            }
        }

        // getNumber both creates this request's number and makes it current, which invalidates
        // callbacks from earlier overallSearch calls.
        FileCallBack callBack = new FileCallBack(getNumber());

        FileApi.simpleSearch(account, keyword, startNumber, endNumber, callBack);
        LogUtil.i(TAG, "overallSearch 全盘搜索 keyword: " + keyword + " startNumber:"
                + startNumber + " catalogId:" + catalogId);
    }

}
