/*
 * Sends an apply-join-album request through AlbumRequest. The body comes from input.pack(), and a
 * successful reply is parsed into an ApplyJoinAlbumOutput. input must be set before the body is
 * built.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.applyjoinalbum.ApplyJoinAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.applyjoinalbum.ApplyJoinAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class ApplyJoinAlbum extends AlbumRequest {
    public ApplyJoinAlbumReq input;
    public ApplyJoinAlbumOutput output;

    public ApplyJoinAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input fails at once with IllegalInputParam; errors thrown by pack() itself
        // propagate unchanged.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "InviteJoinAlbumReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new ApplyJoinAlbumOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
