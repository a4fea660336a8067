/*
 * Adds no fields and carries only what BaseRsp declares.
 */
package com.chinamobile.core.bean.json.response;

public class CancelBatchOprTaskRsp extends BaseRsp {
}
