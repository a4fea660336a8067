/*
 * Declares the Retrofit endpoints for the document conversion service. These are a lookup of
 * remaining benefit packages by phone, a PDF conversion that uses a package, a purchase check sent
 * as a GET with fileId and convertType query parameters, and four calls sharing a
 * ConvertFileRequest body that convert a file, give a download address, report progress and query
 * the result. Each method returns an ICommonCall typed to its response bean. Paths with a leading
 * slash resolve from the host root of the base URL, while the others are appended to the base
 * URL's own path.
 */
package com.chinamobile.mcloud.mcsapi.csbo;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileByBenefitRequest;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileRequest;
import com.chinamobile.mcloud.mcsapi.csbo.request.SurplusNumRequest;
import com.chinamobile.mcloud.mcsapi.csbo.response.CheckFileHasBuyRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileByBenefitRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertProcessRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.QueryOfficeToPdfResponse;
import com.chinamobile.mcloud.mcsapi.csbo.response.SurplusNumRsp;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICsboApi {
    /***
     * 查询剩余套餐包数量
     * @param request 传入手机号
     * @return  返回剩余套餐包数量和权益状态
     */
    @POST("/wps/surplusNum")
    ICommonCall<SurplusNumRsp> querySurplusNum(@Body SurplusNumRequest request);

    /***
     * 通过套餐包将文件转码成PDF
     * @param request 转码请求
     * @return  转码结果
     */
    @POST("/wps/useBenefit/convertPdf")
    ICommonCall<ConvertFileByBenefitRsp> convertFileByBenefit(@Body ConvertFileByBenefitRequest request);

    /** 查询file文件是否订购 */
    @GET("wps/checkFileHasBuy")
    ICommonCall<CheckFileHasBuyRsp> checkFileHasBuy(@Query("fileId") String fileId, @Query("convertType") int convertType);

    /** pdf转码获取转码文件下载地址 */
    @POST("wps/convertOffice2Pdf")
    ICommonCall<ConvertFileRsp> convertOffice2Pdf(@Body ConvertFileRequest request);

    /** pdf转码转码进度 */
    @POST("wps/convertProcess")
    ICommonCall<ConvertProcessRsp> convertProcess(@Body ConvertFileRequest request);

    /** pdf转码文件转码 */
    @POST("wps/convertFile")
    ICommonCall<ConvertFileRsp> convertfile(@Body ConvertFileRequest request);

    /** pdf转码返回结果查询 */
    @POST("wps/officeToPdfRet")
    ICommonCall<QueryOfficeToPdfResponse> queryOffice2PdfResult(@Body ConvertFileRequest request);

}
