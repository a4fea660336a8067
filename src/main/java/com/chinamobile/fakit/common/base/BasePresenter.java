/*
 * Holds the view and context that the MVP activity or fragment sets before calling create.
 */
package com.chinamobile.fakit.common.base;

import android.content.Context;

public abstract class BasePresenter<V extends IBaseView> {
    public V mView;
    public Context mContext;
    public void attachView(V view){
        this.mView=view;
    }
    public abstract void create();
}
