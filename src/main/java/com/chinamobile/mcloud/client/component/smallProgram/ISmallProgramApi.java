/*
 * Defines a Retrofit endpoint that posts a GetWhiteListReq as the request body to the mini-program
 * domain-whitelist path and returns the response wrapped in ICommonCall.
 */
package com.chinamobile.mcloud.client.component.smallProgram;

import com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist.GetWhiteListReq;
import com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist.GetWhiteListRsp;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISmallProgramApi {

    @POST("/open-mpplatform/api/v1/mpplatform/mp/getDomainWhitelist")
    ICommonCall<GetWhiteListRsp> getDomainWhitelist(@Body GetWhiteListReq request);
}
