package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The comparison pairs between two genomes. The column stands between the two genomes' columns,
 * and each pair is a band from its first mate's drawn range on the left edge to its second
 * mate's on the right edge.
 */
public class Homolog extends Stripe {

	Vector pairs = new Vector();
	int homolWidth = 80;

	static final Color BAND = new Color(153, 153, 204);
	static final Color EDGE = new Color(102, 102, 153);

	public Homolog(String name) {
		this.name = name;
	}

	public void addPair(HomPiece pair) {
		pair.parent = this;
		pairs.addElement(pair);
	}

	public void setHomolWidth(int homolWidth) {this.homolWidth = homolWidth;}

	/**
	 * Takes each mate's range after its genome's mirroring; run again after a genome is reversed.
	 */
	public void update() {
		for (int i = 0; i < pairs.size(); i++) {
			HomPiece h = (HomPiece) pairs.elementAt(i);
			Stripe s1 = h.mate1.getParent();
			Stripe s2 = h.mate2.getParent();
			h.low1 = Math.min(s1.mirror(h.mate1.getFrom()), s1.mirror(h.mate1.getTo()));
			h.high1 = Math.max(s1.mirror(h.mate1.getFrom()), s1.mirror(h.mate1.getTo()));
			h.low2 = Math.min(s2.mirror(h.mate2.getFrom()), s2.mirror(h.mate2.getTo()));
			h.high2 = Math.max(s2.mirror(h.mate2.getFrom()), s2.mirror(h.mate2.getTo()));
		}
	}

	// the band's rows: its left top and bottom, then its right top and bottom
	int[] bandRows(MapWindow win, HomPiece h) {
		int d1 = h.mate1.getParent().getCoalignDelta();
		int d2 = h.mate2.getParent().getCoalignDelta();
		return new int[] {win.toY(h.low1 + d1), win.toY(h.high1 + d1),
			win.toY(h.low2 + d2), win.toY(h.high2 + d2)};
	}

	public void calcObjects(Graphics g, MapWindow win, Font f) {
		width = homolWidth;
	}

	public void draw(Graphics g, MapWindow win, Font f, Piece selected) {
		int left = x - win.offX;
		for (int i = 0; i < pairs.size(); i++) {
			HomPiece h = (HomPiece) pairs.elementAt(i);
			int[] r = bandRows(win, h);
			if (Math.max(r[1], r[3]) < 0 || Math.min(r[0], r[2]) > win.height) continue;
			int[] xs = {left, left, left + width, left + width};
			int[] ys = {r[0], r[1] + 1, r[3] + 1, r[2]};
			g.setColor(h == selected ? Color.red : BAND);
			g.fillPolygon(xs, ys, 4);
			g.setColor(h == selected ? Color.red : EDGE);
			g.drawPolygon(xs, ys, 4);
		}
	}

	/**
	 * @return the pair whose band lies under the view's point, within two pixels
	 */
	public Piece selectObject(MapWindow win, int x, int y) {
		double t = (x - (this.x - win.offX)) / (double) Math.max(1, width);
		for (int i = 0; i < pairs.size(); i++) {
			HomPiece h = (HomPiece) pairs.elementAt(i);
			int[] r = bandRows(win, h);
			double top = r[0] + t * (r[2] - r[0]);
			double bottom = r[1] + t * (r[3] - r[1]);
			if (y >= top - 2 && y <= bottom + 2) return h;
		}
		return null;
	}
}
