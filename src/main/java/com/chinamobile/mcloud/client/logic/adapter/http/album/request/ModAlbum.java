/*
 * Sends a modify-album request through AlbumRequest. The body is packed from input, and on success
 * the reply is parsed into a ModAlbumOutput, with parse failures reported on result instead of
 * being thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.modalbum.ModAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.modalbum.ModAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class ModAlbum extends AlbumRequest {
    public ModAlbumReq input;
    public ModAlbumOutput output;

    public ModAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input fails with IllegalInputParam; pack() may raise its own McsException.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "ModAlbumReq is null", 0);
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
            output = new ModAlbumOutput();
            // output exists even if parsing fails, because it is created before parse is called.
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // A failed parse sets IllegalOutputParam on result, and super.onSuccess() still runs.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
