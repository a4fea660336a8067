/*
 * Runs the requests behind switching between family clouds. Every method except queryContentList
 * first checks connectivity through one of four models, then calls that model asynchronously and
 * reports through callbacks on the inherited mView or through toasts. FamilyCloudCache is the
 * state the methods share: queryFamilyCloud fills its cloud list page by page, queryCloudMember
 * removes a cloud from that list on one error code, and queryContentList stores the music and
 * movie paths. create must run before any request method, since each one dereferences a model
 * field that only create sets.
 */
package com.chinamobile.fakit.business.manage.presenter;

import android.util.Log;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.manage.model.MemberManagerModel;
import com.chinamobile.fakit.business.manage.view.ISwitchFamilyCloudView;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwitchFamilyCloudPresenter extends BasePresenter<ISwitchFamilyCloudView> implements ISwitchFamilyCloudPresenter {
    private PersonalCenterModel personalCenterModel;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    private FamilyCloudModel familyCloudModel;
    private MemberManagerModel memberManagerModel;

    /**
     * All four models are built here, and each request method uses one of them for its
     * connectivity check and its call.
     */
    @Override
    public void create() {
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        familyCloudModel = new FamilyCloudModel();
        personalCenterModel = new PersonalCenterModel();
        memberManagerModel = new MemberManagerModel();
    }

    @Override
    public void queryAvailableBenefit(String cloudId, CommonAccountInfo commonAccountInfo) {
        if (personalCenterModel.isNetWorkConnected(mContext)) {
            mView.showLoadView("");
            personalCenterModel.queryAvailableBenefit(cloudId, commonAccountInfo, new FamilyCallback<QueryAvailableBenefitRsp>() {
                @Override
                public void success(QueryAvailableBenefitRsp queryAvailableBenefitRsp) {
                    mView.hideLoadView();
                    if (queryAvailableBenefitRsp != null) {
                        Log.d("QueryAvailableBenefit", queryAvailableBenefitRsp.toString());
                        mView.queryAvailableBenefitSuccess(queryAvailableBenefitRsp.getMemberBenefitMap());
                    } else {
                        mView.queryAvailableBenefitFailure();
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable throwable) {
                    mView.hideLoadView();
                    mView.queryAvailableBenefitFailure();
                }
            });
        } else {
            mView.showNotNet();
        }
    }

    @Override
    public void queryCloudMember(final String cloudId, CommonAccountInfo accountInfo, int type, PageInfo pageInfo) {
        if (modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            modifyFamilyCloudModel.queryCloudMember(cloudId, accountInfo, type, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {
                @Override
                public void success(QueryCloudMemberRsp queryCloudMemberRsp) {
                    if (queryCloudMemberRsp != null) {
                        TvLogger.d("QueryCloudMemberRsp: " + queryCloudMemberRsp.toString());
                        mView.queryCloudMemberSuccess(queryCloudMemberRsp);
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable throwable) {
                    // Only this one error code is handled: the cloud is dropped from the cached
                    // list and the view is told. Any other failure is only logged, and the view is
                    // not notified.
                    if ("1809012303".equals(mcloudError.errorCode)) {
                        List<FamilyCloud> familyCloudlist = FamilyCloudCache.getFamilyCloudList();
                        // The loop stops at the first cloud whose ID matches, so the index shift
                        // caused by remove never affects later iterations. The cache is rebuilt
                        // with a new response whose totalCount is the remaining size; for example,
                        // three cached clouds with one match leave a list of two and a totalCount
                        // of 2.
                        for (int i = 0; i < familyCloudlist.size(); i++) {
                            if (cloudId.equals(familyCloudlist.get(i).getCloudID())) {
                                familyCloudlist.remove(i);
                                QueryFamilyCloudRsp rsp = new QueryFamilyCloudRsp();
                                rsp.setFamilyCloudList(familyCloudlist);
                                rsp.setTotalCount(familyCloudlist.size());
                                FamilyCloudCache.setFamilyCloudList(rsp);
                                break;
                            }
                        }
                        mView.queryCloudMemberFailed(mcloudError.errorCode);
                    }
                    if (throwable != null) {
                        Log.d("QueryCloudMemberFail", String.valueOf(throwable.getMessage()));
                    }
                }
            });
        } else {
            mView.showNotNet();
        }
    }

    @Override
    public void queryContentList() {
        mView.showLoadView(mContext.getString(R.string.fasdk_switch_family_loading));
        familyCloudModel.queryContentList(new FamilyCallback<QueryContentListRsp>() {
            @Override
            public void success(QueryContentListRsp familyCloudContentList) {
                mView.hideLoadView();
                if (familyCloudContentList != null) {
                    FamilyCloudCache.setCloudMusicPath(familyCloudContentList.getPath());
                    mView.switchFamilyCloudSuccess(0);
                } else {
                    mView.switchFamilyCloudFail();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadView();
                // This same error code is reported as switchFamilyCloudSuccess(1) rather than as a
                // failure; every other error calls switchFamilyCloudFail.
                if ("1809012303".equals(error.errorCode)) {
                    mView.switchFamilyCloudSuccess(1);
                } else {
                    mView.switchFamilyCloudFail();
                }
            }
        });
        // This second request is sent right after the first without waiting for it. Its result
        // only updates the cached movie path, its failure is ignored, and it never affects the
        // view or the loading view.
        familyCloudModel.queryMoviePath(new FamilyCallback<QueryContentListRsp>() {
            @Override
            public void success(QueryContentListRsp familyCloudContentList) {
                if (familyCloudContentList != null) {
                    FamilyCloudCache.setCloudMoviePath(familyCloudContentList.getPath());
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {

            }
        });
    }

    @Override
    public void queryDiffRelation(FamilyCloud familyCloud) {
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_no_internet, Toast.LENGTH_LONG);
            return;
        }
        memberManagerModel.queryDiffRelation(familyCloud, new FamilyCallback<QueryDiffRelationRsp>() {
            @Override
            public void success(QueryDiffRelationRsp queryDiffRelationRsp) {
                if (queryDiffRelationRsp != null) {
                    TvLogger.d("SwitchFamilyCloudPresenter：QueryDiffRelationRsp: " + queryDiffRelationRsp.toString());
                    mView.queryDiffRelationSuccess(queryDiffRelationRsp);
                } else {
                    mView.queryDiffRelationFail();
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                if (throwable != null) {
                    TvLogger.d("SwitchFamilyCloudPresenter：QueryDiffRelationRsp: onFailure:" + throwable.getMessage());
                }
                mView.queryDiffRelationFail();
            }
        });
    }

    @Override
    public void queryFamilyCloud(final PageInfo pageInfo) {
        if (familyCloudModel.isNetWorkConnected(mContext)) {
            familyCloudModel.queryFamilyCloud(pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
                @Override
                public void success(final QueryFamilyCloudRsp queryFamilyCloudRsp) {
                    if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getTotalCount() > 0) {
                        TvLogger.d("QueryFamilyCloudRsp: " + queryFamilyCloudRsp.toString());
                        // The comparator compares the second argument's createTime to the first's,
                        // giving descending createTime order. Only the current page's list is
                        // sorted, before it is added to the cache.
                        Collections.sort(queryFamilyCloudRsp.getFamilyCloudList(), new Comparator<FamilyCloud>() {
                            @Override
                            public int compare(FamilyCloud familyCloud, FamilyCloud t1) {
                                return t1.getCreateTime().compareTo(familyCloud.getCreateTime());
                            }
                        });
                        // Page 1 replaces the cached list. Any later page is appended to the
                        // cached list, and that combined list is set back on the response, so the
                        // response finally given to the view holds every page fetched so far.
                        if (pageInfo.getPageNum() == 1) {
                            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                        } else {
                            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                            familyCloudList.addAll(queryFamilyCloudRsp.getFamilyCloudList());
                            queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
                            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                        }
                        // Stops once pageSize × pageNum reaches totalCount. For example, with
                        // pageSize 10 and totalCount 25, page 1 (10) and page 2 (20) each request
                        // the next page, and page 3 (30 ≥ 25) delivers the combined list to the
                        // view.
                        if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                            mView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                        } else {
                            queryFamilyCloud(new PageInfo(pageInfo.getPageSize(), pageInfo.getPageNum() + 1));
                        }
                    } else {
                        mView.queryFamilyCloudListFail();
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable throwable) {
                    mView.queryFamilyCloudListFail();
                }
            });
        } else {
            mView.showNotNet();
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {
        if (!modifyFamilyCloudModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
            return;
        }
        modifyFamilyCloudModel.queryPhotoMemberCntLimit(commonAccountInfo, new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
            @Override
            public void success(QueryPhotoMemberCntLimitRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("QueryPhotoMemberCntLimitRsp: " + rsp.toString());
                    mView.queryPhotoMemberCntLimitrSuccess(rsp.getMaxNum());
                } else {
                    mView.queryPhotoMemberCntLimitFailure();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryPhotoMemberCntLimitFailure();
            }
        });
    }

}
