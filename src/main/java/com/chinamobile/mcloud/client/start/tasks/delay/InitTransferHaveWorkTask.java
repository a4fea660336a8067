/*
 * Startup task that asks TransferTaskManager whether it holds transfer tasks of one type and
 * broadcasts one of two MessageCenter messages depending on the answer.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 发送是否有传输任务的消息 操作。
 */
public class InitTransferHaveWorkTask extends Task {

    @Override
    public void run() {
        // 根据是否有该类传输任务选择消息
        TransferTaskManager transManager = TransferTaskManager.getInstance(CCloudApplication.getContext());
        // hasTask picks between the two message ids; the second argument to sendMessage is 1 in
        // both cases.
        int messageId = transManager.hasTask(3) ? 1073741870
                : 1073741871;

        MessageCenter.getInstance().sendMessage(
                messageId, 1);
    }
}
