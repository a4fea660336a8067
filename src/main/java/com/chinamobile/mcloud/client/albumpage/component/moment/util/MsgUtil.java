package com.chinamobile.mcloud.client.albumpage.component.moment.util;

import android.os.Message;

/**
 * Builds pooled Messages. Fields that are not set keep obtain's defaults: 0 for the ints, null for
 * obj.
 */
public class MsgUtil {

    public static Message createMessage( int arg1, int arg2, int what, Object object) {
        Message msg = Message.obtain();
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.what = what;
        msg.obj = object;

        return msg;
    }

    /**
     * arg1 and arg2 stay 0.
     */
    public static Message createMessage(int what, Object object) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;

        return msg;
    }

    public static Message createMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    /*
    general message : arg1:group_position / what / obj: Object

    if need arg1, arg2, what, obj be default value, use obtain to create one message
     */
    public static Message createMessage(int groupPosition, int what, Object object) {
        // Differs from the four-argument form only in leaving arg2 at 0.
        Message msg = Message.obtain();
        msg.arg1 = groupPosition;
        msg.what = what;
        msg.obj = object;
        return msg;
    }
}
