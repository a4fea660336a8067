/*
 * Drives the family member management screen: each request method checks connectivity through a
 * model, usually shows a loading view, issues an asynchronous call through ModifyFamilyCloudModel
 * or MemberManagerModel, and reports the outcome to the inherited mView or as a toast. Both model
 * fields are set only in create, so create must run before any request method, or the calls
 * dereference null. Nothing is returned; success, a null response and a failure are each routed to
 * a view method or toast in the callbacks.
 */
package com.chinamobile.fakit.business.manage.presenter;

import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.manage.model.MemberManagerModel;
import com.chinamobile.fakit.business.manage.view.IFamilyMemberManageView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;

import java.util.List;

public class FamilyMemberManagePresenter extends BasePresenter<IFamilyMemberManageView>
    implements IFamilyMemberManagePresenter {
    private MemberManagerModel memberManagerModel;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;

    /**
     * Builds both models; every other method in this class depends on these fields being set
     * first.
     */
    @Override
    public void create() {
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        memberManagerModel = new MemberManagerModel();
    }

    @Override
    public void deleteCloudMember(final List<CommonAccountInfo> accountInfos, String cloudID) {
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            mView.showNoNetView();
            return;
        }
        mView.showLoadView(mContext.getString(R.string.fasdk_family_cloud_delete_ing));
        modifyFamilyCloudModel.deleteCloudMember(cloudID, accountInfos, new FamilyCallback<DeleteCloudMemberRsp>() {
            @Override
            public void success(DeleteCloudMemberRsp deleteCloudMemberRsp) {
                mView.hideLoadView();
                // A null response counts as a failure: the view keeps its members and the same
                // long failure toast as in failure is shown.
                if (deleteCloudMemberRsp != null) {
                    TvLogger.d("DeleteCloudMemberRsp: " + deleteCloudMemberRsp.toString());
                    mView.deletePhotoMember(accountInfos);
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_remove_succese, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_remove_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mView.hideLoadView();
                ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_remove_fail, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void queryCloudMember(final String cloudID, CommonAccountInfo accountInfo, int type, PageInfo pageInfo) {
        if (modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            modifyFamilyCloudModel.queryCloudMember(cloudID, accountInfo, type, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {
                @Override
                public void success(QueryCloudMemberRsp rsp) {
                    if (rsp != null) {
                        TvLogger.d("QueryCloudMemberRsp: " + rsp.toString());
                        mView.queryCloudMemberSuccess(rsp);
                    } else {
                        mView.queryCloudMemberFailed();
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.queryCloudMemberFailed();
                }
            });
        } else {
            mView.showNoNetView();
        }
    }

    @Override
    public void queryDiffRelation(FamilyCloud familyCloud) {
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_no_internet, Toast.LENGTH_LONG);
            return;
        }
        mView.showLoadView(mContext.getString(R.string.fasdk_family_member_updating_tips));
        memberManagerModel.queryDiffRelation(familyCloud, new FamilyCallback<QueryDiffRelationRsp>() {
            @Override
            public void success(QueryDiffRelationRsp queryDiffRelationRsp) {
                mView.hideLoadView();
                if (queryDiffRelationRsp != null) {
                    TvLogger.d("QueryDiffRelationRsp: " + queryDiffRelationRsp.toString());
                    mView.queryDiffRelationSuccess(queryDiffRelationRsp);
                } else {
                    mView.queryDiffRelationFail();
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mView.hideLoadView();
                // The throwable may be null on failure, so it is logged only when present; the
                // view is told of the failure in either case.
                if (throwable != null) {
                    TvLogger.d("QueryDiffRelationRsp: onFailure:" + throwable.getMessage());
                }
                mView.queryDiffRelationFail();
            }
        });
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo accountInfo) {
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_net_error, Toast.LENGTH_LONG);
            return;
        }
        mView.showLoadView(this.mContext.getString(R.string.fasdk_loading));
        modifyFamilyCloudModel.queryPhotoMemberCntLimit(accountInfo, new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
            @Override
            public void success(QueryPhotoMemberCntLimitRsp rsp) {
                mView.hideLoadView();
                if (rsp != null) {
                    TvLogger.d("QueryPhotoMemberCntLimitRsp: " + rsp.toString());
                    mView.queryPhotoMemberCntLimit(rsp.getMaxNum());
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadView();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
            }
        });
    }
}
