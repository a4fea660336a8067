package com.evledex.scanlib.module.gateway.task;

import com.evledex.scanlib.module.gateway.report.GatewayLoginRequest;

/** Body of the gateway (one-tap) login report: scene, uuid, token and masked phone. */
public class GatewayLoginParams extends GatewayLoginRequest {
    public GatewayLoginParams(String sceneId, String uuid, String token, String phoneMask) {
        super(sceneId, uuid, token, phoneMask);
    }
}
