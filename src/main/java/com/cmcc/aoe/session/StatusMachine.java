/*
 * Holds one shared ConnectionSession recording service status, socket event and disconnect reason.
 * Each setter changes it under the state lock, returns early when nothing changes, and then starts
 * one StatusNotifier thread per listener, each holding its own copy of the state. Socket changes
 * also append a copy to history.
 */
package com.cmcc.aoe.session;

import java.util.Vector;

/**
 * Holds aoe service status and notifies listeners of changes.
 */
public final class StatusMachine {
  public Vector listeners = new Vector();
  public ConnectionSession state = null;
  public Vector history;
  
  private boolean active = true;
  
  public StatusMachine(){
	  // Starts as service not running, socket disconnected, reason unknown.
	  this.state = new ConnectionSession(AoeStatus.AOE_SERVICE_NOT_RUNNED, SocketEvent.AOE_SOCK_DISCONNECTED, DisconnectReason.AOE_SOCK_UNKNOWN, StatusAttr.DEFAULT);
	  this.history = new Vector();
  }
  
  private void notifyListeners() {
    synchronized (state) {
      synchronized (listeners) {
        for (int index = 0; index < listeners.size(); index++) {
          // Each listener gets a copy, so later changes to the shared state do not alter what it
          // receives.
          new StatusNotifier(this, new ConnectionSession(state),
              (StateListener) listeners.get(index)).start();
        }
      }
    }
  }

  public final int getListenerCount() {
    synchronized (listeners) {
      return listeners.size();
    }
  }

  public final ConnectionSession getState() {
    synchronized (state) {
      return state;
    }
  }

  /**
   * Service status changes are not added to history.
   */
  public final void setAoeStatus(AoeStatus event) {
    synchronized (state) {
      if (state.getSessionState() == event)
          // End running if current status event equals incoming event.
        return;
      state.setSessionState(event);
    }

    notifyListeners();
  }

  public final void setSocketStatus(SocketEvent event) {
    synchronized (state) {
      if (state.getEvent() == event)
          // End running if current status event equals incoming event.
        return;
      state.setEvent(event);
       synchronized (history) {
    	   history.add(new ConnectionSession(state));
       }
    }

    notifyListeners();
    
  }
  
  
  /**
   * The change check compares both event and reason, so a new reason for the same event still
   * counts as a change.
   */
  public final void setSocketState(SocketEvent event, DisconnectReason reason) {
	  synchronized (state) {
		  if ((state.getEvent() == event) && (state.getReason() == reason))
	          // End running if current status event equals incoming event.
	        return;
	      state.setEvent(event);
	      // A reason is kept only for disconnects; any other event clears it to null.
	      if(event == SocketEvent.AOE_SOCK_DISCONNECTED){
	    	  state.setReason(reason);
	      }else {
			state.setReason(null);
		}
	      
	      synchronized (history) {
	    	   history.add(new ConnectionSession(state));
	       }
	  }	
	  notifyListeners();
  }

}
