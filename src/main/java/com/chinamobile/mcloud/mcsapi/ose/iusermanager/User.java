/*
 * One user entry in AreaInfoInput, named user by that array's entry setting.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;

public class User {

    @Element(name = "user_type", required = false)
    public String user_type;

    @Element(name = "name", required = false)
    public String name;

}
