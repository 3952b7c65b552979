package SeqAlignment;

/**
 * Pairwise alignment of two protein sequences, local (Smith-Waterman) or global
 * (Needleman-Wunsch), scored with BLOSUM62 and a linear gap penalty of -8 for each gap position.
 * Global alignment charges end gaps like any other gap. Input is read as upper case, a letter not
 * in the table scores as X, and a translated stop '*' scores as BLOSUM62 scores it.
 * <p>
 * Traceback prefers, at a tie, a pair of residues, then a gap in sequence 2, then a gap in
 * sequence 1. A local alignment starts from the first best cell met row by row and ends where the
 * score falls to zero; if no pair scores above zero the alignment is empty.
 */
public class Match {
	private static final int GAP = -8;
	private static final int BLOCK = 60;
	private static final String ORDER = "ARNDCQEGHILKMFPSTWYVBZX*";
	private static final int[][] BLOSUM62 = {
		//A  R  N  D  C  Q  E  G  H  I  L  K  M  F  P  S  T  W  Y  V  B  Z  X  *
		{ 4,-1,-2,-2, 0,-1,-1, 0,-2,-1,-1,-1,-1,-2,-1, 1, 0,-3,-2, 0,-2,-1, 0,-4},	// A
		{-1, 5, 0,-2,-3, 1, 0,-2, 0,-3,-2, 2,-1,-3,-2,-1,-1,-3,-2,-3,-1, 0,-1,-4},	// R
		{-2, 0, 6, 1,-3, 0, 0, 0, 1,-3,-3, 0,-2,-3,-2, 1, 0,-4,-2,-3, 3, 0,-1,-4},	// N
		{-2,-2, 1, 6,-3, 0, 2,-1,-1,-3,-4,-1,-3,-3,-1, 0,-1,-4,-3,-3, 4, 1,-1,-4},	// D
		{ 0,-3,-3,-3, 9,-3,-4,-3,-3,-1,-1,-3,-1,-2,-3,-1,-1,-2,-2,-1,-3,-3,-2,-4},	// C
		{-1, 1, 0, 0,-3, 5, 2,-2, 0,-3,-2, 1, 0,-3,-1, 0,-1,-2,-1,-2, 0, 3,-1,-4},	// Q
		{-1, 0, 0, 2,-4, 2, 5,-2, 0,-3,-3, 1,-2,-3,-1, 0,-1,-3,-2,-2, 1, 4,-1,-4},	// E
		{ 0,-2, 0,-1,-3,-2,-2, 6,-2,-4,-4,-2,-3,-3,-2, 0,-2,-2,-3,-3,-1,-2,-1,-4},	// G
		{-2, 0, 1,-1,-3, 0, 0,-2, 8,-3,-3,-1,-2,-1,-2,-1,-2,-2, 2,-3, 0, 0,-1,-4},	// H
		{-1,-3,-3,-3,-1,-3,-3,-4,-3, 4, 2,-3, 1, 0,-3,-2,-1,-3,-1, 3,-3,-3,-1,-4},	// I
		{-1,-2,-3,-4,-1,-2,-3,-4,-3, 2, 4,-2, 2, 0,-3,-2,-1,-2,-1, 1,-4,-3,-1,-4},	// L
		{-1, 2, 0,-1,-3, 1, 1,-2,-1,-3,-2, 5,-1,-3,-1, 0,-1,-3,-2,-2, 0, 1,-1,-4},	// K
		{-1,-1,-2,-3,-1, 0,-2,-3,-2, 1, 2,-1, 5, 0,-2,-1,-1,-1,-1, 1,-3,-1,-1,-4},	// M
		{-2,-3,-3,-3,-2,-3,-3,-3,-1, 0, 0,-3, 0, 6,-4,-2,-2, 1, 3,-1,-3,-3,-1,-4},	// F
		{-1,-2,-2,-1,-3,-1,-1,-2,-2,-3,-3,-1,-2,-4, 7,-1,-1,-4,-3,-2,-2,-1,-2,-4},	// P
		{ 1,-1, 1, 0,-1, 0, 0, 0,-1,-2,-2, 0,-1,-2,-1, 4, 1,-3,-2,-2, 0, 0, 0,-4},	// S
		{ 0,-1, 0,-1,-1,-1,-1,-2,-2,-1,-1,-1,-1,-2,-1, 1, 5,-2,-2, 0,-1,-1, 0,-4},	// T
		{-3,-3,-4,-4,-2,-2,-3,-2,-2,-3,-2,-3,-1, 1,-4,-3,-2,11, 2,-3,-4,-3,-2,-4},	// W
		{-2,-2,-2,-3,-2,-1,-2,-3, 2,-1,-1,-2,-1, 3,-3,-2,-2, 2, 7,-1,-3,-2,-1,-4},	// Y
		{ 0,-3,-3,-3,-1,-2,-2,-3,-3, 3, 1,-2, 1,-1,-2,-2, 0,-3,-1, 4,-3,-2,-1,-4},	// V
		{-2,-1, 3, 4,-3, 0, 1,-1, 0,-3,-4, 0,-3,-3,-2, 0,-1,-4,-3,-3, 4, 1,-1,-4},	// B
		{-1, 0, 0, 1,-3, 3, 4,-2, 0,-3,-3, 1,-1,-3,-1, 0,-1,-3,-2,-2, 1, 4,-1,-4},	// Z
		{ 0,-1,-1,-1,-2,-1,-1,-1,-1,-1,-1,-1,-1,-1,-2, 0, 0,-2,-1,-1,-1,-1,-1,-4},	// X
		{-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4,-4, 1}	// *
	};

