/*
 * Holds an account name and a numeric account type; TYPE_PHONE (1) is the only named type.
 */
package com.huawei.mcs.custom.membership.data;

public class Account{
	public static final int TYPE_PHONE =  1; 
	
	public String accountName;
	
	/**
	 * 1:手机号
	 */
	public int accountType; 
}
