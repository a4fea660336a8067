/*
 * Sends an account query as an XML request and turns the XML reply into a
 * QryAccountResult.QryAccountRet. qryAccount packs its four arguments into a map and passes it to
 * the inherited send. The overridden hooks supply the body built from such a map, the XML content
 * type, WSSE authentication headers and the target URL. The headers read the phone number from
 * ConfigUtil and the user token from McsConfig each time they are built. handleData yields null
 * when the reply cannot be parsed.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.http;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.net.http.HttpManager;
import com.chinamobile.mcloud.client.component.net.http.IHttpListener;
import com.chinamobile.mcloud.client.component.net.http.Request;
import com.chinamobile.mcloud.client.component.net.http.Response;
import com.chinamobile.mcloud.client.component.xmpp.util.XmlParser;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class QryAccountHttpManager extends HttpManager {
	private static final String TAG = "QryAccountHttpManager";
	private Context mContext;
	public QryAccountHttpManager(Context context) {
		this.mContext = context;
	}

	@Override
	protected String getBody(int method, Map<String, Object> params) {
		// Each value is appended as its toString text, so a missing or null map entry becomes the
		// literal text null inside its element; for example, an absent privID gives
		// <privID>null</privID>.
		return new StringBuffer(128).append("<qryAccount>").append("<formnum>").append(params.get("formnum")).append("</formnum>")
                        .append("<msisdn>").append(params.get("msisdn")).append("</msisdn>")
                        .append("<privID>").append(params.get("privID")).append("</privID>")
                        .append("<source>").append(params.get("source")).append("</source>")
                        .append("</qryAccount>").toString();
	}

	@Override
	protected Request.ContentType getContentType(int method) {
        return Request.ContentType.XML;
	}

	@Override
	protected List<NameValuePair> getRequestProperties(int method) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("Authorization", "WSSE realm=\"SUBPROXY\", profile=\"UserToken\""));
		StringBuilder sb = new StringBuilder();
		// Msisdn, Token and Created are read fresh on each call, so the header follows the
		// currently stored phone number and token; Created is DateUtil's current time formatted
		// with a literal Z suffix.
		sb.append("UserToken").append(" ").append("Msisdn=\"")
				.append(ConfigUtil.getPhoneNumber(mContext)).append("\", ")
				.append("TokenType=\"").append("3").append("\", ")
				.append("Token=\"").append(McsConfig.get("user_token")).append("\", ")
				.append("Created=\"").append(DateUtil.getTime("yyyy-MM-dd'T'HH:mm:ss'Z'")).append("\"");
		params.add(new NameValuePair("X-WSSE", sb.toString()));
		return params;
	}

	@Override
	protected String getUrl(int method, Map<String, Object> params) {
        return GlobalConstants.Common.getDefaultOrderPlatform();
	}

	@Override
	protected Object handleData(int method, Map<String, Object> params, Response response) {
		String data = response.getData();
		QryAccountResult.QryAccountRet result = null;
		try {
			// The reply is parsed straight into the inner QryAccountRet class, not the outer
			// QryAccountResult; any parse failure is logged and leaves result null.
			result = XmlParser.Parse(QryAccountResult.QryAccountRet.class, data);
		} catch (Exception e) {
			LogUtil.e(TAG, "handleData, excpetion occors, e = " + e);
		}
		return result;
	}
	
	public void qryAccount(int requestID, String formnum, String msisdn, String privID, String source,
			IHttpListener iHttpListener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("formnum", formnum);
		params.put("msisdn", msisdn);
		params.put("privID", privID);
		params.put("source", source);
		super.send(requestID, params, iHttpListener);
	}
}
