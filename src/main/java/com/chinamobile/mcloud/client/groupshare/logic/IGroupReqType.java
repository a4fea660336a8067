package com.chinamobile.mcloud.client.groupshare.logic;

/**
 * 给GroupRequestTag提供接口用的，而构造函数可以传枚举，使得GroupRequestTag实现唯一化
 */
public interface IGroupReqType{}
