/*
 * Declares the file-operation contract for cloud storage work, covering search, copy, move,
 * delete, rename, download, catalog loading, group sharing, safe-box transfer and archive
 * decompression. Most methods return void, so their results must reach the caller by some other
 * route, such as the Handler, Message, BaseFileCallBack or McloudCallback parameters that many of
 * them take. Only the two decompression start methods return an int, and two decompression queries
 * return an ICommonCall.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoOutput;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.List;

/**
 * <p>文件操作接口</p>
 *
 */

public interface IFileManagerLogic {

    /**
     * Takes the ids and names as separate arrays; the signature does not tie their lengths
     * together.
     */
    void copyFileToShare(Context context, String account, String[] ids, String[] names, String targetPath);

    /**
     * start and total are plain ints, and isGroup selects between two search scopes.
     */
    void simpleSearch(Context context, String account, int start, int total, String keyword, boolean isGroup);

    /**
     * Takes the group user ids and names as two parallel lists.
     */
    void shareGroup(Context mContext, List<CloudFileInfoModel> selectedFileList,
                    String currentPath, String groupId, List<String> groupUserList, List<String> groupUserNameList);

    /**
     * The trailing Object varargs are untyped, so the implementation defines what extra values it
     * accepts.
     */
    void createBatchOprTask(Context mContext, List<CloudFileInfoModel> selectedFileList,
                            String account, String srcPath, String[] ids, String[] names,
                            String destPath, int type, Object... obj);

    /**
     * Takes the same untyped varargs tail as createBatchOprTask.
     */
    void queryBatchOprTaskDetail(String account, String srcPath, String taskId,
                                 List<CloudFileInfoModel> cloudFiles, String[] ids, String[] names,
                                 String destPath, Object... obj);

    /**
     * The caller supplies the Message used for the callback.
     */
    void loadCloudCatalogs(final Message callBackMsg, final Context context, final String account, final String rootPath, final String each);

    void loadCloudFiles(Context context, String account, String pcCatalogID, int start, int recodeNum, boolean descending, String sortBy, String each, int videoSize);

    void createMoviedirNDCatalog(Context context, String account, String parentCatalogID, int createType, int userType, String agentID, String comID, String cloudName);

    /**
     * This overload and the next share a name but take different parameter lists.
     */
    void mkdirNDCatalog(Context context, String account, String parentCatalogID, int createType, int userType, String agentID, String comID, String cloudName);

    void mkdirNDCatalog(Context context, String account, String cloudID, int createType, String builderID, String group, String each);

    /**
     * This overload takes model objects with id arrays, while the next one takes raw ids and
     * reports through a Handler.
     */
    void deleteNDFile(Context context, List<CloudFileInfoModel> cloudFiles, String[] contentIds, String[] contentInfoIds, String pcCatalogID, String groupID, boolean needMoveToRecycle, boolean isGroup);

    void deleteNDFile(Context context, String[] fileId, String[] catalogId, String account, String path, boolean isFile, Handler handler);

    /**
     * This overload and the next differ only in their parameter lists.
     */
    void moveFile(Context context, List<CloudFileInfoModel> selectedFileList, String account, String[] ids, String[] names, String destPath, String group);

    void moveFile(Context context, String account, String[] ids, String[] names, String path, String cloudNoIgnoreEvent);

    void copyCloudFile(Context context, String account, String[] ids, String[] names, String targetPath, String each);

    /**
     * Only this copyCloudFile overload takes a Handler.
     */
    void copyCloudFile(Context context, String account, String[] ids, String[] names, String targetPath, String cloudID, Handler handler);

    void copyCloudFileIgnoreEnvent(Context context, String account, String[] ids, String[] names, String targetPath, String cloudId);

    void getCloudFileById(Context context, String account, String targetPath, String cloudId, String cloudName, String filePath);

    /**
     * Reports its result through the BaseFileCallBack passed in, as getPdfTurnInfo does.
     */
    void getCloudMediaInfo(Context context, String account, String path, String url, BaseFileOperation.BaseFileCallBack callBack);

