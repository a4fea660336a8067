package cn.evledex.library.base;

import java.util.Observer;

/**
 * 消息观察者：update 的 data 为 android.os.Message
 */
public interface INotifyInterface extends Observer {

    void addObserver();

    void deleteObserver();
}
