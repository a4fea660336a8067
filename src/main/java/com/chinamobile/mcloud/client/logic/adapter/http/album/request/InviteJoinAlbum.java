/*
 * Sends an invite-join-album request through AlbumRequest. The caller fills input, whose pack()
 * supplies the body, and after a successful call output holds the parsed InviteJoinAlbumOutput, or
 * result carries a parse error.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.invitejoinalbum.InviteJoinAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.invitejoinalbum.InviteJoinAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class InviteJoinAlbum extends AlbumRequest {

    public InviteJoinAlbumReq input;
    public InviteJoinAlbumOutput output;


    public InviteJoinAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Without input the request fails with IllegalInputParam before anything is packed.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "InviteJoinAlbumReq is null", 0);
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
            output = new InviteJoinAlbumOutput();
            // The stored response text is converted to bytes so the output parser can read it as
            // an input stream.
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // Any exception while parsing becomes IllegalOutputParam on result; super.onSuccess()
            // is still called.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }
}
