import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.GCbiasPlot;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import MapComponents.Stripe;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stripes of the map in display order, and the readers of the applet's files: genome data,
 * sequence, comparison and GenBank. A line that can't be read throws an IOException naming the
 * file and the line.
 */
public class StripeList {

	//** the owner of any alert the list shows
	Frame frame;
	Vector stripes = new Vector();
	//** the genome read last from a data file, which a sequence file belongs to
	Cistron lastData;
	//** the comparison pairs and the two genomes they join
	Homolog homolog;
	Cistron subStripe1;
	Cistron subStripe2;
	//** the GC bias plots and the genomes they were made for
	Vector plots = new Vector();
	Vector plotted = new Vector();
	//** the map's ends in force
	int leftEnd = 0;
	int rightEnd = 0;

	static final Pattern COG = Pattern.compile("COG\\d{4}");

	public StripeList(Frame frame) {
		this.frame = frame;
	}

	public int getSize() {return stripes.size();}
	public Stripe getStripe(int i) {return (Stripe) stripes.elementAt(i);}
	public boolean hasHomolog() {return homolog != null;}
	public Cistron getSubStripe1() {return subStripe1;}
	public Cistron getSubStripe2() {return subStripe2;}

	/**
	 * Reads a genome, from a genome data file or, when genbank is true, from a GenBank record,
	 * and adds it to the map.
	 *
	 * @return the genome, or null when the file held no gene
	 */
	public Stripe parseGenBank(BufferedReader in, String file, String dir, boolean genbank) throws IOException {
		Cistron cis;
		if (genbank) cis = readGenBank(in, file);
		else {
			cis = readData(in, file);
			lastData = cis;
		}
		if (cis == null) return null;
		stripes.addElement(cis);
		changeEnds(getDefaultLeft(), getDefaultRight());
		return cis;
	}

	/**
	 * Genome data: tab-separated lines `organism name`, `range from to`, and genes
	 * `ID name location PID COG category product`; blank lines and # comments are skipped.
	 */
	private Cistron readData(BufferedReader in, String file) throws IOException {
		String name = file;
		int from = 1;
		int to = -1;
		Vector genes = new Vector();
		int lineNum = 0;
		String line;
		while ((line = in.readLine()) != null) {
			lineNum++;
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			String[] f = line.split("\t");
			try {
				if (f[0].equals("organism")) name = f[1].trim();
				else if (f[0].equals("range")) {
					from = Integer.parseInt(f[1].trim());
					to = Integer.parseInt(f[2].trim());
				}
				else if (f.length < 7) throw new IllegalArgumentException("a gene needs 7 fields, this line has " + f.length);
				else genes.addElement(makeGene(f[0], f[1], f[2], f[3], f[4], f[5], f[6]));
			}
			catch (RuntimeException e) {
				throw new IOException(file + ", line " + lineNum + ": " + e.getMessage());
			}
		}
		return makeCistron(name, from, to, genes);
	}

	// a genome of the genes, its range 1 to the last gene's end unless it was given
	private Cistron makeCistron(String name, int from, int to, Vector genes) {
		if (genes.size() == 0) return null;
		if (to == -1) {
			for (int i = 0; i < genes.size(); i++) to = Math.max(to, ((CisPiece) genes.elementAt(i)).getTo());
		}
		Cistron cis = new Cistron(name, from, to);
		for (int i = 0; i < genes.size(); i++) cis.addPiece((CisPiece) genes.elementAt(i));
		return cis;
	}

