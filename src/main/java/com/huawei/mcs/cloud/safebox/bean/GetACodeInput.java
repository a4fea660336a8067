/*
 * Request input whose pack() returns JSON from GsonParser.toJson(this), unlike the other inputs
 * here, which build XML by hand.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class GetACodeInput extends McsInput {

    public String page;

    public String scene;

    public String width;

    @Override public String pack() throws McsException {
        GsonParser gson = new GsonParser();
        return gson.toJson(this);
    }
}
