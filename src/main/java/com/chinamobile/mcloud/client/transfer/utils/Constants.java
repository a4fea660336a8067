/*
 * Integer flags for transfer state (transferring 0, finished 1) and transfer source (cloud 0, safe
 * box 1).
 */
package com.chinamobile.mcloud.client.transfer.utils;

public class Constants {

    /*正在传输*/
    public static int TRANSFERRING = 0;
    
    /*传输完成*/
    public static int TRANSFERED = 1;
    
    public static int TRANSFER_CLOUD = 0;
    
    public static int TRANSFER_SAFE_BOX = 1;
    
    
}
