/*
 * Target of Gson parsing in SetCloudChangTask.onSuccess: a nested result object that carries the
 * server result code.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SetCloudChangTaskRsp {

    public class Result {
        
        /**
         * 结果码
         */
        public String resultCode; 
        
    }

    /**
     * OpenApi结果数据
     */
    public Result result; 
}
