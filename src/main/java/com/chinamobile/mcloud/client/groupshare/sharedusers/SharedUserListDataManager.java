/*
 * Loads a group's recently active users page by page and reports each outcome to an
 * OnFetchActiveUserListener. getRecentActiveUsers sends a request for the current page while more
 * pages remain, and otherwise reports onLoadNoMore. A single shared callback advances pageNum and
 * recomputes hasNextPage after each good response. isRefresh tells that callback whether the
 * pending result is a first page or a load-more, and it is cleared after any response.
 * resetRequestParams restores the first-page state before a fresh load.
 */
package com.chinamobile.mcloud.client.groupshare.sharedusers;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryGroupLatestDynamicUserOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUserReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUserRsp;

import java.util.List;

public class SharedUserListDataManager {
    private static final String TAG = "SharedUserListData";
    private Context context;
    /**
     * One-based page index of the next page to request; advanced only by a successful response.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    private boolean hasNextPage = true;
    private BaseFileOperation.BaseFileCallBack fetchUserListCallback;
    /**
     * True until the first response after construction or reset, so only that response is reported
     * as a refresh.
     */
    private boolean isRefresh = true;
    private AccountInfo accountInfo;

    public SharedUserListDataManager(Context context){
        this.context = context;
        // Built once; every request reuses this same operator account, made from the stored phone
        // number and a fixed account type.
        this.accountInfo = new AccountInfo();
        this.accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        this.accountInfo.setAccountType("1");
    }

    /**
     * Created lazily and reused for every request, so each response reads the current pageNum,
     * pageSize and isRefresh fields.
     */
    private BaseFileOperation.BaseFileCallBack getFetchUserListCallback(){
        if(fetchUserListCallback == null){
            fetchUserListCallback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object obj) {
                    LogUtil.i(TAG,"fetchUserList onError");
                    if(listener != null){
                        // Chooses the failure callback by whether this response belongs to a
                        // refresh or to a load-more.
                        if(isRefresh){
                            listener.onFetchUserFailed();
                        }else{
                            listener.onLoadMoreFailed();
                        }
                    }
                    isRefresh = false;
                }

                @Override
                public void onSuccess(Object obj) {
                    LogUtil.i(TAG,"fetchUserList onSuccess");
                    // With no listener, nothing is reported and paging does not advance, because
                    // the page update sits inside this check.
                    if(listener != null){
                        if(obj instanceof QueryGroupLatestDynamicUser){
                            QueryGroupLatestDynamicUser res = (QueryGroupLatestDynamicUser) obj;
                            QueryGroupLatestDynamicUserRsp content = res.output;
                            Result resultObj;
                            if(content != null && (resultObj = content.result) != null){
                                String resultCode = resultObj.resultCode;
                                // Only result code "0" counts as success. Any other code goes
                                // through onError, which reports the failure type that matches
                                // isRefresh.
                                if(TextUtils.equals(resultCode, "0")){
                                    LogUtil.i(TAG,"fetchUserList onSuccess resultCode : " + resultCode);
                                    // Compares the items covered so far with the server total.
                                    // With pageSize 50 and totalCount 120: page 1 gives 50<120,
                                    // page 2 gives 100<120, page 3 gives 150<120, which is false.
                                    // The next call then reports onLoadNoMore instead of
                                    // requesting.
                                    hasNextPage = (pageNum * pageSize) < content.totalCount;
                                    pageNum += 1;
                                    listener.onFetchUserSuccess(content.getGroupLatestDynamicUserList(), isRefresh);
                                }else{
                                    LogUtil.e(TAG,"getFetchUserListCallback error : " + resultCode);
                                    // Runs before isRefresh is cleared below, so the failure is
                                    // still classified correctly.
                                    onError("");
                                }
                            }else{
                                onError("");
                            }
                        }
                    }
                    isRefresh = false;
                }

                @Override
                public void onWeakNetError(Object obj) {
                    LogUtil.i(TAG,"fetchUserList onWeakNetError");
                    // A weak network is handled exactly like any other error.
                    onError("");
                }
            };
        }
        return fetchUserListCallback;
    }

    public void getRecentActiveUsers(String groupId){
        // Once hasNextPage is false, no request is sent until resetRequestParams sets it back to
        // true.
        if(hasNextPage){
            QueryGroupLatestDynamicUserReq reqObj = new QueryGroupLatestDynamicUserReq();
            reqObj.groupID = groupId;
            reqObj.operateAccount = accountInfo;
            //分页参数
            PageParameter pageParameter = new PageParameter();
            pageParameter.pageSize = pageSize;
            pageParameter.pageNum = pageNum;
            // Asks for the total count, which the success path compares against the pages loaded.
            pageParameter.isReturnTotal = "1";
            reqObj.pageParameter = pageParameter;

            // The result arrives asynchronously in the shared callback, which updates the paging
            // state.
            new QueryGroupLatestDynamicUserOperation(context,reqObj, getFetchUserListCallback()).doRequest();
        }else{
            if(listener != null){
                listener.onLoadNoMore();
            }
        }
    }

    /**
     * Call this before reloading from the first page. The next response is then reported through
     * onFetchUserSuccess with isRefresh true, or through onFetchUserFailed.
     */
    public void resetRequestParams(){
        this.hasNextPage = true;
        this.pageNum = 1;
        this.isRefresh = true;
    }

    private OnFetchActiveUserListener listener;
    public interface OnFetchActiveUserListener{
        void onFetchUserSuccess(List<GroupLatestDynamicUser> users, boolean isRefresh);
        void onFetchUserFailed();
        void onLoadMoreFailed();
        void onLoadNoMore();
    }
    public void setListener(OnFetchActiveUserListener listener){
        this.listener = listener;
    }
}
