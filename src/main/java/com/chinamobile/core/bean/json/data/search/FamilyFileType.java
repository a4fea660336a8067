/*
 * Shared int constants for content and catalog kinds. Several names share one value, for example
 * fileType and imageType are both 1, so a value alone cannot tell which name was meant.
 */
package com.chinamobile.core.bean.json.data.search;

public interface FamilyFileType {

    /**
     * 0 - 目录，1-文件，2-无图无音频文件，3-仅照片文件
     */
    int otherType = 0;

    int fileType = 1;

    int imageType = 1;

    int file_no_image_type = 2;
    int audioType = 2;
    int file_only_image_type = 3;

    int catalogVideoType = 3;//家庭云视频
    int videoType = 3;
    int catalog_type = 4;//目录
    int msgType = 4;
    int docType = 5;

    int cloudCatalogAlum = 1000;//相册

    int cloudCatalogMusic = 1001;//家庭云音乐


    int cloudCatalogFiles = 1002;//家庭云文件

    int cloudCatalogMovie = 1005;//家庭云电影
}
