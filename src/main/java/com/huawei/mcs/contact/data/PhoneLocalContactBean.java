package com.huawei.mcs.contact.data;

import java.util.ArrayList;

/**
 * One phone contact as backup and restore carry it between the Contacts provider and vCard
 * text. luid is the local raw contact id; the photo travels as a separate file named luid +
 * mPhotoSuffix.
 */
public class PhoneLocalContactBean {
    public String luid;
    public String mPhotoSuffix = ".jpg";
    public byte[] photo;

    public String displayName;
    public String familyName;
    public String firstName;
    public String middleName;
    public String prefix;
    public String suffix;

    public String numberMain;
    public ArrayList<String> numberMobile;
    public ArrayList<String> numberWork;
    public ArrayList<String> numberWorkMobile;
    public ArrayList<String> numberHome;
    public ArrayList<String> numberOther;
    public ArrayList<String> numberFaxWork;
    public ArrayList<String> numberFaxHome;
    public ArrayList<String> numberOtherFax;

    public ArrayList<String> emailHomes;
    public ArrayList<String> emailWorks;
    public ArrayList<String> emailMobile;
    public ArrayList<String> emailCustom;
    public ArrayList<String> emailOther;

    public String orgCompany;
    public String orgDepartment;
    public String orgTitle;
    public String orgDescription;
    public String orgLocation;

    public String pobox;
    public String neighborhood;
    public String street;
    public String city;
    public String region;
    public String postcode;
    public String country;

    public String note;
    public String birthday;
    public String gender;
    public String marriage;
    public String school;
    public String course;
    public String batch;
    public String state;
    public String requestId;

    public ArrayList<PhoneLocalAccountBean> accountGTALK;
    public ArrayList<PhoneLocalAccountBean> accountMSN;
    public ArrayList<PhoneLocalAccountBean> accountOther;
    public ArrayList<PhoneLocalAccountBean> extObj;
}
