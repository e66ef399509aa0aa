/*
 * Mutable integer pair; extra starts at 0 and the constructor leaves it there.
 */
package com.valroto.leidian;

class IntPoint {
	int x = 0;
	int y = 0;
	int extra = 0;
	public IntPoint(int xx, int yy) {
		x = xx;
		y = yy;
	}
}
