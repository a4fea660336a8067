/*
 * Keeps the system folder list in a static field. When an Android context exists, it also seeds
 * the folder cache database with that list through CacheDbUtil. The getter returns the list stored
 * by the last set, or null before any set.
 */
package com.huawei.mcs.transfer.file.base;

import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FileSysManager {

    private static final String TAG = "FileSysManager";

    private static List<FileNode> mSysFileNodeList;

    /**
     * 获取系统文件夹
     *
     * @return 系统文件夹列表
     */
    public static List<FileNode> getSysFileNodeList() {
        return mSysFileNodeList;
    }

    /**
     * 设置系统文件夹信息，并写入数据库
     *
     * @param sysFileNodelist
     */
    public static void setSysFileNodeList(List<FileNode> sysFileNodelist) {
        // The list is copied before the context check, so memory is updated even when the database
        // step is skipped, and later edits to the caller's list do not reach it.
        FileSysManager.mSysFileNodeList = new ArrayList<>();
        FileSysManager.mSysFileNodeList.addAll(sysFileNodelist);
        if (McsRuntime.getContext() == null) {
            Logger.e(TAG, "setSysFileNodeList, mContext is null");
            return;
        }

        // 初始化默认文件夹数据
        CacheDbUtil.initDefaultFolderData(McsRuntime.getContext(), FileSysManager.mSysFileNodeList);
    }

}
