/*
 * Sends a leave-album request through AlbumRequest. input.pack() builds the body, and on success
 * the reply text is parsed into a LeaveAlbumOutput, with parse problems reported on result rather
 * than thrown.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.leavealbum.LeaveAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.leavealbum.LeaveAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class LeaveAlbum extends AlbumRequest {

    public LeaveAlbumReq input;
    public LeaveAlbumOutput output;


    public LeaveAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam; any McsException from pack() passes through.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "LeaveAlbumReq is null", 0);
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
            // output is assigned before parse, so after a parse failure it may be only partly
            // filled.
            output = new LeaveAlbumOutput();
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // The error fields are set before super.onSuccess(), so the base handler sees them
            // when it runs.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }

}
