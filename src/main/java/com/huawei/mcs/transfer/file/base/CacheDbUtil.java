/*
 * Keeps a local SQLite-backed cache of a cloud folder tree in two tables, one for folders and one
 * for files, and turns rows into FileNode objects for callers. Lookups take a full path (leading
 * "/"), a catalog ID (trailing "/") or a content ID, and can page through a folder's children with
 * folders first or files first. Writes take server CatalogInfo, ContentInfo or CatalogNode
 * records, drop moved or deleted entries, and build each row's remote path from its parent's
 * stored path. A folder's subfolder paths are then rewritten recursively, so a parent should be
 * stored before its children for their paths to be filled in. Every database call goes through
 * McsRuntime.getContext(), and a preset folder ID can be resolved to a real catalog ID through a
 * preset table or a blocking server request.
 */
package com.huawei.mcs.transfer.file.base;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.transfer.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.transfer.file.base.db.HiCloudSdkFolderPresetTableDb;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.transfer.file.data.CatalogNode;
import com.huawei.mcs.transfer.file.data.getcataloginfos.GetCatalogInfosOutput;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Holds only static methods and no instance state; the one mutable static is the root catalog ID,
 * which the static initializer sets once.
 */
@NBSInstrumented
public class CacheDbUtil {

    public static final String TAG = "CacheDbUtil";

    /** 系统文件类型 */
    private static final int SYS_CATALOG = 1;
    /**
     * Compared with the moved flag of server records; a value of 1 makes the insert/update methods
     * delete the cached row instead of storing it.
     */
    private static final int MOVE = 1;
    /**
     * Compared with the tombstoned flag of server records; a value of 1 deletes the cached row
     * just as a move does.
     */
    private static final int TOMBSTONED_DELETE = 1;
    /**
     * Root catalog ID. An empty path is turned into this ID plus "/", and this ID with the
     * user_nduid config value in front is how the root folder is recognised when paths are built.
     */
    private static String idndCatalogID = "00019700101000000099";

    static {
        // Read once when the class loads, so a later change to this config key does not reach
        // idndCatalogID.
        String userRootId = McsConfig.get("hiCloud_userroot_id");
        // An absent or empty config value keeps the built-in default.
        if(!StringUtil.isNullOrEmpty(userRootId)){
            idndCatalogID = userRootId;
        }
    }

    /**
     * 获取指定父目录下，指定索引范围的所有文件
     * <p>
     * 分页规则：先分页文件夹，文件夹不够一页时再分页文件。
     *
     * @param remotePath 目录路径
     * @param startIndex 起始记录下标（从1开始）
     * @param endIndex 最后一条记录下标
     * @param sortType 排序方式
     * @return
     */
    public static FileNode[] getFileNodeListByPath(String remotePath, int startIndex, int endIndex,
            FileNode.Order sortType) {
        // The direction value decides the order: 0 lists folders before files, and any other value
        // lists files before folders.
        int sortOrder = FileNodeUtil.covertSortDirection(sortType);
        // context为空异常处理
        if (McsRuntime.getContext() == null) {
            // Returns null rather than an empty array, so callers must check for null.
            Logger.e(TAG, "getFileNodeListByPath, context is null");
            return null;
        }
        // 获取父目录的缓存对象
        FolderViewFolderCacheModel folderCacheModel =
                getFolderCacheModelByPath(McsRuntime.getContext(), remotePath);
        // 父目录不存在，异常处理
        if (folderCacheModel == null || folderCacheModel.catalogID == null) {
            Logger.e(TAG, "getFileNodeListByPath, no catalogPath, catalogPath = " + remotePath);
            return null;
        }
        List<FolderViewFolderCacheModel> folderCaches = new ArrayList<>();
        List<FolderViewFileCacheModel> fileCaches = new ArrayList<>();
        // Stays 0 on the unpaged branch and is only set when a range is requested.
        int pageSize = 0;
        List<FileNode> FileNodeList = new ArrayList<FileNode>();

        // An endIndex of 0 means no paging: every cached folder and file of the catalog is
        // returned in one array.
        if (endIndex == 0) {
            // Folders first: all folder rows, then all file rows, each list in the order the table
            // query returns for sortType.
            if (sortOrder == 0) {
                List<FolderViewFolderCacheModel> tfolderCaches = FolderViewFolderCacheTableDb
                        .queryAllFolderModel(McsRuntime.getContext(), folderCacheModel.catalogID, sortType);
                List<FolderViewFileCacheModel> tfileCaches = FolderViewFileCacheTableDb
                        .queryAllFileModel(McsRuntime.getContext(), folderCacheModel.catalogID, sortType);

                if (tfolderCaches != null) {
                    for (FolderViewFolderCacheModel node : tfolderCaches) {
                        FileNodeList.add(convertFolderModelToFileNode(node));
                    }
                }
                if (tfileCaches != null) {
                    for (FolderViewFileCacheModel node : tfileCaches) {
                        FileNodeList.add(convertFileModelToFileNode(node));
                    }
                }
            } else {
                // Files first: the mirror of the branch above.
                List<FolderViewFileCacheModel> tfileCaches = FolderViewFileCacheTableDb
                        .queryAllFileModel(McsRuntime.getContext(), folderCacheModel.catalogID, sortType);
                List<FolderViewFolderCacheModel> tfolderCaches = FolderViewFolderCacheTableDb
                        .queryAllFolderModel(McsRuntime.getContext(), folderCacheModel.catalogID, sortType);
                if (tfileCaches != null) {
                    for (FolderViewFileCacheModel node : tfileCaches) {
                        FileNodeList.add(convertFileModelToFileNode(node));
                    }
                }
                if (tfolderCaches != null) {
                    for (FolderViewFolderCacheModel node : tfolderCaches) {
                        FileNodeList.add(convertFolderModelToFileNode(node));
                    }
                }
            }
        } else {
            // 获取指定索引范围的文件夹+文件
            // 调整为Sqlite的起始位置的索引
            pageSize = endIndex - startIndex + 1;
            // Example: startIndex 21 and endIndex 40 give a pageSize of 20 and a zero-based offset
            // of 20.
            startIndex = startIndex - 1;
            // Folders-first paging treats the listing as all folders followed by all files, so a
            // page can begin among folders and end among files.
            if (sortOrder == 0) {
                List<FolderViewFolderCacheModel> tfolderCaches = FolderViewFolderCacheTableDb
                        .queryByIndex(McsRuntime.getContext(), folderCacheModel.catalogID, startIndex, pageSize,
                                sortType);
                // 判断文件夹是否已经取完全
                if (tfolderCaches != null && !tfolderCaches.isEmpty()) {
                    // 文件夹不够一页时，从第一个文件开始补齐
                    if (tfolderCaches.size() < pageSize) {
                        // Example: a page of 20 that finds only 5 folders left takes 15 files
                        // starting at file offset 0, the first files after the last folder.
                        fileCaches = FolderViewFileCacheTableDb.queryByIndex(McsRuntime.getContext(),
                                folderCacheModel.catalogID, 0, pageSize - tfolderCaches.size(), sortType);
                    }
                } else {
                    // No folders in this range, so the page lies wholly among files. Example with
                    // 25 folders: page 41–60 has offset 40; the folder query is empty and the
                    // files are read from offset 40 - 25 = 15, which continues right after the 15
                    // files shown on page 21–40.
                    int totalNum = FolderViewFolderCacheTableDb.totalNumOfCatalog(McsRuntime.getContext(),
                            folderCacheModel.catalogID);
                    fileCaches = FolderViewFileCacheTableDb.queryByIndex(McsRuntime.getContext(),
                            folderCacheModel.catalogID, startIndex - totalNum, pageSize, sortType);
                }

                // Folders are appended before files so the array matches the paging order above.
                if (tfolderCaches != null) {
                    for (FolderViewFolderCacheModel node : tfolderCaches) {
                        FileNodeList.add(convertFolderModelToFileNode(node));
                    }
                }
                if (fileCaches != null) {
                    for (FolderViewFileCacheModel node : fileCaches) {
                        FileNodeList.add(convertFileModelToFileNode(node));
                    }
                }
            } else {
                // Files-first paging: the same scheme with the two tables swapped, so files fill
                // the page first and folders make up the rest.
                List<FolderViewFileCacheModel> tfileCaches = FolderViewFileCacheTableDb
                        .queryByIndex(McsRuntime.getContext(), folderCacheModel.catalogID, startIndex, pageSize,
                                sortType);
                if (tfileCaches != null && !tfileCaches.isEmpty()) {
                    // 文件不够一页时，从第一个文件夹开始补齐
                    if (tfileCaches.size() < pageSize) {
                        // Example: 8 files left on a page of 20 leave 12 slots, filled with
                        // folders from folder offset 0.
                        folderCaches = FolderViewFolderCacheTableDb.queryByIndex(McsRuntime.getContext(),
                                folderCacheModel.catalogID, 0, pageSize - tfileCaches.size(), sortType);
                    }
                } else {
                    // Folder offset is the page offset minus the total file count, the mirror of
                    // the folder-count case above.
                    int totalNum = FolderViewFileCacheTableDb.totalNumOfCatalog(McsRuntime.getContext(),
                            folderCacheModel.catalogID);
                    folderCaches = FolderViewFolderCacheTableDb.queryByIndex(McsRuntime.getContext(),
                            folderCacheModel.catalogID, startIndex - totalNum, pageSize, sortType);
                }
                // Files are appended before folders, matching the files-first order.
                if (tfileCaches != null) {
                    for (FolderViewFileCacheModel node : tfileCaches) {
                        FileNodeList.add(convertFileModelToFileNode(node));
                    }
                }
                if (folderCaches != null) {
                    for (FolderViewFolderCacheModel node : folderCaches) {
                        FileNodeList.add(convertFolderModelToFileNode(node));
                    }
                }
            }

        }
        // When the parent is cached but the range holds nothing, this is an empty array and not
        // null.
        FileNode[] FileNodes = FileNodeList.toArray(new FileNode[FileNodeList.size()]);
        return FileNodes;
    }

