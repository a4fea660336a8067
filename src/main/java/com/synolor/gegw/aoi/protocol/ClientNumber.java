/*
 * Holds a typed client address written as "TYPE=value", read by parseClientNumber and written back
 * by toString. A Batch address groups several addresses into one parenthesised value.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.ValidationUtil;

/**
 * 客户号码实现类。<br>
 * ClientNumber 的字段常常写成是type=value的形式，这个类是表示这样的对象<br>
 * 
 */
public class ClientNumber {
	public enum ClientNumberType {
		Number, PhoneNumber, ICCID, IMEI, IMSI, Batch, APPID, LID, Group
	};

	private ClientNumberType type;
	private String value;

	public ClientNumber(ClientNumberType type, String value) {
		this.type = type;
		this.value = value;
	}
	
	/**
	 * 解析类似ICCID=xxxx格式的内容<br>
	 * 
	 * @param clientNumber
	 * @return
	 */
	public static ClientNumber parseClientNumber(String clientNumber)
			throws AOIProtocolException {
		// The key before the first "=" must exactly name an enum constant, otherwise status 401 is
		// raised; for example, "ICCID=8986" yields type ICCID and value "8986". Null is returned
		// when there is no "=", when "=" is the first character, or when the trimmed value is
		// empty. Only Number and APPID values are also checked by ValidationUtil, and a failure
		// there gives status 406.
		if (clientNumber.indexOf("=") > 0) {
			int idx = clientNumber.indexOf("=");
			String key = clientNumber.substring(0, idx).trim();
			ClientNumberType type;
			try {
				type = ClientNumberType.valueOf(key);
			} catch (IllegalArgumentException e) {
				throw new AOIProtocolException(StatusCode._401);
			}
			
			String mobileno = clientNumber.substring(idx+1).trim();
			/**
			 * 无号码
			 */
			if(mobileno == null || mobileno.equals("")) {
				return null;
			}
			
			/**
			 * 数字或号码时验证规则
			 */
			if((type == ClientNumberType.Number || type == ClientNumberType.APPID) && !ValidationUtil.isValid(mobileno)) {
				throw new AOIProtocolException(StatusCode._406);
			}
			
			return new ClientNumber(type, mobileno);
		}
		return null;
	}

	public ClientNumberType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setType(ClientNumberType type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return type.toString() + "=" + value;
	}
	
	/**
	 * Builds a Batch address from the array: ICCID=1 and IMSI=2 give the value "(ICCID=1,IMSI=2)".
	 * The delete removes the comma left after the last entry.
	 */
	public ClientNumber(ClientNumber[] clzz) {
		this.type = ClientNumberType.Batch;
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		for(ClientNumber c : clzz) {
			sb.append(c.toString());
			sb.append(",");
		}
		sb.delete(sb.length()-1, sb.length());
		sb.append(")");
		
		this.value = sb.toString();
	}
}
