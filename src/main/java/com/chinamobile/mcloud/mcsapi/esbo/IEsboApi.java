/*
 * Declares the Retrofit endpoints for album categories and content search: a category list, one
 * category's detail, and an advanced search. Both category calls take a header map that Retrofit
 * adds to that request alone; the advanced search sends only its AdvanceSearchReq body. Every path
 * is relative, so it is resolved against the base URL's path.
 */
package com.chinamobile.mcloud.mcsapi.esbo;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchRsp;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryDetailReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryDetailRsp;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IEsboApi {

    /**
     * 按照分类查询
     */
    @POST("aialbum.getcategorylist")
    ICommonCall<QueryCatagoryListRsp> getCategoryList(@HeaderMap Map<String, String> headerMap, @Body QueryCatagoryListReq request);

    /**
     * 查询单个分类下的详情
     */
    @POST("aialbum.getcategorydetail")
    ICommonCall<QueryCatagoryDetailRsp> getCategoryDetail(@HeaderMap Map<String, String> headerMap, @Body QueryCatagoryDetailReq request);

    /**
     * 搜索
     */
    @POST("search.advanceSearch")
    ICommonCall<AdvanceSearchRsp> advanceSearch(@Body AdvanceSearchReq query);
}
