/*
 * Declares the recycle-bin actions: listing a range of entries, deleting chosen entries for good,
 * emptying the bin, restoring entries, and a separate delete that takes a directory path and file
 * paths.
 */
package com.chinamobile.mcloud.client.logic.recyclebin;

import android.content.Context;

public interface IRecycleBinLogic {
    /**
     * 获取回收站的文件列表
     */
    public void getVirDirInfo(final Context context, String account, int startNumber, int endNumber);

    /**
     * 从回收站彻底删除
     */
    public void absoluteDelete(final Context context, String account, String[] ids, String[] path);

    /**
     * 一键清空回收站
     */
    public void oneKeyEmpty(final Context context, String account);

    /**
     * 从回收站还原文件
     */
    public void recoveryFromVirDir(final Context context, String account, String[] ids, String[] path);

    public void absoluteDeleteAI(Context context, String account, String fullDirPath, String[] filePaths);
}
