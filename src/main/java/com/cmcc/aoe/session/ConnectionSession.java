/*
 * Holds one connection's status, last socket event, disconnect reason and active/reconnecting
 * flags, all read and written under the instance lock. state records which attribute changed last.
 * setSessionState and setEvent stamp it with their StatusAttr code, while setReason leaves it
 * unchanged.
 */
package com.cmcc.aoe.session;

public final class ConnectionSession
{
	private AoeStatus sessionState;
	
	private SocketEvent event;
	
	private DisconnectReason reason;
	
	private boolean active;
	
	private boolean reconnecting;
	
	/**
	 * Last-changed marker; it starts as the constructor argument and changes only through
	 * setState.
	 */
	private int state;
	
	public ConnectionSession(AoeStatus sessionState,
							 SocketEvent event, DisconnectReason reason, int state)
	{
		super();
		this.sessionState = sessionState;
		this.event = event;
		this.reason = reason;
		// A new session starts active and not reconnecting; only deactivate and stopReconnecting
		// change these flags afterwards.
		this.active = true;
		this.reconnecting = false;
		this.state = state;
	}
	
	public synchronized final int getState()
	{
		return state;
	}
	
	public synchronized final AoeStatus getSessionState()
	{
		return sessionState;
	}
	
	public synchronized final SocketEvent getEvent()
	{
		return event;
	}
	
	public synchronized final DisconnectReason getReason()
	{
		return reason;
	}
	
	public synchronized final void deactivate()
	{
		active = false;
	}
	
	public synchronized final void stopReconnecting()
	{
		reconnecting = false;
	}
	
	private synchronized void setState(int state)
	{
		this.state = state;
	}
	
	public synchronized final void setSessionState(AoeStatus sessionState)
	{
		this.sessionState = sessionState;
		setState(StatusAttr.SESSION_STATE);
	}
	
	public synchronized final void setEvent(SocketEvent event)
	{
		this.event = event;
		setState(StatusAttr.EVENT);
	}
	
	/**
	 * Field-by-field copy of another session, flags and marker included.
	 */
	public ConnectionSession(ConnectionSession session)
	{
		this.sessionState = session.sessionState;
		this.event = session.event;
		this.reason = session.reason;
		this.active = session.active;
		this.reconnecting = session.reconnecting;
		this.state = session.state;
	}
	
	public synchronized final void setReason(DisconnectReason reason)
	{
		this.reason = reason;
	}
}
