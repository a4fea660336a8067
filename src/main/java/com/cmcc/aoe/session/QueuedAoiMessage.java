package com.cmcc.aoe.session;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

/**
 * Queued message.
 */
public final class QueuedAoiMessage {
  /**AOI request info*/
  public AoiRequestInfo request;
  
  /**AOI message*/
  public IAoiMessage message;
  
  /**
   * Transaction id.
   */
  public String transactionId;
  
  /**Call-Id*/
  public String callId;
}
