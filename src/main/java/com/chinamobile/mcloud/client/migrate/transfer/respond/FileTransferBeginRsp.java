/*
 * Reply sent before a file transfer, message type 1011; it adds no fields and passes the response
 * code and message number straight to TRespond.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TRespond;

/**
 * 文件传输前应答
 */
public class FileTransferBeginRsp extends TRespond
{
    private static final long serialVersionUID = 7631512923828158516L;

    public FileTransferBeginRsp()
    {
        super();
    }

    public FileTransferBeginRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }
    
    @Override
    public int getMessageType()
    {
        return 1011;
    }

}
