/*
 * Handles the invitation screen's requests: each public method first checks connectivity through
 * one of three models, then starts a network call whose callback drives the view's loading
 * indicator, toasts and result hooks. create() builds the models and must run before any other
 * method, since each one dereferences a model field. Paged invitation queries flag, on page one, a
 * message already stored locally, then save the whole page to the local database before passing it
 * to the view. The view and context come from BasePresenter and are used from inside the
 * callbacks.
 */
package com.chinamobile.fakit.business.message.presenter;

import android.content.Context;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddPhotoMemberWithWechatModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.business.message.view.IInvitationFragmentView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DealRequestMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import java.util.List;

public class InvitationFragmentPresenter extends BasePresenter<IInvitationFragmentView> implements IInvitationFragmentPresenter {

    /**
     * Model for invitation message queries and replies; null until create() runs.
     */
    private MessageModel messageListModel;
    private AddPhotoMemberWithWechatModel addPhotoMemberWithWechatModel;
    /**
     * Model for cloud member queries, member additions and the member count limit.
     */
    private ModifyFamilyCloudModel modifyFamilyCloudModel;

    @Override
    public void addCloudMember(List<String> list, String groupID) {
        // A loading view is shown only after the connectivity check passes; the offline branch
        // reports an error and still calls hideLoadView.
        if (modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showLoadView(mContext.getString(R.string.fasdk_album_settings_add_member_ing));
            modifyFamilyCloudModel.addFamilyCloudMember(list, groupID, new FamilyCallback<AddCloudMemberRsp>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail,1);
                }

                @Override
                public void success(AddCloudMemberRsp addCloudMemberRsp) {
                    mView.hideLoadView();
                    // A null response is treated like a failure and gets the same toast.
                    if (null != addCloudMemberRsp) {
                        mView.addCloudMemberSuccess();
                    } else {
                        ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail,1);
                    }
                }
            });
        } else {
            mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
            mView.hideLoadView();
        }
    }

    @Override
    public void create() {
        // Each model is created fresh here, so calling create() again replaces all three.
        messageListModel = new MessageModel();
        addPhotoMemberWithWechatModel = new AddPhotoMemberWithWechatModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
    }

    @Override
    public void dealRequestMsg(final int postion, CommonAccountInfo accountInfo, String msgID, String invitationID, boolean isAccept) {
        if (messageListModel.isNetWorkConnected(mContext)) {
            int replyType;
            // The reply sent to the server is a number: accepting sends 1 and rejecting sends 2,
            // e.g. isAccept false gives replyType 2.
            if(isAccept){
                replyType = 1;
            }else {
                replyType = 2;
            }
            messageListModel.dealRequestMsg(accountInfo, msgID, invitationID, replyType, new FamilyCallback<DealRequestMsgRsp>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    // Every failure first reports this position with false; the specific error
                    // codes below may add more view calls.
                    mView.setItemClick(postion, false);
                    // Only errorType 1 is matched against error codes, each with its own toast;
                    // any other type goes to onResultError with the generic error string.
                    if (error.errorType == 1) {
                        if ("1809010022".equals(error.errorCode)) {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_invitation_list_accept_tomany),1);
                        } else if ( "1809111400".equals(error.errorCode)) {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_message_be_overdue),1);
                            // This code and the next one also call setItemClick with -10 and true,
                            // so the view receives two setItemClick calls for one failure.
                            mView.setItemClick(-10, true);
                        } else if( "1809010126".equals(error.errorCode)){
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_invitation_list_member_exist),1);
                            mView.setItemClick(-10, true);
                        } else {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_invitation_list_accept_fail),1);
                        }
                    } else {
                        mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
                    }
                }

                @Override
                public void success(DealRequestMsgRsp dealRequestMsgRsp) {
                    // A null response makes no view call at all, so the item gets neither a
                    // success nor a failure report.
                    if (null != dealRequestMsgRsp) {
                        TvLogger.d("DealRequestMsgRsp :" + dealRequestMsgRsp.toString());
                        mView.setItemClick(postion, true);
                    }
                }
            });
        } else {
            // Offline, the view gets an error but no setItemClick, unlike the failure callback.
            mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
        }
    }

    @Override
    public void getInviteLink(String familyID) {
        if (addPhotoMemberWithWechatModel.isNetWorkConnected(mContext)) {
            // The view sees one failure hook for three cases: a network failure, a null response
            // and being offline.
            addPhotoMemberWithWechatModel.getInviteLink(familyID, new FamilyCallback<WechatInvitationRsp>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    mView.addPhotoMemberWithWechatFailed();
                }

                @Override
                public void success(WechatInvitationRsp wechaatInvitationRsp) {
                    mView.hideLoadView();
                    if (null != wechaatInvitationRsp) {
                        TvLogger.d("WechatInvitationRsp :" + wechaatInvitationRsp.toString());
                        String url = wechaatInvitationRsp.getInvitationURL();
                        String temRespData = wechaatInvitationRsp.getInvitationCode();
                        // The invitation URL and the invitation code are handed over together as
                        // two strings.
                        mView.addPhotoMemberWithWechatSuccess(url, temRespData);
                    } else {
                        mView.addPhotoMemberWithWechatFailed();
                    }
                }
            });
        } else {
            mView.addPhotoMemberWithWechatFailed();
        }
    }

    @Override
    public void queryCloudMember(String groupID, CommonAccountInfo commonAccountInfo, int pageNumber, PageInfo pageInfo) {
        if (modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showLoadView(mContext.getString(R.string.fasdk_loading));
            modifyFamilyCloudModel.queryCloudMember(groupID, commonAccountInfo, pageNumber, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {
                // On failure only the loading view is hidden; no message reaches the view.
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                }

                @Override
                public void success(QueryCloudMemberRsp cloudMemberRsp) {
                    if (null != cloudMemberRsp) {
                        // The whole response goes to queryCloudMemberSuccess; only a null response
                        // calls hideLoadView in this callback.
                        mView.queryCloudMemberSuccess(cloudMemberRsp);
                    } else {
                        mView.hideLoadView();
                    }
                }
            });
        } else {
            mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
        }
    }

    @Override
    public void queryInvitationMsg(String familyID, final PageInfo pageInfo) {
        if (messageListModel.isNetWorkConnected(mContext)) {
            // pageInfo is final so the callback can read its page number after the request
            // returns.
            messageListModel.queryInvitationMsg(familyID, pageInfo, new FamilyCallback<QueryInvitationMsgRsp>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    mView.onResultError(mContext.getString(R.string.fasdk_tips_load_error));
                }

                @Override
                public void success(QueryInvitationMsgRsp queryInvitationMsgRsp) {
                    mView.hideLoadView();
                    if (null != queryInvitationMsgRsp) {
                        TvLogger.d("QueryInvitationMsgRsp :" + queryInvitationMsgRsp.toString());
                        // Only the first page is compared with stored messages, and a null
                        // pageInfo skips the comparison.
                        if (pageInfo != null && pageInfo.getPageNum() == 1 && queryInvitationMsgRsp.getInvitationMsgList() != null) {
                            handleMsg(queryInvitationMsgRsp.getInvitationMsgList());
                        }
                        // Saving must come after handleMsg: once this page is in the database, the
                        // first received message would find itself stored and would always be
                        // flagged.
                        saveInvitationMsg(queryInvitationMsgRsp.getInvitationMsgList());
                        // The list goes to the view even when it is null or empty, in which case
                        // nothing was saved.
                        mView.notifyListView(queryInvitationMsgRsp.getInvitationMsgList());
                    } else {
                        mView.onResultError(mContext.getString(R.string.fasdk_tips_load_error));
                    }
                }
            });
        } else {
            mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo accountInfo) {
        if (modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            // Only the maximum count from the response reaches the view; a null response just
            // hides the loading view.
            modifyFamilyCloudModel.queryPhotoMemberCntLimit(accountInfo, new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                }

                @Override
                public void success(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                    mView.hideLoadView();
                    if (null != queryPhotoMemberCntLimitRsp) {
                        mView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                    }
                }
            });
        } else {
            mView.onResultError(mContext.getString(R.string.fasdk_invitation_list_accept_error));
        }
    }

    // Marks the first received message that is already stored locally as old.
    private void handleMsg(List<InvitationMsg> list) {
        // The nested loops return on the first match, so at most one message is flagged, the
        // earliest in list order: with received [A, B] and both stored, only A is flagged; with
        // only B stored, B is flagged.
        if (list != null && list.size() > 0) {
            // The whole stored table is loaded on each call, and the comparison costs the received
            // count times the stored count.
            List<InvitationMsg> oldMsgList = DbManager.getInstance().getInvitationMsgDao().loadAll();
            for(int i=0;i<list.size();i++){
                for(InvitationMsg msg:oldMsgList){
                    // The received message's ID is the receiver of equals, so it must be non-null.
                    if(list.get(i).getMsgID().equals(msg.getMsgID())){
                        list.get(i).setIsOldMessage(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Writes all received messages in one transaction, replacing any existing row with the same
     * key; null or empty lists are skipped.
     */
    private void saveInvitationMsg(List<InvitationMsg> list) {
        if (list != null && list.size() > 0) {
            DbManager.getInstance().getInvitationMsgDao().insertOrReplaceInTx(list);
        }
    }
}
