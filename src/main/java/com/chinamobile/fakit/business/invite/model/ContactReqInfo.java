/*
 * Plain public fields carrying a request code, time, keyword and phone numbers.
 */
package com.chinamobile.fakit.business.invite.model;

import java.util.ArrayList;

public class ContactReqInfo {
    public int RequestCode;
    public long RequestTime   ;
    public String keyWord  ;
    public ArrayList<String> phoneNumList;
}
