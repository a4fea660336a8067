/*
 * Converts server listing data into FileNode objects and maps between FileNode enums and the
 * integer codes used by requests. Content entries become file nodes and catalog entries become
 * folder nodes. The tree variant walks nested folders recursively and reads the folder cache
 * database to fill remote paths. The remaining methods are plain lookups for sort type, sort
 * direction and file type.
 */
package com.huawei.mcs.transfer.file.base;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.transfer.file.data.CatalogNode;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileNodeUtil {

    /**
     * With needPreviewUrl, every node gets a fields map holding the three present URLs and
     * safestate as text, plus ExifCreateTime when exif exists. Without it, fields is set only when
     * exif exists. Both branches copy parentCatalogId into parentID.
     */
    public static ArrayList<FileNode> parseContentInfoList2FileNode(List<ContentInfo> contentInfoList,
                                                                    boolean needPreviewUrl) {
        ArrayList<FileNode> fileNodeList = new ArrayList<FileNode>();
        FileNode fileNode = null;
        if (needPreviewUrl) {
            for (ContentInfo info : contentInfoList) {
                fileNode = new FileNode();
                fileNode.createTime = info.uploadTime;
                fileNode.digest = info.digest;
                fileNode.eTag = info.fileEtag;
                fileNode.isFile = true;
                fileNode.id = info.contentID;
                fileNode.name = info.contentName;
                fileNode.parentID = info.parentCatalogId;
                fileNode.size = info.contentSize;
                fileNode.suffix = info.contentSuffix;
                fileNode.thumbnailURL = info.thumbnailURL;
                fileNode.bigThumbURL = info.bigthumbnailURL;
                fileNode.type = covertType(info.contentType);
                fileNode.updateTime = info.updateTime;
                fileNode.version = info.fileVersion;
                // Adding the node before filling fields is fine, because the list holds the same
                // object and sees the later assignment.
                fileNodeList.add(fileNode);

                // fields
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("presentURL", info.presentURL);
                fields.put("presentLURL", info.presentLURL);
                fields.put("presentHURL", info.presentHURL);
                fields.put("safestate", String.valueOf(info.safestate));
                if (info.exif != null) {
                    fields.put("ExifCreateTime", info.exif.createTime);
                }
                fileNode.fields = fields;
            }
        } else {
            for (ContentInfo info : contentInfoList) {
                fileNode = new FileNode();
                fileNode.createTime = info.uploadTime;
                fileNode.digest = info.digest;
                fileNode.eTag = info.fileEtag;
                fileNode.isFile = true;
                fileNode.id = info.contentID;
                fileNode.name = info.contentName;
                fileNode.parentID = info.parentCatalogId;
                fileNode.size = info.contentSize;
                fileNode.suffix = info.contentSuffix;
                fileNode.thumbnailURL = info.thumbnailURL;
                fileNode.bigThumbURL = info.bigthumbnailURL;
                fileNode.type = covertType(info.contentType);
                fileNode.updateTime = info.updateTime;
                fileNode.version = info.fileVersion;

                if (info.exif != null) {
                    Map<String, String> fields = new HashMap<String, String>();
                    fields.put("ExifCreateTime", info.exif.createTime);
                    fileNode.fields = fields;
                }

                fileNodeList.add(fileNode);
            }
        }
        return fileNodeList;
    }

    /**
     * Folder entries become nodes with isFile false. A null array yields an empty list, and
     * parentID and remotePath are left unset.
     */
    public static ArrayList<FileNode> parseCatalogInfoList2FileNode(CatalogInfo[] catalogInfos) {
        ArrayList<FileNode> nodeList = new ArrayList<FileNode>();
        FileNode node = null;
        if (catalogInfos == null) {
            return nodeList;
        }

        for (CatalogInfo catalogInfo : catalogInfos) {
            node = new FileNode();
            node.createTime = catalogInfo.createTime;
            node.eTag = catalogInfo.dirEtag;
            node.isFile = false;
            node.id = catalogInfo.catalogID;
            node.name = catalogInfo.catalogName;
            node.updateTime = catalogInfo.updateTime;
            nodeList.add(node);
        }

        return nodeList;
    }

    /**
     * Walks the folder tree depth-first, appending to the caller's nodeList and returning that
     * same list. A node whose catalogID equals parentId is not added, but its children are still
     * visited with it as their parent. parentId must be non-null because equals is called on it.
     */
    public static List<FileNode> parseCatalogNodeList2FileNode(CatalogNode[] nodes, List<FileNode> nodeList,
                                                               String parentId) {
        FileNode node = null;

        if (nodes == null) {
            return nodeList;
        }

        for (CatalogNode nodeInfo : nodes) {
            if (!parentId.equals(nodeInfo.catalogID)) {
                node = new FileNode();
                node.eTag = nodeInfo.dirEtag;
                node.isFile = false;
                node.id = nodeInfo.catalogID;
                node.name = nodeInfo.catalogName;
                node.parentID = parentId;
                // Builds remotePath from the cached parent folder. For example, a parent cached at
                // /docs/ and a child named a give /docs/a/. An uncached parent leaves remotePath
                // unset, and the query repeats for every sibling.
                FolderViewFolderCacheModel model = FolderViewFolderCacheTableDb.queryByCatalogId(
                        McsRuntime.getContext(),
                        parentId);

                if (model != null) {
                    node.remotePath = model.remoteFullpath + nodeInfo.catalogName + "/";
                }
                nodeList.add(node);
            }

            CatalogNode[] childNodes = nodeInfo.childNodeList;
            if (childNodes != null) {
                parseCatalogNodeList2FileNode(childNodes, nodeList, nodeInfo.catalogID);
            }
        }

        return nodeList;
    }

    /**
     * Array variant: null gives an empty list, fields is set only when exif exists, and parentID
     * is not filled.
     */
    public static ArrayList<FileNode> parseContentInfoList2FileNode(ContentInfo[] contentInfos) {
        ArrayList<FileNode> nodeList = new ArrayList<FileNode>();
        FileNode node = null;

        if (contentInfos == null) {
            return nodeList;
        }
        for (ContentInfo contentInfo : contentInfos) {
            node = new FileNode();
            node.createTime = contentInfo.uploadTime;
            node.digest = contentInfo.digest;
            node.eTag = contentInfo.fileEtag;
            node.isFile = true;
            node.id = contentInfo.contentID;
            node.name = contentInfo.contentName;
            node.size = contentInfo.contentSize;
            node.suffix = contentInfo.contentSuffix;
            node.thumbnailURL = contentInfo.thumbnailURL;
            node.bigThumbURL = contentInfo.bigthumbnailURL;
            node.type = covertType(contentInfo.contentType);
            node.updateTime = contentInfo.updateTime;
            node.version = contentInfo.fileVersion;

            if (contentInfo.exif != null) {
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("ExifCreateTime", contentInfo.exif.createTime);
                node.fields = fields;
            }

            nodeList.add(node);
        }

        return nodeList;
    }

    /**
     * Both directions of createdate map to 4 and both of updatedate map to 0; null or any other
     * order gives 1. Direction comes from covertSortDirection, so updatedate_revers becomes type 0
     * with direction 1.
     */
    public static int covertSortType(FileNode.Order orderBy) {
        if (orderBy == null) {
            return 1;
        }

        switch (orderBy) {
            case createdate:
                return 4;
            case createdate_revers:
                return 4;
            case updatedate:
                return 0;
            case updatedate_revers:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Name orders give 1 and photo-time orders give 4; null or any other order gives 0.
     */
    public static int covertSortTypeBySuffix(FileNode.Order order) {
        if (order == null) {
            return 0;
        }

        switch (order) {
            case name:
                return 1;
            case name_revers:
                return 1;
            case phototime:
                return 4;
            case phototime_revers:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Only createdate, updatedate, name and phototime give 0. Every other value, including each
     * reversed order and null, gives 1.
     */
    public static int covertSortDirection(FileNode.Order orderBy) {
        if (orderBy == null) {
            return 1;
        }

        switch (orderBy) {
            case createdate:
                return 0;
            case updatedate:
                return 0;
            case name:
                return 0;
            case phototime:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Codes 0 to 3 map to document, photo, audio and video; any other code also falls back to
     * document.
     */
    public static FileNode.Type covertType(int contentType) {
        switch (contentType) {
            case 0:
                return FileNode.Type.document;
            case 1:
                return FileNode.Type.photo;
            case 2:
                return FileNode.Type.audio;
            case 3:
                return FileNode.Type.video;
            default:
                return FileNode.Type.document;
        }
    }

    /**
     * This is not the inverse of covertType. document maps to 99 rather than 0, and 0 belongs to
     * searchByExt, so a round trip of document lands back on document only through covertType's
     * default branch. Null and unlisted types give -1.
     */
    public static int covertFileType(FileNode.Type iType) {
        if (iType == null) {
            return -1;
        }
        switch (iType) {
            case document:
                return 99;
            // 支持的查询条件【照片1】
            case photo:
                return 1;
            // 支持的查询条件【音频2】
            case audio:
                return 2;
            // 支持的查询条件【视频3】
            case video:
                return 3;
            case searchByExt:
                return 0;
            default:
                return -1;
        }
    }
}
