/*
 * Sends a mobile number and SSO id to a fixed login-auth endpoint and parses the XML reply. The
 * constructor builds url from its two arguments right after calling super, and init adds nothing.
 * decodeReceiveData wraps the response text in a byte stream, opens an XmlPullParser over it and
 * passes that to mParser, storing the result in mType. A null response, a null parser or any
 * exception sets success false with a fixed errorMsg.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.parsers.xml.AbstractXmlParser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;

public class UserLoginAuthEntity extends BaseEntity {
    
    private static final String TAG = "UserLoginAuthEntity";

    /**
     * Both values are put into the query as given. Only these two parameters are sent; there is no
     * session id or cguid.
     */
    public UserLoginAuthEntity(Context context, Parser<DroidType> parser, IReceiverListener recListen, String mobileNo, String SSOID) {
        super(context, parser, recListen);
        RequestParams params = new RequestParams();
        params.put("Mobile_No", mobileNo);
        params.put("SSOID", SSOID);
        url = CalendarHttpApiV1.getUrlWithQueryString("http://sso.mail-service.example:8080/ssointerface/UserLoginAuth", params);
    }

    @Override
    public void decodeReceiveData(String responses) {
        success = true;
        if (responses == null) {
            success = false;
            errorMsg = "响应数据非标准JSON格式！";
            return;
        }
        try {
            EvtLog.d(TAG, "responses: \n" + responses);
            
            if (mParser == null) {
                throw new DroidParseException("Parser is null.");
            }
            // getBytes() uses the platform default charset, which is UTF-8 on Android, to turn the
            // text back into bytes for the pull parser.
            ByteArrayInputStream stream = new ByteArrayInputStream(responses.getBytes());
            XmlPullParser xpp = AbstractXmlParser.createXmlPullParser(stream);
            mType = mParser.parse(xpp);
        } catch (Exception e) {
            EvtLog.e(TAG, "decodeReceiveData error:" + e.getMessage(), e);
            success = false;
            errorMsg = "获取响应码错误！";
        }
    }

    /**
     * Left empty because the URL depends on the constructor's arguments and is built there.
     */
    @Override
    protected void init() {
    }

}
