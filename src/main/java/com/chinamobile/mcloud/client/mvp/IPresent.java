/*
 * Presenter lifecycle: attach to a view, init, resume and pause, destory, then detach.
 */
package com.chinamobile.mcloud.client.mvp;

public interface IPresent<V> {

    void attachV(V view);

    void init();

    void destory();

    void resume();

    void pause();

    void detachV();
}
