package com.chinamobile.mcloud.client.ui.logo;

/**
 * 类名称：CloudInfo
 * 类描述：云朵状态
 */
public class CloudInfo {

    /**
     * Plain data holder with public fields and no constructor, so each field stays null until
     * assigned.
     */
    public String cloudId ;//	string	云盘id
    public String account ;//	string	账号
    public String name ;//	    string  名称


}
