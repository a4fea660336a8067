/*
 * Base class for requests to the IAddress endpoint, shared by the address and city-content
 * queries. It fixes the URL path and picks the OSE client from configuration, leaving body and
 * reply parsing to subclasses.
 */
package com.huawei.mcs.cloud.album.address;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class IAddressRequest extends OseRequest
{

    public IAddressRequest(Object src, McsCallback callback)
    {
        super(src, callback);
    }
    
    // Uses the HTTPS client when "use_https_hicloud_file" is enabled
    @Override
    protected HttpClient getHttpClient() throws McsException {
         // Checking for null before the cast keeps a missing key from failing on unboxing, so an
         // unset option selects the plain OSE client.
         if(McsConfig.getObject("use_https_hicloud_file")!=null&&(Boolean) McsConfig.getObject("use_https_hicloud_file")){
            return McsClient.getOseHttpsClient();
         }else{
              return McsClient.getOseClient();
         }
        
    };

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/IAddress";
    }

}
