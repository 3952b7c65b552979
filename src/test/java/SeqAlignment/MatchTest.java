package SeqAlignment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatchTest {

	/**
	 * Local: WIW of PPWIWPP against WVW of gwvwg scores W/W 11 + I/V 3 + W/W 11 = 25. Each flank
	 * pair P/G scores -2, so the flanks, which a global alignment must keep with two end gaps, are
	 * dropped; lower case aligns as upper case. Identity 2 of 3 columns.
	 */
	@Test
	public void localAlignmentDropsFlanksAndMarksSimilarity() {
		Match m = new Match("PPWIWPP", "gwvwg");
		assertEquals(25, m.getScore());
		assertEquals(2.0f / 3.0f, m.getIdentity(), 1e-6f);
		assertEquals("     3 WIW\n"
				+ "       |:|\n"
				+ "     2 WVW", m.getFormatted());
	}

	/**
	 * Global: MWHW* against WHW* needs one gap; the end gap before W gives -8 + W/W 11 + H/H 8
	 * + W/W 11 + stop/stop 1 = 23, while a gap further in loses W/W (at best -1 - 8 + 8 + 11 + 1 = 11).
	 * The end gap is a column, so identity is 4 of 5.
	 */
	@Test
	public void globalAlignmentKeepsEndGapAndScoresStop() {
		Match m = new Match("MWHW*", "WHW*", false);
		assertEquals(23, m.getScore());
		assertEquals(0.8f, m.getIdentity(), 1e-6f);
		assertEquals("     1 MWHW*\n"
				+ "        ||||\n"
				+ "     1 -WHW*", m.getFormatted());
	}
}
