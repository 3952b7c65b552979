package MapComponents;

import java.awt.event.MouseEvent;

/**
 * The view onto the map. The map runs top to bottom in bp from its left end to its right end, and
 * at zoom z (1, 1/2 ... 1/512) it is height/z pixels high. Rows are counted from bp 0, so bp pos
 * lies on row pos*scaling, and offY is the row at the top of the view: the view's row y shows bp
 * (y+offY)/scaling. getOffY and setOffY count from the map's top instead, as the vertical slider
 * does.
 */
public class MapWindow {

	//** the size of the view in pixels
	public int width;
	public int height;
	//** the height of the whole map at this zoom
	public int fullheight;
	//** pixels per bp
	public double scaling;
	//** the row at the top of the view, counted from bp 0
	public int offY;
	//** the map's x at the left of the view
	public int offX = 0;
	//** a highlighted band of rows, shown only while areaVisible
	public int areaFrom;
	public int areaTo;
	boolean areaVisible = false;

	int leftEnd;
	int rightEnd;

	public MapWindow(int width, int height, int leftEnd, int rightEnd, double zoom) {
		this.width = width;
		this.height = height;
		this.leftEnd = leftEnd;
		this.rightEnd = rightEnd;
		setZoom(zoom);
		offY = top();
	}

	private void setZoom(double zoom) {
		fullheight = (int) (height / zoom);
		scaling = fullheight / (double) Math.max(1, rightEnd - leftEnd);
	}

	// the row of the map's top
	private int top() {
		return (int) Math.round(leftEnd * scaling);
	}

	// the view's row of bp pos
	int toY(int pos) {
		return (int) Math.round(pos * scaling) - offY;
	}

	public boolean getAreaVisible() {return areaVisible;}

	public void setOffX(int x) {offX = x;}

	/**
	 * Sets the view's top, counted in rows from the map's top and kept inside the map.
	 */
	public void setOffY(int y) {
		offY = top() + Math.max(0, Math.min(y, fullheight - height));
	}

	public int getOffY() {return offY - top();}

	/**
	 * Changes the zoom, keeping the bp in the middle of the view in place.
	 *
	 * @return the view's place 0..1 in the map, as the vertical slider gives it
	 */
	public double changeScaling(double zoom) {
		int middle = (int) ((offY + height / 2) / scaling);
		setZoom(zoom);
		return centerAt(middle);
	}

	/**
	 * Puts bp pos in the middle of the view, as far as the map's ends allow.
	 *
	 * @return the view's place 0..1 in the map, as the vertical slider gives it
	 */
	public double centerAt(int pos) {
		setOffY((int) Math.round(pos * scaling) - top() - height / 2);
		int range = fullheight - height;
		if (range <= 0) return 0;
		return getOffY() / (double) range;
	}

	/**
	 * Puts the map's x absX in the middle of the view, for a map wider than the view.
	 *
	 * @return the view's place 0..1 across the map, as the horizontal slider gives it
	 */
	public double centerHoriz(int absX, int mapWidth) {
		int range = mapWidth - width;
		if (range <= 0) {
			offX = 0;
			return 0;
		}
		offX = Math.max(0, Math.min(absX - width / 2, range));
		return offX / (double) range;
	}

	// True on a double click
	public boolean mouseDown(MouseEvent e, int x, int y) {
		return e.getClickCount() == 2;
	}
}
