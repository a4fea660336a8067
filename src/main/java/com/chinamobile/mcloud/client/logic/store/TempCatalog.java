/*
 * Fetches the whole catalog tree and caches the folders under one chosen branch in a map from
 * parent catalog id to its child folders, then reports the outcome to a CallBack as 0 or -1.
 * doRequest clears the map and starts FileApi.getAllCatalog with this object as the callback.
 * success walks the tree through saveCatalogNode and parseMyCatalog, and get and put then read and
 * edit the cached lists. Until a successful reply arrives, get returns null for every id.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogNode;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetWholeCatalogOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 临时catalog
 */
public class TempCatalog extends McloudCallback<GetWholeCatalogOutput> {
    private static final String TAG = "TempCatalog";

    /**
     * Maps a parent catalog id to its direct child folders; put inserts new entries at the front.
     */
    private HashMap<String, List<CloudFileInfoModel>> catalogCache;
    private String msisdn;
    private CallBack callback;

    public TempCatalog(String msisdn, CallBack callback) {
        catalogCache = new HashMap<>();
        this.msisdn = msisdn;
        this.callback = callback;
    }


    /**
     * Walks the tree depth-first. It creates a node's list even when the node has no children, and
     * it recurses into each child before adding it, so every folder in the branch gets its own
     * key. Example: root R holding A, which holds B, gives R->[A], A->[B], B->[].
     */
    private void parseMyCatalog(CatalogNode node) {
        String spaceName = node.catalogID;
        if (catalogCache != null) {
            List<CloudFileInfoModel> files = catalogCache.get(spaceName);
            if (files == null) {
                files = new ArrayList<CloudFileInfoModel>();
                catalogCache.put(spaceName, files);
            }
            CatalogNode[] childNodeList = node.childNodeList;
            if (childNodeList != null) {
                for (int i = 0; i < childNodeList.length; i++) {
                    parseMyCatalog(childNodeList[i]);
                    //生成UI对象
                    files.add(toCloudFileInfoModel(spaceName, childNodeList[i]));
                }
            }
        }
    }

    private void saveCatalogNode(CatalogNode catalogNodes) {
        CatalogNode[] childNodeList = catalogNodes.childNodeList;
        if (childNodeList != null) {
            for (int i = 0; i < childNodeList.length; i++) {
                String tempCatalogId = childNodeList[i].catalogID;
                // Only the first top-level child whose id contains this fixed string is parsed;
                // every other branch is skipped.
                if (tempCatalogId.contains("00019700101000000001")) {
                    parseMyCatalog(childNodeList[i]);
                    break;
                }
            }
        }
    }


    // 转换为文件项
    private CloudFileInfoModel toCloudFileInfoModel(String spaceName, CatalogNode catalogNode) {
        // Each node becomes a folder entry whose parent id is the key of the list it is filed
        // under.
        CloudFileInfoModel fileInfo = new CloudFileInfoModel();
        fileInfo.setFileID(catalogNode.catalogID);

        fileInfo.setName(catalogNode.catalogName);
        fileInfo.setIsFolder(true);
        fileInfo.setParentCatalogID(spaceName);
        return fileInfo;
    }

    public void clear() {
        if (catalogCache != null) {
            catalogCache.clear();
        }
    }


    /**
     * Clearing first means a failed request leaves the cache empty instead of holding the previous
     * tree.
     */
    public void doRequest() {
        clear();
        FileApi.getAllCatalog(this);
    }


    /**
     * Reports 0 whenever a catalog node came back and -1 for a null output or a null node. A tree
     * without the matching branch still reports 0 and leaves the cache empty.
     */
    @Override
    public void success(GetWholeCatalogOutput getWholeCatalogOutput) {
        if (getWholeCatalogOutput != null) {
            if (getWholeCatalogOutput.catalogNode != null) {
                LogUtil.e(TAG, "success");
                CatalogNode catalogNode = getWholeCatalogOutput.catalogNode;
                saveCatalogNode(catalogNode);
                if (callback != null) {
                    callback.doResult(0);
                }

            } else {
                LogUtil.e(TAG, "error: catalogNode is null");
                if (callback != null) {
                    callback.doResult(-1);
                }

            }
        } else if (callback != null) {
            callback.doResult(-1);
        }
    }

    @Override
    public void failure(McloudError error, Throwable throwable) {

        if (callback != null) {
            callback.doResult(-1);
        }

    }

    /**
     * Returns the cached list, or null for an id that the last successful walk did not reach.
     */
    public List<CloudFileInfoModel> get(String catalogId) {
        if (catalogCache != null) {
            return catalogCache.get(catalogId);
        }
        return null;
    }


    /**
     * Inserts at index 0 only into a list that already exists; an unknown catalogId is ignored,
     * and no list is created for it.
     */
    public void put(String catalogId, CloudFileInfoModel fileInfo) {
        List<CloudFileInfoModel> folderInfos = get(catalogId);
        if (folderInfos != null) {
            folderInfos.add(0, fileInfo);
        }
    }

    /**
     * Receives 0 when a catalog tree arrived and -1 otherwise.
     */
    public interface CallBack {
        void doResult(int result);
    }

}
