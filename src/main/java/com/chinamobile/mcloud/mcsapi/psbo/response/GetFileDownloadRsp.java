package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 获取文件下载地址的结果
 */
public class GetFileDownloadRsp extends BaseRsp {

    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
