/*
 * Empty result type: no fields of the cancel reply are mapped here.
 */
package com.huawei.mcs.cloud.safebox.bean;

public class SafeBoxCancelBatchOprTaskOutput {
}
