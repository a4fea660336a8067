package com.huawei.mcs.contact.data;

/** An extra account of a contact (chat, social or other): the service name and the account. */
public class PhoneLocalAccountBean {
    public String name;
    public String value;
}
