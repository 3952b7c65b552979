/*
 * Modeless dialog for a single gene (CisPiece) whose text area switches between three views: a
 * summary, the protein translation and the nucleotide sequence. actionPerformed picks the view
 * from the button pressed and disables that view's button while enabling the others. The Protein
 * and DNA buttons are disabled from the start when the gene has no sequence loaded. Close, Enter
 * on the Close button and the window's close box all hide and dispose the dialog.
 */
import GeneralDialog.DialogUtil;
import GeneralDialog.TextUtil;

import MapComponents.CisPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

public class GeneInfo extends Dialog implements ActionListener {
	Button bClose;
	Button bProtein;
	Button bDNA;
	Button bInfo;

	Panel pSth;
	Panel pCentre;
	Panel pS1;
	Panel pS2;
	
	TextArea infoArea;

	
	static class WindowCloser extends WindowAdapter {
		private final GeneInfo owner;
		
		public void windowClosing (WindowEvent event) {
			owner.setVisible (false);
			owner.dispose();
		}

		WindowCloser (GeneInfo owner) { this.owner = owner; }
	}

	public static class keyPressHandler extends KeyAdapter {
		private final GeneInfo owner;
	    public void keyPressed (KeyEvent e) {
	    	int key = e.getKeyCode ();
	    	if (key == KeyEvent.VK_ENTER) {
	    		owner.doClose();
	    	}
	    }
	    public keyPressHandler(GeneInfo owner) { this.owner = owner; }
	}

	public static class WindowOpener extends WindowAdapter {
		private final GeneInfo owner;
		
		public void windowOpened(WindowEvent e) {
			// Gives Close the focus so that its Enter handler works as soon as the window opens.
			owner.bClose.requestFocus();
		}
		
		public WindowOpener(GeneInfo owner) { this.owner = owner; }
	}

	Font monoFont = new Font("monospaced", Font.PLAIN, 12);
	DialogUtil util;
	
	CisPiece gene;
	
	Frame parent;
	BugView bV;
	
	public GeneInfo(Frame parent, BugView bV, String title, CisPiece gene) {
		super(parent, title, false);
		this.gene =  gene;
		this.parent = parent;
		this.bV = bV;
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		pCentre=new Panel();
		pCentre.setBackground(Color.lightGray);
		add("Center", pCentre);
		infoArea=new TextArea(16,60);
		infoArea.setFont(monoFont);
		infoArea.setText(getInfoString()); // Set initial info area content to Info
		infoArea.setBackground(Color.white);
		infoArea.setEditable(false);
		pCentre.add(infoArea);
		pSth=new Panel();
		pSth.setLayout(new GridLayout(2,1));
		pSth.setBackground(Color.lightGray);
		add("South", pSth);
		pS1=new Panel();
		pS2=new Panel();
		bInfo = new Button("Info");
		bInfo.addActionListener(this);
		bInfo.setEnabled(false);
		pS1.add(bInfo);
		bDNA = new Button("DNA");
		bDNA.addActionListener(this);
		pS1.add(bDNA);
		bProtein = new Button("Protein");
		bProtein.addActionListener(this);
		pS1.add(bProtein);
		bClose = new Button("Close");
		bClose.addActionListener(this);
		bClose.addKeyListener(new keyPressHandler(this));
		pS2.add(bClose);
		pSth.add(pS1);
		pSth.add(pS2);
		// This check must run after the Protein and DNA buttons are created, since it disables
		// them.
		checkSequenceLoded();
		pack();
		setResizable(false);
		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		util = new DialogUtil(this);
		util.centreInParent();
	}
	
