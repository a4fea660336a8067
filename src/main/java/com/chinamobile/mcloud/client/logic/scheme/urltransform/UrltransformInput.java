/*
 * Request body holding a single linkId. pack serializes this object with Gson, so the JSON key
 * matches the field name, linkId.
 */
package com.chinamobile.mcloud.client.logic.scheme.urltransform;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UrltransformInput {
	public String linkId;

	public String pack() {
		Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
	}
}