    void getPdfTurnInfo(Context context, String account, String path, String url, BaseFileOperation.BaseFileCallBack callBack);

    void downloadIgnoreEvent(List<CloudFileInfoModel> selectedFileList, Handler handler, int taskType, String account);

    /**
     * The two boolean flags have no default here; the shorter overload below omits them.
     */
    void download(List<CloudFileInfoModel> selectedFileList, boolean requestDownLoad, boolean requestDownLoadSync, Handler handler, String account);

    void download(List<CloudFileInfoModel> selectedFileList, Handler handler, String account);

    void renameFile(Context context, String account, String groupId, String path, String agentID, String cloudName, boolean isGroup);

    void renameCatalog(Context context, String account, String groupId, String path, String agentID, boolean isGroup);

    void isShareHaveChildFile(Context context, String account, CloudFileInfoModel shareMessageFiles);

    void transferStrongBox(Context context, String account, List<CloudFileInfoModel> selectedFileList, BottomBarParameter.PageType destinationPage);

    void transferToSafeBoxFromAI(Context context, String account, String cloudID, List<CloudFileInfoModel> cloudFileInfoModels);

    void downloadSafeBoxFiles(List<CloudFileInfoModel> selectedFileList, boolean requestDownLoad, boolean requestDownLoadSync, Handler handler, String account);

    void downloadSafeBoxFiles(List<CloudFileInfoModel> selectedFileList, Handler handler, String account);

    void downloadGroupShareFiles(List<CloudFileInfoModel> selectedFileList, Handler handler, String account, String groupId, String catalogId);

    /**
     * Accepts a Message directly from the caller.
     */
    void sendMessage(Message message);

    void queryDecompressionFileInfo(Context context, String account, String[] parentCatalogIds, BaseFileOperation.BaseFileCallBack callBack);

    /**
     * Returns an int alongside the typed callback, so the result can arrive both by the return
     * value and by the callback.
     */
    int decompressionFile(Context context,
                          String account,
                          String id,
                          int type,
                          String path,
                          List<FileInfo> name,
                          String password,
                          String ins, McloudCallback<DecompressionFileOutput> callback);

    /**
     * Also returns an int, and reports through a McloudCallback typed to the download
     * decompression output.
     */
    int dlDecompressionFile(Context context,
                            String account,
                            String path,
                            String uploadTaskId,
                            List<FileInfo> files,
                            String dirName,
                            McloudCallback<DlDecompressionFileOutput> callback);

    /**
     * count is a long, unlike the int paging values used elsewhere in this interface.
     */
    void queryDecompressionTask(Context context, long count, String account, String currentTransmissionModuleId, BaseFileOperation.BaseFileCallBack callback);

    void cancleDecompressionTask(Context context, String account, String currentTransmissionModuleId, BaseFileOperation.BaseFileCallBack callback);

    void previewDecompressionFile(Context context, String account, String path, String type, String transmissionModuleId, String uploadTaskID, BaseFileOperation.BaseFileCallBack callBack);

    void queryDpTaskIdList(Context context, String account, int startIndex, int endIndex, BaseFileOperation.BaseFileCallBack callBack);

    /**
     * Returns an ICommonCall as well as invoking the callback.
     */
    ICommonCall<QueryDecompressAttrOutput> queryDecompressAttr(Context context, String account, String uploadTaskId, McloudCallback<QueryDecompressAttrOutput> callback);

    /**
     * Takes pageSize and pageIndex for paging and returns an ICommonCall.
     */
    ICommonCall<QueryDecompressionInfoOutput> queryDecompressionInfo(Context context, String account, String type, String catalogId, int pageSize, int pageIndex, McloudCallback<QueryDecompressionInfoOutput> callback);

    /**
     * Takes an AccountInfo and a PageParameter in place of the plain account string and ints used
     * by the other methods.
     */
    void queryIsJoinGroup(Context context, AccountInfo accountInfo, String path, PageParameter pageParameter);
}
