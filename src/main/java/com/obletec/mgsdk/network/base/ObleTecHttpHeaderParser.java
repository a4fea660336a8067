/*
 * Builds a Volley cache entry whose lifetime comes from a caller-given max age instead of the
 * response's cache headers, keeping its Date, ETag, body and headers.
 */
package com.obletec.mgsdk.network.base;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class ObleTecHttpHeaderParser extends HttpHeaderParser {
	/**
	 * 解析Cache Header
	 * @param maxAge
	 * @param response
	 * @return
	 */
	public static Cache.Entry parseCacheHeaders(long maxAge, NetworkResponse response) {
		// Zero or negative age means no entry, so the response is not cached.
		if (maxAge <= 0) {
			return null;
		}

		long now = System.currentTimeMillis();

		long serverDate = 0;
		// Both TTLs are equal, so the entry goes stale and expires at once: now 1,000,000 ms plus
		// maxAge 60,000 gives 1,060,000.
		long softExpire = now + maxAge;
		String etag = null;

		Map<String, String> headers = response.headers;

		String headerValue;

		headerValue = headers.get("Date");
		// Without a Date header serverDate stays 0.
		if (headerValue != null) {
			serverDate = parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("ETag");
		if (headerValue != null) {
			etag = headerValue;
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = etag;
		entry.softTtl = softExpire;
		entry.ttl = entry.softTtl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers; 

		return entry;
	}
}
