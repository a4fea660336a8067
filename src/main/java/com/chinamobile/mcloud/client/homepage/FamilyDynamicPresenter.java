/*
 * Loads pages of family activity entries for a view and copies each page into the local database.
 * It also makes sure a family cloud and its catalog path are cached. getFamilyDynamics asks
 * MessageModel for a page, reports to FamilyDynamicView, and hands the database writes to
 * ThreadUtils.execute. queryFamilyCloud goes to the network only when FamilyCloudCache holds no
 * cloud, then chains getFamilyCloudPath to store that cloud's path. Results reach callers only
 * through view callbacks and FamilyCloudCache.
 */
package com.chinamobile.mcloud.client.homepage;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.client.homepage.view.FamilyDynamicView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.huawei.mcs.contact.util.ThreadUtils;

public class FamilyDynamicPresenter implements IFamilyDynamicPresenter {

    private FamilyDynamicView familyDynamicView;
    private MessageModel messageModel;
    private FamilyCloudModel familyCloudModel;
    private static final String TAG = "FamilyDynamicPresenter";
    public FamilyDynamicPresenter(FamilyDynamicView familyDynamicView ) {
        this.familyDynamicView= familyDynamicView;
        messageModel = new MessageModel();
        familyCloudModel=new FamilyCloudModel();
    }

    /**
     * Fetches the page described by pageInfo and passes the same pageInfo back to the view with
     * the response, so the view can tell which page arrived.
     */
    @Override
    public void getFamilyDynamics(final PageInfo pageInfo) {
        messageModel.queryDynamicInfoListV2(pageInfo, new FamilyCallback<QueryDynamicInfoListRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtilsFile.i(TAG, "onFailuer throwable " +throwable.getMessage());
                familyDynamicView.loadFail(error.errorCode);
            }

            @Override
            public void success(final QueryDynamicInfoListRsp response) {
                LogUtilsFile.i(TAG, "getFamilyDynamics:onResponse");
                // A null response counts as a failure with an empty code, and nothing is written
                // to the database.
                if(response!=null){
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            if(response.getDynamicInfoList()!=null&&response.getDynamicInfoList().size()>0){
                                for(int i=0;i<response.getDynamicInfoList().size();i++){


                                    DynamicInfo dynamicInfo=response.getDynamicInfoList().get(i);
                                    // Each entry is stamped with the signed-in user's ID when one
                                    // is known; with no user, the field is left as received.
                                    if(UserInfoHelper.getUserInfo()!=null){
                                        dynamicInfo.setUserAccount(UserInfoHelper.getUserInfo().getUserID());
                                    }

                                    if(dynamicInfo.getDynamicContInfo()!=null){
                                        // Content items arrive without a link to their parent, so
                                        // each gets the entry's dynamic ID before the batch save,
                                        // letting cached content be found by entry.
                                        for(int j=0;j<dynamicInfo.getDynamicContInfo().size();j++){
                                            dynamicInfo.getDynamicContInfo().get(j).setDynamicID(dynamicInfo.getDynamicID());
                                        }
                                        //缓存动态内容信息
                                        DbManager.getInstance().getDaoSession().getSimplifyContentInfoBeanDao().insertOrReplaceInTx(dynamicInfo.getDynamicContInfo());
                                    }








                                    CommonAccountInfo commonAccountInfo= dynamicInfo.getCommonAccountInfo();
                                    // The account info is keyed by the same dynamic ID and saved
                                    // alongside the entry it belongs to.
                                    commonAccountInfo.setDynamicID(dynamicInfo.getDynamicID());
                                    DbManager.getInstance().getDaoSession().getCommonAccountInfoDao().insertOrReplace(commonAccountInfo);
                                }

                                // Entries are saved in one transaction after their children and
                                // replace rows with the same key, so reloading a page updates rows
                                // rather than duplicating them.
                                DbManager.getInstance().getDynamicInfoDao().insertOrReplaceInTx(response.getDynamicInfoList());


                            }



                        }
                    });
                    // The view is told right after the writes are handed off, without waiting for
                    // them, so it may render before the cache is updated.
                    familyDynamicView.loadFamilyDynamicSuccess(response,pageInfo);
                }else{
                    familyDynamicView.loadFail("");
                }


            }
        });
    }

    /**
     * Stores the catalog path of cloudId as the cloud movie path; failures and null replies are
     * only logged, which leaves any earlier path in place.
     */
    private void getFamilyCloudPath(String cloudId){
        familyCloudModel.queryFamilyCloudCatalogPath(cloudId, new FamilyCallback<QueryContentListRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {

                TvLogger.i(TAG,throwable!=null ? throwable.getMessage() :"getFamilyCloudPath failure");

            }

            @Override
            public void success(QueryContentListRsp rsp) {

                if(rsp!=null){
                    TvLogger.i(TAG,rsp.toString());
                    FamilyCloudCache.setCloudMoviePath(rsp.getPath());

                }else{
                    TvLogger.i(TAG,"getFamilyCloudPath null");
                }
            }
        });

    }


    /**
     * Does nothing when a family cloud is already cached, so the lookup runs only while the cache
     * is empty.
     */
    @Override
    public void queryFamilyCloud(){
        FamilyCloud familyCloud=null;
        familyCloud=FamilyCloudCache.getFamilyCloud();
        if(familyCloud==null) {
            PageInfo pageInfo = new PageInfo();
            // One request for up to 99 clouds on page 1; only the first cloud in the reply is
            // used.
            pageInfo.setPageSize(99);
            pageInfo.setPageNum(1);
            familyCloudModel.queryFamilyCloud(null, pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
                @Override
                public void success(QueryFamilyCloudRsp rsp) {

                    FamilyCloud familyCloud = null;
                    if (null != rsp) {
                        if (null != rsp.getFamilyCloudList()) {
                            if (rsp.getFamilyCloudList().size() > 0) {
                                // The first cloud becomes the current one, the whole reply is
                                // cached as the list, and its path lookup follows; an empty list
                                // caches nothing.
                                familyCloud = rsp.getFamilyCloudList().get(0);
                                FamilyCloudCache.setFamilyCloud(familyCloud);
                                FamilyCloudCache.setFamilyCloudList(rsp);
                                getFamilyCloudPath(familyCloud.getCloudID());
                            }
                        }
                    }
                }

                // A failure is ignored, so the cache stays empty and the next call tries again.
                @Override
                public void failure(McloudError error, Throwable throwable) {

                }
            });
        }
    }
}
