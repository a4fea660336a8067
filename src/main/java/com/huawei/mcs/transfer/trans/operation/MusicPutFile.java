/*
 * Upload operation that adds nothing to PutFile; its constructor passes all four arguments to the
 * parent unchanged.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class MusicPutFile extends PutFile {
    public MusicPutFile(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper transOper) {
        super(invoker, transCallback, transNode, transOper);

    }

}
