package com.chinamobile.mcloud.client.module.fingerprintcompat.base;

/**
 * 指纹使用方式：加密保存、解密取出，或仅验证身份
 */
public enum Mode {
    ENCRYPTION, DECRYPTION, AUTHENTICATION
}
