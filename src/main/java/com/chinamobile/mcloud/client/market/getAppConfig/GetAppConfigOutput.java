/*
 * Response of getAppConfig, carrying a result code and description as strings.
 */
package com.chinamobile.mcloud.client.market.getAppConfig;

public class GetAppConfigOutput {
    public String resultCode;
    public String desc;
}
