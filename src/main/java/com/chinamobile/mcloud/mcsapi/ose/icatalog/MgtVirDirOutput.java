/*
 * Reads a reply that carries only the resultCode from BaseOseOutput, and toString prints just that
 * code.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MgtVirDirOutput extends BaseOseOutput
{
    /*可以为空*/

    @Override
    public String toString() {
        return "MgtVirDirOutput [resultCode=" + resultCode  + "]";
    }
}
