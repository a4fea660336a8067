/*
 * Shared base for the calendar network entities. The constructor keeps the parser, stores the
 * application context and adds the RMKEY cookie, and subclasses fill url.
 * decodeReceiveData(String) turns the response JSON into mType plus the public success, code,
 * errorCode and errorMsg fields. An optional IContentRequest supplies the body through
 * getSendData(). An FA_INVALID_SESSION code triggers the SDK session-error callback and clears the
 * account cache.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.error.DroidParseException;
import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseEntity extends AEntity {
    /**
     * Body source for getSendData(). It stays null for requests that carry everything in the URL.
     */
    protected IContentRequest requestObj; // 请求对象

    public Object mRequestTag;
    static final String TAG = BaseEntity.class.getSimpleName();

    // 请求返回码关键字
    public static final String RETURN_CODE = "code";
    // 请求返回错误信息关键字
    public static final String RETURN_ERROR_MSG = "summary";

    // 请求返回码为S_OK
    public static final String RETURN_CODE_SUCCESS = "S_OK";
    // 请求返回码为S002
    public static final String RETURN_CODE_ERROR_USER = "S002";
    // 请求返回码为用户RM_KEY过期（S000）
    public static final String RETURN_CODE_ERROR_TOKEN = "S000";
    // 请求返回码为FA_INVALID_SESSION
    public static final String RETURN_CODE_INVALID_SESSION = "FA_INVALID_SESSION";
    // 解析失败错误提示信息
    public static final String ERROR_BADDATAFORMAT = "响应数据非标准JSON格式！";
    // 解析消息错误提示
    public static final String ERROR_BADRETURNCODE = "获取响应码错误！";

    public static final String ERROR_CODE = "errorCode";
    public static final int ERROR_CODE_CALENDAR_BEEN_ADDED = 128;
    public static final int ERROR_CODE_CALENDAR_NOT_EXIST = 200;
    public static final int ERROR_CODE_CALENDAR_ERROR_NOT_EXIST = 115;
    public static final int ERROR_CODE_CALENDAR_ERROR_OTHER = 999;

    /**
     * 空实现，解析请改用decodeReceiveData(String)方法
     */
    @Override
    public void decodeReceiveData() {
    }

    /**
     * Set true at the start of each decode and cleared only for null input, a thrown exception or
     * an invalid session. A response whose code is S002, for example, still leaves it true, so
     * callers must read code as well.
     */
    public boolean success = false; // 接口返回结果状态

    /**
     * code, errorCode and errorMsg are not reset per decode. A response missing one of these keys
     * keeps the value from an earlier decode on the same entity.
     */
    public String code = ""; // 解析请求状态码
    public int errorCode;
    public String errorMsg = ""; // 解析请求错误信息
    protected Context mContext; // 上下文
    public Parser<DroidType> mParser = null;
    public JSONObject result;
    public DroidType mType = null; // 请求返回数据类型

    public BaseEntity(Context mContext, Parser<DroidType> parser,
                      IReceiverListener receiverListener) {
        super(receiverListener);

        this.mParser = parser;
        // Keeping only the application context means the entity does not hold a passed Activity
        // alive.
        this.mContext = mContext.getApplicationContext();
        // This runs inside the base constructor, so the cookie reflects AccountPreferences.rmKey
        // at creation time, not at send time.
        initHttpHeader();
    }

    /**
     * 解析数据接口
     */
    @Override
    public void decodeReceiveData(String receiveData) {
        EvtLog.i(TAG, "decodeReceiveData start");
        success = true;

        // Null input fails early with the bad-format message, and the parser is never called.
        if (receiveData == null) {
            EvtLog.i(TAG, "decodeReceiveData receiveData null");
            success = false;
            errorMsg = ERROR_BADDATAFORMAT;
            return;
        }

        // 解析返回结果
        try {
            JSONObject jsonObject = new JSONObject(receiveData);

            // The parser runs before the status keys are read, so a parser exception skips code,
            // summary and errorCode extraction. A missing parser is turned into an exception so
            // that it shares the catch path.
            if (mParser != null) {
                EvtLog.i(TAG, "decodeReceiveData parse start");
                mType = mParser.parse(jsonObject);
                EvtLog.i(TAG, "decodeReceiveData parse end");
            } else {
                EvtLog.i(TAG, "decodeReceiveData mParser null");
                throw new DroidParseException("Parser is null.");
            }

            if (jsonObject.has(RETURN_CODE)) {
                code = jsonObject.getString(RETURN_CODE);
            }

            if(jsonObject.has(RETURN_ERROR_MSG)){
                errorMsg = jsonObject.getString(RETURN_ERROR_MSG);
            }

            if(jsonObject.has(ERROR_CODE)){
                errorCode = jsonObject.getInt(ERROR_CODE);
            }

            // sid失效
            if (RETURN_CODE_INVALID_SESSION.equals(code)) {
                // Session expiry: notify the SDK, fail the decode with the code string as the
                // message, then drop the cached account data.
                CalendarSDK.getInstance(mContext).onSessionErrorCallback();
                success = false;
                errorMsg = RETURN_CODE_INVALID_SESSION;
                // 删除缓存
                AccountPreferences.getInstance(mContext).removeCache();

            }

            EvtLog.i(TAG, "decodeReceiveData end ");

        } catch (Exception e) {
            // Malformed JSON, a parser error, a missing parser or a non-numeric errorCode all end
            // here. The generic message overwrites any summary read before the failure.
            EvtLog.i(TAG, "responses: \n" + receiveData);
            EvtLog.e(TAG, "decodeReceiveData error:", e);
            success = false;
            errorMsg = ERROR_BADRETURNCODE;

        } finally {
            EvtLog.i(TAG, String.format(Locale.getDefault(), "decodeReceiveData finally code=%s errorCode=%d", code, errorCode));
        }
    }

    /**
     * 获取回调监听
     */
    @Override
    public IReceiverListener getReceiverListener() {
        return super.getReceiverListener();
    }

    public IContentRequest getRequestObj() {
        return requestObj;
    }

    /**
     * 获取请求参数
     */
    @Override
    public String getSendData() {

        // Returns null both when no request object is set and when formatting it throws.
        if (requestObj == null) {
            return null;
        }

        String sendData = null;

        try {
            sendData = requestObj.fmtRequestToXmlString();

        } catch (Exception e) {
            EvtLog.w(TAG, e);
        }

        return sendData;
    }

    /**
     * 解析返回码数据
     */
    public DroidType getType() {
        return mType;
    }

    /**
     * 获取请求地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 初始化请求头
     */
    @Override
    protected void initHttpHeader() {
        if (AccountPreferences.rmKey != null) {
            httpHeaders.put("Cookie", "RMKEY=" + AccountPreferences.rmKey);
        }
    }

    public void setRequestObj(IContentRequest requestObj) {
        this.requestObj = requestObj;
    }

    /**
     * 拼装地址
     */
    public void setUrl(String baseUrl) {
        // A '&' is appended, so baseUrl must already hold a query string: "x?func=f" becomes
        // "x?func=f&sid=abc". An absent "ssoid" preference gives an empty sid.
        url = baseUrl + "&sid=" + AccountPreferences.getInstance(mContext).getString("ssoid", "");
    }
}
