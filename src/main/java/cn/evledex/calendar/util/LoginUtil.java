/*
 * Starts an automatic re-login from saved credentials and reports the outcome as a broadcast
 * message. doLogin is throttled through static state shared under mLock: it returns early while a
 * request is in flight or within a minute of the previous attempt, then builds a token or password
 * login entity and hands it to the SDK proxy. LoginReceiverListener clears the in-flight flag when
 * the reply arrives, saves the account on success and sends MSG_LOGIN_SUCCEED or
 * MSG_LOGIN_FAILURED.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.os.Message;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.LoginEntity;
import cn.evledex.calendar.net.entity.LoginEntityV2;
import cn.evledex.calendar.net.model.request.LoginRequest;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.parsers.LoginParser;
import cn.evledex.calendar.parsers.LoginParserV2;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

public class LoginUtil {

    private static final String TAG = "LoginUtil";

    /**
     * Guards mIsLogining and mLastRequestTime, which both doLogin and the reply listener read or
     * write.
     */
    private static final Object mLock = new Object();
    private static boolean mIsLogining = false;
    /**
     * Starts at class-load time, so a doLogin call within the first minute after the class loads
     * also returns early.
     */
    private static long mLastRequestTime = System.currentTimeMillis();
    // 60 seconds
    private static final long RETRY_INTERVAL = 1000 * 60;

    public static void doLogin(Context context) {
        EvtLog.d(TAG, "session error.auto to login.");

        synchronized (mLock) {
            if (mIsLogining) {
                EvtLog.d(TAG, "has a task to login.");
                return;
            }

            long currentTime = System.currentTimeMillis();

            if (currentTime - mLastRequestTime < RETRY_INTERVAL) {
                EvtLog.d(TAG, "login interval less than 1 minute.");
                return;
            }

            // The attempt time is recorded before the credentials are checked, so a call that then
            // stops for missing input still blocks retries for a minute. Example: with an attempt
            // at 0 s, a call at 30 s returns (30000 < 60000) and a call at 61 s proceeds.
            mLastRequestTime = currentTime;
        }

        String account = AccountPreferences.getInstance(context).getString("account", "");
        String password = AccountPreferences.getInstance(context).getString("password", "");
        String ssoid = AccountPreferences.getInstance(context).getString("ssoid", "");

        // In token mode the saved ssoid must be non-empty, otherwise the password must be; the
        // account is required either way.
        boolean isRightInput = !StringUtil.isNullOrEmpty(account)
                && !StringUtil.isNullOrEmpty(Constants.USE_TOKEN_LOGIN ? ssoid : password);

        if (!isRightInput) {
            // This log shows the password only as "******" or an empty string.
            EvtLog.d(TAG,
                    String.format("check account & passwod. account: %s, password: %s", new Object[] {
                            account, StringUtil.isNullOrEmpty(password) ? "" : "******"
                    }));
            return;
        }

        IReceiverListener receiverListener = null;
        BaseEntity entity = null;

        // Set only after the input check, so a rejected call leaves the flag clear.
        synchronized (mLock) {
            mIsLogining = true;
        }

        // Token mode passes account and ssoid to the entity constructor, while password mode
        // attaches a LoginRequest built from account and password.
        if (Constants.USE_TOKEN_LOGIN) {
            LoginParserV2 parser = new LoginParserV2();
            receiverListener = new LoginReceiverListener(context);
            entity = new LoginEntityV2(context, parser, receiverListener, account, ssoid);
        }
        else {
            LoginParser parser = new LoginParser();
            receiverListener = new LoginReceiverListener(context);
            entity = new LoginEntity(context, parser, receiverListener);
            entity.setRequestObj(new LoginRequest(account, password));
        }

        CalendarSDK.getInstance(context).getCalendarProxy().sendRequest(entity);
    }

    private static class LoginReceiverListener implements IReceiverListener {

        private Context mContext;
        private AccountPreferences mPreferences;

        public LoginReceiverListener(Context context) {
            mPreferences = AccountPreferences.getInstance(context);
            mContext = context;
        }

        @Override
        public void onReceive(AEntity entity) {

            EvtLog.d(TAG, "LoginReceiverListener onReceive.");

            // Cleared before the result is examined, so a new doLogin may start right away,
            // subject to the one-minute interval.
            synchronized (mLock) {
                mIsLogining = false;
            }

            LoginResponse response = null;

            // The cast assumes the reply entity is a BaseEntity; a null mType is treated as an
            // empty response.
            DroidType obj = ((BaseEntity)entity).mType;

            if (obj != null) {

                response = (LoginResponse)obj;

                EvtLog.d(TAG, response.toString());

                // Token mode succeeds only on code "S_OK"; password mode succeeds when
                // StringUtil.getIntValue(code) returns 0.
                if ((Constants.USE_TOKEN_LOGIN && "S_OK".equals(response.code))
                        || (!Constants.USE_TOKEN_LOGIN && StringUtil.getIntValue(response.code) == 0)) {

                    // login success
                    EvtLog.d(TAG, "login success.");
                    // The account is saved before the notification is sent, so receivers of
                    // message MSG_LOGIN_SUCCEED see the new session.
                    mPreferences.saveAccount(response);

                    Message message = HandlerUtil.obtainMessage(Constants.MSG_LOGIN_SUCCEED, null);
                    MessageManager.getInstance(mContext).sendNotifyMessage(message);

                }
                else {
                    // login fail
                    EvtLog.d(TAG, "login failed caused by result: " + response.code);
                    // Every failure path, including an empty response, sends MSG_LOGIN_FAILURED.
                    Message message = HandlerUtil.obtainMessage(Constants.MSG_LOGIN_FAILURED, null);
                    MessageManager.getInstance(mContext).sendNotifyMessage(message);
                }
            }
            else {
                // login fail
                EvtLog.d(TAG, "login failed caused by response is empty.");
                Message message = HandlerUtil.obtainMessage(Constants.MSG_LOGIN_FAILURED, null);
                MessageManager.getInstance(mContext).sendNotifyMessage(message);
            }
        }

    };
}
