package cn.evledex.calendar.framework.net;

/**
 * 请求完成（成功或失败）后的回调；在执行请求的线程上调用
 */
public interface IReceiverListener {
    void onReceive(AEntity entity);
}
