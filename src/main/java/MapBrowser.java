import java.awt.Canvas;

/**
 * The AWT component a map browser paints on and takes mouse and keys on. Its sliders call
 * sliderAction back with their new position and their name.
 */
public abstract class MapBrowser extends Canvas {

	public abstract void sliderAction(int pos, String name);

}
