/*
 * Queries QR-code scan records using the same pattern as the QR-code authentication request. It
 * sends an empty body and a Basic Authorization header built from user_account and user_token in
 * McsConfig. The XML reply is parsed into a QrCodeRecordOutput on both success and error. A
 * missing token or account makes setRequestHead fail with IllegalInputParam, and a parse failure
 * is recorded in result.mcsError as IllegalOutputParam.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.Base64;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

import java.io.UnsupportedEncodingException;

/*
 扫码记录查询
 */
public class QrCodeRecord extends AuthRequest
{
	private static final String TAG = "QrCodeRecord";


	public QrCodeRecordInput input;
	public QrCodeRecordOutput output;


	public QrCodeRecord(Object obj, McsCallback callback){
		super(obj, callback);
	}

	/**
	 * Encodes "mobile:<account>:<token>" as Base64 after UTF-8 encoding, or returns null if either
	 * config value is absent.
	 */
	private String getBase64Token(){

		String token = McsConfig.get("user_token");
		String account = McsConfig.get("user_account");
		if(token == null || account == null){
			return null;
		}

		StringBuilder basic = new StringBuilder();
		basic.append("mobile").append(":").append(account).append(":").append(token);
		try {
			return Base64.encodeToString(basic.toString().getBytes("UTF-8"), 2);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(basic.toString().getBytes(), 2);
		}
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (this.input == null)
		{
			throw new McsException(McsError.IllegalInputParam, "QrCodeRecord pack() input is null.", 0);
		}
		// The input object must exist, but it adds nothing to the request.
		return "";

	}

	@Override
	protected String getRequestUrl() throws McsException
	{
		return "/tellin/qrcodeRecord.do";
	}

	@Override
	protected int onSuccess()
	{
		try
		{
			output = new XmlParser().parseXmlString(QrCodeRecordOutput.class, mcsResponse);
			Logger.d(TAG, "parse(), output = " + output);
		}
		catch (Exception e)
		{
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e(TAG, "parse(), exception = " + e.toString());
		}

		return 0;
	}

	@Override
	protected int onError()
	{
		try
		{
			// The error reply is parsed too, so any return code it carries still reaches output.
			output = new XmlParser().parseXmlString(QrCodeRecordOutput.class, mcsResponse);
			Logger.d(TAG, "parse(), output = " + output);
		}
		catch (Exception e)
		{
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e(TAG, "parse(), exception = " + e.toString());
		}

		return 0;
	}

	@Override
	protected void setRequestHead() throws McsException
	{
		super.setRequestHead();

		String base64Token = getBase64Token();
		if(base64Token == null)
		{
			throw new McsException(McsError.IllegalInputParam, "get Base64 Token error", 0);
		}
		// Sent as "Basic " followed by the encoded text, overwriting any Authorization entry
		// already in the map.
		mRequestHeadMap.put("Authorization", "Basic " + base64Token);
	}
}
