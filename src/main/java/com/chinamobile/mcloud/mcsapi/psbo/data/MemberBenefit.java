/*
 * Describes one membership benefit as name, number, type and value strings plus a service ID code,
 * each exposed through direct accessors with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class MemberBenefit {

	private String benefitName; // 权益名字
	private String benefitNo; // 权益编号
	private String benefitType; // 权益类型
	/**
	 * benefitValue is a string, so a numeric amount must be parsed by the caller, which must also
	 * handle null.
	 */
	private String benefitValue; // 权益值

	/**
	 * 0：家庭容量(总容量) 1：从权益池里面添加的成员个数
	 */
	private String mcsServiceID; // 定义见注释

	public String getBenefitName() {
		return benefitName;
	}

	public String getBenefitNo() {
		return benefitNo;
	}

	public String getBenefitType() {
		return benefitType;
	}

	public String getBenefitValue() {
		return benefitValue;
	}

	/**
	 * 0：家庭容量(总容量) 1：从权益池里面添加的成员个数
	 */
	public String getMcsServiceID() {
		return mcsServiceID;
	}

	public void setBenefitName(String benefitName) {
		this.benefitName = benefitName;
	}

	public void setBenefitNo(String benefitNo) {
		this.benefitNo = benefitNo;
	}

	public void setBenefitType(String benefitType) {
		this.benefitType = benefitType;
	}

	public void setBenefitValue(String benefitValue) {
		this.benefitValue = benefitValue;
	}

	/**
	 * 0：家庭容量(总容量) 1：从权益池里面添加的成员个数
	 */
	public void setMcsServiceID(String mcsServiceID) {
		this.mcsServiceID = mcsServiceID;
	}

}
