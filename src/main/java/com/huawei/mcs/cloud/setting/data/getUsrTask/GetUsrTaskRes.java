package com.huawei.mcs.cloud.setting.data.getUsrTask;

import org.simpleframework.xml.Root;

/** The user's tasks, as GetUsrTask hands them on. */
@Root(name = "getUsrTaskRes", strict = false)
public class GetUsrTaskRes {
    public TaskUserInfo[] taskUserInfo;
}
