/*
 * Queries the comment list of an album picture: input is packed as the request body and the reply
 * is parsed into output. Without input, the body step throws IllegalInputParam. A reply that fails
 * to parse sets IllegalOutputParam and a description on result, after which super.onSuccess still
 * runs.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumcomment.QryAlbumCommentOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumcomment.QryAlbumCommentReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询相册图片评论列表
 */
public class QryAlbumComment extends AlbumRequest{
	private final static String TAG = "QryAlbumPhoto";

	/**
	 * Null input makes getRequestBody throw instead of sending an empty body.
	 */
	public QryAlbumCommentReq input;
	public QryAlbumCommentOutput output;

	public QryAlbumComment(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QryAlbumCommentReq is null", 0);
		}

		return this.input.pack();
	}

	@Override
	protected int onError()
	{
		return super.onError();
	}

	@Override
	protected int onSuccess()
	{
		try
		{
			// parse output
			this.output = new QryAlbumCommentOutput();
			// output is assigned before parsing starts, so it is non-null even when this call
			// throws.
			output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Delegates whether or not parsing succeeded; the error fields set above are what
		// distinguish the two cases.
		return super.onSuccess();
	}
}
