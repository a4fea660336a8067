/*
 * Maps a content type to a search hint: 0 files, 1 images, 2 videos, 3 music, 4 documents. Any
 * other value keeps the files hint; this numbering differs from the adapter's constants.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

public class DateAndCategoryUtil {
    public static String getSearchText(int contentType) {
        String searchText = "搜索文件";
        switch (contentType) {
            case 0:
                searchText = "搜索文件";
                break;
            case 1:
                searchText = "搜索图片";
                break;
            case 2:
                searchText = "搜索视频";
                break;
            case 3:
                searchText = "搜索音乐";
                break;
            case 4:
                searchText = "搜索文档";
                break;
            default:
                break;
        }
        return searchText;
    }
}
