/*
 * Sends a delete-album request through AlbumRequest. input.pack() supplies the body, and on
 * success the reply is parsed into a DelAlbumOutput, with parse failures recorded on result rather
 * than thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbum.DelAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbum.DelAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class DelAlbum extends AlbumRequest {
    public DelAlbumReq input;
    public DelAlbumOutput output;

    public DelAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // With no DelAlbumReq the request fails with IllegalInputParam instead of sending an empty
        // body.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onError() {
        // Delegates unchanged to the base error handling.
        return super.onError();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new DelAlbumOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // Any exception while parsing marks result as IllegalOutputParam; super.onSuccess()
            // runs either way.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
