/*
 * Metadata for one migrated content item: identifiers, times, digest, name, size, path and extra
 * key/value info. It rides inside SubTask.contentIDList when a request tree is serialized to JSON.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.Map;

public class ContentDetail extends McsInput {
    
    public String contentID;
    
    public String createTime;   
    
    public String updateTime;
    
    public String digest;
    
    public String contentName;
    
    public String contentSize;

    public String path;
    
    public Map<String, String> extInfo;

    @Override
    public String pack() throws McsException {
        // Always yields an empty string. The fields reach the server only through Gson reflection
        // on an enclosing object, such as SetCloudChangTaskReq.pack.
        return new StringBuffer().toString();
    }

   
}
