package com.evledex.scanlib.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A business card: name, phone, e-mail, company, title, address and web site. */
public class ContactInfo implements Parcelable {
    private String name;
    private String phone;
    private String email;
    private String company;
    private String title;
    private String address;
    private String url;

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        company = in.readString();
        title = in.readString();
        address = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(company);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
