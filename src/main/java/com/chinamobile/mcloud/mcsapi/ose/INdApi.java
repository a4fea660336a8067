/*
 * Declares the Retrofit service interface for the richlifeApp devapp endpoints. Each method sends
 * one request object as the POST body to one of thirteen paths, such as ICatalog, IOutLink or
 * ICluster, and returns an ICommonCall typed with the matching output class. Retrofit builds the
 * implementation at runtime, so the Retrofit instance needs a call adapter that can produce
 * ICommonCall and a converter for these request and response classes, or the method fails when it
 * is first used. Many methods share a path and nothing in their URL tells them apart, so the
 * serialized body is the only thing that selects the server operation. The interface keeps no
 * state and enforces no order of calls. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL and drops any path segment the base URL carries.
 */
package com.chinamobile.mcloud.mcsapi.ose;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressReq;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressResult;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentReq;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentResult;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CancelBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CancelBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateOuterLinkBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateOuterLinkBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CopyContentCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CopyContentCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetVirDirInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetVirDirOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetWholeCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetWholeCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MgtVirDirInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MgtVirDirOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MoveContentCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MoveContentCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryChangeDaysOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryChangeDaysReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAITaskInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAITaskInfoResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveContentResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsContentResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.RepetitiveIdentifyReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.RepetitiveIdentifyResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetAllContentInfosBySuffixInput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetAllContentInfosBySuffixOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetDiskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetDiskInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icontent.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icontent.UpdateContentInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.PreviewDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.PreviewDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListOutput;
import com.chinamobile.mcloud.mcsapi.ose.iingested.BatchOprIngestedReq;
import com.chinamobile.mcloud.mcsapi.ose.iingested.BatchOprIngestedRsp;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetIngestedInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetIngestedInfoRsp;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetTimeLineContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetTimeLineContentReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ExitOutLinkShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ExitOutLinkShareRes;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetContentInfoFromOutLinkInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetContentInfoFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkListInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.ModUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.ModUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.MovTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.MovTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagReq;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

//richlifeApp devapp 接口
public interface INdApi {

    /**
     * 创建外链批量任务
     *
     * @param input 创建外链批量任务请求参数
     * @return 调用方法
     */
    @POST("/richlifeApp/devapp/IBatchOprTask")
    ICommonCall<CreateOuterLinkBatchOprTaskOutput> createOuterLinkBatchOprTask(@Body CreateOuterLinkBatchOprTaskInput input);

    /**
     * 取消批量任务
     *
     * @param input 取消批量任务请求参数
     * @return 调用方法
     */
    @POST("/richlifeApp/devapp/IBatchOprTask")
    ICommonCall<CancelBatchOprTaskOutput> cancelBatchOprTask(@Body CancelBatchOprTaskInput input);

    /**
     * 更新目录信息
     *
     * @param input 更新目录信息请求参数
     * @return 调用方法
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<UpdateCatalogInfoRes> updateCatalogInfo(@Body UpdateCatalogInfoReq input);

    /**
     * 创建目录
     *
     * @param input 创建目录请求参数
     * @return 调用方法
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<CreatCatalogOutput> createCatalogExt(@Body CreatCatalogInput input);

    /**
     * All three IChange methods post to the same URL. Each method fixes its own parameter type, so
     * the compiler stops a QryOneDayChangeReq from being sent through qryResentChange even though
     * the endpoint is identical.
     */
    @POST("/richlifeApp/devapp/IChange")
    ICommonCall<QryResentChangeOutput> qryResentChange(@Body QryResentChangeReq req);

    /**
     * The type argument of ICommonCall tells the response converter which class to decode the
     * reply into. The same IChange reply is therefore read as QryOneDayChangeOutput here and as a
     * different class in the neighbouring methods.
     */
    @POST("/richlifeApp/devapp/IChange")
    ICommonCall<QryOneDayChangeOutput> qryOneDayChange(@Body QryOneDayChangeReq req);

    /**
     * Like the other two IChange calls, this sends no headers of its own. Only the body type,
     * QryChangeDaysReq, separates it on the wire.
     */
    @POST("/richlifeApp/devapp/IChange")
    ICommonCall<QryChangeDaysOutput> qryChangeDays(@Body QryChangeDaysReq req);

    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/IContent")
    ICommonCall<GetContentInfoOutput> getContentInfo(@Body GetContentInfoInput input);

    /**
     * This posts to the same IContent path as getContentInfo but without the static
     * x-app-sessionid header. Requests from the two methods therefore differ in headers as well as
     * body.
     */
    @POST("/richlifeApp/devapp/IContent")
    ICommonCall<GetIndividualContentOutput> getIndividualContent(@Body GetIndividualContentReq in);

