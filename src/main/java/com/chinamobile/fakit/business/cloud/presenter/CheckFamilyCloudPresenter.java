/*
 * Refreshes the device's record of the user's family albums. getVipInfo stores the highest member
 * level from the user's benefits. queryFamilyCloud pages through the album list, appending each
 * page into FamilyCloudCache. After the last page it picks the current album, keeping the saved
 * one if it is still listed and otherwise taking the first. It also sets the
 * "fasdk_is_has_null_family_cloud_info" flag, writes the list to a per-account file cache and
 * notifies GetFamilyCloudInfoCallBack. refreshLocalFramilyInfo starts that chain at page 1 with
 * size 100.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import android.content.Context;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.personal.model.PersonalCenterModel;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;

import java.util.List;

/**
 * @Desc: 家庭相册
 * 1.查询贵宾权益，记录贵宾等级
 * 2.获取当前用户拥有的家庭相册列表，判断当前设备上保存的家庭相册是否已经被删除，如果删除了取列表中的第一个相册
 */
public class CheckFamilyCloudPresenter {

    private FamilyCloudModel familyCloudModel;

    private Context mContext;
    private PersonalCenterModel personalCenterModel;

    /**
     * The callback is stored for both outcomes of queryFamilyCloud.
     */
    public CheckFamilyCloudPresenter(Context context, GetFamilyCloudInfoCallBack getFamilyCloudInfoCallBack) {
        this.mContext = context;
        this.getFamilyCloudInfoCallBack = getFamilyCloudInfoCallBack;
        familyCloudModel = new FamilyCloudModel();
        personalCenterModel = new PersonalCenterModel();
    }

