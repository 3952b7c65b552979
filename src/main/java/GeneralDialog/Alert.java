/*
 * Shows a non-modal message dialog with a multi-line label above a single OK button, and closes it
 * when OK is clicked or Enter is pressed. The constructor packs the dialog before handing it to
 * DialogUtil, which uses the packed size to centre it across the parent frame and, with the true
 * flag, puts its top at screen row 0. The parent frame must be showing, because DialogUtil calls
 * getLocationOnScreen on it.
 */
package GeneralDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Alert extends Dialog implements ActionListener {

  protected Button button;
  protected MultiLineLabel label;
  protected DialogUtil util;

  public Alert (Frame frame, String title, String text) {
    super(frame, title, false);
    setLayout(new BorderLayout(15,15));

    label = new MultiLineLabel(text, 20, 20, 1);
      // multi-line label
    add("Center",label);

    button = new Button("OK");
    Container container = new Panel();
    FlowLayout flow = new FlowLayout(FlowLayout.CENTER, 15, 15);
    container.setLayout(flow);
    container.add(button);              // button container
    add("South",container);

    button.addActionListener(this);
    // Enter is caught only while the OK button has keyboard focus, which is why focus is requested
    // here and again once the window opens.
    button.addKeyListener(new keyPressHandler(this));

    pack();
    setResizable(false);

    util = new DialogUtil(this);
    util.centreInParent(true);

    addWindowListener(new WindowOpener(this));
    button.requestFocus();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button){
        doOK();
    }
  }

  /**
   * Hides the dialog and then releases it; nothing is returned to the caller.
   */
  public void doOK() {
    setVisible(false);          // hide the Dialog
    dispose();                  // tidy up the screen
   }

   public static class keyPressHandler extends KeyAdapter {
   private final Alert owner;
      @Override
      public void keyPressed (KeyEvent e) {
         int key = e.getKeyCode();
         if (key == KeyEvent.VK_ENTER) {
            owner.doOK();
         }
      }
      public keyPressHandler (Alert owner) {
        this.owner = owner;
      }
   }

  public static class WindowOpener extends WindowAdapter {
        private final Alert owner;
        @Override
        public void windowOpened(WindowEvent e) {
           owner.button.requestFocus();
        }
        public WindowOpener(Alert owner) {
           this.owner = owner;
        }
  }

}
