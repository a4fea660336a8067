/*
 * Sends an SMS recommending the client download, using the packed input as body and parsing the
 * reply into output. A missing input raises IllegalInputParam before sending. A reply that cannot
 * be parsed sets IllegalOutputParam and a description on result, and the base success handling
 * runs regardless.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.smssharealbumphoto.SmsShareAlbumPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.smssharealbumphoto.SmsShareAlbumPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 发送短信推荐下载客户端
 */
public class SmsShareAlbumPhoto extends AlbumRequest{
	private final static String TAG = "SmsShareAlbumPhoto";

	/**
	 * Assign before the request is sent; null makes body building throw.
	 */
	public SmsShareAlbumPhotoReq input;
	public SmsShareAlbumPhotoOutput output;

	public SmsShareAlbumPhoto(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "SmsShareAlbumPhotoReq is null", 0);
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
			this.output = new SmsShareAlbumPhotoOutput();
			// Any exception here, including one from a null mcsResponse, is caught so onSuccess
			// never throws, and output stays non-null.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Returned for both outcomes of parsing, so check result.mcsError before using output.
		return super.onSuccess();
	}
}