    @POST("/richlifeApp/devapp/IUser")
    ICommonCall<GetDiskInfoOutput> getDiskInfo(@Body GetDiskInfoInput input);

    /**
     * One of four methods on IContent: getContentInfo, getIndividualContent, this update and the
     * suffix query below. Which of them runs depends on the body type.
     */
    @POST("/richlifeApp/devapp/IContent")
    ICommonCall<UpdateContentInfoRes> updateContentInfo(@Body UpdateContentInfoReq input);

    /**
     * The suffix filter travels inside GetAllContentInfosBySuffixInput. No query string or path
     * segment is added, so the URL is the same as for every other IContent call.
     */
    @POST("/richlifeApp/devapp/IContent")
    ICommonCall<GetAllContentInfosBySuffixOutput> getAllContentInfosBySuffix(@Body GetAllContentInfosBySuffixInput input);

    /**
     * ICatalog is the target of nine methods here, including updateCatalogInfo, createCatalogExt
     * and the two virtual-directory calls near the end. The body class alone routes each of them.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<GetWholeCatalogOutput> getWholeCatalog(@Body GetWholeCatalogInput input);

    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<GetDiskOutput> getDisk(@Body GetDiskInput in);

    /**
     * Copy and move each post a single request object; any list of items to copy is carried inside
     * CopyContentCatalogInput rather than as separate parameters.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<CopyContentCatalogOutput> copyContentCatalog(@Body CopyContentCatalogInput in);

    /**
     * SyncDirFileInfoReq is paired with SyncDirFileInfoOutput, so the request and response class
     * names do not follow the same suffix pattern. Callers must use the exact types declared here.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<SyncDirFileInfoOutput> syncDirFileInfo(@Body SyncDirFileInfoReq in);

    /**
     * Like copyContentCatalog, this shares the ICatalog URL. Moving and copying differ only in the
     * serialized body.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<MoveContentCatalogOutput> moveContentCatalog(@Body MoveContentCatalogInput input);

    @POST("/richlifeApp/devapp/IBatchOprTask")
    ICommonCall<CreateBatchOprTaskOutput> createBatchOprTask(@Body CreateBatchOprTaskInput in);

    /**
     * Querying task detail goes to the same URL that creates tasks. The interface does not link
     * the output of createBatchOprTask to this input; the caller has to carry any identifier
     * across.
     */
    @POST("/richlifeApp/devapp/IBatchOprTask")
    ICommonCall<QueryBatchOprTaskDetailOutput> queryBatchOprTaskDetail(@Body QueryBatchOprTaskDetailInput in);

    /**
     * The three ICollection methods, for query, add and cancel, share one path. Each returns a
     * distinct Result type that is decoded separately.
     */
    @POST("/richlifeApp/devapp/ICollection")
    ICommonCall<QryCollectionListResult> qryCollectionList(@Body QryCollectionListReq req);

    /**
     * The add and cancel calls take separate request classes. Their bodies can therefore carry
     * different fields even though they reach the same URL.
     */
    @POST("/richlifeApp/devapp/ICollection")
    ICommonCall<AddCollectionListResult> addCollectionList(@Body AddCollectionListReq req);

    @POST("/richlifeApp/devapp/ICollection")
    ICommonCall<CancelCollectionListResult> cancelCollectionList(@Body CancelCollectionListReq req);

    /**
     * Eight ITag methods follow, covering user tags and tag contents. The request class is the
     * only thing that separates query, add, modify, delete and move.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<QryUserTagOutput> qryUserTag(@Body QryUserTagReq in);

    /**
     * The caller passes AddUserTagReq directly, and Retrofit adds no wrapping of its own; any
     * envelope the server expects is the converter's job.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<AddUserTagOutput> addUserTag(@Body AddUserTagReq in);

    /**
     * Modifying a user tag reuses the ITag URL, so a mistaken request type would reach the same
     * server path and could only be caught by the compiler.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<ModUserTagOutput> modUserTag(@Body ModUserTagReq in);

    /**
     * Deleting a user tag is a POST like the rest. The HTTP method says nothing about whether an
     * operation reads or writes.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<DelUserTagOutput> delUserTag(@Body DelUserTagReq in);

    /**
     * From here the ITag calls act on tag contents rather than on the tags themselves. They still
     * use the same single path.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<QryTagContentOutput> qryTagContent(@Body QryTagContentReq in);

    /**
     * AddTagContentReq carries what is added. The returned ICommonCall only describes the request;
     * nothing is sent until the caller runs it through whatever ICommonCall offers.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<AddTagContentOutput> addTagContent(@Body AddTagContentReq in);

    /**
     * This moves tagged content between tags. Source and target travel inside MovTagContentReq,
     * not in the URL.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<MovTagContentOutput> movTagContent(@Body MovTagContentReq in);

    /**
     * This is the last ITag method. Its output class DelTagContentOutput is separate from
     * DelUserTagOutput even though both deletions hit the same URL.
     */
    @POST("/richlifeApp/devapp/ITag")
    ICommonCall<DelTagContentOutput> delTagContent(@Body DelTagContentReq in);

