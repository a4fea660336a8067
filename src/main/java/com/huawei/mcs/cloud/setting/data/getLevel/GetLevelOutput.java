package com.huawei.mcs.cloud.setting.data.getLevel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to getLevel as GetLevel hands it on. */
@Root(strict = false)
public class GetLevelOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    public GetLevelRes getLevelRes;
}
