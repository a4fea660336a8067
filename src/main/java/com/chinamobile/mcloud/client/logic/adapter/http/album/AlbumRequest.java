/*
 * Abstract base for album service requests. Every subclass posts its input to the single path that
 * getRequestUrl returns. getHttpClient picks the HTTPS client only when the config entry
 * use_https_hicloud_file holds Boolean true, and otherwise uses the plain client.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class AlbumRequest extends OseRequest {

    public AlbumRequest(Object input, McsCallback mcsCallback) {
        super(input, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_album.IAlbum";
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // A missing entry comes back null and leads to the plain client.
        Object o = McsConfig.getObject("use_https_hicloud_file");
        if (null != o && ((Boolean) o).booleanValue()) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }
}
