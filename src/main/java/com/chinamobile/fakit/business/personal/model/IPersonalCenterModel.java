/*
 * Contract the personal-center presenter uses to reach the server: read and change the user
 * profile, fetch membership benefits, and query one available benefit. Every method is
 * asynchronous and returns nothing, so results and errors arrive only through the callback.
 */
package com.chinamobile.fakit.business.personal.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;

/**
 * <p>description ：个人中心接口</p>
 */
public interface IPersonalCenterModel extends IBaseModel {

   void setUserInfo(SetUserInfoReq req, FamilyCallback<SetUserInfoRsp> callback);

   void getUserInfo(GetUserInfoReq req, FamilyCallback<GetUserInfoRsp> familyCallback);

   void getVipInfo(CommonAccountInfo accountInfo, FamilyCallback<QueryUserBenefitsRsp> callback);

   /**
    * In the shown implementation, the sku value is sent in the request's cloud ID field.
    */
   void queryAvailableBenefit(String sku,CommonAccountInfo accountInfo,FamilyCallback<QueryAvailableBenefitRsp> callback
   );

}
