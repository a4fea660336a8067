package com.zendarel.uem.statistics.deeplink;

/**
 * Listener for the restored deep-link scene; DeepLinkAgent hands it on to DeepLinkAgent_Performer.
 */
public interface RestoreSceneListener {
}
