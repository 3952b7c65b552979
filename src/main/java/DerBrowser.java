import GeneralDialog.Alert;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import MapComponents.MapWindow;
import MapComponents.Piece;
import MapComponents.Scale;
import MapComponents.Stripe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URL;
import java.util.Vector;

/**
* Create the main map window for BugView
**/

public class DerBrowser extends MapBrowser {

	//** the frame containing the BugView applet
	Frame frame;
	//** the Container holding the BugView applet 
	BugView parent;
	//** the list containing all the classes required to make up a BugView window 
	StripeList sList;
	//** the BugView instance
	BugView bV;
	//** graphics device for the whole applet window
	Image outerI;
	//** graphics device for the applet's map window
	Image winI;
	//** graphics device for the applet's title bar
	Image titI;
	//** offscreen drawing area for the whole applet window
	Graphics outerG;
	//** offscreen drawing area for the map window
	Graphics winG;
	//** offscreen drawing area for the applet's title bar
	Graphics titG;
	//** switch to allow for the initial layout of the applet
	boolean atStart=true;
	//** switch showing when the applet window has changed dimensions
	boolean sizeChanged=false;
	//** switch to allow the selection of the first found piece when a search has finished
	boolean firstFind=false;
	//** flag to determine if the applet is coming from a zoomed-out view
	boolean zoomback=false;
	//** if the applet is zoomed, this value holds a "zoom-back" location to retur to when another object is focussed
	int zoomBackPos=0;

	//** the vertical scroll bar for the map
	MapSlider vert;	
	//** the horizontal scroll bar for the map
	MapSlider hori;
	//** the zoom slider for the map
	MapSlider zoomer;

	//** number of sections on each slider for fine-tuning the slider movement
	static final int SLIDER_RESOLUTION=2000;
	//** the width of the sliders
	static final int SLIDER_W=21;
	//** the minimum cap size on each slider
	static final int SLIDER_CAP=17;
	// The magic number for zoom

	static final int ZOOM_ELE=17;




	// All these measurements are for the layout of the applet

	//** the remaining space between applet window border and the border of the map 
	int wRim=10;
	//** the remaining space between applet window border and the border of the buttons
	int hRim=8;
	//** the space between the button border and the lower border of the map
	int bBord=10;
	//** the space between the button border and the left border of the map size
	int lBord=10;
	//** the space between the button border and the right border of the map size
	int rBord=10;
	//** the space between the top border of the map and the button border
	int tBord=24;
	//** the width of the text in the applet box
	int wText=145;
	int wUnits=90;
	//** the width of the zoom sliders
	int wZoom=145;
	//** the width of the available space to draw the map
	int wVis;
	//** the height of the available space to draw the map
	int hVis;

	//** the width of the "default" width of a control button
	int wBut=68;
	//** the width of the focus button
	int wFoc=30;
	//** the height of a control button
	int hBut=20;
	//** the clearance width on buttons
	int clearBut=12;
	//** the gap between buttons
	int betweenBut=6;
	//** the gap below a row of buttons
	int belowBut=8;

	//** the measurements for the first row of controls on the applet
	int xRow1;
	int yRow1;
	//** the measurements for the second row of controls on the applet
	int xRow2;
	int yRow2;
	//** the measurements for the third row of controls on the applet
	int xRow3;
	int yRow3;
	//** the measurements for the fourth row of controls on the applet
	int xRow4;
	int yRow4;
	//** the measurements for the zoom system controls on the applet
	int xZoom;
	int yZoom;

	//** the left edge of the map window
	int x0=wRim+lBord;
	//** the top edge of the map window
	int y0=hRim+3*hBut+2*belowBut+tBord+3;

	//** the measurements for the control buttons on the applet
	int lGenView;
	int rGenView;
	int lHomView;
	int rHomView;
	int lGCBias;
	int rGCBias;
	int lFocOn;
	int rFocOn;
	int lFocOff;
	int rFocOff;
	int lCentre;
	int rCentre;
	int lSearch;
	int rSearch;   
	int lCoAlign;
	int rCoAlign;   
	int lReAlign;
	int rReAlign;   
	int lReverse;
	int rReverse;
	int lHelp;
	int rHelp;   

	//** the measurement for the control buttons on the applet
	int wGenView;
	int wScale;
	int wCentre;
	int wHomView;
	int wHelp=wBut;
	int wGCBias;
	int wCoAlign;   
	int wReAlign;   
	int wReverse;   
	int wSearch=wBut;    
	int wFocOn;
	int wFocOff=wFoc;    

	//** the boundaries of the area of the applet for the click detection
	int lCredits;
	int rCredits;
	int topCredits;
	int botCredits;

	//** the x positions of the first buttons on the third row
	int alignX1, alignX2;

	//** flags to tell if a pushbutton has been clicked on the applet
	boolean focOnClick=false;
	boolean focOffClick=false;
	boolean centreClick=false;
	boolean searchClick=false;
	boolean genViewClick=false;
	boolean homViewClick=false;
	boolean gcBiasClick=false;
	boolean gcBiasOffClick=false;
	boolean coAlignClick=false;
	boolean reAlignClick=false;
	boolean reverseClick=false;
	boolean restoreClick=false;
	boolean helpClick=false;

	//** flags for pending alerts, dialogues and actions
	boolean dialogueCheck=false;
	boolean cAlertOn=false;
	boolean ncAlertOn=false;
	boolean fonAlertOn=false;
	boolean foffAlertOn=false;
	boolean hAlertOn=false;
	boolean objAlertOn=false;
	boolean fDialogueOn=false;
	boolean sDialogueOn=false;
	boolean nfAlertOn=false;
	boolean npAlertOn=false;
	boolean nccAlertOn=false;
	boolean genViewOn=false;
	boolean homViewOn=false;
	boolean gcBiasOn=false;
	boolean gcBiasOffOn=false;
	boolean coAlignOn=false;
	boolean reAlignOn=false;
	boolean reverseOn=false;
	boolean restoreOn=false;
	boolean helpOn=false;

	//** Flags and variables to tell if the map should change its appearance and/or behaviour
	boolean getFocus=false;
	boolean releaseFocus=false;
	boolean doCentre=false;
	boolean isFocussed=false;
	boolean inCredits=false;
	boolean initialCreditExit=false;

	//** Flags and variables to change the appearance of the applet
	Color hiliteColor = new Color(255, 204, 204);
	Color sliderColor = new Color(204, 204, 204);
	Color butTextColor = new Color(0,0,102);
	Color frameColor = new Color(221, 221, 221);
	Color sliderTroughColor = new Color(221, 221, 221);
	Color stripeColor = new Color(0,0,0);
	Color dimColor = new Color(142,142,178);
	Color textBackColor = Color.white;


	//** the text for the applet controls
	String genViewBut = "Gene Info";
	String findBut = "Find";
	String searchBut = "Search";
	String focOnBut = "On";
	String focOffBut = "Off";
	String centreBut = "Centre";
	String homViewBut = "Comparison Info";
	String GCBiasBut = "GC Bias";
	String GCBiasOffBut = "GC Bias Off";
	String coAlignBut = "Co-align Pair";
	String reAlignBut = "Default Align";
	String reverseBut = "Reverse Genomes";
	String restoreBut = "Restore Genomes";
	String helpBut = "?";
	String creditsText = "BugView / weB by Alex Sample";
	String bvURLtext = "http://www.bugview.example/BugView";
	String statusText;
	StringBuffer statusLine;
	
	//** the piece currently selected (none when nothing is) from the point of view of searches and zooming
	Piece selObj;
	/**
	 * Sentinel for no selection. It is compared by identity and has an empty range of 0..0.
	 */
	Piece none;

	//** the stripe currently being processed
	Stripe stripe;

	//** default map scale
	Scale scale = new Scale();

	/**
	 * Matches from the last search, in stripe order. foundPos is the index findAgain selects next,
	 * or -1 when there are none.
	 */
	Vector foundVector = null;
	int foundPos = 0;
	

	//** temporary reference variable to be used when a particular stripe
	//** needs to be referred to
	int curStripe;
	int curpiece=0;
	//** the map window object
	MapWindow win;

	//** current zoom value and equivalents
	double zoom = 1.0;
	int width;
	int height;
	int mapWidth;
	int zoomTimes = 1;
	int zoomPos = 0;


	//** font for the map object labels
	Font objF= new Font("SansSerif", Font.PLAIN, 9);
	//** default fonts for miscellaneous information
	Font plainF= new Font("SansSerif", Font.PLAIN, 10);
	Font boldF= new Font("SansSerif", Font.BOLD, 10);
	Font menuF= new Font("Serif", Font.PLAIN, 12);

	//** redraw flags - true prompts redraw of the relevent areas
	boolean winChange=true;
	boolean titleChange=true;

	//** some methods pass these values to Stripe objects to decide how to treat the labels
	boolean labelsOn=true;
	boolean labelsBG=false;
	boolean defColours=true;
	private boolean staggerSingles = true;
	private boolean staggerPairs =false;
	private boolean gcBiasShow=false;
	
	//** passed variable to the Stripe objects as to what size their labels should be
	int textSize=9;
	int homolWidth=80;

	//** true triggers debugging output to standard output
	boolean DEBUG=true;

     // popupH is the homolog piece menu
	private PopupMenu popupH = new PopupMenu ();
     // popupC is a cistron piece menu for nested stripe objects
	private PopupMenu popupC = new PopupMenu ();
     // popupCseq is a cistron piece with sequence menu for nested stripe objects
	private PopupMenu popupCseq = new PopupMenu ();
     // popupCPH is a cistron piece menu for non-nested stripes with homolog pairs
	private PopupMenu popupCPH = new PopupMenu ();
     // popupCPHs is a cistron piece with sequence menu for non-nested stripes 
     // with homolog pairs and unmatched sequence files
	private PopupMenu popupCPHs = new PopupMenu ();
     // popupCH is a cistron piece menu for non-nested stripes with homolog pairs
	private PopupMenu popupCH = new PopupMenu ();
     // popupCHs is a cistron piece with sequence menu for non-nested stripes with homolog pairs
	private PopupMenu popupCHs = new PopupMenu ();
     // popupCPHseq is a cistron piece i.e.g with comaparable sequence menu for non-nested stripes 
     // with homolog pairs
	private PopupMenu popupCPHseq = new PopupMenu ();
     // popupCHseq is a cistron piece with comparable sequence menu for non-nested stripes 
     // with homolog pairs
	private PopupMenu popupCHseq = new PopupMenu ();
     // popupBasic provides a facility to open a search dialogue on the map
	private PopupMenu popupBasic = new PopupMenu ();

     // The path of populating the menu is messy because the different menus can share items

     //  Menu items and their labels
	private MenuItem ComparisonInfo;
	private MenuItem DeletePair;
	private String hString1="Comparison Info";
	private MenuItem GeneInfo;
	private String cString1="Gene Info";
	private MenuItem CoAlign;
	private String coString="Co-align Pair";
	private MenuItem Search;
	private MenuItem LabelPrefs;
	private MenuItem Help;
     private MenuItem CatSearch;
     private String bString2="Search";
     private String bString3="Label Prefs";
	private String bString4="Help";

	private PopupActionListener actionListener;

