/*
 * Declares the Retrofit endpoints of the market service, each returning an ICommonCall typed by
 * its response class. MarketApis builds the implementation once through MarketRetrofitFactory, so
 * the relative paths here resolve against that factory's market base URL.
 */
package com.chinamobile.mcloud.client.market;

import com.chinamobile.mcloud.client.market.getAdverts.BatchGetAdvert;
import com.chinamobile.mcloud.client.market.getAdverts.GetAdvertsRsp;
import com.chinamobile.mcloud.client.market.getAppConfig.GetAppConfigInput;
import com.chinamobile.mcloud.client.market.getAppConfig.GetAppConfigOutput;
import com.chinamobile.mcloud.client.market.queryAccountType.QueryAccountTypeInput;
import com.chinamobile.mcloud.client.market.queryAccountType.QueryAccountTypeOutput;
import com.chinamobile.mcloud.client.market.queryAppConfig.QueryAppConfigInput;
import com.chinamobile.mcloud.client.market.queryAppConfig.QueryAppConfigOutput;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.GetConfigReq;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.GetConfigRsp;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.ShowKlCodeReq;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.ShowKlCodeRsp;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IMarketApi
{
    /**
     * getUiConfig and getAdverts carry no formatter annotations; the GetAdvertsRsp response type
     * is mapped with Simple XML annotations.
     */
    @POST("mcmm/api/IGetConfig")
    ICommonCall<GetConfigRsp> getUiConfig(@Body GetConfigReq req);

    /**
     * 根据广告位id获取广告列表
     */
    @POST("mcmm/api/getAdverts")
    ICommonCall<GetAdvertsRsp> getAdverts(@Body BatchGetAdvert req);

    /**
     * Formatter type 1 on both request and response matches the key under which the market
     * factories register the Gson converter, while key 0 holds the Simple XML converter. This path
     * sits under marketPlat rather than mcmm.
     */
    @MutilConverterFactory.RequestFormater(requestType = 1)
    @MutilConverterFactory.ResponseFormater(responseType = 1)
    @POST("marketPlat/caiyun/klcodeinfo/showKlCodeInfo.action")
    ICommonCall<ShowKlCodeRsp> showKICode(@Body ShowKlCodeReq req);

    /**
     * queryAppConfig and getAppConfig post to the same appConfig path and differ only in the
     * method query parameter, queryConfig or appConfig.
     */
    @MutilConverterFactory.RequestFormater(requestType = 1)
    @MutilConverterFactory.ResponseFormater(responseType = 1)
    @POST("mcmm/appConfig?method=queryConfig")
    ICommonCall<QueryAppConfigOutput> queryAppConfig(@Body QueryAppConfigInput param);

    @MutilConverterFactory.RequestFormater(requestType = 1)
    @MutilConverterFactory.ResponseFormater(responseType = 1)
    @POST("mcmm/appConfig?method=appConfig")
    ICommonCall<GetAppConfigOutput> getAppConfig(@Body GetAppConfigInput param);

    // 完整地址由调用方传入
    @MutilConverterFactory.RequestFormater(requestType = 1)
    @MutilConverterFactory.ResponseFormater(responseType = 1)
    @POST
    ICommonCall<QueryAccountTypeOutput> queryAccountType(@Url String url, @Body QueryAccountTypeInput param);
}
