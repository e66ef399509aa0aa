/*
 * Wraps one message for a shared banner handler. A Dialog holds a type, title, text and callback;
 * show() passes the first three to the handler and runCallback() invokes the callback.
 * setUiHandler must be called before any Dialog is constructed, or the constructor throws.
 */
package unnamed;

import com.valroto.leidian.MessageBanner;

import javax.microedition.lcdui.Graphics;

public class Dialog {
	private static MessageBanner uiHandler = null;
	private String message = null;
	private String title = "提示";
	private Callback callback = null;
	private byte type = 0;

	public static void setUiHandler(MessageBanner uiMain) {
		uiHandler = uiMain;
	}

	public Dialog(Callback callback, byte type, String title, String text) {
		this.callback = callback;
		this.title = title;
		this.message = text;
		this.type = type;
		if (null == uiHandler) {
			throw new IllegalArgumentException("plese setInterfaceDialog()");
		}
	}

	public static void draw(Graphics g) {
		uiHandler.paint(g);
	}

	public final void runCallback() {
		callback.execute();
	}

	public final byte getType() {
		return type;
	}

	
	public final void show() {
		uiHandler.show(type, title, message);
	}
	
}
