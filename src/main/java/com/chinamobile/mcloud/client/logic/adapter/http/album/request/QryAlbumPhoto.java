/*
 * Fetches the pictures of an album by packing input into the request body and parsing the reply
 * into output. A missing input raises IllegalInputParam before anything is sent. A parse failure
 * sets IllegalOutputParam on result but still ends in the base success handling.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumphoto.QryAlbumPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumphoto.QryAlbumPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询相册图片
 */
public class QryAlbumPhoto extends AlbumRequest{
	private final static String TAG = "QryAlbumPhoto";

	/**
	 * Required; getRequestBody throws McsException when this is null.
	 */
	public QryAlbumPhotoReq input;
	public QryAlbumPhotoOutput output;

	public QryAlbumPhoto(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QryAlbumPhotoReq is null", 0);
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
			this.output = new QryAlbumPhotoOutput();
			// A fresh output replaces any earlier one on each success, and a null or malformed
			// response is caught below rather than propagated.
			output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Called after both a clean and a failed parse, so result carries the outcome.
		return super.onSuccess();
	}
}
