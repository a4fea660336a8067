/*
 * Sends a delete-album-photo request through AlbumRequest. The body is packed from input, and a
 * successful reply is parsed into a DelAlbumPhotoOutput; a failure while reading the reply is
 * reported on result instead of being thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbumphoto.DelAlbumPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbumphoto.DelAlbumPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class DelAlbumPhoto extends AlbumRequest {
    public DelAlbumPhotoReq input;
    public DelAlbumPhotoOutput output;

    public DelAlbumPhoto(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam; exceptions from input.pack() propagate unchanged.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumPhotoReq is null", 0);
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
            // output is assigned first, so it is non-null after a failed parse but may be partly
            // filled.
            output = new DelAlbumPhotoOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // The parse error is recorded before super.onSuccess(), which still runs afterwards.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
