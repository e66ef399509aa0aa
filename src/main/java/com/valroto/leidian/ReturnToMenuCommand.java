package com.valroto.leidian;

import unnamed.Callback;

/**
 * 返回游戏主菜单
 * 
 */
class ReturnToMenuCommand implements Callback {
	
	private GameScreen owner;
	
	ReturnToMenuCommand(GameScreen gs) {
		owner = gs;
	}
	
	/**
	 * 执行回调
	 */
	public final void execute() {
		// The pause menu is closed before switching to state 3.
		owner.setPauseMenuOpen(false);
        owner.setState((byte) 3);
	}
}
