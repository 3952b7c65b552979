package GeneralDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;

public class DialogUtil {
    
    Dialog dial;
    
    public DialogUtil(Dialog d) {
        dial = d;
    }
    
    public void centreInParent() {
        centreInParent(false);
    }
    
    /**
     * Centres the dialog over its parent. If the dialog is wider or taller than the parent, it
     * aligns with the parent's left or top edge on that axis.
     */
    public void centreInParent(boolean at_top) 
    // the at_top parameter indicates that the dialog
    // should be at the top of the window
    {
        
        // get parent place and size
        Component parent = dial.getParent();
        // Throws IllegalComponentStateException if the parent is not showing on screen.
        Point p = parent.getLocationOnScreen();
        Dimension ps = parent.getSize();
        Dimension ms = dial.getSize();
        
        int x, y;
        
        // Example: parent at x = 100, width 800, dialog width 200 gives x = 300 + 100 = 400.
        if(ps.width > ms.width) x = ((ps.width - ms.width) / 2) + p.x;
        else                    x = p.x;
        if(ps.height > ms.height) y = ((ps.height - ms.height) / 2) + p.y;
        else                      y = p.y;
        
        if (at_top) {
            // 0 is the top of the screen, not the top of the parent.
            y = 0;
        }          
        
        dial.setLocation(x, y);
    }
    
}
