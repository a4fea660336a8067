package cn.evledex.calendar.framework.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求：地址、请求头、请求体、返回数据与状态
 */
public abstract class AEntity {

    /** 请求地址 */
    public String url;
    /** WAIT、SUCCESS、ERROR_AUTHORIZATION、ERROR_SERVER、TIMEOUT、ERROR_NET */
    public String sentStatus = "WAIT";
    /** 返回的原始数据 */
    public String receiveData;
    /** 请求头 */
    public Map<String, String> httpHeaders = new HashMap<String, String>();

    private final IReceiverListener receiverListener;

    /** 构造时调用 init()，子类在其中设置请求地址 */
    public AEntity(IReceiverListener receiverListener) {
        this.receiverListener = receiverListener;
        init();
    }

    /** 设置请求地址等；默认不做事 */
    protected void init() {
    }

    public IReceiverListener getReceiverListener() {
        return receiverListener;
    }

    /** 通知请求已结束 */
    public void onReceive() {
        IReceiverListener listener = getReceiverListener();
        if (listener != null) {
            listener.onReceive(this);
        }
    }

    public abstract void decodeReceiveData();

    public abstract void decodeReceiveData(String receiveData);

    public abstract String getSendData();

    protected abstract void initHttpHeader();
}