    /**
     * 根据路径数组批量获取对象
     *
     * @param remotePaths 路径数组
     * @return 与路径一一对应的对象数组
     */
    public static FileNode[] getFileNodeListByPath(String[] remotePaths) {
        // A null array returns null, but null entries inside the array are passed on one by one.
        if (remotePaths == null) {
            Logger.e(TAG, "getFileNodeListByPath, path is null");
            return null;
        }
        // The result has the same length and order as the input, and each slot holds whatever a
        // single lookup returns, which can be null.
        FileNode[] fileNodes = new FileNode[remotePaths.length];
        for (int i = 0; i < remotePaths.length; i++) {
            fileNodes[i] = getFileNodeByRemotePath(remotePaths[i], true);
        }
        return fileNodes;
    }

    /**
     * 根据ID获取对象，先查目录表，再查文件表
     *
     * @param id 目录ID或文件ID
     * @return
     */
    public static FileNode getFileNodeByID(String id) {
        // Returns null when there is no context or when the ID is in neither table.
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "getFileNodeByID, context is null");
            return null;
        }
        // The folder table is checked first, so an ID present in both tables always resolves to
        // the folder.
        FolderViewFolderCacheModel folderCacheModel = FolderViewFolderCacheTableDb
                .queryByCatalogId(McsRuntime.getContext(), id);
        if (folderCacheModel != null) {
            return convertFolderModelToFileNode(folderCacheModel);
        }
        FolderViewFileCacheModel fileCacheModel = FolderViewFileCacheTableDb
                .queryByContentId(McsRuntime.getContext(), id);
        if (fileCacheModel == null) {
            return null;
        }
        return convertFileModelToFileNode(fileCacheModel);
    }

    /**
     * 获取指定父目录对应的子对象
     *
     * @param remotePath
     * @return
     */
    public static FileNode getFileNodeByRemotePath(String remotePath) {
        // Shortcut that always passes true for needRequest.
        return getFileNodeByRemotePath(remotePath, true);
    }

    /**
     * 获取指定父目录对应的子对象
     *
     * @param remotePath 目录路径
     * @param needRequest 是否需要请求
     * @return
     */
    public static FileNode getFileNodeByRemotePath(String remotePath, boolean needRequest) {
        // The path's shape picks the lookup: a leading "/" means a full remote path, a trailing
        // "/" means a catalog ID, and anything else means a content ID.
        Logger.d(TAG, "getFileNodeByRemotePath,remotePath = " + remotePath);
        // context为空异常处理
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "getFileNodeByRemotePath, context is null");
            return null;
        }
        if (remotePath == null) {
            Logger.e(TAG, "getFileNodeByRemotePath, remotePath is null");
            return null;
        }
        if ("".equals(remotePath)) {
            // An empty path becomes the root catalog ID in directory form and goes down the
            // catalog-ID branch.
            remotePath = idndCatalogID+"/";
        }
        // 根据路径名来判断是目录还是文件
        if (remotePath.startsWith("/")) {
            // Full-path lookup. If nothing matches, the same path without its leading slash is
            // tried, for example "/docs/a.txt" and then "docs/a.txt".
            FileNode fileNode = getRemove(remotePath);
            if (fileNode == null) {
                fileNode = getRemove(remotePath.substring(1));
            }
            return fileNode;
        } else if (!remotePath.startsWith("/") && remotePath.endsWith("/")) {
            // 目录类型
            String path = remotePath.substring(0, remotePath.length() - 1);
            // String.contains is a substring test, so any path found anywhere in the configured
            // preset value is treated as a preset ID and mapped to a real catalog ID.
            if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID")) &&
                    McsConfig.get("hiCloud_Folder_Preset_ID").contains(path)) {
                // The stored preset mapping is tried first; only on a miss is the server asked,
                // and a successful request stores the mapping for next time.
                String catalogID = HiCloudSdkFolderPresetTableDb.queryCatalogIdByPresetId(McsRuntime.getContext(), path);
                Logger.d(TAG, "queryCatalogIdByPresetId from db, catalogId = " + catalogID);
                if (TextUtils.isEmpty(catalogID)) {
                    catalogID = synGetCatalogInfos(path);
                    Logger.d(TAG, "getCatalogInfos from server, catalogId = " + catalogID);
                    // If the preset cannot be resolved locally or from the server, the lookup
                    // fails with null.
                    if (TextUtils.isEmpty(catalogID)) {
                        return null;
                    }
                }
                // From here on the real catalog ID replaces the preset ID, both for the table
                // lookup and for a placeholder node's id.
                path = catalogID;
            }
            // 先从目录表中查询
            FolderViewFolderCacheModel folderCacheModel = FolderViewFolderCacheTableDb
                    .queryByCatalogId(McsRuntime.getContext(), path);
            // An uncached folder still yields a non-null node carrying only its id and
            // isFile=false, so callers can go on to fetch its contents by ID.
            if (folderCacheModel == null) {
                FileNode fileNode = new FileNode();
                fileNode.id = path;
                fileNode.isFile = false;
                return fileNode;
            }

            return convertFolderModelToFileNode(folderCacheModel);

        } else {
            // 文件类型
            FolderViewFileCacheModel fileCacheModel = FolderViewFileCacheTableDb
                    .queryByContentId(McsRuntime.getContext(), remotePath);
            // An uncached file likewise yields a node carrying only its id with isFile=true.
            if (fileCacheModel == null) {
                // 数据库中没有时，返回只带ID的文件节点
                FileNode fileNode = new FileNode();
                fileNode.id = remotePath;
                fileNode.isFile = true;
                return fileNode;
            }
            return convertFileModelToFileNode(fileCacheModel);

        }
    }

    /**
     * 根绝remotePath获取对象
     *
     * @param remotePath 目录路径
     * @return
     */
    private static FileNode getRemove(String remotePath) {
        // Resolves a full remote path against the folder table first and the file table second;
        // returns null when neither has a matching row.
        FolderViewFolderCacheModel folderCacheModel = FolderViewFolderCacheTableDb
                .queryByRemoteFilePath(McsRuntime.getContext(), remotePath);
        if (folderCacheModel == null) {
            FolderViewFileCacheModel fileCacheModel = FolderViewFileCacheTableDb
                    .queryByRemotePath(McsRuntime.getContext(), remotePath);
            if (fileCacheModel == null) {
                return null;
            }

            return convertFileModelToFileNode(fileCacheModel);
        }
        return convertFolderModelToFileNode(folderCacheModel);
    }

    /**
     * 将文件对象保存的数据表中
     *
     * @param fileNode 待保存文件对象
     * @return 文件对象唯一标识
     */
    public static long insertDbCache(FolderViewFileCacheModel fileNode) {
        // context为空异常处理
        if (McsRuntime.getContext() == null) {
            // Returns -1 when there is no context or no model; otherwise it returns whatever the
            // table insert returns.
            Logger.e(TAG, "getFileNodeByRemotePath, context is null");
            return -1;
        }

        if (fileNode == null) {
            Logger.e(TAG, "insertDbCache, fileNode is null");
            return -1;
        }
        return FolderViewFileCacheTableDb.insert(McsRuntime.getContext(), fileNode);
    }

    /**
     * 插入目录到缓存表
     *
     * @param catalogList
     */
    public static void insertFolderViewFolderCache(ArrayList<FileNode> catalogList) {
        // Each node is converted and inserted one at a time; the conversion lowercases the node's
        // name, so every node needs a non-null name.
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "insertFolderViewFolderCache, context is null");
            return;
        }
        if (catalogList == null) {
            Logger.e(TAG, "insertFolderViewFolderCache, catalogList is null");
            return;
        }
        for (FileNode item : catalogList) {
            // Uses plain insert and not insertOrUpdate.
            FolderViewFolderCacheTableDb.insert(McsRuntime.getContext(), convertFileNodeToFolderModel(item));
        }
    }

    /**
     * 删除目录缓存
     *
     * @param catalogList
     */
    public static void deleteFolderViewFolderCache(List<FileNode> catalogList) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, context is null");
            return;
        }
        if (catalogList == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, catalogList is null");
            return;
        }
        // All nodes are converted first and then removed in a single batch call.
        List<FolderViewFolderCacheModel> folderCacheModels = new ArrayList<>();
        for (FileNode item : catalogList) {
            folderCacheModels.add(convertFileNodeToFolderModel(item));
        }
        FolderViewFolderCacheTableDb.deleteBatch(McsRuntime.getContext(), folderCacheModels);

    }

    /**
     * 删除文件缓存
     *
     * @param contentList
     */
    public static void deleteFolderViewFileCache(List<FileNode> contentList) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, context is null");
            return;
        }
        if (contentList == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, contentList is null");
            return;
        }
        // Only the fields that convertFileNodeToFileModel copies are set on these models before
        // the batch delete.
        List<FolderViewFileCacheModel> fileModelList = new ArrayList<>();
        for (FileNode item : contentList) {
            fileModelList.add(convertFileNodeToFileModel(item));
        }
        FolderViewFileCacheTableDb.deleteBatch(McsRuntime.getContext(), fileModelList);
    }

    /**
     * 更新本地修改时间
     *
     * @param catalogId 目录ID
     * @param localUpdateTime 本地修改时间
     */
    public static void updateLocalUpdateTime(String catalogId, long localUpdateTime) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "getCatalogSycnToken, context is null");
            return;
        }
        if (catalogId == null) {
            Logger.e(TAG, "getCatalogSycnToken, catalogID is null");
            return;
        }
        // Stored as a decimal string, and getLocalUpdateTime parses it back with Long.parseLong.
        FolderViewFolderCacheTableDb.updateLocalUpdateTime(McsRuntime.getContext(), catalogId,
                String.valueOf(localUpdateTime));
    }

    /**
     * Stores the sync token as a decimal string on the folder row; getCatalogSycnToken reads it
     * back as a long.
     */
    public static void updateSycnToken(long syncToken, String catalogID) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "saveCatalogSycnToken, context is null");
            return;
        }
        if (catalogID == null) {
            Logger.e(TAG, "saveCatalogSycnToken, catalogID is null");
            return;
        }
        FolderViewFolderCacheTableDb.updateSyncToken(McsRuntime.getContext(),catalogID,String.valueOf(syncToken));
    }

    /**
     * 根据目录ID获取同步所用到的sycntoken
     *
     * @param catalogId 目录ID
     * @return 同步令牌
     */
    public static long getCatalogSycnToken(String catalogId) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "getCatalogSycnToken, context is null");
            return 0;
        }
        if (catalogId == null) {
            Logger.e(TAG, "getCatalogSycnToken, catalogID is null");
            return 0;
        }
        // A missing context, ID, row or token all give 0, so callers cannot tell "no token" apart
        // from a stored token of 0.
        FolderViewFolderCacheModel folderCacheModel = FolderViewFolderCacheTableDb
                .queryByCatalogId(McsRuntime.getContext(), catalogId);
        if (folderCacheModel == null) {
            Logger.e(TAG, "folderViewFolderCacheModel is null");
            return 0;
        }
        String syncToken = folderCacheModel.syncToken;
        if (StringUtil.isNullOrEmpty(syncToken)) {
            Logger.e(TAG,"syncToken is null or empty");
            return 0;
        }
        // A stored value that is not a valid long makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(syncToken);
    }

    /**
     * 获取目录上次更新时间
     *
     * @param catalogId 目录ID
     * @return 更新时间
     */
    public static long getLocalUpdateTime(String catalogId) {
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "getLocalUpdateTime, context is null");
            return 0;
        }
        if (catalogId == null) {
            Logger.e(TAG, "getLocalUpdateTime, catalogID is null");
            return 0;
        }
        FolderViewFolderCacheModel folderCacheModel = FolderViewFolderCacheTableDb
                .queryByCatalogId(McsRuntime.getContext(), catalogId);
        if (folderCacheModel == null) {
            Logger.e(TAG, "folderViewFolderCacheModel is null");
            return 0;
        }
        // A missing row or empty value gives 0; a non-numeric value makes the parse below throw
        // NumberFormatException.
        String localUpdateTime = folderCacheModel.localUpdateTime;
        if (StringUtil.isNullOrEmpty(localUpdateTime)) {
            Logger.e(TAG,"localUpdateTime is null or empty");
            return 0;
        }
        return Long.parseLong(localUpdateTime);
    }

    /**
     * 批量插入云端刷新得到的所有目录
     *
     * @param sysFileNodeLis 目录列表
     * @param context 上下文信息
     */
    public static void initDefaultFolderData(Context context, List<FileNode> sysFileNodeLis) {
        // Unlike the other writers, this one uses the context passed in and not McsRuntime's
        // context.
        if (sysFileNodeLis == null) {
            Logger.e(TAG, "initDefaultFolderData, sysFileNodeLis is null");
            return;
        }
        for (FileNode fileNode : sysFileNodeLis) {
            // insertOrUpdate makes re-running this with the same list rewrite the existing rows
            // instead of adding copies.
            FolderViewFolderCacheTableDb.insertOrUpdate(context, convertFileNodeToFolderModel(fileNode));
        }
    }

    /**
     * 更新目录缓存表
     *
     * @param datas 通过getCatalogInfos或者sync获取的目录列表
     * @param catalogId 目录ID
     * @param remotePath 云端路径
     * @param syncToken 同步令牌
     * @param localUpdateTime 本地更新时间
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(List<CatalogInfo> datas, String catalogId,
                                                                String remotePath,String syncToken,long localUpdateTime){
        // 批量插入或跟新
        for (int i = 0; i < datas.size(); i++) {
            // Entries are handled in list order, and a child's path only resolves if its parent's
            // row and path were already saved, either earlier in this list or before this call.
            CatalogInfo catalogInfo = datas.get(i);
            // A moved catalog is removed from this folder's cache and not stored again.
            if (catalogInfo.moved == MOVE) {
                FolderViewFolderCacheTableDb.deleteAllByCatalogId(McsRuntime.getContext(), catalogInfo.catalogID);
                continue;
            }
            if (catalogInfo.tombstoned == TOMBSTONED_DELETE) {
                FolderViewFolderCacheTableDb.deleteAllByCatalogId(McsRuntime.getContext(), catalogInfo.catalogID);
                continue;
            }
            FolderViewFolderCacheModel folderCacheModel = new FolderViewFolderCacheModel();
            folderCacheModel.catalogID = catalogInfo.catalogID;
            folderCacheModel.catalogLevel = catalogInfo.catalogLevel;
            // 设置目录名称
            folderCacheModel.catalogName = catalogInfo.catalogName;
            // Lowercase copy of the name kept as the sort key; a null catalog name throws here.
            folderCacheModel.catalogSort = folderCacheModel.catalogName.toLowerCase();
            folderCacheModel.catalogType = catalogInfo.catalogType;
            // 设置目录的Tag
            folderCacheModel.dirEtag = String.valueOf(catalogInfo.dirEtag);
            // 设置目录的SyncToken
            if (!StringUtil.isNullOrEmpty(syncToken)) {
                folderCacheModel.syncToken = syncToken;
            }
            folderCacheModel.sysFlag = catalogInfo.isFixedDir;
            folderCacheModel.updateTime = catalogInfo.updateTime;
            folderCacheModel.createTime = catalogInfo.createTime;
            folderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
            // 对于目录而言，父目录即要插入或更新的目录的catalogId
            folderCacheModel.parentCatalogID = catalogInfo.parentCatalogID;
            // 设置路径
            if (catalogInfo.catalogID.equals(McsConfig.get("user_nduid")+idndCatalogID)) {
                // 根目录的路径为/
                folderCacheModel.remoteFullpath = "/";
            } else {
                // Child path is parent path + name + "/", for example "/docs/" and "photos" give
                // "/docs/photos/".
                FolderViewFolderCacheModel parentFolder = FolderViewFolderCacheTableDb
                        .queryByCatalogId(McsRuntime.getContext(), catalogInfo.parentCatalogID);
                // A missing parent row or an empty parent path leaves this folder's path empty
                // until a later updateSubCatalogRemotePath call from the parent fills it in.
                if (parentFolder != null && !StringUtil.isNullOrEmpty(parentFolder.remoteFullpath)) {
                    folderCacheModel.remoteFullpath = parentFolder.remoteFullpath + catalogInfo.catalogName + "/";
                } else {
                    // 父目录不存在或路径为空时，路径置空
                    folderCacheModel.remoteFullpath = "";
                }
            }
            // 保存之间的目录数据，当插入成功后，与服务端进行对比。
            FolderViewFolderCacheModel folderCache = FolderViewFolderCacheTableDb.queryByCatalogId(McsRuntime.getContext(), catalogInfo.catalogID);
            // 首次插入的时候，为空则将目录内容写入
            if(folderCache!=null){
                folderCacheModel.dirEtagOld = folderCache.dirEtag;
            }else{
                // A folder seen for the first time gets the same old and new etag, so it is not
                // flagged as needing an update.
                folderCacheModel.dirEtagOld = String.valueOf(catalogInfo.dirEtag);
            }
            FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderCacheModel);
            // 更新子目录的路径
            updateSubCatalogRemotePath(folderCacheModel.catalogID, folderCacheModel.remoteFullpath);

        }
    }
    /**
     * 更新文件缓存表 getContent , sync content:查询文件信息的时候，只查询文件名称，不查询文件的扩展了，什么时候需要用到后缀，什么时候就查询，url上进行追加
     *
     * @param datas
     * @param catalogId
     * @param remotePath
     * @param isSync
     */
    public static void insertOrUpdateFolderViewFileCacheTable(List<ContentInfo> datas, String catalogId, String remotePath,
                                                              boolean isSync) {
        // 批量插入或跟新
        for (int i = 0; i < datas.size(); i++) {
            // Like the folder loop, this one relies on parent folder rows already carrying a path
            // when each file is processed.
            ContentInfo contentInfo = datas.get(i);
            // Moved or tombstoned content is deleted by content ID and not stored again.
            if (contentInfo.moved == MOVE) {
                FolderViewFileCacheTableDb.deleteSingle(McsRuntime.getContext(), contentInfo.contentID);
                continue;
            }
            if (contentInfo.tombstoned == TOMBSTONED_DELETE) {
                FolderViewFileCacheTableDb.deleteSingle(McsRuntime.getContext(), contentInfo.contentID);
                continue;
            }

            // 设置文件的唯一标识
            FolderViewFileCacheModel fileCacheModel = new FolderViewFileCacheModel();
            fileCacheModel.contentID = contentInfo.contentID;

            // 设置文件的名称,判断是否是sync返回的结果
            if(isSync){
                fileCacheModel.contentName = contentInfo.contentName;
                fileCacheModel.contentType = CommonUtil.getTypeByFileName(fileCacheModel.contentName);
            }else{
                fileCacheModel.contentName = contentInfo.contentName + "." + contentInfo.contentSuffix;
                fileCacheModel.contentType = CommonUtil.getTypeByFileName(contentInfo.contentName + "." + contentInfo.contentSuffix );
            }

            fileCacheModel.contentSize = contentInfo.contentSize;
            // The sort key is built from the server name, which for non-sync results has no
            // suffix.
            fileCacheModel.contentSort = contentInfo.contentName.toLowerCase();

            fileCacheModel.digest = contentInfo.digest;
            fileCacheModel.fileEtag = String.valueOf(contentInfo.fileEtag);
            fileCacheModel.fileVersion = String.valueOf(contentInfo.fileVersion);
            // 设置文件的父目录ID
            fileCacheModel.parentCatalogID = contentInfo.parentCatalogId;

            // 给文件设置相应的路径
            if (fileCacheModel.parentCatalogID.equals(McsConfig.getObject("user_nduid")+idndCatalogID)) {
                // 如果父目录是根目录，那么remote_fullpath=/文件名
                fileCacheModel.remoteFullpath = "/" + fileCacheModel.contentName;
            } else {
                // 如果父目录不是根目录，那么需要根据父目录的路径+文件名
                FolderViewFolderCacheModel parentFolderCache = FolderViewFolderCacheTableDb
                        .queryByCatalogId(McsRuntime.getContext(), contentInfo.parentCatalogId);
                if (parentFolderCache != null && !StringUtil.isNullOrEmpty(parentFolderCache.remoteFullpath)) {
                    // A file path has no trailing slash, for example "/docs/" and "a.txt" give
                    // "/docs/a.txt"; updateSubCatalogRemotePath only rewrites folder rows, so a
                    // file keeps the path computed here.
                    fileCacheModel.remoteFullpath = parentFolderCache.remoteFullpath + fileCacheModel.contentName;
                } else {
                    // 如果父目录没有，路径先置空
                    fileCacheModel.remoteFullpath = "";
                }
            }

            fileCacheModel.thumbnailURL = contentInfo.thumbnailURL;
            fileCacheModel.bigthumbnailURL = contentInfo.bigthumbnailURL;
            fileCacheModel.updateTime = contentInfo.updateTime;
            fileCacheModel.uploadTime = contentInfo.uploadTime;
            // One insertOrUpdate per file, keyed by whatever the table layer uses to match
            // existing rows.
            FolderViewFileCacheTableDb.insertOrUpdate(McsRuntime.getContext(), fileCacheModel);
        }
    }

    /**
     * 修改子目录的远端路径
     *
     * @param parentCatalogId
     * @param parentRemotePath
     */
    public static void updateSubCatalogRemotePath(String parentCatalogId, String parentRemotePath) {
        // Depth-first recursion over cached subfolders: each child's path becomes the parent's
        // path + its name + "/", then its own children are rewritten from that new path. Recursion
        // depth equals the depth of the cached tree below the starting folder.
        List<FolderViewFolderCacheModel> subCatalogList = FolderViewFolderCacheTableDb
                .queryByParentCatalogId(McsRuntime.getContext(), parentCatalogId);
        if (subCatalogList != null) {
            for (FolderViewFolderCacheModel folderViewFolderCacheModel : subCatalogList) {
                String remotePath;
                // The root folder always keeps "/" even when it turns up as a child.
                if (folderViewFolderCacheModel.catalogID.equals(McsConfig.get("user_nduid")+idndCatalogID)) {
                    // 判断子目录是不是根目录，若是则remotePath为/
                    remotePath = "/";
                } else {
                    // An empty parent path gives children paths such as "photos/" with no leading
                    // slash.
                    remotePath = parentRemotePath + folderViewFolderCacheModel.catalogName + "/";
                }
                // 子目录的路径为父目录路径+子目录名+/
                FolderViewFolderCacheTableDb.updateRemotePath(McsRuntime.getContext(),
                        folderViewFolderCacheModel.catalogID, remotePath);
                // 递归调用更新子目录的子目录。
                updateSubCatalogRemotePath(folderViewFolderCacheModel.catalogID, remotePath);
            }
        }
    }

    /**
     * 转化
     *
     * @param fileCacheModel 文件对象
     * @return 文件节点
     */
    private static FileNode convertFileModelToFileNode(FolderViewFileCacheModel fileCacheModel) {
        // Builds a file node from a cached file row; remotePath is "" when the row was stored
        // without a resolved parent.
        FileNode fileNode = new FileNode();
        fileNode.isFile = true;
        fileNode.type = FileNodeUtil.covertType(fileCacheModel.contentType);
        fileNode.name = fileCacheModel.contentName;
        // 设置创建时间
        fileNode.createTime = fileCacheModel.uploadTime;
        fileNode.updateTime = fileCacheModel.updateTime;
        // 设置大小
        fileNode.size = fileCacheModel.contentSize;
        // 设置摘要
        fileNode.digest = fileCacheModel.digest;
        // 设置路径
        fileNode.remotePath = fileCacheModel.remoteFullpath;

        // 设置文件的缩略图、大图URL
        fileNode.thumbnailURL = fileCacheModel.thumbnailURL;
        fileNode.bigThumbURL = fileCacheModel.bigthumbnailURL;
        // A null version gives 0; a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        fileNode.version = fileCacheModel.fileVersion == null ? 0 : Long.valueOf(fileCacheModel.fileVersion);
        // 设置contentid
        fileNode.id = fileCacheModel.contentID;
        // 设置父目录
        fileNode.parentID = fileCacheModel.parentCatalogID;
        return fileNode;
    }

    /**
     * 转化
     *
     * @param folderCacheModel 缓存对象
     * @return 文件节点
     */
    private static FileNode convertFolderModelToFileNode(FolderViewFolderCacheModel folderCacheModel) {
        // Builds a folder node from a cached folder row.
        FileNode fileNode = new FileNode();
        fileNode.isFile = false;
        // 设置是否为系统目录
        fileNode.isFixed = folderCacheModel.sysFlag == SYS_CATALOG;
        // 目录的Etag有变化时需要更新
        if (folderCacheModel.dirEtag != null) {
            fileNode.isNeedUpdate = !folderCacheModel.dirEtag.equals(folderCacheModel.dirEtagOld);
        }
        fileNode.type = FileNodeUtil.covertType(folderCacheModel.catalogType);
        // 设置目录当前所在的目录结构中的层数
        fileNode.dirLevel = folderCacheModel.catalogLevel;
        // 设置名称
        fileNode.name = folderCacheModel.catalogName;
        // 设置创建时间
        fileNode.createTime = folderCacheModel.createTime;
        fileNode.updateTime = folderCacheModel.updateTime;
        // 设置远端路径
        fileNode.remotePath = folderCacheModel.remoteFullpath;
        fileNode.id = folderCacheModel.catalogID;
        fileNode.parentID = folderCacheModel.parentCatalogID;
        return fileNode;
    }

    /**
     * 目录节点转换成目录表字段
     *
     * @param folderViewFolderCacheModel 目录节点
     * @return 目录表字段
     */
    public static FolderViewFolderCacheModel convertFileNodeToFolderModel(FileNode folderViewFolderCacheModel) {
        // The parameter is a FileNode and the returned object is a folder model, despite the
        // names.
        FolderViewFolderCacheModel fileNode = new FolderViewFolderCacheModel();
        fileNode.catalogID = folderViewFolderCacheModel.id; // 设置目录ID
        fileNode.catalogName = folderViewFolderCacheModel.name; // 设置目录名称
        fileNode.catalogLevel = folderViewFolderCacheModel.dirLevel; // 设置目录在目录结构中的层级
        // A null name throws here, so every node passed to the folder insert or delete helpers
        // needs a name.
        fileNode.catalogSort = fileNode.catalogName.toLowerCase();
        fileNode.catalogType = FileNodeUtil.covertFileType(folderViewFolderCacheModel.type);
        // String.valueOf keeps the eTag as text, so dirEtag comparisons later are string
        // comparisons.
        fileNode.dirEtag = String.valueOf(folderViewFolderCacheModel.eTag);
        fileNode.parentCatalogID = folderViewFolderCacheModel.parentID; // 设置父目录
        fileNode.remoteFullpath = folderViewFolderCacheModel.remotePath; // 设置远端路径
        // sysFlag is set to 1 only for fixed folders; otherwise it keeps the model's default.
        if (folderViewFolderCacheModel.isFixed) {
            fileNode.sysFlag = 1;
        }
        fileNode.updateTime = folderViewFolderCacheModel.updateTime; // 设置更新时间
        fileNode.createTime = folderViewFolderCacheModel.createTime; // 设置创建时间
        return fileNode;
    }

    /**
     * 文件节点转换为缓存文件表对象
     *
     * @param fileNode 文件节点
     * @return 缓存文件表对象
     */
    public static FolderViewFileCacheModel convertFileNodeToFileModel(FileNode fileNode) {
        // Copies only identity, name, digest, path, parent, times and thumbnail URLs; size, type,
        // etag and version keep the model's defaults, which is enough for the batch delete that
        // uses it.
        FolderViewFileCacheModel fileCacheModel = new FolderViewFileCacheModel();
        fileCacheModel.contentID = fileNode.id; // 设置文件id
        fileCacheModel.contentName = fileNode.name; // 设置文件名
        fileCacheModel.digest = fileNode.digest; // 设置文件md5值
        fileCacheModel.remoteFullpath = fileNode.remotePath; // 设置远程路径
        fileCacheModel.parentCatalogID = fileNode.parentID; // 设置父目录
        fileCacheModel.updateTime = fileNode.updateTime; // 设置更新时间
        fileCacheModel.uploadTime = fileNode.createTime; // 设置上传时间
        fileCacheModel.thumbnailURL = fileNode.thumbnailURL; // 设置小缩略图
        fileCacheModel.bigthumbnailURL = fileNode.bigThumbURL; // 设置大缩略图
        return fileCacheModel;
    }

    /**
     * 根据目录路径获取目录缓存对象
     *
     * @param context
     * @param catalogPath 目录路径
     * @return
     */
    public static FolderViewFolderCacheModel getFolderCacheModelByPath(Context context, String catalogPath) {
        // 先获取文件夹对象
        FileNode catalogFileNode = CacheDbUtil.getFileNodeByRemotePath(catalogPath);
        // An uncached folder yields a placeholder node whose ID has no row, so the query below
        // returns null and so does this method.
        if (catalogFileNode != null) {
            FolderViewFolderCacheModel folderViewFolderCacheModel = null;
            // 获取文件夹的唯一标识ID
            if (!StringUtil.isNullOrEmpty(catalogFileNode.id)) {
                // A file path gives a content ID, which finds a folder row only if the same ID is
                // also in the folder table.
                folderViewFolderCacheModel = FolderViewFolderCacheTableDb
                        .queryByCatalogId(context, catalogFileNode.id);
            } else if (!StringUtil.isNullOrEmpty(catalogFileNode.remotePath)) {
                folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByRemoteFilePath(
                        context, catalogFileNode.remotePath);
            }
            return folderViewFolderCacheModel;
        }
        return null;
    }

    /**
     * 批量插入或者更新云端文件缓存
     * 
     * @param contentInfoList 云端文件列表
     */
    public static void insertOrUpdateFolderViewFileCacheTable(ContentInfo[] contentInfoList) {
        // Unlike the list overload, this array version does not skip moved or tombstoned entries,
        // has no root-folder case, and uses contentName exactly as given.
        if (null == contentInfoList) {
            return;
        }
        for (int i = 0; i < contentInfoList.length; i++) {
            // 转化云端文件信息对象
            FolderViewFileCacheModel fileCacheModel = new FolderViewFileCacheModel();
            fileCacheModel.contentID = contentInfoList[i].contentID;// 设置文件唯一标识
            // 设置文件名称
            fileCacheModel.contentName = contentInfoList[i].contentName;
            // A null content name throws here.
            fileCacheModel.contentSort = fileCacheModel.contentName.toLowerCase();
            // 设置文件大小
            fileCacheModel.contentSize = contentInfoList[i].contentSize;
            // 设置文件类型
            fileCacheModel.contentType = CommonUtil.getTypeByFileName(contentInfoList[i].contentName);
            // 设置文件摘要
            fileCacheModel.digest = contentInfoList[i].digest;
            // 设置fileETag
            fileCacheModel.fileEtag = String.valueOf(contentInfoList[i].fileEtag);
            // 设置文件版本号
            fileCacheModel.fileVersion = String.valueOf(contentInfoList[i].fileVersion);
            // 设置文件的父目录ID
            fileCacheModel.parentCatalogID = contentInfoList[i].parentCatalogId;
            // 设置缩略图
            fileCacheModel.thumbnailURL = contentInfoList[i].thumbnailURL;
            // 设置大图
            fileCacheModel.bigthumbnailURL = contentInfoList[i].bigthumbnailURL;
            // 设置更新时间
            fileCacheModel.updateTime = contentInfoList[i].updateTime;
            // 设置上传时间
            fileCacheModel.uploadTime = contentInfoList[i].uploadTime;
            // 获取文件对应的目录。
            FolderViewFolderCacheModel parentFolderCache = FolderViewFolderCacheTableDb
                    .queryByCatalogId(McsRuntime.getContext(), contentInfoList[i].parentCatalogId);
            // 存在父目录的情况，拼装 文件路径
            if (parentFolderCache != null && !StringUtil.isNullOrEmpty(parentFolderCache.remoteFullpath)) {
                // The path comes only from the parent row; without a cached parent path the file
                // path is "".
                fileCacheModel.remoteFullpath = parentFolderCache.remoteFullpath + fileCacheModel.contentName;
            } else {
                fileCacheModel.remoteFullpath = "";
            }
            // 插入数据库
            FolderViewFileCacheTableDb.insertOrUpdate(McsRuntime.getContext(), fileCacheModel);
        }
    }

    /**
     * 批量插入云端刷新得到的所有目录
     * 
     * @param remoteCatalogList 目录列表
     * @param localUpdateTime 本地更新时间
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(CatalogInfo[] remoteCatalogList, long localUpdateTime) {
        // Unlike the list overload, this version does not skip moved or tombstoned entries, does
        // not set a sync token, and has no root case, so the root folder's own path comes only
        // from its parent row.
        if (null == remoteCatalogList) {
            return;
        }
        for (int i = 0; i < remoteCatalogList.length; i++) {
            FolderViewFolderCacheModel folderCacheModel = new FolderViewFolderCacheModel();
            folderCacheModel.catalogID = remoteCatalogList[i].catalogID;
            folderCacheModel.catalogLevel = remoteCatalogList[i].catalogLevel;
            folderCacheModel.catalogName = remoteCatalogList[i].catalogName;
            folderCacheModel.catalogSort = folderCacheModel.catalogName.toLowerCase();
            folderCacheModel.catalogType = remoteCatalogList[i].catalogType;
            // 设置目录的Etag
            folderCacheModel.dirEtag = String.valueOf(remoteCatalogList[i].dirEtag);
            folderCacheModel.sysFlag = remoteCatalogList[i].isFixedDir;
            folderCacheModel.updateTime = remoteCatalogList[i].updateTime;
            folderCacheModel.createTime = remoteCatalogList[i].createTime;
            folderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
            folderCacheModel.parentCatalogID = remoteCatalogList[i].parentCatalogID;

            FolderViewFolderCacheModel parentFolderCache = FolderViewFolderCacheTableDb.queryByCatalogId(
                    McsRuntime.getContext(), remoteCatalogList[i].parentCatalogID);
            if (parentFolderCache != null && !StringUtil.isNullOrEmpty(parentFolderCache.remoteFullpath)) {
                folderCacheModel.remoteFullpath = parentFolderCache.remoteFullpath + remoteCatalogList[i].catalogName
                        + "/";
            } else {
                // 父目录不存在。
                folderCacheModel.remoteFullpath = "";
            }
            // 从数据库中查询出来，进行比较。
            FolderViewFolderCacheModel folderCache = FolderViewFolderCacheTableDb.queryByCatalogId(McsRuntime.getContext(), remoteCatalogList[i].catalogID);
            if(folderCache != null){
                folderCacheModel.dirEtagOld = folderCache.dirEtag;
            }else{
                folderCacheModel.dirEtagOld = String.valueOf(remoteCatalogList[i].dirEtag);
            }
            // 插入数据库
            FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderCacheModel);

            // 更新子目录路径
            updateSubCatalogRemotePath(folderCacheModel.catalogID, folderCacheModel.remoteFullpath);
        }

    }

    /**
     * 插入或者更新目录表
     * 
     * @param remoteCatalog 目录列表
     * @param parentID 父目录
     * @param localUpdateTime 更新时间
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(CatalogNode[] remoteCatalog, String parentID,
            long localUpdateTime) {
        // Walks a catalog tree: a node whose ID equals parentID is not stored itself; its children
        // are processed recursively with that node as their parent. Every other node is stored as
        // a child of parentID.
        if (null == remoteCatalog) {
            return;
        }
        for (int i = 0; i < remoteCatalog.length; i++) {
            if (remoteCatalog[i].catalogID.equals(parentID)) {
                // Recursion depth follows the nesting of childNodeList.
                insertOrUpdateFolderViewFolderCacheTable(remoteCatalog[i].childNodeList,
                        remoteCatalog[i].catalogID, localUpdateTime);
            } else {
                // Only ID, name, sort key, etag, local update time, parent ID and path are set;
                // level, type, flags and server times keep the model's defaults.
                FolderViewFolderCacheModel folderCacheModel = new FolderViewFolderCacheModel();
                folderCacheModel.catalogID = remoteCatalog[i].catalogID;
                folderCacheModel.catalogName = remoteCatalog[i].catalogName;
                folderCacheModel.catalogSort = folderCacheModel.catalogName.toLowerCase();

                folderCacheModel.dirEtag = String.valueOf(remoteCatalog[i].dirEtag);
                folderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
                folderCacheModel.parentCatalogID = parentID;

                FolderViewFolderCacheModel parentFolderCache = FolderViewFolderCacheTableDb.queryByCatalogId(
                        McsRuntime.getContext(), parentID);
                // Unlike the other overloads, the parent's path is used without checking that it
                // is empty, so an empty parent path gives "name/".
                if (parentFolderCache != null) {
                    folderCacheModel.remoteFullpath = parentFolderCache.remoteFullpath
                            + remoteCatalog[i].catalogName + "/";
                } else {
                    folderCacheModel.remoteFullpath = "";
                }
                // 插入数据库
                FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderCacheModel);
            }
        }
    }

    /**
     * Blocking HTTP POST on the calling thread that asks the server for the catalog behind a
     * preset ID. On success it stores the mapping in the preset table and returns the first
     * catalog's ID. A missing account, a non-200 status, an empty result or any exception gives
     * null.
     */
    private static String synGetCatalogInfos(String preset) {
        Logger.d(TAG, "synGetCatalogInfos");
        String account = McsConfig.get("user_account");
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {

            // The endpoint is the addr_rif config value with a fixed path appended, and the
            // connection is opened through the instrumentation wrapper.
            httpUrlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(McsConfig.get("addr_rif")
                    + "richlifeApp/devapp/saes_nd.ICatalog")
                            .openConnection());

            // Ten-second connect timeout; no read timeout is set, so reading uses the connection's
            // default.
            httpUrlConnection.setConnectTimeout(10000);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);

            httpUrlConnection.setUseCaches(false);

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.addRequestProperty("Accept",
                    "text/html,application/xhtml+xml," + "application/xml;");
            httpUrlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            httpUrlConnection.addRequestProperty("Connection", "keep-alive");
            httpUrlConnection.addRequestProperty("x-UserAgent",
                        McsConfig.get("hiCloud_X_UserAgent"));
            if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
                httpUrlConnection.addRequestProperty("x-huawei-channelSrc",
                        McsConfig.get("AppChannel"));
            }
            // The gzip header is requested only when this config flag is true.
            Boolean gzip = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
            if (gzip) {
                httpUrlConnection.addRequestProperty("Accept-Encoding", "gzip,deflate");
            }

            httpUrlConnection.addRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // The Authorization header is taken directly from the user_author_key config value.
            httpUrlConnection.addRequestProperty("Authorization", McsConfig.get("user_author_key"));

            // XML request body carrying the preset as ctlgID, the account, and a fixed page token.
            StringBuffer sbBody = new StringBuffer();
            sbBody.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                    .append("<getCatalogInfos>")
                    .append("<getCatalogInfosReq>")
                    .append("<ctlgID>")
                    .append(preset)
                    .append("</ctlgID>")
                    .append("<account>")
                    .append(account)
                    .append("</account>")
                    .append("<pageToken><order>0</order><orderField>0</orderField><startRange>1</startRange><endRange>-1</endRange></pageToken>")
                    .append("</getCatalogInfosReq>")
                    .append("</getCatalogInfos>");

            byte[] bodyData = sbBody.toString().getBytes("UTF-8");
            // The request body must be fully written and the stream closed before getResponseCode
            // sends the request and reads the status.
            httpUrlConnection.getOutputStream().write(bodyData);
            httpUrlConnection.getOutputStream().flush();
            httpUrlConnection.getOutputStream().close();

            // 处理
            if (httpUrlConnection.getResponseCode() == 200) {
                // 响应结果不为空，则进行数据的解析
                inputStream = httpUrlConnection.getInputStream();
                // The body is decompressed whenever the response says gzip, whether or not gzip
                // was requested.
                if ("gzip".equalsIgnoreCase(httpUrlConnection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int number = -1;
                // Reads the whole response into memory in 1 KB chunks and decodes it as UTF-8.
                while ((number = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, number);
                }
                String result = baos.toString("UTF-8");
                baos.close();
                XmlParser xmlParser = new XmlParser();
                // Only the first catalog in the parsed list is used.
                GetCatalogInfosOutput catalogInfos = xmlParser.parseXmlString(GetCatalogInfosOutput.class,
                        result);
                if (catalogInfos != null && catalogInfos.getCatalogInfosRes != null
                        && catalogInfos.getCatalogInfosRes.catalogInfoList != null
                        && catalogInfos.getCatalogInfosRes.catalogInfoList.length > 0) {
                    CatalogInfo catalogInfo = catalogInfos.getCatalogInfosRes.catalogInfoList[0];
                    // Saving the mapping lets the next lookup of this preset skip the request.
                    HiCloudSdkFolderPresetTableDb.insertFolderPreset(McsRuntime.getContext(), catalogInfo,
                            preset);
                    return catalogInfo.catalogID;
                } else {
                    return null;
                }
            } else { // 异常处理
                return null;
            }

        } catch (Exception e) {
            // Exceptions are only printed, and control falls through to the final return null.
            e.printStackTrace();
        } finally {
            // The input stream is closed and the connection disconnected on every path, including
            // the early returns inside try.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return null;
    }

}
