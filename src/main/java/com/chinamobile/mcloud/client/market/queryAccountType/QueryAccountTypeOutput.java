/*
 * Response of queryAccountType: message, status code and a nested Data object whose type field is
 * initialised to -1.
 */
package com.chinamobile.mcloud.client.market.queryAccountType;

public class QueryAccountTypeOutput {
    public String message;
    public String statusCode;
    public Data data;

    public class Data {
        public int type = -1;
    }
}
