/*
 * Record of one new content: ID and name, long fileVersion and fileEtag, an int overridenFlag and
 * a String isNeedUpload.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class NewContent {

    public String contentID;

    public String contentName;

    public long fileVersion;

    public long fileEtag;

     public int overridenFlag;
   public  String isNeedUpload;
}
