/*
 * Unit of work whose run method produces a result of type T.
 */
package com.chinamobile.mcloud.common.tools.taskscheduler.callback;

public abstract class Task<T> {

    public abstract T run();

}
