/*
 * Gson request body for a group-share upload: group and account details, file count and total
 * size, the content descriptions and the target catalog or path. Each field's JSON key is set by
 * @SerializedName, except in UploadContent, whose keys fall back to the Java field names. Boxed
 * fields such as fileCount and catalogType stay null until set, and Gson leaves null fields out by
 * default.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupShareUploadFristRsqInput {
    @SerializedName("groupID")
    public String groupID; //群组ID
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    /**
     * A second AccountInfo, sent under the key commonAccountInfo rather than the field's own name.
     */
    @SerializedName("commonAccountInfo")
    public AccountInfo groupAccountInfo;
    @SerializedName("fileCount")
    public Integer fileCount;   //文件数量
    @SerializedName("totalSize")
    public Long totalSize; //文件的总大小
    @SerializedName("uploadContent")
    public UploadContent uploadContent;
    @SerializedName("uploadContentList")
    public List<UploadContent> uploadContentList;  //文件的描述信息
    @SerializedName("newCatalogName")
    public String newCatalogName;
    @SerializedName("parentCatalogID")
    public String parentCatalogID; //上传目录
    /**
     * Primitive, so it is always written, as 0 unless changed.
     */
    @SerializedName("operation")
    public int operation=0;
    @SerializedName("path")
    public String path;
    @SerializedName("catalogType")
    public Integer catalogType;        //目录类型
    @SerializedName("manualRename")
    public Integer manualRename;
    @SerializedName("isSlice")
    public boolean isSlice;
    @SerializedName("seqNo")
    public String seqNo; // 上传序列号
    public static class UploadContent {
        public String contentName; //文件名
        public String contentDesc;
        public long contentSize; //文件大小
        public String contentTAGList;
        public String digest;
    }

    /**
     * Serializable with a fixed serialVersionUID, so stored instances keep reading back;
     * accountType starts as "1" until setAccountType replaces it.
     */
    public static class AccountInfo implements Serializable {
        private static final long serialVersionUID = -3341208617665758636L;
        /**
         * 账户类型
         */
        @SerializedName("accountType")
        public String accountType = "1";

        /**
         * 账号名称
         */
        @SerializedName("accountName")
        public String accountName;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }
    }
}
