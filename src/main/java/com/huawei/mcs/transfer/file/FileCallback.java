/*
 * Callback through which file operations report an event, its parameters and the resulting file
 * nodes to the caller.
 */
package com.huawei.mcs.transfer.file;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;

public interface FileCallback {
    int fileCallback(Object userCtx, McsOperation op, McsEvent event, McsParam param, FileNode[] nodes);
}
