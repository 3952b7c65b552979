import GeneralDialog.Alert;

import MapComponents.Stripe;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Applet for viewing genome data. It reads genome data, sequence, comparison
 * and GenBank files named in the applet parameters and stores them in a StripeList.
 */
public class BugView extends Applet {
	
	/**
	 * Sequence files are attached to the data file read just before them, so dataN must be read
	 * before sequenceN.
	 */
	DerBrowser dB;
	StripeList sList;

	boolean isReversed = false;
	boolean isCoaligned = false;
	boolean isMac = true;
	boolean isWindows = false;
	boolean isUnix = false;

/**
 * Sets up the interface and loads the files named in the applet parameters
 */
	public void init() {
		setOS();
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());

		sList = new StripeList(BugView.getFrame(this));
		dB = new DerBrowser(this, sList);
		add("Center", dB);

		// Parameters are numbered from 1 and read until the first missing number, so a gap ends
		// the scan: data1 and data3 without data2 loads only data1.
		int fileNum = 1;
		boolean done = false;
		while (!done) {
			String param = getParameter("data" + fileNum);
			if (param != null) {
				readDataFile(param);
				// A sequenceN parameter is looked up only when dataN exists.
				param = getParameter("sequence" + fileNum);
				if (param != null) {
					readSequenceFile(param);
				}
				fileNum++;
			} else
				done = true;
		}

		// The comparison file is read after all data files and before any GenBank file.
		String param = getParameter("comparison");
		if (param != null) {
			readComparisonFile(param);
		}

		// GenBank parameters follow the same numbering rule, and the scan stops at the first
		// missing genbankN.
		int gbkNum = 1;
		boolean gbkDone = false;
		while (!gbkDone) {
			param = getParameter("genbank" + gbkNum);
			if (param != null) {
				readGenbankFile(param);
				gbkNum++;
			} else
				gbkDone = true;
		}

	}

/**
 * Reads a genome data file located relative to the document base
 *
 * @param filepath string type
 * @return true if the file was read, false on failure
 */
	public boolean readDataFile(String filepath) {
		InputStream dataStream = null;
		try {
			// A relative path is resolved against the page's document base, and an absolute URL is
			// used as given.
			URL url = new URL(getDocumentBase(), filepath);
			dataStream = url.openStream();
			InputStreamReader dataReader = new InputStreamReader(dataStream);
			if (dataReader == null)
				return false;
			else {
				BufferedReader dataBuffer = new BufferedReader(dataReader);
				boolean parsed = false;
				if (dataBuffer != null) {
					// The final flag is false here and true in readGenbankFile.
					Stripe strip =
						sList.parseGenBank(
							dataBuffer,
							getFilename(filepath),
							getDirectory(filepath),
							false);
					if (strip != null)
						parsed = true;
					// This runs even when parsing returned null, with parsed false.
					dB.setStart(parsed, 0);
					dB.repaint();
					dataReader.close();
				}
				// True means the stream was opened, not that the contents parsed.
				return true;
			}
		} catch (Exception e) {
			// Any failure, from a bad URL to an I/O error while parsing, shows an alert and
			// returns false.
			String message = e.toString();
			Alert al =
				new Alert(
					BugView.getFrame(this),
					"Can't read genome data",
					message);
			al.show();

			return false;
		} finally {
			// The stream is closed on every path, parsed or not.
			try { if (dataStream != null) dataStream.close(); } catch (Exception ce) {}
		}
	}

