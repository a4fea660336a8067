/*
 * Sends a create-album request through AlbumRequest. input.pack() produces the body, and the reply
 * text is parsed into a CrtAlbumOutput, with parse failures reported through result rather than
 * thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.crtalbum.CrtAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.crtalbum.CrtAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class CrtAlbum extends AlbumRequest {
    public CrtAlbumReq input;
    public CrtAlbumOutput output;

    public CrtAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam before packing; pack() may throw its own
        // McsException.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "CrtAlbumReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onError() {
        return super.onError();
    }

    @Override
    protected int onSuccess() {
        try {
            // output is set before parse, so it exists even when parsing fails partway.
            output = new CrtAlbumOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // The error fields are written before super.onSuccess(), so the base handler receives
            // them.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
