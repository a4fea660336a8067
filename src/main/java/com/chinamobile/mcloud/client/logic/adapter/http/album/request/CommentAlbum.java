/*
 * Sends a comment-album request through AlbumRequest. The body comes from the CommentAlbumReq in
 * input, and the response held in mcsResponse is parsed into a CommentAlbumOutput when the call
 * succeeds.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.commentalbum.CommentAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.commentalbum.CommentAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class CommentAlbum extends AlbumRequest {
    public CommentAlbumReq input;
    public CommentAlbumOutput output;

    public CommentAlbum(Object userData, McsCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input throws IllegalInputParam; an McsException from pack() passes through as
        // thrown.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "CommentAlbumReq is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onError() {
        // Adds nothing to the inherited error handling.
        return super.onError();
    }

    @Override
    protected int onSuccess() {
        try {
            output = new CommentAlbumOutput();
            // The response string is turned back into bytes so the output parser can read it as a
            // stream.
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        } catch (Exception e) {
            // Any exception while parsing becomes IllegalOutputParam on result, and
            // super.onSuccess() still runs afterwards.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse response xml error";
        }

        return super.onSuccess();
    }

}
