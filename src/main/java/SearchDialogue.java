/*
 * Provides a non-modal search window over DerBrowser: the user types text, picks whether to match
 * by Name, ID or Product, and presses Search or Enter. doSearch passes the trimmed text and the
 * chosen index to dB.objSearch, then reads dB.getFoundVector and lists one row per CisPiece, in
 * that vector's order. Picking a row sends its index back to dB.selectFound, so list positions
 * must stay aligned with vector positions. The window stays open across searches until Close or
 * the close box disposes it.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class SearchDialogue extends Dialog implements ActionListener{

     DerBrowser dB;

     Button bCancel, bFind;
     Panel pSth, pS1, pS2, pNth;
     Label lFind, lBlank, lCategory, lBlank2, lEBl, lWBl, lNBl1, lNBl2;
     TextField tfFind;
     List foundList;

     static class WindowCloser extends WindowAdapter {
          private final SearchDialogue owner;
          @Override
          public void windowClosing(WindowEvent e) {
               owner.setVisible(false);
               owner.dispose();
          }
          WindowCloser(SearchDialogue owner) {
             this.owner = owner;
          }
     }

     /**
      * A change of find category only records its index for the next search. A list pick passes
      * the row index straight to selectFound, which works because doSearch adds exactly one row
      * per vector element, in order.
      */
     class Listener implements ItemListener {
       public void itemStateChanged(ItemEvent e) {
          if (e.getSource() == findChoice) { setFindChoice(); }
          else if ((e.getSource() == foundList)
          && (foundList.getSelectedItem() != null)) {
               int pos = foundList.getSelectedIndex();
               dB.selectFound(pos);
          }
       }
     }

     Font sansFont = new Font("Sansserif", Font.PLAIN, 10);

     Choice findChoice;
     Listener listener = new Listener();
     /**
      * Starts at 2 to agree with initializeFindChoice selecting Product, the third item, because
      * that programmatic select fires no item event to update this field.
      */
     int selectedFind = 2;

     Vector returnedVect = new Vector();

     DialogUtil util;

     public SearchDialogue(Frame parent, String title, DerBrowser d) {
          super(parent, title, false);
          dB = d;
          setLayout(new BorderLayout(5,5));
          setBackground(Color.lightGray);
          pNth = new Panel();
          pNth.setBackground(Color.lightGray);
          add("North", pNth);
          lNBl1 = new Label("     ");
          pNth.add(lNBl1);
          lFind = new Label("Text: ", Label.RIGHT);
          pNth.add(lFind);
          tfFind = new TextField(20);
          tfFind.setBackground(Color.white);
          pNth.add(tfFind);
          lBlank = new Label("     ");
          pNth.add(lBlank);
          lNBl2 = new Label("     ");
          pNth.add(lNBl2);

          // Six visible rows, single selection.
          foundList = new List(6);         // non-multi-select
          foundList.setBackground(Color.white);
          foundList.setFont(sansFont);
          foundList.addItemListener(listener);
          add("Center",foundList);
          lWBl = new Label("     ");
          add("West",lWBl);
          lEBl = new Label("     ");
          add("East",lEBl);

          pSth = new Panel();
          pSth.setBackground(Color.lightGray);
          pSth.setLayout(new GridLayout(2,1));
          add("South", pSth);
          pS1 = new Panel();
          pS2 = new Panel();
          pSth.add(pS1);
          pSth.add(pS2);
          lCategory = new Label("Find by: ", Label.RIGHT);
          pS1.add(lCategory);
          findChoice = new Choice();
          populateFindChoice();
          pS1.add(findChoice);
          findChoice.addItemListener(listener);
          lBlank2 = new Label("     ");
          pS1.add(lBlank2);
          bCancel = new Button("Close");
          bCancel.addActionListener(this);
          pS2.add(bCancel);
          bFind = new Button("Search");
          bFind.addActionListener(this);
          pS2.add(bFind);
          // Enter is handled in the text field, so typing a term and pressing Enter searches
          // without clicking Search.
          tfFind.addKeyListener(new keyPressHandler(this));

          addWindowListener(new WindowCloser(this));

          // Packed before centring because DialogUtil centres by the dialog's size.
          pack();
          util = new DialogUtil(this);
          util.centreInParent();

          initializeFindChoice();
     }

     private void setFindChoice () {
          selectedFind = findChoice.getSelectedIndex();
     }

     public void actionPerformed(ActionEvent e) {
          if (e.getSource() == bCancel){
               setVisible(false);
               dispose();
          }
          else if (e.getSource() == bFind){
             doSearch();
          }
     }

     protected void doSearch() {
          String searchStr = tfFind.getText().trim();
          dB.objSearch(searchStr, selectedFind);
          foundList.removeAll();
          returnedVect = dB.getFoundVector();
          // A null or empty result leaves the list cleared and focus where it was.
          if((returnedVect != null) &&
          (returnedVect.size() > 0)) {
               for(int i = 0; i < returnedVect.size(); i++) {
                    // Every element must be a CisPiece, or this cast throws ClassCastException.
                    CisPiece foundCis =
                    (CisPiece)returnedVect.elementAt(i);
                    // Row text follows the category: Name gives "name: product", ID gives "id:
                    // product", and Product gives the product alone. The index is 0 to 2 because
                    // the choice holds three items.
                    if(selectedFind == 0) {     //NAME
                      foundList.add(
                      foundCis.getName()+": "+foundCis.getProduct());
                    }
                    else if(selectedFind == 1) {   //ID
                      foundList.add(foundCis.getID()
                      +": "+foundCis.getProduct());
                    }
                    else if(selectedFind == 2) {   //PRODUCT
                      foundList.add(foundCis.getProduct());
                    }
               }
               // Highlights the first match and moves focus to the list. This select fires no item
               // event, so selectFound runs only when the user picks a row.
               foundList.select(0);
               foundList.requestFocus();
          }
     }

     public static class keyPressHandler extends KeyAdapter {
     private final SearchDialogue owner;
          @Override
          public void keyPressed (KeyEvent e) {
               int key = e.getKeyCode();
               if (key == KeyEvent.VK_ENTER) {
                    owner.doSearch();
               }
          }
          public keyPressHandler (SearchDialogue owner) {
            this.owner = owner;
          }
     }

     /**
      * Item order defines selectedFind's values, Name 0, ID 1 and Product 2, which the branches in
      * doSearch rely on.
      */
     private void populateFindChoice () {
          findChoice.add("Name");
          findChoice.add("ID");
          findChoice.add("Product");
     }


     private void initializeFindChoice () {
          findChoice.select("Product");
     }

}
