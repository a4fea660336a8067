/*
 * Loads a group's directory listing page by page and creates folders in it, reporting results
 * through a DataCallBack. Each network callback is turned into a success or failure call, and
 * every DataCallBack call is posted to the main looper. A page requested from index 1 is reported
 * with isFirstPage true, and hasMore tells the caller whether entries remain past the current page
 * of 200. Without a connection, a list request fails at once as a weak-network error.
 */
package com.chinamobile.mcloud.client.groupshare.selectedirectory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.logic.ResponseConvertUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CreateGroupCatalogOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryGroupContentList;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalog;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalogInput;

import java.util.List;

public class SelectDirectoryDataManager {
    private final String TAG = SelectDirectoryDataManager.class.getSimpleName();
    /**
     * Result code treated as success; it is compared with equals against the response code, so a
     * null code counts as a failure.
     */
    private final String RESULT_OK = "0";
    private Context context;
    private String groupID;
    /**
     * Bound to the main looper whatever thread constructs the manager; every DataCallBack call is
     * posted through it.
     */
    private Handler mainHandler;
    private GroupContentNetHelper netHelper;
    /**
     * May be null; each call site checks it before calling.
     */
    private DataCallBack dataCallBack;
    /**
     * Filled once in the constructor and sent with every request.
     */
    private AccountInfo userAccountInfo = new AccountInfo();
    private GroupFileDao dbHelper;

    /**
     * Page size: a request starting at 201 asks for indexes 201 through 400.
     */
    private final int LOADING_COUNT = 200;//请求云端的条数

    public SelectDirectoryDataManager(Context context, Group group, DataCallBack dataCallBack) {
        this.context = context;
        this.groupID = group.groupID;
        // The account name comes from the locally stored phone number, with an empty string as the
        // default when none is stored.
        userAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        userAccountInfo.accountType = "1";
        this.dataCallBack = dataCallBack;
        mainHandler = new Handler(Looper.getMainLooper());
        netHelper = new GroupContentNetHelper(context, null);
        dbHelper = GroupFileDao.getInstance(context, userAccountInfo.accountName);
    }

    /**
     * 回调函数
     */
    public interface DataCallBack {
        /**
         * isFirstPage is true when the page was requested from index 1; catalogID is the directory
         * that was requested.
         */
        void getGroupCatalogListSuccess(boolean isFirstPage, boolean hasMore, String catalogID, List<CloudFileInfoModel> list);

        /**
         * isWeakNetWork is true both for weak-network errors and when there is no connection, and
         * in those cases errorCode is empty.
         */
        void getGroupCatalogListFail(boolean isWeakNetWork, boolean isRefresh, String errorCode);

        void createFolderSucceed(String createdCatalogID, String createdCatalogName);

        void createFolderFail(boolean isWeakNetWork, String errorCode);
    }

