/*
 * Sends a praise request for an album, packing input as the request body and parsing a successful
 * reply into output. A null input stops the body step with IllegalInputParam. A reply that fails
 * to parse is recorded on result, and the base success handling still runs.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.praisealbum.PraiseAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.praisealbum.PraiseAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 点赞
 */
public class PraiseAlbum extends AlbumRequest{
	private final static String TAG = "PraiseAlbum";

	/**
	 * Must be assigned before the body is built, because getRequestBody throws when it is null.
	 */
	public PraiseAlbumReq input;
	public PraiseAlbumOutput output;

	/**
	 * PraiseAlbum
	 */
	public PraiseAlbum(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "PraiseAlbumReq is null", 0);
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
			this.output = new PraiseAlbumOutput();
			// A null mcsResponse also throws here and lands in the catch, so output is then
			// non-null but not filled from any reply.
			output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Reached after a failed parse as well, so result.mcsError, not the success path alone,
		// tells whether output is usable.
		return super.onSuccess();
	}
}
