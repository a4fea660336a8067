/*
 * Factory methods for contact backup operations: each builds an operation from its arguments and
 * returns it as a McsOperation, so callers hold one base type whatever the work. The invoker and
 * ContactCallback are passed through to the operation, which later reports its events to that
 * callback. Nothing is sent here; for the delete operation the network work starts only when exec
 * is called on the returned object.
 */
package com.huawei.mcs.contact.operation;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class ContactAPI {

    /**
     * Builds a PBFileDelete; isDelBroken is a Boolean that is unboxed into the constructor's
     * boolean, so a null value throws NullPointerException here.
     */
    public static McsOperation pbFileDelete(Object invoker, ContactCallback callback,
        String localPath, String[] fileNames, Boolean isDelBroken) throws McsException {
        return new PBFileDelete(invoker, callback, localPath, fileNames, isDelBroken);
    }

    public static McsOperation pbFileDownload(Object invoker, ContactCallback callback,
        String indexFileId, String indexFileName, TransNode.Oper oper, boolean isSlinceDown)
        throws McsException {
        return new PBFileDownload(invoker, callback, indexFileId, indexFileName, oper,
            isSlinceDown);
    }

    public static McsOperation pbFileList(Object invoker, ContactCallback callback, String path,
        int start, int end, FileNode.Order order) throws McsException {
        return new PBFilesList(invoker, callback, path, start, end, order);
    }

    public static McsOperation pbFileRestore(Object invoker, ContactCallback callback,
        String localPath, String indexFileName, boolean autoRename, boolean checkDupName)
        throws McsException {
        return new PBFileRestore(invoker, callback, localPath, indexFileName, autoRename,
            checkDupName);
    }

    public static McsOperation pbFileUpload(Object invoker, ContactCallback callback,
        String filepath, String overwrite, TransNode.Oper oper) throws McsException {
        return new PBFileUpload(invoker, callback, filepath, overwrite, oper);
    }

    public static McsOperation pbFileValidate(Object invoker, ContactCallback callback, String path,
        String indexFileName, boolean isRestore) throws McsException {
        return new PBFileValidate(invoker, callback, path, indexFileName, isRestore);
    }

    public static McsOperation pbToFiles(Object invoker, ContactCallback callback, String path,
        boolean isRestore) throws McsException {
        return new PBToFiles(invoker, callback, path, isRestore);
    }
}
