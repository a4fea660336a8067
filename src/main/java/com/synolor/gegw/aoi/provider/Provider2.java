package com.synolor.gegw.aoi.provider;

/**
 * 协议实现的提供者
 */
public interface Provider2 {
}
