/*
 * Queries collaborative albums: the body is input.pack() and a successful reply is parsed into
 * output. Leaving input null fails the body step with IllegalInputParam. A parse exception sets
 * IllegalOutputParam and a description on result without stopping the base success handling.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypartalbum.QryPartAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypartalbum.QryPartAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询协作相册
 */
public class QryPartAlbum extends AlbumRequest{
	private final static String TAG = "QryPartAlbum";

	/**
	 * Has to be assigned before sending, since getRequestBody checks it for null.
	 */
	public QryPartAlbumReq input;
	public QryPartAlbumOutput output;

	/**
	 * QryPartAlbum
	 */
	public QryPartAlbum(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QryPartAlbumReq is null", 0);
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
			this.output = new QryPartAlbumOutput();
			// A null response or bad content throws here and is caught below instead of escaping
			// onSuccess.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Runs regardless of the parse outcome, so output is valid only when result.mcsError was
		// not set above.
		return super.onSuccess();
	}
}
