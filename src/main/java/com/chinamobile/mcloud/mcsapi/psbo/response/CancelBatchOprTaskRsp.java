/*
 * Response adding no fields; the outcome is read through BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class CancelBatchOprTaskRsp extends BaseRsp {

}
