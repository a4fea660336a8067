/*
 * Request body for a group-share upload. It is a plain bean whose public fields hold counts, total
 * size, two account infos, catalog settings and content descriptions. pack() turns the whole
 * object into JSON through GsonParser. Each JSON key comes from @SerializedName, so a Java name
 * can differ from the key on the wire, as with groupAccountInfo.
 */
package com.huawei.mcs.transfer.trans.data.groupshare;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UploadContent;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class GroupShareUploadFristRsqInput extends McsInput {

    @SerializedName("fileCount")
    public Integer fileCount;

    @SerializedName("totalSize")
    public Long totalSize;

    /**
     * Sent under the key commonAccountInfo. Renaming the Java field leaves the JSON unchanged, but
     * editing the annotation changes the key the server sees.
     */
    @SerializedName("commonAccountInfo")
    public AccountInfo groupAccountInfo;

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    /**
     * 上传的类目ID
     */
    @SerializedName("parentCatalogID")
    public String parentCatalogID;

    /**
     * 新建的空目录名（仅在新建空目录时使用）
     */
    @SerializedName("newCatalogName")
    public String newCatalogName;

    /**
     * 目录名称（指定文件上传存放的目录名称，保存上传文件），当服务器存在同名目录时上传失败，传数字类型标识指定的上传目录
     */
    @SerializedName("path")
    public String path;

    /**
     * 目录类型（0：个人目录 ，2：家庭目录，3：群组目录，4：共享目录）
     */
    @SerializedName("catalogType")
    public Integer catalogType;

    /**
     * 手动重命名（0：若存在同名内容，上传失败，1：手动重命名， 2：自动重命名）
     */
    @SerializedName("manualRename")
    public Integer manualRename;

    /**
     * 群ID（多个群都存在该分享时使用）
     */
    @SerializedName("groupID")
    public String groupID;

    @SerializedName("uploadContent")
    public UploadContent uploadContent;

    @SerializedName("uploadContentList")
    public List<UploadContent> uploadContentList;

    //文件夹上传 用于在路径中标识唯一文件 三个端都为字符串 int 自动转 string
    @SerializedName("seqNo")
    public String seqNo;

    //文件夹上传 1 表示没有子目录 2 表示存在子目录
    @SerializedName("operation")
    public int operation;

    /**
     * isSlice and operation are primitives, so they always carry a value (false and 0 when unset)
     * and are never null, unlike the boxed and object fields.
     */
    @SerializedName("isSlice")
    public boolean isSlice;

    /**
     * Fields are assigned directly after construction, and nothing checks them before pack().
     */
    public GroupShareUploadFristRsqInput() {
    }

    @Override
    public String pack() throws McsException {
        GsonParser gsonParser = new GsonParser();
        // Serializes every annotated field of this object, using the @SerializedName keys.
        return gsonParser.toJson(this);
    }

}
