/*
 * Queries public albums by packing input as the request body and parsing the reply into output. A
 * missing input throws IllegalInputParam before sending. When parsing throws, result gets
 * IllegalOutputParam and a description, and super.onSuccess is still returned.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypubalbum.QryPubAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypubalbum.QryPubAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询公开相册
 */
public class QryPubAlbum extends AlbumRequest{
	private final static String TAG = "QryPubAlbum";

	/**
	 * Must be set first, because a null value makes getRequestBody throw.
	 */
	public QryPubAlbumReq input;
	public QryPubAlbumOutput output;

	public QryPubAlbum(Object caller, McsCallback callback) {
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
			this.output = new QryPubAlbumOutput();
			// Each success creates a new output before parsing, so a caught failure leaves it
			// non-null but without parsed data.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Reached on both parse outcomes; result.mcsError tells them apart.
		return super.onSuccess();
	}
}
