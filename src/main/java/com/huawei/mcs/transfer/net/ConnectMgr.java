/*
 * Pauses and resumes queued transfer operations as the network changes. After init registers the
 * listener, each network report updates the stored state and type, and onNetChange decides what to
 * do. A Stable network whose type is allowed in mConnectPropMap runs every pending operation. A
 * Stable network of a disallowed type, or a Disconnected one, hangs up every running operation,
 * while Unstable or Unknow states change nothing. setConnectProp edits the allowed types and
 * applies the same decision at once.
 */
package com.huawei.mcs.transfer.net;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConnectMgr {
    private static final String TAG = "ConnectMgr";

    /**
     * 当前网络状态
     */
    private NetConstant.NetState curNetworkState;

    /**
     * 当前网络类型
     */
    private NetConstant.NetType curNetworkType;

    /**
     * 网络特性属性. true -- 有效连接, false -- 不允许连接
     */
    private Map<NetConstant.NetType, Boolean> mConnectPropMap = new HashMap<NetConstant.NetType, Boolean>();

    /**
     * 网络状态监听回调
     */
    private NetMonitorCallback mNetMonitorCallback = new NetMonitorCallback() {
        // The fields are stored before onNetChange runs because onNetChange reads them, not its
        // netInfo argument.
        public int netMonitorCallback(NetInfo netInfo) {
            curNetworkState = netInfo.netState;
            curNetworkType = netInfo.netType;
            onNetChange(netInfo);
            return 0;
        }
    };

    /*
     * 参数校验，根据网络特性进行调度
     */
    protected void onNetChange(NetInfo netInfo) {
        Logger.d(TAG,
                "onNetChange, curNetworkState = " + curNetworkState + "， curNetworkType = " + curNetworkType);

        if (NetConstant.NetState.Stable == curNetworkState) {
            if (matchConnProp(curNetworkType)) {
                doNetworkConnect();
            } else {
                doNetworkDisconnect();
            }
        } else if (NetConstant.NetState.Disconnected == curNetworkState) {
            doNetworkDisconnect();
        }
    }

    private void doNetworkConnect() {
        Logger.d(TAG, "doNetworkConnect");

        // Each call starts a new thread, so the listener or setConnectProp returns without
        // waiting. Only operations in the pendding status are executed, and running ones are left
        // alone.
        new Thread(new Runnable() {
            public void run() {
                for (McsOperation op : McsTask.list()) {
                    if (McsStatus.pendding == op.status) {
                        op.exec();
                    }
                }
            }
        }).start();
    }

    private void doNetworkDisconnect() {
        Logger.d(TAG, "doNetworkDisconnect");

        // Only running operations are hung up, while pending ones stay in McsTask.list() for the
        // next connect.
        new Thread(new Runnable() {
            public void run() {
                for (McsOperation op : McsTask.list()) {
                    if (McsStatus.running == op.status) {
                        op.hangup();
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化网络特性属性
     */
    private void initConnProp() {
        // Six types are allowed, but None and Unknow get no entry, so matchConnProp returns false
        // for them and a Stable report of either type hangs up running work.
        mConnectPropMap.clear();

        mConnectPropMap.put(NetConstant.NetType.Bluetooth, true);
        mConnectPropMap.put(NetConstant.NetType.Ether, true);
        mConnectPropMap.put(NetConstant.NetType.Mobile, true);
        mConnectPropMap.put(NetConstant.NetType.WIFI, true);
        mConnectPropMap.put(NetConstant.NetType.Virtual, true);
        mConnectPropMap.put(NetConstant.NetType.Other, true);
    }

    /**
     * 匹配网络特性属性
     */
    private boolean matchConnProp(NetConstant.NetType netType) {
        // Absent keys, including a null type before the first report, count as disallowed. Stored
        // values are never null because they come from literals or a primitive boolean.
        if (mConnectPropMap.containsKey(netType)) {
            return mConnectPropMap.get(netType).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * 网络状态重置
     */
    public void finish() {
        // Re-reads the state from McsConfig and passes null to NetMonitor.reg in place of the
        // listener.
        curNetworkState = (NetConstant.NetState) McsConfig.getObject("Status_Network_State");
        NetMonitor.reg(null);
    }

    public void init() {
        // curNetworkType stays unset until the first report arrives, and initConnProp discards any
        // permissions changed earlier by setConnectProp.
        curNetworkState = (NetConstant.NetState) McsConfig.getObject("Status_Network_State");
        NetMonitor.reg(mNetMonitorCallback);

        initConnProp();
    }

    /**
     * 设置网络特性属性
     * 
     * @param netType
     *            网络类型
     * @param enable
     *            true--允许网络连接, false--禁止网络连接
     */
    protected void setConnectProp(NetConstant.NetType netType, boolean enable) {
        Logger.d(TAG, "setConnectProp, netType = " + netType + "， enable = " + enable +
                ", curNetworkState = " + curNetworkState + ", curNetworkType = " + curNetworkType);

        // A null type resets every permission to allowed without re-evaluating current operations.
        // Example: while Stable on Mobile, setConnectProp(Mobile, false) makes matchConnProp false
        // and hangs up running operations, and a later setConnectProp(Mobile, true) runs the
        // pending ones again.
        if (null == netType) {
            initConnProp();
        } else {
            mConnectPropMap.put(netType, enable);

            if (NetConstant.NetState.Stable == curNetworkState) {
                if (matchConnProp(curNetworkType)) {
                    doNetworkConnect();
                } else {
                    doNetworkDisconnect();
                }
            }
        }
    }
}
