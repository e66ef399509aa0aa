package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static drawing, resource and maths helpers shared by the framework and the game.
 */
public class Gfx {

	public static Font defaultFont = Font.getDefaultFont();

	private static Hashtable images = new Hashtable();

	private static Random random = new Random();

	/**
	 * Loads an image once and caches it by path; a path without a leading "/" is looked up from
	 * the root. Returns null when the resource can't be read.
	 */
	public static Image loadImage(String path) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		Image img = (Image) images.get(path);
		if (img == null) {
			try {
				img = Image.createImage(path);
				images.put(path, img);
			} catch (IOException e) {
				Log.logError("Gfx.loadImage(): " + path, e);
			}
		}
		return img;
	}

	public static void clearCache() {
		images.clear();
	}

	public static void releaseImages() {
		clearCache();
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		if (img != null) {
			g.drawImage(img, x, y, anchor);
		}
	}

	/**
	 * A null image, or a region with no width or height, draws nothing.
	 */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		if (img != null && w > 0 && h > 0) {
			g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	public static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, GameConfig.getInstance().getWidth(), GameConfig.getInstance().getHeight());
	}

	/**
	 * True when keys holds any bit of mask.
	 */
	public static boolean keyPressed(int keys, int mask) {
		return (keys & mask) != 0;
	}

	public static boolean hasKey(int keys, int mask) {
		return keyPressed(keys, mask);
	}

	public static boolean hasBits(int keys, int mask) {
		return keyPressed(keys, mask);
	}

	/**
	 * A uniform int from min to max, both included.
	 */
	public static int random(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static int randomInt(int min, int max) {
		return random(min, max);
	}

	/**
	 * The pieces between literal separators; an empty piece after a final separator is dropped.
	 */
	public static String[] split(String s, String separator) {
		Vector pieces = new Vector();
		int start = 0;
		int end;
		while ((end = s.indexOf(separator, start)) >= 0) {
			pieces.addElement(s.substring(start, end));
			start = end + separator.length();
		}
		if (start < s.length()) {
			pieces.addElement(s.substring(start));
		}
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	/**
	 * The resource's bytes, null when it is missing.
	 */
	public static byte[] readResource(String path) {
		InputStream in = Gfx.class.getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			Log.logError("Gfx.readResource(): " + path, e);
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * Rectangles {x, y, w, h} overlap; false when either is null.
	 */
	public static boolean intersects(int[] a, int[] b) {
		if (a == null || b == null) {
			return false;
		}
		return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
	}

	/**
	 * Draws the decimal digits of value from a strip of equal cells 0 to 9, plus an 11th cell,
	 * the sign, when signed; the sign goes before the digits of a negative value. The anchor
	 * places the whole number.
	 */
	public static void drawNumber(Graphics g, Image sheet, boolean signed, int value, int x, int y, int anchor) {
		if (sheet == null) {
			return;
		}
		int cellW = sheet.getWidth() / (signed ? 11 : 10);
		int cellH = sheet.getHeight();
		String digits = String.valueOf(Math.abs(value));
		boolean sign = signed && value < 0;
		int width = cellW * (digits.length() + (sign ? 1 : 0));
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= cellH / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= cellH;
		}
		if (sign) {
			drawRegion(g, sheet, cellW * 10, 0, cellW, cellH, 0, x, y, Graphics.TOP | Graphics.LEFT);
			x += cellW;
		}
		for (int i = 0; i < digits.length(); i++) {
			drawRegion(g, sheet, cellW * (digits.charAt(i) - '0'), 0, cellW, cellH, 0, x, y, Graphics.TOP | Graphics.LEFT);
			x += cellW;
		}
	}

	public static void drawDigits(Graphics g, Image sheet, boolean signed, int value, int x, int y, int anchor) {
		drawNumber(g, sheet, signed, value, x, y, anchor);
	}

	/**
	 * Cosine of an angle in degrees, scaled by 10000.
	 */
	public static int cos(int degrees) {
		return (int) Math.floor(Math.cos(Math.toRadians(degrees)) * 10000 + 0.5);
	}

	public static int sin(int degrees) {
		return (int) Math.floor(Math.sin(Math.toRadians(degrees)) * 10000 + 0.5);
	}
}
