/*
 * Drives the map through its example applet page and checks what each user action leaves in the
 * map, stripe list and open windows. `on` opens a page with AppletViewer, keeps its BugView,
 * DerBrowser and StripeList in fields, paints once, and runs the step on the AWT event thread.
 * Anything the step throws is carried back and rethrown on the test thread. The helpers dispatch
 * mouse and key events to the DerBrowser and paint afterwards so that layout follows each action.
 * `row` and `pressOn` turn a piece's residue positions into window coordinates. `close` disposes
 * every window after each test, so dialogues and alerts don't carry over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import GeneralDialog.Alert;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.GCbiasPlot;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import MapComponents.Piece;
import MapComponents.Stripe;

import SeqAlignment.Match;

import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The map's jobs, on the example page started as the applet host starts it, with the user's
 * presses and keys sent to the map.
 */
public class BugViewTest {

	/**
	 * Set by `on` for each test and read by the helpers and steps; they are stale or null until
	 * `on` has opened a page.
	 */
	BugView bV;
	DerBrowser dB;
	StripeList sList;

	/**
	 * A Runnable can't throw checked exceptions, and the steps call methods that can, so steps use
	 * this interface instead.
	 */
	interface Step {
		void run() throws Exception;
	}

	// starts the page and runs the step on the event thread, as the user's actions run
	void on(String page, Step step) throws Exception {
		bV = (BugView) AppletViewer.open(page);
		dB = bV.dB;
		sList = bV.sList;
		// One-element arrays because the lambda can only capture effectively final locals; they
		// bring the step's throwable back from the event thread unwrapped, with its own type and
		// message.
		Exception[] failed = new Exception[1];
		Error[] broken = new Error[1];
		EventQueue.invokeAndWait(() -> {
			try {
				paint();
				step.run();
			}
			catch (Exception e) {failed[0] = e;}
			catch (Error e) {broken[0] = e;}
		});
		// The Error goes first so that a failed assertion inside the step reaches JUnit as an
		// AssertionError rather than being lost on the event thread.
		if (broken[0] != null) throw broken[0];
		if (failed[0] != null) throw failed[0];
	}

	void onExample(Step step) throws Exception {
		on("example/BugView.html", step);
	}

