/*
 * Handles the messages that arrive on the gateway lookup connection and returns the reply the
 * caller should send, or null when nothing is to be sent. A BYE is answered and the connection
 * closed. An RSP to request method 1 clears the pending "dnsreg" record, parses the gateway
 * address it carries, stores it through AoiPushSetting and moves the shared status machine to
 * success or failure. Any other message type is answered with status 418.
 */
package com.cmcc.aoe.processor;

import android.content.Context;

import com.cmcc.aoe.connection.AoiGwInfoGetter;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiGwInfo;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SimUtil;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * Process dns response message and apply the returned AOI gateway info.
 */
public final class DnsMessageProcessor implements MessageProcessor {
  private String TAG = "DnsMessageProcessor";
  private AoiGwInfoGetter task;
  /**
   * The task is used to send replies, to supply the Android context and to close the connection.
   */
  public DnsMessageProcessor(AoiGwInfoGetter task) {
    this.task = task; 
  }
  
  public final IAoiMessage process(IAoiMessage message) {
    
    IAoiMessage msgreq = null;

    // Message type 8 is BYE, 10 is RSP.
    switch (message.getType().getCode()) {

      // The BYE is answered before closing; close2 sits in finally, so the connection closes even
      // when building or sending the reply throws.
      case 8:
        BYE bye = (BYE) message;
        try {
          RSP rsp = bye.toResponse();
          this.task.sendMessage(rsp);
          
        } catch (AOIException e) {
          e.printStackTrace();
        } finally{
          this.task.close2();
        }
        break;
      case 10:
        RSP rsp = (RSP) message;

        // Request method 1 is the dns registration.
        switch (rsp.getFromMethod().getCode()) {
          case 1:
        	// The pending record is deleted before the status is checked, so it is removed whether
        	// the registration succeeded or failed.
        	DatabaseManager.getInstance(this.task.getContext()).deleteByType("dnsreg");
            if (rsp == null || rsp.getStatusCode() == StatusCode._200) {
              // Only a successfully applied response closes the connection; when no gateway
              // address could be read, the status becomes failed and the connection is left open.
              if (applyAoiResponse(rsp, this.task.getContext())) {
                AoiGlobals.statusMachine
                    .setAoeStatus(AoeStatus.AOI_DNS_REG_SUCC);
                this.task.close2();

              } else {
                AoiGlobals.statusMachine
                    .setAoeStatus(AoeStatus.AOI_DNS_REG_FAILED);
              }
            } else {
              AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REG_FAILED);
              
              Log.showTestInfo(this.TAG,
                      "DNS REG response error: " + rsp.getStatusCode().getDesc());
            }
            break;
          // Responses to other request methods are ignored, and null is returned.
          default:
            break;
        }
        break;
      default:
        // The 418 reply is returned for the caller to send, not sent here.
        rsp = message.toResponse();
        rsp.setStatusCode(StatusCode._418);
        msgreq = rsp;
        break;

    }
    return msgreq;
  }
  
  
  /**
   * Parse AOI dns reg response message
   * and apply the result to AoiPushSetting.
   * @param response
   * @param context
   * @return
   */
  private static boolean applyAoiResponse(RSP response, Context context) {
    // Returns true only when the response carries an aoi string with both IP and PORT keys.
    boolean successful = false;

    // if AOI response is available, get AOI gateway ip/port and save it via AoiPushSetting.
    String aoiResponse = response.getAoi();
    if (null != aoiResponse) {
      // replace char ';' with '\r\n'
        aoiResponse = aoiResponse.replace(";", "\r\n");
        Properties properties = new Properties();
        
        StringReader sr = null;
        try {
          sr = new StringReader(aoiResponse);
          properties.load(sr);
          
        } catch (IOException e) {
          e.printStackTrace();
        } finally{
          if (sr != null) {
            try {
              sr.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        
        if ((null != properties.getProperty("IP")) && (null != properties.getProperty("PORT"))) {
            String imsi = SimUtil.getSubscriberId(context);
        	// When SimUtil.isSmsAllowed rejects the subscriber id, an empty IMSI is stored with
        	// the gateway info instead.
        	if (!SimUtil.isSmsAllowed(imsi, context)) {
				imsi = "";
			}
            
            
        	try {
        		String ip = properties.getProperty("IP");
        		int port = Integer.parseInt(properties.getProperty("PORT"));
        		// Integer.parseInt throws on a missing or non-numeric value, so if either port is
        		// absent or malformed the exception is printed and updateAoiGwInfo is not called.
        		int sslPort = Integer.parseInt(properties.getProperty("SSLPORT"));
        		AoiPushSetting.updateAoiGwInfo(new AoiGwInfo(ip, port, sslPort, imsi), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	successful = true;
        } 
    }
   
    return successful;
  }
}
