import java.awt.Color;
import java.awt.Graphics;

/**
 * A scroll bar drawn on its owner's Graphics: an arrow cap at each end, a trough between them and
 * a thumb whose place along the trough shows a position 0..resolution. Moves made with the mouse
 * are handed to the owner's sliderAction with the slider's name.
 */
public class MapSlider {
	//** the parts of the slider a press can fall on
	private static final int NONE=0, LOW_ARROW=1, HIGH_ARROW=2, TROUGH=3, THUMB=4;

	//** the slider's box on the owner
	int x, y, height, width;
	//** the highest position; positions run 0..resolution
	int resolution;
	//** the share of the range an arrow press moves
	double step;
	//** the length of each arrow cap, and the shortest the thumb is drawn
	int capSize;
	//** the length of the thumb, never less than capSize
	int thumbLength;
	//** true when the long side runs along x
	boolean horizontal;
	//** the current position
	int position;
	//** the colours of the thumb and caps, the trough and the arrows
	Color sliderColor, troughColor, arrowColor;
	//** the component that is told of each move
	MapBrowser owner;
	//** the name handed to the owner with each move
	String name;
	//** the part pressed until resetClick
	int pressed=NONE;
	//** the mouse coordinate along the slider and the position when the thumb was pressed
	int dragFrom, dragPos;

	public MapSlider(int x, int y, int height, int width, int resolution, double step, int capSize, int thumbLength, boolean horizontal, int startPos, Color slider, Color trough, Color arrows, MapBrowser owner, String name) {
		this.x=x;
		this.y=y;
		this.height=height;
		this.width=width;
		this.resolution=resolution;
		this.step=step;
		this.capSize=capSize;
		this.thumbLength=Math.max(capSize, thumbLength);
		this.horizontal=horizontal;
		this.sliderColor=slider;
		this.troughColor=trough;
		this.arrowColor=arrows;
		this.owner=owner;
		this.name=name;
		setCurrentPosition(startPos);
	}

	/** The length of the slider along its movement. */
	private int length() { return horizontal ? width : height; }

	/** The pixels the thumb can move along the trough. */
	private int travel() { return Math.max(0, length()-2*capSize-thumbLength); }

	/** The offset of the thumb from the slider's start. */
	private int thumbStart() { return capSize+(int) Math.round(travel()*position/(double) resolution); }

	/** Draws the slider; the part being pressed is drawn lowered. */
	public void drawSlider(Graphics g) {
		int len=length();
		int across=horizontal ? height : width;
		g.setColor(troughColor);
		fillAlong(g, capSize, len-2*capSize, across, false, true);
		g.setColor(sliderColor);
		fillAlong(g, 0, capSize, across, true, pressed != LOW_ARROW);
		fillAlong(g, len-capSize, capSize, across, true, pressed != HIGH_ARROW);
		fillAlong(g, thumbStart(), thumbLength, across, true, pressed != THUMB);
		g.setColor(arrowColor);
		arrow(g, capSize/2, across/2, -1);
		arrow(g, len-capSize/2, across/2, 1);
	}

	/** Fills a rectangle from 'along' for 'len' pixels of the slider's length, 3D or flat. */
	private void fillAlong(Graphics g, int along, int len, int across, boolean threeD, boolean raised) {
		int rx=horizontal ? x+along : x, ry=horizontal ? y : y+along;
		int rw=horizontal ? len : across, rh=horizontal ? across : len;
		if(threeD) g.fill3DRect(rx, ry, rw, rh, raised);
		else g.fillRect(rx, ry, rw, rh);
	}

	/** Fills a small triangle centred at (along, across) pointing toward the start (-1) or end (1). */
	private void arrow(Graphics g, int along, int across, int dir) {
		int s=4;
		int[] a={along+dir*s, along-dir*s, along-dir*s};
		int[] c={across, across-s, across+s};
		if(horizontal) g.fillPolygon(add(a, x), add(c, y), 3);
		else g.fillPolygon(add(c, x), add(a, y), 3);
	}

	private static int[] add(int[] v, int d) {
		int[] r=new int[v.length];
		for(int i=0;i<v.length;i++) r[i]=v[i]+d;
		return r;
	}

	/** True when (x, y) lies in the slider's box. */
	public boolean inside(int x, int y) {
		return x >= this.x && x < this.x+width && y >= this.y && y < this.y+height;
	}

	/** An arrow steps, the trough pages toward the press and the thumb starts a drag. */
	public void mouseDown(int x, int y) {
		int along=horizontal ? x-this.x : y-this.y;
		int start=thumbStart();
		if(along < capSize) { pressed=LOW_ARROW; moveTo(position-arrowStep()); }
		else if(along >= length()-capSize) { pressed=HIGH_ARROW; moveTo(position+arrowStep()); }
		else if(along < start) { pressed=TROUGH; moveTo(position-page()); }
		else if(along >= start+thumbLength) { pressed=TROUGH; moveTo(position+page()); }
		else { pressed=THUMB; dragFrom=along; dragPos=position; }
	}

	/** Moves the thumb with the mouse since the press on it; nothing unless a drag was started. */
	public void mouseDrag(int x, int y) {
		if(pressed != THUMB || travel() == 0) return;
		int along=horizontal ? x-this.x : y-this.y;
		moveTo(dragPos+(int) Math.round((along-dragFrom)*resolution/(double) travel()));
	}

	/** Ends a press: nothing is drawn pressed and no drag goes on. */
	public void resetClick() { pressed=NONE; }

	/** The positions an arrow press moves: step of the range, at least one. */
	private int arrowStep() { return Math.max(1, (int) (step*resolution)); }

	/** The positions a trough press moves: the thumb's share of the range, at least one. */
	private int page() {
		int travel=travel();
		return Math.max(1, travel == 0 ? resolution : resolution*thumbLength/travel);
	}

	/** Sets a position made by the user and tells the owner when it changed. */
	private void moveTo(int pos) {
		int old=position;
		setCurrentPosition(pos);
		if(position != old) owner.sliderAction(position, name);
	}

	public int getCurrentPosition() { return position; }

	/** Places the thumb at pos, kept in 0..resolution, without telling the owner. */
	public void setCurrentPosition(int pos) { position=Math.max(0, Math.min(resolution, pos)); }

	/** Places the thumb at pos after the owner has made that move itself. */
	public void setStartPos(int pos, String name) { setCurrentPosition(pos); }

	/** Gives the thumb a new length, at least capSize, and places it at relPos 0..1 of its travel, without telling the owner. */
	public void changeEle(int thumbLength, double relPos) {
		this.thumbLength=Math.max(capSize, thumbLength);
		setCurrentPosition((int) Math.round(relPos*resolution));
	}
}
