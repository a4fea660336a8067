/*
 * Turns numeric socket callbacks into updates of the shared status machine in AoiGlobals. A
 * connect sets the connected event, and a disconnect code is mapped to a disconnect event paired
 * with a reason.
 */
package com.cmcc.aoe.socket;

import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.DisconnectReason;
import com.cmcc.aoe.session.SocketEvent;

/**
 * <br/>类描述: socket错误码处理
 */
public final class SocketEventHandler implements SocketListener
{
	private final String tag = "AoeSocketEventHandler";
	
	public SocketEventHandler()
	{
	}
	
	@Override
	public final void onConnected()
	{
		AoiGlobals.statusMachine.setSocketStatus(SocketEvent.AOE_SOCK_CONNECTED);
	}

	@Override
	public final void onDisconnected(int code)
	{
		// Codes 3 and 6 both map to a timeout reason. Codes 0 and 5, and any unlisted code, fall
		// to default and leave the status machine unchanged.
		switch(code)
		{
		case 1:
			// 主动关闭
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_SELF_CLOSED);
			break;
		
		case 2:
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_MINUS_ONE_EXCEPTION);
			break;
		
		case 3:
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_TIMEOUT);
			break;
		
		case 4:
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_IO_EXCEPTION);
			break;
		
		case 6:
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_TIMEOUT);
			break;
		
		case 7:
			AoiGlobals.statusMachine.setSocketState(	SocketEvent.AOE_SOCK_DISCONNECTED,
														DisconnectReason.AOE_SOCK_UNKNOWN);
			break;
		
		default:
			break;
		}
	}
}
