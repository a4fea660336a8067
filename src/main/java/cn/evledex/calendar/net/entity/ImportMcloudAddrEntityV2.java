/*
 * Builds an import request whose base URL comes from AccountPreferences.importMcloudUrl and whose
 * importtype parameter is the merge value passed in. The constructor stores merge before calling
 * initUrl, while init stays empty, so the query is built only once merge holds the caller's value.
 * decodeReceiveData parses the JSON reply through the supplied parser and records success and
 * errorMsg.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import java.util.Random;

import org.json.JSONObject;

/**
 * 导入彩云日程，v2
 */
public class ImportMcloudAddrEntityV2 extends BaseEntity {
	private final static String TAG = "ImportMcloudAddrEntityV2";
	/**
	 * initUrl reads this field when it runs, so assigning merge later leaves url unchanged unless
	 * initUrl is called again.
	 */
	public int merge;
	public ImportMcloudAddrEntityV2(Context context, Parser<DroidType>parser,
			IReceiverListener receiverListener, int merge){
		super(context, parser,receiverListener);
		this.merge = merge;
		initUrl();
	}
	/**
	 * 对请求返回数据进行解析
	 */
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
				// The parser check comes after JSON parsing, so malformed text fails first; either
				// way the catch below sets success to false with the generic message, and no
				// response code is examined, so any parsable reply counts as success.
				if (mParser == null) {
					throw new DroidParseException("Parser is null.");
				}
				mType = mParser.parse(jsonOjb);
			} catch (Exception e) {
				EvtLog
						.e(TAG, "decodeReceiveData error:" + e.getMessage(),
								e);
				success = false;
				errorMsg = "获取响应码错误！";
			}
		}
	}
	
	@Override
	protected void init() {
	}
	
	protected void initUrl() {
		RequestParams params = new RequestParams();
		params.put("sid", AccountPreferences.ssoid);
		params.put("rnd", String.valueOf(new Random().nextInt()));
		params.put("comeFrom", "sdk");
		params.put("importtype", String.valueOf(merge));
		url = CalendarHttpApiV1.getUrlWithQueryString(
				AccountPreferences.importMcloudUrl, params);
	}
}
