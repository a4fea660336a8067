/*
 * Gives the album page's tab identifiers and their index constants: personal album at 0, family
 * album at 1.
 */
package com.chinamobile.mcloud.client.albumpage;

/**
 * 相册tab相关常量
 */
public class AlbumPageConstant {
    /**
     *  tab类型Identifier
     */
    public enum TabIdentifier {
        PersonalAlbum, // 个人相册
        FamilyAlbum;   // 家庭相册
    }

    public static final int  INDEX_PERSONAL_ALBUM = 0;
    public static final int INDEX_FAMILY_ALBUM = 1;
}
