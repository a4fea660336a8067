/*
 * Builds the XML body of a getCommConfig request carrying an optional version. No validation takes
 * place, and nothing in this class throws.
 */
package com.huawei.mcs.cloud.setting.data.getCommConfig;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetCommConfigInput extends McsInput {

    public String version;

    @Override
    public String pack() throws McsException {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getCommConfig>");

        // A missing version still yields the element, so a null version packs to the declaration
        // followed by <getCommConfig><version/></getCommConfig>.
        if (StringUtil.isNullOrEmpty(version)) {
            sb.append("<version/>");
        } else {
            sb.append("<version>").append(version).append("</version>");
        }

        sb.append("</getCommConfig>");
        return sb.toString();
    }
}
