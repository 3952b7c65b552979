package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The bp ruler in the map's first column: ticks and numbers spaced to suit the zoom, the numbers
 * divided by the factor.
 */
public class Scale {

	int factor = 1;
	int left = 5;
	int width = 40;

	public Scale() {
	}

	public void setFactor(int factor) {this.factor = factor;}
	public int getLeft() {return left;}

	/**
	 * Makes the column wide enough for the longest number of the window's map.
	 */
	public void calcObjects(Graphics g, MapWindow win, Font f) {
		FontMetrics fm = Stripe.metrics(g, f);
		int widest = Math.max(fm.stringWidth("" + win.leftEnd / factor), fm.stringWidth("" + win.rightEnd / factor));
		width = widest + 14;
	}

	public int arrangeObjects(int x) {
		left = x;
		return x + width;
	}

	// the bp between numbered ticks: 1, 2 or 5 times a power of ten, at least 40 pixels apart
	int step(MapWindow win) {
		int[] multiples = {1, 2, 5};
		for (int power = 1; ; power *= 10) {
			for (int i = 0; i < multiples.length; i++) {
				if (power * multiples[i] * win.scaling >= 40) return power * multiples[i];
			}
		}
	}

	public void draw(Graphics g, MapWindow win, Font f) {
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		int axis = left - win.offX + width - 2;
		int step = step(win);
		int minor = step >= 5 ? step / 5 : step;
		int first = (int) Math.floor(Math.max(win.leftEnd, win.offY / win.scaling) / minor) * minor;
		int last = (int) Math.min(win.rightEnd, (win.offY + win.height) / win.scaling);
		g.setColor(Color.black);
		g.drawLine(axis, win.toY(win.leftEnd), axis, win.toY(win.rightEnd));
		for (int pos = first; pos <= last; pos += minor) {
			if (pos < win.leftEnd) continue;
			int y = win.toY(pos);
			if (pos % step == 0) {
				g.drawLine(axis - 6, y, axis, y);
				String label = "" + pos / factor;
				g.drawString(label, axis - 8 - fm.stringWidth(label), y + (fm.getAscent() - fm.getDescent()) / 2);
			}
			else g.drawLine(axis - 3, y, axis, y);
		}
	}

	/**
	 * Draws the ruler again, over whatever the columns drew.
	 */
	public void redraw(Graphics g, MapWindow win, Font f) {
		draw(g, win, f);
	}

	/**
	 * Writes the units centred above the column, with the baseline just above row y of the title
	 * bar.
	 */
	public void drawTitle(Graphics g, MapWindow win, Font f, int y, int dx, String units) {
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		g.drawString(units, left - win.offX + dx + (width - fm.stringWidth(units)) / 2, y - fm.getDescent() - 2);
	}
}
