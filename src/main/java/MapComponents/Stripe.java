package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A column of the map. calcObjects works out its width and the places of its objects for a
 * window, arrangeObjects gives it its x in the map, and draw draws it shifted by the window's
 * offsets. A reversed stripe is drawn mirrored about its end, and every position is shifted by
 * the co-alignment delta.
 */
public abstract class Stripe {

	String name = "";
	//** the column's left edge in the map and its width
	int x = 0;
	int width = 0;
	boolean visible = true;
	boolean saved = true;

	//** label preferences, set by the browser before each layout
	int textSize = 9;
	Color textBack = Color.white;
	boolean labelVis = true;
	boolean labelBG = false;
	boolean functionColours = true;
	boolean staggerSingles = true;
	boolean staggerPairs = false;

	//** the stripe's extent in bp, its mirroring and its co-alignment shift
	int stripeFrom = 0;
	int stripeTo = 0;
	boolean reversed = false;
	int coalignDelta = 0;

	public String getName() {return name;}
	public boolean getVisibility() {return visible;}
	public void setVisibility(boolean visible) {this.visible = visible;}
	public int getTextSize() {return textSize;}
	public void setTextSize(int size) {textSize = size;}
	public void setTextBack(Color back) {textBack = back;}
	public void setLabelVis(boolean b) {labelVis = b;}
	public void setLabelBG(boolean b) {labelBG = b;}
	public void setFunctionColours(boolean b) {functionColours = b;}
	public void setStaggerSingles(boolean b) {staggerSingles = b;}
	public void setStaggerPairs(boolean b) {staggerPairs = b;}
	public boolean isReversed() {return reversed;}
	public int getStripeFrom() {return stripeFrom;}
	public int getStripeTo() {return stripeTo;}
	public int getCoalignDelta() {return coalignDelta;}
	public void setCoalignDelta(int delta) {coalignDelta = delta;}
	public void setSaved(boolean saved) {this.saved = saved;}

	// bp pos after the stripe's mirroring
	int mirror(int pos) {
		if (reversed) return stripeTo - pos;
		return pos;
	}

	// the bp at which pos is drawn
	int drawnPos(int pos) {
		return mirror(pos) + coalignDelta;
	}

	public abstract void calcObjects(Graphics g, MapWindow win, Font f);

	/**
	 * Places the column at x in the map.
	 *
	 * @return the x where the next column starts
	 */
	public int arrangeObjects(int x) {
		this.x = x;
		return x + width;
	}

	public abstract void draw(Graphics g, MapWindow win, Font f, Piece selected);

	/**
	 * Writes the name centred above the column, with its baseline just above row y of the title
	 * bar, cut to the column's width.
	 */
	public void drawTitle(Graphics g, MapWindow win, Font f, int y, int dx, Color back, Color text) {
		if (!visible) return;
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		String title = name;
		while (title.length() > 1 && fm.stringWidth(title) > width) {
			title = title.substring(0, title.length() - 1);
		}
		int sw = fm.stringWidth(title);
		int tx = x - win.offX + dx + (width - sw) / 2;
		int base = y - fm.getDescent() - 2;
		g.setColor(back);
		g.fillRect(tx, base - fm.getAscent(), sw, fm.getAscent() + fm.getDescent());
		g.setColor(text);
		g.drawString(title, tx, base);
	}

	/**
	 * Tells whether the map x, measured from the view's left, falls in the column.
	 */
	public boolean inside(MapWindow win, int x) {
		int left = this.x - win.offX;
		return x >= left && x < left + width;
	}

	/**
	 * @return the object drawn under the view's point x, y, or null
	 */
	public abstract Piece selectObject(MapWindow win, int x, int y);

	// the font's metrics, from the graphics when there is one
	static FontMetrics metrics(Graphics g, Font f) {
		if (g != null) return g.getFontMetrics(f);
		return java.awt.Toolkit.getDefaultToolkit().getFontMetrics(f);
	}
}
