/*
 * Coordinates loading and creating group-share groups by joining network requests from
 * GroupNetHelper with the SQLite cache in GroupDBHelper, and reports results to a DataCallback. A
 * query moves through queryGroup, the network reply, saveGroupV2, onSaveDone, readGroupV2 and
 * onReadDone, so the UI always receives groups read back from the cache rather than straight from
 * the server. On a failed or weak-network query the cached page is read instead, after a toast.
 * The page counter and the accumulated groupList are shared across these steps and must advance in
 * that order.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Rsp;

import java.util.ArrayList;
import java.util.List;

public class GroupDataManager implements GroupShareNetCallback.Listener, GroupDBHelper.GroupDBListener {

    private static final String TAG = "GroupDataManager";
    private final Context context;
    private final Handler mainHandler;
    /**
     * Query results, create failures and weak-net reports are posted to the main looper before
     * reaching this callback.
     */
    private DataCallback callback;

    private GroupNetHelper groupNetHelper;
    private GroupDBHelper groupDBHelper;

    /**
     * Groups of every page loaded since the last page-0 read; the same list instance is passed to
     * onQuerySuccess each time, not a copy.
     */
    private ArrayList<Group> groupList;

    /**
     * Zero-based count of pages already delivered: reset to 0 by a refresh query and incremented
     * once per onReadDone.
     */
    private int page;
    private final int PAGE_COUNT = 200;
    /**
     * Set after a query is sent and cleared only in onReadDone.
     */
    private boolean isRequesting;

    public GroupDataManager(@NonNull Context context, @NonNull DataCallback callback) {
        this.callback = callback;
        this.context = context;
        groupNetHelper = new GroupNetHelper(context, this);
        mainHandler = new Handler(Looper.getMainLooper());
        groupDBHelper = new GroupDBHelper(context, ConfigUtil.LocalConfigUtil.getString(context, "phone_number", ""));
        groupList = new ArrayList<>();
    }

    public void createGroup(Group createGroup) {
        LogUtil.i(TAG, "createGroup");
        groupNetHelper.createGroupV2(createGroup);
    }



    public boolean isRequesting() {
        return isRequesting;
    }



    /**
     * postEvent true means the server replied with a non-success code, and false means the request
     * itself failed; each case picks a different toast. Query failures fall back to reading the
     * current page from the cache, and create failures go to the callback on the main thread.
     */
    private void callbackFail(final GroupRequestTag tag, boolean postEvent) {
        LogUtil.e(TAG, "callbackFail : " + tag.reqType);
        if(tag.reqType==GroupRequestTag.GroupOperType.QUERY_GROUP){ //查询
            if (postEvent) {
                ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.group_share_entrance_other_fail));
            }else{//网络不通的情况
                ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.group_share_entrance_net_fail));
            }
            // The cache offset is page times GlobalConstants.PAGE_COUNT_200, so the cached page
            // matches the page that was requested.
            groupDBHelper.readGroupV2(tag.isRefresh, postEvent, page * GlobalConstants.PAGE_COUNT_200, GlobalConstants.PAGE_COUNT_200, this);
        }
        if(tag.reqType==GroupRequestTag.GroupOperType.CREATE_GROUP){ //创建失败
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(tag);
                }
            });
        }
    }

    /**
     * A weak-network query shows the network toast and reads the cached page with postEvent false;
     * any other operation is passed to onWeakNet on the main thread.
     */
    private void callbackWeakNet(final GroupRequestTag tag) {
        if(tag.reqType==GroupRequestTag.GroupOperType.QUERY_GROUP){ //查询网络不通
            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.group_share_entrance_net_fail));
            groupDBHelper.readGroupV2(tag.isRefresh, false, page * GlobalConstants.PAGE_COUNT_200, GlobalConstants.PAGE_COUNT_200, this);
        }else{  //其他操作网络不通
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWeakNet(tag);
                }
            });
        }
    }

    @Override
    public void onRequestFail(GroupRequestTag tag, Object data) {
        if(tag.reqType==GroupRequestTag.GroupOperType.QUERY_GROUP){ //查询
            // Only a first-page query counts as a refresh, whatever the caller passed to
            // queryGroup.
            tag.isRefresh=page==0;
        }
        callbackFail(tag, false);
    }

    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object data) {
        if(tag.reqType==GroupRequestTag.GroupOperType.QUERY_GROUP){ //查询
            QueryGroupV2Rsp output2 = ((QueryGroupV2) data).output;
            Result response = output2.result;
            @SuppressWarnings("unchecked")
            ArrayList<Group> groups = (ArrayList<Group>) output2.groupList;
            if (response != null && ("0").equals(response.resultCode) && groups != null) {
                LogUtil.i(TAG, "onRequestSuccess QUERY_GROUP list size:" + groups.size());
                // The first page replaces the whole cache, and later pages are added to it.
                boolean isRefresh=page==0;
                groupDBHelper.saveGroupV2(groups, isRefresh, this);
                String groupJsonStr = new Gson().toJson(groups);
                // The raw page from the server is also stored as JSON in preferences, separate
                // from the database cache.
                Preferences.getInstance(context).putGroupList(groupJsonStr);
            } else if (response != null && ("0").equals(response.resultCode) && groups == null) { //返回空
                // A success code without a list is saved as an empty refresh, which clears the
                // cache; onSaveDone then reads it back, with no toast.
                groupDBHelper.saveGroupV2(groups, true, this);
            } else {
                LogUtil.e(TAG, "onRequestSuccess QUERY_GROUP but resultCode " + (response == null ? null : response.resultCode + response.resultDesc));
                callbackFail(tag, true);
            }
        }
        if(tag.reqType==GroupRequestTag.GroupOperType.CREATE_GROUP){ //创建
            CreateGroupV2 createResponse = (CreateGroupV2) data;
            Result response = createResponse.output.result;
            if (response != null && response.resultCode.equals("0")) {
                LogUtil.i(TAG, "onRequestSuccess CREATE_GROUP ");
                // Called directly, without mainHandler, unlike the failure paths.
                callback.onCreateSuccess(createResponse.output.groupInfo);
            } else {
                LogUtil.e(TAG, "onRequestSuccess CREATE_GROUP but resultCode: " + (response == null ? null : response.resultCode + response.resultDesc));
                if (response != null) {
                    // The server result code is kept on the tag and mapped to a message resource
                    // through ErrorCodeUtil.
                    tag.errorRes = ErrorCodeUtil.getCreateGroupError(response.resultCode);
                    tag.errorCode = response.resultCode;
                }
                callbackFail(tag, false);
            }
        }

    }

    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object data) {
        if(tag.reqType==GroupRequestTag.GroupOperType.QUERY_GROUP){ //查询
            tag.isRefresh=page==0;
        }
        LogUtil.e(TAG, "onRequestWeakNet : " + tag.reqType);
        callbackWeakNet(tag);
    }

    @Override
    public void onReadDone(final boolean isRefresh,final boolean postEvent, final boolean readSuccess, final ArrayList<Group> list) {
        if(page==0){
            groupList.clear();
        }
        groupList.addAll(list);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isFinal compares this page's size with PAGE_COUNT: 150 rows gives true, and a
                // full 200 gives false, so the UI may ask for another page.
                callback.onQuerySuccess(isRefresh, postEvent, readSuccess, list.size() < PAGE_COUNT, groupList);
            }
        });
        page++;
        isRequesting = false;
    }

    @Override
    public void onSaveDone(boolean isRefresh, boolean saveSuccess) {

        // saveSuccess is ignored and the page is always read back from the cache with postEvent
        // true.
        groupDBHelper.readGroupV2(isRefresh, true, page * GlobalConstants.PAGE_COUNT_200, GlobalConstants.PAGE_COUNT_200, this);
    }

    /**
     * A refresh resets page to 0; otherwise the next page after the ones already delivered is
     * requested.
     */
    public void queryGroup(boolean isRefresh) {
        LogUtil.i(TAG, "queryGroup isRefresh: " + isRefresh);
        if (isRefresh) {
            page = 0;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
        accountInfo.accountType = "1";//1: 电话
        PageParameter pageParameter = new PageParameter();
        // The server counts pages from 1, so the zero-based page is shifted; page 1 requests
        // pageNum 2 of size 200.
        pageParameter.pageNum = page + 1;//请求页数，从1开始
        pageParameter.pageSize = PAGE_COUNT;
        pageParameter.isReturnTotal = "1";

        groupNetHelper.queryGroupV2(accountInfo, null, pageParameter);
        isRequesting = true;
    }


    public void queryGroupLastFrag(){
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        groupNetHelper.queryGroupLastFrag(accountInfo);
    }

    public void readGroupDiretly(OnReadGroupListener listener) {
        groupDBHelper.readGroupDiretly(listener);
    }

    public void updateReadStatus(Group groupInfo,Integer updateType) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        groupNetHelper.updateReadStatus(accountInfo, groupInfo.groupID,updateType);
    }

    public interface OnReadGroupListener {
        void onReadGroupSuccess(List<Group> groupList);
    }

    public interface DataCallback {
        void onQuerySuccess(boolean isRefresh, boolean postEvent, boolean cacheSuccess, boolean isFinal, ArrayList groups);

        void onFail(GroupRequestTag tag);

        void onWeakNet(GroupRequestTag tag);

        void onCreateSuccess(Group groupInfo);
    }


}
