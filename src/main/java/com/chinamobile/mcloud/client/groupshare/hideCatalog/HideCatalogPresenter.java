/*
 * Drives three group-catalog requests (granting accounts access to a hidden catalog, listing those
 * accounts, and hiding or unhiding catalogs) plus a group member query, and reports each outcome
 * to one OnRequestListener. Each catalog method wraps a fresh operator in an anonymous callback.
 * That callback checks the response type, its output and a result code of "0", then routes to a
 * private success or failure helper. Those helpers post to the UI thread through runOnUi, which
 * needs the constructor's Context to be an Activity. Member query results come back through the
 * GroupShareNetCallback.Listener methods, which cache member data in Preferences before notifying
 * the listener.
 */
package com.chinamobile.mcloud.client.groupshare.hideCatalog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.requestOperator.AddHiddenCataAccessUserOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.HideGroupCatalogOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QryHiddenCataAccessUserOperator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.AddHiddenCataAccessUser;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.AddHiddenCataAccessUserRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.QryHiddenCataAccessUser;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.QryHiddenCataAccessUserRsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;

import java.util.List;

/**
 * Acts as the listener of its own GroupMemberNetHelper, so this one object both issues requests
 * and receives the member query results.
 */
public class HideCatalogPresenter implements GroupShareNetCallback.Listener{



    /**
     * Used to build operators, read the phone number that names the requester, reach Preferences,
     * and dispatch to the UI thread; if it is not an Activity, no listener callback ever runs.
     */
    private Context mContext;
    /**
     * May be null; every dispatch checks it before calling, so results are then dropped.
     */
    private OnRequestListener mOnRequestListener;

    /**
     * Set from totalMemberCount only when a QUERY_MEMBER response has result code "0", and saved
     * to Preferences at the same time.
     */
    private int memberCount;
    /**
     * Created with this presenter as its listener, so queryMembers results arrive at
     * onRequestWeakNet, onRequestFail and onRequestSuccess.
     */
    private GroupMemberNetHelper mGroupMemberNetHelper;

    public HideCatalogPresenter(Context context, OnRequestListener onRequestListener) {

        this.mContext = context;
        this.mOnRequestListener = onRequestListener;
        this.mGroupMemberNetHelper = new GroupMemberNetHelper(context,this);
    }

    /**
     * Asks the server to give the listed accounts access to a hidden catalog, with the requester
     * named by the phone number from ConfigUtil. The outcome reaches
     * onAddHiddenCataAccessUserSuccess or onAddHiddenCataAccessUserFailure on the UI thread.
     */
    public void addHiddenCataAccessUser(@NonNull String groupId, @NonNull String catalogId, @NonNull List<AccountInfo> accountInfos){

        BaseFileOperation.BaseFileCallBack baseFileCallBack = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onWeakNetError(Object data) {
                HideCatalogPresenter.this.addCallBackFailure("");
            }

            @Override
            public void onError(Object data) {
                // Only a String payload is passed on as the error code; anything else, including
                // null, becomes empty.
                String errorCode = "";
                if (data != null && data instanceof String) {
                    errorCode = (String) data;
                }
                HideCatalogPresenter.this.addCallBackFailure(errorCode);
            }

            @Override
            public void onSuccess(Object result) {

                String resultCode = "";
                if (result != null && result instanceof AddHiddenCataAccessUser) {

                    AddHiddenCataAccessUserRsp rsp = ((AddHiddenCataAccessUser)result).output;
                    if (rsp != null) {

                        if (rsp.result != null) {
                            resultCode = rsp.result.resultCode;
                        }

                        if (TextUtils.equals("0",resultCode)) {

                            HideCatalogPresenter.this.addCallBackSuccess(rsp);
                        }else {

                            HideCatalogPresenter.this.addCallBackFailure(resultCode);
                        }
                    }else{

                        HideCatalogPresenter.this.addCallBackFailure("");
                    }

                }else {

                    HideCatalogPresenter.this.addCallBackFailure("");
                }



            }



        };

        AddHiddenCataAccessUserOperator addHiddenCataAccessUserOperator = new AddHiddenCataAccessUserOperator(this.mContext, baseFileCallBack);

