/*
 * Package record with pkgID, an int count, extUpdateTime and a String status.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class PkgInfo {
    public String pkgID;

    public int count; //当前压缩包内资源个数

    public String extUpdateTime;

   public String status;
}
