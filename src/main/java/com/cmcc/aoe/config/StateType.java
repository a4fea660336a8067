package com.cmcc.aoe.config;

/**
 * 运行环境编号，从 1 开始；StateIndexMap 把它映射为服务器选择
 */
public final class StateType {
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	public static final int FIFTH = 5;
	/** 正式环境 */
	public static final int DEFAULT_STATE = THIRD;

	public static int[] values() {
		return new int[]{FIRST, SECOND, THIRD, FOURTH, FIFTH};
	}
}
