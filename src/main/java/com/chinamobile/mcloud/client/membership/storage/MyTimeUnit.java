package com.chinamobile.mcloud.client.membership.storage;

/**
 * Billing period of a plan; convertBean picks the checkbox text format from it.
 */
public enum  MyTimeUnit {
    MONTH,         //month
    QUARRTER,       //season
    HALF_YEAR,     //halfyear
    YEAR,          //year

}
