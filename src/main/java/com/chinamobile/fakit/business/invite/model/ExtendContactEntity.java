/*
 * Groups one contact's phone-number entries with the numbers chosen and a select-all flag.
 */
package com.chinamobile.fakit.business.invite.model;

import java.util.HashSet;
import java.util.List;

public class ExtendContactEntity {
    public String contactName;
    public String contactId;
    public List<ContactEntity> phoneNumList;
    public HashSet<String> selectedNum;
    public boolean isSelectAll;
}
