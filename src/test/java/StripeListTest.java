/*
 * Reads small text inputs through StripeList's parsers and checks what they build. Gene tables and
 * GenBank records become Cistron stripes, and FASTA text fills in their bases. A comparison file
 * adds a Homolog stripe that links two genomes and sets the stripe order. Unreadable input must
 * throw an IOException that names the file and line. GC bias stripes are added once sequences are
 * set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.GCbiasPlot;
import MapComponents.Homolog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class StripeListTest {

	StripeList sList = new StripeList(null);

	static BufferedReader text(String... lines) {
		return new BufferedReader(new StringReader(String.join("\n", lines)));
	}

	Cistron data(String file, String... lines) throws IOException {
		return (Cistron) sList.parseGenBank(text(lines), file, ".", false);
	}

	/**
	 * fail() throws an AssertionError, not an IOException, so the test passes only when the parser
	 * throws with exactly this message.
	 */
	void fails(String message, BufferedReader in, boolean comparison) {
		try {
			if (comparison) sList.parseHomolog(in, "pairs.cmp", ".", false);
			else sList.parseGenBank(in, "bad.dat", ".", false);
			fail();
		}
		catch (IOException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void genomeDataAndItsSequence() throws IOException {
		// This sequence is read before any genome is loaded, and gives false.
		assertFalse(sList.parseSequence(text(">tiny", "ACGT"), "tiny.fa"));
		// Lines starting with # are skipped, organism names the genome and range sets 1..40. Each
		// gene line holds seven tab-separated fields, with the location third.
		Cistron tiny = data("tiny.dat", "# genes", "organism\tTiny", "", "range\t1\t40",
			"T1\tgenA\t2..10\tP1\tCOG0001\tMetabolism\tsmall enzyme",
			"T2\tgenB\tcomplement(join(12..14,20..25))\t-\t-\tStable RNA\tRNA",
			"T3\tgenC\tjoin(35..40,1..3)\t-\t-\tTransport\tcrosser");
		assertEquals("Tiny", tiny.getName());
		assertEquals(40, tiny.getStripeTo());
		CisPiece b = tiny.getPiece(1);
		assertTrue(b.isBackwards() && !b.isOriCrosser());
		assertEquals(12, b.getFrom());
		assertEquals(25, b.getTo());
		// join(35..40,1..3) runs past 40 back to 1. It is an origin crosser whose from and to are
		// its first exon, 35..40, and it has no introns.
		CisPiece c = tiny.getPiece(2);
		assertTrue(c.isOriCrosser() && !c.hasIntrons());
		assertEquals(35, c.getFrom());
		assertEquals(40, c.getTo());
		assertEquals(3, c.getExonTo(1));
		assertEquals("Stable RNA", b.getColourCat().getCategory());

		assertFalse(sList.parseSequence(text(">none"), "none.fa"));
		// The >tiny record's 40 bases are upper-cased. Bases 35..40 from its last line give
		// GTACGT, and 1..3 from its first line give ACG.
		assertTrue(sList.parseSequence(text(">tiny", "acgtacgtac", "GTACGTACGT", "ACGTACGTAC", "GTACGTACGT", ">second", "TTTT"), "tiny.fa"));
		assertEquals("GTACGT" + "ACG", c.getNAseq());
		assertTrue(sList.hasSequenceStripe());

		// With no organism or range line, the file name becomes the name and the gene's end, 9,
		// becomes the stripe end.
		Cistron plain = data("plain.dat", "P1\tgenP\t5..9\t-\t-\tMetabolism\tprotein");
		assertEquals("plain.dat", plain.getName());
		assertEquals(9, plain.getStripeTo());
		// A file with no gene lines gives null, and the defaults stay at tiny.dat's 1 and 40.
		assertNull(data("empty.dat", "# nothing"));
		assertEquals(1, sList.getDefaultLeft());
		assertEquals(40, sList.getDefaultRight());
	}

	@Test
	public void unreadableDataNamesFileAndLine() {
		// Line numbers count every input line, the organism line included.
		fails("bad.dat, line 2: can't read location 12..x", text("organism\tX", "G1\tg\t12..x\t-\t-\tMetabolism\tp"), false);
		fails("bad.dat, line 1: a gene needs 7 fields, this line has 3", text("G1\tg\t12..20"), false);
	}

	@Test
	public void genBankRecord() throws IOException {
		Cistron gb = (Cistron) sList.parseGenBank(text(
			"LOCUS       TINY                      30 bp    DNA     circular BCT 01-JAN-2000",
			"DEFINITION  Tinia minor, complete genome.",
			"FEATURES             Location/Qualifiers",
			"     source          1..30",
			"                     /organism=\"Tinia minor\"",
			"     gene            1..9",
			"                     /locus_tag=\"TM01\"",
			"     CDS             1..9",
			"                     /locus_tag=\"TM01\"",
			"                     /gene=\"tinA\"",
			"                     /product=\"a product that runs over",
			"                     two lines\"",
			"                     /protein_id=\"TP01.1\"",
			"                     /db_xref=\"GI:1\"",
			"                     /db_xref=\"COG:COG0042\"",
			"     tRNA            complement(20..28)",
			"                     /locus_tag=\"TM02\"",
			"                     /product=\"tRNA-Ala\"",
			"ORIGIN",
			"        1 atggcataa ccccccccc ccccccccc ccc",
			"//"), "tiny.gbk", ".", true);
		assertEquals("Tinia minor", gb.getName());
		assertEquals(30, gb.getStripeTo());
		// The gene feature adds no piece of its own. Piece 0 carries the CDS qualifiers, with the
		// two-line product joined by a space and the COG taken from its db_xref.
		assertEquals(2, gb.getNumObj());
		CisPiece cds = gb.getPiece(0);
		assertEquals("TM01 tinA TP01.1 COG0042 a product that runs over two lines", cds.getID() + " " + cds.getName()
			+ " " + cds.getPID() + " " + cds.getCOGID() + " " + cds.getProduct());
		assertEquals("MA*", cds.getProtein());
		CisPiece trna = gb.getPiece(1);
		// The tRNA has no /gene, so it is named by its locus_tag.
		assertEquals("TM02", trna.getName());
		assertTrue(trna.isBackwards());
		assertEquals("Stable RNA", trna.getColourCat().getCategory());
	}

	@Test
	public void comparisonPutsItsColumnBetweenTheTwoGenomes() throws IOException {
		Cistron a = data("a.dat", "A1\ta1\t1..9\t-\t-\tx\tp", "A2\ta2\t11..19\t-\t-\tx\tp");
		Cistron c = data("c.dat", "C1\tc1\t1..9\t-\t-\tx\tp");
		Cistron b = data("b.dat", "B1\tb1\t1..9\t-\t-\tx\tp", "B2\tb2\t11..19\t-\t-\tx\tp");
		fails("pairs.cmp, line 2: unknown gene ID ZZ", text("A1\tB2\t0.5\t0.4", "A2\tZZ\t0.3\t0.2"), true);
		assertFalse(sList.hasHomolog());
		assertTrue(sList.parseHomolog(text("# pairs", "A1\tB2\t0.5\t0.4", "A2\tB2\t0.3\t0.2"), "pairs.cmp", ".", false));
		// The genomes were loaded as a, c, b; the comparison moves b to sit right after it at 1,
		// and c goes to 3.
		assertSame(a, sList.getSubStripe1());
		assertSame(b, sList.getSubStripe2());
		assertTrue(sList.getStripe(1) instanceof Homolog);
		assertSame(b, sList.getStripe(2));
		assertSame(c, sList.getStripe(3));
		// B2 has two partners, A1 and A2, while B1 has none; the fourth column becomes the NW
		// score.
		assertTrue(b.getPiece(1).hasHareem() && !b.getPiece(0).isLinked());
		assertEquals(0.4f, a.getPiece(0).getHomPiece(0).getNWscore(), 0);

		sList.setCoalignment(0, -5);
		assertEquals(-5, b.getCoalignDelta());
		a.setSequence("ACGTACGTACGTACGTACGT");
		c.setSequence("ACGTACGTAC");
		// Only a and c have sequences, so six stripes means one plot for each. The second call
		// adds none, and the plots start hidden.
		sList.makeGCbiasPlots();
		sList.makeGCbiasPlots();
		assertEquals(6, sList.getSize());
		assertTrue(sList.getStripe(0) instanceof GCbiasPlot);
		assertTrue(sList.getStripe(5) instanceof GCbiasPlot);
		assertFalse(sList.getStripe(0).getVisibility());
		sList.setGCbiasVisibility(true);
		assertTrue(sList.getStripe(0).getVisibility() && sList.getStripe(5).getVisibility());
	}
}
