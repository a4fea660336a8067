package com.huawei.mcs.transfer.base.constant;

/**
 * Error kinds an MCS request or operation reports in McsResult.mcsError. McsError itself means
 * the server answered with a non-zero result code (kept in McsResult.mcsCode).
 */
public enum McsError {
    IllegalInputParam,
    IllegalOutputParam,
    stateError,
    McsError,
    SocketError,
    HttpError,
    NoResponse,
    Timeout,
    sdkInnerError,
    xmlParseError,
    notConfiged,
    FsNotFound,
    FsChanged,
    FsFileExists,
    LocalFileNotFound,
    LocalFileExist,
    SyncTokenNotChanged
}
