/*
 * Sets an album's read flag: input is packed into the body, and the reply is parsed into output on
 * success. A null input throws IllegalInputParam. Errors are left entirely to the base class,
 * since only the body and success steps are overridden.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.setalbumreadflag.SetAlbumReadFlagOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.setalbumreadflag.SetAlbumReadFlagReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 设置相册已读标记
 */
public class SetAlbumReadFlag extends AlbumRequest{
	private final static String TAG = "SetAlbumReadFlag";
	/**
	 * Required before sending, since getRequestBody rejects null with IllegalInputParam.
	 */
	public SetAlbumReadFlagReq input;
	public SetAlbumReadFlagOutput output;
	
	public SetAlbumReadFlag(Object caller, McsCallback callback) {
		super(caller, callback);
	}
	
	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "SetAlbumReadFlagReq is null", 0);
		}
		return this.input.pack();
	}

	@Override
	protected int onSuccess()
	{
		try
		{
			this.output = new SetAlbumReadFlagOutput();
			// A null response or unparseable content is caught below and reported through result
			// instead of thrown.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Still called after a failed parse, so result.mcsError decides whether output can be
		// read.
		return super.onSuccess();
	}
}
