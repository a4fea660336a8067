/*
 * The states an AoiConnection cycles through, ending back at EDisconnected.
 */
package com.cmcc.aoe.connection;

public enum ConnectionState
{
	EDisconnected, EConnecting, EConnected;
}
