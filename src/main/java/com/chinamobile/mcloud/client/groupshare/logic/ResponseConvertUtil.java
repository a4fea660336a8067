package com.chinamobile.mcloud.client.groupshare.logic;

import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.cloud.groupshare.data.GetGroupContentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门做实体类转化的工具类
 *
 */
public class ResponseConvertUtil {

    /**
     * 转换成基础实体类，表现在UI，要用到文件，
     * 基于群组返回的实体类查看的目录属于群空间，所以是Group
     * @param oriContent
     * @return
     */
    public static List<CloudFileInfoModel> convertGroupContentList(GetGroupContentResult oriContent) {
        // The result is never null. Catalogs come first, then files, and null or empty lists are
        // skipped. oriContent itself must not be null.
        List<CloudFileInfoModel> dest = new ArrayList<>();

        List<CatalogInfo> list = oriContent.catalogList;
        List<ContentInfo> files = oriContent.contentList;

        if (list != null && !list.isEmpty()) {
            for (CatalogInfo catalog : list) {
                CloudFileInfoModel info = BeanUtils.turnCatalogInfoToCloudFile(catalog);
                info.setModifier(catalog.modifier);
                info.setModifierNickName(catalog.modifierNickName);
                // For catalogs the sharer comes from the creator. For files, below, it comes from
                // the uploader.
                info.setSharer(catalog.creator);
                // isHide is copied for catalogs only. File entries do not get it from here.
                info.setIsHide(catalog.isHide);
                dest.add(info);
            }
        }

        if (files != null && !files.isEmpty()) {
            for (ContentInfo file : files) {
                CloudFileInfoModel info = BeanUtils.turnContentInfoToCloudFile(file);
                info.setModifier(file.modifier);
                info.setModifierNickName(file.modifierNickName);
                info.setSharer(file.uploader);

                dest.add(info);
            }
        }

        return dest;
    }
}
