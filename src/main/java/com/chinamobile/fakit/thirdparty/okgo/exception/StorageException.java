package com.chinamobile.fakit.thirdparty.okgo.exception;

/**
 * 传输任务的错误
 */
public class StorageException extends Exception {

    private static final long serialVersionUID = 1L;

    public static StorageException NOT_AVAILABLE() {
        return new StorageException("SD卡不存在或者不可写");
    }

    public StorageException(String detailMessage) {
        super(detailMessage);
    }
}
