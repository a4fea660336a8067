/*
 * Asks the server to decompress chosen entries of a cloud archive for download, and lets the
 * caller cancel that request. Public fields set by the constructor are copied into a new
 * DlDecompressionFileInput when doRequest runs, so edits made before that call take effect. Unlike
 * the plain decompression operation, it sends no decompression type and no target path.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.decompressionfile.FileInfo;
import com.huawei.mcs.transfer.file.data.dldecompressionfile.DlDecompressionFileInput;
import com.huawei.mcs.transfer.file.request.DlDecompressionFile;

import java.util.List;

/*
 * 描述：下载解压
 */
public class DlDecompressionFileOperation extends BaseFileOperation {
    /*@contentID 原始文件的ContentID*/
    public String contentID;

    /*@ownerMSISDN 原始文件的root信息*/
    public String ownerMSISDN;

    /*@decompressionPath 解压路径*/
    public String decompressionPath;

    /*@fileList 要解压的文件列表*/
    public List<FileInfo> fileList;

    /*@pwd 解压文件密码*/
    public String pwd;

    /**
     * Latest request sent; null until doRequest runs, which cancel depends on.
     */
    private DlDecompressionFile dlDecompressionFile = null;

    public DlDecompressionFileOperation(Context context, String contentID, String ownerMSISDN,
                                        String decompressionPath, List<FileInfo> fileList,
                                        String pwd,BaseFileCallBack callBack){
        super(context);
        this.contentID = contentID;
        this.ownerMSISDN = ownerMSISDN;
        this.decompressionPath = decompressionPath;
        this.fileList = fileList;
        this.pwd = pwd;
        this.callback = callBack;
    }


    /**
     * A no-op before doRequest, and it reaches only the newest request.
     */
    public void cancel(){
        if(dlDecompressionFile != null){
            dlDecompressionFile.cancel();
        }
    }

    @Override
    public void doRequest() {
        // Passing this as the listener sends replies into the inherited handling.
        dlDecompressionFile = new DlDecompressionFile("",this);
        dlDecompressionFile.input = new DlDecompressionFileInput();
        dlDecompressionFile.input.contentID = contentID;
        dlDecompressionFile.input.ownerMSISDN = ownerMSISDN;
        dlDecompressionFile.input.decompressionPath = decompressionPath;
        dlDecompressionFile.input.fileList= fileList;
        dlDecompressionFile.input.pwd = pwd;
        dlDecompressionFile.send();
    }


}
