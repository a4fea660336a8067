/*
 * Request body with a province code, serialized with every public field to JSON through GsonParser
 * when packed.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryStatusInput extends McsInput {
    public String provinceCode;

    public QueryStatusInput() {
    }

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

}
