/*
 * Midlet entry point that runs a loader check during construction, then starts the game. After a
 * successful construction the loader field is null, so zz() returns false and the lifecycle calls
 * go straight to the parent, with its exceptions swallowed.
 */
package unnamed;

import com.valroto.leidian.GameMidlet;

import javax.microedition.lcdui.Display;
import zz.Loader;

public class gm2010 extends GameMidlet {
	private Loader loader;
	private static gm2010 instance;
	
	public gm2010() {
		try {
			instance = this;
			loader = new Loader(false);
			loader.check();
			loader = null;
			startGame();
		} catch (Exception error) {
			notifyDestroyed();
		}
	}
	
	public final void startGame() {
		Display.getDisplay(this).setCurrent(null);
		super.initConfig();
		try {
			super.startApp();
		} catch (Exception error) {
		}
	}

	public void startApp() {
		if (!zz()) {
			try {
				super.startApp();
			} catch (Exception error) {
			}				
		}
	}
	
	public void pauseApp() {
		if (!zz()) {
			try {
				super.pauseApp();
			} catch (Exception error) {
			}				
		}
	}
	
	public static boolean zz() {
		return instance.loader != null && !instance.loader.check();
	}
	
	static gm2010 getInstance() {
		return instance;
	}
}
