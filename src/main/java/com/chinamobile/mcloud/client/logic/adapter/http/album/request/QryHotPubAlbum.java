/*
 * Queries hot activity albums: input supplies the packed request body and the reply is parsed into
 * output. getRequestBody throws IllegalInputParam if input is missing. onSuccess records
 * IllegalOutputParam and a description on result when parsing throws, then defers to the base
 * class either way.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.request;

import com.chinamobile.mcloud.client.logic.adapter.http.album.AlbumRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryhotpubalbum.QryHotPubAlbumOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryhotpubalbum.QryHotPubAlbumReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

/**
 * 查询热门活动相册
 */
public class QryHotPubAlbum extends AlbumRequest{
	private final static String TAG = "QryHotPubAlbum";

	/**
	 * Set this before sending, because a null value aborts body building with an exception.
	 */
	public QryHotPubAlbumReq input;
	public QryHotPubAlbumOutput output;

	public QryHotPubAlbum(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QryHotPubAlbumReq is null", 0);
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
			this.output = new QryHotPubAlbumOutput();
			// Exceptions from reading or parsing, including a null mcsResponse, are swallowed into
			// result below, so output may exist without holding parsed data.
			this.output.parse(new ByteArrayInputStream(this.mcsResponse.getBytes()));
		}
		catch (Exception e)
		{
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse response xml error";
		}
		// The base success handling runs even after a parse failure.
		return super.onSuccess();
	}
}
