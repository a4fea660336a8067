/*
 * Attaches a view to a presenter and later detaches it, on the UI thread.
 */
package com.chinamobile.mcloud.client.module.mvp;

import android.support.annotation.UiThread;

public interface MvpPresenter<V extends MvpView> {

    @UiThread
    void attachView(V view);

    @UiThread
    void detachView(boolean retainInstance);
}
