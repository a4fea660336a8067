package com.huawei.mcs.transfer.trans.api;

import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.mcs.transfer.trans.operation.GetFileFromURL;
import com.huawei.mcs.transfer.trans.operation.GetThumb;
import com.huawei.mcs.transfer.trans.operation.PutFile;

/**
 * 基础上传接口.
 *
 */
public class TransAPI {

    /**
     * getFile
     * 
     * @param input
     *            Object
     * @param transcallback
     *            TransCallback
     * @param contentId
     *            String
     * @param filePath
     *            String
     * @param transParam
     *            TransNode.Oper
     * @return McsOperation
     */
    public static McsOperation getFile(Object input,
            TransCallback transcallback, String contentId, String filePath,
            TransNode.Oper transParam) {
        // the file params
        FileNode file = new FileNode();

        // For a download, localPath is the target file and id is the cloud content id to fetch.
        file.localPath = filePath;
        file.id = contentId;

        TransNode trans = new TransNode();
        trans.file = file;

        // Only the file node carries the local path here; putFile also sets it on the transfer
        // node.
        return new GetFile(input, transcallback, trans, transParam);
    }

    /**
     * getFileFromURL
     * 
     * @param input
     *            Object
     * @param transcallback
     *            TransCallback
     * @param contentURL
     *            String
     * @param filePath
     *            String
     * @param transParam
     *            TransNode.Oper
     * @return McsOperation
     */
    public static McsOperation getFileFromURL(Object input,
            TransCallback transcallback, String contentURL, String filePath,
            TransNode.Oper transParam) {
        // The URL and path are passed through as they are, without building a FileNode or
        // TransNode.
        return new GetFileFromURL(input, transcallback, contentURL, filePath,
                transParam);
    }

    /**
     * getThumb
     * 
     * @param input
     *            Object
     * @param transcallback
     *            TransCallback
     * @param contentId
     *            String
     * @param filePath
     *            String
     * @param transParam
     *            TransNode.Oper
     * @param thumbFlag
     *            FileNode.ThumbType
     * @return McsOperation
     */
    public static McsOperation getThumb(Object input,
            TransCallback transcallback, String contentId, String filePath,
            TransNode.Oper transParam, FileNode.ThumbType thumbFlag) {
        return new GetThumb(input, transcallback, contentId, filePath,
                transParam, thumbFlag);
    }

    /**
     * 文件上传.
     * 
     * @param input
     *            输入参数.
     * @param callback
     *            回调.
     * @param parentID
     *            父目录ID.
     * @param filePath
     *            文件路径.
     * @param transParam 参数.
     * @return 操作McsOperation.
     */
    public static McsOperation putFile(Object input,
            TransCallback callback, String parentID, String filePath,
            TransNode.Oper transParam) {
        FileNode file = new FileNode();

        file.localPath = filePath;
        // An upload has no content id yet; the parent folder id names where the file goes.
        file.parentID = parentID;

        TransNode trans = new TransNode();
        // The path is stored on both the transfer node and the file node.
        trans.localPath = filePath;
        trans.file = file;

        PutFile putFileOper = new PutFile(input, callback, trans, transParam);

        return putFileOper;
    }
    
    
}