	/**
	 * Press position kept for drags, which measure movement from here rather than from the
	 * previous event, with the view's top row and the second genome's co-alignment at the press.
	 */
	private int pressX;
	private int pressY;
	private int pressOffY;
	private int pressDelta;

	private Cursor hand, arrow, move, cross;

	public DerBrowser(BugView parent, StripeList sList) {

		// Store references to the parent objects to allow things to be sent down to the dialogues
		this.parent=parent;
		this.sList=sList;


		bV=parent;
		frame=BugView.getFrame(bV);

		// This flag lets paint know if its the first time the applet has been painted i.e. get initial sizes
		atStart = true;

		// Simple, just position the controls
		yRow1 = hRim;
		yRow2 = yRow1+hBut;
		yRow3 = yRow2+hBut+belowBut;
		yZoom = yRow2;

		xRow3=xRow2=xRow1=x0;
		xRow4=x0;
		xZoom=x0;

		// No map object selected yet
		none=new Piece();
		none.setName("None");
		none.setFrom(0);
		none.setTo(0);
		selObj=none;

		DEBUG=true;

		// The zoom slider is set to position 0 below while win and vert are still null.
		// sliderAction returns early here only because zoom is already 1.0, so changing the
		// initial zoom or position would reach a null window.
		scale.setFactor(1);
		// Initiates the position of the zoom bar
		zoomPos = 0;
		// Initialise the zoom slider
		zoomer=new MapSlider(xZoom, yZoom, SLIDER_W, wZoom, 9, 0.20, SLIDER_CAP,ZOOM_ELE, true, 0, sliderColor, sliderTroughColor, butTextColor, this, "zoomer");
		// Initiates the saved position of the zoom bar
		sliderAction(zoomPos,"zoomer");
		// Sets the starting position of the zoom bar
		zoomer.setStartPos(zoomPos,"zoomer");
		// Set up the cursors
		hand   = new Cursor(Cursor.HAND_CURSOR);
		arrow  = new Cursor(Cursor.DEFAULT_CURSOR);
		move   = new Cursor(Cursor.MOVE_CURSOR); 
		cross   = new Cursor(Cursor.CROSSHAIR_CURSOR); 

		// Mouse movement and clicking handlers
		addMouseMotionListener (new mouseMotionHandler ());
		addMouseListener(new mousePressHandler());
		// Sort the keystrokes detection used by map
		addKeyListener(new keyPressHandler());
		// Set up the popup menus
		actionListener = new PopupActionListener ();

		// Add the popup menu to the BugView component and assign bits to it

		// The homolog menu
		this.add (popupH);
		// The item fields are reassigned for each menu, so they end up referring only to the last
		// menu's items. The listener tells items apart by label, which keeps the shared items
		// working.
		popupH.add (ComparisonInfo = new MenuItem (hString1));
		popupH.addSeparator();
		popupH.add (CoAlign = new MenuItem (coString));

		ComparisonInfo.addActionListener (actionListener);
		CoAlign.addActionListener (actionListener);

		// The nested cistron menu
		this.add (popupC);
		popupC.add (GeneInfo = new MenuItem (cString1));

		GeneInfo.addActionListener (actionListener);

		this.add (popupCseq);
		popupCseq.add (GeneInfo = new MenuItem (cString1));

		GeneInfo.addActionListener (actionListener);

		// The non-nested cistron menu
		this.add (popupCH);
		popupCH.add (GeneInfo = new MenuItem (cString1));

		GeneInfo.addActionListener (actionListener);

		// The non-nested cistron menu with sequence
		this.add (popupCHs);
		popupCHs.add (GeneInfo = new MenuItem (cString1));

		GeneInfo.addActionListener (actionListener);

		// The non-nested cistron linked pair menu
		this.add (popupCPH);
		popupCPH.add (GeneInfo = new MenuItem (cString1));
		popupCPH.add (ComparisonInfo = new MenuItem (hString1));
		popupCPH.addSeparator();
		popupCPH.add (CoAlign = new MenuItem (coString));

		GeneInfo.addActionListener (actionListener);
		ComparisonInfo.addActionListener (actionListener);
		CoAlign.addActionListener (actionListener);

		// The non-nested cistron linked pair menu with sequence
		this.add (popupCPHs);
		popupCPHs.add (GeneInfo = new MenuItem (cString1));
		popupCPHs.add (ComparisonInfo = new MenuItem (hString1));
		popupCPHs.addSeparator();
		popupCPHs.add (CoAlign = new MenuItem (coString));

		GeneInfo.addActionListener (actionListener);
		ComparisonInfo.addActionListener (actionListener);
		CoAlign.addActionListener (actionListener);

		// The non-nested cistron menu with comaparable sequence
		this.add (popupCHseq);
		popupCHseq.add (GeneInfo = new MenuItem (cString1));

		GeneInfo.addActionListener (actionListener);

		// The non-nested cistron linked pair menu with comparable sequence
		this.add (popupCPHseq);
		popupCPHseq.add (GeneInfo = new MenuItem (cString1));
		popupCPHseq.add (ComparisonInfo = new MenuItem (hString1));
		popupCPHseq.addSeparator();
		popupCPHseq.add (CoAlign = new MenuItem (coString));

		GeneInfo.addActionListener (actionListener);
		ComparisonInfo.addActionListener (actionListener);
		CoAlign.addActionListener (actionListener);

		// Add the popup basic menu to the BugView component and assign bits to it
		this.add(popupBasic);
		popupBasic.add (Search = new MenuItem (bString2));
		popupBasic.addSeparator();
		popupBasic.add (CoAlign = new MenuItem (coString));
		popupBasic.addSeparator();
		popupBasic.add (LabelPrefs = new MenuItem (bString3));
		popupBasic.addSeparator();
		popupBasic.add (Help = new MenuItem (bString4));

		Search.addActionListener (actionListener);
		CoAlign.addActionListener (actionListener);
		LabelPrefs.addActionListener (actionListener);
		Help.addActionListener (actionListener);

		// Show the popup menus on popup triggers
		addMouseListener(new MouseAdapter() {

				// The popup trigger is checked on click, press and release because platforms
				// differ in which of these events reports it.
				public void mouseClicked(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showPopup(e);
					}
				}

				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showPopup(e);
					}
				}

				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showPopup(e);
					}
				}
			});

	}

	/**
	 * Everything is drawn to an offscreen image, so the background is not cleared first.
	 */
	public void update(Graphics g) {paint(g);}

	public void paint(Graphics g){


		int newWidth = getSize().width;
		int newHeight = getSize().height;

		sizeChanged=false;

		if(width !=newWidth || height!=newHeight){
			width = newWidth;
			height = newHeight;
			sizeChanged=true;
		}

		// Offscreen images, map layout and both scroll sliders are rebuilt on the first paint and
		// on every size change. Everything else reuses the existing images.
		if((atStart==true) || sizeChanged==true){

			// Sort out the bits of the map that get redrawn when the applet changes size

			// deal with the change in the vertical scroll bar
			int vertCurrPos=0;
			// The vertical slider is recreated below, so its position is saved first and restored
			// after, so a resize keeps the scroll place.
			boolean resetVert=false;
			if((vert != null) && (sizeChanged==true)) {
				vertCurrPos=vert.getCurrentPosition();
				resetVert=true;
			}

			isFocussed=false;
			winChange=true;

			// Create the off screen components
			outerI=createImage(width,height);
			outerG=outerI.getGraphics();
			// The map width is the window minus both rims, the side borders and the vertical
			// slider. A 900 wide window gives 900-20-21-10-10 = 839.
			wVis = width-2*wRim-SLIDER_W-lBord-rBord;
			// y0 is 8+60+16+24+3 = 111 with the default measures. A 600 high window gives
			// 600-111-21-16-20 = 432.
			hVis = height-y0-SLIDER_W-2*hRim-2*bBord;

			// decrease size of the map to take account of the vertical slider
			winI=createImage(wVis,hVis);
			winG=winI.getGraphics();
			// the title bar is one pixel wider than the map
			titI=createImage(wVis+1,tBord);
			titG=titI.getGraphics();

			// Lay out the map contents
			initMapVisuals();
			// initMapVisuals must run before this line because it sets mapWidth. With wVis 800 and
			// mapWidth 1600 the slider cap is 0.5*766 = 383.
			int horiele = (int) ((wVis/(double) mapWidth) * (wVis-34)); // Set the scroll bar area, -34 is a magic number set for a gap in the arrows for the MapSliders
			// The filled portion of the scrollbar based on the map dimensions
			if(mapWidth <= wVis) horiele = wVis-34;
			// Now initialize the scrollbars
			vert=new MapSlider(x0+wVis+2+rBord, y0-1, hVis, SLIDER_W, SLIDER_RESOLUTION, 0.025, SLIDER_CAP,(int) ((hVis-34)*zoom), false, 0, sliderColor, sliderTroughColor, butTextColor,this, "vert");
			hori=new MapSlider(x0, y0+hVis+2+bBord, SLIDER_W, wVis, SLIDER_RESOLUTION, 0.025, SLIDER_CAP, horiele, true, 0, sliderColor, sliderTroughColor, butTextColor,this, "hori");
			if(resetVert){
				vert.setCurrentPosition(vertCurrPos);
			}
			atStart=false;


			// Zoom back into the object if this has been previously selected
			if(zoomback) {
				// Zoom back runs only after the window and sliders exist, because it changes zoom
				// and calls vert.changeEle.
				zoomBack();
				zoomback=false;
			}
		}

		// Paint the standard map
		paintOuter(outerG);

		// Paint the map image to the screen
		g.drawImage(outerI,0,0,null);

		// Enable a pending dialogue
		if(dialogueCheck){
			// Dialogues and actions run only after the offscreen image has been drawn to the
			// screen. Press handlers only raise flags, and mouseReleased sets dialogueCheck, so a
			// dialogue opens on the repaint after the button is released.
			checkDialogues();
			checkActions();
			dialogueCheck=false;
		}


	}

	public void paintOuter(Graphics g) {



		g.setColor(frameColor);
		g.fillRect(0,0,width,height);

		// The map image is only redrawn when winChange is set. Title and controls are repainted on
		// every pass.
		if(winChange) {paintWin(winG); winChange=false;}
		g.drawImage(winI,x0,y0,null);

		g.setColor(Color.black);
		g.drawRect(x0-1-lBord,y0-1-tBord,wVis+lBord+rBord,hVis+tBord+bBord);
		g.drawRect(0,0,width-1,height-1);
		vert.drawSlider(g);
		hori.drawSlider(g);
		zoomer.drawSlider(g);

		makeControls(g);

		// The title is drawn on every pass, whatever titleChange says.
		paintTit(titG); titleChange=false;

		// Hand cursor over the credits
		if(inCredits==true) {
			setCursor(hand);
		}
		// Restore the arrow once the pointer has left the credits
		else if (initialCreditExit==true) {
			setCursor(arrow);
			initialCreditExit=false;
		}
		// The title is drawn last so it covers the top white strip laid down by makeControls.
		g.drawImage(titI,x0,y0-tBord,null);

	}

	public void paintWin(Graphics g){

		g.setColor(Color.white);
		g.fillRect(0,0,win.width,win.fullheight);

		if(win.getAreaVisible()){
			g.setColor(hiliteColor);
			g.fillRect(0,win.areaFrom, win.width,win.areaTo-win.areaFrom);
		}

		// The first object to display is the scale
		scale.draw(g, win, plainF);
		// Do the rest
		// start drawing at top of window
		int curX=scale.arrangeObjects(scale.getLeft());

		// Stripe preferences are pushed to every stripe on each redraw, so changes made in
		// dialogues show without a separate update.
		for(curStripe=0;curStripe<sList.getSize();curStripe++){
			stripe=sList.getStripe(curStripe);
			// All these methods allow for the fact that the user may have redefined the stripe properties via a Dialogue

			stripe.setTextBack(hiliteColor);
			stripe.setTextSize(textSize);
			stripe.setLabelVis(labelsOn);
			stripe.setLabelBG(labelsBG);
			stripe.setFunctionColours(defColours);

			stripe.setStaggerSingles(staggerSingles);
			stripe.setStaggerPairs(staggerPairs);

			if(stripe instanceof Homolog) {
				Homolog hom = (Homolog) stripe;
				hom.setHomolWidth(homolWidth);
			}

			if(stripe.getVisibility()==true) {
				// Each visible stripe is measured and drawn with its own text size. Invisible
				// stripes take no width.
				objF= new Font("SansSerif", Font.PLAIN, stripe.getTextSize());
				stripe.calcObjects(outerG,win,objF);
				curX=stripe.arrangeObjects(curX);
				stripe.draw(g, win, objF,selObj);
			}
		}
		scale.redraw(g,win,plainF);
	}



	public void paintTit(Graphics g){
		g.setColor(Color.white);

		g.fillRect(0,0,wVis+1,tBord);

		for(curStripe=0;curStripe<sList.getSize();curStripe++){
			stripe=sList.getStripe(curStripe);
			// Titles use objF as last set by paintWin or resetStripes, which is the text size of
			// the last visible stripe.
			stripe.drawTitle(g, win, objF, tBord, 0, textBackColor, butTextColor);
		}

		String units = "bp";
		scale.drawTitle(g, win, objF, tBord, 0, units);

	}

	/**
	 * Same as paintTit(Graphics) but with the fill and scale title at y0. Stripe titles are still
	 * placed at tBord.
	 */
	public void paintTit(Graphics g, int y0){
		g.setColor(Color.white);

		g.fillRect(0,y0,wVis+1,tBord);

		for(curStripe=0;curStripe<sList.getSize();curStripe++){
			stripe=sList.getStripe(curStripe);
			stripe.drawTitle(g, win, objF, tBord, 0, textBackColor, butTextColor);
		}

		String units = "bp";
		scale.drawTitle(g, win, objF, y0, 0, units);

	}

	public void makeControls(Graphics g){

		FontMetrics fmB = g.getFontMetrics(boldF);
		int bAsc=fmB.getAscent();
		int bDes=fmB.getDescent();

		FontMetrics fmP = g.getFontMetrics(plainF);
		int pAsc=fmP.getAscent();
		int pDes=fmP.getDescent();

		// Start with the text and controls on the top row
		int x = xRow1;


		g.setFont(plainF);
		g.setColor(butTextColor);

		g.drawString("Zoom", xZoom+(wZoom-fmP.stringWidth("Zoom"))/2, yRow1+hBut/2+(bAsc-bDes)/2);

		x = xZoom+wZoom+betweenBut;

		g.setFont(plainF);
		// Need the value of "512 X" to determine how big to make the pane
		int wZpane = fmP.stringWidth(" 512 X ")+6;

		// The pane is sized for " 512 X ", the widest label at zoom position 9, so the label box
		// does not change width while zooming.
		makePane(g,x,yRow2,wZpane,hBut);
		g.setColor(Color.black);
		g.drawString(zoomTimes+" X", x+3+(wZpane-fmP.stringWidth(" 512 X "))/2, yRow2+hBut/2+(bAsc-bDes)/2);

		// let the zooming pane have a border
		x+=wZpane;

		// Allow clearance between the pane and the next button
		x+=2*betweenBut;


		lFocOn = x;
		// Make the focus buttons wide enough for "Off"
		if(fmB.stringWidth(focOffBut)>wFoc-clearBut) wFoc = fmB.stringWidth(focOffBut)+clearBut;
		wFocOn=wFoc;
		rFocOn = x+wFoc;

		g.setColor(sliderColor);
		if(focOnClick) {
			g.fill3DRect(x,yRow2,wFoc, hBut, false);
			g.setColor(Color.white);
		}

		// Cant focus on none
		// Cant focus on non-indexed objects
		// Cant focus on horizontal stripes 
		else if ((!selObj.equals(none))  && (!(selObj instanceof HomPiece)) && !isFocussed && (sList.getSize() != 0)) {
			// Focus is offered only for a selected, non-homolog piece while not already focussed.
			g.fill3DRect(x,yRow2,wFoc, hBut, true);
			g.setColor(butTextColor);
		}

		else{g.setColor(sliderColor);
		g.fillRect(x,yRow2+1,wFoc-1,hBut-1);
		g.setColor(dimColor);
		g.drawRect(x,yRow2+1,wFoc-1,hBut-1);
		}
		g.setFont(boldF);
		g.drawString(focOnBut, x+(wFoc-fmB.stringWidth(focOnBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);


		x=rFocOn;
		x+= betweenBut;

		lFocOff = x;
		wFocOff = wFoc;
		rFocOff= x+wFoc;

		g.setColor(sliderColor);
		if(focOffClick) {
			g.fill3DRect(x,yRow2,wFoc, hBut, false);
			g.setColor(Color.white);
		}

		else if (isFocussed && (sList.getSize() != 0)){
			g.fill3DRect(x,yRow2,wFoc, hBut, true);
			g.setColor(butTextColor);
		}
		else{g.setColor(sliderColor);
		g.fillRect(x,yRow2+1,wFoc-1,hBut-1);
		g.setColor(dimColor);
		g.drawRect(x,yRow2+1,wFoc-1,hBut-1);
		}

		g.drawString(focOffBut, x+(wFoc-fmB.stringWidth(focOffBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

		// Label centred above the two focus buttons
		x=rFocOff;
		g.setColor(butTextColor);

		// Focus
		g.setFont(plainF);
		g.drawString("Focus", lFocOn+(2*wFoc+betweenBut-fmP.stringWidth("Focus"))/2, yRow1+hBut/2+(bAsc-bDes)/2);

		x+=2*betweenBut;



		lCentre = x;
		wCentre = wBut;
		// A button widens to its text plus clearBut when the text would not fit within the default
		// width minus that clearance.
		if(fmB.stringWidth(centreBut)>wBut-clearBut) wCentre = fmB.stringWidth(centreBut)+clearBut;
		rCentre = lCentre+wCentre;


		//What to display when active
		g.setColor(sliderColor);
		if(centreClick==true) {
			g.fill3DRect(lCentre,yRow2,wCentre, hBut, false);
			g.setColor(Color.white);
		}
		else if (!selObj.equals(none) && !(selObj instanceof HomPiece)
			&& (zoom !=1.0) && (sList.getSize() != 0)){
			g.fill3DRect(lCentre,yRow2,wCentre, hBut, true);
			g.setColor(butTextColor);
		}
		else{
			g.setColor(sliderColor);
			g.fillRect(x,yRow2+1,wCentre-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow2+1,wCentre-1,hBut-1);
		}

		g.setFont(boldF);
		g.drawString(centreBut, lCentre+(wCentre-fmB.stringWidth(centreBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);


		x=rCentre;
		x+=2*betweenBut;

		lSearch= x;
		wSearch=wBut;
		if(fmB.stringWidth(searchBut)>wBut-clearBut) wSearch = fmB.stringWidth(searchBut)+clearBut;
		rSearch= x+wSearch;


		//What to display when active
		g.setColor(sliderColor);
		if(searchClick==true) {
			g.fill3DRect(x,yRow2,wSearch, hBut, false);
			g.setColor(Color.white);
		}
		else if (sList.getSize() > 0){
			g.fill3DRect(x,yRow2,wSearch, hBut, true);
			g.setColor(butTextColor);
		}
		else{g.setColor(sliderColor);
		g.fillRect(x,yRow2+1,wSearch-1,hBut-1);
		g.setColor(dimColor);
		g.drawRect(x,yRow2+1,wSearch-1,hBut-1);
		}

		g.drawString(searchBut, x+(wSearch-fmB.stringWidth(searchBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);


		x=rSearch;
		g.setFont(boldF);

		x+=2*betweenBut;

		lReverse=x;
		wReverse=wBut;
		if(fmB.stringWidth(reverseBut)>wBut-clearBut) wReverse = fmB.stringWidth(reverseBut)+clearBut;
		rReverse=x+wReverse;	    	

		// Pressed
		g.setColor(sliderColor);
		if((reverseClick==true) || (restoreClick==true)) {
			g.fill3DRect(x,yRow2,wReverse, hBut, false);
			g.setColor(Color.white);
		}
		// Available
		else if(sList.hasHomolog()) {
			g.fill3DRect(x,yRow2,wReverse, hBut, true);
			g.setColor(butTextColor);
		}

		// Unavailable
		else{
			g.setColor(sliderColor);
			g.fillRect(x,yRow2+1,wReverse-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow2+1,wReverse-1,hBut-1);
		}

		// Change the display text upon restore

		if (bV.isReversed) g.drawString(restoreBut, x+(wReverse-fmB.stringWidth(restoreBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

		else g.drawString(reverseBut, x+(wReverse-fmB.stringWidth(reverseBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

		x=rReverse;

		g.setFont(boldF);

		x+=2*betweenBut;

		lHelp=x;
		wHelp=hBut;
		// The help button is square (hBut wide) unless its text is wider than that.
		if(fmB.stringWidth(helpBut)>hBut) wHelp = fmB.stringWidth(helpBut)+clearBut; 
		rHelp=x+wHelp;

		//What to display when active
		g.setColor(sliderColor);
		if(helpClick==true) {
			g.fill3DRect(x,yRow2,wHelp, hBut, false);
			g.setColor(Color.white);
		}
		else{ g.fill3DRect(x,yRow2,wHelp, hBut, true);
		g.setColor(butTextColor);
		}


		g.drawString(helpBut, x+(wHelp-fmB.stringWidth(helpBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

		x=rHelp;

		//Now the third row
		x=xRow3;


		g.setFont(plainF);
		g.drawString("View:", x, yRow3+hBut/2+(bAsc-bDes)/2);
		x+=fmP.stringWidth("View:");

		g.setFont(boldF);


		x+=betweenBut;

		// alignX1 and alignX2 record where the third-row buttons start.
		alignX1=x;
		lGenView=x;
		wGenView=wBut;
		if(fmB.stringWidth(genViewBut)>wBut-clearBut) wGenView = fmB.stringWidth(genViewBut)+clearBut;
		rGenView= x+wGenView;

		g.setColor(sliderColor);

		if(genViewClick==true) {
			g.fill3DRect(x,yRow3,wGenView, hBut, false);
			g.setColor(Color.white);
		}

		// Nothing selected or homolog
		// No genes -> No Info
		else if (selObj.equals(none) || (selObj instanceof HomPiece) || (sList.getSize() == 0)){
			g.setColor(sliderColor);
			g.fillRect(x,yRow3+1,wGenView-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow3+1,wGenView-1,hBut-1);
		}
		// Gene selected for Info
		else{
			g.fill3DRect(x,yRow3,wGenView, hBut, true);
			g.setColor(butTextColor);
		}


		g.drawString(genViewBut, x+(wGenView-fmB.stringWidth(genViewBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);




		x=rGenView;

		x+=2*betweenBut;

		lHomView=x;
		wHomView=wBut;
		if(fmB.stringWidth(homViewBut)>wBut-clearBut) wHomView = fmB.stringWidth(homViewBut)+clearBut;
		rHomView= x+wHomView;

		g.setColor(sliderColor);

		if(homViewClick==true) {
			g.fill3DRect(x,yRow3,wHomView, hBut, false);
			g.setColor(Color.white);
		}
		else if (selObj.equals(none)){
			g.setColor(sliderColor);
			g.fillRect(x,yRow3+1,wHomView-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow3+1,wHomView-1,hBut-1);
		}

		else if (selObj instanceof CisPiece) {
			CisPiece selCis = (CisPiece) selObj;
			if(selCis.isLinked() == true) {
				g.fill3DRect(x,yRow3,wHomView, hBut, true);
				g.setColor(butTextColor);
			}
			else{
				g.setColor(sliderColor);
				g.fillRect(x,yRow3+1,wHomView-1,hBut-1);
				g.setColor(dimColor);
				g.drawRect(x,yRow3+1,wHomView-1,hBut-1);
			}
		}
		else{g.fill3DRect(x,yRow3,wHomView, hBut, true);
		g.setColor(butTextColor);
		}

		g.drawString(homViewBut, x+(wHomView-fmB.stringWidth(homViewBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);




		x=rHomView;


		/* GC bias plot button */
		g.setFont(boldF);

		x+=2*betweenBut;

		alignX2=x;
		lGCBias=x;
		wGCBias=wBut;
		// The width is taken from the longer Off label, so the button does not change size when
		// toggled.
		if(fmB.stringWidth(GCBiasOffBut)>wBut-clearBut) wGCBias = fmB.stringWidth(GCBiasOffBut)+clearBut;
		rGCBias= x+wGCBias;



		g.setColor(sliderColor);

		if((gcBiasClick==true) || (gcBiasOffClick==true)) {
			g.fill3DRect(x,yRow3,wGCBias, hBut, false);
			g.setColor(Color.white);
		}
		else if (sList.hasSequenceStripe() && !getGCbiasShow()){
			g.fill3DRect(x,yRow3,wGCBias, hBut, true);
			g.setColor(butTextColor);
		}
		else if (sList.hasSequenceStripe() && getGCbiasShow()){
			g.fill3DRect(x,yRow3,wGCBias, hBut, true);
			g.setColor(butTextColor);
		}
		else {
			g.setColor(sliderColor);
			g.fillRect(x,yRow3+1,wGCBias-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow3+1,wGCBias-1,hBut-1);
		}

		if (!getGCbiasShow()) g.drawString(GCBiasBut, x+(wGCBias-fmB.stringWidth(GCBiasBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);
		else g.drawString(GCBiasOffBut, x+(wGCBias-fmB.stringWidth(GCBiasOffBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

		x=rGCBias;



		x+=4*betweenBut;

		g.setColor(butTextColor);

		g.setFont(plainF);
		g.drawString("Alignment:", x, yRow3+hBut/2+(bAsc-bDes)/2);
		x+=fmP.stringWidth("Alignment:");
		g.setFont(boldF);

		x+=2*betweenBut;

		lCoAlign=x;
		wCoAlign=wBut;
		if(fmB.stringWidth(coAlignBut)>wBut-clearBut) wCoAlign = fmB.stringWidth(coAlignBut)+clearBut;
		rCoAlign= x+wCoAlign;

		g.setColor(sliderColor);

		if(coAlignClick==true) {
			g.fill3DRect(x,yRow3,wCoAlign, hBut, false);
			g.setColor(Color.white);
		}
		else if(selObj instanceof HomPiece) {
			g.fill3DRect(x,yRow3,wCoAlign, hBut, true);
			g.setColor(butTextColor);
		}
		else if(selObj instanceof CisPiece) {
			CisPiece selCis = (CisPiece) selObj;
			if(selCis.isLinked() == true) {
				g.fill3DRect(x,yRow3,wCoAlign, hBut, true);
				g.setColor(butTextColor);
			}
			else{
				g.setColor(sliderColor);
				g.fillRect(x,yRow3+1,wCoAlign-1,hBut-1);
				g.setColor(dimColor);
				g.drawRect(x,yRow3+1,wCoAlign-1,hBut-1);
			}
		}
		else{
			g.setColor(sliderColor);
			g.fillRect(x,yRow3+1,wCoAlign-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow3+1,wCoAlign-1,hBut-1);
		}

		g.drawString(coAlignBut, x+(wCoAlign-fmB.stringWidth(coAlignBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

		x=rCoAlign;

		g.setFont(boldF);

		x+=betweenBut;

		lReAlign=x;
		wReAlign=wBut;
		if(fmB.stringWidth(reAlignBut)>wBut-clearBut) wReAlign = fmB.stringWidth(reAlignBut)+clearBut;
		rReAlign = x+wReAlign;

		g.setColor(sliderColor);

		// When active
		if(reAlignClick==true) {
			g.fill3DRect(x,yRow3,wReAlign, hBut, false);
			g.setColor(Color.white);
		}
		else if(bV.isCoaligned) {
			g.fill3DRect(x,yRow3,wReAlign, hBut, true);
			g.setColor(butTextColor);
		}

		else{
			g.setColor(sliderColor);
			g.fillRect(x,yRow3+1,wReAlign-1,hBut-1);
			g.setColor(dimColor);
			g.drawRect(x,yRow3+1,wReAlign-1,hBut-1);
		}

		g.drawString(reAlignBut, x+(wReAlign-fmB.stringWidth(reAlignBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

		x=rReAlign;

		// Draw the credits in the empty space at the bottom right
		// Write the credits, the hit area depends on the font
		g.setFont(plainF);
		// The credits are right-aligned to the map border. Their hit box follows the font ascent
		// and descent.
		rCredits= x0+wVis+lBord; 
		lCredits=rCredits-fmP.stringWidth(creditsText);
		x=lCredits;
		yRow4=y0+hVis+2*bBord+SLIDER_W+5;
		g.drawString(creditsText, x, yRow4);
		topCredits=yRow4-pAsc;
		botCredits=yRow4+pDes;

		// Clear the border around the map

		g.setColor(Color.white);

		// White strips frame the map inside the black border. The top strip sits under the title
		// bar image, which is drawn over it later.
		g.fillRect(x0, y0-tBord, wVis, tBord); 		
		g.fillRect(x0, y0+hVis, wVis, bBord-1); 
		g.fillRect(x0-lBord, y0-tBord, lBord, hVis+tBord+bBord-1); 
		g.fillRect(x0+wVis, y0-tBord, lBord-1, hVis+tBord+bBord-1); 

	}

	//-----------------------------------------------------------------------------------------------
	//			  Slider movement handler
	//-----------------------------------------------------------------------------------------------

	public void sliderAction(int pos, String name) {


		if((name.equals("hori")) && (mapWidth > wVis)) {
			// Horizontal scrolling only applies when the map is wider than the visible area. With
			// mapWidth 1200, wVis 800 and pos 1000, offX = 400*0.5 = 200.
			win.setOffX((int) ((mapWidth-wVis)*(pos/ (double) SLIDER_RESOLUTION)));
			winChange=true;
			titleChange=true;
		}
		else if(name.equals("vert") && (zoom !=1.0)){
			// Vertical offset is only meaningful when zoomed. The scrollable range is (1/zoom - 1)
			// screen heights. With zoom 0.25, hVis 400 and pos 2000 (the end of the slider), offY
			// = 3*400 = 1200.
			win.setOffY((int) ((1/zoom-1)*hVis*(pos/ (double) SLIDER_RESOLUTION)));
			winChange=true;
			scale.calcObjects(outerG, win, plainF);
			scale.arrangeObjects(scale.getLeft());
		}
		else if(name.equals("zoomer")){
			// change scaling by powers of 2

			zoomTimes = (1 << pos);

			// Zoom positions map to powers of two: position 3 gives zoomTimes 8 and zoom 0.125,
			// and position 9 gives 512x. If the zoom is already at the requested value, this
			// returns before win, vert or any stripe is touched. Calls made before those objects
			// exist rely on this return.
			if(zoom == 1.0/zoomTimes) return;
			zoom = 1.0/zoomTimes;
			double relPos = win.changeScaling(zoom);
			winChange=true;

			scale.calcObjects(outerG, win, plainF);
			scale.arrangeObjects(scale.getLeft());
			vert.changeEle((int) ((hVis-34)*zoom), relPos);

			int curX=scale.arrangeObjects(scale.getLeft());

			for(curStripe=0;curStripe<sList.getSize();curStripe++){
				stripe=sList.getStripe(curStripe);
				if(stripe.getVisibility()==true) {
					stripe.calcObjects(outerG,win,objF);
					curX=stripe.arrangeObjects(curX);
				}
			}
			// Kill focussing when changing zoom slider
			isFocussed=false;
		}
		else return;
		repaint();

	}

	/**
	 * Searches the visible cistron stripes for pieces matching partname
	 * and selects the first one found.
	 */


	public void objSearch(String partname, int choice) {

		// Initialize the found vector and pointer
		foundVector = new Vector();
		// foundPos stays -1 when nothing is found, which makes findAgain do nothing.
		foundPos = -1;

		int foundTotal=0;	// Accumulate the found objects

		// Only search for something if there is something in the search box
		if (!partname.equals("")) {


			// Only visible Cistron stripes are searched, in stripe list order. An empty search
			// string skips the loop and reports not found.
			for(curStripe=0;curStripe<sList.getSize();curStripe++){
				stripe=sList.getStripe(curStripe);
				// The search method is called on each cistron element in the stripe list
				if(stripe.getVisibility()==true && stripe instanceof Cistron) {
					Cistron cis = (Cistron) stripe;
					// objFind receives the vector built so far and returns it, so matches from all
					// stripes collect in one list.
					foundVector = cis.objFind(partname, foundVector, choice);
				}
			}

			foundTotal = foundVector.size();
		}

		if(foundTotal==0) {
			selObj=none;
			winChange=true;
			nfAlertOn=true;
			dialogueCheck=true;
		}
		else {
			// The first match is selected and centred. findAdjust then moves foundPos on to 1.
			foundPos=0;
			selObj=(Piece) foundVector.elementAt(foundPos);
			
			findAdjust(selObj);
		}
		repaint();
	}

	// Selects the found piece at position pos

	public void selectFound(int pos) {

		// pos must be a valid index into the last search result. A homolog match is centred on its
		// first mate.
		selObj=(Piece) foundVector.elementAt(pos);
		foundPos=pos;
		
		if(selObj instanceof CisPiece) findAdjust(selObj);
		else if(selObj instanceof HomPiece ) {
		    HomPiece selHomPiece = (HomPiece) selObj;
		    CisPiece selCisPiece1 = selHomPiece.getPieceMate1();
		    findAdjust(selCisPiece1);
		}
		repaint();
	}

	public void findAgain() {

		if((foundVector != null) && (foundPos !=-1)) {

			selObj=(Piece) foundVector.elementAt(foundPos);
			if(selObj instanceof CisPiece) {
				findAdjust(selObj);
			}
			else if(selObj instanceof HomPiece) {	
		    HomPiece selHomPiece = (HomPiece) selObj;
		    CisPiece selCisPiece1 = selHomPiece.getPieceMate1();
		    findAdjust(selCisPiece1);
		}
			repaint();
		}
	}

	private void findAdjust(Piece selPiece) {

		// Get the middle of the object to be found, allowing for reversal

		int to=0;
		int from=0;
		// A reversed stripe is mirrored about its end. With stripeTo 10000, a piece at 200..500 is
		// drawn at 9500..9800.
		if((selPiece instanceof CisPiece) && (selPiece.getParent().isReversed())) {
			to=selPiece.getParent().getStripeTo()-selPiece.getFrom();
			from=selPiece.getParent().getStripeTo()-selPiece.getTo();
		}
		else {
			to=selPiece.getTo();
			from=selPiece.getFrom();
		}
		// Use the coalignment offset

		to+=selPiece.getParent().getCoalignDelta();
		// The co-alignment delta shifts the whole stripe, so it is added after mirroring.
		from+=selPiece.getParent().getCoalignDelta();

		double relPos = win.centerAt((to + from)/2);
		double horizPos = win.centerHoriz(selPiece.getAbsX(),mapWidth);

		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);

		// Reset the horizontal slider to the width of the map
		int horiele = (int) ((wVis/(double) mapWidth) * (wVis-34)); // Set the scroll bar area, -34 is a magic number set for a gap in the arrows for the MapSliders
		// The filled portion of the scrollbar based on the map dimensions
		if(mapWidth <= wVis) horiele = wVis-34;

		hori.changeEle(horiele,horizPos);
		winChange=true;
		titleChange=true;

		// foundPos points to the next match after each adjustment, wrapping to 0. Successive
		// findAgain calls therefore cycle through all matches.
		foundPos++;
		if (foundPos >= foundVector.size()) foundPos =0;

	}

	public Vector getFoundVector() {
		return foundVector;
	}

     /**
      * In-place selection sort by the first mate's ID, then by the second mate's ID. Every element
      * must be a HomPiece. The same vector is returned.
      */
     private Vector pairVectorSort (Vector list) {
          for (int first = 0; first < list.size() -1; first++) {
               int current = first;
               for (int j = first+1; j< list.size(); j++) {

                    HomPiece currentHom = (HomPiece) list.elementAt (current);
                    HomPiece jHom = (HomPiece) list.elementAt (j);

                    if (currentHom.getPieceMate1().getID().compareTo(jHom.getPieceMate1().getID()) > 0)
                         current = j;
                    else if (currentHom.getPieceMate1().getID().equals(jHom.getPieceMate1().getID())) {
                         if (currentHom.getPieceMate2().getID().compareTo(jHom.getPieceMate2().getID()) > 0)
                              current =j;
                    }
               }
               HomPiece temp = (HomPiece) list.elementAt (first);
               list.setElementAt (list.elementAt(current), first);
               list.setElementAt (temp, current);
          }
          return list;
     }

	public void initMapVisuals () {
		// Save the old y position for the cases where a window is made smaller and the ymay lie outside the new win
		int storedOffY=0;
		boolean restoreOffY=false;

		// A resize keeps the vertical offset. A fresh window, or the first layout, starts at
		// offset 0 from the new MapWindow.
		if ((win != null) && (sizeChanged == true)) {
			storedOffY=win.getOffY();
			restoreOffY=true;
		}

		win=new MapWindow(wVis, hVis, sList.getLeftEnd(), sList.getRightEnd(), zoom);

		// restore the old y
		if(restoreOffY) win.setOffY(storedOffY);
		// Layout starts 5 pixels in. The scale and each visible stripe return the x where the next
		// one begins, and the last value becomes mapWidth.
		int curX=5;
		// Names of the stripes
		String[] stripeName=new String[sList.getSize()];
		// Reset the zoom once the zoom slider exists
		if (zoomer != null) {
			// The window has changed size so keep the current zoom
			if (sizeChanged) {
				// On resize the existing zoom is kept. sliderAction then returns early because the
				// zoom is unchanged.
				zoomPos = zoomToZoomPos(zoom);
			}
			// Its a new window so start at 1x
			else {
				zoomPos = 0;
				// Any other rebuild returns to 1x, and the zoom slider cap is reset to its minimum
				// size.
				zoomer.changeEle(SLIDER_CAP, 0);
			}
			sliderAction(zoomPos,"zoomer");
		}


		scale.calcObjects(outerG, win, plainF);
		curX=scale.arrangeObjects(curX);

		for(curStripe=0;curStripe<sList.getSize();curStripe++){
			stripe=sList.getStripe(curStripe);

			if(stripe.getVisibility()==true) {
				stripe.calcObjects(outerG,win,objF);
				curX=stripe.arrangeObjects(curX);
			}
			stripeName[curStripe]= stripe.getName();
		}
		// mapWidth is the total laid out width. It can be more or less than wVis, which decides
		// whether horizontal scrolling is active.
		mapWidth=curX;

		// Reset the horizontal slider to reflect the new map width
		int horiele = (int) ((wVis/(double) mapWidth) * (wVis-34)); // Set the scroll bar area, -34 is a magic number set for a gap in the arrows for the MapSliders
		// The filled portion of the scrollbar based on the map dimensions
		if(mapWidth <= wVis) horiele = wVis-34;

		// hori is still null during the first layout. paint creates it afterwards with the same
		// cap size.
		if(hori != null) hori.changeEle(horiele,0);


	}

	/**
	 * White pane with dark top and left edges and light bottom and right edges, which gives a
	 * sunken look.
	 */
	public void makePane(Graphics g, int x, int y, int w, int h) {

		Color dkGrey = new Color(153, 153, 153);
		Color ltGrey = new Color(204, 204, 204);
		g.setColor(Color.white);
		g.fillRect(x,y,w,h);
		g.setColor(dkGrey);
		g.drawLine(x, y, x+w-2, y);
		g.drawLine(x, y, x, y+h-2);
		g.setColor(ltGrey);
		g.drawLine(x+w-1, y, x+w-1, y+h);
		g.drawLine(x, y+h-1, x+w, y+h-1);
	}

	public void focus(Piece selObj) {

		// The selection sentinel is compared by identity, so only the shared none object counts as
		// nothing selected.
		if (selObj == none) return;


		sliderAction(0,"zoomer");
		zoomer.setStartPos(0,"zoomer");

		// Reversal aware coordinates
		int to=0;
		int from=0;
		if((selObj instanceof CisPiece) && (selObj.getParent().isReversed())) {
			to=selObj.getParent().getStripeTo()-selObj.getFrom();
			from=selObj.getParent().getStripeTo()-selObj.getTo();
		}
		else {
			to=selObj.getTo();
			from=selObj.getFrom();
		}
		// Allow for coalignment
		to+=selObj.getParent().getCoalignDelta();
		from+=selObj.getParent().getCoalignDelta();

		// win.scaling converts map units to pixels, so len is the object's drawn height at the
		// current zoom.
		double len = (to - from)*win.scaling;
		int i=0;
		// Zoom in until the object fills at least half the window, up to zoom position 9
		while ((win.height/len >= 2.0) && (i <= 9)) {
			sliderAction(i,"zoomer");
			zoomer.setStartPos(i,"zoomer");
			len = (to - from)*win.scaling;
			i++;
		}

		double relPos = win.centerAt((to + from)/2);
		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);

	}
	
	public void centreRange(int centre, int range) {
		
		sliderAction(0,"zoomer"); //reset to max zoom out
		zoomer.setStartPos(0,"zoomer");
		
		// Same zoom search as focus, but for an explicit length of range map units centred on
		// centre.
		double len = range*win.scaling;
		int i=0;

		//Max zoom set to 9 
		while (((win.height/len >= 2.0) && (i <= 9)) ) {
			sliderAction(i,"zoomer");
			zoomer.setStartPos(i,"zoomer");
			len = range*win.scaling;
			i++;
		}

		double relPos = win.centerAt(centre);
		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);
		
	}
	
	public void zoomBack() {

		// Zoom back into the object if this has been previously selected

		if (selObj == none) return;


		// Reversal aware coordinates
		int to=0;
		int from=0;
		if((selObj instanceof CisPiece) && (selObj.getParent().isReversed())) {
			to=selObj.getParent().getStripeTo()-selObj.getFrom();
			from=selObj.getParent().getStripeTo()-selObj.getTo();
		}
		else {
			to=selObj.getTo();
			from=selObj.getFrom();
		}
		// Allow for coalignment
		to+=selObj.getParent().getCoalignDelta();
		from+=selObj.getParent().getCoalignDelta();

		// Jumps straight to the zoom position saved by setStart instead of searching, then centres
		// on the selection.
		sliderAction(zoomBackPos,"zoomer");
		zoomer.setStartPos(zoomBackPos,"zoomer");
		double relPos = win.centerAt((to + from)/2);
		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);

	}

	public void centre() {

		if (selObj == none) return;

		// Reversal aware coordinates
		int to=0;
		int from=0;
		if((selObj instanceof CisPiece) && (selObj.getParent().isReversed())) {
			to=selObj.getParent().getStripeTo()-selObj.getFrom();
			from=selObj.getParent().getStripeTo()-selObj.getTo();
		}
		else {
			to=selObj.getTo();
			from=selObj.getFrom();
		}
		// Allow for coalignment
		to+=selObj.getParent().getCoalignDelta();
		from+=selObj.getParent().getCoalignDelta();

		double relPos = win.centerAt((to + from)/2);
		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);

	}

	public Image getImage() { return winI; }

	/**
	 * A positive zoom position schedules a zoom back to that position on the next full layout in
	 * paint. Zero or less cancels it.
	 */
	public void setStart(boolean start, int zmPos) {atStart=start; if(zmPos > 0) { zoomBackPos=zmPos; zoomback=true;} else zoomback=false; }

	/**
	 * Walks up the containers and returns the first Frame, or null if there is none.
	 */
	public static Frame getFrame(Component c)
	{
		if (c instanceof Frame)
			return (Frame)c;

		while (true)
		{
			c = c.getParent();
			if (c == null)
				return null;
			if (c instanceof Frame)
				return (Frame)c;
		}
	}

	public void debug(String msg) {

		if(DEBUG) System.out.println(msg);

	}

	/**
	 * Resets the scale factor and horizontal scroll and clears the selection. Callers that must
	 * keep the selection save it before and restore it after.
	 */
	public void resetStripes() {


		int curX=5;
		// reset the scale
		scale.setFactor(1);
		// recalculate objects and arrange them
		scale.calcObjects(outerG, win, plainF);
		curX=scale.arrangeObjects(curX);

		// reset the stripes to their starting positions
		// reset the stripes preferences if they have changed
		for(curStripe=0;curStripe<sList.getSize();curStripe++){
			stripe=sList.getStripe(curStripe);
			// All these methods allow for the fact that the user may have redefined the stripe properties via a Dialogue

			stripe.setTextSize(textSize);
			stripe.setLabelVis(labelsOn);
			stripe.setLabelBG(labelsBG);
			stripe.setFunctionColours(defColours);

			stripe.setStaggerSingles(staggerSingles);
			stripe.setStaggerPairs(staggerPairs);

			if(stripe instanceof Homolog) {
				Homolog hom = (Homolog) stripe;
				hom.setHomolWidth(homolWidth);
			}

			if(stripe.getVisibility()==true) {
				objF= new Font("SansSerif", Font.PLAIN, stripe.getTextSize());
				stripe.calcObjects(outerG,win,objF);
				curX=stripe.arrangeObjects(curX);
			}
		}

		// reset the selected piece
		selObj=none;
		 mapWidth=curX; 
		int horiele = (int) ((wVis/(double) mapWidth) * (wVis-34)); // Set the scroll bar area, -34 is a magic number set for a gap in the arrows for the MapSliders
		// The filled portion of the scrollbar based on the map dimensions
		if(mapWidth <= wVis) horiele = wVis-34;

		// Scroll the map back to the left
		win.setOffX(0);
		// Set the scroll bar area, -34 is a magic number set for a gap in the arrows for the MapSliders
		hori.changeEle(horiele,0);

		winChange=true;
		titleChange=true;

		repaint();	    	
	}

	public void setColChoice(boolean def) {
		defColours=def;
	}

	public void setHomolWidth(int hw) {homolWidth=hw;}
	public int getHomolWidth() {return homolWidth;}

	public void setLabelSize(int size) {textSize=size;}
	public int getLabelSize() {return textSize;}

	public void setLabelVis(boolean b) {labelsOn=b;}
	public boolean getLabelVis() {return labelsOn;}

	public void setLabelBG(boolean b) {labelsBG=b;}
	public boolean getLabelBG() {return labelsBG;}

	public void setGCbiasShow(boolean boo) {gcBiasShow=boo;}
	public boolean getGCbiasShow() {return gcBiasShow;}

	public void setSingStagger(boolean boo) {staggerSingles=boo;}
	public boolean getSingStagger() {return staggerSingles;}

	public void setPairStagger(boolean boo) {staggerPairs=boo;}
	public boolean getPairStagger() {return staggerPairs;}

	public double getZoom() {return zoom;}
	
	/**
	 * Inverse of the zoom slider mapping. Zoom 0.125 gives 8x, and log2(8) = 3. Rounding absorbs
	 * floating point error in the logarithm.
	 */
	public int zoomToZoomPos(double zm) {
		double zTimes = 1.0 / zm;
		double zPos = Math.log(zTimes) / Math.log(2.0);
		return (int) Math.round(zPos);
	}

	public int getZoomPos() {return zoomToZoomPos(zoom);}

	public boolean getHoriScroll() {
		if(mapWidth <= wVis) return false; else return true;
	}

     /**
      * Only the first raised flag in this order is handled per call. Any other raised flag waits
      * for a later paint with dialogueCheck set.
      */
     private void checkDialogues(){
          if(cAlertOn==true){
               cAlertOn=false;
               showAlert("","To centre a zoomed object,\nfirst select it by clicking it.");
          }
          else if(ncAlertOn==true){
               ncAlertOn=false;
               showAlert("","Centring is only possible\nfor zoomed objects.");
          }
          else if(fonAlertOn==true){
               fonAlertOn=false;
               showAlert("","This button is to zoom in on an object.\nFirst select an object\nbefore using the button.");
          }
          else if(foffAlertOn==true){
               foffAlertOn=false;
               showAlert("","This button is for zooming out\nfrom a focussed object.");
          }
          else if(objAlertOn==true){
               objAlertOn=false;
               showAlert("","For information about an object,\nfirst select it by clicking it.");
          }
          else if(sDialogueOn==true){
               sDialogueOn=false;
               SearchDialogue sd = new SearchDialogue(frame,"Search",this);
               sd.show();
          }
          else if(nfAlertOn==true){
               nfAlertOn=false;
               showAlert("","Search string not found.");
          }
          else if(npAlertOn==true){
               npAlertOn=false;
               showAlert("","No pairs currently displayed.");
          }
          else if(nccAlertOn==true){
               nccAlertOn=false;
               showAlert("","No genes assigned to this category.");
          }
          else if(genViewOn){
               genViewOn=false;
               // genViewOn is only set while a CisPiece is selected, so the cast holds.
               CisPiece selCis = (CisPiece) selObj;
               GeneInfo info = new GeneInfo (frame, bV, "Gene Information", selCis);
	    		info.show();
          }
          else if (homViewOn){
               homViewOn=false;
               if (selObj instanceof HomPiece) {
                    HomPiece selHom = (HomPiece) selObj;
                    CompareInfo cf = new CompareInfo(frame, parent, "Sequence Comparison", selHom);
                    cf.show();
               }
               else if(selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece) selObj;
                    // A piece linked to a single pair opens that comparison directly. hasHareem
                    // means there are several pairs to choose from.
                    if(selCis.isLinked() && (!selCis.hasHareem())){
                         HomPiece hom =  selCis.getHomPiece(0);
                         CompareInfo cf = new CompareInfo(frame, parent, "Sequence Comparison", hom);
                         cf.show();
                    }
                    else if(selCis.isLinked() && (selCis.hasHareem())){
						CompareChoiceDialogue ccd = new CompareChoiceDialogue(frame, parent, "Sequence Comparison", this, sList, selCis);
                         ccd.show();
                    }
                    else {
                         showAlert("","Not a member of a comparison pair.");
                    }
               }
          }
          else if(gcBiasOn){
               gcBiasOn=false;
//				prepare GC bias plots
				sList.makeGCbiasPlots();
				sList.setGCbiasVisibility(true);
				// resetStripes clears the selection, so it is saved here and restored afterwards.
				// The same pattern is used for reverse and restore.
				Piece sel = getSelected();
				setGCbiasShow(true);
				bV.updateWindow(false,0);
				resetStripes();
				setSelected(sel);
          }
          else if(gcBiasOffOn){
		  gcBiasOffOn=false;
//		hide GC bias plots
		sList.setGCbiasVisibility(false);
		Piece sel = getSelected();
		setGCbiasShow(false);
		bV.updateWindow(false,0);
		resetStripes();
		setSelected(sel);
          }
          else if(coAlignOn) {
               coAlignOn=false;
               if(selObj instanceof HomPiece){
                    HomPiece hom = (HomPiece) selObj;
                    setSelected(hom.getPieceMate1());
				coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
               }
               else if(selObj instanceof CisPiece){
                    CisPiece selCis = (CisPiece) selObj;
                    if(selCis.isLinked() && (!selCis.hasHareem())){
                         HomPiece hom =  selCis.getHomPiece(0);
				coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
                    }
                    else if(selCis.hasHareem()){
				// Several pairs: let the user choose which one to co-align
                         CoalignChoiceDialogue ccd = new CoalignChoiceDialogue(frame, parent, "Co-align Pair", sList, selCis);
                         ccd.show();
                    }
               }
          }
          else if (reAlignOn) {
               reAlignOn=false;
               bV.resetAlignment();
          }
         else if(reverseOn){
              reverseOn=false;
              Piece sel = getSelected();
		// Only the second sub-stripe is reversed. The homolog links are recomputed before the
		// stripes are laid out again.
		sList.getSubStripe2().setReversed(true);
		bV.isReversed=true;
		sList.updateHomolog();
              resetStripes();
              setSelected(sel);
         }
         else if(restoreOn){
              restoreOn=false;
                Piece sel = getSelected();
		sList.getSubStripe2().setReversed(false);
		bV.isReversed=false;
		sList.updateHomolog();
                resetStripes();
                setSelected(sel);
         }
          else if(helpOn){
               helpOn=false;
               doHelp();
          }
     }

     /**
      * Only the second genome is shifted, so delta1 stays 0. delta2 moves the midpoint of gene2
      * onto the midpoint of gene1. For gene1 at 1000..2000 and gene2 at 400..600, delta2 =
      * 1500-500 = 1000.
      */
     public void coalignPair (CisPiece gene1, CisPiece gene2) {

          int delta1 = 0;
          int delta2 = 0;

          Cistron cis2 = bV.getStripeList().getSubStripe2();

          // When the second stripe is reversed, gene2 is measured in mirrored coordinates, the
          // same way it is drawn.
          if(cis2.isReversed()) {

               int gene2From = cis2.getStripeTo()-gene2.getTo();
               int gene2To = cis2.getStripeTo()-gene2.getFrom();
               delta2 = ((gene1.getTo()+gene1.getFrom())/2)-((gene2To+gene2From)/2);
          }

          else delta2 = ((gene1.getTo()+gene1.getFrom())/2)-((gene2.getTo()+gene2.getFrom())/2);

          bV.getStripeList().setCoalignment(delta1, delta2);

          int leftEnd = bV.getStripeList().getDefaultLeft();
          int rightEnd = bV.getStripeList().getDefaultRight();

          // The map ends grow by the shift. A positive delta extends the right end and a negative
          // one extends the left, so delta2 = -1000 moves the left end 1000 further out.
          if(delta2 > 0) rightEnd += delta2;
          else leftEnd += delta2;

          bV.getStripeList().changeEnds(leftEnd, rightEnd);
          bV.setCoaligned(true);

          // The window is rebuilt at the current zoom position, so co-aligning does not zoom out.
          int zoomPos = bV.dB.getZoomPos();
          bV.updateWindow(true,zoomPos);

     }

     /**
      * At most one of focus, release and centre runs per call. It runs after checkDialogues in the
      * same paint.
      */
     private void checkActions(){
          if(getFocus==true){
               getFocus=false;
               focus (selObj);
               isFocussed=true;
          }
          else if(releaseFocus==true){
               releaseFocus=false;
               sliderAction(0,"zoomer");
               zoomer.setStartPos(0,"zoomer");
               isFocussed=false;
          }
          else if(doCentre==true){
               doCentre=false;
               centre();
               winChange=true;
               repaint();
          }
     }

	// True on a double click
	public boolean mouseDown(MouseEvent event) { 

		// Only a click count of exactly 2 counts, so a triple click is not a double click.
		if (event.getClickCount()==2) return true;
		else return false;
	}



	public void deselectAll() { selObj=none; }
	public void setSelected(Piece sel) {selObj=sel; }
	public Piece getSelected() {return selObj; }

     private void showAlert(String titleString, String alertString){
          Alert al = new Alert(getFrame(parent), titleString, alertString);
          al.show();
     }

     /**
      * The basic menu appears only when nothing is selected, there is at least one stripe, and the
      * click falls inside the map.
      */
     void showPopup(MouseEvent e) {

          // Basic menu is for clicks on the map not on any stripe objects

          if (e.isPopupTrigger() && selObj.equals(none) && sList.getSize() > 0) {
               if(e.getX() > x0 && e.getX() < x0+wVis && e.getY() > y0  && e.getY() < y0+hVis) {
                    popupBasic.show(this, e.getX(), e.getY());
               }
          }

          // Homolog menu is for clicks on homologs on the map
          else if (e.isPopupTrigger() && selObj instanceof HomPiece) {
               popupH.show(this, e.getX(), e.getY());
          }

          // Cistron menu is for clicks on Cistrons on the map
          else if (e.isPopupTrigger() && selObj instanceof CisPiece ) {

               CisPiece selCis = (CisPiece) selObj;

			// The parent is cast to Cistron, so every CisPiece here must belong to a Cistron
			// stripe.
			Cistron cisMom = (Cistron) selCis.getParent();

			// The cistron belongs to one of a compared pair that both have sequence
			if(sList.hasHomolog() && sList.getSubStripe1().hasSequence() &&
				sList.getSubStripe2().hasSequence() && 
				(sList.getSubStripe1().equals(cisMom) || sList.getSubStripe2().equals(cisMom)) ) {
					// The sequence menus are used only when the piece belongs to one of the two
					// compared stripes and both of those have sequence.
					if(selCis.isLinked()) popupCPHseq.show(this, e.getX(), e.getY());
					else popupCHseq.show(this, e.getX(), e.getY());
			}

			// Objects whose parents aren't comparable or with sequence
			else if(sList.hasHomolog()) {
	                    if(selCis.isLinked()) {
					if(selCis.hasSequence()) popupCPHs.show(this, e.getX(), e.getY());
					else popupCPH.show(this, e.getX(), e.getY());
				}
				else {
					if(selCis.hasSequence()) popupCHs.show(this, e.getX(), e.getY());
					else popupCH.show(this, e.getX(), e.getY());
				}
			}
			// No homolog shown
			else {
				if(selCis.hasSequence()) popupCseq.show(this, e.getX(), e.getY());
				else popupC.show(this, e.getX(), e.getY());
			}
          }
     }

     class PopupActionListener implements ActionListener {
          public void actionPerformed (ActionEvent event) {

               MenuItem mi = (MenuItem) event.getSource();

               // Dispatch is by label text. The labels hString1, cString1, coString and
               // bString2..4 must stay distinct.
               if (mi.getLabel().equals (hString1)) {
                    if (selObj instanceof HomPiece) {
                          HomPiece selHom = (HomPiece) selObj;
                          CompareInfo cf = new CompareInfo (getFrame(parent), parent, "Sequence Comparison", selHom);
                          cf.show();
                    }
                    else if (selObj instanceof CisPiece) {

				CisPiece selCis = (CisPiece) selObj;
				if (selCis.isLinked() && (!selCis.hasHareem())){
					HomPiece hom =  selCis.getHomPiece(0);
					CompareInfo cf = new CompareInfo (getFrame(parent), parent, "Sequence Comparison", hom);
					cf.show();
				}
				else if (selCis.isLinked() && (selCis.hasHareem())){
					CompareChoiceDialogue ccd = new CompareChoiceDialogue (getFrame(parent), parent, "Sequence Comparison", bV.dB, sList, selCis);
					ccd.show();
				}
                    }
			winChange = true;
			repaint();				
               }

               else if (mi.getLabel().equals(cString1)) {
				CisPiece selCis = (CisPiece) selObj;
                    GeneInfo info = new GeneInfo (getFrame(parent), bV, "Gene Information", selCis);
                    info.show();
			winChange = true;
			repaint();
               }

              
               else if (mi.getLabel().equals (coString)) {
                    if (selObj instanceof HomPiece) {
                         HomPiece hom = (HomPiece) selObj;
                         setSelected (hom.getPieceMate1());
			  coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
                    }
                    else if (selObj instanceof CisPiece) {
				CisPiece selCis = (CisPiece) selObj;
				if (selCis.isLinked() && (!selCis.hasHareem())){
					HomPiece hom =  selCis.getHomPiece(0);
					coalignPair(hom.getPieceMate1(), hom.getPieceMate2());	
				}
				else if (selCis.hasHareem()){
                        	CoalignChoiceDialogue ccd = new CoalignChoiceDialogue(getFrame(parent), parent, "Co-align Pair", sList, selCis);
					ccd.show();
				}
                    }
                    else if (selObj == none && sList.hasHomolog()) {
				CoalignPairDialogue cpd = new CoalignPairDialogue(getFrame(parent), parent, coString, sList.getSubStripe1().getPiece(0), sList.getSubStripe2().getPiece(0));
				cpd.show();
                    }
			winChange = true;
			repaint();
               }
               else if (mi.getLabel().equals (bString2)) {
                    SearchDialogue sd = new SearchDialogue(frame,"Search",bV.dB);
				sd.show();
				winChange = true;
				repaint();
			}
               else if (mi.getLabel().equals (bString3)) {
				LabelDialogue ld = new LabelDialogue(getFrame(parent),"Labels",bV.dB);
				 ld.show();
				winChange = true;
				repaint();
               }
               else if (mi.getLabel().equals (bString4)) {
				doHelp();
				winChange = true;
				repaint();
               }
          }
     }  

// Mouse button handling for the controls and the map

     public class mousePressHandler extends MouseAdapter {
          /**
           * Releasing any button clears every pressed-button highlight. It also schedules the
           * pending dialogues and actions through dialogueCheck on the next paint.
           */
          public void mouseReleased(MouseEvent e) {
               focOnClick=false;
               focOffClick=false;
               searchClick=false;
               centreClick=false;
               genViewClick=false;
               homViewClick=false;
               gcBiasClick=false;
               gcBiasOffClick=false;
               coAlignClick=false;
               reAlignClick=false;
               reverseClick=false;
               restoreClick=false;
               helpClick=false;
               zoomer.resetClick();
               hori.resetClick();
               vert.resetClick();
               setCursor(arrow);
               winChange=true;
               dialogueCheck=true;
		repaint();
          };
          public void mousePressed(MouseEvent e) { 

			int x=e.getX();
			int y=e.getY();
			// Remember the press position for dragging
			pressX=x;
			pressY=y;
			pressOffY=win.offY;
			if(bV.sList.hasHomolog()) pressDelta=bV.sList.getSubStripe2().getCoalignDelta();

			// Take the keyboard focus
			requestFocus();

			// The scroll bars respond only to single clicks
			if(vert.inside(x,y)) vert.mouseDown(x,y);
			else if(hori.inside(x,y)) hori.mouseDown(x,y);
			else if(zoomer.inside(x,y)) zoomer.mouseDown(x,y);
			else if(x > lGenView && y > yRow3 && y <yRow3+hBut && x<rGenView) {
				// These hit boxes use the bounds recorded by the last makeControls call. A press
				// before the first paint finds them all at 0.
				if(selObj != none && (selObj instanceof CisPiece)) {
					genViewClick=true;
					genViewOn=true;
					winChange=true;
					repaint();
				}
				else if(selObj == none) objAlertOn=true;
			}
			else if(x > lHomView && y > yRow3 && y <yRow3+hBut && x<rHomView) {
				// If a selected piece exists and it is an instance of HomPiece
				if(selObj != none && (selObj instanceof HomPiece)) {
					homViewClick=true;
					homViewOn=true;
					winChange=true;
					repaint();
				}
				else if(selObj != none && (selObj instanceof CisPiece)) {
					CisPiece selCis = (CisPiece) selObj;
					if(selCis.isLinked() == true) {
						homViewClick=true;
						homViewOn=true;
						winChange=true;
						repaint();
					}
				}
				else if(selObj == none) objAlertOn=true;
			}
			else if(x > lCoAlign && y > yRow3 && y <yRow3+hBut && x<rCoAlign) {
				if(selObj instanceof HomPiece) {
					coAlignClick=true;
					coAlignOn=true;
					winChange=true;
					// The co-aligned state is set at press time so the Default Align button is
					// enabled immediately. The actual co-alignment runs later from checkDialogues.
					bV.isCoaligned=true;
					repaint();
				}

				else if(selObj instanceof CisPiece) {
					CisPiece selCis = (CisPiece) selObj;
					if(selCis.isLinked() == true) {
					coAlignClick=true;
					coAlignOn=true;
					winChange=true;
					bV.isCoaligned=true;
					repaint();
					}
				}
			}				
			else if(x > lReAlign && y > yRow3 && y <yRow3+hBut && x<rReAlign) {
				// Clearing the flag here disables Default Align at once. The reset itself runs
				// later.
				if(bV.isCoaligned) {
					reAlignClick=true;
					reAlignOn=true;
					winChange=true;
					bV.isCoaligned=false;
					repaint();
				}
			}
			else if(x > lReverse && y > yRow2 && y <yRow2+hBut && x<rReverse) {        	
				// Reverse when a pair is shown and not yet reversed
				if(sList.hasHomolog() && !bV.isReversed){
					reverseClick=true;
					reverseOn=true;
					winChange=true;
					repaint();	    		
				}   	
		  		// Restore when reversed
				else if(sList.hasHomolog() && bV.isReversed){
					restoreClick=true;
					restoreOn=true;
					winChange=true;
					repaint();	    		
				}
			}	    	
			else if(x > lGCBias && y > yRow3 && y <yRow3+hBut && x<rGCBias) {	    		
			// Must have a sequence stripe and the GC plots not showing
				if(sList.hasSequenceStripe() && !getGCbiasShow()){
					gcBiasClick=true;
					gcBiasOn=true;
					winChange=true;
					repaint();	    		
				}   	
			// Must have a sequence stripe and the GC plots showing
				else if(sList.hasSequenceStripe() && getGCbiasShow()){
			    	// turn the plots off
					gcBiasOffClick=true;
					gcBiasOffOn=true;
					winChange=true;
					repaint();	
				}
			}

			// Set a dialogue box to open
			// First check if there is anything to search over
			else if(x > lSearch && y > yRow2 && x <rSearch && y <yRow2+hBut) {
				if(sList.getSize()>0){
					searchClick=true;
					winChange=true;
					repaint();
					sDialogueOn=true;
				}
			}
			else if(x > lHelp && y > yRow2 && x <rHelp && y <yRow2+hBut) {
				helpClick=true;
				helpOn=true;
				winChange=true;
				repaint();
			}
			else if((x > x0) && (x < x0+mapWidth) && (y > y0) && (y < y0+hVis)){

				// The hit box uses mapWidth, so clicks to the right of the last stripe fall
				// through to the empty-area branch below.
				winChange=true;

				// What are the behaviours on Mouse.x and y
				for(curStripe=0;curStripe<sList.getSize();curStripe++){
					stripe=sList.getStripe(curStripe);
					// The stripe is tested with a map-relative x. selectObject may return null for
					// empty space within a stripe, which is mapped to none.
					if (stripe.getVisibility()==true && stripe.inside(win,(x-x0))) {
						selObj=stripe.selectObject(win, x-x0, y-y0);
						if (selObj == null) selObj=none;

						// Alt focuses, shift defocuses and meta/control centres the selected object;
						// a plain double click shows its information
						if ((e.isAltDown()==true) && (selObj != none)){
							if((selObj != none) &&  (selObj instanceof CisPiece )
							&& (!isFocussed)) {
								focOnClick=true;
								winChange=true;			    	
								repaint();
								getFocus=true;						
							}
						}	    	
						else if ((e.isShiftDown()==true) && (selObj != none)){
							if((selObj != none) &&  (selObj instanceof CisPiece )
							&& (isFocussed)) {
							    	// take it off focus
								sliderAction(0,"zoomer");
								zoomer.setStartPos(0,"zoomer");			    	    
								isFocussed=false;
								repaint();
							}
						} 	    
						else if((e.isMetaDown()==true ) && bV.isMac() && (selObj != none)  && (zoom !=1.0)) {
							winChange=true;
							repaint();
							doCentre=true;						
						}
						else if((e.isControlDown() == true) && !bV.isMac()&& (selObj != none ) && (zoom !=1.0)) {
							winChange=true;
							repaint();
							doCentre=true;						
						}
						else if (selObj != none ){
							// True on a double click
							boolean doubleClick = win.mouseDown(e, x, y);
							if (doubleClick == true ) {
								if (selObj instanceof HomPiece ){
									homViewOn=true;
									winChange=true;
								}
								else if(selObj instanceof CisPiece){
									genViewOn=true;
									winChange=true;
								}
							}
						}
						else if((selObj == none)) {
							boolean doubleClick = win.mouseDown(e, x, y);
							if((doubleClick == true) && (e.isMetaDown()==true ) && bV.isMac()) zoomIn();
							else if((doubleClick == true) && (e.isControlDown()==true ) && !bV.isMac()) zoomIn();
							else if((doubleClick == true) && (e.isAltDown()==true)) zoomOut();
							else if(doubleClick) {
								// Turns the click height into a map coordinate and centres the
								// view there, keeping the current zoom.
								double relPos = win.centerAt((int) ((y-y0)/win.scaling + win.offY/win.scaling));
								scale.calcObjects(outerG, win, plainF);
								scale.arrangeObjects(scale.getLeft());
								vert.changeEle((int) ((hVis-34)*zoom), relPos);
								winChange = true;
							}
						}
						repaint();
					}
				}
			}
			
			else if((x > (x0+mapWidth)) && (x<(x0+wVis)) && (y > y0) && (y < y0+hVis)){
				// Clicking the empty area right of the stripes always clears the selection. Double
				// click detection here uses the click count only.
				selObj=none;
				winChange=true;
				titleChange=true;
				boolean doubleClick = mouseDown(e);
				if((doubleClick == true) && (e.isMetaDown()==true ) && bV.isMac()) zoomIn();
				else if((doubleClick == true) && (e.isControlDown()==true ) && !bV.isMac()) zoomIn();
				else if((doubleClick == true) && (e.isAltDown()==true)) zoomOut();
				else if(doubleClick) {
					double relPos = win.centerAt((int) ((y-y0)/win.scaling + win.offY/win.scaling));
					scale.calcObjects(outerG, win, plainF);
					scale.arrangeObjects(scale.getLeft());
					vert.changeEle((int) ((hVis-34)*zoom), relPos);
					winChange=true;
				}
				repaint();
			}

			else if(x > lFocOn && y > yRow2 && x <rFocOn && y <yRow2+hBut) {
				if((selObj != none) &&  (selObj instanceof CisPiece )
				&& (!isFocussed)) {
					focOnClick=true;
					winChange=true;			    	
					repaint();
					getFocus=true;
				}
				else if(!isFocussed) fonAlertOn=true;
			}
			else if(x > lFocOff && y > yRow2 && x <rFocOff && y <yRow2+hBut) {
				if(isFocussed) {
					focOffClick=true;
					winChange=true;			    	
					repaint();
					releaseFocus=true;
				}	
				else foffAlertOn=true;
			}	    
			else if(x > lCentre && y > yRow2 && x <rCentre && y <yRow2+hBut) {
				if((selObj != none) && (zoom !=1.0)) {
					centreClick=true;
					winChange=true;
					repaint();
					doCentre=true;
				}
				else if(selObj == none) cAlertOn=true;
				else ncAlertOn=true;
			}
			else if(x > lCredits && x< rCredits && y > topCredits && y< botCredits) {   		
		    	
				try{
					URL bvURL = new URL(bvURLtext);
					// Opens in a separate browser window. Any failure, including a malformed URL,
					// only causes a repaint.
					parent.getAppletContext().showDocument(bvURL, "_BLANK");
				}
				catch(Exception ee){repaint();}
			}	    
		}
	}

// Mouse movement handling: dragging the sliders or the map, and the cursor over the credits

	public class mouseMotionHandler extends MouseMotionAdapter {
          public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
				
		if(vert.inside(x,y)) vert.mouseDrag(x,y);
		else if(hori.inside(x,y)) hori.mouseDrag(x,y);
		else if(zoomer.inside(x,y)) zoomer.mouseDrag(x,y);	
		else if((x > x0) && (x < x0+wVis) && (y > y0) && (y < y0+hVis)) {

			// Dragging on the map only has an effect when zoomed. At 1x the whole map is already
			// visible.
			if (getZoom() != 1.0) {
	// Alt-drag co-aligns the second genome
				if (bV.sList.hasHomolog() && (e.isAltDown())){

					int dragY = pressY-y;
					setCursor(hand);

					int delta1=0;
					// dragY is measured from the press point and converted from pixels to map
					// units by win.scaling, and taken from the delta at the press. Dragging up gives
					// a positive dragY and lowers delta2.
					int delta2 = pressDelta-(int) (dragY/win.scaling);
					bV.getStripeList().setCoalignment(delta1, delta2);
					int leftEnd = bV.getStripeList().getDefaultLeft();
					int rightEnd = bV.getStripeList().getDefaultRight();

					if(delta2 > 0) rightEnd += delta2;
					else leftEnd += delta2;

					bV.getStripeList().changeEnds(leftEnd, rightEnd);
					bV.setCoaligned(true);
					winChange=true;
	 
	 	    			repaint();
				}
				else {
	// Scroll the map vertically if zoomed 

					int dragY = pressY-y;

					setCursor(move);

					// The centre moves from the middle of the view at the press by the drag distance.
					// The drag distance is measured from the original press point, not from the
					// previous event.
					double relPos = win.centerAt((int) (((hVis/2)+dragY)/win.scaling + pressOffY/win.scaling));

					scale.calcObjects(outerG, win, plainF);
					scale.arrangeObjects(scale.getLeft());
					vert.changeEle((int) ((hVis-34)*zoom), relPos);
					winChange=true;
					repaint();
				}
	
			}
	    	}	
          }
          /**
           * The hand cursor is set in paintOuter while over the credits. initialCreditExit makes
           * the arrow come back once, on the first paint after leaving.
           */
          public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if(x > lCredits && x< rCredits && y > topCredits && y< botCredits) {   		
			inCredits=true;
			initialCreditExit=true;
		}
		else inCredits=false;
		// Every mouse move repaints, so the cursor change happens through paintOuter.
		repaint();
	  }	
     }

// Keyboard shortcuts for the map

	public class keyPressHandler extends KeyAdapter {

	/**
	 * Shortcuts use Meta on Mac and Control elsewhere. The arrow keys for up and down need no
	 * modifier.
	 */
	public void keyPressed(KeyEvent e){

	// Gene or comparison info (I)

		if(((e.getKeyCode() == KeyEvent.VK_I) && (e.isMetaDown() == true) && bV.isMac()) ||
		((e.getKeyCode() == KeyEvent.VK_I) && (e.isControlDown() == true) && !bV.isMac())) {
			if(	(selObj != none) &&
				(selObj instanceof CisPiece )) {
				CisPiece selCis = (CisPiece) selObj;
				GeneInfo info = new GeneInfo (frame, bV, "Gene Information", selCis);
		    		info.show();
			}
			else if( (selObj != none) &&
				(selObj instanceof HomPiece )) {
				HomPiece selHom = (HomPiece) selObj;
				CompareInfo cf = new CompareInfo(frame, parent, "Sequence Comparison", selHom);
			    	cf.show();
			}
		}
//  Half page jumping with up and down arrow
		else if(e.getKeyCode() == KeyEvent.VK_UP) {
			halfPageUp();
		}
		else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
			halfPageDown();
		}
// Centre (8 or *)	
		else if (((e.getKeyCode() == KeyEvent.VK_8) && (e.isMetaDown() == true) && bV.isMac())||
		((e.getKeyCode() == KeyEvent.VK_MULTIPLY) && (e.isMetaDown() == true) && bV.isMac())||
		((e.getKeyCode() == KeyEvent.VK_8) && (e.isControlDown() == true) && !bV.isMac())||
		((e.getKeyCode() == KeyEvent.VK_MULTIPLY) && (e.isControlDown() == true) && !bV.isMac())){
			centre();
			winChange=true;
			repaint();
		}
// Focus (right arrow)
		else if(((selObj != none) && (selObj instanceof CisPiece )
      	  	&& (!isFocussed) && (e.getKeyCode() == KeyEvent.VK_RIGHT) && (e.isMetaDown() == true)) && bV.isMac() ||
		((selObj != none) && (selObj instanceof CisPiece )
      	  	&& (!isFocussed) && (e.getKeyCode() == KeyEvent.VK_RIGHT) && (e.isControlDown() == true)) && !bV.isMac())  {
			focus(selObj);
			isFocussed=true;
			repaint();
		}
// De-focus (left arrow)	    	
		else if(((selObj != none) && (selObj instanceof CisPiece )
			&& (isFocussed) && (e.getKeyCode() == KeyEvent.VK_LEFT) && (e.isMetaDown() == true)) && bV.isMac() ||
			((selObj != none) && (selObj instanceof CisPiece )
			&& (isFocussed) && (e.getKeyCode() == KeyEvent.VK_LEFT) && (e.isControlDown() == true)) && !bV.isMac())  {
			sliderAction(0,"zoomer");
			zoomer.setStartPos(0,"zoomer");	    	    
			isFocussed=false;
			repaint();
		}	
		
		}
	}

	public void halfPageDown() {

		// Centring on the bottom edge of the current view moves the view down by half its height.
		// halfPageUp does the same with the top edge.
		double relPos = win.centerAt((int) (hVis/win.scaling + win.offY/win.scaling));

		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);
		winChange=true;	 
		repaint();
	}

	public void halfPageUp() {

		// Centring on the top edge of the current view moves it up by half a screen.
		double relPos = win.centerAt((int) (win.offY/win.scaling));

		scale.calcObjects(outerG, win, plainF);
		scale.arrangeObjects(scale.getLeft());
		vert.changeEle((int) ((hVis-34)*zoom), relPos);
		winChange=true;	 
		repaint();
	}
	
	public void zoomIn() {
		int zmPos = getZoomPos();
		// Clamped to zoom positions 0..9, the same range used by focus.
		if(zmPos < 9) {
			sliderAction(zmPos + 1,"zoomer");
			zoomer.setStartPos(zmPos + 1,"zoomer");
		}
	}
	
	public void zoomOut() {
		int zmPos = getZoomPos();
		// Zooming out stops at position 0, which is 1x.
		if(zmPos > 0) {
			sliderAction(zmPos - 1,"zoomer");
			zoomer.setStartPos(zmPos - 1,"zoomer");
		}
	}

     void doHelp() {
          try {

			URL me = parent.getCodeBase();
               // The help page is resolved relative to the applet's code base. Failures are
               // ignored apart from a repaint.
               URL helpURL = new URL (me, "Help/LaunchHelp.html");
               parent.getAppletContext().showDocument(helpURL, "_BLANK");
          }
          catch (Exception e){
               repaint();
          }
     }

}


// End in class DerBrowser derived from MapBrowser
