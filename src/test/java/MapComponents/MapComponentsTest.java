package MapComponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapComponentsTest {

	/**
	 * complement(join(4..9,13..18)) on CCC TTAAAA GGG TGCCAT CC: the exons join to TTAAAATGCCAT,
	 * whose reverse complement ATG GCA TTT TAA is M A F *.
	 */
	@Test
	public void backwardGeneWithTwoExonsReadsOnItsStrand() {
		Cistron cis = new Cistron("tiny", 1, 20);
		CisPiece gene = new CisPiece("G1", "genA", "-", "-", "Metabolism", "enzyme",
			new int[] {4, 13}, new int[] {9, 18}, true);
		cis.addPiece(gene);
		cis.setSequence("CCCTTAAAAGGGTGCCATCC");
		assertEquals("ATGGCATTTTAA", gene.getNAseq());
		assertEquals("MAF*", gene.getProtein());
		assertTrue(gene.hasIntrons());
		assertEquals(4, gene.getExonTo(0));
		assertEquals("    9..4\n    18..13\n", gene.getExonsFormatted());
	}

	/**
	 * Windows of 10: G4 C1 gives 3/5, C10 gives -1, no G or C gives 0, G5 C4 gives 1/9.
	 */
	@Test
	public void gcSkewInWindows() {
		Cistron cis = new Cistron("tiny", 1, 40);
		cis.setSequence("GGGGCAAAAA" + "CCCCCCCCCC" + "ATATATATAT" + "GGCCGGCCGA");
		GCbiasPlot plot = new GCbiasPlot(cis);
		assertArrayEquals(new double[] {0.6, -1, 0, 1 / 9.0}, plot.skew, 1e-9);
	}

	/**
	 * A 1000 bp map in a 100 pixel view: zooming in keeps the middle bp in the middle, and a
	 * centre near an end stops at that end.
	 */
	@Test
	public void mapWindowKeepsTheMiddleAndStaysInsideTheMap() {
		MapWindow win = new MapWindow(100, 100, 1, 1001, 1.0);
		assertEquals(0.5, win.changeScaling(0.25), 1e-9);
		assertEquals(400, win.fullheight);
		assertEquals(150, win.getOffY());
		assertEquals(0.0, win.centerAt(10), 1e-9);
		assertEquals(1.0, win.centerAt(990), 1e-9);
		assertEquals(300, win.getOffY());
	}
}
