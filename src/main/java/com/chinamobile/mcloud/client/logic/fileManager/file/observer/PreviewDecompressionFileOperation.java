/*
 * Asks the server to preview the contents of a compressed file, identified by content id and
 * owner, at a path inside the archive, with an optional password. doRequest keeps the request it
 * builds in a field so that cancel can stop it. Calling cancel before any doRequest does nothing.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.previewdecompressionfile.PreviewDecompressionFileInput;
import com.huawei.mcs.transfer.file.request.PreviewDecompressionFile;

public class PreviewDecompressionFileOperation extends BaseFileOperation {

    /**
     * Holds only the latest request. Calling doRequest again replaces it, so cancel reaches only
     * the last one.
     */
    private PreviewDecompressionFile previewDecompressionFile = null;

    /**
     * These public fields are read when doRequest runs, so changes made after construction but
     * before doRequest are the values sent.
     */
    public String contentID;
    public String ownerMSISDN;
    public String decompressionPath;
    public String fileName;
    public String pwd;

    public PreviewDecompressionFileOperation(Context context, String contentID, String ownerMSISDN, String decompressionPath, String fileName, String pwd, BaseFileCallBack callBack) {
        super(context);
        this.contentID = contentID;
        this.ownerMSISDN = ownerMSISDN;
        this.decompressionPath = decompressionPath;
        this.fileName = fileName;
        this.pwd = pwd;
        this.callback = callBack;
    }

    public void cancel(){
        // Copied to a local first so that the null check and cancel act on the same reference.
        McsRequest request = previewDecompressionFile;
        if(request !=null)
            request.cancel();
    }

    @Override
    public void doRequest() {
        previewDecompressionFile = new PreviewDecompressionFile("",this);
        previewDecompressionFile.input = new PreviewDecompressionFileInput();
        previewDecompressionFile.input.contentID = contentID;
        previewDecompressionFile.input.ownerMSISDN = ownerMSISDN;
        previewDecompressionFile.input.decompressionPath = decompressionPath;
        previewDecompressionFile.input.fileName = fileName;
        previewDecompressionFile.input.pwd = pwd;
        previewDecompressionFile.send();
    }

}
