/*
 * Mutable holder for one member's mobile, cornet and owner strings, filled either through the
 * three-argument constructor or directly through the public fields.
 */
package com.chinamobile.core.bean.json.data;

public class FamilyMemberInfo {
    public String mobile;

    public String cornet;
    public String owner;

    public FamilyMemberInfo(){

    }

    public FamilyMemberInfo(String mobile, String cornet, String owner) {
        this.mobile = mobile;
        this.cornet = cornet;
        this.owner = owner;
    }
}
