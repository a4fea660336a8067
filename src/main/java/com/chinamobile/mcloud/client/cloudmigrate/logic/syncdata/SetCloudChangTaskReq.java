/*
 * Request payload for SetCloudChangTask: a Task tree plus an operation type. pack serializes the
 * whole object to JSON, carrying task, its subtasks and their content details.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import com.google.gson.Gson;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SetCloudChangTaskReq extends McsInput {
    public static final String TAG = "SetCloudChangTaskReq";
    @Override
    public String pack() throws McsException {
    	
    	// Reflects over public instance fields. The static TAG is left out because Gson skips
    	// static fields by default.
    	return NBSGsonInstrumentation.toJson(new Gson(),this);
    }

    public Task      task;
    
    /**
     * 操作类型
     */
    public String    oprType;







}
