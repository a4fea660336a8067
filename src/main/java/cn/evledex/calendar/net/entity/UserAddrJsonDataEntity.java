/*
 * Fetches the user's address data and turns the reply into a parsed object. init puts the session
 * id, a time-based cguid and fixed format and origin parameters on a base URL chosen by the
 * token-login flag. decodeReceiveData skips everything up to the first '=' and reads ResultCode.
 * On zero it hands the JSONObject to mParser and stores the result in mType. Any other code, a
 * null reply or any exception leaves success false and sets errorMsg.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.LoginUtil;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddrJsonDataEntity extends BaseEntity {
    
    private static final String TAG = "UserAddrJsonDataEntity";

    public UserAddrJsonDataEntity(Context context, Parser<DroidType> parser, IReceiverListener recListen) {
        super(context, parser, recListen);
    }

    @Override
    public void decodeReceiveData(String responses) {
        // success starts true and is cleared on every failure path, so callers see true only when
        // parsing reached the end.
        success = true;
        if (responses == null) {
            success = false;
            errorMsg = "响应数据非标准JSON格式！";
            return;
        }
        try {
            EvtLog.d(TAG, "responses: \n" + responses);
            

            // the JSON body follows the first '='
            int index = responses.indexOf("=") + 1;
            // With no '=' in the body, indexOf returns -1, so index is 0 and the whole string is
            // parsed. For "data={...}", index is 5 and "{...}" is parsed.
            JSONObject jo = new JSONObject(responses.substring(index));
            // getInt throws JSONException when ResultCode is missing or not numeric. The outer
            // catch turns that into a failure with the generic message.
            errorCode = jo.getInt("ResultCode");
            EvtLog.i(TAG, "returnCode:" + errorCode);
            // For a nonzero code the optional summary text becomes errorMsg, and the early return
            // means mParser is never called, so mType is not set by this call.
            if (errorCode != 0) {
                success = false;
                try {
                    if (jo.has("summary")) {
                        errorMsg = jo.getString("summary");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("FA_INVALID_SESSION".equals(errorCode) && Constants.AUTH_TYPE==Constants.AuthType.CY) {
                    LoginUtil.doLogin(mContext);
                }
                return;
            }
            // A missing parser is routed through the same catch block, so errorMsg gets the
            // generic message rather than this exception's text.
            if (mParser == null) {
                throw new DroidParseException("Parser is null.");
            }
            mType = mParser.parse(jo);
        } catch (Exception e) {
            EvtLog.e(TAG, "decodeReceiveData error:" + e.getMessage(), e);
            success = false;
            errorMsg = "获取响应码错误！";
        }
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", AccountPreferences.ssoid);
        params.put("cguid", "" + System.currentTimeMillis());
        params.put("formattype", "json");
        params.put("comefrom", "54");
        // Both branches receive the same four parameters. Only the base differs: the address URL
        // stored in AccountPreferences, or the fixed CalendarHttpApiV1 constant.
        if(Constants.USE_TOKEN_LOGIN){
            url = CalendarHttpApiV1.getUrlWithQueryString(AccountPreferences.userAddrUrl, params);
        }else{
            url = CalendarHttpApiV1.getUrlWithQueryString(CalendarHttpApiV1.URL_ADDR_GETUSERADDRJSONDATA, params);
        }
    }
    
    /**
     * This empty body replaces the inherited initHttpHeader, so whatever the base version would
     * add is not run for this request.
     */
    @Override
    protected void initHttpHeader() {

    }

}
