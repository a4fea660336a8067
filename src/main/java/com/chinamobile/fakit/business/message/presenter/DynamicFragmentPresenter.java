/*
 * Presenter for the feed screen, marked deprecated, that sits between an IDynamicFragmentView and
 * three models: MessageModel for the feed and file URLs, ModifyFamilyCloudModel for members and
 * limits, and AddPhotoMemberWithWechatModel for invite links. create() must run before any other
 * method, because the model fields are only assigned there. Each public method first checks the
 * network, then starts an async call whose callback hides the loading view and forwards the result
 * or a failure to the view. The feed query also caches fetched entries in the local database and,
 * on the first page, flags an entry already seen locally.
 */
package com.chinamobile.fakit.business.message.presenter;

import android.widget.Toast;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddPhotoMemberWithWechatModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.business.message.view.IDynamicFragmentView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import java.util.List;

/**
 * Inherits mView and mContext from BasePresenter; every callback here dereferences them.
 */
@Deprecated
public class DynamicFragmentPresenter extends BasePresenter<IDynamicFragmentView> implements IDynamicFragmentPresenter {
    private MessageModel messageModel;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    private AddPhotoMemberWithWechatModel addPhotoMemberWithWechatModel;

    @Override
    public void create() {
        messageModel = new MessageModel();
        addPhotoMemberWithWechatModel = new AddPhotoMemberWithWechatModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
    }

    @Override
    public void queryDynamicInfoList(PageInfo pageInfo) {
        // Offline, only the no-network view is shown and no request is made.
        if (!messageModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
        } else {
            messageModel.queryDynamicInfoList(pageInfo, new FamilyCallback<QueryDynamicInfoListRsp>() {
                @Override
                public void success(QueryDynamicInfoListRsp queryDynamicContentListRsp) {
                    mView.hideLoadView();
                    if (queryDynamicContentListRsp != null) {
                        // Flagging runs only for page 1, so later pages are never compared with
                        // the cache.
                        if (pageInfo != null && pageInfo.getPageNum() == 1 && queryDynamicContentListRsp.getDynamicInfoList() != null) {
                            // Runs before the insert below because handleMessage reads the
                            // database; if it ran afterwards, every fetched entry would match its
                            // own freshly stored copy. The flag is set on the same objects that
                            // are then written.
                            handleMessage(queryDynamicContentListRsp.getDynamicInfoList());
                        }
                        if (queryDynamicContentListRsp.getDynamicInfoList() != null) {
                            // Stores the whole fetched page in one transaction, replacing rows
                            // that have the same key.
                            DbManager.getInstance().getDynamicInfoDao().insertOrReplaceInTx(queryDynamicContentListRsp.getDynamicInfoList());
                        }
                        mView.queryDynamicInfoSuccess(queryDynamicContentListRsp);
                    } else {
                        // A null body is reported as a failure with an empty error code.
                        mView.queryDynamicInfoFail("");
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    mView.queryDynamicInfoFail(error.errorCode);
                }
            });
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
        } else {
            modifyFamilyCloudModel.queryPhotoMemberCntLimit(commonAccountInfo, new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
                @Override
                public void success(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                    mView.hideLoadView();
                    if (null != queryPhotoMemberCntLimitRsp) {
                        mView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                }
            });
        }
    }

    @Override
    public void queryCloudMember(String cloudID, CommonAccountInfo commonAccountInfo, int pageType, PageInfo pageInfo) {
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
        } else {
            // Shows the load view before the request. The success branch with a response does not
            // hide it here; only the null and failure branches do.
            mView.showLoadView(mContext.getString(R.string.fasdk_loading));
                modifyFamilyCloudModel.queryCloudMember(cloudID, commonAccountInfo, pageType, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {
                    @Override
                    public void success(QueryCloudMemberRsp queryCloudMemberRsp) {
                        if (queryCloudMemberRsp != null) {
                            mView.queryCloudMemberSuccess(queryCloudMemberRsp);
                        } else {
                            mView.hideLoadView();
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        mView.hideLoadView();
                    }
                });
        }
    }

    @Override
    public void getFileWatchURL(String contentId, String midthumbnailUrl, String cloudId) {
        // The network check uses modifyFamilyCloudModel while the request goes through
        // messageModel.
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            // Hides any load view already on screen, since the offline branch returns without a
            // callback.
            mView.hideLoadView();
        } else {
            mView.showLoadView(mContext.getString(R.string.fasdk_loading));
            // Catalog type is fixed at 1 for every call from this screen.
            messageModel.getFileWatchURL(contentId, midthumbnailUrl, cloudId, 1, new FamilyCallback<GetFileWatchURLRsp>() {
                @Override
                public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                    mView.hideLoadView();
                    if (getFileWatchURLRsp != null) {
                        mView.getFileWatchUrlSuc(getFileWatchURLRsp);
                    } else {
                        mView.getFileWatchUrlFailed("");
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    mView.getFileWatchUrlFailed(error.errorCode);
                }
            });
        }
    }

