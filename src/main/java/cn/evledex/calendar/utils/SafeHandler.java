/*
 * Handler that passes each message to a weakly held callback, so the handler never keeps the
 * callback alive. Messages are dropped once the callback has been collected or onDestroy has
 * cleared the reference. Exceptions thrown by the callback are logged and not rethrown.
 */
package cn.evledex.calendar.utils;

import android.os.Handler;
import android.os.Message;

import cn.evledex.library.util.EvtLog;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    private WeakReference<OnHandlerMessage> ref;

    public SafeHandler(OnHandlerMessage ref) {
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(final Message msg) {
        if (null != ref.get()) {
            try {
                ref.get().onHandleMessage(msg);
            } catch (Exception e) {
                EvtLog.e("SafeHandler", e);
            }
        }
    }

    public void onDestroy(){
        ref.clear();
    }

    public interface OnHandlerMessage{
        void onHandleMessage(Message msg);
    }
}
