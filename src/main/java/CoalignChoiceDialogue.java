/*
 * Lists the homolog pairs of one piece and coaligns the two stripes on the pair the user picks.
 * The constructor builds a modeless dialogue around a four-row list, then fills it with
 * populateList, so list index i names the i-th HomPiece of the piece. OK, Enter in the list, or a
 * double click on a selected row each run doChoice and then close the dialogue. doChoice shifts
 * the second stripe so the pair's midpoints line up, widens the display ends by that shift and
 * repaints through the BugView.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.HomPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CoalignChoiceDialogue extends Dialog implements ActionListener {

	StripeList sList;
	
	Button bCancel;
	Button bOK;
	Panel pCentre;
	Panel pSth;
	Panel pNth;
	Panel pCancel;
	Panel pOK;
	Panel pControls;
	Label lBlankL;
	Label lBlankR;
	Label lDirections;
	List pairList;
	
	DialogUtil util;
	protected BugView bV; 
	protected Frame parent;
	
	/**
	 * The piece whose homolog pairs fill the list; doChoice reads the chosen pair back from it by
	 * list index.
	 */
	CisPiece cis;

	/**
	 * Hides and disposes the dialogue when its window is closed, without coaligning anything.
	 */
	static class WindowCloser extends WindowAdapter {
		private final CoalignChoiceDialogue dialogue;
		public void windowClosing (WindowEvent event) {
			dialogue.setVisible(false);		
			dialogue.dispose();
		}
	
		WindowCloser (CoalignChoiceDialogue dialogue){
			this.dialogue = dialogue;
		}
	}
	
	public static class mousePressHandler extends MouseAdapter {
		private final CoalignChoiceDialogue dialogue;
		
		public void mousePressed (MouseEvent e) {
			boolean doubleClick = dialogue.mouseDown (e);
			
			// A double click with no row selected does nothing and leaves the dialogue open.
			if ((doubleClick) && (dialogue.pairList.getSelectedItem() != null)) {
				dialogue.doChoice();
				dialogue.setVisible(false);
				dialogue.dispose();
			}
		}
		
		public mousePressHandler (CoalignChoiceDialogue dialogue) {
			this.dialogue = dialogue;
		}
	}

	public static class keyPressHandler extends KeyAdapter {
		private final CoalignChoiceDialogue dialogue;
				
		public void keyPressed (KeyEvent e) {
			int key = e.getKeyCode();

			// Enter closes the dialogue whether or not a row is selected; doChoice itself does
			// nothing when there is no selection.
			if (key == KeyEvent.VK_ENTER) {
				dialogue.doChoice();
				dialogue.setVisible(false);
				dialogue.dispose();
			}
		}
		
		public keyPressHandler (CoalignChoiceDialogue dialogue) {
			this.dialogue = dialogue;
		}
	}

	public CoalignChoiceDialogue (Frame parent, BugView bV, String title, StripeList sList, CisPiece cis) {
		super (parent, title, false);
		this.parent = parent;
		this.bV = bV;
		this.sList = sList;
		this.cis = cis;
		
		setLayout (new BorderLayout (15, 15));
		setBackground (Color.lightGray);
	
		pCentre = new Panel();
		pCentre.setBackground (Color.lightGray);
		pCentre.setLayout (new GridLayout (1, 2));
		add ("Center", pCentre);
		
		pairList = new List (4);
		pairList.setBackground (Color.white);
		pairList.addMouseListener(new mousePressHandler (this));
		pairList.addKeyListener (new keyPressHandler (this));
	
		pCentre.add (pairList);
	
		pSth = new Panel();
		pSth.setBackground (Color.lightGray);
		pSth.setLayout (new GridLayout (2, 1));
		add ("South", pSth);
		
		Panel pS1 = new Panel ();
		lDirections = new Label ("Select a pair for coalignment and click 'OK'");
		pS1.add (lDirections);
		pSth.add (pS1);

		Panel pS2 = new Panel ();
		pS2.setLayout (new GridLayout (1, 4));
		pSth.add (pS2);

		lBlankL = new Label ("     ");
		pS2.add (lBlankL);
	
		pCancel = new Panel();
		bCancel = new Button ("Cancel");
		bCancel.addActionListener (this);
		pCancel.add (bCancel);
		pS2.add (pCancel);
	
		pOK = new Panel();
		bOK = new Button ("   OK   ");
		bOK.addActionListener (this);
		pOK.add (bOK);
		pS2.add (pOK);
	
		lBlankR = new Label ("     ");
		pS2.add (lBlankR);
	
		pack();
	
		util = new DialogUtil (this);
		util.centreInParent();
	
		bCancel.requestFocus();
	
		addWindowListener(new WindowCloser(this));
		
		populateList (cis);
	}

	public void actionPerformed (ActionEvent event) {

		if (event.getSource() == bCancel) {
			setVisible (false);
			dispose();
		}
		
		if (event.getSource() == bOK) {
			doChoice();
			setVisible (false);
			dispose();
		}
	}

	private void doChoice() {
		if (pairList.getSelectedItem() != null) {
			// The list index equals the HomPiece index because populateList adds the pairs in the
			// piece's own order.
			int pos = pairList.getSelectedIndex();
			HomPiece cfHom = cis.getHomPiece (pos);
			CisPiece gene1 = cfHom.getPieceMate1();
			CisPiece gene2 = cfHom.getPieceMate2();
			// delta1 stays 0, so the first stripe never moves and only the second stripe is
			// shifted.
			int delta1=0;
			int delta2=0;
							
			Cistron cis2 = bV.getStripeList().getSubStripe2();
			// When the second stripe is reversed, gene2's coordinates are mirrored about the
			// stripe's end before its midpoint is taken. For example, a stripe end of 1000 and
			// gene2 at 400..500 give 500..600, midpoint 550, so gene1 at 100..200 (midpoint 150)
			// gives delta2 = -400.
			if (cis2.isReversed()) {
				int gene2From = cis2.getStripeTo() - gene2.getTo();
				int gene2To = cis2.getStripeTo() - gene2.getFrom();
				delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2To + gene2From ) / 2);
			}
			else {
				delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2.getTo() + gene2.getFrom()) / 2);
			}
			bV.getStripeList().setCoalignment (delta1, delta2);
			int leftEnd = bV.getStripeList().getDefaultLeft();
			int rightEnd = bV.getStripeList().getDefaultRight();
	
			if (delta2 > 0) {  //delta2 is the shift of the second stripe
				rightEnd += delta2;
			}
			else {
				// A zero or negative shift extends the left end instead, e.g. delta2 = -300 turns
				// a default left end of 0 into -300, so the shifted stripe stays inside the ends.
				leftEnd += delta2;
			}
			bV.getStripeList().changeEnds (leftEnd, rightEnd);
			bV.setCoaligned (true);
			// The current zoom position is kept while the window restarts from the new ends.
			int zoomPos = bV.dB.getZoomPos();
			bV.updateWindow(true, zoomPos);
		}
	}

/**
 * tells if the mouse is pressed twice
 *
 * @param event dependant upon mouse action
 * @return true if the mouse was double-clicked
 */
	private boolean mouseDown(MouseEvent event) {

	if (event.getClickCount() == 2)
		return true;
	else
		return false;
	}
	
	/**
	 * Adds one row per homolog pair; a piece with no pairs leaves the list empty, so OK then
	 * changes nothing.
	 */
	public void populateList (CisPiece cis) {
		//list every homolog pair of the piece as 'ID1 : ID2'
		for (int i = 0; i<cis.getHomPieceNum(); i++) {
			HomPiece hom = cis.getHomPiece(i);
			String menuPairs = hom.getPieceMate1().getID() + " : " + hom.getPieceMate2().getID();
			pairList.add(menuPairs);
		}
	}			

}
