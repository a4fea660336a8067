/*
 * Holds one contact's name, id and phone-number entries, plus the strings for its selected numbers
 * and whether all of them are selected.
 */
package com.chinamobile.mcloud.client.groupshare.entity;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.ArrayList;
import java.util.HashSet;

public class ExtendContactEntity {
    public String contactName;
    public String contactId;
    public ArrayList<ContactEntity> phoneNumList;
    //选中的号码显示所需要的字符串
    public HashSet<String> selectedNum;
    //是否全选
    public boolean isSelectAll;
}