        // A fresh AccountInfo carrying only the phone number is built for each call to name the
        // requesting user.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(mContext));
        addHiddenCataAccessUserOperator.addHiddenCataAccessUser(accountInfo,groupId,catalogId,accountInfos);

    }


    /**
     * Queries which accounts may see the hidden catalog. It applies the same type, output and "0"
     * checks as the add request, with results going to the query callbacks.
     */
    public void qryHiddenCataAccessUser(@NonNull String groupId, @NonNull String catalogId){

        BaseFileOperation.BaseFileCallBack baseFileCallBack = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onWeakNetError(Object data) {
                HideCatalogPresenter.this.queryCallBackFailure("");
            }

            @Override
            public void onError(Object data) {

                String errorCode = "";
                if (data != null && data instanceof String) {
                    errorCode = (String) data;
                }
                HideCatalogPresenter.this.queryCallBackFailure(errorCode);
            }

            @Override
            public void onSuccess(Object result) {

                String resultCode = "";
                if (result != null && result instanceof QryHiddenCataAccessUser) {

                    QryHiddenCataAccessUserRsp rsp = ((QryHiddenCataAccessUser)result).output;
                    if (rsp != null) {

                        if (rsp.result != null) {
                            resultCode = rsp.result.resultCode;
                        }

                        if (TextUtils.equals("0",resultCode)) {

                            HideCatalogPresenter.this.queryCallBackSuccess(rsp);
                        }else {

                            HideCatalogPresenter.this.queryCallBackFailure(resultCode);
                        }
                    }else{

                        HideCatalogPresenter.this.queryCallBackFailure("");
                    }

                }else {

                    HideCatalogPresenter.this.queryCallBackFailure("");
                }

            }
        };

        QryHiddenCataAccessUserOperator qryHiddenAccessUserOperator = new QryHiddenCataAccessUserOperator(this.mContext, baseFileCallBack);

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(mContext));
        qryHiddenAccessUserOperator.qryHiddenCataAccessUser(accountInfo,groupId,catalogId);

    }

    /**
     * Hides or unhides the listed catalogs in one group, with hide passed to the operator
     * unchanged. Success is reported only when the code is "0" and at least one catalog appears in
     * successList.
     */
    public void hideGroupCatalog(String groupId, Integer hide, List<String> catalogIdList){

        BaseFileOperation.BaseFileCallBack baseFileCallBack = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onWeakNetError(Object data) {
                HideCatalogPresenter.this.hideCallBackFailure("");
            }

            @Override
            public void onError(Object data) {

                HideCatalogPresenter.this.hideCallBackFailure("");

            }

            @Override
            public void onSuccess(Object result) {

                String resultCode = "";
                if (result != null && result instanceof HideGroupCatalog) {

                    HideGroupCatalogRsp rsp = ((HideGroupCatalog)result).output;
                    if (rsp != null) {

                        if (rsp.result != null) {
                            resultCode = rsp.result.resultCode;
                        }

                        // Worked cases: code "0" with a non-empty successList reports success and
                        // returns. Code "0" with an empty successList and a failedList whose first
                        // entry has errorCode "E1" reports "E1". If both lists are empty, the
                        // failure carries "0".
                        if (TextUtils.equals("0",resultCode)) {

                            if (rsp.successList != null && rsp.successList.size() > 0) {

                                HideCatalogPresenter.this.hideCallBackSuccess(rsp);
                                return;
                            }
                        }

                        // Only the first failed entry's code is used, and it replaces the
                        // top-level result code whenever failedList has entries.
                        if (rsp.failedList != null && rsp.failedList.size() > 0) {

                            resultCode = rsp.failedList.get(0).errorCode;
                        }

                        HideCatalogPresenter.this.hideCallBackFailure(resultCode);
                    }else{

                        HideCatalogPresenter.this.hideCallBackFailure("");
                    }
                }else {

                    HideCatalogPresenter.this.hideCallBackFailure("");
                }

            }
        };

        HideGroupCatalogOperator hideGroupCatalogOperator = new HideGroupCatalogOperator(this.mContext, baseFileCallBack);

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(mContext));
        hideGroupCatalogOperator.hideGroupCatalog(accountInfo,groupId,hide,catalogIdList);

    }

    /**
     * Each result helper below wraps its listener call in an OnUiThreadListener so that it runs
     * through runOnUi on the main thread.
     */
    private void addCallBackFailure(String errorCode){
        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {
                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onAddHiddenCataAccessUserFailure(errorCode);
                }
            }
        });
    }

    private void addCallBackSuccess(final AddHiddenCataAccessUserRsp response){

        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {

                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onAddHiddenCataAccessUserSuccess(response);
                }
            }
        });
    }

    private void queryCallBackFailure(String errorCode){
        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {
                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onQryHiddenCataAccessUserFailure(errorCode);
                }
            }
        });
    }

    private void queryCallBackSuccess(final QryHiddenCataAccessUserRsp response){

        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {

                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onQryHiddenCataAccessUserSuccess(response);
                }
            }
        });
    }

    private void hideCallBackFailure(String errorCode){
        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {
                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onHideGroupCatalogFailure(errorCode);
                }
            }
        });
    }

    private void hideCallBackSuccess(final HideGroupCatalogRsp response){

        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {

                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onHideGroupCatalogSuccess(response);
                }
            }
        });
    }



    /**
     * Posts to the Activity's UI thread. With a null or non-Activity context the call is skipped
     * entirely, so no success or failure is ever delivered.
     */
    private void runOnUi(final OnUiThreadListener listener) {

        if (this.mContext != null && this.mContext instanceof Activity) {
            ((Activity)this.mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.runOnUiThread();
                    }
                }
            });
        }

    }


    /**
     * Starts the member query, passing 200 to the helper as given. The result arrives later at the
     * Listener methods below, not as a return value.
     */
    public void queryMembers(Group mCurrentGroup) {

        mGroupMemberNetHelper.queryMember(mCurrentGroup,200);
    }

    private void queryMembersCallBackSuccess(){

        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {

                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onQueryMembersSuccess();
                }
            }
        });
    }

    /**
     * isWeak lets the listener tell a weak network apart from a server or request error.
     */
    private void queryMembersCallBackFailure(final String errorCode, final boolean isWeak){

        this.runOnUi(new OnUiThreadListener() {
            @Override
            public void runOnUiThread() {
                if (HideCatalogPresenter.this.mOnRequestListener != null) {
                    HideCatalogPresenter.this.mOnRequestListener.onQueryMembersFailure(errorCode,isWeak);
                }
            }
        });
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag requestTag, Object response) {
        // A weak network is reported with the fixed code "-1" and isWeak true, whatever the
        // request tag.
        queryMembersCallBackFailure("-1",true);
    }

    @Override
    public void onRequestFail(GroupRequestTag requestTag, Object response) {

        // Non-String payloads, including null, give an empty code.
        String resultCode = "";
        if (response instanceof String) {
            resultCode = (String)response;
        }

        queryMembersCallBackFailure(resultCode,false);
    }

    @Override
    public void onRequestSuccess(GroupRequestTag requestTag, Object response) {

        // The member count is cached only for a QUERY_MEMBER tag with result code "0". A null
        // output or result block leaves resultCode null and skips the caching.
        if(requestTag.reqType == GroupRequestTag.GroupMemberOperType.QUERY_MEMBER){
            QueryMembersV2 queryMembersV2 = (QueryMembersV2) response;
            String resultCode = queryMembersV2.output != null && queryMembersV2.output.result != null ? queryMembersV2.output.result.resultCode : null;
            if("0".equals(resultCode)){
                memberCount = queryMembersV2.output.totalMemberCount;
                Preferences.getInstance(mContext).putGroupMemberCount(memberCount);
            }
        }

        // This block reads the response as QueryMembersV2 whatever the tag. It caches lists only
        // when the result code is "0" and memberList is non-null.
        QueryMembersV2Rsp queryMembersRsp = ((QueryMembersV2)response).output;
        if(queryMembersRsp != null){
            if(queryMembersRsp.result != null && queryMembersRsp.result.resultCode!=null){
                String result = queryMembersRsp.result.resultCode;
                if(result.equals("0")){
                    List<Member> memberList = queryMembersRsp.memberList;
                    if(memberList != null){
                        int memberCount = memberList.size();
                        // The loop bound is the size taken before any change, and the break right
                        // after the move keeps the index valid. Only the first admin found is
                        // moved; for example, [A, B(admin), C] becomes [B, A, C].
                        for(int i = 0; i< memberCount; i++){
                            if(1 == queryMembersRsp.memberList.get(i).isAdmin ){
                                Member tmpItem = memberList.remove(i);//队长元素的向前移动
                                memberList.add(0,tmpItem);
                                break;
                            }

                        }

                        // A current-member isAdmin of 1 marks this user as leader in Preferences;
                        // any other value stores false.
                        if(queryMembersRsp.curMember.isAdmin==1){
                            Preferences.getInstance(mContext).putGroupLeader(true);// 队长
                        }else {
                            Preferences.getInstance(mContext).putGroupLeader(false);
                        }

                        // memberList is the same list reordered above, so the stored JSON has the
                        // admin first. These strings are what later readers of Preferences
                        // receive.
                        Gson gson = new Gson();
                        String  memberInfo = gson.toJson(queryMembersRsp.memberList);
                        String  curMemberInfo = gson.toJson(queryMembersRsp.curMember);
                        Preferences.getInstance(mContext).putMemberV2List(memberInfo);
                        Preferences.getInstance(mContext).putCurMember(curMemberInfo);
                    }
                }
            }
        }

        // The listener hears success whenever this callback fires, even if the result code was not
        // "0" and nothing was cached.
        queryMembersCallBackSuccess();
    }


    /**
     * Implemented by the owner of the presenter, and every method is called on the UI thread
     * through runOnUi. Failure codes may be empty when no code was available.
     */
    public interface OnRequestListener{

        void onAddHiddenCataAccessUserFailure(String errorCode);

        void onAddHiddenCataAccessUserSuccess(AddHiddenCataAccessUserRsp response);

        void onQryHiddenCataAccessUserFailure(String errorCode);

        void onQryHiddenCataAccessUserSuccess(QryHiddenCataAccessUserRsp response);

        void onHideGroupCatalogFailure(String errorCode);

        void onHideGroupCatalogSuccess(HideGroupCatalogRsp response);

        void onQueryMembersFailure(String errorCode, boolean isWeakNet);

        void onQueryMembersSuccess();
    }



    /**
     * Carries one listener call onto the main thread for runOnUi.
     */
    public interface OnUiThreadListener{

        void runOnUiThread();
    }
}
