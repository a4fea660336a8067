package cn.evledex.net.request;

import java.util.ArrayList;
import java.util.List;

/**
 * URL 参数，按加入顺序拼接；键为空时只写值
 */
public class RequestParams2 {

	private final List<String[]> params = new ArrayList<String[]>();

	public void put(String key, String value) {
		params.add(new String[]{key, value == null ? "" : value});
	}

	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0) sb.append('&');
			if (p[0] != null && p[0].length() > 0) sb.append(p[0]).append('=');
			sb.append(p[1]);
		}
		return sb.toString();
	}
}
