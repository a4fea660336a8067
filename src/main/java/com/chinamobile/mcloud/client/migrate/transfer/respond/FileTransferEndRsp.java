/*
 * Reply ending a file transfer, message type 1012; it adds no fields and passes the response code
 * and message number straight to TRespond.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TRespond;

/**
 * 文件传输结束响应
 */
public class FileTransferEndRsp extends TRespond
{

    private static final long serialVersionUID = 2660943538785434324L;

    public FileTransferEndRsp()
    {
        super();
    }

    public FileTransferEndRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }

    @Override
    public int getMessageType()
    {
        return 1012;
    }
}
