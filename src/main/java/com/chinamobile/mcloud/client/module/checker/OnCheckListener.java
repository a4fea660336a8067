package com.chinamobile.mcloud.client.module.checker;

/**
 * Final result of a check chain; handling errors is optional, handling full success is required.
 */
public abstract class OnCheckListener {

    protected void onError(String msg) {

    }

    protected abstract void onAllPass();

}
