/*
 * Static entry points for account-related cloud calls: agreement checks, trusted devices, area and
 * disk info, login history, calendar VIP status and extended user info. Each method builds a fresh
 * request, usually filling in the user from McsConfig.get("user_account") at call time, and
 * enqueues it on one of the bmSuit, nd or saes API groups from MCloudApis. Calls are asynchronous,
 * and replies reach the caller only through the McloudCallback passed in. The class keeps no state
 * between calls.
 */
package com.chinamobile.mcloud.client.logic;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetDiskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetDiskInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryCalendarVIPOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryCalendarVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementInput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateInput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.AreaInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.AreaInfoOutput;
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
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.User;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;

public class UserApi {

    /**
     * The account is read at each call, so the request follows whichever user the config holds at
     * that moment.
     */
    public static void checkUserAgreement(McloudCallback<UserPrivacyValidateOutput> callback) {
        UserPrivacyValidateInput input = new UserPrivacyValidateInput();
        input.account = McsConfig.get("user_account");

        MCloudApis.getBmSuitApi().userPrivacyValidate(input).enqueue(callback);
    }

    /**
     * Both int flags are forwarded as given, without range checks.
     */
    public static void confirmUserAgreement(int confirmType,
                                            int forceConfirm, McloudCallback<UserPrivacyAgreementOutput> callback) {
        UserPrivacyAgreementInput input = new UserPrivacyAgreementInput();
        input.account = McsConfig.get("user_account");
        input.confirmType = confirmType;
        input.forceConfirm = forceConfirm;

        MCloudApis.getBmSuitApi().userPrivacyAgreement(input).enqueue(callback);
    }

    /**
     * The owner goes in the msisdn field here, while the agreement calls use account.
     */
    public static void delTrustDevice(String deviceId, McloudCallback<DelUserTrustDevInfoOutput> callback) {
        DelUserTrustDevInfoInput input = new DelUserTrustDevInfoInput();
        input.msisdn = McsConfig.get("user_account");
        input.deviceID = deviceId;

        MCloudApis.getBmSuitApi().delUserTrustDevInfo(input).enqueue(callback);
    }

    public static void getAreaInfo(McloudCallback<AreaInfoOutput> callback) {
        // Area info takes a list of users; only the current account is sent, as a single-element
        // array with user_type "0".
        User user = new User();
        user.name = McsConfig.get("user_account");
        user.user_type = "0";

        AreaInfoInput input = new AreaInfoInput();
        input.userList = new User[] {user};

        MCloudApis.getBmSuitApi().getAreaInfo(input).enqueue(callback);
    }

    /**
     * Unlike most methods here, this one goes to the nd API group.
     */
    public static void getDiskSize(McloudCallback<GetDiskInfoOutput> callback) {
        GetDiskInfoInput input = new GetDiskInfoInput();
        input.msisdn = McsConfig.get("user_account");

        MCloudApis.getNdApi().getDiskInfo(input).enqueue(callback);
    }

    public static void getTrustDevices(ArrayList<String> deviceTypes,
                                       McloudCallback<GetUserTrustDevInfoOutput> callback) {
        GetUserTrustDevInfoInput input = new GetUserTrustDevInfoInput();
        input.msisdn = McsConfig.get("user_account");
        // A null or empty list leaves clientTypeList unset instead of sending an empty array;
        // ["a","b"] becomes a String[2] in the same order.
        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            String[] strings = new String[deviceTypes.size()];
            deviceTypes.toArray(strings);
            input.clientTypeList = strings;
        }

        MCloudApis.getBmSuitApi().getUserTrustDevInfo(input).enqueue(callback);
    }

    public static void getUserLoginInfo(String startTime, McloudCallback<GetUserLoginInfoOutput> callback) {
        GetUserLoginInfoReq req = new GetUserLoginInfoReq();
        req.msisdn = McsConfig.get("user_account");
        req.startTime = startTime;
        // endTime is always sent as an empty string, and only the start of the range comes from
        // the caller.
        req.endTime = "";

        MCloudApis.getBmSuitApi().getUserLoginInfo(req).enqueue(callback);
    }

    /**
     * The number comes from the caller, not from McsConfig, so this can address an account other
     * than the configured one; imgBase64 goes into faceData and authStatus into opType as given.
     */
    public static void modUserSerStatus(String msisdn, String name, String idNo, String imgBase64,
                                        int authStatus, McloudCallback<ModUserSerStatusOutput> callback) {
        ModUserSerStatusInput input = new ModUserSerStatusInput();
        input.ownerMSISDN = msisdn;
        input.name = name;
        input.IDNumber = idNo;
        input.faceData = imgBase64;
        input.opType = authStatus;

        MCloudApis.getBmSuitApi().modUserSerStatus(input).enqueue(callback);
    }

    /**
     * Calendar VIP and extended-info queries go to the saes API group.
     */
    public static void queryCalendarVip(McloudCallback<QryCalendarVIPOutput> callback) {
        QryCalendarVIPReq req = new QryCalendarVIPReq();
        req.account = McsConfig.get("user_account");

        MCloudApis.getSaesApi().qryCalendarVIP(req).enqueue(callback);
    }

    public static void queryUserExt(McloudCallback<QryUserExternInfoOutput> callback) {
        QryUserExternInfoReq req = new QryUserExternInfoReq();
        req.account = McsConfig.get("user_account");

        MCloudApis.getSaesApi().qryUserExternInfo(req).enqueue(callback);
    }

    public static void setPrimaryDevice(String deviceId, boolean isPrimary,
                                        McloudCallback<SetUserTrustDevInfoOutput> callback) {
        SetUserTrustDevInfoInput input = new SetUserTrustDevInfoInput();
        input.msisdn = McsConfig.get("user_account");
        input.deviceID = deviceId;
        // The flag is sent as the string "1" for true and "0" for false.
        input.isPrimaryDevice = isPrimary ? "1" : "0";

        MCloudApis.getBmSuitApi().setUserTrustDevInfo(input).enqueue(callback);
    }

    /**
     * The request is enqueued exactly as given; unlike the other methods, no account is filled in
     * here, so the caller must set it.
     */
    public static void setUserExt(SetUserExternInfoReq req,
                                  McloudCallback<SetUserExternInfoOutput> callback) {
        MCloudApis.getSaesApi().setUserExternInfo(req).enqueue(callback);
    }
}
