/*
 * Loads the family cloud home page. getFamilyDataList fetches one page of family clouds, then runs
 * a member query and a recommendation query in parallel for each cloud. It merges both results
 * into a CaiYunEntity and hands the page to the view once every cloud has finished. The joined
 * cloud list is cached in FamilyCloudCache across pages, and page 1 is also written to per-account
 * file caches. Separately, it sums upload and download counts and asks for the user's available
 * benefits, reporting every result through INewFacaiYunView.
 */
package com.chinamobile.fakit.support.mcloud.home;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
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
import java.util.List;

public class NewCaiYunPresenter implements INewCaiYunPresenter {
    private INewFacaiYunView mINewFacaiYunView;
    private Context mContext;
    /**
     * Source of the family cloud, member and recommendation queries and of the recent time
     * section.
     */
    private NewCaiYunModel mNewCaiYunModel;

    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    /**
     * Used only for the network check and the benefit query in queryAvailableBenefit.
     */
    private PersonalCenterModel personalCenterModel;

    public NewCaiYunPresenter(Context context, INewFacaiYunView iFaCaiYunView) {
        mINewFacaiYunView = iFaCaiYunView;
        this.mContext = context ;
        mNewCaiYunModel = new NewCaiYunModel();

        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        personalCenterModel = new PersonalCenterModel();

    }

    public TimeSection getRecentAll() {
        return mNewCaiYunModel.getRecentAll();
    }

    /**
     * Sums the counts that the upload and download managers return for the current user, keyed by
     * user ID and phone account; for example, 3 uploads and 2 downloads give 5. With no cached
     * user it returns 0 without touching either manager.
     */
    public int getTransferCount() {
        LogUtils.i("getTransferCount", "getTransferCount");

        if (UserInfoHelper.getUserInfo() == null) return 0;

        String account = UserInfoHelper.getUserInfo().getUserID();

        String phone = UserInfoHelper.getCommonAccountInfo().getAccount();


        LogUtils.i("getTransferCount", "getTransferCount:" + account);


        int uploadCount = UploadManager.getInstance().getCount(account, phone);

        int downloadCount = DownloadManager.getInstance().getCount(account, phone);

        return uploadCount + downloadCount;
    }

    @Override
    public void queryAvailableBenefit(String userId, CommonAccountInfo commonAccountInfo) {
        // Without a connection nothing is sent and the view gets no callback at all, so neither
        // hideLoadingView nor a failure is reported.
        if (personalCenterModel.isNetWorkConnected(mContext)) {
            personalCenterModel.queryAvailableBenefit(userId, commonAccountInfo, new FamilyCallback<QueryAvailableBenefitRsp>() {
                @Override
                public void success(QueryAvailableBenefitRsp data) {
                    // The loading view is hidden first on both paths, before success or failure is
                    // reported.
                    mINewFacaiYunView.hideLoadingView();
                    if (data != null) {
                        Log.d("QueryAvailableBenefit", data.toString());
                        // A non-null response is passed on as its member benefit map; a null
                        // response is reported as failure, the same as a request error.
                        mINewFacaiYunView.queryAvailableBenefitSuccess(data.getMemberBenefitMap());
                    } else {
                        mINewFacaiYunView.queryAvailableBenefitFailure();
                    }
                }

                @Override
                public void failure(McloudError responseError, Throwable error) {
                    mINewFacaiYunView.hideLoadingView();
                    mINewFacaiYunView.queryAvailableBenefitFailure();
                }
            });
        }
    }

