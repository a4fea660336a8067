/*
 * Sends a confirm-upload album-photo request through AlbumRequest. input supplies the body through
 * pack(), and a successful reply is parsed into a CfmUpAlbumPhotoOutput, with any parse failure
 * turned into an error on result.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.cfmupalbumphoto.CfmUpAlbumPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.cfmupalbumphoto.CfmUpAlbumPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class CfmUpAlbumPhoto extends AlbumRequest {
    public CfmUpAlbumPhotoReq input;
    public CfmUpAlbumPhotoOutput output;

    public CfmUpAlbumPhoto(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Without input no body can be built, so the request fails with IllegalInputParam.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "CfmUpAlbumPhoto is null", 0);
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
            // output is assigned before parsing, so after a parse failure it is non-null but may
            // be only partly filled.
            output = new CfmUpAlbumPhotoOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // A failed parse does not skip super.onSuccess(); it marks result as
            // IllegalOutputParam first.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
