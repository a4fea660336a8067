/*
 * Request body for the SSP advert query. In pack, the Simple XML Persister writes the annotated
 * fields, including the nested user, device and site objects, as an XML document.
 */
package com.huawei.mcs.custom.market.data.getsspadvert;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "getSspAdvert ", strict = false)
public class GetSspAdvertInput extends McsInput {

	@Element(name = "areacode", required = false)
	public String areaCode;

	@Element(name = "version", required = false)
	public String version;

	@Element(name = "user", required = false)
	public User user;

	@Element(name = "device", required = false)
	public Device device;

	@Element(name = "site", required = false)
	public Site site;

	@Element(name = "advertPos", required = false)
	public String advertPos;

	@Override
	public String pack() throws McsException {
		Persister serializer = new Persister();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// Any serialization failure is printed and rethrown as McsException, so a string is
			// returned only after a complete write.
			serializer.write(this, os, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			throw new McsException("xml 序列化失败");
		}
		return os.toString();
	}

}
