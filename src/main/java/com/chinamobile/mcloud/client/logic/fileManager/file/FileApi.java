/*
 * Builds request objects for a cloud-drive network API and submits them, covering folder and file
 * listing, renaming, archive decompression, batch tasks, change logs, outbound share links, shares
 * and search. Each method fills a request or input object. It takes the owner account either from
 * a parameter or from McsConfig under the "user_account" key, gets the Nd or Saes API object from
 * MCloudApis, creates a call for the matching endpoint and passes the caller's McloudCallback to
 * enqueue. The class keeps no state, so calls can be made in any order; the only shared input is
 * the config value read at the moment each request is built. A few methods return the ICommonCall,
 * or its hashCode, so callers keep a handle on the request. The getIndividualContent and
 * getTimeLineContent overloads chain down to one full version each, filling in defaults on the
 * way.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.fileshare.CloudFileUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedInfoList;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetVirDirInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetVirDirOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetWholeCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetWholeCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;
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
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.PreviewDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.PreviewDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskOutput;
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
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkFriendListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelOutput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PageToken;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchReq;
import com.chinamobile.mcloud.mcsapi.ose.isearch.CtlgCond;
import com.chinamobile.mcloud.mcsapi.ose.isearch.FileCond;
import com.chinamobile.mcloud.mcsapi.ose.isearch.MsgCond;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.DirFileID;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListReq;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of static request builders with no fields of its own, so each method depends only on its
 * arguments and on McsConfig at call time.
 */
public class FileApi {


    // 更新文件夹信息,修改分享目录
    public static void updateCatalogInfo(String catalogID, String catalogName, McloudCallback<UpdateCatalogInfoRes> callback) {
        // Renames the catalog identified by catalogID. The owner account is not a parameter here:
        // it is read from McsConfig under "user_account", so that key has to be set before this is
        // called.
        UpdateCatalogInfoReq req = new UpdateCatalogInfoReq();
        req.msisdn = McsConfig.get("user_account");
        req.catalogID = catalogID;
        req.catalogName = catalogName;
        req.catalogType = -2; // -2代表目录
        // The call object is not returned, so the caller has no handle to cancel this rename; the
        // outcome is reported only through callback.
        MCloudApis.getNdApi().updateCatalogInfo(req).enqueue(callback);
    }

    // 更新文件信息，修改分享文件
    public static void updateContentInfo(String contentID, String contentName, McloudCallback<UpdateContentInfoRes> callback) {
        // Uses the same pattern as updateCatalogInfo, but for a single content item identified by
        // contentID, again using the account from McsConfig.
        UpdateContentInfoReq req = new UpdateContentInfoReq();
        req.msisdn = McsConfig.get("user_account");
        req.contentID = contentID;
        req.contentName = contentName;
        // desc is sent as null, while tagList is an explicit empty array rather than null, so the
        // request always carries a tag list with zero entries next to the new name.
        req.desc = null;
        req.tagList = new String[0];
        MCloudApis.getNdApi().updateContentInfo(req).enqueue(callback);
    }

    /**
     * This is the shortest overload. It fixes contentType to 1, sortType to 5 and sortDir to 1,
     * then delegates. For example getIndividualContent(acc, t, 0, 99, cb) becomes
     * getIndividualContent(acc, 1, t, 0, 99, 5, 1, cb).
     */
    public static void getIndividualContent(String account, int type, int startNum, int endNum,
                                            McloudCallback<GetIndividualContentOutput> callback) {
        getIndividualContent(account, 1, type, startNum, endNum, 5, 1, callback);
    }

    /**
     * Derives the suffix from type through CloudFileUtils.getSuffixByType and passes it to the
     * full overload. The full overload recomputes it from type only if the value it receives is
     * null or empty.
     */
    public static void getIndividualContent(String account, int contentType, int type, int startNum,
                                            int endNum, int sortType, int sortDir,
                                            McloudCallback<GetIndividualContentOutput> callback) {
        getIndividualContent(account, contentType, type, CloudFileUtils.getSuffixByType(type), startNum,
                endNum, sortType, sortDir, callback);
    }

