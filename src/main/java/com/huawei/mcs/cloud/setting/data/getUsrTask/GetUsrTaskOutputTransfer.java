package com.huawei.mcs.cloud.setting.data.getUsrTask;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to getUsrTask as read from XML; GetUsrTask copies it into GetUsrTaskOutput. */
@Root(strict = false)
public class GetUsrTaskOutputTransfer {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "getUsrTaskRes", required = false)
    public TaskList getUsrTaskRes;

    @Root(name = "getUsrTaskRes", strict = false)
    public static class TaskList {
        @ElementList(entry = "taskUserInfo", inline = true, required = false)
        public List<TaskUserInfo> taskUserInfo = new ArrayList<TaskUserInfo>();
    }
}