	/**
	 * A gene at a location in GenBank's syntax: `a..b`, `complement(...)`, `join(...,...)` and
	 * their combinations. A join that wraps from the end to the start crosses the origin.
	 */
	private CisPiece makeGene(String id, String name, String location, String pid, String cog,
		String category, String product) {
		String loc = location.replaceAll("\\s", "");
		boolean backwards = false;
		if (loc.startsWith("complement(") && loc.endsWith(")")) {
			backwards = true;
			loc = loc.substring(11, loc.length() - 1);
		}
		if (loc.startsWith("join(") && loc.endsWith(")")) loc = loc.substring(5, loc.length() - 1);
		String[] parts = loc.split(",");
		int n = parts.length;
		int[] low = new int[n];
		int[] high = new int[n];
		boolean complemented = false;
		for (int i = 0; i < n; i++) {
			String part = parts[i];
			if (part.startsWith("complement(") && part.endsWith(")")) {
				complemented = true;
				part = part.substring(11, part.length() - 1);
			}
			part = part.replace("<", "").replace(">", "");
			int dots = part.indexOf("..");
			try {
				low[i] = Integer.parseInt(dots == -1 ? part : part.substring(0, dots));
				high[i] = Integer.parseInt(dots == -1 ? part : part.substring(dots + 2));
			}
			catch (NumberFormatException e) {
				throw new IllegalArgumentException("can't read location " + location);
			}
			if (low[i] > high[i] || low[i] < 1) throw new IllegalArgumentException("can't read location " + location);
		}
		// join(complement(b),complement(a)) is complement(join(a,b))
		if (complemented) {
			backwards = true;
			for (int i = 0; i < n / 2; i++) {
				int t = low[i]; low[i] = low[n - 1 - i]; low[n - 1 - i] = t;
				t = high[i]; high[i] = high[n - 1 - i]; high[n - 1 - i] = t;
			}
		}
		return new CisPiece(id.trim(), name.trim(), pid.trim(), cog.trim(), category.trim(), product.trim(), low, high, backwards);
	}

	// a GenBank feature as read: its key, location, qualifiers and the line it starts on
	static class Feature {
		String key;
		String location = "";
		Hashtable quals = new Hashtable();
		String qual;
		int line;

		String get(String name) {
			String v = (String) quals.get(name);
			if (v == null) return null;
			return v.replaceAll("^\"|\"$", "");
		}
	}

	/**
	 * A GenBank record: LOCUS gives the length, the source's /organism (else DEFINITION) the
	 * name; each CDS, tRNA, rRNA and misc_RNA is a gene; ORIGIN's bases are the sequence.
	 */
	private Cistron readGenBank(BufferedReader in, String file) throws IOException {
		String definition = null;
		int length = 0;
		Vector features = new Vector();
		Feature ft = null;
		StringBuffer seq = null;
		boolean inFeatures = false;
		int lineNum = 0;
		String line;
		while ((line = in.readLine()) != null) {
			lineNum++;
			if (line.startsWith("//")) break;
			if (seq != null) appendBases(seq, line);
			else if (line.startsWith("LOCUS")) {
				String[] words = line.trim().split("\\s+");
				for (int i = 1; i < words.length; i++) {
					if (words[i].equals("bp")) length = Integer.parseInt(words[i - 1]);
				}
			}
			else if (line.startsWith("DEFINITION")) definition = line.substring(10).trim();
			else if (line.startsWith("FEATURES")) inFeatures = true;
			else if (line.startsWith("ORIGIN")) seq = new StringBuffer();
			else if (!line.startsWith(" ")) inFeatures = false;
			else if (inFeatures) {
				String key = line.length() > 21 ? line.substring(5, 21).trim() : line.trim();
				String text = line.length() > 21 ? line.substring(21).trim() : "";
				if (key.length() > 0) {
					ft = new Feature();
					ft.key = key;
					ft.location = text;
					ft.line = lineNum;
					features.addElement(ft);
				}
				else if (ft != null && text.startsWith("/")) {
					int eq = text.indexOf('=');
					ft.qual = eq == -1 ? text.substring(1) : text.substring(1, eq);
					String value = eq == -1 ? "" : text.substring(eq + 1);
					String before = (String) ft.quals.get(ft.qual);
					ft.quals.put(ft.qual, before == null ? value : before + " " + value);
				}
				else if (ft != null && ft.qual != null) ft.quals.put(ft.qual, ft.quals.get(ft.qual) + " " + text);
				else if (ft != null) ft.location += text;
			}
		}

		String name = null;
		Vector genes = new Vector();
		for (int i = 0; i < features.size(); i++) {
			ft = (Feature) features.elementAt(i);
			if (ft.key.equals("source") && name == null) name = ft.get("organism");
			if (!(ft.key.equals("CDS") || ft.key.equals("tRNA") || ft.key.equals("rRNA") || ft.key.equals("misc_RNA"))) continue;
			String id = ft.get("locus_tag");
			if (id == null) id = ft.get("gene");
			if (id == null) id = ft.location;
			String gene = ft.get("gene");
			String pid = ft.get("protein_id");
			String product = ft.get("product");
			Matcher m = COG.matcher(ft.get("note") + " " + ft.get("db_xref"));
			String category = (ft.key.equals("tRNA") || ft.key.equals("rRNA")) ? "Stable RNA" : "Unclassified";
			try {
				genes.addElement(makeGene(id, gene == null ? id : gene, ft.location, pid == null ? "-" : pid,
					m.find() ? m.group() : "-", category, product == null ? "" : product));
			}
			catch (RuntimeException e) {
				throw new IOException(file + ", line " + ft.line + ": " + e.getMessage());
			}
		}
		if (name == null) name = definition;
		if (name == null) name = file;
		Cistron cis = makeCistron(name, 1, length > 0 ? length : -1, genes);
		if (cis != null && seq != null && seq.length() > 0) cis.setSequence(seq.toString());
		return cis;
	}

