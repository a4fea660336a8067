/*
 * Wraps one transfer node for display and task handling, pairing it with a Base record that holds
 * local and cloud file details, and with a TransferSpeed that works out the speed text. The
 * constructors build the Base differently for upload, download and URL tasks; most getters then
 * read either the node or the Base, depending on the task type. Speed text comes from
 * calculateSpeed and is cached for getCalculatedSpeed. Equality and hashing both use the node id.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;
import java.io.Serializable;

public class TransferTaskInfo implements Serializable
{
    private static final long serialVersionUID = 8509576255427712560L;
    /**
     * Returned by calculateSpeed when no TransferSpeed exists.
     */
    public static final String OFF_NETWORK_SPEED = "0K/S";
    /**
     * Shown in place of a speed while isCalMD5 is set.
     */
    private static final String MD5_SHOW_SPEED = "上传准备中";
    /**
     * TransferSpeed holds this same node; setNode updates both so that they stay in step.
     */
    private volatile TransNode node;

    /**
     * Its contents depend on the constructor and the task type; getFilePath, getTaskKey,
     * getFileType and others read from it.
     */
    private Base base;
    public boolean isAllowCellular;

    private TransferSpeed speed;
    /**
     * 最新一次的md5计算完成度
     */
    private double md5Complete;

    /**
     * Set by callers while a digest is being computed; it switches calculateSpeed to the preparing
     * text.
     */
    private boolean isCalMD5 = false;
    private boolean isFinished = false;
    private boolean isHeader = false;
    private boolean isChecked = false;
    private int childNums = 0;

    //url任务大小，该任务没有文件大小属性
    private long urlTaskFileSize;
    /**
     * Checked against a fixed list of codes by getErrorType.
     */
    private String errorCode;

    /**
     * Passes an empty save path, so download and URL tasks use the default download directory.
     */
    public TransferTaskInfo(TransNode node){
        this(node,"");
    }

    /**
     * Uses TransferUtils to build the Base; safeBoxDownload is not in the download branch here, so
     * it goes through the URL conversion.
     */
    public TransferTaskInfo(TransNode node,Context context)
    {
        this.node = node;
        speed = new TransferSpeed(node);
        isAllowCellular = node.isAllowCellular;
        if(node.type == TransNode.Type.upload || node.type == TransNode.Type.safeBoxShoot || node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.groupShareUpload)
        {
            base = TransferUtils.convertFile2BaseforTransfer(context, node.localPath);
            base.setParentCatalogId(node.parentID);
            base.setUploadFullPathName(node.uploadFullPathName);
            if (!StringUtil.isEmpty(node.tagId)){
                base.setTagId(node.tagId);
            }
        }
        else if(node.type == TransNode.Type.download || node.type == TransNode.Type.groupShareDownload)
        {
            // getContentId reads this.node, which was assigned above, so it must not be moved
            // ahead of that assignment.
            base = TransferUtils.convertCloudFile2Base(node,getContentId(),context);

        }
        else
        {
            base = TransferUtils.convertUrlFile2Base(context, node);//url
        }
    }

    /**
     * Builds the Base by hand instead of through TransferUtils; safeBoxDownload is handled as a
     * download here.
     */
    public TransferTaskInfo(TransNode node,String savePath){
        this.node = node;
        speed = new TransferSpeed(node);
        isAllowCellular = node.isAllowCellular;
        if (node.type == TransNode.Type.upload || node.type == TransNode.Type.safeBoxShoot
                || node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.groupShareUpload){
            Base base = new Base();
            if (StringUtils.isNotEmpty(node.localPath)){
                File file =  new File(node.localPath);
                // The id is the MD5 of the absolute path, so the same path always gives the same
                // task key; with an empty localPath, the id and the digest are left unset.
                base.setId(MD5.getMD5String(file.getAbsolutePath()));
                base.setLocalPath(file.getAbsolutePath());
                base.setLastModifyTime(file.lastModified());
                base.setName(file.getName());
                base.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            }
            base.setDigest(base.getId());
            this.base = base;
        }else if (node.type == TransNode.Type.download || node.type == TransNode.Type.groupShareDownload
                || node.type == TransNode.Type.safeBoxDownload){
            Base base = new Base();
            base.setId(getContentId());
            base.setLocalPath(TextUtils.isEmpty(savePath) ? GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH:savePath);
            this.base = base;
        }else{
            Base base = new Base();
            base.setDownUrl(node.url);
            base.setLocalPath(TextUtils.isEmpty(savePath) ? GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH:savePath);
            // The display name is the last segment of node.localPath; only the save directory
            // comes from savePath.
            File file = new File(node.localPath);
            base.setName(file.getName());
            this.base = base;
        }
    }

    /**
     * Returns an empty string when the node or its file is missing, so callers never receive null.
     */
    public String getContentId(){
        if(node != null && node.file != null){
            return node.file.id;
        }else{
            return "";
        }
    }
    public int getCompressQuality(){
        return base.getCompressQuality();
    }

    public void updateProgress(){}
    public long getCompleteSize()
    {
        return node.completeSize;
    }

    /**
     * Each call to TransferSpeed.getSpeed may take a new sample, and the result is stored for
     * getCalculatedSpeed.
     */
    public String calculateSpeed(){
        if(isCalMD5()) {
            mCalculatedSpeed = MD5_SHOW_SPEED;
        }else{
            mCalculatedSpeed = speed != null ? speed.getSpeed() : OFF_NETWORK_SPEED;
        }
        return mCalculatedSpeed;
    }

    public double getMd5Complete()
    {
        return md5Complete;
    }

    public void setMd5Complete(double md5Complete)
    {
        this.md5Complete = md5Complete;
    }

    public boolean isCalMD5()
    {
        return isCalMD5;
    }

    public void setCalMD5(boolean calMD5)
    {
        isCalMD5 = calMD5;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Returns false when the local file is missing or errorCode is one of the listed codes, and
     * true otherwise.
     */
    public boolean getErrorType()
    {
        String localPath = getFilePath();
        // A task with no local path is treated as if its file exists, so only the error code
        // decides.
        boolean isFileExist = StringUtils.isEmpty(localPath) ? true : FileUtil.isFileExist(localPath);
        if(!isFileExist)
        {
            return false;
        }
        if ("208000515".equals(errorCode))
        {
            return false;
        }
        if ("208000516".equals(errorCode))
        {
            return false;
        }
        if ("9599".equals(errorCode))
        {
            return false;
        }

        if ("1909011527".equals(errorCode))
        {
            return false;
        }
        if ("1909011503".equals(errorCode))
        {
            return false;
        }
        if ("1909011532".equals(errorCode))
        {
            return false;
        }
        if ("1909011509".equals(errorCode))
        {
            return false;
        }

        return true;
    }

    private String mCalculatedSpeed = "";

    /** calculateSpeed 最近一次算出的速度文字 */
    public String getCalculatedSpeed() {
        return mCalculatedSpeed;
    }

    /**
     * Returns 0 when there is no speed tracker.
     */
    public float getLastAverageSpeed(){
        return speed != null ? speed.getLastAverageSpeed() : 0;
    }

    public String getFilePath()
    {
        return base.getLocalPath();
    }

    public void setFilePath(String filePath)
    {
        this.base.setLocalPath(filePath);
    }

    public Base getBase()
    {
        return base;
    }

    /**
     * URL tasks take the name from the path; for example, "/sdcard/a/b.apk" gives "b.apk". Other
     * types need node.file to be set.
     */
    public String getFileName()
    {
        if(node.type == TransNode.Type.downloadURL  )
        {
            String path = node.localPath;//url任务
            return path.substring(path.lastIndexOf(File.separator) + 1);
        }
        return node.file.name;
    }

    /**
     * URL tasks report the size stored by setFileSize, since their node carries no file size.
     */
    public long getFileSize()
    {
        if(node.type == TransNode.Type.downloadURL)//url任务
        {
            return urlTaskFileSize;
        }
        return node.file.size;
    }

    /**
     * Any task that has node.file also gets the size written into node.file.size.
     */
    public void setFileSize(long urlTaskFileSize)
    {
        if(node.type == TransNode.Type.downloadURL)//url任务
        {
            this.urlTaskFileSize = urlTaskFileSize;
        }
        if (node != null && node.file != null) {
            node.file.size = urlTaskFileSize;
        }
    }

    public int getFileType()
    {
        return base.getFileType();
    }

    public boolean isFinished()
    {
        return isFinished;
    }

    public void setFinished(boolean finished)
    {
        isFinished = finished;
    }

    public String getIdPath()
    {
        return base.getIdPath();
    }

    public String getLocalPath()
    {
        return node.localPath;
    }

    public String getPreviewPath()
    {
        return base.getPrePath();
    }

    public String getThumbnailUrl()
    {
        return node.file.thumbnailURL;
    }

    /**
     * Converts the node state through TransferUtils each time it is called; nothing is cached.
     */
    public int getStatus()
    {
        int status = TransferUtils.convertTransState2Int(node);
        return status;
    }

    public String getTaskId(){
        return node.id;
    }

    /**
     * Upload-type tasks use the Base id, downloads and group-share downloads use the cloud file
     * id, and every other type uses the download URL.
     */
    public String getTaskKey(){
        if(node.type == TransNode.Type.upload || node.type == TransNode.Type.safeBoxShoot
                || node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.groupShareUpload){
            return base.getId();
        }
        //对于下载的数据，使用fileId
        if(node.type == TransNode.Type.download || node.type == TransNode.Type.groupShareDownload){
            return node.file.id;
        }
        return base.getDownUrl();
    }

    public String getParentCatalogId()
    {
        return base.getParentCatalogId();
    }

    public McsStatus getMcsStatus(){
        return node.status;
    }

    /**
     * Checks each type in turn; safeBoxShoot maps to the same value as safeBoxUpload, and any
     * unlisted type gets 4.
     */
    public int getTaskType(){
        if (this.node.type == TransNode.Type.upload){
            return 2;
        }
        if (this.node.type == TransNode.Type.download){
            return 1;
        }
        if (this.node.type == TransNode.Type.safeBoxDownload){//保险柜下载
            return 5;
        }

        if (this.node.type == TransNode.Type.safeBoxUpload){//保险柜上传
            return 6;
        }

        if (this.node.type == TransNode.Type.safeBoxShoot) {//拍摄上传直接当成保险柜上传处理
            return 6;
        }
        if (this.node.type == TransNode.Type.groupShareUpload){//群分享上传
            return 8;
        }
        if (this.node.type == TransNode.Type.groupShareDownload){//群分享下载
            return 7;
        }

        return 4;
    }

    public TransNode getNode()
    {
        return node;
    }

    /**
     * Relies on speed being non-null, which both constructors ensure.
     */
    public void setNode(TransNode node)
    {
        this.node = node;
        speed.setNode(node);
    }

    /**
     * Lists shoot but not safeBoxShoot, unlike the upload checks in the constructors.
     */
    public boolean isUploadTask(){
        return this.node.type == TransNode.Type.safeBoxUpload || this.node.type == TransNode.Type.groupShareUpload
                || this.node.type == TransNode.Type.upload || this.node.type == TransNode.Type.shoot;
    }

    /**
     * Requires node.file to be set.
     */
    public void setUploadFileName(String fileName){
        this.node.file.name = fileName;
    }

    public String getDigest() {
        return node.file.digest;
    }

    public boolean isHeader()
    {
        return isHeader;
    }

    public void setHeader(boolean header)
    {
        isHeader = header;
    }

    public boolean isSelectStatus()
    {
        return isSelectStatus;
    }

    public void setSelectStatus(boolean selectStatus)
    {
        isSelectStatus = selectStatus;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }

    public int getChildNums()
    {
        return childNums;
    }

    public void setChildNums(int childNums)
    {
        this.childNums = childNums;
    }

    /** 是否选择状态 */
    private boolean isSelectStatus = false;

    /**
     * Compares node ids; if the node id is null, the exception is caught and it falls back to
     * identity.
     */
    @Override
    public boolean equals(Object o)
    {
        try
        {
            if(o instanceof TransferTaskInfo && node != null)
            {
                return node.id.equals(((TransferTaskInfo)o).getTaskId());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    /**
     * Hashes the node id, matching equals; it falls back to identity when there is no id.
     */
    @Override
    public int hashCode()
    {
        if (node != null && node.id != null)
        {
            return node.id.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString()
    {
        return "TransferTaskInfo{" + "node=" + node + ", isHeader=" + isHeader + '}';
    }

}