/**
 * Reads a sequence file located relative to the document base
 *
 * @param filepath in string format
 * @return true if the file was read, false on failure
 */
	public boolean readSequenceFile(String filepath) {
		InputStream seqStream = null;
		try {
			URL url = new URL(getDocumentBase(), filepath);
			seqStream = url.openStream();
			InputStreamReader seqReader = new InputStreamReader(seqStream);
			if (seqReader == null) {
				return false;
			} else {
				BufferedReader seqBuffer = new BufferedReader(seqReader);
				boolean parsed = sList.parseSequence(seqBuffer, getFilename(filepath));
				// GC bias plots are rebuilt only after a sequence parses, because they depend on
				// it.
				if (parsed) {
					checkGCbias();
					dB.repaint();
					seqReader.close();
				}
				return true;
			}
		} catch (Exception e) {
			String message = e.toString();
			Alert al =
				new Alert(
					BugView.getFrame(this),
					"Can't read sequence data",
					message);
			al.show();
			return false;
		} finally {
			// The stream is closed on every path, parsed or not.
			try { if (seqStream != null) seqStream.close(); } catch (Exception ce) {}
		}
	}

/**
 * Reads a comparison (homolog) file located relative to the document base
 *
 * @param filepath in String format
 * @return true if the file was read, false on failure
 */
	public boolean readComparisonFile(String filepath) {
		InputStream cfStream = null;
		try {
			URL url = new URL(getDocumentBase(), filepath);
			cfStream = url.openStream();
			InputStreamReader cfReader = new InputStreamReader(cfStream);
			if (cfReader == null) {
				return false;
			} else {
				BufferedReader cfBuffer = new BufferedReader(cfReader);
				if (cfBuffer != null) {
					boolean parsed =
						sList.parseHomolog(cfBuffer, getFilename(filepath),
						 getDirectory(filepath), false);
					// Selection is cleared before the new homolog data is shown.
					dB.deselectAll();
					dB.setStart(parsed, 0);
					dB.repaint();
					cfReader.close();
				}
				return true;
			}
		} catch (Exception e) {
			String message = e.toString();
			Alert al =
				new Alert(
					BugView.getFrame(this),
					"Can't read comparison data", message);
			al.show();
			return false;
		} finally {
			// The stream is closed on every path, parsed or not.
			try { if (cfStream != null) cfStream.close(); } catch (Exception ce) {}
		}
	}

/**
 * Reads a GenBank format file located relative to the document base
 *
 * @param filepath in string format
 * @return true if the file was read, false on failure
 */
	public boolean readGenbankFile(String filepath) 
	{
		InputStream gbkStream = null;
		try {
			URL url = new URL(getDocumentBase(), filepath);
			gbkStream = url.openStream();
			InputStreamReader gbkReader = new InputStreamReader(gbkStream);
			if (gbkReader != null) 
			{
				BufferedReader gbkBuffer = new BufferedReader(gbkReader);
				if (gbkBuffer != null) 
				{
					boolean parsed = false;
					if (gbkBuffer != null) 
					{
						Stripe strip =
							sList.parseGenBank(
								gbkBuffer,
								getFilename(filepath),
								getDirectory(filepath),
								true);
						if (strip != null) 
						{
							parsed = true;
							// GC bias plots are rebuilt only when a stripe was produced.
							checkGCbias();
						}
						dB.setStart(parsed, 0);
						dB.repaint();
						gbkReader.close();
					}
				}
				return true;
			}
			else
				return false;
		} catch (Exception e) {
			String message = e.toString();
			Alert al =
				new Alert(
					BugView.getFrame(this),
					"Can't read GenBank data",
					message);
			al.show();

			return false;
		} finally {
			// The stream is closed on every path, parsed or not.
			try { if (gbkStream != null) gbkStream.close(); } catch (Exception ce) {}
		}
	}

/**
 * Returns the file name part of the given path.
 *
 * @param filepath
 * @return the part after the last '/', or the whole path if it has none
 */
	public String getFilename(String filepath) {
		int slashPos = -1;
		int startPos = 0;
		boolean done = false;
		// Each match moves startPos one past the slash, so the loop ends and slashPos holds the
		// last slash. For "maps/set1/chr.dat" the result is "chr.dat", and for "maps/" it is "".
		while (!done) {
			if (filepath.indexOf("/", startPos) != -1) {
				slashPos = filepath.indexOf("/", startPos);
				startPos = filepath.indexOf("/", startPos) + 1;
			} else
				done = true;
		}
		if (slashPos != -1) {
			return filepath.substring(slashPos + 1, filepath.length());
		} else {
			return filepath;
		}
	}

