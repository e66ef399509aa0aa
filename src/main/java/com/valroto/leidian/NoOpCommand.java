package com.valroto.leidian;

import unnamed.Callback;

/**
 * 无操作命令回调
 * 
 */
class NoOpCommand implements Callback {
	
	/**
	 * 构造器
	 * @param gs
	 */
	NoOpCommand(GameScreen gs) {
	}
	
	/**
	 * 执行回调
	 */
	public final void execute() {
	}
}
