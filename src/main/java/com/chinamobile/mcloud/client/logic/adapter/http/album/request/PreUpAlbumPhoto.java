/*
 * Builds the pre-upload request for an album photo from input and turns the reply into output.
 * getRequestBody refuses a null input with IllegalInputParam. onSuccess parses the reply, marks
 * result with IllegalOutputParam if parsing throws, and in either case hands on to the base
 * success handling.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.preupalbumphoto.PreUpAlbumPhotoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.preupalbumphoto.PreUpAlbumPhotoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 预上传文件
 */
public class PreUpAlbumPhoto extends AlbumRequest{
	private final static String TAG = "PreUpAlbumPhoto";

	/**
	 * Assign before sending; its pack() result is the whole request body.
	 */
	public PreUpAlbumPhotoReq input;
	public PreUpAlbumPhotoOutput output;

	/**
	 * PreUpAlbumPhoto
	 */
	public PreUpAlbumPhoto(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "PreUpAlbumPhotoReq is null", 0);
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
			this.output = new PreUpAlbumPhotoOutput();
			// Any exception here, including one from a null response, is caught below, leaving
			// output as a fresh object rather than null.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// Also runs after a failed parse, so callers must check result.mcsError before reading
		// output.
		return super.onSuccess();
	}
}
