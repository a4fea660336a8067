/*
 * Fetches a group's recent sharers and its paged shared-content list through two request
 * operations, and reports the results to a single FetchNewSharedCallback. The paging state
 * (pageNum, pageSize, hasNextPage, isRefresh) lives across calls. getGroupSharedContentList sends
 * the current page, and the content success handler advances pageNum and recomputes hasNextPage.
 * resetRequestParams or clear must run before page 1 is requested again. Content failures are
 * posted to the main looper, while success results go to the callback directly without the
 * handler. Both operation callbacks are built lazily on first use and then reused for every later
 * request.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryGroupLatestDynamicUserOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryUserDynamicInfoOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUserReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUserRsp;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfoReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfoRsp;

import java.util.List;

/**
 * 获取分享最新动态 Presenter
 *
 */
public class NewSharedDataPresenter {
    private static final String TAG = "NewSharedDataPresenter";
    /**
     * 当前请求的页码
     */
    private int pageNum = 1;
    /**
     * 页面大小
     */
    private int pageSize = 10;
    /**
     * 是否有下一页
     */
    private boolean hasNextPage = true;
    /**
     * 是否是刷新
     */
    private boolean isRefresh = true;
    /**
     * 回调
     */
    private FetchNewSharedCallback callback;
    private Context context;
    /**
     * 账户信息
     */
    private AccountInfo accountInfo;
    /**
     * 查询群用户动态回调
     */
    private BaseFileOperation.BaseFileCallBack fetchUserListCallback;
    /**
     * 查询群内容动态回调
     */
    private BaseFileOperation.BaseFileCallBack fetchSharedContentsCallback;

    /**
     * Bound to the main looper, so content-failure reports run on the main thread. clear() drops
     * any that are still queued.
     */
    private Handler mainHandler;

    /**
     * Builds the AccountInfo that every request sends as its operate account, from the stored
     * phone number and the fixed account type "1".
     */
    public NewSharedDataPresenter(Context context) {
        this.context = context;
        accountInfo = new AccountInfo();
        String phoneNumber = ConfigUtil.getPhoneNumber(context);
        mainHandler = new Handler(Looper.getMainLooper());
        accountInfo.setAccountName(phoneNumber);
        accountInfo.setAccountType("1");
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Removes queued failure Runnables first, so none of them runs after the callback is
        // released and paging is reset.
        mainHandler.removeCallbacksAndMessages(null);
        callback = null;
        resetRequestParams();
    }

