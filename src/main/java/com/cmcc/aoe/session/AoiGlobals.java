package com.cmcc.aoe.session;

/**
 * Global data used by the app.
 */
public final class AoiGlobals {
  /**Aoe status indicator*/
  public static StatusMachine statusMachine = new StatusMachine();
  
  /**Aoe message queue.*/
  public static AoiMsgQueue messageQueue = new AoiMsgQueue();
  
  /**
   * Aoi response queue.
   */
  public static AoiMsgQueue responseQueue = new AoiMsgQueue();
}
