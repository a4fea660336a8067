/*
 * Reuses the inherited decompression-task reply mapping unchanged; strict = false lets Simple skip
 * reply elements it has no field for.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxQueryDecompressionTaskOutput extends QueryDecompressionTaskOutput {

}
