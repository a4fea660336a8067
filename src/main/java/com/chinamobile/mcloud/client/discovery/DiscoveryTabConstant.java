/*
 * Holds the discovery service base addresses and the catalog id string used for the recommend tab.
 */
package com.chinamobile.mcloud.client.discovery;

public class DiscoveryTabConstant {

    //配置测试的时候调用接口
    public final static String TEST_URL = " http://203.0.113.10:12630";
    //正式的接口
    public final static String REALISE_URL = "https://h.discovery.example";

    public static final String ID_RECOMMENT = "100";//推荐

}
