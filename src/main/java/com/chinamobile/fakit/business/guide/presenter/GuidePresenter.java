/*
 * Presenter for the guide screen. It checks the network, asks GuideModel to create the family
 * cloud, and on success stores a FamilyCloud in the cache before telling the view. create must
 * have assigned guideModel before createFamilyCloud is called. A missing network, a null response
 * and an API failure all reach the view as a failure or as the no-network view.
 */
package com.chinamobile.fakit.business.guide.presenter;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.guide.model.GuideModel;
import com.chinamobile.fakit.business.guide.view.IGuideView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;

public class GuidePresenter extends BasePresenter<IGuideView> implements IGuidePresenter {
    private GuideModel guideModel;


    @Override
    public void create() {
        // createFamilyCloud dereferences guideModel, so it depends on this running first.
        guideModel = new GuideModel();
    }

    @Override
    public void createFamilyCloud(String familyCloudName) {
        //检查网络
        if (!guideModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        //创建家庭云
        guideModel.createFamilyCloud(familyCloudName, new FamilyCallback<CreateFamilyCloudRsp>() {
            @Override
            public void success(CreateFamilyCloudRsp rsp) {
                // A null response is treated the same as an API failure.
                if (rsp != null) {
                    TvLogger.d("CreateFamilyCloudRsp: " + rsp.toString());
                    // The cached cloud uses the default family name from resources for both its
                    // name and nickname, not the name that was passed in. Only the cloud ID comes
                    // from the response.
                    FamilyCloud creatFamilyCloud = new FamilyCloud();
                    creatFamilyCloud.setCloudID(rsp.getCloudID());
                    creatFamilyCloud.setCloudName(mContext.getResources().getString(R.string.fasdk_default_family_name));
                    creatFamilyCloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                    creatFamilyCloud.setCloudNickName(mContext.getResources().getString(R.string.fasdk_default_family_name));
                    FamilyCloudCache.setFamilyCloud(creatFamilyCloud);
                    mView.createFamilyCloudSuccess(rsp.getCloudID());
                } else {
                    mView.createFamilyCloudFailure();
                }
            }

            @Override
            public void failure(McloudError mcsError, Throwable throwable) {
                mView.createFamilyCloudFailure();
            }
        });
    }
}
