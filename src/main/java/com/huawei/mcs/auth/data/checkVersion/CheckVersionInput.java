/*
 * Builds the XML request body for a version check from an array of named parameters. pack first
 * rejects a null or empty array with IllegalInputParam. It then wraps each parameter's own packed
 * element, in array order, inside conditionList under root, after a UTF-8 declaration.
 */
package com.huawei.mcs.auth.data.checkVersion;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;

public class CheckVersionInput extends McsInput
{
    
    /**
     * This field must hold at least one element before pack is called. It is public and read only
     * at pack time.
     */
    public NamedParameter[] namedParameters;
    
    private void checkInput()
        throws McsException
    {
        // namedParameters: 为空或者数目为0,抛出异常
        if (CommonUtil.isObjArrayNullOrEmpty(namedParameters))
        {
            throw new McsException(McsError.IllegalInputParam,
                "NamedParameter pack() namedParameters can not be null or empty.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<root>");
        
        buffer.append("<conditionList>");
        // Each element's pack runs its own key and value check. The first failing element throws
        // its McsException, so no partial body is ever returned.
        for (NamedParameter p : namedParameters)
        {
            buffer.append(p.pack());
        }
        
        buffer.append("</conditionList>");
        buffer.append("</root>");
        
        return buffer.toString();
    }
}
