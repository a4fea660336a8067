/*
 * Turns the flat media list into date-titled groups and fills each file's create time from its
 * last-modified time. setCreateTime has to run before grouping, because the titles are built from
 * that create time. convertInfo walks the list from the end, so an ascending list becomes groups
 * in descending order. Each file joins the previous group only when its title matches that group's
 * title.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 数据转换的工具类
 */
public class ConvertUtils {
    public static final String TAG = "ConvertUtils";

    /**
     * 将图片文件按照创建日期分类
     * @param bases 图片列表
     * @return 分类后的文件列表
     */
    private static List<BackupLocInfo> classifyDatum(List<FileBase> bases) {
        LogUtil.i(TAG, "classifyDatum");
        List<BackupLocInfo> infos = new ArrayList<>(bases.size());
        // Iterating backwards reverses the order: with files sorted A, B, C, both the groups and
        // their contents come out C, B, A.
        for (int i = bases.size() - 1; i >= 0; i--) {
            handleItem(bases.get(i), infos);
        }
        return infos;
    }

    public static List<BackupLocInfo> convertInfo(List<FileBase> bases) {
        LogUtil.i(TAG, "convertInfo");
        if (bases == null || bases.isEmpty()) {
            return new ArrayList<>();
        }
        LogUtil.i(TAG, "bases size: " + bases.size());
        //遍历获取创建时间，对时间进行分类
        return classifyDatum(bases);
    }

    private static String getModifiedCreateTime(FileBase file) {
        if (file == null) {
            return "";
        }
        return DateUtil.getDateToS(file.getLastModifyTime());
    }

    private static void handleItem(FileBase file, List<BackupLocInfo> infos) {
        String createTime = file.getCreateTime();
        String title;
        // Files without a create time all get the same fixed fallback title.
        if (TextUtils.isEmpty(createTime)) {
            title = "神秘时间";
        } else {
            title = DateUtil.formatMomentDate(createTime);
        }
        BackupLocInfo info = null;
        if (infos.size() > 0) {
            info = infos.get(infos.size() - 1);
        }
        // Only the last group is compared, so equal titles that are not next to each other produce
        // separate groups. A group becomes backup-enabled as soon as any of its files is not
        // uploaded.
        if (info != null && TextUtils.equals(title, info.title)) {
            info.locList.add(file);
            if (!file.isUpload()) {
                info.backUpEnable = true;
            }
        } else {
            BackupLocInfo info2 = new BackupLocInfo();
            info2.title = title;
            info2.backUpEnable = !file.isUpload();
            info2.locList = new ArrayList<>();
            info2.locList.add(file);
            infos.add(info2);
        }
    }

    /**
     * 处理数据，提取FileBase中的创建时间，和用于页面展示
     *
     * @param data
     */
    public static void setCreateTime(List<FileBase> data) {
        LogUtil.i(TAG, "setCreateTime");
        if (data == null || data.isEmpty()) {
            return;
        }
        for (FileBase fileBase : data) {
            String modifiedCreateTime = getModifiedCreateTime(fileBase);
            fileBase.setCreateTime(modifiedCreateTime);
        }
    }
}