    /**
     * 查询家庭云列表，以及每个家庭云的成员和封面
     */
    @Override
    public void getFamilyDataList(TimeSection timeSection, PageInfo pageInfo) {

        // Offline, the view gets showNoNetView and no query or cache write happens.
        if(!NetworkUtil.isNetWorkConnected(mContext)){
            mINewFacaiYunView.showNoNetView();
            return ;
        }
        // Start time for the elapsed-time log written once every cloud on the page has completed.
        final long startTime = System.currentTimeMillis();
        mNewCaiYunModel.queryFamilyCloud(pageInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryFamilyCloudRsp>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull QueryFamilyCloudRsp familyCloudRsp) {
                        LogUtils.d("wxp", "rx QueryFamilyCloudRsp");
                        //返回数据异常
                        if (familyCloudRsp == null ||
                                familyCloudRsp.getFamilyCloudList() == null ||
                                !"0".equals(familyCloudRsp.getResult().resultCode)) {
                            mINewFacaiYunView.queryFamilyListFail(familyCloudRsp != null && familyCloudRsp.getResult() != null
                                    ? familyCloudRsp.getResult().resultCode : null);
                            return;
                        }

                        final List<FamilyCloud> familyCloudList
                                = familyCloudRsp.getFamilyCloudList();


                        final List<CaiYunEntity> caiYunEntityList = new ArrayList<>();

                        // totalCount comes from the server, not from the list size, and is passed
                        // unchanged on both the empty and the full success path.
                        final int totalCount = familyCloudRsp.getTotalCount();
                        //没有家庭云数据
                        if (familyCloudList.size() == 0) {
                            mINewFacaiYunView.queryFamilyListSuc(caiYunEntityList,totalCount);
                            return;
                        }

                        //缓存所有已加入的家庭云
                        if(pageInfo.getPageNum() == 1){
                            FamilyCloudCache.setFamilyCloudList(familyCloudRsp);
                        }else{
                            // Copies the cached clouds into a new list, appends this page and
                            // stores the response with the joined list. familyCloudList was read
                            // earlier and still points only to this page's list, so the loop below
                            // covers just the 5 new clouds.
                            List<FamilyCloud> allFamily = new ArrayList<>();
                            for(FamilyCloud familyCloud : FamilyCloudCache.getFamilyCloudList()){
                                allFamily.add(familyCloud);
                            }
                            allFamily.addAll(familyCloudRsp.getFamilyCloudList());
                            familyCloudRsp.setFamilyCloudList(allFamily);
                            FamilyCloudCache.setFamilyCloudList(familyCloudRsp);
                        }

                        //查询每个家庭云的成员信息和封面信息，且合并
                        for (final FamilyCloud familyCloud : familyCloudList) {
                            // One entity per cloud, filled by both queries below and shared by
                            // their observer callbacks.
                            final CaiYunEntity caiYunEntity = new CaiYunEntity();
                            caiYunEntity.mFamilyCloud = familyCloud;
                            // merge runs both queries at once and emits responses in arrival
                            // order, so members and recommendations can come in either order.
                            // Members use PageInfo(100, 1); recommendations use PageInfo(8, 1,
                            // null) within the given time section.
                            Observable observable = Observable.merge(
                                    mNewCaiYunModel.queryCloudMember(familyCloud.getCloudID(), 0, new PageInfo(100,1)),
                                    mNewCaiYunModel.queryRecommend(familyCloud.getCloudID(),  timeSection,new PageInfo(8, 1, null)));
                            // Work runs on the io scheduler and results are observed on the main
                            // thread, so every entity update and the shared list size check run on
                            // one thread.
                            observable.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer() {

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            LogUtilsFile.e("wxp", "家庭云首页查询 rx error : " + e.toString());
                                            if (caiYunEntity.mQueryCloudMemberRsp == null) {
                                                caiYunEntity.mQueryCloudMemberRsp = new QueryCloudMemberRsp();
                                            }
                                            if(caiYunEntity.mAIAlbumList == null ){
                                                caiYunEntity.mAIAlbumList = new ArrayList<>();
                                            }

                                            onComplete();
                                        }

                                        @Override
                                        public void onComplete() {
                                            LogUtilsFile.e("wxp", "家庭云首页查询 rx onComplete ");
                                            // Each cloud is added once, by a real or a forced
                                            // completion, so list order follows finish order
                                            // rather than request order.
                                            caiYunEntityList.add(caiYunEntity);
                                            //全部家庭云查询完成
                                            if (caiYunEntityList.size() == familyCloudList.size()) {
                                                LogUtilsFile.e("wxp", "家庭云首页查询接口所需时间："+ (System.currentTimeMillis() - startTime) + "/ms");
                                                mINewFacaiYunView.queryFamilyListSuc(caiYunEntityList,totalCount);
                                                // Only page 1 is written to files: the entity list
                                                // and the full cached cloud list, each under its
                                                // prefix plus the account from UserInfoHelper.
                                                if(pageInfo.getPageNum() == 1){
                                                    //获取缓存文件key
                                                    String cacheKey = "home_family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
                                                    //缓存
                                                    FakitCacheUtil.writeApiToCache(mContext, caiYunEntityList,cacheKey );

                                                    List<FamilyCloud> familyCloudList1 = FamilyCloudCache.getFamilyCloudList();
                                                    String cacheKey1 = "family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
                                                    FakitCacheUtil.writeApiToCache(mContext, familyCloudList1,cacheKey1 );
                                                }

                                            }
                                        }

                                        @Override
                                        public void onNext(@NonNull Object o) {
                                            // Responses arrive as raw Object because the merged
                                            // Observable is untyped, so instanceof picks the
                                            // target field; other types are ignored.
                                            if (o instanceof QueryCloudMemberRsp) {
                                                caiYunEntity.mQueryCloudMemberRsp = (QueryCloudMemberRsp) o;
                                            } else if (o instanceof QueryRecommendRsp) {
                                                // A null or empty album list is stored as is and
                                                // only logged, so a successful query can still leave
                                                // mAIAlbumList null.
                                                caiYunEntity.mAIAlbumList = ((QueryRecommendRsp) o).getAiAlbumList();
                                                if(caiYunEntity.mAIAlbumList  != null && caiYunEntity.mAIAlbumList.size() > 0 ){
                                                    LogUtilsFile.e("wxp", "家庭云首页封面-cloudId-"+ caiYunEntity.mFamilyCloud.getCloudID()  +"-mAIAlbumList.size-" + caiYunEntity.mAIAlbumList.size());
                                                }else{
                                                    LogUtilsFile.e("wxp", "家庭云首页封面-cloudId-"+ caiYunEntity.mFamilyCloud.getCloudID()  +"-mAIAlbumList-封面为空");
                                                }

                                            }
                                        }

                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.d("wxp", "家庭云首页查询 rx error : " + e.toString());
                        mINewFacaiYunView.queryFamilyListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