    /**
     * IOutLink serves ten methods, from creating and listing links to downloading through them.
     * This one takes GetOutLinkReq and returns GetOutLinkOutput.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<GetOutLinkOutput> getOutLink(@Body GetOutLinkReq in);

    /**
     * Friend-list and share-channel queries are separate methods with separate response classes,
     * even though both post to the same IOutLink path.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<QueryOutLinkFriendListOutput> queryOutLinkFriendList(@Body QueryOutLinkFriendListInput in);

    /**
     * QueryOutLinkShareChannelInput is the whole request. No additional parameters exist, so any
     * filtering must be set on that object.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<QueryOutLinkShareChannelOutput> queryOutLinkShareChannel(@Body QueryOutLinkShareChannelInput in);

    /**
     * Deleting a link and exiting a share are two separate methods with their own request types;
     * both are plain POSTs to IOutLink.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<DelOutLinkOutput> delOutLink(@Body DelOutLinkReq in);

    /**
     * ExitOutLinkShareReq is paired with ExitOutLinkShareRes, a Res suffix unlike most outputs on
     * this path.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<ExitOutLinkShareRes> exitOutLinkShare(@Body ExitOutLinkShareReq in);

    /**
     * This returns GetOutLinkListOutput for a GetOutLinkListInput; the list itself arrives inside
     * that single decoded object.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<GetOutLinkListOutput> getOutLinkLst(@Body GetOutLinkListInput in);

    /**
     * This reads information about one link. It is separate from getOutLink above, which takes a
     * Req rather than an Input type.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<GetOutLinkInfoOutput> getOutLinkInfo(@Body GetOutLinkInfoInput in);

    /**
     * The request class is DlFromOutInput while the response is DlFromOutLinkOutput. These are the
     * exact type names callers must use.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<DlFromOutLinkOutput> dlFromOutLink(@Body DlFromOutInput in);

    /**
     * This is the counterpart of dlFromOutLink, using its own Dl2DFromOutInput and
     * Dl2DFromOutLinkOutput pair.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<Dl2DFromOutLinkOutput> dl2DFromOutLink(@Body Dl2DFromOutInput in);

    /**
     * This reads content information through a link rather than through IContent, so it follows
     * the IOutLink path and its body format.
     */
    @POST("/richlifeApp/devapp/IOutLink")
    ICommonCall<GetContentInfoFromOutLinkOutput> getContentInfoFromOutLink(@Body GetContentInfoFromOutLinkInput input);

    /**
     * Three IIngested methods share this path. Batch operations return BatchOprIngestedRsp, using
     * the Rsp suffix.
     */
    @POST("/richlifeApp/devapp/IIngested")
    ICommonCall<BatchOprIngestedRsp> batchOprIngested(@Body BatchOprIngestedReq req);

    /**
     * This reads ingested information with GetIngestedInfoReq. The response is decoded as
     * GetIngestedInfoRsp.
     */
    @POST("/richlifeApp/devapp/IIngested")
    ICommonCall<GetIngestedInfoRsp> getIngestedInfo(@Body GetIngestedInfoReq req);

    /**
     * The timeline query is grouped under IIngested rather than IContent, although it returns
     * content.
     */
    @POST("/richlifeApp/devapp/IIngested")
    ICommonCall<GetTimeLineContentOutput> getTimeLineContent(@Body GetTimeLineContentReq req);

    /**
     * The ISearch request classes SimpleSearch and AdvanceSearch carry no Req or Input suffix.
     * Both are posted as the body.
     */
    @POST("/richlifeApp/devapp/ISearch")
    ICommonCall<SimpleSearchOutput> simpleSearch(@Body SimpleSearch in);

    /**
     * Advanced search shares the ISearch URL with simpleSearch. Only the body class chooses
     * between the two.
     */
    @POST("/richlifeApp/devapp/ISearch")
    ICommonCall<AdvanceSearchOutput> advanceSearch(@Body AdvanceSearch in);

