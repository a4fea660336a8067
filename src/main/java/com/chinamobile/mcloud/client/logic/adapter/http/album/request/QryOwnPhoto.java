/*
 * Queries the pictures the user uploaded, sending the packed input and parsing the reply into
 * output. A null input makes getRequestBody throw IllegalInputParam. A parse exception is turned
 * into IllegalOutputParam on result, and super.onSuccess is still called afterwards.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto.QryOwnPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto.QryOwnPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询自已上传的图片
 */
public class QryOwnPhoto extends AlbumRequest{
	private final static String TAG = "QryOwnPhoto";

	/**
	 * Must be non-null when the body is requested, or the request fails with IllegalInputParam.
	 */
	public QryOwnPhotoReq input;
	public QryOwnPhotoOutput output;

	public QryOwnPhoto(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QryOwnPhotoReq is null", 0);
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
			this.output = new QryOwnPhotoOutput();
			// output already points at a new object here, so after a caught failure it is non-null
			// but unfilled.
			output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Shared exit for the parsed and the failed case; check result.mcsError to tell them
		// apart.
		return super.onSuccess();
	}
}
