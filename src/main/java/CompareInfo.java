/*
 * Shows a summary of one HomPiece pair and lets the user run a local or global alignment of the
 * two proteins. The text area starts with getInfoString's summary. The Local and Global buttons
 * replace it with a report built from a Match, write the identity back into the HomPiece and mark
 * its parent unsaved, and Info brings back the summary, which then shows the stored value. The
 * buttons act as a toggle in which the button for the current view is disabled, and both alignment
 * buttons are disabled at construction when either gene has no sequence.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.HomPiece;

import SeqAlignment.Match;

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
import java.text.NumberFormat;
import java.util.Date;

public class CompareInfo extends Dialog implements ActionListener {
	Button bInfo;
	Button bSW;
	Button bNW;
	Button bClose;

	Panel pSth;
	Panel pCentre;
	Panel pS1;
	Panel pS2;
	
	TextArea infoArea;

	static class WindowCloser extends WindowAdapter {
		private final CompareInfo owner;
		
		public void windowClosing (WindowEvent event) {
			owner.setVisible (false);
			owner.dispose();
		}

		WindowCloser (CompareInfo owner) { this.owner = owner; }
	}

	public static class keyPressHandler extends KeyAdapter {
		private final CompareInfo owner;
	    public void keyPressed (KeyEvent e) {
	    	int key = e.getKeyCode ();
	    	if (key == KeyEvent.VK_ENTER) {
	    		owner.doClose();
	    	}
	    }
	    public keyPressHandler(CompareInfo owner) { this.owner = owner; }
	}

	public static class WindowOpener extends WindowAdapter {
		private final CompareInfo owner;
		public void windowOpened(WindowEvent e) {
			owner.bClose.requestFocus();
		}
		public WindowOpener(CompareInfo owner) { this.owner = owner; }
	}

	/**
	 * A monospaced font keeps the character columns of the formatted alignment lined up.
	 */
	Font monoFont = new Font("monospaced", Font.PLAIN, 12);
	DialogUtil util;
	
	HomPiece homolPiece;
	CisPiece gene1;
	CisPiece gene2;
	
	Frame parent;
	BugView bV;
	
	public CompareInfo(Frame parent, BugView bV, String title, HomPiece homolPiece) {
		super(parent, title, false);
		this.homolPiece =  homolPiece;
		this.parent = parent;
		this.bV = bV;
		// Both genes must be read from the pair before getInfoString runs a few lines below, since
		// it uses them.
		gene1 =  homolPiece.getPieceMate1();
		gene2 =  homolPiece.getPieceMate2();
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		pCentre=new Panel();
		pCentre.setBackground(Color.lightGray);
		add("Center", pCentre);
		infoArea=new TextArea(16,60);
		infoArea.setFont(monoFont);
		infoArea.setText(getInfoString());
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
		// Info starts disabled because the summary is already on show.
		bInfo.setEnabled(false);
		pS1.add(bInfo);
		bSW = new Button("Local");
		bSW.addActionListener(this);
		pS1.add(bSW);
		bNW = new Button("Global");
		bNW.addActionListener(this);
		pS1.add(bNW);
		bClose = new Button("Close");
		bClose.addActionListener(this);
		// Enter is handled only while Close has keyboard focus, and WindowOpener gives it that
		// focus when the window opens.
		bClose.addKeyListener(new keyPressHandler(this));
		pS2.add(bClose);
		pSth.add(pS1);
		pSth.add(pS2);
		pack();
		setResizable(false);
		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		util = new DialogUtil(this);
		util.centreInParent();
		// This runs after both alignment buttons exist, since it may disable them.
		checkSequenceLoded();
	}
	
	
	/**
	 * When an alignment runs out of memory, the notice is appended to whatever text is showing. If
	 * the error comes before the report is written, the button states stay as they were, because
	 * the state changes sit at the end of doSW and doNW.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == bInfo) {
			infoArea.setText(getInfoString());
			bInfo.setEnabled(false);
			bSW.setEnabled(true);
			bNW.setEnabled(true);
		}
		if (event.getSource() == bSW) {
			try { doSW(); } catch (OutOfMemoryError e) {
			infoArea.append("\n" + "          ***Out of Memory***");
			return;
			}
		}
		if (event.getSource() == bNW) {
			try { doNW(); } catch (OutOfMemoryError e) {
			infoArea.append("\n" + "          ***Out of Memory***");
			return;
			}
		}
		if (event.getSource() == bClose) {
			doClose();
		}
		
		return;
	}

	private void checkSequenceLoded() {
		if (!(gene1.hasSequence()) || !(gene2.hasSequence())) {
			bSW.setEnabled(false);
			bNW.setEnabled(false);
		}
	}
	
	/**
	 * The stored scores are fractions that are scaled to percentages and shown with at most one
	 * decimal digit in the default locale. For example, 0.4567 becomes 45.67 and prints as "45.7".
	 * A pair never aligned shows whatever value the HomPiece holds by default.
	 */
	private String getInfoString() {
		NumberFormat N = NumberFormat.getInstance();
        N.setMaximumFractionDigits(1);
		float percentSW = homolPiece.getSWscore() * 100.0f;
		float percentNW = homolPiece.getNWscore() * 100.0f;
		
		StringBuffer sb = new StringBuffer("");
		sb.append ("   User-specified homology between proteins encoded by:\n\n");
		sb.append ("   " +
				gene1.getName() + " (" + gene1.getID() + ") from " + gene1.getParent().getName() + "\n");
		sb.append ("     (" + gene1.getProduct() + ")\n");
		sb.append ("   " + 
				gene2.getName() + " (" + gene2.getID() + ") from " + gene2.getParent().getName() + "\n");
		sb.append ("     (" + gene2.getProduct() + ")\n\n");
		sb.append ("   "+ N.format(percentSW) + "% identity in local alignment" + "\n");
		sb.append ("   "+ N.format(percentNW) + "% identity in global alignment" + "\n");
		return sb.toString();
	}

	private Date getDate() {
		return new Date();
	}
	/**
	 * The report labels the two-argument Match as a local (Smith-Waterman) alignment. Its score,
	 * formatted alignment and identity percentage go into the text area, and the previous text is
	 * replaced by setText.
	 */
	private void doSW() throws OutOfMemoryError {
		Match matSW = new Match (gene1.getProtein(), gene2.getProtein());
		int score = matSW.getScore();
		String outString = matSW.getFormatted();
		infoArea.setText("  Local (Smith-Waterman) comparison between: \n");
		infoArea.append("  Protein: " + gene1.getID());
		infoArea.append("  of " + gene1.getName() + " from " + gene1.getParent().getName() + "\n");
		infoArea.append("  Protein: " + gene2.getID());
		infoArea.append("  of " + gene2.getName() + " from " + gene2.getParent().getName() + "\n");
		infoArea.append("  Generated: " + getDate() + "\n\n");
		infoArea.append("  Score: " + score + "\n\n");
		infoArea.append(outString + "\n\n");
		float percent = matSW.getIdentity() * 100.0f;
		NumberFormat N = NumberFormat.getInstance();
        N.setMaximumFractionDigits(1);
		infoArea.append("  Percentage Identity = " + N.format(percent) + "%\n");
		bInfo.setEnabled(true);
		bSW.setEnabled(false);
		bNW.setEnabled(true);
		// Saving the identity here is what changes the local percentage in the next Info view.
		// Marking the pair's parent unsaved records that it changed.
		homolPiece.setSWscore(matSW.getIdentity());
		homolPiece.getParent().setSaved(false);
	}
	
	private void doNW()throws OutOfMemoryError {
		// The three-argument form with false is the one this dialog labels global
		// (Needleman-Wunsch). Otherwise the steps mirror doSW, except that the global score is
		// stored and Global becomes the disabled button.
		Match matNW = new Match (gene1.getProtein(), gene2.getProtein(), false);
		int score = matNW.getScore();
		String outString = matNW.getFormatted();
		infoArea.setText("  Global (Needleman-Wunsch) comparison between: \n");
		infoArea.append("  Protein: " + gene1.getID());
		infoArea.append("  of " + gene1.getName() + " from " + gene1.getParent().getName() + "\n");
		infoArea.append("  Protein: " + gene2.getID());
		infoArea.append("  of " + gene2.getName() + " from " + gene2.getParent().getName() + "\n");
		infoArea.append("  Generated: " + getDate() + "\n\n");
		infoArea.append(" Score: " + score + "\n\n");
		infoArea.append(outString  + "\n\n");
		float percent = matNW.getIdentity() * 100.0f;
		NumberFormat N = NumberFormat.getInstance();
        N.setMaximumFractionDigits(1);
		infoArea.append("  Percentage Identity = " + N.format(percent) + "%\n");
		bInfo.setEnabled(true);
		bSW.setEnabled(true);
		bNW.setEnabled(false);
		homolPiece.setNWscore(matNW.getIdentity());
		homolPiece.getParent().setSaved(false);
	}

	/**
	 * Used both by the Close button and by Enter on the Close button.
	 */
	public void doClose() {
		setVisible(false);
		dispose();
	}
}
