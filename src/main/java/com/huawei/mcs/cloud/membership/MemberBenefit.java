/*
 * Serializable holder for one member benefit: its number, value, name, description and icon URL,
 * all strings. toString lists every field in quotes, so an unset field shows as 'null'.
 */
package com.huawei.mcs.cloud.membership;

import java.io.Serializable;

/**
 * 用户会员权益信息
 */

public class MemberBenefit implements Serializable {
    public String benefitNo ;  //权益编号
    public String benefitValue;  //权益值
    public String benefitName ; //权益名称
    public String benefitDesc ; //权益描述
    public String benefitIconUrl; //权益动态icon url

    @Override
    public String toString() {
        return "MemberBenefit{" +
                "benefitNo='" + benefitNo + '\'' +
                ", benefitValue='" + benefitValue + '\'' +
                ", benefitName='" + benefitName + '\'' +
                ", benefitDesc='" + benefitDesc + '\'' +
                ", benefitIconUrl='" + benefitIconUrl + '\'' +
                '}';
    }
}
