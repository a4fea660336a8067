package com.synolor.gegw.aoi.provider;

/**
 * 默认提供者：使用本包内的解析与编码实现
 */
public class DefaultProvider implements Provider2 {
}
