package com.chinamobile.mcloud.mcsapi.isbo.common;

import java.io.Serializable;

/**
 * 群组接口中的帐号信息
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String accountName;

    public String accountType;
}
