package GeneralDialog;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A label that shows its text broken into lines at each '\n', with a margin around it.
 * Alignment is 0 for left, 1 for centre and 2 for right.
 */
public class MultiLineLabel extends Canvas {

  protected String[] lines;
  protected int marginWidth, marginHeight;
  protected int alignment;

  public MultiLineLabel (String text, int marginWidth, int marginHeight, int alignment) {
    lines = text.split("\n", -1);
    this.marginWidth = marginWidth;
    this.marginHeight = marginHeight;
    this.alignment = alignment;
  }

  // The label's own font, else its parent's, else SansSerif 12, so that pack() can size the
  // label before it is shown.
  protected FontMetrics metrics() {
    Font font = getFont();
    if (font == null) font = new Font("SansSerif", Font.PLAIN, 12);
    return getFontMetrics(font);
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = metrics();
    int width = 0;
    for (int i = 0; i < lines.length; i++) {
      width = Math.max(width, fm.stringWidth(lines[i]));
    }
    return new Dimension(width + 2 * marginWidth, lines.length * fm.getHeight() + 2 * marginHeight);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    FontMetrics fm = metrics();
    g.setFont(fm.getFont());
    Dimension size = getSize();
    int y = marginHeight + fm.getAscent();
    for (int i = 0; i < lines.length; i++, y += fm.getHeight()) {
      int x;
      int w = fm.stringWidth(lines[i]);
      if (alignment == 1) x = (size.width - w) / 2;
      else if (alignment == 2) x = size.width - marginWidth - w;
      else x = marginWidth;
      g.drawString(lines[i], x, y);
    }
  }

}
