/*
 * Request body for the task status query. pack validates taskID and account first and then
 * serializes all fields to JSON.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class QryCloudChangTaskReq extends McsInput {

    public String taskID;
    public String account;
    /**
     * Starts as an empty map and is not null unless reassigned.
     */
    public Map<String, String> extInfo = new HashMap<>();

    private void checkInput() throws McsException {

        // Both values must be 1 to 128 characters long. For example, a 129-character taskID or an
        // empty account throws IllegalInputParam.
        if (StringUtil.isNullOrEmpty(taskID) || taskID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "tasksn is error", 0);
        }
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {

        checkInput();
        GsonParser parser = new GsonParser();
        return parser.toJson(this);
    }

}
