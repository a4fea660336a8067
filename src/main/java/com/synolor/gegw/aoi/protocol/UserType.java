package com.synolor.gegw.aoi.protocol;

/**
 * 注册用户类型：有号码的手机用户，或无号码终端
 */
public enum UserType {
	Mobile, NoneNumber
}
