/*
 * Retrofit declarations for the AI clustering endpoints, each returning an RxJava Observable that
 * emits the parsed response. The three POST calls send a ready-built JSON RequestBody with JSON
 * content-type and accept headers. The GET call pages through one cloud's photos using a path
 * segment and query parameters.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.intefaces;

import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.AiPicListRsp;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.HomePhotoBean;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.MediaRsp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FANetService {

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/caiyun/ai/cluster/receive/v1.1/process")
    Observable<AiPicListRsp> downloadAIPicList(@Body RequestBody jsonString);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/caiyun/ai/cluster/receive/v1.0/category/list")
    Observable<AiPicListRsp> downloadClusterList(@Body RequestBody jsonString);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/caiyun/ai/cluster/video/v1.0/video/tarnsfer")
    Observable<MediaRsp> tarnsfer2Media(@Body RequestBody jsonString);


    /**
     * cloudId fills the path segment, while pageNum and pageSize become query parameters, the form
     * SignInterceptor reads for GET requests.
     */
    @GET("/caiyun/ai/cluster/file/v1.0/cloud/{cloudId}")
    Observable<HomePhotoBean> queryAlbumListPic(@Path("cloudId") String cloudId,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);
}
