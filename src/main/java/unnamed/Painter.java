/*
 * Holds a text, breaks it into display lines and groups the lines into pages. setup, setText and
 * setSpacing each run layout again, which rebuilds the lines and always returns to page 0. paint
 * draws only the current page's lines, from top to bottom. prev and next move the page only while
 * hasPrev or hasNext allow it, and select goes back to the first page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paged text box: the text is broken into lines that fit the width and into pages of as many
 * lines as fit the height.
 */
public class Painter {
	private String text = "";
	private Font font = null;
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private int spacing = 0;
	private int color = 0;
	private byte mode = 0;
	/**
	 * Filled by layout; each entry is a piece of text with no "\n" in it, and a line break adds no
	 * extra character.
	 */
	private Vector lines = new Vector();
	/**
	 * At least 1, so each page can show a line even when the box is shorter than one line plus
	 * spacing.
	 */
	private int linesPerPage = 1;
	private int page = 0;

	public final void setup(String text, Font font, int x, int y, int width, int height, int spacing) {
		this.text = text;
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.spacing = spacing;
		layout();
	}

	public final void setText(String text, Font font, int x, int y, int width, int height, int spacing) {
		setup(text, font, x, y, width, height, spacing);
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
		layout();
	}

	/**
	 * Breaks at "\n" and wherever the next character would pass the width, then shows page 0.
	 */
	private void layout() {
		lines.removeAllElements();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int w = font.charWidth(c);
			// The i > start test puts a character wider than the whole box on a line by itself
			// instead of adding an empty line before it.
			if (lineWidth + w > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		// The last piece is added only if characters remain, so a text ending in "\n" gets no
		// empty last line and an empty text gives no lines.
		if (start < text.length()) {
			lines.addElement(text.substring(start));
		}
		// For example, height 40 with a font height of 12 and spacing 2 gives 40 / 14 = 2 lines a
		// page.
		linesPerPage = Math.max(1, height / (font.getHeight() + spacing));
		page = 0;
	}

	public final void setFrame(int page) {
		// The page is not checked against the line count; a page past the last line draws nothing,
		// because paint's loop stops at lines.size().
		this.page = page;
	}

	public final void setOffset(int page) {
		setFrame(page);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setColor(int rgb) {
		this.color = rgb;
	}

	/**
	 * 0 draws lines from the box's left edge, 1 centres each line in the box.
	 */
	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final void paint(Graphics g) {
		g.setColor(color);
		g.setFont(font);
		int lineY = y;
		for (int i = page * linesPerPage; i < lines.size() && i < (page + 1) * linesPerPage; i++) {
			if (mode == 1) {
				// Only mode 1 centres a line, on x + width / 2; every other mode value draws from
				// the left edge.
				g.drawString((String) lines.elementAt(i), x + width / 2, lineY, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString((String) lines.elementAt(i), x, lineY, Graphics.TOP | Graphics.LEFT);
			}
			lineY += font.getHeight() + spacing;
		}
	}

	public final boolean hasPrev() {
		return page > 0;
	}

	public final boolean hasNext() {
		// With 5 lines and 2 a page, page 2 gives 6 < 5, so there is no next page.
		return (page + 1) * linesPerPage < lines.size();
	}

	public final void prev() {
		if (hasPrev()) {
			page--;
		}
	}

	public final void next() {
		if (hasNext()) {
			page++;
		}
	}

	public final void select() {
		page = 0;
	}
}
