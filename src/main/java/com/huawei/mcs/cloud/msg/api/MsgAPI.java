/*
 * Static entry points for message operations, each returning the configured operation as an
 * McsOperation. Backup, restore, list and session listing obtain their operation from getInstance
 * and then call init with the caller's arguments. Sum and delete construct a new operation on
 * every call.
 */
package com.huawei.mcs.cloud.msg.api;

import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsg;
import com.huawei.mcs.cloud.msg.operation.ListMsgSession;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.msg.operation.SumMsg;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public class MsgAPI {
    /**
     * nodes and numbers are forwarded unchanged to init; nothing is validated here.
     */
    public static McsOperation backupMsg(Object requestTag, MsgNode[] nodes, String[] numbers, MsgCallback callback) {
        BackupMsg oper = BackupMsg.getInstance();
        oper.init(requestTag, nodes, numbers, callback);
        return oper;
    }

    /**
     * Same shape as backupMsg, but the arguments go to a RestoreMsg.
     */
    public static McsOperation restoreMsg(Object requestTag, MsgNode[] nodes, String[] numbers, MsgCallback callback) {
        RestoreMsg oper = RestoreMsg.getInstance();
        oper.init(requestTag, nodes, numbers, callback);
        return oper;
    }

    /**
     * Paging values, order and keyword reach init as given; zero or negative page values are not
     * rejected here.
     */
    public static McsOperation listMsg(Object requestTag, int pageSize, int pageNum, MsgNode.Order order, String contentKeyWord, MsgCallback callback) {
        ListMsg oper = ListMsg.getInstance();
        oper.init(requestTag, pageSize, pageNum, order, contentKeyWord, callback);
        return oper;
    }

    /**
     * Session listing takes only paging values and the callback.
     */
    public static McsOperation listMsgSession(Object requestTag, int pageSize, int pageNum, MsgCallback callback) {
        ListMsgSession oper = ListMsgSession.getInstance();
        oper.init(requestTag, pageSize, pageNum, callback);
        return oper;
    }

    /**
     * Here the callback comes before msgType, while the other methods take it last.
     */
    public static McsOperation sumMsg(Object requestTag, MsgCallback callback, int msgType) {
        return new SumMsg(requestTag, callback, msgType);
    }

    /**
     * ids and isAll are passed with nodes to a new DeleteMsg on every call.
     */
    public static McsOperation deleteMsg(Object requestTag, MsgNode[] nodes, String[] ids, boolean isAll, MsgCallback mcsMsgOperation) {
        return new DeleteMsg(requestTag, nodes, ids, isAll, mcsMsgOperation);
    }
}
