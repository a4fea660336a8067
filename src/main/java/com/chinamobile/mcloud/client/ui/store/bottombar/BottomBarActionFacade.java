/*
 * Static entry points that start bottom-bar file downloads for three kinds of storage: personal
 * space, group space and safe box. Each method builds a new download action from its arguments and
 * calls handle() on it at once, so nothing is kept between calls. The short personal and safe-box
 * overloads forward to the long ones with both checking flags set to false. The group download
 * takes a group id and name and has no such flags.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.CloudFileDownloadAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.GroupFileDownloadAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.download.SafeBoxFileDownloadAction;

import java.util.List;

/**
 * Action的统一调用
 */
public final class BottomBarActionFacade {

    /**
     * 个人空间文件
     * 下载
     */
    public static void download(final Context context, final IFileManagerLogic fileManagerLogic, final List<CloudFileInfoModel> infos, final Handler handler) {
        // Both flags are false, so there is no same-name check before the download and the check
        // result is not skipped.
        download(context, fileManagerLogic, infos, false, false, handler);
    }

    /**
     * 群空间文件
     * 下载
     *
     * @param context
     * @param fileManagerLogic
     * @param infos
     * @param groupId
     */
    public static void downloadGroupFile(final Context context, final IFileManagerLogic fileManagerLogic, final List<CloudFileInfoModel> infos,
                                         final Handler handler, final String groupId, final String groupName) {
        // Group downloads carry the group id and name in place of the two checking flags.
        GroupFileDownloadAction groupFileDownloadAction = new GroupFileDownloadAction(context, fileManagerLogic, infos, handler, groupId, groupName);
        groupFileDownloadAction.handle();
    }

    /**
     * 保险箱文件
     * 下载
     */
    public static void downloadSafeBoxFile(final Context context, final IFileManagerLogic fileManagerLogic,
                                           final List<CloudFileInfoModel> infos, final Handler handler) {
        // Uses the same defaults as the personal download, with both checking flags false.
        downloadSafeBoxFile(context, fileManagerLogic, infos, false, false, handler);
    }


    /**
     * 个人空间文件
     * 下载
     *
     * @param context
     * @param fileManagerLogic
     * @param checkFirstSame   下载之前先检查重名
     * @param skipCheckResult  是否跳过校验
     * @param infos
     */
    public static void download(final Context context, final IFileManagerLogic fileManagerLogic,
                                final List<CloudFileInfoModel> infos, boolean checkFirstSame,
                                final boolean skipCheckResult, final Handler handler) {
        // The action is built for this call and run at once, and the caller gets no reference to
        // it.
        CloudFileDownloadAction cloudFileDownloadAction = new CloudFileDownloadAction(context, fileManagerLogic, infos, checkFirstSame, skipCheckResult, handler);
        cloudFileDownloadAction.handle();
    }

    /**
     * 保险箱文件
     * 下载
     *
     * @param context
     * @param fileManagerLogic
     * @param checkFirstSame   下载之前先检查重名
     * @param skipCheckResult  是否跳过校验
     * @param infos
     */
    public static void downloadSafeBoxFile(final Context context, final IFileManagerLogic fileManagerLogic, final List<CloudFileInfoModel> infos,
                                           boolean checkFirstSame, final boolean skipCheckResult, final Handler handler) {
        // Works like the personal download but builds the safe-box action type.
        SafeBoxFileDownloadAction safeBoxFileDownloadAction = new SafeBoxFileDownloadAction(context, fileManagerLogic, infos, checkFirstSame, skipCheckResult, handler);
        safeBoxFileDownloadAction.handle();
    }
}
