/*
 * Declares three Retrofit calls. Each POSTs its request object as the body, serialized by the
 * client's configured converter, to an endpoint name taken from AlbumApiUri, and returns an RxJava
 * Observable of the typed response. Retrofit generates the implementation, and no request is sent
 * until the Observable is subscribed.
 */
package com.chinamobile.mcloud.mcsapi.psbo;

import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRecommendReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IRxPsboApi {
    @POST(AlbumApiUri.QUERY_CLOUD_MEMBER)
    Observable<QueryCloudMemberRsp> queryCloudMemberRx(@Body QueryCloudMemberReq body);
     @POST(AlbumApiUri.QUERY_FAMILY_CLOUD_ID)
    Observable<QueryFamilyCloudRsp> queryFamilyCloudRx(@Body QueryFamilyCloudReq body);
     @POST(AlbumApiUri.QUERY_RECOMMEND)
    Observable<QueryRecommendRsp> queryRecommendRx(@Body QueryRecommendReq body);
}
