/*
 * Reads one system configuration value by key. getSysCfgForISBO creates the GetSysCfg request and
 * stores the key without sending anything. A later doRequest puts the key into a new GetSysCfgReq
 * and sends it. doRequest fails on a null request if the setter has not run.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetSysCfg;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetSysCfgReq;

public class GetSysCfgOperator extends BaseFileOperation {
    private String cfgKey;
    private GetSysCfg getSysCfg;

    public GetSysCfgOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }
    
    @Override
    public void doRequest() {
    	getSysCfg.input = new GetSysCfgReq();
    	getSysCfg.input.cfgKey = cfgKey;
    	getSysCfg.send();
    }
    
    public void getSysCfgForISBO(String key){
    	getSysCfg = new GetSysCfg("",this);
    	cfgKey = key;
    }
}
