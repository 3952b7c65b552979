package MapComponents;

import java.util.Vector;

/**
 * A gene: one or more exons on one strand of a Cistron. The exons are kept in the order its
 * location lists them, each as its low..high bp; a backward gene is read on the reverse strand,
 * so its bases are the reverse complement of the joined exons. Exons that wrap from the genome's
 * end to its start cross the origin: from..to is then the part that holds the gene's start, and
 * the other part runs on from the origin (GeneInfo prints both).
 */
public class CisPiece extends Piece {

	String id;
	String pid;
	String cogID;
	String product;
	ColourCat colourCat;
	boolean backwards;
	int[] exonLow;
	int[] exonHigh;
	//** the first exon after the origin, 0 when the gene does not cross it
	int wrap = 0;
	//** the comparison pairs the gene is in
	Vector homPieces = new Vector();

	//** the standard genetic code, codons in TCAG order
	static final String CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
	static final String BASES = "TCAG";

	public CisPiece(String id, String name, String pid, String cogID, String category,
		String product, int[] exonLow, int[] exonHigh, boolean backwards) {
		this.id = id;
		this.name = name;
		this.pid = pid;
		this.cogID = cogID;
		this.colourCat = new ColourCat(category);
		this.product = product;
		this.exonLow = exonLow;
		this.exonHigh = exonHigh;
		this.backwards = backwards;
		int n = exonLow.length;
		from = exonLow[0];
		to = exonHigh[0];
		for (int i = 1; i < n; i++) {
			if (exonLow[i] < exonLow[i - 1]) wrap = i;
			from = Math.min(from, exonLow[i]);
			to = Math.max(to, exonHigh[i]);
		}
		if (wrap > 0 && backwards) {
			from = exonLow[wrap];
			to = exonHigh[n - 1];
		}
		else if (wrap > 0) {
			from = exonLow[0];
			to = exonHigh[wrap - 1];
		}
	}

	public String getID() {return id;}
	public String getPID() {return pid;}
	public String getCOGID() {return cogID;}
	public String getProduct() {return product;}
	public ColourCat getColourCat() {return colourCat;}
	public boolean isBackwards() {return backwards;}
	public boolean isOriCrosser() {return wrap > 0;}
	public int getNumExons() {return exonLow.length;}

	/**
	 * @return where exon i ends when read on the gene's strand
	 */
	public int getExonTo(int i) {
		if (backwards) return exonLow[i];
		return exonHigh[i];
	}

	/**
	 * The two parts of an origin crosser are one exon split by the origin, not by an intron.
	 */
	public boolean hasIntrons() {
		return getNumExons() > (isOriCrosser() ? 2 : 1);
	}

	public String getExonsFormatted() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getNumExons(); i++) {
			if (backwards) sb.append("    " + exonHigh[i] + ".." + exonLow[i] + "\n");
			else sb.append("    " + exonLow[i] + ".." + exonHigh[i] + "\n");
		}
		return sb.toString();
	}

	public boolean isLinked() {return homPieces.size() > 0;}
	public boolean hasHareem() {return homPieces.size() > 1;}
	public int getHomPieceNum() {return homPieces.size();}
	public HomPiece getHomPiece(int i) {return (HomPiece) homPieces.elementAt(i);}

	/**
	 * True when the genome's sequence is loaded and holds every exon.
	 */
	public boolean hasSequence() {
		String seq = ((Cistron) parent).sequence;
		if (seq == null) return false;
		for (int i = 0; i < getNumExons(); i++) {
			if (exonLow[i] < 1 || exonHigh[i] > seq.length()) return false;
		}
		return true;
	}

	/**
	 * @return the gene's bases read on its strand, exons joined
	 */
	public String getNAseq() {
		String seq = ((Cistron) parent).sequence;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getNumExons(); i++) {
			sb.append(seq.substring(exonLow[i] - 1, exonHigh[i]));
		}
		if (!backwards) return sb.toString();
		StringBuffer rc = new StringBuffer();
		for (int i = sb.length() - 1; i >= 0; i--) {
			int b = "ACGT".indexOf(sb.charAt(i));
			rc.append(b == -1 ? 'N' : "TGCA".charAt(b));
		}
		return rc.toString();
	}

	/**
	 * @return the translation of the gene's bases, a stop as '*' and a codon that is not all
	 * A, C, G and T as 'X'
	 */
	public String getProtein() {
		String na = getNAseq();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i + 3 <= na.length(); i += 3) {
			int b1 = BASES.indexOf(na.charAt(i));
			int b2 = BASES.indexOf(na.charAt(i + 1));
			int b3 = BASES.indexOf(na.charAt(i + 2));
			if (b1 == -1 || b2 == -1 || b3 == -1) sb.append('X');
			else sb.append(CODE.charAt(16 * b1 + 4 * b2 + b3));
		}
		return sb.toString();
	}

	/**
	 * @return the protein in indented lines of 60
	 */
	public String getProteinFormatted() {
		String prot = getProtein();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < prot.length(); i += 60) {
			if (i > 0) sb.append("\n");
			sb.append("  " + prot.substring(i, Math.min(i + 60, prot.length())));
		}
		return sb.toString();
	}
}
