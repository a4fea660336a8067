/*
 * Delivers one state change to one listener on its own thread; it registers itself with
 * ServiceGuard under the status-checker tag before calling the listener, and skips delivery when
 * either the listener or the state is null.
 */
package com.cmcc.aoe.session;

import com.cmcc.aoe.watchdog.ServiceGuard;
import com.cmcc.aoe.watchdog.ThreadTag;

/**
 * Status Notify thread.
 */
final class StatusNotifier extends Thread {
  ConnectionSession state = null;
  StateListener listener = null;
  
  final StatusMachine owner;

  public StatusNotifier(StatusMachine owner, ConnectionSession state,
      StateListener listener) {
    this.owner=owner;
    this.state = state;
    this.listener = listener;
  }

  public final void run() {
	ServiceGuard.register(this, ThreadTag.EStatusMachineChecker);
    if (this.listener != null && this.state != null)
      this.listener.onStateChanged(state);
  }
}
