/*
 * Reuses the parent cancel reply; strict false makes parsing ignore unmapped XML content.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxCancleDecompressionTaskOutput extends CancleDecompressionTaskOutput {
}
