/*
 * Describes one file or folder in a share request. pack() checks objID and objType, then writes
 * objID, objType and an optional CDATA-wrapped name inside a wrapper tag. It is also bound for
 * parsing, under the shareRscID root name.
 */
package com.huawei.mcs.cloud.share.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareRscID", strict = false)
public class DirFileID extends McsInput {

    @Element(name = "objID", required = false)
    public String objID;

    /**
     * An int, so a missing value is 0, which checkInput rejects.
     */
    @Element(name = "objType", required = false)
    public int objType;

    @Element(name = "name", required = false)
    public String name;

    private static final int OBJ_TYPE_FILE = 1;

    private static final int OBJ_TYPE_FOLDER = 2;

    /**
     * objID longer than 32 characters is rejected, so a 33-character id fails.
     */
    private static final int MAX_LENGTH_OBJ_ID = 32;

    /**
     * The name of the outer tag that pack writes; it is public and changeable, and differs from
     * the shareRscID root used when parsing.
     */
    public String dirFileIDTag = "dirFileID";

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(objID) || objID.length()>MAX_LENGTH_OBJ_ID) {
            throw new McsException(McsError.IllegalInputParam, "DirFileID pack() objID is null or error.", 0);
        }
        // Only 1 and 2 pass; 0, for example, throws IllegalInputParam.
        if (objType != OBJ_TYPE_FILE && objType != OBJ_TYPE_FOLDER)
            throw new McsException(McsError.IllegalInputParam, "DirFileID pack() objType error, should be 1(file) or 2(folder)", 0);
    }

    @Override
    public String pack() throws McsException {
        // Validation runs first, so invalid data throws before any XML is built.
        checkInput();
        StringBuffer sb = new StringBuffer();

        sb.append("<" + dirFileIDTag + ">");
        sb.append("<objID>");
        sb.append(objID);
        sb.append("</objID>");

        sb.append("<objType>");
        sb.append(objType);
        sb.append("</objType>");

        // A null or empty name is written as an empty element, <name/>, rather than being left
        // out.
        if (StringUtil.isNullOrEmpty(name)) {
            sb.append("<name/>");
        } else {
            sb.append("<name>");
            // The name is wrapped in CDATA through CommonUtil.addCDATA. For objID "a1", objType 2
            // and name "x", the result is the dirFileID tag holding a1, 2 and the wrapped name.
            sb.append(CommonUtil.addCDATA(name));
            sb.append("</name>");
        }

        sb.append("</" + dirFileIDTag + ">");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "DirFileID [objID=" + objID + ", objType=" + objType + ", name=" + name + "]";
    }
}