    /**
     * 查询贵宾权益，记录最高的贵宾等级
     */
    public void getVipInfo() {
        // A failed benefits query is ignored, so any previously stored level stays as it was.
        personalCenterModel.getVipInfo(UserInfoHelper.getCommonAccountInfo(),
                new FamilyCallback<QueryUserBenefitsRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable e) {

                    }

                    @Override
                    public void success(QueryUserBenefitsRsp queryUserBenefitsRsp) {
                        if (queryUserBenefitsRsp != null) {
                            TvLogger.d("queryUserBenefitsRsp: " + queryUserBenefitsRsp.toString());
                            List<MemberShipInfo> memberShipInfoList =
                                    queryUserBenefitsRsp.getMemberShipInfoList();
                            // This picks the entry with the highest member level. For levels [2,
                            // 5, 3], 5 is stored. On a tie the earlier entry is kept because the
                            // comparison is strict.
                            if (memberShipInfoList != null && memberShipInfoList.size() > 0) {
                                MemberShipInfo memberShipInfo = memberShipInfoList.get(0);
                                for (int i = 1; i < memberShipInfoList.size(); i++) {
                                    if (memberShipInfoList.get(i).getMemberLevel() >
                                            memberShipInfo.getMemberLevel()) {
                                        memberShipInfo = memberShipInfoList.get(i);
                                    }
                                }
                                SharedPreferenceFamilyUtil.putInt("fasdk_user_benefits",
                                        memberShipInfo.getMemberLevel());
                            }
                        }
                    }
                });
    }

    /**
     * 查看当前用户拥有的家庭相册列表
     */
    public void queryFamilyCloud(PageInfo pageInfo) {
        LogUtilsFile.i("queryFamilyCloud", "queryFamilyCloud:");
        familyCloudModel.queryFamilyCloud(pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {

            @Override
            public void failure(McloudError error, Throwable e) {
                // An error of type 1 is treated like having no album: the flag becomes true, the
                // cached current album is cleared (subject to the refresh switch) and the failure
                // is reported with the error code. Any other failure sets the flag to false and
                // reports a normal finish.
                if (error.errorType == 1) {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_is_has_null_family_cloud_info", true);
                    refreshFamilyCloudInfo(null);
                    getFamilyCloudInfoCallBack.getFamilyCloudInfoFailed(error.errorCode);
                    return;
                }
                SharedPreferenceFamilyUtil.putBoolean("fasdk_is_has_null_family_cloud_info", false);
                if (getFamilyCloudInfoCallBack != null) {
                    getFamilyCloudInfoCallBack.finishGetFamilyCloudInfo();
                }
            }

            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                //查询成功
                if (queryFamilyCloudRsp != null) {
                    TvLogger.d("queryFamilyCloudRsp: " + queryFamilyCloudRsp.toString());
                    if (queryFamilyCloudRsp.getTotalCount() > 0) {
                        // Page 1 replaces the cached list. Later pages append to the list cached
                        // by earlier pages, so pages must arrive in order starting from page 1.
                        if (pageInfo.getPageNum() == 1) {
                            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                        } else {
                            List<FamilyCloud> familyClouds = FamilyCloudCache.getFamilyCloudList();
                            familyClouds.addAll(queryFamilyCloudRsp.getFamilyCloudList());
                            // The response is given the accumulated list, so the last-page logic
                            // below sees every album fetched so far, not just this page.
                            queryFamilyCloudRsp.setFamilyCloudList(familyClouds);
                            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                        }
                        //判断是否是最后一页数据
                        if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                            BackUpUtil.isPrivateCloudHadDelete(queryFamilyCloudRsp.getFamilyCloudList());
                            if (FamilyCloudCache.getFamilyCloud() != null) {
                                //判断当前记录的家庭相册和返回的相册信息是否一致，不一致取第一个家庭相册
                                FamilyCloud fc = localFamilyCloudIsInFamilyCloudList(FamilyCloudCache.getFamilyCloud(), queryFamilyCloudRsp.getFamilyCloudList());
                                if (null == fc) {
                                    refreshFamilyCloudInfo(queryFamilyCloudRsp.getFamilyCloudList().get(0));
                                } else {
                                    refreshFamilyCloudInfo(fc);
                                }
                                SharedPreferenceFamilyUtil.putBoolean("fasdk_is_has_null_family_cloud_info", false);
                            } else {
                                refreshFamilyCloudInfo(queryFamilyCloudRsp.getFamilyCloudList().get(0));
                                SharedPreferenceFamilyUtil.putBoolean("fasdk_is_has_null_family_cloud_info", false);
                            }
                        } else {
                            //请求下一页数据
                            queryFamilyCloud(new PageInfo(pageInfo.getPageSize(), pageInfo.getPageNum() + 1));
                        }
                    } else {
                        // A total of zero or less means the user has no album, so the flag becomes
                        // true and the current album is cleared (subject to the refresh switch).
                        SharedPreferenceFamilyUtil.putBoolean("fasdk_is_has_null_family_cloud_info", true);
                        refreshFamilyCloudInfo(null);
                        if (queryFamilyCloudRsp.getCode() != null) {
                            String code = queryFamilyCloudRsp.getCode();
                            // Only this code from getCode stops here with a failure. With any
                            // other code, flow continues to the last-page check below, which
                            // passes when the total is zero and the page size and number are
                            // non-negative, so a finish is reported.
                            if ("E000004".equals(code)) {
                                //特殊错误码E000004
                                getFamilyCloudInfoCallBack.getFamilyCloudInfoFailed(code);
                                return;
                            }
                        } else if (queryFamilyCloudRsp.getResult() != null) {
                            String resultCode = queryFamilyCloudRsp.getResult().resultCode;
                            getFamilyCloudInfoCallBack.getFamilyCloudInfoFailed(resultCode);
                            return;
                        }
                    }
                    //判断是否是最后一页数据
                    if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                        List<FamilyCloud> familyClouds = FamilyCloudCache.getFamilyCloudList();
                        // The cache key is the fixed prefix followed by the account, so each
                        // account keeps its own stored list.
                        String familyCloudListCacheStr = "family_cloud_list_cache" + UserInfoHelper.getCommonAccountInfo().getAccount();
                        FakitCacheUtil.writeApiToCache(mContext, familyClouds, familyCloudListCacheStr);
                        if (getFamilyCloudInfoCallBack != null) {
                            getFamilyCloudInfoCallBack.finishGetFamilyCloudInfo();
                        }
                    }
                } else {
                    // A null response is reported as a failure.
                    getFamilyCloudInfoCallBack.getFamilyCloudInfoFailed("");
                }
            }
        });
    }


    /**
     * 刷新本地保存的家庭相册信息
     */
    public void refreshLocalFramilyInfo() {
        LogUtilsFile.i("refreshLocalFramilyInfo", "refreshLocalFamilyInfo:");
        // Without account info no query is started and the callback is not called.
        if (UserInfoHelper.getCommonAccountInfo() == null) {
            return;
        }
        PageInfo pageInfo = new PageInfo(100, 1);
        queryFamilyCloud(pageInfo);
    }

    private GetFamilyCloudInfoCallBack getFamilyCloudInfoCallBack;

    /**
     * After a query the presenter calls exactly one of these methods, and it calls
     * finishGetFamilyCloudInfo only once the last page has been processed.
     */
    public interface GetFamilyCloudInfoCallBack {
        void finishGetFamilyCloudInfo();

        void getFamilyCloudInfoFailed(String errCodeStr);
    }

    /**
     * 判断本地存储的相册信息，是否在查询到的列表里面
     * 如果在，返回列表中对应的相册，不在 返回null
     */
    private FamilyCloud localFamilyCloudIsInFamilyCloudList(FamilyCloud
                                                                    localFamilyCloud, List<FamilyCloud> familyClouds) {
        // A saved album with an empty cloud ID never matches, so null is returned and the caller
        // falls back to the first album. An empty list also returns null.
        for (FamilyCloud familyCloud : familyClouds) {
            if (!StringUtil.isEmpty(localFamilyCloud.getCloudID()) && localFamilyCloud.getCloudID().equals(familyCloud.getCloudID())) {
                return familyCloud;
            }
        }
        return null;
    }

    /**
     * 根据SharedPreferenceFamilyUtil中的开关决定是否刷新Cache：FamilyCloud
     */
    private void refreshFamilyCloudInfo(FamilyCloud familyCloudInfo) {
        //true的时候，更新，false不更新
        if (SharedPreferenceFamilyUtil.getBoolean("fasdk_is_refresh_family_cloud_info", true)) {
            // The switch defaults to true when unset. When it is false, the cache is left
            // untouched, including the clearing calls made with null.
            FamilyCloudCache.setFamilyCloud(familyCloudInfo);
        }
    }

}
