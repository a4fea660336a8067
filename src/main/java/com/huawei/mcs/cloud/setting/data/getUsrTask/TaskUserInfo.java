package com.huawei.mcs.cloud.setting.data.getUsrTask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One task of the user and its state. */
@Root(name = "taskUserInfo", strict = false)
public class TaskUserInfo {
    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "taskName", required = false)
    public String taskName;

    @Element(name = "status", required = false)
    public int status;

    @Element(name = "score", required = false)
    public int score;
}
