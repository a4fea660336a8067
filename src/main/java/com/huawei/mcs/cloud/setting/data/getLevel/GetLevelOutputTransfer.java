package com.huawei.mcs.cloud.setting.data.getLevel;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to getLevel as read from XML; GetLevel copies it into GetLevelOutput. */
@Root(strict = false)
public class GetLevelOutputTransfer {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "getLevelRes", required = false)
    public LevelList getLevelRes;

    @Root(name = "getLevelRes", strict = false)
    public static class LevelList {
        @ElementList(entry = "usrLev", inline = true, required = false)
        public List<UsrLev> usrLev = new ArrayList<UsrLev>();
    }
}
