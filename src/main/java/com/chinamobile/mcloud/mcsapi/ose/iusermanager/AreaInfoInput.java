/*
 * Serializes a getAreaInfo request whose only content is the userList array, each User written as
 * its own user element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getAreaInfo", strict = false)
public class AreaInfoInput {

    @ElementArray(name = "userList", entry = "user", required = false)
    public User[] userList;//用户列表

}