    public static void getIndividualContent(String account, int contentType, int type, String suffix, int startNum,
                                            int endNum, int sortType,
                                            int sortDir, McloudCallback<GetIndividualContentOutput> callback) {

        GetIndividualContentReq req = new GetIndividualContentReq();
        req.MSISDN = account;
        req.contentType = contentType;
        // An explicit non-empty suffix always wins over type. When the caller passes null or "",
        // the suffix is derived from type instead, so callers may pass either one.
        req.contentSuffix = TextUtils.isEmpty(suffix) ? CloudFileUtils.getSuffixByType(type) : suffix;
        req.contentSortType = sortType;
        req.sortDirection = sortDir;
        // startNumber and endNumber are copied unchanged, with no validation or swapping, so a
        // start larger than the end reaches the server exactly as given.
        req.startNumber = startNum;
        req.endNumber = endNum;
        MCloudApis.getNdApi().getIndividualContent(req).enqueue(callback);
    }

    /**
     * Mirrors the middle getIndividualContent overload: it fills the suffix from type and
     * delegates to the full timeline overload.
     */
    public static void getTimeLineContent(String account, int contentType, int type, int startNum, int endNum,
                                          int sortType, int sortDir, McloudCallback<GetTimeLineContentOutput> callback) {
        getTimeLineContent(account, contentType, type, CloudFileUtils.getSuffixByType(type), startNum, endNum,
                sortType, sortDir, callback);
    }

    public static void getTimeLineContent(String account, int contentType, int type, String suffix, int startNum, int endNum,
                                          int sortType, int sortDir, McloudCallback<GetTimeLineContentOutput> callback) {
        // Sets the same fields, with the same suffix fallback, as the full getIndividualContent
        // overload. Only the request class and the endpoint differ, so a field added to one is not
        // picked up by the other.
        GetTimeLineContentReq req = new GetTimeLineContentReq();
        req.MSISDN = account;
        req.contentType = contentType;
        req.contentSuffix = TextUtils.isEmpty(suffix) ? CloudFileUtils.getSuffixByType(type) : suffix;
        req.contentSortType = sortType;
        req.sortDirection = sortDir;
        req.startNumber = startNum;
        req.endNumber = endNum;
        MCloudApis.getNdApi().getTimeLineContent(req).enqueue(callback);
    }


