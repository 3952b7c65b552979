/*
 * Shows the homology pairs of one CisPiece as a list in a modeless dialog and opens a CompareInfo
 * dialog for the pair the user picks. The constructor builds the layout, attaches the mouse and
 * key handlers to the list and then fills it through populateList. Row i of the list stands for
 * cis.getHomPiece(i), and doChoice relies on that match. OK, Enter or a double-click go through
 * doChoice and then hide and dispose the dialog, while Cancel and the window's close box only
 * dispose it.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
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

public class CompareChoiceDialogue extends Dialog implements ActionListener {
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
	DerBrowser dB;
	protected Frame parent;
	StripeList sList;
	CisPiece cis;

	static class WindowCloser extends WindowAdapter {
		private final CompareChoiceDialogue owner;
		
		public void windowClosing (WindowEvent event) {
			owner.setVisible (false);
			owner.dispose();
		}

		WindowCloser (CompareChoiceDialogue owner) { this.owner = owner; }
	}

	/**
	 * A single click only selects a row. A double-click closes the dialog, but only when a row is
	 * selected, so double-clicking empty space leaves it open.
	 */
	public static class mousePressHandler extends MouseAdapter {
		private final CompareChoiceDialogue owner;
		public void mousePressed(MouseEvent e) {
			boolean doubleClick = owner.mouseDown(e);		
			if (doubleClick && (owner.pairList.getSelectedItem() != null)) {
				owner.doChoice();
				owner.setVisible(false);
				owner.dispose();
			}
		}
		public mousePressHandler(CompareChoiceDialogue owner) { this.owner = owner; }
		}
		
	public static class keyPressHandler extends KeyAdapter {
		private final CompareChoiceDialogue owner;
	    /**
	     * Enter closes the dialog even when no row is selected, because doChoice does nothing
	     * without a selection.
	     */
	    public void keyPressed (KeyEvent e) {
	    	int key = e.getKeyCode ();
	    	if (key == KeyEvent.VK_ENTER) {
	    		owner.doChoice();
	    		owner.setVisible(false);
	    		owner.dispose();
	    	}
	    }
	    public keyPressHandler(CompareChoiceDialogue owner) { this.owner = owner; }
	}
	
	public CompareChoiceDialogue(Frame parent, BugView bV, String title,  DerBrowser dB,  StripeList sList, CisPiece cis) {
		// The false argument makes the dialog modeless, so the parent frame stays usable while it
		// is open.
		super(parent, title, false);
		this.parent = parent;
		this.bV = bV;
		this.dB = dB;
		this.sList = sList;
		this.cis = cis;
		setLayout(new BorderLayout(15,15));
		setBackground(Color.lightGray);
		pCentre=new Panel();
		pCentre.setBackground(Color.lightGray);
		pCentre.setLayout(new GridLayout(1,2));
		add("Center", pCentre);
		// The list shows four rows at a time; longer lists scroll.
		pairList= new List (4);
		pairList.setBackground(Color.white);
		pairList.addMouseListener(new mousePressHandler(this));
		pairList.addKeyListener(new keyPressHandler(this));
		pCentre.add(pairList);
		pSth=new Panel();
		pSth.setBackground(Color.lightGray);
		pSth.setLayout(new GridLayout(2,1));
		add("South", pSth);
		Panel pS1=new Panel();
		lDirections = new Label ("Select a pair for comparison and click 'OK'");
		pS1.add(lDirections);
		pSth.add(pS1);
		Panel pS2=new Panel();
		pS2.setLayout(new GridLayout(1,4));
		pSth.add(pS2);
		lBlankL=new Label("     ");
		pS2.add(lBlankL);
		pCancel=new Panel();
		bCancel=new Button("Cancel");
		bCancel.addActionListener(this);
		pCancel.add(bCancel);
		pS2.add(pCancel);
		pOK=new Panel();
		bOK=new Button("   OK   ");
		bOK.addActionListener(this);
		pOK.add(bOK);
		pS2.add(pOK);
		lBlankR=new Label("     ");
		pS2.add(lBlankR);
		// pack runs before centring so that DialogUtil works with the dialog's final size.
		pack();
		util = new DialogUtil(this);
		util.centreInParent();
		bCancel.requestFocus();
		addWindowListener(new WindowCloser(this));
		// The list is filled last, after its listeners are attached and the dialog is sized.
		populateList(cis);
	}
	
	/**
	 * The two checks are independent, but an event comes from only one button, so at most one
	 * branch runs.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == bCancel) {
			setVisible(false);
			dispose();
		}
		if (event.getSource() == bOK) {
			doChoice();
			setVisible(false);
			dispose();
		}
		return;
	}

	/**
	 * The selected index is used directly as the HomPiece index, which holds only while rows are
	 * added in getHomPiece order. The chooser hides itself before the comparison dialog opens, and
	 * that dialog's owner is the parent frame, so it outlives this one being disposed.
	 */
	private void doChoice() {
		if (pairList.getSelectedItem() != null) {
			int pos = pairList.getSelectedIndex();
			HomPiece cfHom = cis.getHomPiece(pos);
			setVisible(false);
			CompareInfo cf = new CompareInfo (parent, bV, "Sequence Comparison",  cfHom);		
			cf.show();
		}
	}
	
	/**
	 * Only a click count of exactly 2 counts, so a triple click returns false.
	 */
	private boolean mouseDown(MouseEvent event) {
		if(event.getClickCount() == 2) return true;
		return false;
	}

	/**
	 * Rows are appended without clearing the list, so this should run once, as the constructor
	 * does, to keep row i tied to getHomPiece(i). With zero pairs the list stays empty, and OK or
	 * Enter just close the dialog.
	 */
	public void populateList (CisPiece cis) {
		for (int i=0; i<cis.getHomPieceNum(); i++) {
			HomPiece hom = cis.getHomPiece(i);
			// Rows have the form "<mate1 ID> : <mate2 ID>".
			String menuPairs = hom.getPieceMate1().getID() + " : " + hom.getPieceMate2().getID();
			pairList.add(menuPairs);
		}
	}

}
