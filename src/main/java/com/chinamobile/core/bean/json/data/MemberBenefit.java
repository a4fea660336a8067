/*
 * Plain holder for one membership benefit: its number, value, name, type and a service ID. All
 * five are Strings with getters and setters and no validation.
 */
package com.chinamobile.core.bean.json.data;

public class MemberBenefit {

	private String benefitNo;
	/**
	 * The value is kept as a String whatever benefitType holds, so a caller that needs a number
	 * must parse it and handle a null or malformed value.
	 */
	private String benefitValue;
	private String benefitName;
	private String benefitType;
	private String mcsServiceID;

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

	public void setMcsServiceID(String mcsServiceID) {
		this.mcsServiceID = mcsServiceID;
	}

}
