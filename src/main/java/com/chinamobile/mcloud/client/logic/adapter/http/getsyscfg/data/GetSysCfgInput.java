/*
 * Builds the XML body of a getSysCfg request listing the configuration keys to fetch. pack rejects
 * a null or empty keys array with IllegalInputParam. It then writes one item per key, with the
 * length attribute set to the array size.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class GetSysCfgInput extends McsInput {
    private static final String TAG = "GetSysCfgInput";

    public String[] keys;

    private void checkInput() throws McsException {
        if (keys == null || keys.length == 0) {
            throw new McsException(
                    McsError.IllegalInputParam,
                    "GetSysCfgInput pack() keys is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();



        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<getSysCfg>");
        sb.append("<getSysCfgReq>");
        // For example, keys {"a","b"} give <keys length="2"><item>a</item><item>b</item></keys>.
        sb.append("<keys length=\"" + keys.length + "\">");
        for (String k : keys) {
            // Keys are written in array order, and duplicates are kept as separate items.
            sb.append("<item>").append(k).append("</item>");
        }
        sb.append("</keys>");
        sb.append("</getSysCfgReq>");
        sb.append("</getSysCfg>");

        return sb.toString();

    }

    @Override
    public String toString() {
        return "GetSysCfgInput{" +
                "  filed keys[] = \"" + keys + "\"" +
                '}';
    }
}