	/**
	 * The else-if chain means each event updates exactly one view.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == bClose)
			doClose();
		else if (event.getSource() == bInfo) {
			infoArea.setText(getInfoString());
			bInfo.setEnabled(false);
			bProtein.setEnabled(true);
			bDNA.setEnabled(true);
		}
		else if (event.getSource() == bProtein) {
			String seq = gene.getProteinFormatted();
			infoArea.setText("  Gene: " + gene.getName() + "\n");
			infoArea.append("  Protein: " + gene.getID() + "\n");
			infoArea.append("  Organism: " + gene.getParent().getName() + "\n");
			// For genes with introns, the exon ranges behind the translation are listed before the
			// timestamp.
			if(gene.hasIntrons()) {
				infoArea.append("  Translation generated from exon ranges:\n");
				infoArea.append(gene.getExonsFormatted());
				infoArea.append("  " + getDate() + "\n\n");
			} else {
				infoArea.append("  Translation generated: " + getDate() + "\n\n");
			}
			infoArea.append(seq + "\n\n");
			// The warning needs an exact match on the category text "Stable RNA".
			if(gene.getColourCat().getCategory().equals("Stable RNA")) {
				infoArea.append("  Translation of structural RNA may not be appropriate!\n\n");
			}
			bInfo.setEnabled(true);
			bProtein.setEnabled(false);
			bDNA.setEnabled(true);
		}
		else if (event.getSource() == bDNA) {
			// The nucleotide view omits the protein ID and exon list that the protein view shows.
			String seq = gene.getNAseq();
			infoArea.setText("  Gene: " + gene.getName() + "\n");
			infoArea.append("  Organism: " + gene.getParent().getName() + "\n");
			infoArea.append("  " + getDate() + "\n\n");
			infoArea.append(seq + "\n");
			bInfo.setEnabled(true);
			bProtein.setEnabled(true);
			bDNA.setEnabled(false);
		}
		return;
	}

	private void checkSequenceLoded() {
		if (!(gene.hasSequence())) {
			bProtein.setEnabled(false);
			bDNA.setEnabled(false);
		}
	}
	
	/**
	 * The location is printed with getTo first for backwards genes and getFrom first otherwise.
	 * When isOriCrosser is true a second range is added, running from the parent's stripe end to
	 * the first exon's end when backwards, or from the parent's stripe start to the last exon's
	 * end otherwise. For example, a forward gene with from 100 and to 250 that does not cross
	 * prints " bases 100..250".
	 */
	private String getInfoString() {
		TextUtil textUtil = new TextUtil();
		StringBuffer sb = new StringBuffer("");
		sb.append("  " + gene.getParent().getName() + ": ");
		if (gene.isBackwards()) {
			if(gene.isOriCrosser()) {
				sb.append(" bases " +
								gene.getTo() + ".." + gene.getFrom() + " " + gene.getParent().getStripeTo() +
								".." + gene.getExonTo(0) + "\n\n");
			} else {
				sb.append(" bases " + gene.getTo() + ".." + gene.getFrom() + "\n\n");}
			}
		else  {
			if(gene.isOriCrosser()){
				sb.append(" bases " +
								gene.getFrom() + ".." + gene.getTo() + " " + gene.getParent().getStripeFrom() +
								".." + gene.getExonTo(gene.getNumExons() - 1)  + "\n\n");
			} else {
				sb.append(" bases " + gene.getFrom() + ".." + gene.getTo() + "\n\n");
			}
		}
		sb.append("  Gene name: " + gene.getName() + "\n");
		sb.append("  ID:        " + gene.getID() + "\n");
		sb.append("  PID:       " + gene.getPID() + "\n");
		// No newline is added after the product text here, unlike the other lines, so the line
		// break comes from what lineFormat returns.
		sb.append("  Product:\n" + textUtil.lineFormat(gene.getProduct(),58,5));
		sb.append("  COG No:    " + gene.getCOGID() + "\n");
		sb.append("  Category:  " + gene.getColourCat().getCategory() + "\n");
		return sb.toString();
	}

	private Date getDate() {
		return new Date();
	}

	public void doClose() {
		setVisible(false);
		dispose();
	}
}
