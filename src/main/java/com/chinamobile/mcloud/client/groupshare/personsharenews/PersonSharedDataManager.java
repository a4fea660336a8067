/*
 * Fetches one group member's shared posts page by page for PersonSharedContentActivity.
 * getGroupSharedContentList builds a request with the current user as operator, the given creator
 * and group and the current page, and runs it through QueryUserDynamicInfoOperation with one
 * lazily created callback object. That callback advances pageNum, recomputes hasNextPage and
 * reports through FetchSharedContentCallback. The isRefresh flag marks the first response after
 * construction or after resetRequestParams as a refresh and every later one as a load-more.
 * setCallback must be called before requesting, because noMoreData is invoked without a null
 * check.
 */
package com.chinamobile.mcloud.client.groupshare.personsharenews;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryUserDynamicInfoOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfoReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfoRsp;

import java.util.List;

public class PersonSharedDataManager {

    private static final String TAG = "PersonSharedDataManager";
    private FetchSharedContentCallback callback;
    private Context context;
    private AccountInfo accountInfo;
    /**
     * pageNum is 1-based; it is only advanced on a successful response and only reset by
     * resetRequestParams.
     */
    private int pageNum = 1;
    private int pageSize = 200;
    private boolean hasNextPage = true;
    private boolean isRefresh = true;

    /**
     * Built once and reused for every request, so all responses read and update the same pageNum,
     * hasNextPage and isRefresh fields.
     */
    private BaseFileOperation.BaseFileCallBack fetchSharedContentsCallback;

    public PersonSharedDataManager(Context context){
        this.context = context;
        // The operator account is the phone number from ConfigUtil, with account type "1".
        accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        accountInfo.setAccountType("1");
    }

    public BaseFileOperation.BaseFileCallBack getFetchSharedContentsCallback(){
        if (fetchSharedContentsCallback == null){
            fetchSharedContentsCallback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onError(Object decimalInfo) {
                    LogUtil.i(TAG,"fetchSharedContents onError");
                    if (callback !=null){
                        // Failures on the first page go to fetchSharedContentFailed, and later
                        // ones go to loadMoreShareContentFailed.
                        if (isRefresh){
                            callback.fetchSharedContentFailed();
                        }else {
                            callback.loadMoreShareContentFailed();
                        }
                    }
                    if (isRefresh){
                        isRefresh = false;
                    }
                }

                @Override
                public void onSuccess(Object decimalInfo) {
                    LogUtil.i(TAG,"fetchSharedContents onSuccess");
                    // Only a result code of "0" counts as success; a missing response or any other
                    // code is routed through onError.
                    if (callback != null && decimalInfo instanceof QueryUserDynamicInfo){
                        QueryUserDynamicInfo queryUserDynamicInfo = (QueryUserDynamicInfo) decimalInfo;
                        QueryUserDynamicInfoRsp rsp = queryUserDynamicInfo.output;
                        if (rsp != null){
                            Result result = rsp.result;
                            if (result != null && TextUtils.equals("0",result.resultCode)){
                                // Example with totalCount 450: page 1 gives 450 > 200, so there is
                                // more; page 2 gives 450 > 400, so there is more; page 3 gives 450
                                // > 600, which is false, so the next call reports noMoreData.
                                hasNextPage = rsp.totalCount > pageNum * pageSize;
                                pageNum++;
                                callback.fetchSharedContentSuccess(rsp.getUserDynamicInfo(),isRefresh);
                            }else {
                                onError("");
                            }
                        }else {
                            onError("");
                        }
                    }
                    // Cleared even when no callback is set or the result is not a
                    // QueryUserDynamicInfo, so the next response is treated as a load-more.
                    if (isRefresh){
                        isRefresh = false;
                    }
                }

                @Override
                public void onWeakNetError(Object decimalsError) {
                    LogUtil.i(TAG,"fetchSharedContents onWeakNetError");
                    // A weak-network error is handled exactly like any other error.
                    onError("");
                }
            };
        }
        return fetchSharedContentsCallback;
    }

    /**
     * 获取群分享内容列表
     */
    public void getGroupSharedContentList(String groupId,AccountInfo createUser){
        // With no next page, no request is sent and the caller is told at once.
        if (hasNextPage){
            QueryUserDynamicInfoReq queryUserDynamicInfoReq = new QueryUserDynamicInfoReq();
            queryUserDynamicInfoReq.setOperateAccount(accountInfo);
            queryUserDynamicInfoReq.setCreateUser(createUser);
            queryUserDynamicInfoReq.setGroupID(groupId);
            PageParameter pageParameter = new PageParameter();
            pageParameter.pageSize = pageSize;
            pageParameter.pageNum = pageNum;
            // hasNextPage depends on rsp.totalCount coming back in the response.
            pageParameter.isReturnTotal = "1";
            queryUserDynamicInfoReq.setPageParameter(pageParameter);
            QueryUserDynamicInfoOperation queryUserDynamicInfoOperation = new QueryUserDynamicInfoOperation(context,queryUserDynamicInfoReq,getFetchSharedContentsCallback());
            queryUserDynamicInfoOperation.doRequest();
        }else {
            callback.noMoreData();
        }
    }

    /**
     * 重置页数
     */
    public void resetRequestParams(){
        // Restores the state of a fresh manager, so the next request fetches page 1 and is
        // reported as a refresh.
        hasNextPage = true;
        pageNum = 1;
        isRefresh = true;
    }

    public void setCallback(FetchSharedContentCallback callback){
        this.callback = callback;
    }

    /**
     * Package-private callback, implemented by PersonSharedContentActivity.
     */
    interface FetchSharedContentCallback{
        void fetchSharedContentFailed();
        void fetchSharedContentSuccess(List<UserDynamicInfo> userDynamicInfoList,boolean isRefresh);
        void loadMoreShareContentFailed();
        void noMoreData();
    }
}
