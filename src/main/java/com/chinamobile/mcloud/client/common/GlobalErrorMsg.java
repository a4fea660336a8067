/*
 * Maps login and service error codes to Android string resource IDs so callers can show a message
 * for a failed request. The table is a static SparseIntArray, filled once on the first call to
 * GetErrorMsgID and reused after that. Lookups go by the numeric code alone. Several codes share
 * one message, and codes missing from the table come back as 0. Several groups of codes are kept,
 * from three-digit codes up to nine-digit codes. The source of the codes is not shown.
 */
package com.chinamobile.mcloud.client.common;

import android.util.SparseIntArray;

import com.chinamobile.mcloud.R;

public class GlobalErrorMsg {
    /**
     * Null until the first lookup. After that it maps each error code to a string resource ID.
     */
    private static SparseIntArray	mLoginErrMsg;

    public static int	GetErrorMsgID(int errorCode){
         // The table is built only on the first lookup, so the static class needs no setup call.
         if(mLoginErrMsg==null)
             initLoginErrMsg();
        // A code that is not in the table returns 0, which is not a valid resource ID, so callers
        // must check for 0 before loading the string. For example, 401 returns the ID of
        // login_error_400, while 402 returns 0.
        return mLoginErrMsg.get(errorCode,0);
    }

    private static void initLoginErrMsg(){
        // SparseIntArray.append is fast only when keys arrive in ascending order. When a key is
        // smaller than the last one, as 100 is after 500, it falls back to put, which keeps the
        // keys sorted. The order of these lines therefore does not change any lookup, and a
        // repeated key would replace its earlier value.
        mLoginErrMsg = new SparseIntArray();
        mLoginErrMsg.append(400, R.string.login_error_400);
        // 401 shows the same message as 400.
        mLoginErrMsg.append(401, R.string.login_error_400);
        mLoginErrMsg.append(404, R.string.login_error_404);
        mLoginErrMsg.append(420, R.string.login_error_420);
        mLoginErrMsg.append(421, R.string.login_error_421);
        mLoginErrMsg.append(431, R.string.login_error_431);
        mLoginErrMsg.append(432, R.string.login_error_432);
        mLoginErrMsg.append(435, R.string.login_error_435);
        mLoginErrMsg.append(500, R.string.login_error_500);
        mLoginErrMsg.append(100, R.string.login_error_100);
        mLoginErrMsg.append(99, R.string.login_error_99);
        mLoginErrMsg.append(98, R.string.login_error_98);

        // 1001, 1003, 1005 and 1006 all show the network message. 1002 and 1004 each have their
        // own message.
        mLoginErrMsg.append(1001, R.string.login_error_net);
        mLoginErrMsg.append(1002, R.string.login_error_url_err);
        mLoginErrMsg.append(1003, R.string.login_error_net);
        mLoginErrMsg.append(1004, R.string.login_error_params_err);
        mLoginErrMsg.append(1005, R.string.login_error_net);
        mLoginErrMsg.append(1006, R.string.login_error_net);

        mLoginErrMsg.append(9430,R.string.login_error_9430);
        mLoginErrMsg.append(9431,R.string.login_error_9431);
        mLoginErrMsg.append(9104,R.string.login_error_9104);
        mLoginErrMsg.append(9441,R.string.login_error_9441);
        mLoginErrMsg.append(9442,R.string.login_error_9442);
        mLoginErrMsg.append(9108,R.string.login_error_9108);

        // Nine-digit codes still fit in an int, whose maximum is 2147483647, so they can be used
        // as SparseIntArray keys.
        mLoginErrMsg.append(200050500,R.string.login_error_200050500);
        mLoginErrMsg.append(200050501,R.string.login_error_200050501);
        mLoginErrMsg.append(200050502,R.string.login_error_200050502);
        mLoginErrMsg.append(200050503,R.string.login_error_200050503);
        mLoginErrMsg.append(200000503,R.string.login_error_200000503);
        mLoginErrMsg.append(200059505,R.string.login_error_200059505);
        mLoginErrMsg.append(200059508,R.string.login_error_200059508);
        mLoginErrMsg.append(200059512,R.string.login_error_200059512);
        // 200059521 reuses the message for 200050401, as 9103 does below.
        mLoginErrMsg.append(200059521,R.string.login_error_200050401);

        mLoginErrMsg.append(200050401,R.string.login_error_200050401);
        mLoginErrMsg.append(200050402,R.string.login_error_200050402);
        mLoginErrMsg.append(200050403,R.string.login_error_200050403);
        mLoginErrMsg.append(200050404,R.string.login_error_200050404);
        mLoginErrMsg.append(200050405,R.string.login_error_200050405);
        mLoginErrMsg.append(200050406,R.string.login_error_200050406);
        mLoginErrMsg.append(200050407,R.string.login_error_200050407);
        mLoginErrMsg.append(200050408,R.string.login_error_200050408);
        mLoginErrMsg.append(200050409,R.string.login_error_200050409);
        mLoginErrMsg.append(200050410,R.string.login_error_200050410);
        mLoginErrMsg.append(200050411,R.string.login_error_200050411);
        mLoginErrMsg.append(200050412,R.string.login_error_200050412);
        mLoginErrMsg.append(200050415,R.string.login_error_200050415);
        mLoginErrMsg.append(200050416,R.string.login_error_200050416);
        mLoginErrMsg.append(200050417,R.string.login_error_200050417);
        mLoginErrMsg.append(200050418,R.string.login_error_200050418);
        mLoginErrMsg.append(200050419,R.string.login_error_200050419);
        mLoginErrMsg.append(200050420,R.string.login_error_200050420);
        mLoginErrMsg.append(200050421,R.string.login_error_200050421);
        mLoginErrMsg.append(200050422,R.string.login_error_200050422);
        mLoginErrMsg.append(200050423,R.string.login_error_200050423);
        mLoginErrMsg.append(200050424,R.string.login_error_200050424);
        mLoginErrMsg.append(200050425,R.string.login_error_200050425);
        mLoginErrMsg.append(200050426,R.string.login_error_200050426);
        mLoginErrMsg.append(200050432,R.string.login_error_200050432);
        mLoginErrMsg.append(200050436,R.string.login_error_200050436);
        mLoginErrMsg.append(200000505,R.string.login_error_200000505);
        mLoginErrMsg.append(200000412,R.string.login_error_200000412);
        mLoginErrMsg.append(200050434,R.string.login_error_200050434);
        // This code takes its text from the regpsw_ set of strings instead of the login_ set.
        mLoginErrMsg.append(200050438,R.string.regpsw_error_200050438);

        mLoginErrMsg.append(9103, R.string.login_error_200050401);  //与 200050401 使用同一提示
        mLoginErrMsg.append(200059538, R.string.login_error_200059538);

        mLoginErrMsg.append (200059504  , R.string.login_error_200059504);


        mLoginErrMsg.append (103103, R.string.login_sso_error_103103);
        mLoginErrMsg.append (103105, R.string.login_sso_error_103105);
        // 103106 shows the same message as 103103.
        mLoginErrMsg.append (103106, R.string.login_sso_error_103103);
        mLoginErrMsg.append (103108, R.string.login_sso_error_103108);
        mLoginErrMsg.append (103118, R.string.login_sso_error_103118);

        mLoginErrMsg.append (103212, R.string.login_sso_error_103212);
        mLoginErrMsg.append (102101, R.string.login_sso_error_102101);
        mLoginErrMsg.append (102102, R.string.login_sso_error_102102);
        mLoginErrMsg.append (102301, R.string.login_sso_error_102301);

    }
}
