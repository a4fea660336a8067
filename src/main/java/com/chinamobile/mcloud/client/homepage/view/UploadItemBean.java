/*
 * Plain data holder for one upload entry: image links, four separate file lists, videos, a date
 * and a list of adverts, all as public fields with no behaviour or checks.
 */
package com.chinamobile.mcloud.client.homepage.view;

import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.Date;
import java.util.List;

public class UploadItemBean {
    public List<String> imgUrls;
    public List<FileUpload> files1;
    public List<FileUpload> files2;
    public List<FileUpload> files3;
    public List<FileUpload> files4;
    public List<VideoUpload> videos;
    public Date date;
    public List<AdvertInfo> advertiseList;
    public static class VideoUpload {
        public String imgUrls;
        public String VideoUrls;
    }

    public  static class FileUpload {
        public String imgUrls;
        public String fileName;
        public String fileInfo;
        public int fileType;
    }
}