	@After
	public void close() throws Exception {
		// Disposal runs on the event thread, and `showing` only finds windows still showing, so a
		// later test never finds an alert left by an earlier one.
		EventQueue.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	void paint() {
		dB.paint(dB.getGraphics());
	}

	// a press, a drag through each of dragRows in turn, and the release
	void press(int x, int y, int modifiers, int clicks, int... dragRows) {
		// Every event of a press carries the same x and modifiers; drag events change only y, and
		// clicks is 2 for the double-click tests.
		dB.dispatchEvent(new MouseEvent(dB, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
		for (int row : dragRows) dB.dispatchEvent(new MouseEvent(dB, MouseEvent.MOUSE_DRAGGED, 0, modifiers, x, row, 0, false, MouseEvent.BUTTON1));
		dB.dispatchEvent(new MouseEvent(dB, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
		// the release opens what the press asked for, and the next paint lays out what that changed
		paint();
		paint();
	}

	/**
	 * Only KEY_PRESSED is sent, so the map has to act on the press alone, with no typed or
	 * released event following.
	 */
	void key(int code, int modifiers) {
		dB.dispatchEvent(new KeyEvent(dB, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		paint();
	}

	// a press on the piece where the map draws it
	void pressOn(Piece p, int modifiers) {
		// Horizontal position is the map's left edge plus the piece's absolute x, less the view's
		// horizontal scroll offset.
		press(dB.x0 + p.getAbsX() - dB.win.offX, row(p), modifiers, 1);
	}

	// the window row of the middle of the piece, mirrored and shifted as its stripe is
	int row(Piece p) {
		Stripe s = p.getParent();
		// Integer middle of the piece; for example, a piece at 100..301 gives 200.
		int middle = (p.getFrom() + p.getTo()) / 2;
		// Mirrors the middle within a reversed stripe: with a stripe end of 1000, a middle of 200
		// is drawn at 800.
		if (s.isReversed()) middle = s.getStripeTo() - middle;
		// Adds the co-alignment shift, scales and rounds, then subtracts the vertical scroll; for
		// example, a middle of 200, a delta of 0, scaling 0.5 and offY 10 gives y0 + 90.
		return dB.y0 + (int) Math.round((middle + s.getCoalignDelta()) * dB.win.scaling) - dB.win.offY;
	}

	CisPiece gene(String id) {
		for (int i = 0; i < sList.getSize(); i++) {
			if (sList.getStripe(i) instanceof Cistron) {
				Cistron cis = (Cistron) sList.getStripe(i);
				for (int j = 0; j < cis.getNumObj(); j++) {
					if (cis.getPiece(j).getID().equals(id)) return cis.getPiece(j);
				}
			}
		}
		// A missing ID fails the test at once instead of returning null to the step.
		throw new AssertionError("no gene " + id);
	}

	/**
	 * Returns the first showing window of the type, or null, which steps check with assertNotNull.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	static ActionEvent click(Object source) {
		// Handlers tell buttons apart by the event's source, so the command string can stay empty.
		return new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
	}

	@Test
	public void loadReadsEveryFileOfThePage() throws Exception {
		onExample(() -> {
			// Four stripes in order: alpha, the pairs column, beta, and gamma.
			assertEquals(4, sList.getSize());
			assertEquals("Exemplia alpha", sList.getSubStripe1().getName());
			assertTrue(sList.getStripe(1) instanceof Homolog);
			assertEquals("Exemplia beta", sList.getSubStripe2().getName());
			assertEquals("Exemplia gamma", sList.getStripe(3).getName());
			assertTrue(sList.getSubStripe1().hasSequence() && sList.getSubStripe2().hasSequence());
			assertTrue(((Cistron) sList.getStripe(3)).hasSequence());
			assertEquals(2, gene("EA0004").getHomPieceNum());
			assertEquals(6208, sList.getRightEnd());
			assertTrue(dB.mapWidth > 300);
		});
	}

	@Test
	public void unreadableDataShowsTheAlert() throws Exception {
		File dir = Files.createTempDirectory("bugview").toFile();
		// The location 12..x fails makeGene's number parse, and readData turns that into an
		// IOException, so no stripe is added.
		Files.writeString(new File(dir, "bad.dat").toPath(), "organism\tBad\nG1\tgenA\t12..x\t-\t-\tMetabolism\tnone\n");
		Files.writeString(new File(dir, "page.html").toPath(), "<applet code=\"BugView.class\" width=\"700\" height=\"500\">"
			+ "<param name=\"data1\" value=\"bad.dat\"></applet>");
		on(new File(dir, "page.html").getPath(), () -> {
			assertEquals(0, sList.getSize());
			assertEquals("Can't read genome data", showing(Alert.class).getTitle());
		});
	}

	@Test
	public void zoomScrollAndDoubleClicks() throws Exception {
		onExample(() -> {
			MapSlider z = dB.zoomer;
			// A press near the zoom slider's right end is expected to double the zoom, so the full
			// height becomes twice the visible height.
			press(z.x + z.width - 5, z.y + 5, 0, 1);
			assertEquals(2, dB.zoomTimes);
			assertEquals(2 * dB.hVis, dB.win.fullheight);
			int top = dB.win.getOffY();
			MapSlider v = dB.vert;
			press(v.x + 5, v.y + v.height - 5, 0, 1);
			// The tolerance of 1 allows for rounding of the slider-to-offset scaling.
			assertEquals(top + dB.hVis * 50 / DerBrowser.SLIDER_RESOLUTION, dB.win.getOffY(), 1);
			top = dB.win.getOffY();
			key(KeyEvent.VK_UP, 0);
			assertEquals(top - dB.hVis / 2, dB.win.getOffY(), 2);
			int emptyX = dB.x0 + dB.mapWidth + 20;
			// On an empty spot, a Ctrl double-click doubles the zoom (2 to 4) and an Alt
			// double-click halves it back to 2.
			press(emptyX, dB.y0 + 50, InputEvent.CTRL_DOWN_MASK, 2);
			assertEquals(4, dB.zoomTimes);
			press(emptyX, dB.y0 + 50, InputEvent.ALT_DOWN_MASK, 2);
			assertEquals(2, dB.zoomTimes);
			// a drag up of 20 px over two events moves the view down 20 px
			top = dB.win.getOffY();
			press(emptyX, dB.y0 + 200, 0, 1, dB.y0 + 190, dB.y0 + 180);
			assertEquals(top + 20, dB.win.getOffY(), 1);
			// a resize keeps the zoom, and the vertical thumb stays half the trough
			dB.setSize(dB.getWidth(), dB.getHeight() - 40);
			paint();
			// After the height shrinks by 40, the thumb is expected to be the trough, hVis less
			// 34, times the unchanged zoom.
			assertEquals((int) ((dB.hVis - 34) * dB.zoom), dB.vert.thumbLength);
		});
	}

	@Test
	public void selectFocusCentreAndTheAlerts() throws Exception {
		onExample(() -> {
			CisPiece dnaX = gene("EA0001");
			pressOn(dnaX, 0);
			assertSame(dnaX, dB.selObj);
			pressOn(dnaX, InputEvent.ALT_DOWN_MASK);
			assertTrue(dB.isFocussed);
			// Alt-press focusses the gene, and the assertion expects it drawn at least half the
			// visible height tall.
			assertTrue((dnaX.getTo() - dnaX.getFrom()) * dB.win.scaling >= dB.hVis / 2.0);
			dB.halfPageDown();
			key(KeyEvent.VK_8, InputEvent.CTRL_DOWN_MASK);
			// Ctrl-8 brings the selected gene to mid-view even after the half-page scroll, within
			// 2 px.
			assertEquals(dB.hVis / 2, row(dnaX) - dB.y0, 2);
			key(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
			assertEquals(1.0, dB.zoom, 0);
			press(dB.x0 + dB.mapWidth + 20, dB.y0 + 50, 0, 1);
			assertSame(dB.none, dB.selObj);
			// The press at the centre button's spot happens with nothing selected, and the step
			// expects an alert.
			press(dB.lCentre + 2, dB.yRow2 + 5, 0, 1);
			assertNotNull(showing(Alert.class));
		});
	}

	@Test
	public void searchByNameIdAndProduct() throws Exception {
		onExample(() -> {
			SearchDialogue sd = new SearchDialogue(dB.frame, "Search", dB);
			sd.tfFind.setText("transporter");
			sd.doSearch();
			assertEquals(5, sd.foundList.getItemCount());
			assertSame(dB.getFoundVector().elementAt(0), dB.selObj);
			dB.selectFound(2);
			assertSame(dB.getFoundVector().elementAt(2), dB.selObj);
			sd.selectedFind = 1;
			sd.tfFind.setText("eb00");
			sd.doSearch();
			// With selectedFind set to 1, "eb00" is matched against IDs, giving 12 hits; with 0,
			// "abcA" matches names.
			assertEquals(12, sd.foundList.getItemCount());
			sd.selectedFind = 0;
			sd.tfFind.setText("abcA");
			sd.doSearch();
			assertEquals(3, sd.foundList.getItemCount());
			sd.tfFind.setText("");
			sd.doSearch();
			paint();
			assertEquals(0, sd.foundList.getItemCount());
			// An empty search leaves the list empty and shows an alert.
			assertNotNull(showing(Alert.class));
		});
	}

	@Test
	public void geneInfoShowsInfoDnaAndProtein() throws Exception {
		onExample(() -> {
			CisPiece tufA = gene("EA0007");
			GeneInfo info = new GeneInfo(dB.frame, bV, "Gene Information", tufA);
			assertTrue(info.infoArea.getText().contains("bases 3101..3640"));
			info.actionPerformed(click(info.bDNA));
			assertTrue(info.infoArea.getText().contains(tufA.getNAseq()));
			info.actionPerformed(click(info.bProtein));
			assertTrue(info.infoArea.getText().contains("3101..3340\n    3401..3640"));
			String protein = tufA.getProtein();
			assertTrue(protein.startsWith("M") && protein.indexOf('*') == protein.length() - 1);
			assertTrue(info.infoArea.getText().contains(protein.substring(0, 60)));

			info = new GeneInfo(dB.frame, bV, "Gene Information", gene("EA0013"));
			// The location starts at 237 and wraps through 1 to 6000..5872, so the gene crosses
			// the origin on the minus strand.
			assertTrue(info.infoArea.getText().contains("bases 237..1 6000..5872"));
			info = new GeneInfo(dB.frame, bV, "Gene Information", gene("EA0003"));
			info.actionPerformed(click(info.bProtein));
			assertTrue(info.infoArea.getText().contains("Translation of structural RNA"));

			sList.getSubStripe1().setSequence(null);
			info = new GeneInfo(dB.frame, bV, "Gene Information", tufA);
			// With the genome's sequence removed, both the DNA and protein buttons are disabled.
			assertFalse(info.bDNA.isEnabled() || info.bProtein.isEnabled());
		});
	}

	@Test
	public void comparisonInfoWritesIdentitiesBack() throws Exception {
		onExample(() -> {
			HomPiece pair = gene("EA0001").getHomPiece(0);
			String p1 = pair.getPieceMate1().getProtein();
			String p2 = pair.getPieceMate2().getProtein();
			CompareInfo cf = new CompareInfo(dB.frame, bV, "Sequence Comparison", pair);
			cf.actionPerformed(click(cf.bSW));
			// The dialogue's Smith-Waterman and Needleman-Wunsch runs must store on the pair
			// exactly the identity that Match gives for the same proteins.
			assertEquals(new Match(p1, p2).getIdentity(), pair.getSWscore(), 0);
			cf.actionPerformed(click(cf.bNW));
			assertEquals(new Match(p1, p2, false).getIdentity(), pair.getNWscore(), 0);
			assertTrue(cf.infoArea.getText().contains("Global (Needleman-Wunsch)"));

			pressOn(gene("EA0004"), 0);
			press(dB.lHomView + 2, dB.yRow3 + 5, 0, 1);
			assertEquals(2, showing(CompareChoiceDialogue.class).pairList.getItemCount());
		});
	}

	@Test
	public void coAlignPairAndDefaultAlign() throws Exception {
		onExample(() -> {
			CisPiece a = gene("EA0001");
			CisPiece b = gene("EB0003");
			pressOn(a, 0);
			press(dB.lCoAlign + 2, dB.yRow3 + 5, 0, 1);
			// The expected shift is the difference of the two genes' integer middles, which puts
			// both on one row.
			int delta = (a.getFrom() + a.getTo()) / 2 - (b.getFrom() + b.getTo()) / 2;
			assertEquals(delta, sList.getSubStripe2().getCoalignDelta());
			assertEquals(1 + delta, sList.getLeftEnd());
			assertEquals(6208, sList.getRightEnd());
			assertEquals(row(a), row(b), 1);
			press(dB.lReAlign + 2, dB.yRow3 + 5, 0, 1);
			assertEquals(0, sList.getSubStripe2().getCoalignDelta());
			assertEquals(1, sList.getLeftEnd());
			// an Alt-drag up of 20 px over two events on the zoomed map moves beta up 20 px
			press(dB.zoomer.x + dB.zoomer.width - 5, dB.zoomer.y + 5, 0, 1);
			int emptyX = dB.x0 + dB.mapWidth + 20;
			press(emptyX, dB.y0 + 200, InputEvent.ALT_DOWN_MASK, 1, dB.y0 + 190, dB.y0 + 180);
			// An Alt-drag of 20 px shifts beta by 20 px in residues, truncated toward zero and
			// negative for an upward drag.
			assertEquals(-(int) (20 / dB.win.scaling), sList.getSubStripe2().getCoalignDelta());
		});
	}

	@Test
	public void reverseMirrorsTheSecondGenomeAndItsPairs() throws Exception {
		onExample(() -> {
			CisPiece a = gene("EA0001");
			CisPiece b = gene("EB0003");
			press(dB.lReverse + 2, dB.yRow2 + 5, 0, 1);
			assertTrue(sList.getSubStripe2().isReversed());
			dB.coalignPair(a, b);
			paint();
			pressOn(b, 0);
			assertSame(b, dB.selObj);
			HomPiece pair = a.getHomPiece(0);
			press(dB.x0 + pair.getAbsX() - dB.win.offX, (row(a) + row(b)) / 2, 0, 1);
			assertSame(pair, dB.selObj);
			press(dB.lReverse + 2, dB.yRow2 + 5, 0, 1);
			assertFalse(sList.getSubStripe2().isReversed());
		});
	}

	@Test
	public void gcBiasShowsAndHidesPlots() throws Exception {
		onExample(() -> {
			press(dB.lGCBias + 2, dB.yRow3 + 5, 0, 1);
			int shown = 0;
			for (int i = 0; i < sList.getSize(); i++) {
				if (sList.getStripe(i) instanceof GCbiasPlot && sList.getStripe(i).getVisibility()) shown++;
			}
			// Each of the three genomes with a sequence gets one plot, and the plot for alpha is
			// placed left of it, at index 0.
			assertEquals(3, shown);
			assertTrue(sList.getStripe(0) instanceof GCbiasPlot);
			press(dB.lGCBias + 2, dB.yRow3 + 5, 0, 1);
			for (int i = 0; i < sList.getSize(); i++) {
				assertFalse(sList.getStripe(i) instanceof GCbiasPlot && sList.getStripe(i).getVisibility());
			}
		});
	}

	@Test
	public void labelPrefsApplyOnOkOnly() throws Exception {
		onExample(() -> {
			LabelDialogue ld = new LabelDialogue(dB.frame, "Labels", dB);
			ld.sizeChoice.select("12");
			ld.listener.itemStateChanged(null);
			ld.actionPerformed(click(ld.bCancel));
			// Cancel leaves the label size at 9 even though the listener saw 12.
			assertEquals(9, dB.getLabelSize());
			ld = new LabelDialogue(dB.frame, "Labels", dB);
			ld.sizeChoice.select("11");
			ld.hideBox.setState(true);
			ld.nobgBox.setState(true);
			ld.listener.itemStateChanged(null);
			ld.actionPerformed(click(ld.bOK));
			assertEquals(11, sList.getStripe(0).getTextSize());
			assertFalse(dB.getLabelVis() || dB.getLabelBG());
		});
	}

	@Test
	public void helpAndCreditsAskTheBrowser() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			onExample(() -> {
				press(dB.lHelp + 2, dB.yRow2 + 5, 0, 1);
				press(dB.lCredits + 2, dB.yRow4, 0, 1);
			});
		}
		finally {
			// Restored in finally so that a failing step can't leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		File help = new File("example/Help/LaunchHelp.html");
		assertTrue(help.isFile());
		// Help and Credits each print one showDocument line: the help page's file URL, then the
		// credits URL, both with target _BLANK.
		assertEquals("showDocument: " + help.getAbsoluteFile().toURI().toURL() + " _BLANK\n"
			+ "showDocument: " + dB.bvURLtext + " _BLANK\n", printed.toString());
	}

	@Test
	public void popupCoAlignOpensThePairDialogue() throws Exception {
		onExample(() -> {
			DerBrowser.PopupActionListener popup = dB.new PopupActionListener();
			popup.actionPerformed(click(new MenuItem("Co-align Pair")));
			CoalignPairDialogue cpd = showing(CoalignPairDialogue.class);
			assertEquals("EA0001", cpd.tfGene1.getText());
			assertEquals("EB0001", cpd.tfGene2.getText());
			cpd.tfGene2.setText("EB0003");
			cpd.alignGenes();
			// The expected shift is 525 - (1224 + 1664) / 2 = 525 - 1444 = -919.
			int delta = 525 - (1224 + 1664) / 2;
			assertEquals(delta, sList.getSubStripe2().getCoalignDelta());
			assertTrue(bV.isCoaligned);
			cpd.dispose();
			dB.deselectAll();
			popup.actionPerformed(click(new MenuItem("Co-align Pair")));
			cpd = showing(CoalignPairDialogue.class);
			cpd.tfGene2.setText("EB9999");
			cpd.alignGenes();
			// An unknown second ID leaves the earlier shift in place and raises an alert.
			assertEquals(delta, sList.getSubStripe2().getCoalignDelta());
			assertNotNull(showing(Alert.class));

			dB.setSelected(gene("EA0007"));
			popup.actionPerformed(click(new MenuItem("Gene Info")));
			assertNotNull(showing(GeneInfo.class));
		});
	}
}
