package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The GC skew (G-C)/(G+C) of a genome's sequence in windows along it, drawn as bars about a zero
 * line in a column beside the genome, mirrored and shifted with it. A window is a hundredth of
 * the sequence, and at least 10 bp. Hidden until shown.
 */
public class GCbiasPlot extends Stripe {

	Cistron cistron;
	int window;
	double[] skew;

	static final int WIDTH = 50;
	static final Color MORE_G = new Color(0, 102, 153);
	static final Color MORE_C = new Color(204, 102, 0);

	public GCbiasPlot(Cistron cistron) {
		this.cistron = cistron;
		name = "GC skew";
		visible = false;
		stripeFrom = cistron.getStripeFrom();
		stripeTo = cistron.getStripeTo();
		String seq = cistron.sequence;
		window = Math.max(10, seq.length() / 100);
		skew = new double[(seq.length() + window - 1) / window];
		for (int i = 0; i < skew.length; i++) {
			int g = 0;
			int c = 0;
			for (int j = i * window; j < Math.min(seq.length(), (i + 1) * window); j++) {
				char b = seq.charAt(j);
				if (b == 'G') g++;
				else if (b == 'C') c++;
			}
			if (g + c > 0) skew[i] = (g - c) / (double) (g + c);
		}
	}

	int drawnPos(int pos) {return cistron.drawnPos(pos);}

	public void calcObjects(Graphics g, MapWindow win, Font f) {
		width = WIDTH;
	}

	public void draw(Graphics g, MapWindow win, Font f, Piece selected) {
		int centre = x - win.offX + width / 2;
		double most = 0;
		for (int i = 0; i < skew.length; i++) most = Math.max(most, Math.abs(skew[i]));
		if (most == 0) most = 1;
		int length = cistron.sequence.length();
		for (int i = 0; i < skew.length; i++) {
			int y1 = win.toY(drawnPos(i * window + 1));
			int y2 = win.toY(drawnPos(Math.min(length, (i + 1) * window)));
			if (Math.max(y1, y2) < 0 || Math.min(y1, y2) > win.height) continue;
			int bar = (int) Math.round(skew[i] / most * (width / 2 - 4));
			g.setColor(bar > 0 ? MORE_G : MORE_C);
			g.fillRect(Math.min(centre, centre + bar), Math.min(y1, y2), Math.abs(bar), Math.abs(y2 - y1) + 1);
		}
		g.setColor(Color.black);
		g.drawLine(centre, win.toY(drawnPos(1)), centre, win.toY(drawnPos(length)));
	}

	public Piece selectObject(MapWindow win, int x, int y) {
		return null;
	}
}
