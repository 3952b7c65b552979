/*
 * Lets the user pick label text size, label visibility and label background for the DerBrowser
 * held in dB, in a modal dialog. The constructor builds the controls, then copies dB's current
 * settings into the fields textSize, show and bg and into the controls. The shared Listener copies
 * control states back into those fields on any change. Only doOK pushes the fields to dB, so
 * Cancel and the window close box leave dB's settings as they were.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class LabelDialogue extends Dialog implements ActionListener{

     DerBrowser dB;

     Button bCancel, bOK;
     Panel pCentre, pSth, pNth;   // Centre, Bottom, Top

     Label lSize;
     Choice sizeChoice;
     Checkbox showBox, hideBox;
     CheckboxGroup visGroup;
     Checkbox bgBox, nobgBox;
     CheckboxGroup bgGroup;

     DialogUtil util;

     /**
      * Any item change re-reads all three controls, not just the one that fired, so textSize, show
      * and bg always match what the dialog shows.
      */
     class Listener implements ItemListener {
          public void itemStateChanged(ItemEvent e) {
               setSizeChoice();
               setLabelVis();
               setLabelBG();
          }
     }

     public static class WindowOpener extends WindowAdapter {
          private final LabelDialogue owner;
          @Override
          public void windowOpened(WindowEvent e) {
             owner.bOK.requestFocus();
          }
          public WindowOpener(LabelDialogue owner) {
            this.owner = owner;
          }
     }

     static class WindowCloser extends WindowAdapter {
          private final LabelDialogue owner;
          @Override
          public void windowClosing(WindowEvent e) {
               owner.setVisible(false);
               owner.dispose();
          }
          WindowCloser(LabelDialogue owner) {
             this.owner = owner;
          }
     }

     Listener listener = new Listener();

     /**
      * These are defaults until the constructor's initialize calls replace them with dB's current
      * values.
      */
     int textSize = 9;
     boolean show = true;
     boolean bg = true;

     public LabelDialogue(Frame parent, String title, DerBrowser d) {
          super(parent, title, true);
          dB = d;
          setLayout(new BorderLayout(15,15));

          setBackground(Color.lightGray);
          pNth = new Panel();
          pNth.setBackground(Color.lightGray);
          // Two rows of two: the show/hide pair, then the background on/off pair. Each pair shares
          // a CheckboxGroup, so checking one box unchecks the other.
          pNth.setLayout(new GridLayout(2,2));
          add("North", pNth);

          visGroup = new CheckboxGroup();
          showBox = new Checkbox("Show labels", true, visGroup);
          pNth.add(showBox);
          showBox.addItemListener(listener);
          hideBox = new Checkbox("Hide labels", false, visGroup);
          pNth.add(hideBox);
          hideBox.addItemListener(listener);

          bgGroup = new CheckboxGroup();
          bgBox = new Checkbox("Background on", true, bgGroup);
          pNth.add(bgBox);
          bgBox.addItemListener(listener);
          nobgBox = new Checkbox("Background off", false, bgGroup);
          pNth.add(nobgBox);
          nobgBox.addItemListener(listener);

          pCentre = new Panel();
          pCentre.setBackground(Color.lightGray);
          add("Center", pCentre);
          lSize = new Label("Label text size: ", Label.RIGHT);
          pCentre.add(lSize);
          sizeChoice = new Choice();
          populateSizeChoice();
          pCentre.add(sizeChoice);
          sizeChoice.addItemListener(listener);

          pSth = new Panel();
          pSth.setBackground(Color.lightGray);
          add("South", pSth);
          bCancel = new Button("Cancel");
          bCancel.addActionListener(this);
          pSth.add(bCancel);
          bOK = new Button("OK");
          bOK.addActionListener(this);
          bOK.addKeyListener(new keyPressHandler(this));
          pSth.add(bOK);

          // Packing comes before centring because DialogUtil centres by the dialog's packed size.
          pack();
          setResizable(false);
          util = new DialogUtil(this);
          util.centreInParent();
          addWindowListener(new WindowOpener(this));
          addWindowListener(new WindowCloser(this));

          // These run last, after every control exists. Setting controls from code does not fire
          // item events, so each initialize call also sets its field directly instead of relying
          // on the Listener.
          initializeSizeChoice();
          initializeVisibility();
          initializeBackground();
     }

     public void actionPerformed(ActionEvent e) {
          if (e.getSource() == bCancel){
               setVisible(false);
               dispose();
          }
          if (e.getSource() == bOK){
               doOK();
          }
     }

     /**
      * The selected Piece is read before resetStripes and set again afterwards, so the same Piece
      * stays selected once the new label settings are applied.
      */
     public void doOK() {
          setVisible(false);
          dB.setLabelSize(textSize);
          dB.setLabelVis(show);
          dB.setLabelBG(bg);
          Piece sel = dB.getSelected();
          dB.resetStripes();
          dB.setSelected(sel);
          dispose();
     }

     /**
      * Enter pressed while the OK button has focus applies the settings just as clicking OK does.
      */
     public static class keyPressHandler extends KeyAdapter {
     private final LabelDialogue owner;
          @Override
          public void keyPressed (KeyEvent e) {
               int key = e.getKeyCode();
               if (key == KeyEvent.VK_ENTER) {
                    owner.doOK();
               }
          }
          public keyPressHandler (LabelDialogue owner) {
            this.owner = owner;
          }
     }

     public void populateSizeChoice() {
          // The leading space on 9 must match initializeSizeChoice, which maps size 9 to " 9"
          // before selecting; setSizeChoice trims it back off.
          sizeChoice.add(" 9");
          sizeChoice.add("10");
          sizeChoice.add("11");
          sizeChoice.add("12");
     }

   public void setSizeChoice() {
          // For example, " 9" trims to "9" and parses to 9; if parsing fails, the error is printed
          // and textSize keeps its previous value.
          String selection = sizeChoice.getSelectedItem().trim();
          try {
               textSize = Integer.parseInt(selection);
          }
          catch (Exception e) {
               System.out.println(e.toString());
          }
     }

     public void setLabelVis() {
          if (showBox.getState()) { show = true; }
          else { show = false; }
     }

     public void setLabelBG() {
          if (bgBox.getState()) { bg = true; }
          else { bg = false; }
     }

     public void initializeSizeChoice() {
          textSize = dB.getLabelSize();
          String selection = String.valueOf(textSize);
          // String.valueOf(9) gives "9", which is not an item, so it is padded to match the " 9"
          // entry; sizes 10 to 12 match as they are.
          if (selection.equals("9")) { selection = " 9";}
          sizeChoice.select(selection);
     }

     public void initializeVisibility() {
          show = dB.getLabelVis();
          if (show) {
               showBox.setState(true);
               hideBox.setState(false);
          }
          else {
               showBox.setState(false);
               hideBox.setState(true);
          }
     }

     public void initializeBackground() {
          bg = dB.getLabelBG();
          if (bg) {
               bgBox.setState(true);
               nobgBox.setState(false);
          }
          else {
               bgBox.setState(false);
               nobgBox.setState(true);
          }
     }


}
