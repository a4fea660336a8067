/*
 * Builds and sends one decompression request for an archive held in the cloud, and lets the caller
 * cancel it. The constructor stores every parameter in public fields, and doRequest copies them
 * into a fresh DecompressionFileInput at send time, so changes to those fields before doRequest
 * change what is sent. Replies go to the inherited handling, because the request gets this
 * operation as its listener.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.decompressionfile.DecompressionFileInput;
import com.huawei.mcs.transfer.file.data.decompressionfile.FileInfo;
import com.huawei.mcs.transfer.file.request.DecompressionFile;

import java.util.List;

/*
 * 描述：解压文件
 */
public class DecompressionFileOperation extends BaseFileOperation {

    /*@type 解压类型*/
    public int decompressionType = 0;

    /*@contentID 原始文件的ContentID*/
    public String contentID;

    /*@ownerMSISDN 原始文件的root信息*/
    public String ownerMSISDN;

    /*@decompressionPath 解压路径*/
    public String decompressionPath;

    /*@fileList 要解压的文件列表*/
    public List<FileInfo> fileList;

    /*@targetPath 解压目标路径*/
    public String targetPath;

    /*@pwd 解压文件密码*/
    public String pwd;

    /**
     * Holds the request sent last; null until doRequest runs.
     */
    private DecompressionFile decompressionFile = null;

    public DecompressionFileOperation(Context context,String contentID,String ownerMSISDN,int decompressionType,
                                      String decompressionPath,List<FileInfo> fileList,
                                      String targetPath,String pwd,
                                      BaseFileCallBack callBack){
        super(context);
        this.contentID = contentID;
        this.ownerMSISDN = ownerMSISDN;
        this.decompressionType = decompressionType;
        this.decompressionPath = decompressionPath;
        this.fileList = fileList;
        this.targetPath = targetPath;
        this.pwd = pwd;
        this.callback = callBack;
    }


    /**
     * Does nothing before doRequest; after repeated doRequest calls it reaches only the latest
     * request.
     */
    public void cancel(){
        if(decompressionFile != null){
            decompressionFile.cancel();
        }
    }

    @Override
    public void doRequest() {
        // Each call replaces the previous request object, so any earlier request can no longer be
        // cancelled from here.
        decompressionFile = new DecompressionFile("",this);
        decompressionFile.input = new DecompressionFileInput();
        decompressionFile.input.contentID = contentID;
        decompressionFile.input.ownerMSISDN = ownerMSISDN;
        decompressionFile.input.decompressionType = decompressionType;
        decompressionFile.input.decompressionPath = decompressionPath;
        decompressionFile.input.fileList= fileList;
        decompressionFile.input.targetPath = targetPath;
        decompressionFile.input.pwd = pwd;
        decompressionFile.send();
    }


}