    /**
     * 获取查询最近动态用户的回调
     * @return
     */
    private BaseFileOperation.BaseFileCallBack getFetchUserListCallback() {
        // Created once and reused. Errors and weak-network results are only logged, so the caller
        // is never told that the user-list request failed.
        if(fetchUserListCallback == null) {
            fetchUserListCallback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object o) {
                    LogUtil.i(TAG, "fetchUserList onError");
                }

                @Override
                public void onSuccess(Object o) {
                    LogUtil.i(TAG, "fetchUserList onSuccess");
                    // A success with no registered callback is dropped, as is a result that is not
                    // a QueryGroupLatestDynamicUser or has no output.
                    if (callback == null) {
                        return;
                    }

                    if (o instanceof QueryGroupLatestDynamicUser) {
                        QueryGroupLatestDynamicUserRsp rsp = ((QueryGroupLatestDynamicUser) o).output;
                        if (rsp != null) {
                            List<GroupLatestDynamicUser> userList = rsp.getGroupLatestDynamicUserList();
                            int totalCount = rsp.totalCount;
                            // The user list and totalCount are passed on unchanged. Trimming to
                            // the five shown users happens in the header view.
                            callback.fetchRecentDynamicUserSuccess(userList, totalCount);
                        }
                    }
                }

                @Override
                public void onWeakNetError(Object o) {
                    LogUtil.i(TAG, "fetchUserList onWeakNetError");
                }
            };
        }

        return fetchUserListCallback;
    }

    /**
     * 查询群中具体内容
     * @return
     */
    public BaseFileOperation.BaseFileCallBack getFetchSharedContentsCallback() {
        // Created once and reused. Every request reads and updates the presenter's shared paging
        // fields through this single instance.
        if(fetchSharedContentsCallback == null) {
            fetchSharedContentsCallback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(final Object result) {
                    LogUtil.i(TAG, "fetchSharedContents onError");
                    if (callback != null) {
                        // isRefresh is read when the Runnable runs, not when it is posted. It
                        // picks the refresh-failed or load-more-failed report, then clears the
                        // flag so later failures count as load-more.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefresh) {
                                    callback.fetchRecentSharedContentFailed((String) result);
                                } else {
                                    callback.loadMoreSharedContentFailed((String) result);
                                }
                                isRefresh = false;
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    LogUtil.i(TAG, "fetchSharedContents onSuccess");
                    if (callback == null) {
                        return;
                    }

                    if (o instanceof QueryUserDynamicInfo) {
                        QueryUserDynamicInfo output = (QueryUserDynamicInfo) o;
                        QueryUserDynamicInfoRsp rsp = output.output;
                        if(rsp != null) {
                            Result result = rsp.result;
                            if(result != null) {
                                String resultCode = result.resultCode;
                                // Only resultCode "0" counts as success. Any other code, including
                                // null, goes to onError with the code as the message.
                                if (TextUtils.equals(resultCode, "0")) {
                                    int totalCount = output.output.totalCount;
                                    // With pageSize 10 and totalCount 25: page 1 gives 10<25, so
                                    // more pages remain and pageNum becomes 2. Page 2 gives 20<25,
                                    // and pageNum becomes 3. Page 3 gives 30<25, which is false,
                                    // so the next request reports noMoreData. With totalCount 10,
                                    // paging ends after page 1.
                                    hasNextPage = (pageNum * pageSize < totalCount);
                                    pageNum++;
                                    LogUtil.i(TAG, "fetchSharedContents onSuccess page num : " +pageNum + "     totalCount : " + totalCount);
                                    QueryUserDynamicInfoRsp queryUserDynamicInfoRsp = output.output;
                                    if (queryUserDynamicInfoRsp != null) {
                                        List<UserDynamicInfo> userDynamicInfo = queryUserDynamicInfoRsp.getUserDynamicInfo();
                                        // isRefresh is true only for the first successful page
                                        // after a reset. Later pages arrive with false, so the
                                        // receiver can tell replace from append.
                                        callback.fetchRecentSharedContentListSuccess(userDynamicInfo, isRefresh);
                                        isRefresh = false;
                                    }
                                } else {
                                    LogUtil.e(TAG, "resultCode :" + resultCode);
                                    // Routes the non-zero code through this callback's own
                                    // onError, so it takes the same posted failure path as a
                                    // transport error.
                                    this.onError(resultCode);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onWeakNetError(Object o) {
                    LogUtil.i(TAG, "fetchSharedContents onWeakNetError");
                    // A weak network is reported as an ordinary failure whose message is an empty
                    // string.
                    this.onError("");
                }
            };
        }

        return fetchSharedContentsCallback;
    }

    /**
     * 查询群用户列表
     * @param groupID
     */
    public void getGroupLatestDynamicUserList(String groupID) {
        // Uses only the group ID and the account. The paging fields are neither read nor changed,
        // so this request can run at any time.
        QueryGroupLatestDynamicUserReq queryGroupLatestDynamicUserReq = new QueryGroupLatestDynamicUserReq();
        queryGroupLatestDynamicUserReq.groupID = groupID;
        queryGroupLatestDynamicUserReq.operateAccount = accountInfo;
        QueryGroupLatestDynamicUserOperation queryGroupLatestDynamicUserOperation = new QueryGroupLatestDynamicUserOperation(context, queryGroupLatestDynamicUserReq, getFetchUserListCallback());

        queryGroupLatestDynamicUserOperation.doRequest();
    }

    /**
     * 获取群中具体内容
     * 可能进行分页获取
     * @param groupId
     */
    public void getGroupSharedContentList(String groupId) {
        LogUtil.i(TAG, "getGroupSharedContentList");

        // hasNextPage changes only on success. A failed request therefore leaves pageNum as it
        // was, and calling again retries the same page.
        if (hasNextPage) {
            LogUtil.i(TAG, "getGroupSharedContentList load more");
            QueryUserDynamicInfoReq queryGroupLatestContentReq = new QueryUserDynamicInfoReq();
            queryGroupLatestContentReq.setOperateAccount(accountInfo);
            queryGroupLatestContentReq.setGroupID(groupId);

            PageParameter parameter = new PageParameter();
            parameter.pageSize = pageSize;
            parameter.pageNum = pageNum;
            // The success handler relies on totalCount from the response to compute hasNextPage.
            parameter.isReturnTotal = "1";
            queryGroupLatestContentReq.setPageParameter(parameter);
            QueryUserDynamicInfoOperation queryUserDynamicInfoOperation = new QueryUserDynamicInfoOperation(context, queryGroupLatestContentReq, getFetchSharedContentsCallback());

            queryUserDynamicInfoOperation
                    .doRequest();
        } else {
            LogUtil.i(TAG, "getGroupSharedContentList no more");
            if (callback != null) {
                callback.noMoreData();
            }
        }
    }

    /**
     * 重置请求参数
     */
    public void resetRequestParams() {
        // Returns to the first page and marks the next delivery as a refresh. Without this,
        // pageNum keeps counting and a false hasNextPage blocks all further requests.
        hasNextPage = true;
        pageNum = 1;
        isRefresh = true;
    }

    public void setCallback(FetchNewSharedCallback callback) {
        // Only one receiver is held. Passing null stops success delivery, and it also stops
        // failures from being posted.
        this.callback = callback;
    }

    /**
     * 获取新分享内容回调
     */
    public interface FetchNewSharedCallback {

        /**
         * 获取新增成员成功
         * @param userList  用户列表
         * @param totalCount    总用户数
         */
        void fetchRecentDynamicUserSuccess(List<GroupLatestDynamicUser> userList, int totalCount);

        /**
         * 获取最近分享数据失败
         * @param resultCode
         */
        void fetchRecentSharedContentFailed(String resultCode);

        /**
         * 获取刷新后的数据成功
         *
         * @param userDynamicInfo   用户的动态信息
         * @param isRefresh         是否为刷新
         */
        void fetchRecentSharedContentListSuccess(List<UserDynamicInfo> userDynamicInfo, boolean isRefresh);

        /**
         * 加载更多数据失败
         * @param resultCode    错误码
         */
        void loadMoreSharedContentFailed(String resultCode);

        /**
         * 没有更多数据了
         */
        void noMoreData();
    }
}
