package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * One genome's genes. The column has the axis in its middle part, backward genes on its left and
 * forward genes on its right, and the gene names as labels to the right of them, in two columns
 * when staggering is on.
 */
public class Cistron extends Stripe {

	//** the genes in file order
	Vector pieces = new Vector();
	//** the genome's bases, null until a sequence is read
	String sequence;

	//** the labels worked out by calcObjects: each gene's baseline row and column, -1 for none
	int[] labelRow = new int[0];
	int[] labelCol = new int[0];
	int labelW = 0;

	//** the width of a gene box and the gaps beside it
	static final int BOX = 8;
	static final int GAP = 4;
	//** the genes' colour when function colours are off
	static final Color PLAIN = new Color(51, 51, 153);

	public Cistron(String name, int stripeFrom, int stripeTo) {
		this.name = name;
		this.stripeFrom = stripeFrom;
		this.stripeTo = stripeTo;
	}

	public void addPiece(CisPiece piece) {
		piece.parent = this;
		pieces.addElement(piece);
	}

	public void setSequence(String sequence) {this.sequence = sequence;}
	public boolean hasSequence() {return sequence != null;}
	public void setReversed(boolean reversed) {this.reversed = reversed;}
	public int getNumObj() {return pieces.size();}
	public CisPiece getPiece(int i) {return (CisPiece) pieces.elementAt(i);}

	/**
	 * Appends the genes whose name (field 0), ID (1) or product (2) holds the text, ignoring case.
	 *
	 * @return the vector it was given
	 */
	public Vector objFind(String text, Vector found, int field) {
		String t = text.toLowerCase();
		for (int i = 0; i < getNumObj(); i++) {
			CisPiece p = getPiece(i);
			String s = p.getProduct();
			if (field == 0) s = p.getName();
			else if (field == 1) s = p.getID();
			if (s != null && s.toLowerCase().indexOf(t) != -1) found.addElement(p);
		}
		return found;
	}

	// the axis's x from the column's left
	int axis() {return GAP + BOX + 1;}

	// the drawn rows of each part of a gene: one part, or two for an origin crosser
	int[][] partRows(MapWindow win, CisPiece p) {
		int n = p.getNumExons();
		int[] starts = p.wrap > 0 ? new int[] {0, p.wrap} : new int[] {0};
		int[][] rows = new int[starts.length][];
		for (int k = 0; k < starts.length; k++) {
			int end = k + 1 < starts.length ? starts[k + 1] : n;
			int low = p.exonLow[starts[k]];
			int high = p.exonHigh[end - 1];
			int y1 = win.toY(drawnPos(low));
			int y2 = win.toY(drawnPos(high));
			rows[k] = new int[] {Math.min(y1, y2), Math.max(y1, y2)};
		}
		return rows;
	}

	/**
	 * Works out the column's width and which labels fit: a label goes beside the middle of its
	 * gene when it clears the label above it in its column by a line's height.
	 */
	public void calcObjects(Graphics g, MapWindow win, Font f) {
		FontMetrics fm = metrics(g, f);
		final int n = getNumObj();
		labelW = 0;
		for (int i = 0; i < n; i++) labelW = Math.max(labelW, fm.stringWidth(getPiece(i).getName()));
		int columns = (staggerSingles || staggerPairs) ? 2 : 1;
		width = GAP + 2 * BOX + 2 + GAP;
		if (labelVis) width += columns * (labelW + GAP);

		final int[] mid = new int[n];
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			CisPiece p = getPiece(i);
			mid[i] = (int) Math.round((drawnPos(p.getFrom()) + drawnPos(p.getTo())) / 2.0 * win.scaling);
			order[i] = Integer.valueOf(i);
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {return mid[a.intValue()] - mid[b.intValue()];}
		});
		labelRow = new int[n];
		labelCol = new int[n];
		int[] last = {Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2};
		int alternate = 0;
		for (int k = 0; k < n; k++) {
			int i = order[k].intValue();
			CisPiece p = getPiece(i);
			boolean stagger = p.isLinked() ? staggerPairs : staggerSingles;
			int first = stagger ? alternate % 2 : 0;
			int col = -1;
			if (labelVis && mid[i] - last[first] >= fm.getHeight()) col = first;
			else if (labelVis && stagger && mid[i] - last[1 - first] >= fm.getHeight()) col = 1 - first;
			if (col >= 0) {
				last[col] = mid[i];
				if (stagger) alternate++;
			}
			labelCol[i] = col;
			labelRow[i] = mid[i] + (fm.getAscent() - fm.getDescent()) / 2;
		}
	}

	public void draw(Graphics g, MapWindow win, Font f, Piece selected) {
		int left = x - win.offX;
		int ax = left + axis();
		g.setColor(Color.black);
		g.drawLine(ax, win.toY(drawnPos(stripeFrom)), ax, win.toY(drawnPos(stripeTo)));
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < getNumObj(); i++) {
			CisPiece p = getPiece(i);
			int bx = p.isBackwards() ? left + GAP : ax + 2;
			Color c = functionColours ? p.getColourCat().getColour() : PLAIN;
			int[][] parts = partRows(win, p);
			if (parts[parts.length - 1][1] < 0 && parts[0][0] > win.height) continue;
			g.setColor(c);
			// a part is a line from its first to its last base, with the exons as boxes on it
			for (int k = 0; k < parts.length; k++) {
				g.drawLine(bx + BOX / 2, parts[k][0], bx + BOX / 2, parts[k][1]);
			}
			for (int e = 0; e < p.getNumExons(); e++) {
				int y1 = win.toY(drawnPos(p.exonLow[e]));
				int y2 = win.toY(drawnPos(p.exonHigh[e]));
				g.fillRect(bx, Math.min(y1, y2), BOX, Math.abs(y2 - y1) + 1);
			}
			if (p == selected) {
				g.setColor(Color.red);
				for (int k = 0; k < parts.length; k++) {
					g.drawRect(bx - 2, parts[k][0] - 2, BOX + 3, parts[k][1] - parts[k][0] + 4);
				}
			}
			if (labelCol[i] >= 0) {
				int lx = ax + 2 + BOX + GAP + labelCol[i] * (labelW + GAP);
				int ly = labelRow[i] - win.offY;
				if (labelBG) {
					g.setColor(textBack);
					g.fillRect(lx, ly - fm.getAscent(), fm.stringWidth(p.getName()), fm.getHeight());
				}
				g.setColor(p == selected ? Color.red : Color.black);
				g.drawString(p.getName(), lx, ly);
			}
		}
	}

	/**
	 * @return the gene drawn at the view's row y, within two pixels; where genes on both strands
	 * are there, the one on the side of x
	 */
	public Piece selectObject(MapWindow win, int x, int y) {
		boolean backSide = x < this.x - win.offX + axis();
		CisPiece hit = null;
		for (int i = 0; i < getNumObj(); i++) {
			CisPiece p = getPiece(i);
			int[][] parts = partRows(win, p);
			for (int k = 0; k < parts.length; k++) {
				if (y >= parts[k][0] - 2 && y <= parts[k][1] + 2) {
					if (p.isBackwards() == backSide) return p;
					if (hit == null) hit = p;
				}
			}
		}
		return hit;
	}
}
