/*
 * Handles the messages that arrive on the passkey connection and returns the reply the caller
 * should send, or null. A BYE is answered and the connection closed. An RSP to request method 12
 * clears the pending "passkeyreg" record, stores the returned passkey through AoiPushSetting, sets
 * the status machine to passkey success or failure and then closes the connection. Any other
 * message type is answered with status 418.
 */
package com.cmcc.aoe.processor;

import android.content.Context;

import com.cmcc.aoe.connection.AoiGwPasskeyGetter;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * Process AOI passkey response.
 */
public final class GwPasskeyMessageProcessor implements MessageProcessor{
  private String TAG ="GwPasskeyMessageProcessor";
  private AoiGwPasskeyGetter task;
  public GwPasskeyMessageProcessor(AoiGwPasskeyGetter task) {
    this.task = task; 
  }
  
  public final IAoiMessage process(IAoiMessage message) {
    
    IAoiMessage msgreq = null;

    // Message type 8 is BYE, 10 is RSP.
    switch (message.getType().getCode()) {

      case 8:
        BYE bye = (BYE) message;
        try {
          RSP rsp = bye.toResponse();
          this.task.sendMessage(rsp);
        } catch (AOIException e) {
           // Unlike the dns processor, a failed BYE reply is logged through Log.w, and close2
           // still runs in finally.
           Log.w(TAG," bye " + e.getMessage().toString());
        } finally {
          this.task.close2();
        }
        
        break;
      case 10:
        RSP rsp = (RSP) message;

        // Request method 12 is the passkey request.
        switch (rsp.getFromMethod().getCode()) {
          case 12:
        	// The pending record is removed before the outcome is known, so a failed response also
        	// clears it.
        	DatabaseManager.getInstance(this.task.getContext()).deleteByType("passkeyreg");
            if (rsp == null || rsp.getStatusCode() == StatusCode._200) {

              if (applyServerResponse(rsp, this.task.getContext())) {
                AoiGlobals.statusMachine
                    .setAoeStatus(AoeStatus.AOI_PASSKEY_GET_SUCC);

              } else {
                AoiGlobals.statusMachine
                    .setAoeStatus(AoeStatus.AOI_PASSKEY_GET_FAILED);
              }
            } else {

              Log.showTestInfo(TAG,
                  "Passkey PASS err: " + rsp.getStatusCode().getDesc());

              AoiGlobals.statusMachine
                  .setAoeStatus(AoeStatus.AOI_PASSKEY_GET_FAILED);
            }
            // The connection is closed after every passkey response, whatever its outcome.
            this.task.close2();
            break;
         // Responses to other request methods leave the connection open and return null.
         default:
        	
            break;
        }
        break;
      default:
        // The 418 reply is returned for the caller to send.
        rsp = message.toResponse();
        rsp.setStatusCode(StatusCode._418);
        msgreq = rsp;
        break;

    }
    return msgreq;
  }
  
  
  /**
   * Save passkey returned by AOI server via AoiPushSetting.
   * @param response response message
   * @param context context
   * @return true if the response carries a passkey, or false.
   */
  private static boolean applyServerResponse(RSP response,Context context) {
    
    // Only whether a passkey is present is checked; its content is stored as received.
    boolean sucessful = false;
    
    // If response carries a passkey, save it.
    String passkey = response.getPass();
    if (null != passkey){
     AoiPushSetting.updateAoiGwPasskey(context, passkey);
     sucessful = true;
    }
    return sucessful;
  }
}
