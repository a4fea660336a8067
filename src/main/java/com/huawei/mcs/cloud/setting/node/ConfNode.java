package com.huawei.mcs.cloud.setting.node;

/** What a server-config callback carries; GetServerConfig reports through McsEvent alone and passes none. */
public class ConfNode {
}
