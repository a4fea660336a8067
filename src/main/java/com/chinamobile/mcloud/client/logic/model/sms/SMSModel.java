/*
 * Serializable SMS/MMS message record: addresses, body, timestamp, protocol, direction type,
 * read/lock state and contact details. Identity is based on the text from toString (address, body,
 * protocol and date). equals compares that text plus a dates-within-one-hour test, and hashCode
 * hashes the same text, so equal objects hash alike. getKey gives a separate key made of date,
 * body, protocol and type joined together.
 */
package com.chinamobile.mcloud.client.logic.model.sms;

import java.io.Serializable;

public class SMSModel implements Serializable {
	/**
	 * Fixed at 1 so stored serialized objects still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * protocol value for a plain text message.
	 */
	public static final int PROTOCOL_SMS = 0;

	/**
	 * protocol value for a multimedia message.
	 */
	public static final int PROTOCOL_MMS = 1;

	private String address;// 对方号码

	private String body;// 内容

	private String originaddress;// 源地址

	private String receidaddress;// 接收方

	private int protocol; // 短信的协议号，如果是短信就是0，彩信时就是1

	private long date;// 内容时间

	private String serviceCenter;// 短信服务中心号码编号

	private boolean showDate;// 判断是否显示日期 只有在自己发送 并且收到短信信息的时候 才有状态

	private boolean showSetted;// 时间是否已经设置过 显示状态

	private String id;

	private int threadId;

	private int read;// 是否阅读 0未读，1已读

	private int status;// 状态

	private int type;// 1代表接收，2代表发送

	private boolean isFail;

	private String subject; // 短信标题

	private int person; // 联系人的ID

	private String personName; // 联系人名

	private int seen;

	private int locked;// 是否已经被锁定

	private int errorCode;

	private int replyPathPresent;

	public SMSModel() {
		super();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof SMSModel) {
			// 时间相差小于1小时
			boolean x = Math.abs(date - ((SMSModel) o).date) < 1000 * 60 * 60;
			// The comparison uses only address, body, protocol and date through toString. A null
			// field prints as "null", so two null bodies match.
			boolean y = this.toString().equals(o.toString());

			return y && x;
		} else {
			return false;
		}
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	/**
	 * 日期时间
	 * 
	 * @return 返回日期
	 */
	public long getDate() {
		return date;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getId() {
		return id;
	}

	/*
	 * 唯一键值
	 */
	public String getKey() {
		// Joined with no separators. Example: date 5, body "12", protocol 0, type 1 gives "51201".
		// A null body appears as "null".
		return date + body + protocol + type;
	}

	public int getLocked() {
		return locked;
	}

	public String getOriginaddress() {
		return originaddress;
	}

	public int getPerson() {
		return person;
	}

	public String getPersonName() {
		return personName;
	}

	public int getProtocol() {
		return protocol;
	}

	public int getRead() {
		return read;
	}

	public String getReceidaddress() {
		return receidaddress;
	}

	public int getReplyPathPresent() {
		return replyPathPresent;
	}

	public int getSeen() {
		return seen;
	}

	public String getServiceCenter() {
		return serviceCenter;
	}

	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Built from the same toString text equals uses. Changing address, body, protocol or date
		// while the object sits in a hash set or map changes its hash, and the entry can no longer
		// be found.
		return this.toString().hashCode();
	}

	public boolean isFail() {
		return isFail;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public boolean isShowSetted() {
		return showSetted;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param date
	 *            日期
	 */
	public void setDate(long date) {
		this.date = date;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public void setOriginaddress(String originaddress) {
		this.originaddress = originaddress;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setReceidaddress(String receidaddress) {
		this.receidaddress = receidaddress;
	}

	public void setReplyPathPresent(int replyPathPresent) {
		this.replyPathPresent = replyPathPresent;
	}

	public void setSeen(int seen) {
		this.seen = seen;
	}

	public void setServiceCenter(String serviceCenter) {
		this.serviceCenter = serviceCenter;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public void setShowSetted(boolean showSetted) {
		this.showSetted = showSetted;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Only these four fields go into the text. equals and hashCode depend on it, so adding a
		// field here changes which messages count as equal.
		StringBuffer buf = new StringBuffer();

		buf.append("SMS [address=").append(this.address).append(", body=")
				.append(this.body).append(", protocol=").append(this.protocol)
				.append(", date=").append(this.date).append("]");

		return buf.toString();
	}

}
