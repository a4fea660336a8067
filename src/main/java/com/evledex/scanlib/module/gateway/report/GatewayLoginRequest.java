/*
 * Holds the fields of a gateway-login token report and serialises them to a JSON string through
 * JsonRequest2.toJson. The public constructor fixes simFlag to "0", and every instance gets
 * platform "Android" and tokenType "1". Only sceneId, uuid, token and phoneMask vary between
 * requests.
 */
package com.evledex.scanlib.module.gateway.report;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evledex.scanlib.net.request.body.json.JsonRequest2;
import com.evledex.scanlib.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GatewayLoginRequest implements JsonRequest2 {
	private String sceneId;
	private String uuid;
	private String token;
	private String phoneMask;
	private String platform;
	private String tokenType;
	private String simFlag;

	public GatewayLoginRequest(String sceneId, String uuid, String token,
			String phoneMask) {
		this(sceneId, uuid, "0", token, phoneMask);
	}

	/**
	 * Private, so code outside this class can only create requests with simFlag "0".
	 */
	private GatewayLoginRequest(String sceneId, String uuid, String simFlag,
			String token, String phoneMask) {
		this.sceneId = sceneId;
		this.uuid = uuid;
		this.token = token;
		this.phoneMask = phoneMask;
		this.platform = "Android";
		this.tokenType = "1";
		this.simFlag = simFlag;
	}

	@Override
	public String toJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("sceneId", sceneId);
			mJsonObject.put("uuid", uuid);
			// 移动取号token
			mJsonObject.put("token", token);
			mJsonObject.put("tokenType", tokenType);
			mJsonObject.put("simFlag", simFlag);
			mJsonObject.put("phoneMask", phoneMask);
			mJsonObject.put("platform", platform);
		} catch (JSONException e) {
			Logger2.exception(e);
		}
		return NBSJSONObjectInstrumentation.toString(mJsonObject);
	}

}
