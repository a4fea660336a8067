/*
 * Volley request base adding a max-age value and two helpers: one prefixes a byte body with a
 * string, the other copies a NetworkResponse's status, headers and bytes into a ResponseResult.
 */
package com.obletec.mgsdk.network.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obletec.mgsdk.network.response.ResponseResult;

public abstract class BaseRequest<T> extends Request<T> {
	private long mMaxAge;

	/**
	 * @param method
	 * @param url
	 * @param listener
	 */
	public BaseRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		mMaxAge = 0;
	}

	/**
	 * mMaxAge keeps its Java default of 0 here as well.
	 */
	public BaseRequest(String url, Response.ErrorListener listener) {
		super(url, listener);
	}

	/**
	 * byte数组合并
	 *
	 * @param str
	 *            待合并数组
	 * @param bt
	 * @return
	 */
	public byte[] byteMerger(String str, byte[] bt) {
		// Encodes str with the platform default charset. A null or empty str returns bt itself,
		// and an empty bt returns only the string bytes; for example "ab" with {1,2} yields
		// {97,98,1,2}.
		byte[] byte_1 = null;
		if (str != null && !"".equals(str)) {
			byte_1 = str.getBytes();
		}
		if (byte_1 == null || byte_1.length == 0)
			return bt;
		if (bt == null || bt.length == 0)
			return byte_1;
		byte[] byte_3 = new byte[byte_1.length + bt.length];
		System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
		System.arraycopy(bt, 0, byte_3, byte_1.length, bt.length);
		return byte_3;
	}

	public ResponseResult converToResponseResult(NetworkResponse response){
		ResponseResult responseResult = new ResponseResult();
		responseResult.setRspStatusCode(response.statusCode);
		responseResult.setRspHeader(response.headers);
		responseResult.setRspByteArray(response.data);
		return responseResult;
	}

	public long getMaxAge() {
		return mMaxAge;
	}
	
	public void setMaxAge(long maxAge) {
		this.mMaxAge = maxAge;
	}
}
