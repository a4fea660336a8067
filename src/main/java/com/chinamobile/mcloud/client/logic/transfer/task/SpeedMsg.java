/*
 * Plain carrier pairing an integer type with a task id.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

public class SpeedMsg {
    public int type;
    public String taskId;
}
