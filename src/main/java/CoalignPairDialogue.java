/*
 * Coaligns the two stripes on a pair of gene IDs typed by the user. The constructor pre-fills the
 * two text fields from the given pieces, but the gene1 and gene2 fields are set only later, by
 * validateEntries. OK, or Enter in either field, hides and disposes the dialogue first and then
 * calls alignGenes. alignGenes needs a loaded homolog file, looks both IDs up in the two
 * sub-stripes, shifts the second stripe so the genes' midpoints match, widens the ends, fixes the
 * selection and repaints. Any failure is reported as an alert on the parent frame.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A dialogue window which prompts the user for a pair of
* genes later used for coalignment.
*
*/

public class CoalignPairDialogue extends Dialog implements ActionListener {

	Button bCancel;
	Button bOK;
	
	TextField tfGene1;
	TextField tfGene2;
	
	DialogUtil util;
	/**
	 * Null until validateEntries finds a matching piece; the constructor arguments of the same
	 * names only fill the text fields.
	 */
	CisPiece gene1;
	CisPiece gene2;
	Frame parent;
	BugView bV;

	static class WindowCloser extends WindowAdapter {
		private final CoalignPairDialogue dialogue;
		public void windowClosing (WindowEvent event) {
			dialogue.setVisible(false);		
			dialogue.dispose();
	}
	
		WindowCloser (CoalignPairDialogue dialogue){
			this.dialogue = dialogue;
		}
	}
	/**
	 * Makes Enter in either text field act like the OK button.
	 */
	public static class keyPressHandler extends KeyAdapter {
		private final CoalignPairDialogue dialogue;
		
		public void keyPressed (KeyEvent e) {
			int key = e.getKeyCode();
			
			if (key == KeyEvent.VK_ENTER) {
				dialogue.setVisible (false);
				dialogue.dispose();
				dialogue.alignGenes();
			}
		}
		
		public keyPressHandler (CoalignPairDialogue dialogue) {
			this.dialogue = dialogue;
		}
	}
	public CoalignPairDialogue (Frame parent, BugView bV, String title, CisPiece gene1, CisPiece gene2) {
		super (parent, title, false);
		this.parent = parent;
		this.bV = bV;
		setLayout (new BorderLayout (25, 25));
		setBackground (Color.lightGray);

		Panel pCentre = new Panel();
		pCentre.setBackground (Color.lightGray);
		pCentre.setLayout (new GridLayout (2, 2));
		add ("Center", pCentre);
		
		Panel pC11 = new Panel();
		Panel pC12 = new Panel();
		
		Label lGene1 = new Label ("Gene ID 1", Label.LEFT);
		pC11.add (lGene1);
		Label lGene2 = new Label ("Gene ID 2", Label.LEFT);
		pC12.add (lGene2);
		
		pCentre.add (pC11);
		pCentre.add (pC12);
		
		tfGene1 = new TextField (15);
		tfGene1.setBackground (Color.white);
		tfGene1.setText (gene1.getID());
		tfGene1.setEditable (true);
		tfGene1.addKeyListener (new keyPressHandler (this));
		pCentre.add (tfGene1);
		
		tfGene2 = new TextField (15);
		tfGene2.setBackground (Color.white);
		tfGene2.setText (gene2.getID());
		tfGene2.setEditable (true);
		tfGene2.addKeyListener (new keyPressHandler (this));
		pCentre.add (tfGene2);
		
		Panel pSth = new Panel();
		pSth.setBackground (Color.lightGray);
		add ("South", pSth);
		
		bCancel = new Button ("Cancel");
		bCancel.addActionListener (this);
		pSth.add (bCancel);
		
		bOK = new Button ("OK");
		bOK.addActionListener (this);
		pSth.add (bOK);
		
		pack();
		setResizable (false);

		util = new DialogUtil (this);
		util.centreInParent();
	
		addWindowListener(new WindowCloser(this));

		tfGene1.requestFocus();
	}
	
	public void actionPerformed (ActionEvent event) {
	
		if (event.getSource() == bCancel) {
			setVisible (false);
			dispose();
		}
		
		if (event.getSource() == bOK) {
			setVisible (false);
			dispose();
			alignGenes();
		}
	}
	
