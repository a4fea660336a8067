package com.chinamobile.mcloud.client.fileshare;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;

/**
 * 分享目录与云端文件的小工具：分享根目录的判断、列目录用的目录 ID 与 ID 路径、按类型取后缀
 */
public class CloudFileUtils {

    /** 个人云根目录 */
    private static final String ROOT_CATALOG_ID = "00019700101000000001";

    /** 分享（收到的、发出的）根目录 */
    private static final String SHARE_ROOT_CATALOG_ID = "00019700101000000067";

    private CloudFileUtils() {
    }

    /**
     * 是否为分享根目录（发出的分享）
     */
    public static boolean isRootCatalog(CloudFileInfoModel model) {
        return model != null && SHARE_ROOT_CATALOG_ID.equals(model.getFileID());
    }

    /**
     * 是否为分享根目录（收到的分享）
     */
    public static boolean isRootShareCatalog(CloudFileInfoModel model) {
        return isRootCatalog(model);
    }

    /**
     * 列出 model 目录下内容时用的目录 ID
     */
    public static String getParentCatalogId(CloudFileInfoModel model) {
        return FilePath.getParentCatalogId(model, ROOT_CATALOG_ID);
    }

    /**
     * model 目录的 ID 路径（如 "00019700101000000001/目录ID"）
     */
    public static String getParentIdPath(CloudFileInfoModel model) {
        return model == null ? null : model.getIdPath();
    }

    /**
     * 是否为公开分享（收到的分享，分享类型 5 或 6）
     */
    public static boolean isOnPublicShare(CloudFileInfoModel model) {
        return FileManager.isOnPublicShare(model);
    }

    /**
     * 服务端按类型查询文件时的后缀串，以 "|" 连接，如 "jpg|png"；未知类型为 ""
     */
    public static String getSuffixByType(int type) {
        String[] types;
        switch (type) {
            case 1:
                types = GlobalConstants.DisplayConstants.VIDIEO_IMAGE_TYPES_SUFFIX;
                break;
            case 2:
                types = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                break;
            case 3:
                types = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                break;
            case 4:
                types = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                break;
            case 12:
                types = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
                break;
            case 15:
                types = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                break;
            default:
                return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(types[i]);
        }
        return sb.toString();
    }
}
