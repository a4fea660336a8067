package cn.evledex.calendar.util;

import android.os.Message;

/**
 * 构造通知消息
 */
public class HandlerUtil {

    public static Message obtainMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }
}
