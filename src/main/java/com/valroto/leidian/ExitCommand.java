/*
 * Callback that ends the application through AppControl.exit, ignoring its GameScreen.
 */
package com.valroto.leidian;

import unnamed.AppControl;
import unnamed.Callback;

/**
 * 退出命令回调
 * 
 * 
 */
class ExitCommand implements Callback {
	
	/**
	 * 构造器
	 * @param gs
	 */
	ExitCommand(GameScreen gs) {
	}
	
	public final void execute() {
		AppControl.exit();
	}
}
