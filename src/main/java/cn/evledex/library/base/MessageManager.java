package cn.evledex.library.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 按消息号分发通知：sendNotifyMessage 在主线程把消息交给登记了该消息号的观察者
 */
public class MessageManager extends Observable {

    private static MessageManager instance;
    private final Map<Integer, List<INotifyInterface>> observers = new HashMap<Integer, List<INotifyInterface>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public synchronized void addOberver(Integer what, INotifyInterface observer) {
        List<INotifyInterface> list = observers.get(what);
        if (list == null) {
            list = new ArrayList<INotifyInterface>();
            observers.put(what, list);
        }
        if (!list.contains(observer)) list.add(observer);
    }

    public synchronized void deleteOberver(Integer what, INotifyInterface observer) {
        List<INotifyInterface> list = observers.get(what);
        if (list != null) list.remove(observer);
    }

    public void sendNotifyMessage(final Message msg) {
        final List<INotifyInterface> targets;
        synchronized (this) {
            List<INotifyInterface> list = observers.get(msg.what);
            targets = list == null ? new ArrayList<INotifyInterface>() : new ArrayList<INotifyInterface>(list);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (INotifyInterface o : targets) {
                    o.update(MessageManager.this, msg);
                }
            }
        });
    }
}
