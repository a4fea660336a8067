/*
 * Plain holder of safe-box download request parameters with no XML annotations; its toString
 * prints all five fields for logging.
 */
package com.chinamobile.mcloud.mcsapi.ose.download;

/**
 *下载请求，返回下载地址
 *
 */
public class SafeBoxDownloadRequestInput {

    public String msisdn;

    public String contentID;

    public String ownerMsisdn;

    public int operation;

    public long fileVersion;

    @Override
    public String toString() {
        return "SafeBoxDownloadRequestInput [  msisdn=" + msisdn + ", contentID=" + contentID + ", ownerMsisdn="
                + ownerMsisdn + ", operation=" + operation + ", fileVersion=" + fileVersion + "]";
    }

}
