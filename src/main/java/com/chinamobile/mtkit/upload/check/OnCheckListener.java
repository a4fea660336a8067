package com.chinamobile.mtkit.upload.check;

/**
 * 检查规则
 */
public abstract class OnCheckListener {

    /**
     * 全部检查通过
     */
    protected abstract void onAllPass();

    /**
     * 错误回调
     */
    protected void onError(String errorMsg) { }


}
