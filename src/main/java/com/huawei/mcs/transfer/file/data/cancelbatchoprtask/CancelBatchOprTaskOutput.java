package com.huawei.mcs.transfer.file.data.cancelbatchoprtask;

/**
 * 用户取消正在进行中的批量操作任务接口
 *
 */
public class CancelBatchOprTaskOutput {
}
