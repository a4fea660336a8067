/*
 * Retrofit service declaration for the bmsuite user and user-manager endpoints: privacy
 * agreements, login info, trusted devices, area codes, self-service unsubscribe and main-device
 * changes. Each method posts its input object as the request body and returns an ICommonCall
 * wrapping the typed output. The paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates the service. The two IUser methods share one path, and all eight
 * IUserManager methods share another. Because there are no headers here, the serialized body is
 * the only thing that separates one operation from another on the same path.
 */
package com.chinamobile.mcloud.mcsapi.ose;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementInput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateInput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.AreaInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.AreaInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevCheckInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevCheckOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.DelUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.DelUserTrustDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserTrustDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.SetUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.SetUserTrustDevInfoOutput;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method returns ICommonCall instead of Retrofit's own Call. The Retrofit instance therefore
 * needs a registered call adapter factory that can produce ICommonCall; without one, Retrofit
 * fails as soon as one of these methods is used. Renaming a path, or changing an input class so
 * its serialized body changes, alters which server operation a call reaches, because the body is
 * the only distinguishing part.
 */
public interface IBmSuitApi {

    /**
     * 用户隐私协议查询(bmsuite.IUser)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUser")
    ICommonCall<UserPrivacyValidateOutput> userPrivacyValidate(@Body UserPrivacyValidateInput in);

    /**
     * 设置用户隐私协议(bmsuite.IUser)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUser")
    ICommonCall<UserPrivacyAgreementOutput> userPrivacyAgreement(@Body UserPrivacyAgreementInput in);


    /**
     * 获取用户登陆信息(bmsuite.IUserManager)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<GetUserLoginInfoOutput> getUserLoginInfo(@Body GetUserLoginInfoReq in);


    /**
     * 设置用户安全信任设置Req(bmsuite.IUserManager.SetUserTrustDevInfo)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<SetUserTrustDevInfoOutput> setUserTrustDevInfo(@Body SetUserTrustDevInfoInput in);

    /**
     * 删除用户某个信任设备(bmsuite.IUserManager.delUserTrustDevInfo)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<DelUserTrustDevInfoOutput> delUserTrustDevInfo(@Body DelUserTrustDevInfoInput in);

    /**
     * 获取用户安全信任设置(列表)(bmsuite.IUserManager.getUserTrustDevInfo)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<GetUserTrustDevInfoOutput> getUserTrustDevInfo(@Body GetUserTrustDevInfoInput in);

    /**
     * 查询行政区域区域编码信息(bmsuite.IUserManager)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<AreaInfoOutput> getAreaInfo(@Body AreaInfoInput in);

    /**
     * 自助服务退订(bmsuite.IUserManager)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<ModUserSerStatusOutput> modUserSerStatus(@Body ModUserSerStatusInput in);

    /**
     * CHECK用户绑定设备信息(bmsuite.IUserManager)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<ChangeMainDevCheckOutput> changeMainDevCheck(@Body ChangeMainDevCheckInput in);

    /**
     * 用户切换主设备(bmsuite.IUserManager)
     */
    @POST("/richlifeApp/devapp/bmsuite.IUserManager")
    ICommonCall<ChangeMainDevOutput> changeMainDev(@Body ChangeMainDevInput in);

}