/**
 * Returns the directory part of the given path.
 *
 * @param filepath
 * @return the part before the last '/', or "." if the path has none
 */
	public String getDirectory(String filepath) {
		int slashPos = -1;
		int startPos = 0;
		boolean done = false;
		// Same last-slash scan as getFilename. "maps/set1/chr.dat" gives "maps/set1", and
		// "/chr.dat" gives "".
		while (!done) {
			if (filepath.indexOf("/", startPos) != -1) {
				slashPos = filepath.indexOf("/", startPos);
				startPos = filepath.indexOf("/", startPos) + 1;
			} else
				done = true;
		}
		if (slashPos != -1) {
			return filepath.substring(0, slashPos);
		} else {
			return ".";
		}

	}

/**
 * It resets all the coaligned positions and changes the ends 
 * back to their default values
 */
	public void resetAlignment() {
		// The offsets are cleared before the ends are restored, and the view then returns to its
		// start at zoom position 0.
		getStripeList().setCoalignment(0, 0);
		int leftEnd = getStripeList().getDefaultLeft();
		int rightEnd = getStripeList().getDefaultRight();
		getStripeList().changeEnds(leftEnd, rightEnd);
		setCoaligned(false);
		updateWindow(true, 0);
	}

/**
 * @return the full List
 */
	public StripeList getStripeList() {
		return sList;
	}

	/**
	 * Walks up the parents until it finds a Frame, and returns null when no ancestor is a Frame.
	 * Alerts are built with this result.
	 */
	static Frame getFrame(Component c) {
		if (c instanceof Frame)
			return (Frame) c;
		else
			while (true) {
				if ((c = c.getParent()) == null)
					return null;
				else
					if (c instanceof Frame)
						return (Frame) c;
			}
	}

	public void setCoaligned(boolean coal) {
		isCoaligned = coal;
	}

	void showAlert(String titleString, String alertString) {
		Alert al = new Alert (BugView.getFrame(this), titleString, alertString);
		al.show();
	}	

	/**
	 * Sets start to the correct value and repaints the window
	 */
	public void updateWindow (boolean atStart, int zoomPos) {
		dB.setStart (atStart, zoomPos);
		dB.repaint();
	}

	/** 
	* Sets up the gcbias plots if the GC bias display is enabled
	*/
	public void checkGCbias () {
		// Does nothing while the GC bias display is off. Otherwise it also moves the view back to
		// its start.
		if (dB.getGCbiasShow()) {
			sList.makeGCbiasPlots();
			sList.setGCbiasVisibility(true);
			dB.setStart (true, 0);
		}
	}

	/**
	 * Sets the class variables isMac, isWindows and isUnix
	 */
	private void setOS() {
		// The match is a case-sensitive substring test. "Windows" is checked after "Mac" and wins
		// if both appear, and any other name counts as Unix.
		String os = System.getProperty("os.name");

		if (os.indexOf("Mac") != -1) {
			isMac = true;
			isWindows = false;
			isUnix = false;
		} else
			isMac = false;

		if (os.indexOf("Windows") != -1) {
			isWindows = true;
			isMac = false;
			isUnix = false;
		} else
			isWindows = false;

		if (!(isMac || isWindows))
			isUnix = true;
	}

	/**
	 * Tells whether this platform is Mac.
	 * 
	 * @return true if this platform is Mac, otherwise false
	 */
	public boolean isMac() {
		return isMac;
	}

	/**
	 * Tells whether this platform is Windows.
	 * 
	 * @return true if this platform is Windows, otherwise false
	 */
	public boolean isWindows() {
		return isWindows;
	}

	/**
	 * Tells whether this platform is Unix.
	 * 
	 * @return true if this platform is Unix, otherwise false
	 */
	public boolean isUnix() {
		return isUnix;
	}
}
