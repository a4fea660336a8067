/*
 * Looks up and stores preset folder IDs for a list of remote paths, one path at a time.
 * saveFolderPreset queues the paths and processes the head; a path that passes the checks and has
 * no catalog ID in the preset table yet triggers a MultiGetCatalogFileInfos request, whose reply
 * in mcsCallback saves the first returned catalog and then calls setNextPath. Paths that need no
 * request go straight to setNextPath, which drops the head and starts on the next one, so the
 * chain runs synchronously until a request is sent. When the queue empties, the listener's
 * setPresetSuccess is called once.
 */
package com.huawei.mcs.transfer.file.operation;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.db.HiCloudSdkFolderPresetTableDb;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.transfer.file.request.MultiGetCatalogFileInfos;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 根据参数保存文件夹预置ID到本地数据库
 */
public class SetFolderPreset implements McsCallback {
    private static final String TAG = "SetFolderPreset";
    /**
     * Queue of paths still to handle; the head is the one in progress and is removed only by
     * setNextPath.
     */
    private List<String> allRemotePath = new ArrayList<String>();
    private String curRemotePath;
    private MultiGetCatalogFileInfos multiGetCatalogFileInfos;
    private SetFolderPresetListener mListener;
    /**
     * Used in place of an empty path.
     */
    private static String idndCatalogID = "00019700101000000099";

    /**
     * Removes the finished head and continues with the next path, or signals completion when none
     * is left; an empty queue also signals completion, which is how an empty input reaches the
     * listener.
     */
    private void setNextPath() {
        if (allRemotePath.size() > 0) {
            allRemotePath.remove(0);
            if (allRemotePath.size() == 0) {
                mListener.setPresetSuccess();
            } else {
                saveFolderPreset(allRemotePath.get(0));
            }
        } else {
            mListener.setPresetSuccess();
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        if (event == McsEvent.success) {
            if (request == multiGetCatalogFileInfos) {
                // Only the first catalog returned is stored, keyed by the path that was asked for.
                CatalogInfo[] infos = ((MultiGetCatalogFileInfos) request).output.multiGetCatalogInfosRes.catalogInfoList;
                if (infos != null && infos.length > 0) {
                    Logger.d(TAG, "infos.length = " + infos.length + ", infos[0] = " + infos[0].catalogID);
                    for (CatalogInfo info : infos) {
                        HiCloudSdkFolderPresetTableDb.insertFolderPreset(McsRuntime.getContext(), info, curRemotePath);
                        break;// 只存一条
                    }
                }
            }
        }
        // Runs for every event of the current request, so a failed lookup still moves on to the next path.
        if (request == multiGetCatalogFileInfos) {
            setNextPath();
        }
        return 0;
    }

    /**
     * 存储
     *
     * @param remotePaths 预置目录路径
     * @param listener 全部处理完成后的回调
     */
    public void saveFolderPreset(String[] remotePaths, SetFolderPresetListener listener) {
        // The listener must be set before any path is handled, since completion calls it directly.
        this.mListener = listener;
        if (remotePaths != null && remotePaths.length > 0) {
            for (String str : Arrays.asList(remotePaths)) {
                allRemotePath.add(str);
            }
            saveFolderPreset(allRemotePath.get(0));
        } else {
            setNextPath();
        }
    }

    private void saveFolderPreset(String presetId) {
        curRemotePath = presetId;
        // An empty path is replaced by the fixed catalog ID with a trailing slash, so it takes the
        // branch below.
        if ("".equals(curRemotePath)) {
            curRemotePath = idndCatalogID + "/";
        }
        // Only paths without a leading slash but with a trailing one are treated as catalog IDs
        // and have the slash stripped, e.g. abc/ becomes abc, while /abc/ and abc move on without
        // a request.
        if (!curRemotePath.startsWith("/") && curRemotePath.endsWith("/")) {
            curRemotePath = curRemotePath.substring(0, curRemotePath.length() - 1);
            // contains is a substring test against the configured preset-ID string, and a catalog
            // ID already stored in the table also skips the request.
            if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID")) && McsConfig.get("hiCloud_Folder_Preset_ID").contains(curRemotePath)) {
                Logger.d(TAG, "in McsConfig.HICLOUD_FOLDER_PRESET_ID");
                String catalogId = HiCloudSdkFolderPresetTableDb.queryCatalogIdByPresetId(McsRuntime.getContext(), curRemotePath);
                Logger.d(TAG, "queryCatalogIdByPresetId from db, catalogId = " + catalogId);
                if (TextUtils.isEmpty(catalogId)) {
                    String account = McsConfig.get("user_account");
                    String[] ctlgIDList = new String[] { curRemotePath };
                    String[] fileIDList = new String[] {};
                    MultiGetCatalogInfosReq input = new MultiGetCatalogInfosReq();
                    input.account = account;
                    input.ctlgIDList = ctlgIDList;
                    input.fileIDList = fileIDList;
                    multiGetCatalogFileInfos = new MultiGetCatalogFileInfos(this, this);
                    multiGetCatalogFileInfos.input = input;
                    // Returning here leaves the queue head in place until mcsCallback gets the
                    // reply for this request.
                    multiGetCatalogFileInfos.send();
                    return;
                }
            }
        }
        setNextPath();
    }

    /**
     * 事件回调
     */
    public interface SetFolderPresetListener {

        /**
         * 全部设置成功
         */
        void setPresetSuccess();
    }
}
