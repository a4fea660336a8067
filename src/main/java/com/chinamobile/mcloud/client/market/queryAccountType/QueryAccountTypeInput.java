/*
 * Request body for queryAccountType, holding only the account string.
 */
package com.chinamobile.mcloud.client.market.queryAccountType;

public class QueryAccountTypeInput {
    public String account;
}
