/*
 * Presses and drags MapSlider at pixel points and checks the positions it reports to its owner's
 * sliderAction, plus where changeEle and drawSlider put the thumb. JUnit makes a new instance for
 * each test, so owner.calls starts empty every time.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MapSliderTest {

	/** Records each position a slider hands back. */
	static class Recorder extends MapBrowser {
		List<Integer> calls=new ArrayList<Integer>();
		public void sliderAction(int pos, String name) { calls.add(pos); }
	}

	Recorder owner=new Recorder();

	MapSlider slider(int height, int width, int resolution, double step, int thumb, boolean horizontal) {
		return new MapSlider(0, 0, height, width, resolution, step, 17, thumb, horizontal, 0, Color.gray, Color.white, Color.black, owner, "s");
	}

	@Test
	public void zoomerArrowsStepOnePositionAndStopAtTheEnd() {
		MapSlider zoomer=slider(21, 145, 9, 0.20, 17, true);
		// At position 0 the left arrow press reports nothing; the right arrow then steps to 1 and
		// the left arrow back to 0.
		zoomer.mouseDown(5, 10);
		zoomer.mouseDown(140, 10);
		zoomer.mouseDown(5, 10);
		assertEquals(List.of(1, 0), owner.calls);
	}

	@Test
	public void thumbDragAndTroughPressMoveInProportion() {
		// trough 434-34 = 400, thumb 100, so 300 pixels of travel for 2000 positions
		MapSlider vert=slider(434, 21, 2000, 0.025, 100, false);
		// Neither this drag, made before any press, nor the one after resetClick reports a
		// position. Pressing the thumb at 50 and dragging 150 of the 300 pixels gives 1000.
		vert.mouseDrag(10, 100);
		vert.mouseDown(10, 50);
		vert.mouseDrag(10, 200);
		vert.resetClick();
		vert.mouseDrag(10, 300);
		// This press is in the trough above the thumb, which now spans 167 to 267, and takes 1000
		// down to 334.
		vert.mouseDown(10, 30);
		assertEquals(List.of(1000, 334), owner.calls);
	}

	@Test
	public void changeElePlacesThumbWithoutCallingBack() {
		MapSlider hori=slider(21, 434, 2000, 0.025, 100, true);
		hori.changeEle(200, 0.25);
		assertEquals(500, hori.getCurrentPosition());
		assertEquals(0, owner.calls.size());
	}

	@Test
	public void thumbShorterThanTheCapIsDrawnAndDraggedAtTheCapLength() {
		// a 0 px thumb is kept at 17 px, from 17 to 34; travel 434-34-17 = 383 pixels
		MapSlider vert=slider(434, 21, 2000, 0.025, 0, false);
		BufferedImage img=new BufferedImage(21, 434, BufferedImage.TYPE_INT_RGB);
		vert.drawSlider(img.getGraphics());
		assertEquals(Color.gray.getRGB(), img.getRGB(10, 30));
		assertEquals(Color.white.getRGB(), img.getRGB(10, 36));
		// A 5 px thumb is also held at 17 px. Pressing it at 30 and dragging 100 pixels gives
		// 100/383 of 2000, which is 522.
		vert.changeEle(5, 0);
		vert.mouseDown(10, 30);
		vert.mouseDrag(10, 130);
		assertEquals(List.of(522), owner.calls);
	}
}