    @Override
    public void getInviteLink(String cloudId) {
        // Offline, this reports the invite as failed instead of showing the no-network view used
        // by the other methods.
        if (!addPhotoMemberWithWechatModel.isNetWorkConnected(mContext)) {
            mView.addPhotoMemberWithWechatFailed();
        } else {
            addPhotoMemberWithWechatModel.getInviteLink(cloudId, new FamilyCallback<WechatInvitationRsp>() {
                @Override
                public void success(WechatInvitationRsp wechatInvitationRsp) {
                    mView.hideLoadView();
                    // The invite URL and code are read from the response and passed on together;
                    // either may be null if the response lacks it.
                    if (wechatInvitationRsp != null) {
                        String url = wechatInvitationRsp.getInvitationURL();
                        String invitationCode = wechatInvitationRsp.getInvitationCode();
                        mView.addPhotoMemberWithWechatSuccess(url, invitationCode);
                    } else {
                        mView.addPhotoMemberWithWechatFailed();
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    mView.addPhotoMemberWithWechatFailed();
                }
            });
        }
    }

    @Override
    public void addCloudMember(List<String> memberAccountInfos, String cloudId) {
        // Same offline handling as getFileWatchURL: the no-network view is shown and the load view
        // is hidden.
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            mView.hideLoadView();
        } else {
            mView.showLoadView(mContext.getString(R.string.fasdk_album_settings_add_member_ing));
            modifyFamilyCloudModel.addFamilyCloudMember(memberAccountInfos, cloudId, new FamilyCallback<AddCloudMemberRsp>() {
                @Override
                public void success(AddCloudMemberRsp addCloudMemberRsp) {
                    mView.hideLoadView();
                    // Any non-null response counts as success; its contents are not inspected.
                    if (addCloudMemberRsp != null) {
                        mView.addCloudMemberSuccess();
                    } else {
                        // A null response and a failure both end in the same long toast instead of
                        // a view callback.
                        ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail, Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.hideLoadView();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail, Toast.LENGTH_LONG);
                }
            });
        }
    }




    // Marks the first fetched message that is already stored locally as old, then stops.
    private void handleMessage(List<DynamicInfo> networkMessage) {
        // Loads every cached entry, not just one page, so the cost grows with the cache size times
        // the page size.
        List<DynamicInfo> localMessage = DbManager.getInstance().getDynamicInfoDao().queryBuilder().list();
        // With either list empty there is nothing to compare, so nothing is flagged.
        if (localMessage.size() == 0 || networkMessage.size() == 0) {
            return;
        }
        // The fetched list is scanned in order, so the earliest overlapping entry wins. For
        // example, fetched [A, B, C] against cached [C, B] flags only B, even though C is cached
        // too.
        for (int i = 0; i < networkMessage.size(); i++) {
            for (DynamicInfo localData : localMessage) {
                if (networkMessage.get(i).getDynamicID().equals(localData.getDynamicID())) {
                    networkMessage.get(i).setOldMessage(true);
                    // The early return leaves later overlapping entries unflagged.
                    return;
                }
            }
        }
    }

}