	/**
	 * Reads a FASTA file's first record and attaches its bases to the genome read last from a
	 * data file.
	 *
	 * @return false when there is no such genome or no bases
	 */
	public boolean parseSequence(BufferedReader in, String file) throws IOException {
		StringBuffer bases = new StringBuffer();
		int headers = 0;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.startsWith(">")) {
				headers++;
				if (headers > 1) break;
			}
			else appendBases(bases, line);
		}
		if (lastData == null || bases.length() == 0) return false;
		lastData.setSequence(bases.toString());
		return true;
	}

	// appends the line's letters in upper case, leaving out numbers and spaces
	private static void appendBases(StringBuffer bases, String line) {
		for (int i = 0; i < line.length(); i++) {
			if (Character.isLetter(line.charAt(i))) bases.append(Character.toUpperCase(line.charAt(i)));
		}
	}

	/**
	 * Reads comparison pairs, tab-separated `ID1 ID2 local-identity global-identity`, # comments
	 * skipped. ID1 is a gene of one loaded genome and ID2 of another; those two become the sub
	 * stripes, with the pairs' column put between them. BugView passes false for the last
	 * argument, and that is the only reading there is.
	 *
	 * @return false when the file held no pair
	 */
	public boolean parseHomolog(BufferedReader in, String file, String dir, boolean flag) throws IOException {
		Vector mates1 = new Vector();
		Vector mates2 = new Vector();
		Vector scores = new Vector();
		Cistron cis1 = null;
		Cistron cis2 = null;
		int lineNum = 0;
		String line;
		while ((line = in.readLine()) != null) {
			lineNum++;
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			String[] f = line.split("\t");
			if (f.length < 4) throw new IOException(file + ", line " + lineNum + ": a pair needs 4 fields, this line has " + f.length);
			CisPiece gene1 = findGene(f[0].trim(), cis1, null);
			CisPiece gene2 = gene1 == null ? null : findGene(f[1].trim(), cis2, (Cistron) gene1.getParent());
			if (gene1 == null || gene2 == null) {
				throw new IOException(file + ", line " + lineNum + ": unknown gene ID " + (gene1 == null ? f[0] : f[1]).trim());
			}
			cis1 = (Cistron) gene1.getParent();
			cis2 = (Cistron) gene2.getParent();
			try {
				scores.addElement(new float[] {Float.parseFloat(f[2].trim()), Float.parseFloat(f[3].trim())});
			}
			catch (NumberFormatException e) {
				throw new IOException(file + ", line " + lineNum + ": " + e.getMessage());
			}
			mates1.addElement(gene1);
			mates2.addElement(gene2);
		}
		if (mates1.size() == 0) return false;

		homolog = new Homolog(file);
		for (int i = 0; i < mates1.size(); i++) {
			float[] s = (float[]) scores.elementAt(i);
			homolog.addPair(new HomPiece((CisPiece) mates1.elementAt(i), (CisPiece) mates2.elementAt(i), s[0], s[1]));
		}
		subStripe1 = cis1;
		subStripe2 = cis2;
		stripes.removeElement(cis2);
		int at = stripes.indexOf(cis1);
		stripes.insertElementAt(homolog, at + 1);
		stripes.insertElementAt(cis2, at + 2);
		homolog.update();
		return true;
	}

	// the gene with the ID, in genome only when that is given, and never in genome not
	private CisPiece findGene(String id, Cistron only, Cistron not) {
		for (int i = 0; i < getSize(); i++) {
			if (!(getStripe(i) instanceof Cistron)) continue;
			Cistron cis = (Cistron) getStripe(i);
			if ((only != null && cis != only) || cis == not) continue;
			for (int j = 0; j < cis.getNumObj(); j++) {
				if (cis.getPiece(j).getID().equals(id)) return cis.getPiece(j);
			}
		}
		return null;
	}

	/**
	 * Brings the pairs' bands up to date after a genome is reversed or restored.
	 */
	public void updateHomolog() {
		if (homolog != null) homolog.update();
	}

	public boolean hasSequenceStripe() {
		for (int i = 0; i < getSize(); i++) {
			if (getStripe(i) instanceof Cistron && ((Cistron) getStripe(i)).hasSequence()) return true;
		}
		return false;
	}

	/**
	 * Makes a GC bias plot, once, for each genome with a sequence, and puts it beside the genome:
	 * left of the first compared genome, right of any other, so the pairs' column keeps its
	 * genomes beside it.
	 */
	public void makeGCbiasPlots() {
		for (int i = 0; i < getSize(); i++) {
			Stripe s = getStripe(i);
			if (s instanceof Cistron && ((Cistron) s).hasSequence() && !plotted.contains(s)) {
				GCbiasPlot plot = new GCbiasPlot((Cistron) s);
				plotted.addElement(s);
				plots.addElement(plot);
				stripes.insertElementAt(plot, s == subStripe1 ? i : i + 1);
				i++;
			}
		}
	}

	public void setGCbiasVisibility(boolean visible) {
		for (int i = 0; i < plots.size(); i++) ((Stripe) plots.elementAt(i)).setVisibility(visible);
	}

	/**
	 * Sets the shifts of the two compared genomes.
	 */
	public void setCoalignment(int delta1, int delta2) {
		if (subStripe1 == null) return;
		subStripe1.setCoalignDelta(delta1);
		subStripe2.setCoalignDelta(delta2);
	}

	/**
	 * @return the lowest start of the loaded genomes
	 */
	public int getDefaultLeft() {
		int left = Integer.MAX_VALUE;
		for (int i = 0; i < getSize(); i++) {
			if (getStripe(i) instanceof Cistron) left = Math.min(left, getStripe(i).getStripeFrom());
		}
		return left == Integer.MAX_VALUE ? 0 : left;
	}

	/**
	 * @return the highest end of the loaded genomes
	 */
	public int getDefaultRight() {
		int right = 0;
		for (int i = 0; i < getSize(); i++) {
			if (getStripe(i) instanceof Cistron) right = Math.max(right, getStripe(i).getStripeTo());
		}
		return right;
	}

	public void changeEnds(int leftEnd, int rightEnd) {
		this.leftEnd = leftEnd;
		this.rightEnd = rightEnd;
	}

	public int getLeftEnd() {return leftEnd;}
	public int getRightEnd() {return rightEnd;}
}
