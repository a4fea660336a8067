/*
 * Logs in by calling /Login/CalendarLogin.ashx with the account name, a token and isRedirect=0,
 * then reads a JSON reply. The constructor stores account and token before initUrl builds the url,
 * and init stays empty. decodeReceiveData marks success only when the reply's code is "S_OK",
 * keeps the server's summary as the error message otherwise, and still runs the parser on the
 * reply.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: LoginEntityV2.java</p>
 * <p>Description: 日历登录</p>
 */

public class LoginEntityV2 extends BaseEntity {
	private static final String TAG = LoginEntityV2.class.getSimpleName();
	
	private String mAccount;
	private String mToken;
	
	public LoginEntityV2(Context context, Parser<DroidType>parser, IReceiverListener receiverListener,
			String account, String token) {
		super(context, parser, receiverListener);
		
		mAccount = account;
		mToken = token;
		
		initUrl();
	}

	@Override
	protected void init() {
	}
	
	private void initUrl() {
		RequestParams params = new RequestParams();
		params.put("loginName", mAccount);
		params.put("token", mToken);
		params.put("isRedirect", String.valueOf(0));
		
		url = CalendarHttpApiV1.fullUrl("/Login/CalendarLogin.ashx", params);
	}
	
	@Override
	public void decodeReceiveData(String responses) {
		success = true;
		if (responses == null) { // 无返回数据，请求失败
			success = false;
			errorMsg = "响应数据非标准JSON格式！";
		} else {
			try {
				JSONObject jsonOjb = null;
				EvtLog.d(TAG, "responses: \n" + responses);
				jsonOjb = new JSONObject(responses);
				
				// A reply without "code" makes getString throw, which lands in the outer catch
				// with the generic message.
				code = jsonOjb.getString("code");
				EvtLog.i(TAG, "returnCode:" + code);
				if (!"S_OK".equals(code)) {
					success = false;
					if(jsonOjb.has("summary")) {
						// Example: {"code":"ERR","summary":"bad token"} gives success false and
						// errorMsg "bad token", yet mType is still parsed below.
						try {
							errorMsg = jsonOjb.getString("summary");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				if (mParser == null) {
					throw new DroidParseException("Parser is null.");
				}
				mType = mParser.parse(jsonOjb);
			} catch (Exception e) {
				// Any exception here overwrites a summary already stored in errorMsg with the
				// generic text.
				EvtLog.e(TAG, "decodeReceiveData error:" + e.getMessage(), e);
				success = false;
				errorMsg = "获取响应码错误！";
			}
		}
	}
	
	@Override
	protected void initHttpHeader() {
	}
}
