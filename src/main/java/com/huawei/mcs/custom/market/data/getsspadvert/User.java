/*
 * User details nested in GetSspAdvertInput as its user element; id, gender and mobile are optional
 * strings.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: User
 * @Description: 用户对象
 */
@Root(name = "user", strict = false)
public class User {
	
	@Element(name = "id", required = false)
	public String id;
	
	@Element(name = "gender", required = false)
	public String gender;
	
	@Element(name = "mobile", required = false)
	public String mobile;

}
