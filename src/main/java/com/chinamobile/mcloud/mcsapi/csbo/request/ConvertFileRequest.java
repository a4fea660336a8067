package com.chinamobile.mcloud.mcsapi.csbo.request;

/**
 * Body of the wps conversion calls (convertFile, convertOffice2Pdf, convertProcess,
 * officeToPdfRet); each call fills only the fields it needs.
 */
public class ConvertFileRequest {
    /** 手机号 */
    public String phone;
    public String appVer;
    public String appType;
    public String channelNum;
    /** 1 Word, 2 Excel, 3 Ppt, 4 图片, 5~7 转 PDF */
    public int convertType;
    public String fileName;
    public String filePath;
    public String catalogId;
    private String fileId;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
