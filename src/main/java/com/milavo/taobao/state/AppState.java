package com.milavo.taobao.state;

/**
 * 程序运行状态.
 */
public final class AppState {

	/** 推送登录保持中为1, 否则为0. */
	public static int connectionCount = 0;

}