    /**
     * Lists the children of catalogId for the given account. It returns the created call so the
     * caller can keep it, for example to cancel a listing that is no longer needed.
     */
    public static ICommonCall<GetDiskOutput> getDisk(String account, String catalogId, int startNum, int endNum,
                                                     int filterType, int sortType,
                                                     String path, McloudCallback<GetDiskOutput> callback) {

        GetDiskInput input = new GetDiskInput();
        input.msisdn = account;
        input.catalogID = catalogId;
        input.filterType = filterType;
        // contentType 0, sortDirection 1, an empty channelList and catalogType -1 are fixed here.
        // Only filterType, sortType, the range and path come from the caller.
        input.contentType = 0;
        input.catalogSortType = sortType;
        // The single sortType orders both catalogs and contents, so folders and files cannot be
        // sorted differently through this helper.
        input.contentSortType = sortType;
        input.sortDirection = 1;
        input.startNumber = startNum;
        input.endNumber = endNum;
        input.channelList = "";
        input.path = path;
        input.catalogType = -1;

        ICommonCall<GetDiskOutput> call = MCloudApis.getNdApi().getDisk(input);
        // Enqueues only if the freshly created call reports it has not run yet. The call is
        // returned either way, so the caller always gets the same object it would cancel.
        if (!call.isExecuted()) {
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Has the same shape as getDisk, but against the ingested-info endpoint. It sets no
     * channelList or catalogType, and it also returns the call.
     */
    public static ICommonCall<GetIngestedInfoRsp> getIngestedInfo(String account, String catalogId, int startNum, int endNum,
                                                                  int filterType, int sortType,
                                                                  String path, McloudCallback<GetIngestedInfoRsp> callback) {

        // contentType 0 and sortDirection 1 are fixed, as in getDisk, and the one sortType again
        // drives both catalog and content ordering.
        GetIngestedInfoReq req = new GetIngestedInfoReq();
        req.msisdn = account;
        req.catalogID = catalogId;
        req.filterType = filterType;
        req.contentType = 0;
        req.catalogSortType = sortType;
        req.contentSortType = sortType;
        req.sortDirection = 1;
        req.startNumber = startNum;
        req.endNumber = endNum;
        req.path = path;

        ICommonCall<GetIngestedInfoRsp> call = MCloudApis.getNdApi().getIngestedInfo(req);
        if (!call.isExecuted()) {
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Starts decompressing the archive contentID into destinationPath. It returns call.hashCode()
     * rather than the call, so the caller gets an int tied to this call object but cannot cancel
     * the request through the result.
     */
    public static int decompressionFile(final String contentID, final int type, final String path,
                                         List<FileInfo> list,  final String destinationPath,  final String pwd,
                                         McloudCallback<DecompressionFileOutput> callback){
        DecompressionFileInput mDecompressionFileInput = new DecompressionFileInput();
        // The owner is always the account from McsConfig, even though the content being
        // decompressed is named only by contentID.
        mDecompressionFileInput.ownerMSISDN = McsConfig.get("user_account");
        mDecompressionFileInput.contentID = contentID;
        mDecompressionFileInput.decompressionPath = path;
        mDecompressionFileInput.decompressionType = type;
        // The array is sized from the list, using 0 for null, so fileList is never null. A null or
        // empty list gives an empty array, and a list of 3 FileInfo gives a 3-slot array that
        // toArray fills in order.
        FileInfo[] ar = new FileInfo[list == null ? 0 : list.size()];
        // toArray is skipped for a null list, where calling it would throw, and for an empty list,
        // where there is nothing to copy.
        if(list != null && !list.isEmpty()) {
            list.toArray(ar);
        }
        mDecompressionFileInput.fileList = ar;
        mDecompressionFileInput.targetPath = destinationPath;
        mDecompressionFileInput.pwd = pwd;
        ICommonCall<DecompressionFileOutput> call = MCloudApis.getNdApi().decompressionFile(mDecompressionFileInput);
        // A null callback means the request is built but never enqueued, yet the hashCode is still
        // returned. A call that already reports cancelled is not enqueued either.
        if (callback != null && !call.isCanceled()){
            call.enqueue(callback);
        }
        return call.hashCode();
    }




    /**
     * Fetches attributes of the archive contentId for the current account. It returns the call and
     * enqueues it only when a callback is supplied.
     */
    public static ICommonCall<QueryDecompressAttrOutput> queryDecompressAttr(String contentId, McloudCallback<QueryDecompressAttrOutput> callback) {

        QueryDecompressAttrInput input = new QueryDecompressAttrInput();
        input.ownerMSISDN = McsConfig.get("user_account");
        input.contentID = contentId;
        ICommonCall<QueryDecompressAttrOutput> call = MCloudApis.getNdApi().queryDecompressAttr(input);
        if (callback != null && !call.isCanceled()){
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Pages through the entries of the archive under decompressionPath from startNumber to
     * endNumber. The call is returned so a caller can drop a page request, and it is enqueued only
     * with a non-null callback.
     */
    public static ICommonCall<QueryDecompressionInfoOutput> queryDecompressionInfo(final String contentID, final String decompressionPath,  final int startNumber, final int endNumber,
                                                                            McloudCallback<QueryDecompressionInfoOutput> callback){
        QueryDecompressionInfoInput mDecompressionFileInput = new QueryDecompressionInfoInput();
        mDecompressionFileInput.ownerMSISDN = McsConfig.get("user_account");
        mDecompressionFileInput.contentID = contentID;
        mDecompressionFileInput.decompressionPath = decompressionPath;
        mDecompressionFileInput.startNumber = startNumber;
        mDecompressionFileInput.endNumber = endNumber;
        ICommonCall<QueryDecompressionInfoOutput> call =  MCloudApis.getNdApi().queryDecompressionInfo(mDecompressionFileInput);
        if (callback != null && !call.isCanceled()){
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Cancels the server-side decompression task named by taskID. Unlike decompressionFile,
     * callback goes to enqueue whatever its value, and nothing is returned.
     */
    public static void cancleDecompressionTask(final String taskID, McloudCallback<CancleDecompressionTaskOutput> callback){
        CancleDecompressionTaskInput mDecompressionFileInput = new CancleDecompressionTaskInput();
        mDecompressionFileInput.ownerMSISDN = McsConfig.get("user_account");
        mDecompressionFileInput.taskID = taskID;
        MCloudApis.getNdApi().cancleDecompressionTask(mDecompressionFileInput).enqueue(callback);
    }

    public static void previewDecompressionFile(final String contentID, final String decompressionPath, final String fileName, final String pwd,
                                                McloudCallback<PreviewDecompressionFileOutput> callback){
        // Asks for a preview of fileName inside the archive contentID at decompressionPath, with
        // pwd forwarded unchanged.
        PreviewDecompressionFileInput mPreviewDecompressionFileInput = new PreviewDecompressionFileInput();
        mPreviewDecompressionFileInput.ownerMSISDN = McsConfig.get("user_account");
        mPreviewDecompressionFileInput.contentID = contentID;
        mPreviewDecompressionFileInput.decompressionPath = decompressionPath;
        mPreviewDecompressionFileInput.fileName = fileName;
        mPreviewDecompressionFileInput.pwd = pwd;

        // The call is neither returned nor identified, so with a null callback this method only
        // builds the request and sends nothing.
        ICommonCall<PreviewDecompressionFileOutput> call = MCloudApis.getNdApi().previewDecompressionFile(mPreviewDecompressionFileInput);
        if (callback != null && !call.isCanceled()){
            call.enqueue(callback);
        }
    }

    /**
     * Uses the same list-to-array conversion, null-callback rule and hashCode result as
     * decompressionFile. It sends the selected entries of the archive to the download endpoint,
     * and there is no target path.
     */
    public static int dlDecompressionFile(final String contentID, final String decompressionPath, List<FileInfo>fileList, final String pwd,
                                                                            McloudCallback<DlDecompressionFileOutput> callback){
        DlDecompressionFileInput mDlDecompressionFileInput = new DlDecompressionFileInput();
        mDlDecompressionFileInput.ownerMSISDN = McsConfig.get("user_account");
        mDlDecompressionFileInput.contentID = contentID;
        mDlDecompressionFileInput.decompressionPath = decompressionPath;
        // Gives an empty array for a null or empty fileList, never null.
        FileInfo[] ar = new FileInfo[fileList == null ? 0 : fileList.size()];
        if(fileList != null && !fileList.isEmpty()) {
            fileList.toArray(ar);
        }
        mDlDecompressionFileInput.fileList = ar;
        mDlDecompressionFileInput.pwd = pwd;
        ICommonCall<DlDecompressionFileOutput> call = MCloudApis.getNdApi().dlDecompressionFile(mDlDecompressionFileInput);
        if (callback != null && !call.isCanceled()){
            call.enqueue(callback);
        }
        return call.hashCode();
    }

    /**
     * Queries the state of the decompression task taskID for the current account; nothing is
     * returned.
     */
    public static void queryDecompressionTask(final String taskID, McloudCallback<QueryDecompressionTaskOutput> callback){
        QueryDecompressionTaskInput mQueryDecompressionTaskInput = new QueryDecompressionTaskInput();
        mQueryDecompressionTaskInput.ownerMSISDN = McsConfig.get("user_account");
        mQueryDecompressionTaskInput.taskID = taskID;
        MCloudApis.getNdApi().queryDecompressionTask(mQueryDecompressionTaskInput).enqueue(callback);
    }

    /**
     * Creates a folder named catalogName under parentId. Unlike most helpers here, the owner
     * account is a parameter. manualRename, catalogType and path are forwarded unchanged to the
     * createCatalogExt endpoint.
     */
    public static void createCatalog(String account, String parentId, String catalogName, int manualRename, int catalogType, String path, McloudCallback<CreatCatalogOutput> callback){

        CreatCatalogInput input = new CreatCatalogInput();
        input.ownerMSISDN = account;
        input.parentCatalogID = parentId;
        input.newCatalogName = catalogName;
        input.manualRename = manualRename;
        input.catalogType = catalogType;
        input.path = path;
        MCloudApis.getNdApi().createCatalogExt(input).enqueue(callback);
    }

    /**
     * Requests the whole catalog tree of the current account in one call, with no paging or filter
     * fields set.
     */
    public static void getAllCatalog(McloudCallback<GetWholeCatalogOutput> callback){
        GetWholeCatalogInput input = new GetWholeCatalogInput();
        input.ownerMSISDN = McsConfig.get("user_account");
        MCloudApis.getNdApi().getWholeCatalog(input).enqueue(callback);
    }

    /**
     * Lists entries of one hard-coded catalog ID through the virtual-directory endpoint. sortType
     * and sortDirection are both 0, and the caller controls only the range.
     */
    public static void queryRecycleBin(int startNum,int endNum, McloudCallback<GetVirDirOutput> callback){
        GetVirDirInput input = new GetVirDirInput();
        input.account = McsConfig.get("user_account");
        input.catalogIDList = new String[]{"00019700101000000054"};
        input.sortType = 0;
        input.sortDirection = 0;
        input.startRange = startNum;
        input.endRange = endNum;
        MCloudApis.getNdApi().getVirDirInfo(input).enqueue(callback);
    }

    /**
     * Creates a batch task over the given catalog and content IDs, with NewCatalogID as the
     * destination field.
     */
    public static void createBatchOprTask(String[] catalogIDs,String[] contentIDs, String NewCatalogID,int Type,
                                          String ownerAccount, String clusterType, String folderType,
                                          McloudCallback<CreateBatchOprTaskOutput> callback){
        CreateBatchOprTaskInput input = new CreateBatchOprTaskInput();
        input.msisdn = McsConfig.get("user_account");
        input.catalogInfoList = catalogIDs;
        input.contentInfoList = contentIDs;
        input.newCatalogID = NewCatalogID;
        // The single Type argument is translated three ways by BatchOprUtils, into taskType,
        // moduleType and actionType. Changing what a Type value means therefore involves all three
        // mappings.
        input.taskType = BatchOprUtils.turnType2TaskType(Type);
        input.moduleType = BatchOprUtils.turnType2SrcType(Type);
        input.actionType = BatchOprUtils.turnType2ActionType(Type);
        // ownerAccount and clusterType are forwarded as given, and folderType is sent as classID.
        // The requesting account still comes from McsConfig.
        input.ownerAccount = ownerAccount;
        input.clusterType = clusterType;
        input.classID = folderType;
        MCloudApis.getNdApi().createBatchOprTask(input).enqueue(callback);
    }

    /**
     * Fetches the progress or detail of the batch task taskID for the current account.
     */
    public static void queryBatchOprTaskDetail(String taskID, McloudCallback<QueryBatchOprTaskDetailOutput> callback){
        QueryBatchOprTaskDetailInput input = new QueryBatchOprTaskDetailInput();
        input.msisdn = McsConfig.get("user_account");
        input.taskID = taskID;
        MCloudApis.getNdApi().queryBatchOprTaskDetail(input).enqueue(callback);
    }

    /**
     * Requests one day's changes for date, filtered by type. position is a boxed Long sent as
     * startId as is, and itemNum caps the count.
     */
    public static void queryChangesByDate(String date, int type, Long position, int itemNum, McloudCallback<QryOneDayChangeOutput> callback){
        QryOneDayChangeReq req = new QryOneDayChangeReq();
        req.account = McsConfig.get("user_account");
        req.date = date;
        req.typeFilter = type;
        req.startId = position;
        req.num = itemNum;

        MCloudApis.getNdApi().qryOneDayChange(req).enqueue(callback);
    }

    /**
     * Requests changes over dayNum days counted from startDate, up to itemNum items, for the
     * current account.
     */
    public static void queryRecentChanges(String startDate, int dayNum, int itemNum, McloudCallback<QryResentChangeOutput> callback){
        QryResentChangeReq req = new QryResentChangeReq();
        req.account = McsConfig.get("user_account");
        req.startDate = startDate;
        req.dayNum = dayNum;
        req.itemNum = itemNum;

        MCloudApis.getNdApi().qryResentChange(req).enqueue(callback);
    }

    /**
     * linkIDList可以放单个链接，也可以放批量链接
     * @param linkIDList
     * @param callback
     */
    public static void exitShare(String[] linkIDList, McloudCallback<ExitOutLinkShareRes> callback){
        // The request is always made for the current account from McsConfig; the array is passed
        // through without copying or checking for null.
        ExitOutLinkShareReq req = new ExitOutLinkShareReq();
        req.account = McsConfig.get("user_account");
        req.linkIDList = linkIDList;
        MCloudApis.getNdApi().exitOutLinkShare(req).enqueue(callback);
    }


    /**
     * Creates an outbound share link for the given content IDs (coIDLst) and catalog IDs
     * (caIDLst). isEnctypt goes to encrypt, and viewerLst is forwarded unchanged.
     */
    public static void getOutLink(String[] coIDLst,String[] caIDLst,int isEnctypt,int pubType,int subLinkType,
                                  int period,String[] viewerLst, McloudCallback<GetOutLinkOutput> callback){
        GetOutLinkReq req = new GetOutLinkReq();
        req.account = McsConfig.get("user_account");
        req.caIDLst = caIDLst;
        req.coIDLst = coIDLst;
        // dedicatedName and desc are always sent as empty strings, so this helper cannot set a
        // custom link name or description.
        req.dedicatedName = "";
        req.desc = "";
        req.encrypt = isEnctypt;
        req.linkType = 0; //0 发出的分享， 1 接受到的分享
        req.pubType = pubType;
        // This first assignment is always overwritten below. When ConfigUtil.getWhiteVip returns
        // true the caller's value is kept, and otherwise 0 is sent. For example, a requested
        // subLinkType of 2 is sent as 2 for a white-listed user and as 0 for everyone else.
        req.subLinkType = subLinkType;
        if(ConfigUtil.getWhiteVip(CCloudApplication.getContext())){
            LogUtil.i("subLinkType", "白名单用户subLinkType = " + subLinkType );
            req.subLinkType = subLinkType;
        }else{
            LogUtil.i("subLinkType", "非白名单用户subLinkType = " + subLinkType );
            req.subLinkType = 0;
        }
        // period is set only when positive. For 0 or a negative value the field keeps its initial
        // value: period 7 is sent, period 0 is not.
        if(period > 0){
            req.period = period; //指定分享时间
        }
        req.viewerLst = viewerLst;
        MCloudApis.getNdApi().getOutLink(req).enqueue(callback);
    }

    /**
     * 系统分享
     * @param linkID linkID
     * @param caIDLst caID
     * @param coIDLst coID
     * @param callback Dl2DFromOutLinkOutput
     */
    public static void dl2DFromOutLink(String linkID,String pCaID, List<String> caIDLst,List<String> coIDLst,  McloudCallback<Dl2DFromOutLinkOutput> callback){
        // Saves the given link's catalogs and contents into the current user's space under pCaID,
        // as the Dl2D endpoint expects.
        Dl2DFromOutInput req = new Dl2DFromOutInput();
        req.account = McsConfig.get("user_account");
        req.linkID = linkID;
        req.pCaID = pCaID;
        // Each ID list is turned into an array sized from the list, so a null or empty list
        // becomes an empty array, never null.
        String[] strArr = new String[caIDLst == null ? 0 : caIDLst.size()];
        if(caIDLst != null && !caIDLst.isEmpty()){
            caIDLst.toArray(strArr);
        }
        req.caIDLst = strArr;
        // strArr is reassigned to a new array rather than refilled, so caIDLst and coIDLst on the
        // request hold distinct arrays.
        strArr = new String[coIDLst == null ? 0 : coIDLst.size()];
        if(coIDLst != null && !coIDLst.isEmpty()){
            coIDLst.toArray(strArr);
        }
        req.coIDLst = strArr;
        MCloudApis.getNdApi().dl2DFromOutLink(req).enqueue(callback);
    }




    public static void dlFromOutLink(String linkID, ArrayList<String> caIDLst, ArrayList<String> coIDLst,  McloudCallback<DlFromOutLinkOutput> callback){
        // Uses the same ID-list conversion as dl2DFromOutLink, but has no parent catalog and calls
        // the dlFromOutLink endpoint.
        DlFromOutInput req = new DlFromOutInput();
        req.account = McsConfig.get("user_account");
        req.linkID = linkID;
        String[] strArr = new String[caIDLst == null ? 0 : caIDLst.size()];
        if(caIDLst != null && !caIDLst.isEmpty()){
            caIDLst.toArray(strArr);
        }
        req.caIDLst = strArr;
        strArr = new String[coIDLst == null ? 0 : coIDLst.size()];
        if(coIDLst != null && !coIDLst.isEmpty()){
            coIDLst.toArray(strArr);
        }
        req.coIDLst = strArr;
        MCloudApis.getNdApi().dlFromOutLink(req).enqueue(callback);
    }

    public static void queryOutLinkChannel( McloudCallback<QueryOutLinkShareChannelOutput> callback){
        // Queries the available share channels for the current account; the request carries
        // nothing but the account.
        QueryOutLinkShareChannelInput req = new QueryOutLinkShareChannelInput();
        req.account = McsConfig.get("user_account");
        MCloudApis.getNdApi().queryOutLinkShareChannel(req).enqueue(callback);
    }

    public static void querySharedFirendsByLinkId(String linkID, int startNum, int endNum,
                                                  McloudCallback<QueryOutLinkFriendListOutput> callback){
        // Pages through the friends a link was shared with. startNum and endNum become bNum and
        // eNum unchanged.
        QueryOutLinkFriendListInput req = new QueryOutLinkFriendListInput();
        req.account = McsConfig.get("user_account");
        req.linkID = linkID;
        req.bNum = startNum;
        req.eNum = endNum;
        MCloudApis.getNdApi().queryOutLinkFriendList(req).enqueue(callback);
    }

    /**
     * linkIDs可以放单个链接，也可以放批量链接
     * @param linkIDs
     * @param callback
     */
    public static void delOutLink(String[] linkIDs, McloudCallback<DelOutLinkOutput> callback){
        DelOutLinkReq req = new DelOutLinkReq();
        // The account is taken from McsConfig, so only links of the current account are addressed.
        req.account = McsConfig.get("user_account");
        req.linkIDs = linkIDs;
        MCloudApis.getNdApi().delOutLink(req).enqueue(callback);
    }

    /**
     * 查看单个链接
     * @param linkID
     * @param password
     * @param pCaID
     * @param catalogSortType
     * @param contentSortType
     * @param sortDirection
     * @param startNum
     * @param endNum
     */
    public static ICommonCall<GetOutLinkInfoOutput> getOutLinkInfo(String linkID,String password, String pCaID, int catalogSortType, int contentSortType,
                                                                   int sortDirection, int startNum, int endNum, McloudCallback<GetOutLinkInfoOutput> callback){
        // Opens a single link with an optional password and pCaID for the sub-folder to list. It
        // sorts catalogs and contents separately and pages from startNum to endNum.
        GetOutLinkInfoInput req = new GetOutLinkInfoInput();
        req.account = McsConfig.get("user_account");
        req.linkID = linkID;
        req.passwd = password;
        req.pCaID = pCaID;
        req.caSrt = catalogSortType;
        req.coSrt = contentSortType;
        req.srtDr = sortDirection;
        req.bNum = startNum;
        req.eNum = endNum;
        // Unlike getDisk, there is no isExecuted check: the call is enqueued at once and then
        // returned so the caller can cancel it.
        ICommonCall<GetOutLinkInfoOutput> call = MCloudApis.getNdApi().getOutLinkInfo(req);
        call.enqueue(callback);
        return call;
    }
    public static void getContentInfo(String msisdn, String contentID, String path, McloudCallback<GetContentInfoOutput> callback) {
        // The owner is the msisdn argument rather than the configured account. entryShareCatalogID
        // is always an empty string, and path is forwarded.
        GetContentInfoInput input = new GetContentInfoInput();
        input.ownerMSISDN = msisdn;
        input.contentID = contentID;
        input.entryShareCatalogID = "";
        input.path = path;
        MCloudApis.getNdApi().getContentInfo(input).enqueue(callback);
    }
    public static void getContentFromOutlink(String linkId, String contentId, McloudCallback<GetContentInfoFromOutLinkOutput> callback) {
        // Fetches one content item as seen through the link linkId, for the current account.
        GetContentInfoFromOutLinkInput req = new GetContentInfoFromOutLinkInput();
        req.account = McsConfig.get("user_account");
        req.linkID = linkId;
        req.contentId = contentId;
        MCloudApis.getNdApi().getContentInfoFromOutLink(req).enqueue(callback);
    }
    public static void getReceivedShareList(int startNum, int endNum, int type, final McloudCallback<GetShareListOutput> callback){

        // Lists shares through the Saes API instead of the Nd API, for the current account and the
        // range startNum to endNum.
        GetShareListReq req = new GetShareListReq();
        req.account = McsConfig.get("user_account");
        // The page token fixes order and orderField to 0, so only the range varies between pages.
        PageToken pageToken = new PageToken();
        pageToken.endRange = endNum;
        pageToken.order = 0;
        pageToken.orderField = 0;
        pageToken.startRange = startNum;
        req.pageToken = pageToken;
        // readStatus 0, sndRcv 1 and status 2 are fixed; together with retrievalItem and shrType
        // they are the only filters sent.
        req.readStatus = 0;
        req.retrievalItem = 0;//0：代表需要获取关联的分享记录（有需要。返回 sharer 字段，代表分享发出者。							有需要。返回 shareRscIDList 字段，代表被分享的内容列表。							有需要，返回 sharee 字段，代表分享接收者。）							1：代表不需要获取关联的分享记录（无需要。返回 sharer 字段，代表分享发出者。？							无需要。返回 shareRscIDList 字段，代表被分享的内容列表。							无需要，返回 sharee 字段，代表分享接收者。）
        req.sndRcv = 1;
        req.status = 2;
        req.shrType = type;//分享类型, 数字相加之和 0：云相册 1：云音乐 2：云视频 3: 云文件 4: 云禅道 5:云手机
        MCloudApis.getSaesApi().getShareList(req).enqueue(callback);

    }

    public static void simpleSearch(String account, String key, int startNum, int endNum, final McloudCallback<SimpleSearchOutput>callback){

        // The search request is wrapped in a SimpleSearch envelope, with account and keyword from
        // the caller.
        SimpleSearch request = new SimpleSearch();
        SimpleSearchReq simpleSearch = new SimpleSearchReq();
        simpleSearch.account = account;
        simpleSearch.keyword = key;
        simpleSearch.startNum = startNum;
        simpleSearch.endNum = endNum;
        // scope is a fixed string, so callers of this helper cannot choose the search scope.
        simpleSearch.scope = "1100000000000000";
        request.simpleSearchReq = simpleSearch;

        MCloudApis.getNdApi().simpleSearch(request).enqueue(callback);
    }

    public static void advanceSearch(String key, int startNum, int endNum, int scope, String prtCtlgID,
                                     int contentType,final McloudCallback<AdvanceSearchOutput>callback){

        // The request gets the configured account and is wrapped in an AdvanceSearch envelope
        // before being sent.
        AdvanceSearch advanceSearch = new AdvanceSearch();
        AdvanceSearchReq request = new AdvanceSearchReq();
        request.account = McsConfig.get("user_account");
        request.startNum = startNum;
        request.endNum = endNum;
        request.scope = scope;

        // scope selects exactly one condition: 1 builds a CtlgCond, 2 builds a MsgCond, and any
        // other value builds a FileCond. Only one of the three request fields is ever set, and
        // prtCtlgID is ignored for scope 2.
        if (scope == 1) { // 文件夹
            CtlgCond ctlgCond = new CtlgCond();
            ctlgCond.prtCtlgID = prtCtlgID;
            ctlgCond.name = key;

            request.ctlgCond = ctlgCond;
        } else if (scope == 2) {
            MsgCond msgCond = new MsgCond();
            msgCond.txt = key;
            request.msgCond = msgCond;
        } else {
            FileCond fileCond = new FileCond();
            fileCond.prtCtlgID = prtCtlgID;
            fileCond.name = key;
            // contentType 0 leaves fileCond.type unset, and any other value is converted by
            // CloudFileInfoModel.contentType2String. For example, scope 3 with contentType 0 sends
            // a FileCond holding only prtCtlgID and name.
            if (contentType != 0) {
                fileCond.type = CloudFileInfoModel.contentType2String(contentType);
            }
            request.fileCond = fileCond;
        }

        advanceSearch.advanceSearchReq = request;

        MCloudApis.getNdApi().advanceSearch(advanceSearch).enqueue(callback);
    }

    public static void syncDir(SyncDirFileInfoReq request, McloudCallback<SyncDirFileInfoOutput> callback) {
        // The caller builds the whole request, account included; nothing is read from McsConfig
        // here.
        MCloudApis.getNdApi().syncDirFileInfo(request).enqueue(callback);
    }

    public static void getShareInfo(String resutlt, int resultype, String name, McloudCallback<GetShareInfoOutput> callback) {

        // Wraps one object, given by ID, type and name, into a single-element DirFileID array, so
        // this helper always queries exactly one share resource through the Saes API.
        GetShareInfoReq getShareInfoReq = new GetShareInfoReq();
        getShareInfoReq.account = McsConfig.get("user_account");
        DirFileID dirFileID = new DirFileID();
        dirFileID.objID = resutlt;
        dirFileID.objType = resultype;
        dirFileID.name = name;
        getShareInfoReq.shareRscIDList = new DirFileID[]{dirFileID};

        MCloudApis.getSaesApi().getShareInfo(getShareInfoReq).enqueue(callback);
    }


    public static void batchOprIngested(IngestedInfoList mIngestedList, McloudCallback<BatchOprIngestedRsp> callback){

        // Sends the caller's IngestedInfoList unchanged, for the configured account, to the batch
        // ingested endpoint.
        BatchOprIngestedReq req = new BatchOprIngestedReq();
        req.account = McsConfig.get("user_account");
        req.ingestedList = mIngestedList;

        MCloudApis.getNdApi().batchOprIngested(req).enqueue(callback);

    }

    public static void mutiGetCatalogFile(String[] catalogIdArr, String[] folderIdArr, final McloudCallback<MultiGetCatalogInfosOutput> callback){

        // catalogIdArr goes to ctlgIDList and folderIdArr to fileIDList, and the request is sent
        // through the Saes API.
        MultiGetCatalogInfosReq request = new MultiGetCatalogInfosReq();
        request.account = McsConfig.get("user_account");
        request.ctlgIDList = catalogIdArr;
        request.fileIDList = folderIdArr;

        MCloudApis.getSaesApi().multiGetCatalogFileInfos(request).enqueue(callback);
    }
}
