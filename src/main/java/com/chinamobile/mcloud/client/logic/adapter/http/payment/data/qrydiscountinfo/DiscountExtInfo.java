/*
 * Holds a begin time and an end time as unparsed strings, with no behavior of its own.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo;

public class DiscountExtInfo
{
    public String beginTime;
    
    public String endTime;
}
