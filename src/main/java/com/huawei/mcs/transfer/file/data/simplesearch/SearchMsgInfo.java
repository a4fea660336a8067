/*
 * Maps one searchMsgInfo entry of a simple-search reply onto public fields through Simple XML.
 * Every element is optional: absent string fields stay null and absent int fields stay 0, so a
 * real 0 cannot be told apart from a missing value. Unknown child elements are ignored because
 * strict is false. SimpleSearchRes collects these objects into its srchMsgInfoList array.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="searchMsgInfo", strict = false)
public class SearchMsgInfo {
	
	/**
	 * Message ID
	 */
	@Element(name="msgID", required=false)
	public String msgID;
	/**
	 * Recipient list
	 * Separated by "; "
	 */
	@Element(name="rcv", required=false)
	public String rcv;
	@Element(name="snd", required=false)
	public String snd;
	@Element(name="ttl", required=false)
	public String ttl;
	/**
	 * The int fields (mType, drct, osz, txtType, impt, cNum, duration) need numeric text in the
	 * reply to be read as numbers.
	 */
	@Element(name="mType", required=false)
	public int mType;
	@Element(name="drct", required=false)
	public int drct;
	/**
	 * Message time
	 */
	@Element(name="t", required=false)
	public String t;
	@Element(name="osz", required=false)
	public int osz;
	@Element(name="cc", required=false)
	public String cc;
	@Element(name="bcc", required=false)
	public String bcc;
	@Element(name="ctlg", required=false)
	public String ctlg;
	@Element(name="txt", required=false)
	public String txt;
	@Element(name="txtType", required=false)
	public int txtType;
	@Element(name="impt", required=false)
	public int impt;
	@Element(name="cmnt", required=false)
	public String cmnt;
	@Element(name="state", required=false)
	public String state;
	@Element(name="cNum", required=false)
	public int cNum;
	@Element(name="attachInfo", required=false)
	public String attachInfo;
	@Element(name="duration", required=false)
	public int duration;
	@Element(name="channel", required=false)
	public String channel;
	@Override
	public String toString() {
		return "SearchMsgInfo [msgID=" + msgID + ", rcv=" + rcv + ", snd=" + snd + ", ttl=" + ttl + ", mType="
				+ mType + ", drct=" + drct + ", t=" + t + ", osz=" + osz + ", cc=" + cc + ", bcc=" + bcc + ", ctlg="
				+ ctlg + ", txt=" + txt + ", txtType=" + txtType + ", impt=" + impt + ", cmnt=" + cmnt + ", state="
				+ state + ", cNum=" + cNum + ", attachInfo=" + attachInfo + ", duration=" + duration + ", channel="
				+ channel + "]";
	}
}
