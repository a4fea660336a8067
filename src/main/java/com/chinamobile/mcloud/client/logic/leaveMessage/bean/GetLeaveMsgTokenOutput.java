/*
 * Maps a token reply in which zero or more GetTokenResq elements sit directly under the root, each
 * giving a result code, message, mid, token and chn. Every element is optional, and strict = false
 * lets unknown child elements pass.
 */
package com.chinamobile.mcloud.client.logic.leaveMessage.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class GetLeaveMsgTokenOutput {

	@ElementList(entry="GetTokenResq",inline=true,required=false)
	public List<GetTokenResq> GetTokenResq;


	@Root(name = "GetTokenResq", strict = false)
	public static class GetTokenResq {

		@Element(name = "result", required = false)
		public String resultcode;
		@Element(name = "resultmsg", required = false)
		public String resultmsg;
		@Element(name = "mid", required = false)
		public String mid;

		@Element(name = "token", required = false)
		public String token;
		@Element(name = "chn", required = false)
		public String chn;

		@Override
		public String toString() {
			return "GetLeaveMsgTokenOutput [result=" + resultcode + ", resultmsg=" + resultmsg + ", mid=" + mid + ", token=" + token
					+ ", chn=" + chn + "]";
		}
	}

}
