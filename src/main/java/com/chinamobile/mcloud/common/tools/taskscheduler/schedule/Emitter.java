/*
 * Base holder for a public int scheduler value, which TaskEmitter fills in.
 */
package com.chinamobile.mcloud.common.tools.taskscheduler.schedule;

public class Emitter {

    public int scheduler;
}
