package com.chinamobile.mcloud.client.view.statusview.core;

import android.view.View;

import com.chinamobile.mcloud.client.view.statusview.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面状态管理：登记可用的状态，再把目标 View 注册成可切换状态的布局
 */
public class StatusSir {

    private static volatile StatusSir sDefault;

    private final List<Callback> mCallbacks;

    private StatusSir(Builder builder) {
        mCallbacks = Collections.unmodifiableList(new ArrayList<Callback>(builder.mCallbacks));
    }

    public static StatusSir getDefault() {
        if (sDefault == null) {
            synchronized (StatusSir.class) {
                if (sDefault == null) {
                    sDefault = new Builder().build();
                }
            }
        }
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public StatusServer register(View target) {
        return register(target, null);
    }

    public StatusServer register(View target, Callback.OnReloadListener listener) {
        return new StatusServer(target, mCallbacks, listener);
    }

    public static class Builder {
        private final List<Callback> mCallbacks = new ArrayList<Callback>();

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        /**
         * 作为 getDefault() 的状态集合
         */
        public void commit() {
            synchronized (StatusSir.class) {
                sDefault = new StatusSir(this);
            }
        }

        public StatusSir build() {
            return new StatusSir(this);
        }
    }
}
