/*
 * Exposes the nine active key codes as constants, each read from the config's key map once, when
 * the interface is first initialized. Later changes to the map are not seen. GameCanvas.keyToFlag
 * compares raw key codes against them.
 */
package unnamed;

interface KeyCodes {
	public static final int keyUp =  GameConfig.getInstance().getKeyMap()[0];
	public static final int keyDown =  GameConfig.getInstance().getKeyMap()[1];
	public static final int keyLeft =  GameConfig.getInstance().getKeyMap()[2];
	public static final int keyRight =  GameConfig.getInstance().getKeyMap()[3];
	public static final int keySelect =  GameConfig.getInstance().getKeyMap()[4];
	public static final int keySoftLeft =  GameConfig.getInstance().getKeyMap()[5];
	public static final int keySoftRight =  GameConfig.getInstance().getKeyMap()[6];
	public static final int keySlot7 =  GameConfig.getInstance().getKeyMap()[7];
	public static final int keySlot8 =  GameConfig.getInstance().getKeyMap()[8];
}