    /**
     * Any object other than a CreateGroupCatalog is ignored, and no callback fires. Values are
     * read on the calling thread and handed to the main thread as final locals.
     */
    private void convertCreateFolderData(Object object) {
        if (object instanceof CreateGroupCatalog) {
            final CreateGroupCatalog createGroupFolder = (CreateGroupCatalog) object;
            final String resultCode = createGroupFolder.output.result.resultCode;
            // A null result code fails this check and is reported through createFolderFail with
            // that null code.
            if (RESULT_OK.equals(resultCode)) {

                final String newCatalogName = createGroupFolder.output.catalogName;
                final String newCatalogId = createGroupFolder.output.catalogID;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.createFolderSucceed(newCatalogId, newCatalogName);
                        }
                    }
                });

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.createFolderFail(false, resultCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * As in the create handler, an unexpected object type produces no callback. The start index is
     * read back from the request's own input, so hasMore matches the page that was actually sent.
     */
    private void convertQueryGroupFileSucceedData(final boolean isRefresh, Object object) {
        if (object instanceof QueryGroupContentList) {
            final QueryGroupContentList queryGroupContentList = (QueryGroupContentList) object;
            final String resultCode = queryGroupContentList.output.result.resultCode;
            final int startIndex = queryGroupContentList.input.startNumber;

            if (RESULT_OK.equals(resultCode)) {
                LogUtil.e(TAG, "QUERY_CONTENT_LIST SUCCESS");
                // The response is converted into models before posting, so the main thread only
                // delivers the list.
                final List<CloudFileInfoModel> groupContentList = ResponseConvertUtil.convertGroupContentList(queryGroupContentList.output.getGroupContentResult);
                final int nodeCount = queryGroupContentList.output.getGroupContentResult.nodeCount;
                final String requestCatalogId = queryGroupContentList.input.catalogID;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares this page's last index with the total node count. With start 1
                        // and nodeCount 150 the result is false; with start 1 and nodeCount 250
                        // it is true.
                        boolean hasMore = startIndex + LOADING_COUNT - 1 < nodeCount;
                        if (dataCallBack != null) {
                            dataCallBack.getGroupCatalogListSuccess(isRefresh, hasMore, requestCatalogId, groupContentList);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.getGroupCatalogListFail(false, isRefresh, resultCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the create request for a child of parentCatalogID in this group and sends it right
     * away; the outcome comes back through createFolderSucceed or createFolderFail.
     */
    public void createGroupFolder(String newCatalogName, String parentCatalogID, final String path) {
        CreateGroupCatalogInput input = new CreateGroupCatalogInput();
        input.setCatalogName(newCatalogName);
        input.setGroupId(groupID);
        input.setPath(path);
        input.setAccountInfo(userAccountInfo);
        input.setParentCatalogID(parentCatalogID);
        input.setManualRename(0);
        new CreateGroupCatalogOperation(context, input, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(final Object object) {
                // A success here still goes through the result-code check, which may report
                // createFolderFail.
                convertCreateFolderData(object);
            }

            @Override
            public void onError(final Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            // The error object is cast to String and passed on as the error code.
                            dataCallBack.createFolderFail(false, (String) object);
                        }
                    }
                });
            }

            @Override
            public void onWeakNetError(final Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            // Weak-network failures carry an empty error code.
                            dataCallBack.createFolderFail(true, "");
                        }
                    }
                });
            }
        }).doRequest();
    }

    /**
     * Requests one page of up to LOADING_COUNT entries from loadStartIndex in the given directory,
     * and a start of 1 is treated as the first page. For example, a start of 1 requests indexes 1
     * through 200.
     */
    public void requestGroupFileList(final String requestCatalogId, final String contentNodeType, final int loadStartIndex) {
        final int loadEndIndex = loadStartIndex + LOADING_COUNT - 1;
        // Connectivity is checked before sending; when offline, no request is made.
        if (NetworkUtil.isNet(context)) {
            // The last two arguments before the callback are the page's start and end indexes.
            netHelper.queryGroupContentList(userAccountInfo, groupID, requestCatalogId,
                    contentNodeType, 1, 0, 0, 0, 1, loadStartIndex, loadEndIndex, new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            boolean isRefresh = loadStartIndex == 1;
                            convertQueryGroupFileSucceedData(isRefresh, object);
                        }

                        @Override
                        public void onError(final Object object) {
                            final boolean isRefresh = loadStartIndex == 1;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataCallBack != null) {
                                        // As in createGroupFolder, the error object is cast to
                                        // String and used as the error code.
                                        dataCallBack.getGroupCatalogListFail(false, isRefresh, (String) object);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onWeakNetError(Object object) {
                            final boolean isRefresh = loadStartIndex == 1;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataCallBack != null) {
                                        dataCallBack.getGroupCatalogListFail(true, isRefresh, "");
                                    }
                                }
                            });
                        }
                    });
        } else {
            // Offline failures report isWeakNetWork true with an empty code, the same as a
            // weak-network error from the request.
            final boolean isRefresh = loadStartIndex == 1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dataCallBack != null) {
                        dataCallBack.getGroupCatalogListFail(true, isRefresh, "");
                    }
                }
            });
        }
    }
}
