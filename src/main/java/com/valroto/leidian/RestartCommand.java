/*
 * Callback that switches the GameScreen given at construction to state 13.
 */
package com.valroto.leidian;

import unnamed.Callback;

/**
 * 重新开始游戏命令回调
 * 
 */
class RestartCommand implements Callback {
	
	private GameScreen owner;
	
	RestartCommand(GameScreen gs) {
		owner = gs;
	}
	
	/**
	 * 执行回调
	 */
	public final void execute() {
		owner.setState((byte) 13);
	}
}
