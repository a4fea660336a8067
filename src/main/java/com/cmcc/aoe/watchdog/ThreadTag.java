package com.cmcc.aoe.watchdog;

/**
 * 被看护的线程
 */
public enum ThreadTag {
	EStatusMachineChecker,
	EAoiGwPasskeyGetter,
	EAoiGwInfoGetter,
	EAoiGwConnection,
	EAoeUpMsgSender
}
