/*
 * Maps server error codes from safe-box folder creation, deletion, moves and renames to tip IDs.
 * Each ID is resolved through FileManager.getFileManagerTip and shown as a toast with the
 * application context. Every method falls back to a default tip for unlisted codes, null included.
 * Every method also gives "200000409", marked as sid expiry, a tip separate from that default.
 */
package com.chinamobile.mcloud.client.safebox.util;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class SafeBoxErrorUtil {
    /**
     * 功能： 新建目录错误码 错误提示
     */
    public static void showCreateDirErrorMsg(String errorCode) {
        // Starts at the default tip, so any code not listed below keeps it.
        int tipResId = 318767108;
        if ("9405".equals(errorCode)) {
            tipResId = 318767109;
        } else if ("200000650".equals(errorCode)) {
            tipResId = 318767110;
        } else if ("9470".equals(errorCode)) {
            tipResId = 318767150;
        } else if ("200000409".equals(errorCode)) {//sid过期
            tipResId = 318767176;
        }

        ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(tipResId));
    }

    /**
     * 功能： 删除错误码 错误提示
     */
    public static void showDeleteErrorMsg(String errorCode) {
        int type;
        // String.valueOf turns a null code into "null", which gets the general delete tip instead
        // of throwing.
        if (String.valueOf(errorCode).equals("200000409")) {//sid过期
            type = 536871023;
        } else {
            type = 536870934;
        }
        ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(type));
    }


    /**
     * 功能：  转移时的错误码 显示错误提示
     */
    public static void showMoveFileErrorMsg(String errorCode) {
        int errorShowTips;
        // Two codes share the first tip. Further down, "9406" shares a tip with 9149, which is
        // compared as the text "9149".
        if ("200000650".equals(errorCode) || "9465".equals(errorCode)) {
            errorShowTips = 318767110;
        } else if ("9470".equals(errorCode)) {
            errorShowTips = 536870997;
        } else if ("9457".equals(errorCode)) {
            errorShowTips = 536871006;
        } else if ("200000409".equals(errorCode)) {//sid过期
            errorShowTips = 318767176;
        } else if ("9406".equals(errorCode)
                || String.valueOf(9149).equals(errorCode)) {
            errorShowTips = 536871033;
        } else if ("9424".equals(errorCode)) {
            errorShowTips = 536871047;
        } else {
            errorShowTips = 536871025;
        }
        ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(errorShowTips));
    }

    /**
     * 功能：  重命名文件夹 错误提示
     */
    public static void showRenameCatalogErrorMsg(String errorCode) {
        int type;
        // Both rename methods handle 9134, 9470 and 200009134 the same way. They differ in the
        // extra code each checks (9406 here, 9438 for files) and in their default tip.
        if ("9134".equals(errorCode)
                || "9470".equals(errorCode)
                || "200009134".equals(errorCode)) {
            type = 318767148;
        }else if("9406".equals(errorCode)){
            type = 318767152;
        } else if ("200000409".equals(errorCode)) {//sid过期
            type = 318767177;
        } else {
            type = 318767113;
        }
        ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(type));
    }


    /**
     * 功能：  重命名 错误提示
     */
    public static void showRenameErrorMsg(String errorCode) {
        int type;
        if ("9134".equals(errorCode)
                || "9470".equals(errorCode)
                || "200009134".equals(errorCode)) {
            type = 318767148;
        }else if("9438".equals(errorCode)){
            type = 318767153;
        }else if ("200000409".equals(errorCode)) {//sid过期
            type = 318767177;
        } else {
            type = 318767115;
        }
        ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(type));
    }
}