	public void alignGenes() {
		int delta1=0;
		int delta2=0;

		// Without a homolog file, an alert is shown and the stripes, ends and selection stay
		// unchanged.
		if (bV.sList.hasHomolog()) {
			if (validateEntries()) {
				Cistron cis2 = bV.getStripeList().getSubStripe2();
				// For a reversed second stripe, gene2 is mirrored about the stripe's end first.
				// Midpoints use integer division, so a gene at 101..200 has midpoint 150; gene1 at
				// 101..200 and an unreversed gene2 at 401..500 (midpoint 450) give delta2 = -300.
				if (cis2.isReversed()) {
					int gene2From = cis2.getStripeTo() - gene2.getTo();
					int gene2To = cis2.getStripeTo() - gene2.getFrom();
					delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2To + gene2From ) / 2);
				}
				else {
					delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2.getTo() + gene2.getFrom()) / 2);
				}
				// delta1 is always 0, so only the second stripe moves.
				bV.getStripeList().setCoalignment (delta1, delta2);
				int leftEnd = bV.getStripeList().getDefaultLeft();
				int rightEnd = bV.getStripeList().getDefaultRight();
	
				if (delta2 > 0) {  //delta2 is the shift of the second stripe
					rightEnd += delta2;
				}
				else {
					// A zero or negative shift lowers the left end by that amount, e.g. -300 turns
					// 0 into -300.
					leftEnd += delta2;
					}
				bV.getStripeList().changeEnds (leftEnd, rightEnd);
				// The selection is adjusted before the window update, so the repaint already shows
				// it.
				setSelected();
				bV.setCoaligned (true);
		
				int zoomPos = bV.dB.getZoomPos();
				bV.updateWindow(true, zoomPos);
			}
			else {
				String message = "Invalid partner gene names!";
				Alert errorAlert = new Alert (parent, "", message);
				errorAlert.show();
			}
		}
		else {
			String message = "You must load a homolog file to coalign genes";
			Alert errorAlert = new Alert (parent, "", message);
			errorAlert.show();
		}
	}

	/**
	 * If nothing is selected, or the selection is neither gene of the pair, gene1 becomes the
	 * selected piece.
	 */
	private void setSelected () {
		Piece sel = bV.dB.getSelected();
				
		if (sel == null) {
			bV.dB.setSelected (gene1);
		}
		//the selection is left unchanged if it already is one of the pair
		else if ((sel.equals (gene1)) || (sel.equals (gene2))) {
		}
		else {
			bV.dB.setSelected (gene1);

		}
	}
	
	
	/**
	 * Both typed IDs are searched in each sub-stripe, so the order of the entries does not matter:
	 * the ID found in the first sub-stripe becomes gene1 and the one found in the second becomes
	 * gene2. IDs are trimmed, and matching is exact and case-sensitive; if several pieces match,
	 * the last one in the loop wins.
	 */
	private boolean validateEntries() {
		String geneID1 = tfGene1.getText().trim();
		String geneID2 = tfGene2.getText().trim();
		
		Cistron cistronPair1 = bV.sList.getSubStripe1();
		Cistron cistronPair2 = bV.sList.getSubStripe2();
		if ((cistronPair1 != null) && (cistronPair2 != null)) {
			for (int i=0; i<cistronPair1.getNumObj(); i++) {
				if (cistronPair1.getPiece(i).getID().equals(geneID1)) {
					gene1 = cistronPair1.getPiece(i);
				}
				else if (cistronPair1.getPiece(i).getID().equals(geneID2)) {
					gene1 = cistronPair1.getPiece(i);
				}
			}
			for (int i=0; i<cistronPair2.getNumObj(); i++) {
				if (cistronPair2.getPiece(i).getID().equals(geneID1)) {
					gene2 = cistronPair2.getPiece(i);
				}
				else if (cistronPair2.getPiece(i).getID().equals(geneID2)) {
					gene2 = cistronPair2.getPiece(i);
				}
			}
			// Succeeds only when a match was found for both genes.
			if ((gene1 != null) && (gene2 != null)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			// Fails when either sub-stripe is missing.
			return false;
		}
	}
}
