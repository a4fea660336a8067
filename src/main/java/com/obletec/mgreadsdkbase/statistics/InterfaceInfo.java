package com.obletec.mgreadsdkbase.statistics;

/**
 * The server interface a track-log entry concerns: its name, its parameters and the code it
 * returned.
 */
public class InterfaceInfo {
    public String mInterfaceName;
    public String mInterfaceParams;
    public String mReturnCode;

    public InterfaceInfo(String interfaceName, String interfaceParams, String returnCode) {
        mInterfaceName = interfaceName;
        mInterfaceParams = interfaceParams;
        mReturnCode = returnCode;
    }
}
