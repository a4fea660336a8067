/*
 * Serializable value holder for one membership benefit, with its code, value, name, description
 * and icon address all kept as strings in public fields.
 */
package com.chinamobile.mcloud.mcsapi.isbo.membership;

import java.io.Serializable;

public class MemberBenefit implements Serializable {

    /** 权益编码 */
    public String benefitNo;
    /** 权益值 */
    public String benefitValue;
    /** 权益名称 */
    public String benefitName;
    /** 权益描述 */
    public String benefitDesc;
    /** 图标URL */
    public String benefitIconUrl;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the text null.
        return "MemberBenefit{" +
                "benefitNo='" + benefitNo + '\'' +
                ", benefitValue='" + benefitValue + '\'' +
                ", benefitName='" + benefitName + '\'' +
                ", benefitDesc='" + benefitDesc + '\'' +
                ", benefitIconUrl='" + benefitIconUrl + '\'' +
                '}';
    }
}
