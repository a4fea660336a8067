/*
 * Calls the fixed /Login/VirtualDiskLogin.ashx address with no query parameters and an empty
 * header step, and reads the reply as XML. decodeReceiveData turns the response string into a pull
 * parser, hands it to the supplied parser, and sets success and errorMsg.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.parsers.xml.AbstractXmlParser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>Title: LoginEntity.java</p>
 * <p>Description: 登录，简单使用该类完成登录功能</p>
 */

public class LoginEntity extends BaseEntity {
	private static final String TAG = LoginEntity.class.getSimpleName();
	
	public LoginEntity(Context context, Parser<DroidType>parser, IReceiverListener receiverListener) {
		super(context, parser, receiverListener);
	}

	@Override
	protected void init() {
		url = CalendarHttpApiV1.fullUrl("/Login/VirtualDiskLogin.ashx");
	}
	
	@Override
	public void decodeReceiveData(String responses) {
		success = true;
		if (responses == null) { // 无返回数据，请求失败
			success = false;
			errorMsg = "响应数据非标准JSON格式！";
		} else {
			try {
				EvtLog.d(TAG, "responses: \n" + responses);
				// The parser is checked before any stream is built, so a missing parser goes
				// straight to the catch with success false.
				if (mParser == null) {
					throw new DroidParseException("Parser is null.");
				}
				
				// getBytes() encodes with the platform default charset before AbstractXmlParser
				// reads the stream.
				ByteArrayInputStream in = new ByteArrayInputStream(responses.getBytes());
				XmlPullParser xpp = AbstractXmlParser.createXmlPullParser(in);
				
				mType = mParser.parse(xpp);
			} catch (Exception e) {
				EvtLog.e(TAG, "decodeReceiveData error:" + e.getMessage(), e);
				success = false;
				errorMsg = "获取响应码错误！";
			}
		}
	}

	/**
	 * Replaces the inherited initHttpHeader with an empty body for this login request.
	 */
	@Override
	protected void initHttpHeader() {
	}
}