	private int score;
	private String aligned1;	// sequence 1 with '-' for gaps
	private String aligned2;
	private int start1;		// residue number of the first aligned residue of each sequence
	private int start2;

	/** Local (Smith-Waterman) alignment of two proteins. */
	public Match(String protein1, String protein2) {
		this(protein1, protein2, true);
	}

	/** Local (Smith-Waterman) alignment when local is true, else global (Needleman-Wunsch). */
	public Match(String protein1, String protein2, boolean local) {
		String s1 = protein1.toUpperCase();
		String s2 = protein2.toUpperCase();
		int n = s1.length();
		int m = s2.length();
		int[][] h = new int[n + 1][m + 1];
		int bestI = 0;
		int bestJ = 0;
		for (int i = 0; i <= n; i++) {
			for (int j = 0; j <= m; j++) {
				int v;
				if (i == 0 && j == 0) {
					v = 0;
				} else if (i == 0) {
					v = h[0][j - 1] + GAP;
				} else if (j == 0) {
					v = h[i - 1][0] + GAP;
				} else {
					v = Math.max(h[i - 1][j - 1] + pair(s1.charAt(i - 1), s2.charAt(j - 1)),
							Math.max(h[i - 1][j], h[i][j - 1]) + GAP);
				}
				if (local) {
					v = Math.max(v, 0);
					if (v > h[bestI][bestJ]) {
						bestI = i;
						bestJ = j;
					}
				}
				h[i][j] = v;
			}
		}
		int i = local ? bestI : n;
		int j = local ? bestJ : m;
		score = h[i][j];
		StringBuffer a1 = new StringBuffer();
		StringBuffer a2 = new StringBuffer();
		while ((i > 0 || j > 0) && !(local && h[i][j] == 0)) {
			if (i > 0 && j > 0 && h[i][j] == h[i - 1][j - 1] + pair(s1.charAt(i - 1), s2.charAt(j - 1))) {
				a1.append(s1.charAt(--i));
				a2.append(s2.charAt(--j));
			} else if (i > 0 && h[i][j] == h[i - 1][j] + GAP) {
				a1.append(s1.charAt(--i));
				a2.append('-');
			} else {
				a1.append('-');
				a2.append(s2.charAt(--j));
			}
		}
		aligned1 = a1.reverse().toString();
		aligned2 = a2.reverse().toString();
		start1 = i + 1;
		start2 = j + 1;
	}

	/** BLOSUM62 score of two upper-case residues; a letter not in the table counts as X. */
	private static int pair(char a, char b) {
		return BLOSUM62[index(a)][index(b)];
	}

	private static int index(char c) {
		int k = ORDER.indexOf(c);
		return k < 0 ? ORDER.indexOf('X') : k;
	}

	/** The score of the best alignment. */
	public int getScore() {
		return score;
	}

	/** Identical aligned columns over all columns, gaps included, from 0 to 1; 0 when empty. */
	public float getIdentity() {
		int len = aligned1.length();
		if (len == 0) {
			return 0.0f;
		}
		int same = 0;
		for (int k = 0; k < len; k++) {
			if (aligned1.charAt(k) != '-' && aligned1.charAt(k) == aligned2.charAt(k)) {
				same++;
			}
		}
		return (float) same / len;
	}

	/**
	 * The alignment in blocks of up to 60 columns separated by a blank line. Each block has
	 * sequence 1, a line marking identities '|' and other positive scores ':', and sequence 2.
	 * A sequence line starts with the number of its first residue at or after the block's start.
	 */
	public String getFormatted() {
		StringBuffer sb = new StringBuffer();
		int pos1 = start1;
		int pos2 = start2;
		for (int from = 0; from < aligned1.length(); from += BLOCK) {
			int to = Math.min(from + BLOCK, aligned1.length());
			String b1 = aligned1.substring(from, to);
			String b2 = aligned2.substring(from, to);
			StringBuffer marks = new StringBuffer();
			for (int k = 0; k < b1.length(); k++) {
				char c1 = b1.charAt(k);
				char c2 = b2.charAt(k);
				if (c1 == '-' || c2 == '-') {
					marks.append(' ');
				} else if (c1 == c2) {
					marks.append('|');
				} else {
					marks.append(pair(c1, c2) > 0 ? ':' : ' ');
				}
			}
			if (from > 0) {
				sb.append("\n\n");
			}
			sb.append(number(pos1)).append(b1).append('\n');
			sb.append(number(0)).append(marks).append('\n');
			sb.append(number(pos2)).append(b2);
			pos1 += residues(b1);
			pos2 += residues(b2);
		}
		return sb.toString();
	}

	/** A residue number right-aligned in six places and a space; blank for 0. */
	private static String number(int n) {
		String s = n == 0 ? "" : String.valueOf(n);
		return "      ".substring(Math.min(s.length(), 6)) + s + " ";
	}

	private static int residues(String block) {
		int count = 0;
		for (int k = 0; k < block.length(); k++) {
			if (block.charAt(k) != '-') {
				count++;
			}
		}
		return count;
	}
}
