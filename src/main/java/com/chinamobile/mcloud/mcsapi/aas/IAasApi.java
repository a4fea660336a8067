/*
 * Retrofit service interface for the tellin account endpoints. Each method posts its input object
 * as the request body to a fixed path and returns an ICommonCall typed with the parsed response.
 * Bodies are converted by whatever converters the Retrofit instance is built with. Only verfycode
 * carries a ResponseFormater annotation, so it alone asks for a different response format.
 */
package com.chinamobile.mcloud.mcsapi.aas;

import com.chinamobile.mcloud.mcsapi.aas.checkVersion.CheckVersionInput;
import com.chinamobile.mcloud.mcsapi.aas.checkVersion.CheckVersionOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertInput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdOutput;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketInput;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.GenerateTicketReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.GenerateTicketRsp;
import com.chinamobile.mcloud.mcsapi.aas.migrate.QueryTicketReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.QueryTicketRsp;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthOutput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordOutput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshInput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshOutput;
import com.chinamobile.mcloud.mcsapi.aas.setuserauth.SetUserAuthDevInfoReq;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.LogoutInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenOutput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.aas.verfyCode.VerfyCodeInput;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.converters.RawWarpper;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAasApi {

    @POST("/tellin/thirdlogin.do")
    ICommonCall<ThirdLoginResult> login(@Body ThirdLoginInput thirdLoginInput);

    @POST("/tellin/getDyncPasswd.do")
    ICommonCall<GetDyncPasswdOutput> getDyncPasswd(@Body GetDyncPasswdInput getDyncPasswdInput);

    @POST("/tellin/verifyDyncPasswd.do")
    ICommonCall<VerifyDyncPwdOutput> verifyDyncPasswd(@Body VerifyDyncPwdInput verifyDyncPwdInput);

    @POST("/tellin/queryMigrationResult.do")
    ICommonCall<QueryMigrationResultOutput> queryMigrationResult(@Body QueryMigrationResultInput queryMigrationResultInput);

    /**
     * The method name omits the V3 that the endpoint path carries.
     */
    @POST("/tellin/querySendSingleMsgResultV3.do")
    ICommonCall<QuerySendSingleMsgResultOutput> querySendSingleMsgResult(@Body QuerySendSingleMsgResultInput querySendSingleMsgResultInput);

    @POST("/tellin/applySIMCert.do")
    ICommonCall<ApplySIMCertOutput> applySimCert(@Body ApplySIMCertInput applySIMCertInput);

    @POST("/tellin/queryMigrationRequest.do")
    ICommonCall<QueryMigrationRequestOutput> queryMigrationRequest(@Body QueryMigrationRequestInput queryMigrationRequestInput);

    /**
     * This path sits under usr/puc/ispace/sso rather than directly under tellin, as logout sits
     * under topc.
     */
    @POST("/tellin/usr/puc/ispace/sso/gettmpticket.do")
    ICommonCall<GetTmpTicketOutput> getTmpTicket(@Body GetTmpTicketInput input);

    @POST("/tellin/querySpecToken.do")
    ICommonCall<QuerySpecTokenOutput> querySpecToken(@Body QuerySpecTokenInput input);

    /**
     * The response carries only the common return code and description.
     */
    @POST("/tellin/usr/puc/ispace/topc/logout.do")
    ICommonCall<AasBaseOutput> logout(@Body LogoutInput input);

    /**
     * Lacking a leading slash, Retrofit resolves this path against the base URL's own path, while
     * the leading-slash paths here resolve from the host root.
     */
    @POST("tellin/authTokenRefresh.do")
    ICommonCall<TokenRefreshOutput> tokenRefresh(@Body TokenRefreshInput input);

    @POST("/tellin/qrcodeAuth.do")
    ICommonCall<QrCodeAuthOutput> qrCodeAuth(@Body QrCodeAuthInput input);

    @POST("/tellin/qrcodeRecord.do")
    ICommonCall<QrCodeRecordOutput> qrCodeRecord(@Body QrCodeRecordInput input);

    /**
     * Marks the call for the RAW response type of MutilConverterFactory, and the result is typed
     * RawWarpper<AasBaseOutput> instead of a bare output object.
     */
    @MutilConverterFactory.ResponseFormater(responseType = MutilConverterFactory.RAW)
    @POST("/tellin/verfycode.do")
    ICommonCall<RawWarpper<AasBaseOutput>> verfycode(@Body VerfyCodeInput verfyCodeInput);

    /**
     * Sends a list of key/value conditions and receives an optional client version element.
     */
    @POST("/tellin/checkVersion.do")
    ICommonCall<CheckVersionOutput> checkVersion(@Body CheckVersionInput checkVersionInput);

    @POST("/tellin/generateTicket.do")
    ICommonCall<GenerateTicketRsp> generateTicket(@Body GenerateTicketReq input);

    @POST("/tellin/queryTicket.do")
    ICommonCall<QueryTicketRsp> queryTicket(@Body QueryTicketReq input);

    /**
     * Only the common return code and description come back.
     */
    @POST("/tellin/setUserAuthDevInfo.do")
    ICommonCall<AasBaseOutput> setUserAuthDevInfo(@Body SetUserAuthDevInfoReq input);

    /**
     * Overloads setUserAuthDevInfo by parameter type: passing a GetUserAuthDevInfoReq selects this
     * method and posts to getUserAuthDevInfo.do, while passing a SetUserAuthDevInfoReq selects the
     * one above.
     */
    @POST("/tellin/getUserAuthDevInfo.do")
    ICommonCall<GetUserAuthDevInfoOutput> setUserAuthDevInfo(@Body GetUserAuthDevInfoReq input);
}
