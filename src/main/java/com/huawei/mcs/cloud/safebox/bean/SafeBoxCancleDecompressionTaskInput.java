/*
 * Reuses the parent decompression-cancel request unchanged under a safe-box type name.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskInput;

public class SafeBoxCancleDecompressionTaskInput extends CancleDecompressionTaskInput {

}