    /**
     * IDecompression is the target of eight methods covering starting, previewing, downloading,
     * cancelling and several queries.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<DecompressionFileOutput> decompressionFile(@Body DecompressionFileInput in);

    /**
     * Previewing an archive uses its own input and output pair rather than reusing those of
     * decompressionFile.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<PreviewDecompressionFileOutput> previewDecompressionFile(@Body PreviewDecompressionFileInput in);

    /**
     * dlDecompressionFile returns DlDecompressionFileOutput. Any download location comes back
     * inside that object.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<DlDecompressionFileOutput> dlDecompressionFile(@Body DlDecompressionFileInput in);

    /**
     * The method and type names use the spelling Cancle, which callers must match exactly.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<CancleDecompressionTaskOutput> cancleDecompressionTask(@Body CancleDecompressionTaskInput in);

    /**
     * This queries decompression information. It is separate from queryDecompressionTask and
     * queryDecompressAttr below, each with its own response class.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<QueryDecompressionInfoOutput> queryDecompressionInfo(@Body QueryDecompressionInfoInput in);

    /**
     * This returns task identifiers in QueryDpTaskIdListOutput. The interface does not pass them
     * on to the other decompression calls.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<QueryDpTaskIdListOutput> queryDpTaskIdList(@Body QueryDpTaskIdListInput in);

    /**
     * This queries a decompression task. It posts to the same IDecompression URL as starting or
     * cancelling one.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<QueryDecompressionTaskOutput> queryDecompressionTask(@Body QueryDecompressionTaskInput in);

    /**
     * This is the last IDecompression method; the type names here use Decompress rather than
     * Decompression.
     */
    @POST("/richlifeApp/devapp/IDecompression")
    ICommonCall<QueryDecompressAttrOutput> queryDecompressAttr(@Body QueryDecompressAttrInput in);

    /**
     * Both IAddress methods take Req and return Result classes, matching the naming of the
     * collection and cluster groups.
     */
    @POST("/richlifeApp/devapp/IAddress")
    ICommonCall<QryUserAddressResult> qryUserAddress(@Body QryUserAddressReq req);

    @POST("/richlifeApp/devapp/IAddress")
    ICommonCall<QryUserCityContentResult> qryUserCityContent(@Body QryUserCityContentReq req);

    /**
     * These two virtual-directory calls join the other ICatalog methods on the same URL.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<GetVirDirOutput> getVirDirInfo(@Body GetVirDirInput req);

    /**
     * mgtVirDirInfo uses MgtVirDirInput and MgtVirDirOutput, separate from getVirDirInfo's read
     * pair.
     */
    @POST("/richlifeApp/devapp/ICatalog")
    ICommonCall<MgtVirDirOutput> mgtVirDirInfo(@Body MgtVirDirInput req);

    /**
     * The ten ICluster methods run from here to the end of the interface, all with Req and Result
     * pairs.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryRepetitiveClassResult> queryRepetitiveClass(@Body QueryRepetitiveClassReq req);

    /**
     * Repetitive-content queries are a separate method from the class query above, with their own
     * response class.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryRepetitiveContentResult> queryRepetitiveContent(@Body QueryRepetitiveContentReq req);

    /**
     * repetitiveIdentify is the only method in this repetitive group without a query prefix. It
     * still posts to ICluster like the rest.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<RepetitiveIdentifyResult> repetitiveIdentify(@Body RepetitiveIdentifyReq req);

    /**
     * This is the class-level query of the things pair, alongside queryThingsContent below.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryThingsClassResult> queryThingsClass(@Body QueryThingsClassReq req);

    /**
     * This is the content-level counterpart of queryThingsClass, using its own request and result
     * classes.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryThingsContentResult> queryThingsContent(@Body QueryThingsContentReq req);

    /**
     * Adding a cluster VIP and querying it use separate classes, AddClusterVIPReq and
     * QryClusterVIPReq.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<AddClusterVIPResult> addClusterVIP(@Body AddClusterVIPReq req);

    /**
     * This uses the Qry prefix, while most ICluster methods use query.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QryClusterVIPResult> qryClusterVIP(@Body QryClusterVIPReq req);

    /**
     * This queries AI task information. The result is decoded as QueryAITaskInfoResult.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryAITaskInfoResult> queryAITaskInfo(@Body QueryAITaskInfoReq req);

    /**
     * queryAICluster and queryAIClusterClass take different request classes. The second returns
     * QueryAIClusterClassResult.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryAIClusterResult> queryAICluster(@Body QueryAIClusterReq req);

    /**
     * This is the final ICluster call. Like every method here it only declares the request; the
     * ICommonCall it returns decides when and how the request is carried out.
     */
    @POST("/richlifeApp/devapp/ICluster")
    ICommonCall<QueryAIClusterClassResult> queryAIClusterClass(@Body QueryAIClusterClassReq req);

}
