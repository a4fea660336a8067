package cn.evledex.calendar.sync;

/**
 * 绑定到 SyncService 后拿到请求接口
 */
public interface ServiceManagerCallBack {
    void serviceConnected(ServiceRequest request);
}
