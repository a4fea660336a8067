package cn.evledex.calendar.framework.net;

import java.io.IOException;

/**
 * 执行一次请求：发送，失败时记录状态，最后通知请求的监听者
 */
public abstract class ACommunication {

    protected final AEntity entity;

    public ACommunication(AEntity entity) {
        this.entity = entity;
    }

    protected abstract void send() throws IOException;

    protected abstract void catchException(IOException e);

    public void sendEntity() {
        try {
            send();
        } catch (IOException e) {
            catchException(e);
        }
        if (entity != null) {
            entity.onReceive();
        }
    }
}
