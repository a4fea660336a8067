package com.chinamobile.mtkit.upload.check;

/**
 * 拦截
 */
public interface OnInterceptListener {

    /**
     * 通过时
     * @param manager BaseChecker管理器
     * @param data    额外参数
     * @return true为拦截，false为不拦截
     */
    boolean onPositiveIntercept(CheckManager manager, Object data);

    /**
     * 不通过时
     * @param manager BaseChecker管理器
     * @param data    额外参数
     * @return true为拦截，false为不拦截
     */
    boolean onNegativeIntercept(CheckManager manager, Object data);

}
