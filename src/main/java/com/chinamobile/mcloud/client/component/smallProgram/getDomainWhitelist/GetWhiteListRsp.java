/*
 * Whitelist response: code "0" means success, and data holds the domain lists by category.
 */
package com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist;

import java.util.List;

public class GetWhiteListRsp {
    public String code;
    public String message;
    public Data data;

    public class Data {
        public List<String> bussinessDomains;
        public List<String> downloadDomains;
        public List<String> requestDomains;
    }
}
