/*
 * Sequential big-endian writer into a byte array, either one passed in with a start position or a
 * new one of fixed length. Each write advances the cursor and a count of bytes written. jump moves
 * only the cursor and leaves the skipped bytes as they were, which is zero in a newly allocated
 * array.
 */
package com.chinamobile.mcloud.client.migrate.transfer.utils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 写报文数据到实体类中
 */
public class MessageDataWriter
{
    /**
     * Reset by resetWrittedBytes so one section can be measured; it leaves out jumps and the start
     * offset.
     */
    private int writtedBytes;
    
    private byte[] data;
    
    private int position;
    
    public MessageDataWriter(byte[] data, int startPosition)
    {
        super();
        this.data = data;
        
        this.position = startPosition;
    }
    
    /**
     * The array never grows, so the caller must size it for every field; writing past the end
     * throws ArrayIndexOutOfBoundsException.
     */
    public MessageDataWriter(int length)
    {
        super();
        this.data = new byte[length];
    }
    
    /**
     * @return the data
     */
    public byte[] getData()
    {
        return this.data;
    }
    
    /**
     * @return the writtedBytes
     */
    public int getWrittedBytes()
    {
        return writtedBytes;
    }
    
    public void jump(int length)
    {
        this.position += length;
    }
    
    public void resetWrittedBytes()
    {
        this.writtedBytes = 0;
    }
    
    public void writeByte(byte value)
    {
        this.data[this.position++] = value;
        this.writtedBytes++;
    }
    
    public void writeBytes(byte[] value)
    {
        System.arraycopy(value, 0, data, position, value.length);
        
        this.position += value.length;
        this.writtedBytes += value.length;
    }
    
    public void writeInt(int value)
    {
        MessageUtils.writeIntToBytes(value, this.data, this.position);
        this.position += 4;
        this.writtedBytes += 4;
        
        LogUtil.d("MessageDataWriter","-------writeInt------"+value +"::::::position::::"+this.position+":::::"+this.data.toString());
    }
    
    public void writeShort(short value)
    {
        MessageUtils.writeShortToBytes(value, this.data, this.position);
        this.position += 2;
        this.writtedBytes += 2;
    }
    
    public void writeString(String value)
    {
        byte[] valueByte;
        try
        {
            // Encodes as UTF-8, unlike MessageUtils.getStringToBytes and getStringToBytesLength,
            // which use GBK, so the two byte counts can differ for non-ASCII text.
            valueByte = value.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // 不可能
            throw new IllegalStateException(e.getMessage());
        }
        this.writeBytes(valueByte);
    }
}
