/*
 * Base class for requests to the ITag endpoint. Subclasses supply the body and reply handling,
 * while this class fixes the URL path and picks the OSE client from configuration.
 */
package com.huawei.mcs.cloud.album;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class ITagRequest extends OseRequest{

    public ITagRequest(Object src, McsCallback callback)
    {
        super(src, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/ITag";
    }

    // Uses the HTTPS client when "use_https_hicloud_file" is enabled
    @Override
    protected HttpClient getHttpClient() throws McsException {
         // The null check must come first because unboxing a null Boolean in the && would throw; a
         // missing setting falls back to the plain client, and a value of another type would make
         // the cast throw ClassCastException.
         if(McsConfig.getObject("use_https_hicloud_file")!=null&&(Boolean) McsConfig.getObject("use_https_hicloud_file")){
            return McsClient.getOseHttpsClient();
         }else{
              return McsClient.getOseClient();
         }
        
    };
}
