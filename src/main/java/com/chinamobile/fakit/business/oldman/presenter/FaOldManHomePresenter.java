/*
 * Loads the paged list of family clouds for the home screen, adds each cloud's members and
 * recommended albums, and hands the result to the view; it also counts running transfers and
 * queries available benefits. A page response first updates the global FamilyCloudCache: page 1
 * replaces it and later pages are appended to it. Then each cloud on the page gets a member
 * request and a recommend request, merged and run in parallel. Every finished cloud is added to
 * one shared list, and the full page goes to the view once the list's size equals the page's size.
 * Page 1 is also written to disk under per-account keys, so later pages should follow page 1 in
 * order.
 */
package com.chinamobile.fakit.business.oldman.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.oldman.view.IFaOldManHomeView;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.support.mcloud.home.model.NewCaiYunModel;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaOldManHomePresenter extends BasePresenter<IFaOldManHomeView> implements IFaOldManHomePresenter {

    /**
     * View given to the constructor; every result and failure of this presenter is reported to it.
     */
    private IFaOldManHomeView mIFaOldManHomeView;
    /**
     * Model for the family cloud list, member and recommend queries, and the recent time section.
     */
    private NewCaiYunModel mNewCaiYunModel;
    private Context mContext;

    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    /**
     * Model used by queryAvailableBenefit for both the network check and the request.
     */
    private PersonalCenterModel personalCenterModel;

    /**
     * Only builds the models; no request runs until a query method is called.
     */
    public FaOldManHomePresenter(Context context, IFaOldManHomeView mainHomeView) {
        mIFaOldManHomeView = mainHomeView;
        mContext = context;
        mNewCaiYunModel = new NewCaiYunModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        personalCenterModel = new PersonalCenterModel();
    }

    /**
     * Offline calls return with no view callback, so the view gets neither success nor failure;
     * otherwise the view gets exactly one success, or a failure, for this page.
     */
    @Override
    public void getFamilyDataList(TimeSection timeSection, PageInfo pageInfo) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            return;
        }
        // Start time is captured so the elapsed time for the whole page, including every per-cloud
        // request, can be logged when the last cloud finishes.
        long curTime = System.currentTimeMillis();
        // observeOn moves results to the main thread, so the cache updates, the shared entity list
        // and the view calls below all run there.
        mNewCaiYunModel.queryFamilyCloud(pageInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryFamilyCloudRsp>() {

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.d("wxp", "家庭云首页查询 rx error : " + e.toString());
                        // The exception text is passed through as the failure reason.
                        mIFaOldManHomeView.queryFamilyListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull QueryFamilyCloudRsp queryFamilyCloudRsp) {
                        LogUtils.d("wxp", "rx QueryFamilyCloudRsp");

                        // Success needs a non-null list and result code "0"; any other result code
                        // goes to the failure branch with that code.
                        if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getFamilyCloudList() != null && "0".equals(queryFamilyCloudRsp.getResult().resultCode)) {
                            List<FamilyCloud> familyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
                            final List<CaiYunEntity> caiYunEntityList = new ArrayList<>();
                            // totalCount is the server's count over all pages and is passed
                            // unchanged to the view.
                            final int totalCount = queryFamilyCloudRsp.getTotalCount();
                            // An empty page reports an empty list at once and leaves the cache as
                            // it was.
                            if (familyCloudList.size() == 0) {
                                mIFaOldManHomeView.queryFamilyListSuc(caiYunEntityList, totalCount, pageInfo.getPageNum());
                                return;
                            }
                            //处理优化家庭云相册数据缓存--存储目前以一级页面的数据缓存
                            //将分页查询结果，存储在全局变量中
                            if (pageInfo.getPageNum() == 1) {
                                // Page 1 replaces the cache outright.
                                FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                            } else {
                                // Later pages copy the cached clouds and then append this page, so
                                // the cache holds every page loaded so far; for example, 10 clouds
                                // on page 1 and 5 on page 2 leave 15 cached.
                                List<FamilyCloud> familyCloudListNew = new ArrayList<>();
                                List<FamilyCloud> oldlist = FamilyCloudCache.getFamilyCloudList();
                                for (FamilyCloud familyCloud : oldlist) {
                                    familyCloudListNew.add(familyCloud);
                                }
                                familyCloudListNew.addAll(queryFamilyCloudRsp.getFamilyCloudList());

                                // The response object carries the combined list into the cache.
                                // familyCloudList was taken at the earlier read, so it still holds
                                // only this page, and the loop below covers only this page.
                                queryFamilyCloudRsp.setFamilyCloudList(familyCloudListNew);
                                FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                            }

                            // One entity per cloud; each cloud's request pair runs independently,
                            // so the clouds finish in any order.
                            for (final FamilyCloud cloud : familyCloudList) {
                                final CaiYunEntity caiYunEntity = new CaiYunEntity();
                                caiYunEntity.mFamilyCloud = cloud;
                                // Both requests emit into one observer, on the io scheduler; only
                                // the first 100 members and the first 6 recommended albums within
                                // timeSection are fetched.
                                Observable.merge(mNewCaiYunModel.queryCloudMember(cloud.getCloudID(), 0, new PageInfo(100, 1)),
                                        mNewCaiYunModel.queryRecommend(cloud.getCloudID(), timeSection, new PageInfo(6, 1, null)))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer() {

                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onNext(@NonNull Object o) {
                                                // Emissions are told apart by type, so it does not
                                                // matter which response arrives first.
                                                if (o instanceof QueryCloudMemberRsp) {
                                                    caiYunEntity.mQueryCloudMemberRsp = (QueryCloudMemberRsp) o;
                                                } else if (o instanceof QueryRecommendRsp) {
                                                    caiYunEntity.mAIAlbumList = ((QueryRecommendRsp) o).getAiAlbumList();
                                                    if (caiYunEntity.mAIAlbumList != null && caiYunEntity.mAIAlbumList.size() > 0) {
                                                        LogUtilsFile.e("wxp", "家庭云首页封面-cloudId-" + caiYunEntity.mFamilyCloud.getCloudID() + "-mAIAlbumList.size-" + caiYunEntity.mAIAlbumList.size());
                                                    } else {
                                                        LogUtilsFile.e("wxp", "家庭云首页封面-cloudId-" + caiYunEntity.mFamilyCloud.getCloudID() + "-mAIAlbumList-" + "封面为空");
                                                    }
                                                }
                                            }


                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                LogUtilsFile.e("wxp", "家庭云首页查询 rx error : " + e.toString());
                                                // merge stops at the first error, so the other
                                                // response may never arrive; the missing parts are
                                                // filled with empty defaults so the entity can still
                                                // be shown.
                                                if (caiYunEntity.mQueryCloudMemberRsp == null) {
                                                    caiYunEntity.mQueryCloudMemberRsp = new QueryCloudMemberRsp();
                                                }
                                                if (caiYunEntity.mAIAlbumList == null) {
                                                    caiYunEntity.mAIAlbumList = new ArrayList<>();
                                                }
                                                // Completing by hand makes a failed cloud count
                                                // toward the page; without it the size check below
                                                // would never match and the view would never get
                                                // this page.
                                                onComplete();
                                            }

                                            @Override
                                            public void onComplete() {
                                                LogUtilsFile.e("wxp", "家庭云首页查询 rx onComplete ");
                                                // Entities are added in the order their requests
                                                // finish and put back in the order of
                                                // familyCloudList once all have finished.
                                                caiYunEntityList.add(caiYunEntity);
                                                // The page is done when the count of entities
                                                // reaches the page's size; for example, with 3
                                                // clouds the third completion sorts and reports.
                                                if (caiYunEntityList.size() == familyCloudList.size()) {
                                                    Collections.sort(caiYunEntityList, new Comparator<CaiYunEntity>() {
                                                        @Override
                                                        public int compare(CaiYunEntity a, CaiYunEntity b) {
                                                            // Order comes from each entity's position in
                                                            // familyCloudList, which works because mFamilyCloud
                                                            // holds the object taken from that list.
                                                            return familyCloudList.indexOf(a.mFamilyCloud) - familyCloudList.indexOf(b.mFamilyCloud);
                                                        }
                                                    });
                                                    //处理缓存加载
                                                    LogUtilsFile.e("wxp", "家庭云首页查询接口所需时间：" + (System.currentTimeMillis() - curTime) + "/ms");
                                                    // The sorted page goes to the view with the server
                                                    // total and the page number.
                                                    mIFaOldManHomeView.queryFamilyListSuc(caiYunEntityList, totalCount, pageInfo.getPageNum());

                                                    // Only page 1 is persisted: the entity list and the
                                                    // cached cloud list, which at this point holds page
                                                    // 1 alone because page 1 replaced it.
                                                    if (pageInfo.getPageNum() == 1) {
                                                        // The account is appended to the key so each account
                                                        // keeps its own cache entries.
                                                        String key = "home_family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
                                                        FakitCacheUtil.writeApiToCache(mContext, caiYunEntityList, key);
                                                        List<FamilyCloud> mFamilyCloudList = FamilyCloudCache.getFamilyCloudList();
                                                        key = "family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
                                                        FakitCacheUtil.writeApiToCache(mContext, mFamilyCloudList, key);
                                                    }
                                                }
                                            }
                                        });
                            }

                        } else {
                            mIFaOldManHomeView.queryFamilyListFail(queryFamilyCloudRsp.getResult().resultCode);
                        }
                    }

                });

    }

    @Override
    public void create() {

    }

    /**
     * Returns the model's time section, of the type getFamilyDataList takes for its recommend
     * query.
     */
    public TimeSection getRecentAll() {
        return mNewCaiYunModel.getRecentAll();
    }

    /**
     * 获取正在传输的数量
     */
    public int getTransferCount() {
        LogUtils.i("getTransferCount", "getTransferCount");
        // With no user info it returns 0 without touching the transfer managers.
        if (UserInfoHelper.getUserInfo() == null) {
            return 0;
        }
        String userId = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        LogUtils.i("getTransferCount", "getTransferCount:" + userId);
        // Upload and download counts are both scoped to the current user ID and account, and their
        // sum is returned.
        int uploadCount = UploadManager.getInstance().getCount(userId, account);
        int downloadCount = DownloadManager.getInstance().getCount(userId, account);
        return uploadCount + downloadCount;
    }

    /**
     * Offline calls return with no callback; otherwise the loading view is hidden on both outcomes
     * before the result is reported.
     */
    @Override
    public void queryAvailableBenefit(String memberType, CommonAccountInfo commonAccountInfo) {
        if (!personalCenterModel.isNetWorkConnected(mContext)) {
            return;
        }
        personalCenterModel.queryAvailableBenefit(memberType, commonAccountInfo, new FamilyCallback<QueryAvailableBenefitRsp>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mIFaOldManHomeView.hideLoadingView();
                mIFaOldManHomeView.queryAvailableBenefitFailure();
            }

            @Override
            public void success(QueryAvailableBenefitRsp queryAvailableBenefitRsp) {
                mIFaOldManHomeView.hideLoadingView();
                // A null success response is reported as a failure.
                if (queryAvailableBenefitRsp != null) {
                    Log.d("QueryAvailableBenefit", queryAvailableBenefitRsp.toString());
                    mIFaOldManHomeView.queryAvailableBenefitSuccess(queryAvailableBenefitRsp.getMemberBenefitMap());
                } else {
                    mIFaOldManHomeView.queryAvailableBenefitFailure();
                }
            }
        });
    }


}
