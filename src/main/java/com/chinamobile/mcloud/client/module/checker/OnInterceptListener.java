package com.chinamobile.mcloud.client.module.checker;

/**
 * Optional hooks a checker can consult to override its negative or positive outcome.
 */
public interface OnInterceptListener {
    boolean onNegativeIntercept(CheckManager manager,Object msg);

    boolean onPositiveIntercept(CheckManager manager,Object msg);
}
