package GeneralDialog;

import java.util.StringTokenizer;

public class TextUtil {
    
    public String lineFormat(String t, int length, int indn)
    // trims text t to lines of max 'length' chars
    // with 'indn' number of spaces indent for each line
    {
        // pad length to allow for space at line-end
        length = length + 1;
        // indn spaces of indent are added before every output line.
        String blank = "";
        for(int i = 0; i < indn; i++) {
            blank = blank + " ";
        }
        boolean go = true;
        int pos = 0;        // position within target text
        StringBuffer returnBuf = new StringBuffer("");
        
        while(go) {
            // A window of length + 1 characters lets a space just past the limit act as the break
            // point.
            if((pos + length) <= t.length()) {         // extra line needed
                String chunk = t.substring(pos,(pos+length));
                int progress = 0;           // characters out of this round
                // A newline takes priority over spaces, because this branch only runs when the
                // window has no newline.
                if((chunk.indexOf('\n') == -1) && (chunk.indexOf(" ") != -1)) {
                // no line-end in substring
                // go to end of space before 'length' chars along
                    int endPos = chunk.lastIndexOf(" ");
                    progress = endPos;
                    chunk = t.substring(pos,pos+endPos);
                }
                else if(chunk.indexOf('\n') != -1) { // line-end in substring
                    int endPos = chunk.indexOf('\n');
                    progress = endPos;
                    chunk = t.substring(pos,pos+endPos);
                }
                else {                      // no space, use length
                    progress = length - 2;
                    chunk = t.substring(pos,pos+length-1);
                }
                returnBuf.append(blank);
                returnBuf.append(chunk);
                // Every line, including the last, ends in "\n". An empty t gives just the indent
                // followed by "\n".
                returnBuf.append("\n");
                pos = pos+progress+1;       // +1 for space
            }
            else {
                String chunk = t.substring(pos,t.length());
                if(chunk.indexOf('\n') == -1) { // no line-end left in substring
                    returnBuf.append(blank);
                    returnBuf.append(chunk);
                    returnBuf.append("\n");
                    go = false;
                }
                else {
                    int endPos = chunk.indexOf('\n');
                    String last = t.substring(pos,pos+endPos);
                    returnBuf.append(blank);
                    returnBuf.append(last);
                    returnBuf.append("\n");
                    pos = pos+endPos+1;
                }
            }
        }
        return returnBuf.toString();
    }
    
    /**
     * Splits only on spaces, so tabs and newlines stay inside words. Leading and trailing spaces
     * are removed, and an all-space input returns "".
     */
    public String toOneSpace(String s) {
        // collapse multiple spaces in sentence to one
        StringTokenizer st = new StringTokenizer(s," ");
        StringBuffer returnBuf = new StringBuffer("");
        while(st.hasMoreTokens()) {
            returnBuf.append(st.nextToken());
            returnBuf.append(" ");
        }
        return returnBuf.toString().trim();
    }
  
}
