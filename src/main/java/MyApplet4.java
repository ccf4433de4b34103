import it.istat.dawincimd2.Parametri;
import it.istat.dawincimd2.StrutturaInMemoria;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

public class MyApplet4 extends Applet {
	StrutturaInMemoria sim;
	StrutturaInMemoria simMaster;
	Tabella fiancata;
	PannelloBottoni panBot;
	PanelAlberi panelAlberi;
	ContieniAlberi contieniAlberi;	 

	Image imgCartChiusa;
	Image imgCartAperta;
	Image imgFoglia;
	Image imgCartApertaCl;
	Image imgCartChiusaCl;
	Image imgFogliaCl;

	Image oggetti;	Image x_oggetti;
	Image classificazioni;	Image x_classificazioni;
	Image tavole;	Image x_tavole;
	Image territorio;	Image x_territorio;
	Image cestino;
	Image linguetta;
	Image linver;
	Image linorfine;
	Image linver1;
	Image sx;
	Image cen;
	Image dx;

	Image lineaRossaGrande;

	String vediOgg;
	String vediCl;
	String vediTerr;

	Image T;  Image L;  Image piu;  Image piuL;  Image meno;  Image menoL;  Image lineaVer;

	Image se_oggetti;
	Image se_classificazioni;
	Image se_territorio;
	Image se_anno;
	Image jpgOgg;
	Image jpgClass;
	Image jpgTerr;
	Image jpgTerrProv;
	Image jpgTerrGc;
	Image jpgTav;
	Image chiusacube;
	Image ron_ann_1;
	Image ron_class;
	Image ron_terr;
	Image tav_sel;
	Image pag_vis;
	Image sx_ind;
	Image cuboRosso;

	Image dxTav;
	Image sxTav;
	Image giuTav;
	Image suTav;

	String arrSub[];
	String ArrayClassFiancata[];
	String base;
	int rangeTav;
	int limiteApplet;
	String os;
	String terrDef;
	String dettDef;
	Image imgTree;
	Image sideCanvasImage;
	Image panBotImage;
	Scrollbar hscrollbar;    // orizzontale sotto al pannello albero
	Scrollbar vscrollbar;    // verticale a destra del pannello albero
	Scrollbar sidescrollbar;    // verticale a destra del pannello possibili selezioni
	Filler filler1;

	int visibleTreePanelWidth;
	int visibleTreePanelHeight;
	int visibleSidePanelWidth;
	int visibleSidePanelHeight;
	int visibleButtonPanelHeight;
	int visibleButtonPanelWidth;
	int totalTreePanelWidth;
	int totalTreePanelHeight;
	int totalSidePanelHeight;
	int effettVisibleTreePanelWidth;
	int effettVisibleTreePanelHeight;
	int xoffset;    // Offset at top left of visible part
	int yoffset;    // Offset at top left of visible part
	int sideyoffset;

	boolean started;
	Color bgColor;
	Color textColor;
	Font FONT_VERDANA_11_PLAIN;
	Font FONT_VERDANA_11_BOLD;
	Font FONT_VERDANA_12_BOLD;
        
	 /************************************************
	 La funzione update  e' chiamata da ogni processo di aggiornamento
	 dello schermo come ad esempio un repaint().
	 In java, l'update da'  un problema nella visualizzazione della schermata, 
	 perch'e, prima disegna un rettangolo con il background color
	 e poi la successiva funzione paint ridisegna tutto.
	 Con update semplicemente, si richiama la funzione paint,
	 senza disegnare il rettangolo.
	 ************************************************/      
	public void update(Graphics g) {
		// Calling paint directly skips the default clearing to the background, which would
		// flicker. Each paint below redraws the whole area itself.
		paint(g);
	}

	public void paint(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0,0,getSize().width,getSize().height);
	}
                    
			
	public boolean isBetween(int n, int k, int h) {
		return (n<=h)&&(n>=k);
	}
	
	/**
	 * Splits the cookie string into three fields. It skips a fixed 3-character prefix, then reads
	 * up to the first '&'. Next it skips 4 characters after that '&' and reads up to the last '&'.
	 * Finally it takes everything after the last '='. With a string shaped like "ab=X&cd=Y&ef=Z"
	 * this gives {"X", "Y", "Z"}. The layout must keep exactly that shape: three fields, a
	 * 3-character first key with its '=', and a 4-character second key with '&' and '='.
	 */
	public String[] spezzaCookie(String cookie) {
		// Throws StringIndexOutOfBoundsException if the cookie holds no '&'. The caller only
		// guards against an empty cookie.
		String ogg = cookie.substring(3, cookie.indexOf("&"));
		String terrSel = cookie.substring(cookie.indexOf("&") + 4 , cookie.lastIndexOf("&")); 	
		String cl = cookie.substring(cookie.lastIndexOf("=") + 1);
		
		String[] letturaCookie = new String[3];
		letturaCookie[0] = ogg;
		letturaCookie[1] = terrSel;
		letturaCookie[2] = cl;
		
		return letturaCookie;
	}
	
	public String getCookie() {
		JSObject documento = (JSObject) JSObject.getWindow(this).getMember("document");
		return (String) documento.getMember("cookie");
	}

	public void creaCookie(String input) {
		JSObject documento = (JSObject) JSObject.getWindow(this).getMember("document");
		documento.setMember("cookie", input);
	}
		
	 /************************************************
	 Contention Box for the class Tree.
	 La classe interna contieniAlberi fa da contenitore per il canvas Tree
	 ************************************************/      
	class ContieniAlberi extends Canvas implements MouseListener, MouseMotionListener, AdjustmentListener {
		final int YRNGAltRigaAlbero = 22;
		final int YRNGBiancoSopraAlb = 10;
		final int YRNGFontAscAlb = 11;
		final int XRNGIndentLivello = 25;
		final int XRNGDistCube = 20;
		final int YRNGSopraTestoAlb = 4;
		final int XRNGQuadrInImg = 4;
		final int YRNGQuadrInImg = 6;
		final int XRNGBiancoSinTerr = 10;
		final int XRNGDistDettTerr = 170;
		final int YRNGDaBiancoATerr = 40;
		final int YRNGAltRigaTerr = 15;
		int XTestoTavole = 15;              // x di partenza delle scritte delle tavole
		int XRNGIndentTavola = 12;
		int YFontAscentTav = 12;           // altezza parte superiore
		int YFontDescentTav = 3;         // altezza parte inferiore
		int YInterlineaTav = 0;          // spazio tra 2 righe consecutive
		int YRigaTestoTav = YFontAscentTav + YFontDescentTav + YInterlineaTav;
		int YInterParTav = 5;
		int YRigaMargine = 5;

		int numeroOgg;
		String nomiOgg;
		int numDettTer = 5;
		int maxLivOgg;                              // livello massimo sotto cui ci sono elementi

		int numNodi;
		String nomiCl;
		int maxLivCl;                       // livello massimo sotto cui ci sono elementi
	
		int numDettSelez;
		int numLivelli;
		int numElemInTavArray;
		int dettLengthsBold[];
		int dettLengthsPlain[];

		boolean almenoUnNodoVisibile;

		File fil;
		String parzPath;
	
		Graphics gTree;     // disegna sull'immagine imgTree, poi copiata sul canvas
		int codiciSistatTerr[];
		int dettTerr[];
		int indTavolaSel[];
		Label lab;

		int incrementaLiv;
		Parametri ilSetDiParametri;

		URL url;
		FileInputStream istream;
		ObjectInputStream in;

		public ContieniAlberi() {
			lab = new Label();
			gTree = imgTree.getGraphics();

			numeroOgg = sim.getNumOgg();
			CoordYOg = new int[numeroOgg];
			CoordXOg = new int[numeroOgg];
			selezionaOggY = new int[numeroOgg];
			selezionaOggX = new int[numeroOgg];
			selezionaOggXRange = new int[numeroOgg];

			// la dimensione è pari al max livello di gerarchia degli oggetti
			maxLivOgg = 0;
			for (int i = 1; i <= numeroOgg; i++) {
				if (sim.getLivelloOgg(i) > maxLivOgg) {
					maxLivOgg = sim.getLivelloOgg(i);
				}
			}
			// Sized maxLevel + 1 so that the index can be the level itself, which starts at 1.
			flagOgg = new boolean[maxLivOgg + 1];	//a self-comprehensive record of visited nodes

			numNodi = sim.getNumCl();
			CoordYCl = new int[numNodi];
			CoordXCl = new int[numNodi];
			selezionaClY = new int[numNodi];
			selezionaClX = new int[numNodi];
			selezionaClXRange = new int[numNodi];

			XHandCartella = new int[numNodi];
			YHandCartella = new int[numNodi];

			// la dimensione è pari al max livello delle classificazioni
			maxLivCl = 0;
			for (int i = 1; i <= numNodi; i++) {
				if (sim.getLivelloCl(i) > maxLivCl) {
					maxLivCl = sim.getLivelloCl(i);
				}
			}
			flagCl = new boolean[maxLivCl + 1];

			numLivelli = sim.getNumLivelliInAnnoSel();
			// One width per detail 0..numDettTer, measured once with the same fonts used for
			// drawing. A click zone uses the plain width when the entry is drawn plain.
			dettLengthsBold = new int[numDettTer + 1];
			dettLengthsPlain = new int[numDettTer + 1];

			//########  Calcolo lengths per le scritte in grassetto e normale __________
			gTree.setColor(Color.black);
			gTree.setFont(FONT_VERDANA_11_BOLD);
			for (int i = 0; i <= numDettTer; i++) {
				String nomeDettaglio = sim.getNomeDettaglio(i + 1);
				dettLengthsBold[i] = gTree.getFontMetrics().stringWidth(nomeDettaglio);
			}

			gTree.setFont(FONT_VERDANA_11_PLAIN);
			for (int i = 0; i <= numDettTer; i++) {
				String nomeDettaglio = sim.getNomeDettaglio(i + 1);
				dettLengthsPlain[i] = gTree.getFontMetrics().stringWidth(nomeDettaglio);
			}

			// 387 es. la max dimensione possibil di codiciSistatTerr [] e dettTerr [].
			codiciSistatTerr = new int[387];
			dettTerr = new int[387];
			selezionaTerrY = new int[387];
			selezionaTerrX = new int[387];
			selezionaTerrXRange = new int[387];

			// contTerrValido is indexed as [level 1..numLivelli][unit 1..n][detail 0..5]. Index 0
			// of the first two dimensions is never used. The 6 detail slots match numDettTer = 5
			// plus detail 0.
			contTerrValido = new boolean[numLivelli + 1][][];//contTerrValido[livello][][dettaglio]
			for (int i = 1; i <= numLivelli; i++) {
				int numUTNelLiv = sim.getNumUTNelLiv(i);
				contTerrValido[i] = new boolean[numUTNelLiv + 1][numDettTer + 1]; 
			}
			necessarioRicostrContTerrValido = true;

			// The number of table click slots is sized for about two screens of 15-pixel text
			// lines, 2 * 348 / 15 = 46 by default. grafTree only stores lines near the visible
			// band so that it stays within this limit.
			numElemInTavArray = 2 * visibleTreePanelHeight / YRigaTestoTav;
			selezionaTavolaY = new int[numElemInTavArray];
			selezionaTavolaX = new int[numElemInTavArray];
			selezionaTavolaXRange = new int[numElemInTavArray];//larg del nome breve tavola
			indTavolaSel = new int[numElemInTavArray];
    	}
	
		 /***************************************************
		 E' la funzione di ascolto delle scrollbar del pannello alberi.
		 Aggiorna gli offset di visualizzazione e ridisegna l'albero.
		 ***************************************************/
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Scrolling only moves the view. The flag below tells the next computeTreePanelSizes
			// not to rebuild contTerrValido, which loops over every table, territory and detail.
			// That call then sets the flag back to true, so the very next repaint that is not a
			// scroll rebuilds it again.
			if (e.getAdjustable() == vscrollbar) {
				yoffset = vscrollbar.getValue();
			} else if (e.getAdjustable() == hscrollbar) {
				xoffset = hscrollbar.getValue();
			}

			if (panBot.albSel == 2) {
				necessarioRicostrContTerrValido = false;
			}
			contieniAlberi.repaint();
			} 
	
		int XHandCartella[];
		int YHandCartella[];
		boolean flagOgg[];
		boolean flagCl[];
 
		// Nella matrice, per ogni coordinata sullo schermo sono memorizzate possibili carte  e contenitori.
		// Successivamente alla ricerca di alberi, un gestore delle coordinate avvisa se il clik del mouse e' avvenuto su un elemento.
	
		int selezionaOggX[];    //coordinata x dell'angolo per l'attivazione del mouseclick
		int selezionaOggXRange[];    //larghezza della zona per l'attivazione del mouseclick sulla cella
		int selezionaOggY[];    //coordinata y per l'attivazione del mouseclick sulla cella
	
		int selezionaClX[];    //coordinata x dell'angolo per l'attivazione del mouseclick
		int selezionaClXRange[];    //larghezza della zona per l'attivazione del mouseclick sulla cella
		int selezionaClY[];    //coordinata y per l'attivazione del mouseclick sulla cella
		
		//contTerrValido[i][j][k] indica se il territorio di livello i e di codice interno j è incluso in
		//qualche tavola compatibile con le scelte effettuate,
		//dipendentemente dal dettaglio richiesto k
		boolean contTerrValido[][][];
	 
		boolean necessarioRicostrContTerrValido;
	
		int selezionaTerrX[];
		int selezionaTerrY[];
		int selezionaTerrXRange[];

		int selezionaTavolaX[];
		int selezionaTavolaXRange[];
		int selezionaTavolaY[];

		int CoordXOg[];        //array per la gestione delle coordinate delle handles sullo schermo, contenitore/carte
		int CoordYOg[];        //array per la gestione delle coordinate delle handles sullo schermo, contenitore/carte
		int CoordXCl[];        //array per la gestione delle coordinate delle handles sullo schermo

		int CoordYCl[];        //array per la gestione delle coordinate delle handles sullo schermo
	

		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			grafTree(g);
			g.drawImage(imgTree, 0, 0, this);
		}
	
	
		public void computeTreePanelSizes() {
			if (panBot.albSel == 0) {
				totalTreePanelHeight = getRows();
				totalTreePanelWidth = getMaxX();
			} else if (panBot.albSel == 1) {
				totalTreePanelHeight = getRowsClass();
				totalTreePanelWidth = getMaxXClass();
			} else if (panBot.albSel == 2) {
				// The flag is one-shot. A scroll clears it, this branch skips the rebuild once and
				// restores it. Any repaint that is not caused by a scroll therefore recomputes the
				// territorial context from the current selections.
				if (necessarioRicostrContTerrValido) {
					ricostruisciContTerrValido();
				} else {
					// dopo uno scorrimento non si ricostruisce il "contesto territoriale"
					necessarioRicostrContTerrValido = true;
				}
				totalTreePanelHeight = getRowsTerr();
				totalTreePanelWidth = getMaxXTerr();
			} else if (panBot.albSel == 3) {
				totalTreePanelHeight = getScrollTav();
				totalTreePanelWidth = visibleTreePanelWidth;
			}

			// 15 is the thickness reserved for each scrollbar. imgTree is allocated visible size +
			// 15 in both directions, so when no bar is needed the drawing uses that strip as well.
			// With the default 493x348 view, content up to 508x363 needs no scrollbars and the
			// offsets are reset to 0.
			if ((totalTreePanelWidth <= visibleTreePanelWidth + 15) && (totalTreePanelHeight <= visibleTreePanelHeight + 15)) {
				xoffset = 0;
				yoffset = 0;
				effettVisibleTreePanelWidth = visibleTreePanelWidth + 15;
				effettVisibleTreePanelHeight = visibleTreePanelHeight + 15;
				hscrollbar.setVisible(false);
				vscrollbar.setVisible(false);
			} else if (totalTreePanelWidth > visibleTreePanelWidth + 15) {
				hscrollbar.setVisible(true);
				effettVisibleTreePanelHeight = visibleTreePanelHeight;
				if (totalTreePanelHeight <= visibleTreePanelHeight) {
					vscrollbar.setVisible(false);
					yoffset = 0;
					effettVisibleTreePanelWidth = visibleTreePanelWidth + 15;
				} else {
					vscrollbar.setVisible(true);
					effettVisibleTreePanelWidth = visibleTreePanelWidth;
				}
			} else if (totalTreePanelHeight > visibleTreePanelHeight + 15) {
				vscrollbar.setVisible(true);
				effettVisibleTreePanelWidth = visibleTreePanelWidth;
				if (totalTreePanelWidth <= visibleTreePanelWidth) {
					hscrollbar.setVisible(false);
					effettVisibleTreePanelHeight = visibleTreePanelHeight + 15;
					xoffset = 0;
				} else {
					hscrollbar.setVisible(true);
					effettVisibleTreePanelHeight = visibleTreePanelHeight;
				}
			}

			if (hscrollbar.isVisible()) {
				// The offset is clamped so the last visible column never lies past the content.
				// For example, a total width of 700 with 493 visible caps xoffset at 207. The
				// clamp must run before setValue, because the scrollbar itself would also limit
				// the value to maximum minus visible amount.
				if (xoffset > (totalTreePanelWidth - effettVisibleTreePanelWidth)) xoffset = totalTreePanelWidth - effettVisibleTreePanelWidth;
				hscrollbar.setMaximum(totalTreePanelWidth);
				hscrollbar.setVisibleAmount(effettVisibleTreePanelWidth);
				hscrollbar.setValue(xoffset);
				hscrollbar.validate();
			}

			if (vscrollbar.isVisible()) {
				// Same clamp for the vertical offset. For example, a total height of 600 with 348
				// visible caps yoffset at 252.
				if (yoffset > (totalTreePanelHeight - effettVisibleTreePanelHeight)) yoffset = totalTreePanelHeight - effettVisibleTreePanelHeight;
				vscrollbar.setMaximum(totalTreePanelHeight);
				vscrollbar.setVisibleAmount(effettVisibleTreePanelHeight);
				vscrollbar.setValue(yoffset);
				vscrollbar.validate();
			}  //fine computeTreePanelSizes
		} 

		public void grafTree(Graphics g) {
			computeTreePanelSizes(); 

			panelAlberi.validate();
			panelAlberi.requestFocus();

			int x = 0;
			int y = YRNGBiancoSopraAlb;
			int xLinea;

			gTree.setColor(bgColor);
			gTree.fillRect(0, 0, visibleTreePanelWidth + 15, visibleTreePanelHeight + 15);

			// Inizio disegno Albero Oggetti ########################
			if (panBot.albSel == 0) {
				gTree.setFont(FONT_VERDANA_11_PLAIN);

				x -= xoffset;
				y -= yoffset;
				// This local threshold hides the descendants of a closed node. When a node is
				// closed, the threshold drops to its level. Later rows deeper than that are
				// skipped until a row at or above the level appears. For example, after a closed
				// level-2 node, the following level-3 and level-4 rows are not drawn, and the next
				// level-2 row is drawn again. getRows and getMaxX use the same rule, so the
				// measured size matches what is drawn.
				int maxLivOgg = this.maxLivOgg;

				// Reinizializza flagOgg  per svuotare il memorizzatore dei livelli delle foglie non visitate
				for (int ll = 1; ll <= this.maxLivOgg; ll++)
					flagOgg[ll] = false;

				// Riinizializza array per le nuove coordinate
				for (int i = 1; i <= numeroOgg; i++) {
					// -100 places the click zones of rows that are not drawn off the canvas, so
					// hit tests in mousePressed and mouseMoved cannot match hidden rows. The width
					// 0 also makes the text zone of a hidden row a single point.
					selezionaOggY[i - 1] = -100; 
					selezionaOggX[i - 1] = -100; 
					selezionaOggXRange[i - 1] = 0;
					CoordXOg[i - 1] = -100;
					CoordYOg[i - 1] = -100;                
				}

				// disegna la rappresentazione
				for (int i = 1; i <= numeroOgg; i++) {	
					//colore dei cubi, nero=contenitore, blu=oggetti selezionabili
					if (sim.isVisibileOgg(i) && (sim.getLivelloOgg(i) <= maxLivOgg)) { 
						flagOgg[sim.getLivelloOgg(i)] = sim.isUltimoFiglioOgg(i);

						// incremento a sinistra
						incrementaLiv = XRNGIndentLivello * sim.getLivelloOgg(i);        //INDENT_X = 25 va nella costruzione dell'albero
	                            		
						nomiOgg = sim.getNomeOgg(i); 
						// Only non-container nodes get a clickable label and are drawn blue.
						// Containers are black and respond only on their plus/minus handle.
						if (!sim.isContenitoreOgg(i)) {			// se foglia

							gTree.setColor(Color.blue);

							selezionaOggY[i - 1] = y + YRNGSopraTestoAlb;
							selezionaOggX[i - 1] = x + incrementaLiv;
							selezionaOggXRange[i - 1] = gTree.getFontMetrics().stringWidth(nomiOgg);

							gTree.drawImage(chiusacube, x + incrementaLiv - XRNGDistCube, y, this);

							if (sim.isFogliaOgg(i)) {
								if (sim.isUltimoFiglioOgg(i)) {
									gTree.drawImage(L, x + incrementaLiv - XRNGDistCube - XRNGIndentLivello, y, this);
								} else {
									gTree.drawImage(T, x + incrementaLiv - XRNGDistCube - XRNGIndentLivello, y, this);
								}
							} else {				// se contenitore
								// The handle position is stored with the 4/6-pixel offset of the
								// square inside the glyph image. Drawing subtracts it back out.
								// mousePressed tests a 12x10 box from this point, so changing
								// either offset moves the click area away from the drawn square.
								CoordXOg[i - 1] = x + incrementaLiv - XRNGDistCube - XRNGIndentLivello + XRNGQuadrInImg;           // assegna le coordinate alle quadriglie 4 e 6
								CoordYOg[i - 1] = y + YRNGQuadrInImg;

								if (sim.isApertoOgg(i)) {
									if (sim.isUltimoFiglioOgg(i)) {
										gTree.drawImage(menoL, CoordXOg[i - 1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									} else { 
										gTree.drawImage(meno, CoordXOg[i - 1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									}
								} else {
									if (sim.isUltimoFiglioOgg(i)) {
										gTree.drawImage(piuL, CoordXOg[i -1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									} else {
										gTree.drawImage(piu, CoordXOg[i - 1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									}
								}
							}
						} else {
							gTree.setColor(Color.black);
							if (!sim.isFogliaOgg(i)) {
								CoordXOg[i - 1] = x + incrementaLiv - XRNGDistCube + XRNGQuadrInImg;
								CoordYOg[i - 1] = y + YRNGQuadrInImg;
								if (sim.isApertoOgg(i)) {  //è aperto
									gTree.drawImage(meno, CoordXOg[i - 1] - XRNGIndentLivello - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									gTree.drawImage(imgCartAperta, CoordXOg[i - 1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
								} else {  //è chiuso
									gTree.drawImage(piu, CoordXOg[i - 1] - XRNGIndentLivello - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
									gTree.drawImage(imgCartChiusa, CoordXOg[i - 1] - XRNGQuadrInImg, CoordYOg[i - 1] - YRNGQuadrInImg, this);
								}
							}
						}

						// genera scritte.
						gTree.drawString(nomiOgg, x + incrementaLiv, y + YRNGSopraTestoAlb + YRNGFontAscAlb);

						// parte delle linee verticali nel disegno dell'albero.
						xLinea = 0;
						// The vertical connector is drawn for each ancestor level from 2 to
						// level-1 whose flag says it was not the last child. Each one is shifted
						// by one indent of 25 pixels. For example, a level-4 row checks flagOgg[2]
						// and flagOgg[3].
						for (int ii = 1; ii < (sim.getLivelloOgg(i) - 1); ii++) {  
							if (!flagOgg[ii + 1]) gTree.drawImage(lineaVer, x - XRNGDistCube + XRNGIndentLivello + xLinea, y, this);
							xLinea += XRNGIndentLivello;
						}
						y += YRNGAltRigaAlbero;

						// An open node restores the full depth, so its children are drawn. A
						// closed node limits the threshold to its own level.
						if (sim.isApertoOgg(i)) {
							maxLivOgg = this.maxLivOgg;
						} else {
							maxLivOgg = sim.getLivelloOgg(i);
						}
					}
				}
			} else if (panBot.albSel == 1) {
				//Disegna Albero Classificazioni
				gTree.setFont(FONT_VERDANA_11_PLAIN);

				x -= xoffset;
				y -= yoffset;
				int maxLivCl = this.maxLivCl;
				almenoUnNodoVisibile = false;

				// Reinizializza flagCl  per svuotare il memorizzatore dei livelli delle foglie non visitate
				for (int i = 1; i <= this.maxLivCl; i++) flagCl[i] = false;

				// Riinizializza array per le nuove coordinate
				for (int i = 1; i <= numNodi; i++) {			// setting array collegato al mouse
					selezionaClX[i - 1] = -100; 
					selezionaClY[i - 1] = -100; 
					selezionaClXRange[i - 1] = 0;
					CoordXCl[i - 1] = -100;
					CoordYCl[i - 1] = -100;
					XHandCartella[i - 1] = -100;
					YHandCartella[i - 1] = -100;
				}

				// disegna la rappresentazione
				for (int i = 1; i <= numNodi; i++) {
					// almenoUnNodoVisibile is used to show the "no compatible classification"
					// message when every node is filtered out.
					if (sim.isVisibileCl(i) && (sim.getLivelloCl(i) <= maxLivCl)) { 
						almenoUnNodoVisibile = true;
						flagCl[sim.getLivelloCl(i)] = sim.isUltimoFiglioCl(i); 

						// incremento a sinistra
						incrementaLiv = XRNGIndentLivello * sim.getLivelloCl(i);			//INDENT_X = 25 va nella costruzione dell'albero
	                            		
						nomiCl = sim.getNomeCl(i); 
						if (!sim.isContenitoreCl(i)) {				// se foglia
							gTree.setColor(Color.blue);

							selezionaClY[i - 1] = y + YRNGSopraTestoAlb;
							selezionaClX[i - 1] = x + incrementaLiv;
							selezionaClXRange[i - 1] = gTree.getFontMetrics().stringWidth(nomiCl);

							gTree.drawImage(imgFogliaCl, x + incrementaLiv - XRNGDistCube, y, this);

							if (sim.isFogliaCl(i)) {
								if (sim.isUltimoFiglioCl(i)) {
									gTree.drawImage(L, x + incrementaLiv - XRNGDistCube - XRNGIndentLivello, y, this);
								} else {
									gTree.drawImage(T, x + incrementaLiv - XRNGDistCube - XRNGIndentLivello, y, this);
								}
							} else {		// se contenitore
								CoordXCl[i - 1] = x + incrementaLiv - XRNGDistCube - XRNGIndentLivello + XRNGQuadrInImg;	// assegna le coordinate alle quadriglie 4 e 6
								CoordYCl[i - 1] = y + YRNGQuadrInImg;
								if (sim.isApertoCl(i)) {
									if (sim.isUltimoFiglioCl(i)) {
										gTree.drawImage(menoL, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									} else { 
										gTree.drawImage(meno, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									}
								} else {
									if (sim.isUltimoFiglioCl(i)) {
										gTree.drawImage(piuL, CoordXCl[i -1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									} else {
										gTree.drawImage(piu, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									}
								}
							}
						} else {
							gTree.setColor(Color.black);

							// In the classification tree a container also gets a folder hit box,
							// 15x15 from XHandCartella/YHandCartella. Clicking the folder toggles
							// it just like the plus/minus handle.
							XHandCartella[i - 1] = x + incrementaLiv - XRNGDistCube + XRNGQuadrInImg;
							YHandCartella[i - 1] = y + YRNGQuadrInImg;
							if (!sim.isFogliaCl(i)) {					//eccetto se sono foglie perchè, in tal caso disegno solo la cartella
								// assegna le coordinate alle quadriglie 4 e 6 prescindendo dal livello
								CoordXCl[i - 1] = x + incrementaLiv - XRNGDistCube - XRNGIndentLivello + XRNGQuadrInImg;	
								CoordYCl[i - 1] = y + YRNGQuadrInImg;
								if (sim.isApertoCl(i)) {
									gTree.drawImage(imgCartApertaCl, XHandCartella[i - 1] - XRNGQuadrInImg, YHandCartella[i - 1] - YRNGQuadrInImg, this);
									if (sim.isUltimoFiglioCl(i)) {
										gTree.drawImage(menoL, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									} else {
										gTree.drawImage(meno, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									}
								} else {
									gTree.drawImage(imgCartChiusaCl, XHandCartella[i - 1] - XRNGQuadrInImg, YHandCartella[i - 1] - YRNGQuadrInImg, this);
									if (sim.isUltimoFiglioCl(i)) {
										gTree.drawImage(piuL, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									} else {
										gTree.drawImage(piu, CoordXCl[i - 1] - XRNGQuadrInImg, CoordYCl[i - 1] - YRNGQuadrInImg, this);
									}
								}
							}
						}		//END generazione disegno dell'albero classificazioni.
						// genera scritte
						gTree.drawString(nomiCl, x + incrementaLiv, y + YRNGSopraTestoAlb + YRNGFontAscAlb);

						// parte delle linee verticali nel disegno dell'albero
						xLinea = 0;
						for (int ii = 1; ii < (sim.getLivelloCl(i) - 1); ii++) {  
							if (!flagCl[ii + 1]) gTree.drawImage(lineaVer, x - XRNGDistCube + XRNGIndentLivello + xLinea, y, this);
							xLinea += XRNGIndentLivello;
						}
						y += YRNGAltRigaAlbero;

						if (sim.isApertoCl(i)) {
							maxLivCl = this.maxLivCl;
						} else {
							maxLivCl = sim.getLivelloCl(i);
						}
					} //end if di controllo visibilità
				} //end for sugli elementi...
				if (! almenoUnNodoVisibile) {
					gTree.setColor(Color.black);
					gTree.setFont(FONT_VERDANA_12_BOLD);
					gTree.drawString("Nessuna ulteriore classificazione è compatibile", 10, 20);
					gTree.drawString("con le scelte sinora effettuate", 10, 40);
				} //fine tabulazione dell'albero classificazioni.
			} else
			if (panBot.albSel == 2) {	//disegna Albero Territorio
				// cont counts the clickable territory entries, and the first one is stored at
				// index 0. Slots in the 387-element arrays are written in the same order in which
				// detail columns and large municipalities are drawn.
				int cont = 0;
				
				x = XRNGBiancoSinTerr;
				y = YRNGBiancoSopraAlb;
				x -= xoffset;
				y -= yoffset;

				gTree.setColor(Color.black);
				gTree.setFont(FONT_VERDANA_11_BOLD);
				gTree.drawString("Contesto territoriale", x, y + YFontAscentTav - 1);
				if (!sim.isGCFix()) {
					gTree.drawString("Dettaglio", x + XRNGDistDettTerr, y + YFontAscentTav - 1);
				}
				y += YRNGDaBiancoATerr;

				int dett1;
				// A territorial unit is printed only if at least one detail between its level code
				// (dett1) and its maximum detail (dett2) is marked valid in contTerrValido. A
				// level header gap is added only if at least one of its units was printed.
				for (int livello = 1; livello <= numLivelli; livello++) {
					boolean stampareLivello = false;

					int numUTNelLiv = sim.getNumUTNelLiv(livello);
					dett1 = Integer.parseInt(sim.getCodLiv(livello));
					for (int ut = 1; ut <= numUTNelLiv; ut++) {
						boolean stampareUT = false;
						int dett2 = Integer.parseInt(sim.getMaxDettUT(livello, ut));
						int codiceSistatUT = sim.getCodSistatUT(livello, ut);
						// l'unità si stampa se ha almeno un dettaglio valido fra dett1 e dett2
						for (int dett = 0; (dett <= numDettTer) && !stampareUT; dett++) {
							if ((dett >= dett1) && (dett <= dett2) && contTerrValido[livello][ut][dett]) {
								stampareUT = stampareLivello = true;
							}
						}
						if (stampareUT) {
							//stampo l'unità territoriale (di un particolare livello)
							if (y > -20 && y < visibleTreePanelHeight + 20) {
								gTree.setColor(Color.black);
								String nomeUT = sim.getNomeUT(livello, ut);

								if (codiceSistatUT == sim.getSelTerr()) {
									gTree.setFont(FONT_VERDANA_11_BOLD);
								} else
									gTree.setFont(FONT_VERDANA_11_PLAIN);

								gTree.drawString(nomeUT, x, y);

								// colonna di partenza dei dettagli
								int xDett = x + XRNGDistDettTerr;
								for (int cont1 = 0; cont1 <= numDettTer; cont1++) {   // colonne dettagli territorio
									if (contTerrValido[livello][ut][cont1]) {				
										// se il dettaglio, per questo territorio, è visibile
										boolean territorioEAttualeSelezione = false;
										// The entry that matches both the selected territory and
										// the selected detail is drawn in bold and made
										// unclickable with coordinates -1 and width 0.
										if ((codiceSistatUT == sim.getSelTerr()) && (cont1 == Integer.parseInt(sim.getSelDett()))) {
											territorioEAttualeSelezione = true;
										}

										String det = "";
										if (territorioEAttualeSelezione) {  // la mette in neretto
											
											//setto la variabile vediTerr che mi serve per il visualizzatore delle selezioni.
											gTree.setColor(Color.black);
											gTree.setFont(FONT_VERDANA_11_BOLD);

											vediTerr = sim.getTerrSelection();
											det = sim.getNomeDettaglio(cont1 + 1);
											gTree.drawString(det, xDett, y);
											// la selezione attuale non e' cliccabile
											selezionaTerrY[cont] = -1;
											selezionaTerrX[cont] = -1;
											selezionaTerrXRange[cont] = 0;
											// Column spacing is 80 pixels after detail 2 on level
											// 1 and 100 pixels everywhere else. getMaxXTerr uses
											// the same widths, so the horizontal scroll range
											// matches this layout.
											if ((cont1 == 2) && (livello == 1)) {
												xDett += 80;                                                    //regola della spaziatura tra uno span e l'altro              
											} else {
												xDett += 100;                                                    //regola della spaziatura tra uno span e l'altro              
											}

											codiciSistatTerr[cont] = codiceSistatUT;
											dettTerr[cont] = cont1;
											cont++;
										} else {  // la mette in blu
											gTree.setColor(Color.blue);
											gTree.setFont(FONT_VERDANA_11_PLAIN);
											det = sim.getNomeDettaglio(cont1 + 1);
											gTree.drawString(det, xDett, y);
											// memorizza la lunghezza del testo per attivare il sensore del mouse
											selezionaTerrY[cont] = y - YRNGFontAscAlb;
											selezionaTerrX[cont] = xDett;
											selezionaTerrXRange[cont] = dettLengthsPlain[cont1];
											if ((cont1 == 2) && (livello == 1)) {
												xDett += 80;                                                    //regola della spaziatura tra uno span e l'altro              
											} else {
												xDett += 100;                                                    //regola della spaziatura tra uno span e l'altro              
											}

											codiciSistatTerr[cont] = codiceSistatUT;
											dettTerr[cont] = cont1;
											cont++;
										} 
									}
								}
							}
							y += YRNGAltRigaTerr;
						}
					}
					if (stampareLivello) {
						y += YRNGAltRigaTerr;
					}
				} //fine ciclo for livello (insieme livelli) in contesto territoriale

				String strParticip = "Comune di ";
				int gcN = sim.getNumGrandiComuni();
				for (int i = 0; i < gcN; i++) {
					boolean almenoUnoPerQuestoGc = false;
					int codiceSistatGC = sim.getCodiceSistatGCInd(i);
					int codiceSistatProvinciaGC = sim.getCodiceSistatProvinciaGCInd(i);
					int uTCorr = sim.getIndiceUT(codiceSistatProvinciaGC, sim.getSelAnno());
					int indiceLivelloGC = sim.getIndiceLivTer(codiceSistatProvinciaGC, sim.getSelAnno());
					// A large municipality is listed when its province's detail 3 is valid and no
					// territory is fixed, or when the fixed territory is that municipality. The
					// currently selected one is bold and not clickable.
					if (contTerrValido[indiceLivelloGC][uTCorr][3] && !sim.isTerrFix()
							|| sim.isTerrFix() && (sim.getCodSistatTerrFix() == codiceSistatGC)) {
						almenoUnoPerQuestoGc = true;
						if (codiceSistatGC == sim.getSelTerr()) {
							gTree.setFont(FONT_VERDANA_11_BOLD);
							gTree.setColor(Color.black);
							gTree.drawString(strParticip + sim.getNomeGCInd(i), x, y);
						} else {
							gTree.setFont(FONT_VERDANA_11_PLAIN);
							gTree.setColor(Color.blue);
							gTree.drawString(strParticip + sim.getNomeGCInd(i), x, y);
							selezionaTerrY[cont] = y - YRNGFontAscAlb;
							selezionaTerrX[cont] = x;
							selezionaTerrXRange[cont] = gTree.getFontMetrics().stringWidth(strParticip + sim.getNomeGCInd(i));
							codiciSistatTerr[cont] = codiceSistatGC;
							dettTerr[cont] = 3;
							cont++;
						}	
					}
					if (almenoUnoPerQuestoGc) {
						y += YRNGAltRigaTerr;
					}
				}
				// numDettSelez is the count of clickable entries, including large municipalities.
				// mousePressed and mouseMoved scan that many slots.
				numDettSelez = cont;//numDettSelez include anche i grandi comuni selez.
			} else
			//DISEGNA COMPONENTI DELL'ALBERO RIFLESSIVO
			if (panBot.albSel == 3) {
				// A class with fewer than 10 modalities lists all of them. Otherwise only the
				// first 6 (head), "... , " and the last 2 (tail) are listed. For example, 12
				// modalities show indexes 0 to 5, then "...", then 10 and 11.
				int dim = 10;
				int head = 6;
				int tail = 2;
				numElemInTavArray = 0;
				x = XTestoTavole - xoffset;
				y = YRNGBiancoSopraAlb - yoffset;
				for (int ll = 1; ll <= sim.getNumTav(); ll++) {

					if (sim.isVisibileTavola(ll)) {
						String titoloTavolaStr = sim.getTitoloTavola(ll).trim();

						aggiornaTdTavole(titoloTavolaStr, rangeTav);
						gTree.setColor(Color.blue);
						gTree.setFont(FONT_VERDANA_11_BOLD);
						int i = 0;
						// Only the title lines of a table are recorded as click targets. The class
						// description lines below are drawn but not clickable.
						while ((i < arrSub.length) && (arrSub[i] != null)) {
							titoloTavolaStr = (i == 0 ? "» " : "")+arrSub[i];
							gTree.drawString(titoloTavolaStr, x + (i == 0 ? 0 : XRNGIndentTavola), y + YFontAscentTav);
							// Targets are recorded only for lines from 20 pixels above the view to
							// 35 pixels below it. This keeps the count within numElemInTavArray,
							// which holds 2 * 348 / 15 = 46 slots with the default view.
							if (isBetween(y, -20, visibleTreePanelHeight + 35)) {
								selezionaTavolaX[numElemInTavArray] = x + (i == 0 ? 0 : XRNGIndentTavola);
								selezionaTavolaY[numElemInTavArray] = y;
								selezionaTavolaXRange[numElemInTavArray] = gTree.getFontMetrics().stringWidth(titoloTavolaStr);
								indTavolaSel[numElemInTavArray] = ll;
								numElemInTavArray++;
							}
							y += YRigaTestoTav;
							i++;
						}
			
						y += YInterParTav;
			
						for (int xx = 1; xx <= sim.getNumClDiTavola(ll); xx++) {
							int classe = sim.getIndClDiTavola(ll, xx);
			    
							// formato di visualizzazione prioritaria dell'elenco di
							// classe
							gTree.setColor(Color.black);
							gTree.setFont(FONT_VERDANA_11_PLAIN);
							String dimTavStr = "- " + sim.getNomeClDiTavola(ll, xx) + ": ";

							int numModDiClasse = sim.getNumModDiCl(classe);
							if (numModDiClasse < dim) {
								// la classe ha poco dettaglio
								for (int m = 0; m < numModDiClasse; m++) {
									dimTavStr = dimTavStr + sim.getNomeModDiCl(m, classe) + (m < numModDiClasse - 1 ? ", " : "");
								} // fine ciclo for modalità

								// inserisci queste voci
								aggiornaTdTavole(dimTavStr, rangeTav);
								int j = 0;
								while ((j < arrSub.length) && (arrSub[j] != null)) {
									titoloTavolaStr = arrSub[j];
									gTree.drawString(titoloTavolaStr, x + XRNGIndentTavola + (j == 0 ? 0 : 10), y + YFontAscentTav);
									y += YRigaTestoTav;
									j++;
								}
							} else {
								// la classe ha molto dettaglio
								for (int m = 0; m < head; m++) {
									dimTavStr = dimTavStr
									+ sim.getNomeModDiCl(m, classe)
									+ (m < numModDiClasse - 1 ? ", " : "");
								} // fine ciclo for modalità


								dimTavStr = dimTavStr + "... , ";
								for (int m = numModDiClasse - tail; m < numModDiClasse; m++) {
									dimTavStr = dimTavStr
									+ sim.getNomeModDiCl(m, classe) 
									+ (m < numModDiClasse - 1 ? ", " : "");
								} // fine ciclo for modalità

								aggiornaTdTavole(dimTavStr, rangeTav);

								// inserisci queste voci  -----------------------------------
								int j = 0;
								while ((j < arrSub.length) && (arrSub[j] != null)) {
									titoloTavolaStr = arrSub[j];
									gTree.drawString(titoloTavolaStr, x + XRNGIndentTavola + (j == 0 ? 0 : 10), y + YFontAscentTav);
									y += YRigaTestoTav;
									j++;
								}
							}
							y+=YInterParTav;
						} // fine ciclo for tabella
					}
				} // fine for su tavole   
			}
		} //void grafTree()


		/**
		 * Reports whether any table, filtered the same way as in ricostruisciContTerrValido, is
		 * valid for this unit and detail in the selected year. It stops at the first table that
		 * matches.
		 */
		public boolean isContestoTerrValido(StrutturaInMemoria sis, int codSistatUT,
		String dettTer) throws Exception {
			int numTavole = sis.getNumTav();
			String annoScelto = sis.getSelAnno();
			int i = 1;
			boolean trovato = false;
			// This case covers no classifications and no object selected, where -1 means no
			// object.
			if ((sis.getNumClSel() == 0) && (sis.getSelOgg() == -1)) { //cerco se c'è almeno una tavola
				//					con questo territorio e questo dettaglio
				while ((i <= numTavole) && !trovato) {
					if (sis.isTavolaValida(i, annoScelto, codSistatUT, dettTer)) {
						trovato = true;
					}
					i++;
				}
			} else {
				if (sis.getNumClSel() > 0) { //cerco se c'è almeno una tavola combinabile con
					//i criteri imposti nel contesto riflessivo, 
					//con questo territorio e questo dettaglio
					while ((i <= numTavole) && !trovato) {
						if (sis.isCombinabileOgg(sis.getIndOggDiTavola(i))) {
							if (sis.contaClassifOkDellaTavola(i) == sis.getNumClSel()) {
								if (sis.isTavolaValida(i, annoScelto, codSistatUT, dettTer)) {
									trovato = true;
								}
							}
						}
						i++;
					}
				} else { //cerco se c'è almeno una tavola combinabile
					//con questo territorio e questo dettaglio
					while ((i <= numTavole) && !trovato) {
						if (sis.isCombinabileOgg(sis.getIndOggDiTavola(i))) {
							if (sis.isTavolaValida(i, annoScelto, codSistatUT, dettTer)) {
								trovato = true;
							}
						}
						i++;
					}
				}
			}
	
			return trovato;
		}

		public void mousePressed(MouseEvent evt) {
			int xx = evt.getX();
			int yy = evt.getY();

			// Albero degli oggetti
			if (panBot.albSel == 0) {
				boolean notValid = true;
				for (int i = 0; (i < CoordYOg.length); i++) {
					// Tests the 12x10 handle box and then the text zone of every node without
					// stopping. After a toggle, the state is updated, but the stored coordinates
					// still describe the old drawing until the next repaint.
					if (isBetween(yy, CoordYOg[i], CoordYOg[i] + 10) && isBetween(xx, CoordXOg[i], CoordXOg[i] + 12)) { //click zona piu/meno?
						sim.param = sim.togglingApOgg(i + 1);
						sim.aggiornaStato();
						notValid = false;
					}
					if (isBetween(yy, selezionaOggY[i], selezionaOggY[i] + 15) && isBetween(xx, selezionaOggX[i], selezionaOggX[i] + selezionaOggXRange[i])) { //click scritta?
						// Selecting a leaf object chooses the next tree automatically:
						// classifications if none are selected yet, otherwise territory while the
						// detail is still the default, otherwise tables.
						if (!sim.isContenitoreOgg(i + 1)) {	//se è una foglia...
							//si setta vediOgg: indica quale oggetto si vuole esaminare
							vediOgg = sim.getNomeOgg(i + 1); //contiene il nome breve dell'oggetto
							sim.param = sim.settingOggInSel(i + 1);
							sim.aggiornaStato();

							if (sim.getNumClSel() == 0)
								panBot.albSel = 1;		//si passa all'esplorazione delle classi
							else {
								if (sim.getSelDett().equals(dettDef)) {		//default value
									panBot.albSel = 2;		//si passa all'esplorazione dei territori 
								} else {
									panBot.albSel = 3;		//si passa all'esplorazione delle tavole
								}
							}
							notValid = false;
							xoffset = 0;
							yoffset = 0;
						}
					}
				}
				// Here notValid false means something was clicked. The side panel is resized before
				// being repainted because the new selection may add text lines.
				if (!notValid) {
					fiancata.recomputeSizeHeight();
					fiancata.repaint(); // forza repainting sul pannello
					panBot.repaint(); // forza repainting sul pannello
					repaint(); // forza repainting sul pannello
				} //fine if su notValid
				return;
			} else
			if (panBot.albSel == 1) {
				// Albero associato alle classificazioni ######################
				boolean valido = false;
				for (int i = 0; (i < CoordYCl.length) && !valido; i++) {
					if (isBetween(yy, YHandCartella[i], YHandCartella[i] + 15) && isBetween(xx, XHandCartella[i], XHandCartella[i] + 15)) { //click sulla cartella?
						sim.param = sim.togglingApCl(i + 1);
						sim.aggiornaStato();
						valido = true;
					}
					if (isBetween(yy, CoordYCl[i], CoordYCl[i] + 15) && isBetween(xx, CoordXCl[i], CoordXCl[i] + 15)) { //click zona piu/meno?
						sim.param = sim.togglingApCl(i + 1);
						sim.aggiornaStato();
						valido = true;
					}
					if (isBetween(yy, selezionaClY[i], selezionaClY[i] + 15) && isBetween(xx, selezionaClX[i], selezionaClX[i] + selezionaClXRange[i])) { //click scritta?
						if (!sim.isContenitoreCl(i + 1)) {							//se è una foglia
							// setta vediCl
							vediCl = sim.getNomeCl(i + 1);
							sim.param = sim.addingClToSel(i + 1);
							sim.aggiornaStato();
							valido = true;
							// setta ArrayClassFiancata[] per il visualizzatore delle scelte
							ArrayClassFiancata = new String[sim.getNumClSel()];
							for (int jj = 0; jj < sim.getNumClSel(); jj++) {
								ArrayClassFiancata[jj] = sim.getNomeCl(sim.getSelCl(jj));
							}
						}
						xoffset = 0;		//non si vuole spostamento orizzontale dell'albero classificazioni...
						yoffset = 0;		//...scegliere questa o quella, l'albero ritorna "in origine"

						fiancata.recomputeSizeHeight();
						fiancata.repaint(); // forza repainting sul pannello
		            }// fine albero classificazioni trovato.
				} // fine primo for
					      
				if (valido) {
					contieniAlberi.repaint(); // forza repainting sul pannello
				} // fine valido
			} else
			if (panBot.albSel == 2) {
				boolean valido = false;
				for (int i = 0; (i < numDettSelez) && !valido; i++) {	//compresi i grandi comuni
					if (isBetween(yy, selezionaTerrY[i], selezionaTerrY[i] + YRNGAltRigaTerr)
							&& isBetween(xx, selezionaTerrX[i], selezionaTerrX[i] + selezionaTerrXRange[i])) {
						valido = true;
						// imposta la scelta dell'unita'territoriale
						sim.setParChoosingTerr(codiciSistatTerr[i], dettTerr[i] + "");
						sim.param = sim.settingSelTerr(codiciSistatTerr[i], dettTerr[i] + "");
						vediTerr = sim.getTerrSelection();
						sim.aggiornaStato();
						// After a territory choice, the next tree depends on which other choices
						// exist. With an object but no classification it goes to classifications.
						// With both it goes to tables. Otherwise it goes back to objects.
						if (!vediOgg.equals("< qualsiasi >") && (vediCl.equals("< qualsiasi >"))) {
							panBot.albSel = 1;		//si passa all'esplorazione delle classi
						} else
						if ((!vediOgg.equals("< qualsiasi >") && (!vediCl.equals("< qualsiasi >")))) {
							panBot.albSel = 3;		//si passa all'esplorazione delle tavole
						} else {
							panBot.albSel = 0;
						}
					}
				} //fine ciclo per percorrere selez. territorio
				if (valido) {
					xoffset = 0;
					yoffset = 0;
							
					fiancata.recomputeSizeHeight();
					fiancata.repaint(); // forza repainting sul pannello
		    		panBot.repaint();
					repaint(); // forza repainting sul pannello
				}
			} else
			//######################  Riflessivo: apertura della tavola ##################
			if (panBot.albSel == 3) {
				sim.setCodIstat(0);
	
				// Only the first three letters of the OS name are compared. Any name that starts
				// with "Win" takes the 6-character branch.
				String osStart = System.getProperty("os.name").substring(0, 3);
				String radice = "";
				// Turns the codebase URL string into a filesystem path by dropping the leading
				// scheme characters. On Windows it drops 6 characters, for example
				// "file:/C:/dir/x/" becomes "C:/dir/x". Elsewhere it drops 5 characters, for
				// example "file:/home/x/" becomes "/home/x". The path also stops before the last
				// '/'. This only works when the codebase is a local "file:" URL. init and
				// getTerrSelPar repeat the same rule and must stay in step with it.
				if (osStart.equals("Win")) radice = base.substring(6, base.lastIndexOf("/"));
				else radice = base.substring(5, base.lastIndexOf("/"));
	
				String commonpart = radice + "/htmdir";
	
				String qs = "";
	
				for (int i = 0; i < numElemInTavArray; i++) {
					if (isBetween(yy, selezionaTavolaY[i], selezionaTavolaY[i] + YRNGAltRigaTerr)
							&& isBetween(xx, selezionaTavolaX[i], selezionaTavolaX[i] + selezionaTavolaXRange[i])) {
						if (!sim.isGrandeComune(sim.getSelTerr())) {
							qs = sim.getQSChoosingTav(sim.getIdTavola(indTavolaSel[i]));
						} else {
							qs = sim.getQSChoosingTavNGC(sim.getIdTavola(indTavolaSel[i]), sim.getSelTerr(),
							sim.getIndPagGC(sim.getSelTerr()),
							sim.getCodiceSistatRegioneGC(sim.getSelTerr()));
						}

						// The current selection is saved in the browser cookie before the page is
						// opened. When the applet starts again, init reads it back through
						// spezzaCookie and leggiCookie.
						String chiamata = sim.chiamaVSenzaTav();
						creaCookie(chiamata);
						// nome della pagina: valore dell'ultimo parametro (il penultimo se il territorio e' fisso)
						String numPagina;
						// The page number is the value of the last query parameter. When the
						// territory is fixed, one more parameter is appended, so the value of the
						// one before it is used instead. For example, "a=1&p=7" opens "d7.htm",
						// and with a fixed territory "a=1&p=7&t=9" also opens "d7.htm".
						if (!sim.isTerrFix()) {
							numPagina = qs.substring(qs.lastIndexOf("=") + 1);
						} else {
							String qsRidotta = qs.substring(0, qs.lastIndexOf("&"));
							numPagina = qsRidotta.substring(qsRidotta.lastIndexOf("=") + 1);
						}
						String aprirePagina = "d" + numPagina + ".htm";

						try{
							// The page is opened as a local file: URL under the htmdir folder next
							// to the codebase. A malformed URL is only reported on the status bar.
							String nuovaStringa = "file:///" + commonpart + "/" + aprirePagina;
							URL url = new URL( nuovaStringa );
							getAppletContext().showDocument(url);
						} catch( MalformedURLException m ) { 
							getAppletContext().showStatus("errore URL: " + m );
						}
					}
				}
			} //fine else se è riflessivo
		} // fine funzione mousepressed
		            

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}

		public void mouseClicked(MouseEvent evt) {
		}

		public void mouseReleased(MouseEvent evt) {
		}

		public void mouseDragged(MouseEvent evt) {
		}

		/**
		* Handler per le coordinate del mouse su albero delle cartelle
		*/
		public void mouseMoved(MouseEvent evt) {
			int xx = evt.getX();
			int yy = evt.getY();

			boolean notValid = true;
			// Mantiene traccia delle azioni su particolari elementi 
			int i = 0;
			if (panBot.albSel == 0) {
				//parte relativa alla gestione del cursore per il tree Oggetti
				if (CoordYOg != null) {
					while ((i < CoordYOg.length) && notValid) {
						if (isBetween(yy, CoordYOg[i], CoordYOg[i] + 10) && isBetween(xx, CoordXOg[i], CoordXOg[i] + 12)) {
							notValid = false;
						}
						if (isBetween(yy, selezionaOggY[i], selezionaOggY[i] + 15) && isBetween(xx, selezionaOggX[i], selezionaOggX[i] + selezionaOggXRange[i])) {
							notValid = false;
						}
						i++;
					}
				}
			} else if (panBot.albSel == 1) {
				if (CoordYCl != null) {
					while ((i < CoordYCl.length) && notValid) {
						if (isBetween(yy, YHandCartella[i], YHandCartella[i] + 15)
								&& isBetween(xx, XHandCartella[i], XHandCartella[i] + 15)) {
							notValid = false;
						}
						if (isBetween(yy, CoordYCl[i], CoordYCl[i] + 15)
								&& isBetween(xx, CoordXCl[i], CoordXCl[i] + 15)) {
							notValid = false;
						}
						if (isBetween(yy, selezionaClY[i], selezionaClY[i] + 15)
								&& isBetween(xx, selezionaClX[i], selezionaClX[i] + selezionaClXRange[i])) {
							notValid = false;
						}
						i++;
					}
				}
			} else if (panBot.albSel == 2) {
				if (selezionaTerrY != null) {
					while ((i < numDettSelez) && notValid) {
						if ((isBetween(yy, selezionaTerrY[i], selezionaTerrY[i] + YRNGAltRigaTerr)) 
								&& (isBetween(xx, selezionaTerrX[i], selezionaTerrX[i] + selezionaTerrXRange[i ])))  {
							notValid = false;
						}
						i++;
					}
				}
			} else if (panBot.albSel == 3) {
				while ((i < numElemInTavArray) && notValid) {
					if (isBetween(yy, selezionaTavolaY[i], selezionaTavolaY[i] + YRNGAltRigaTerr)
							&& isBetween(xx, selezionaTavolaX[i], selezionaTavolaX[i] + selezionaTavolaXRange[i])) {
						notValid = false;
					}
					i++;
				}
			} 
			if (!notValid) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			// lab is never added to a container, so this text is not shown on screen.
			lab.setText("coordinate= " + xx + " " + yy);
		} // fine MouseMoved

		//  FUNZIONE CHE CALCOLA L'ALTEZZA DELL'ALBERO OGGETTI
		public int getRows() {
			int totalHeight = 0;

			int maxLivOgg = this.maxLivOgg;
			for (int i = 1; i <= numeroOgg; i++) {
				if (sim.isVisibileOgg(i) && (sim.getLivelloOgg(i) <= maxLivOgg)) {
					totalHeight += YRNGAltRigaAlbero;
					if (sim.isApertoOgg(i)) {
						maxLivOgg = this.maxLivOgg;
					} else {
						maxLivOgg = sim.getLivelloOgg(i);
					}
				}
			}

			// getting the bottom or lowest point
			totalHeight = totalHeight + 20;
			return totalHeight;
		}

		//  FUNZIONE CHE CALCOLA L'ALTEZZA DELL'ALBERO CLASSIFICAZIONI
		public int getRowsClass() {
			int totalHeight = 0;

			int maxLivCl = this.maxLivCl;
			for (int i = 1; i <= numNodi; i++) {
				if (sim.isVisibileCl(i) && (sim.getLivelloCl(i) <= maxLivCl)) {
					totalHeight += YRNGAltRigaAlbero;
					if (sim.isApertoCl(i)) {
						maxLivCl = this.maxLivCl;
					} else {
						maxLivCl = sim.getLivelloCl(i);
					}
				}
			}

			// When no classification node is visible, 200 keeps room for the two-line message
			// drawn in grafTree.
			if (totalHeight == 0)
				totalHeight = 200;

			// getting the bottom or lowest point
			totalHeight = totalHeight + 20;
			return totalHeight;
		}
		
		/**
		 * Rebuilds which (level, unit, detail) combinations are reachable by at least one table
		 * under the current choices. All entries are cleared first, then set to true by each
		 * matching table, so the result is an OR over tables. The entry is checked before calling
		 * isTavolaValida only to skip repeated work once it is already true.
		 */
		public void ricostruisciContTerrValido() {
			int numTavole = sim.getNumTav();
			String annoScelto = sim.getSelAnno();
			//annullamento array di occorrenze di dettagli territoriali
			int i, k, j, l, codiceSistatUT, indiceLivTarget;
			int dett1, dett2, numUTNelLiv;
			for (i = 1; i <= numLivelli; i++) {
				numUTNelLiv = sim.getNumUTNelLiv(i);
				for (j = 1; j <= numUTNelLiv; j++) {
					for (k = 0; k <= numDettTer; k++) {
						contTerrValido[i][j][k] = false;
					}
				}
			}
			// With nothing chosen, only tables without classifications count. When a territory is
			// fixed, only the unit of that territory is examined. For a fixed large municipality,
			// its province is used.
			if ((sim.getNumClSel() == 0) && (vediOgg.equals("< qualsiasi >"))) {  //contesto riflessivo vuoto
				if (!sim.isTerrFix()) {
					for (i = 1; i <= numTavole; i++) {
						//non si hanno oggetti e classificazioni selezionati: si considerano
						//le tavole senza classificazioni
						if (sim.getNumClDiTavola(i) == 0) {
							for (indiceLivTarget = 1; indiceLivTarget <= numLivelli; indiceLivTarget++) {
								numUTNelLiv = sim.getNumUTNelLiv(indiceLivTarget);
								dett1 = Integer.parseInt(sim.getCodLiv(indiceLivTarget));
								for (l = 1; l <= numUTNelLiv; l++) {
									codiceSistatUT = sim.getCodSistatUT(indiceLivTarget, l);
									dett2 = Integer.parseInt(sim.getMaxDettUT(indiceLivTarget, l));
									for (k = dett1; k <= dett2; k++) {
										// Details above numDettTer are outside the third
										// dimension, so the scan stops there even if the unit
										// allows more.
										if (k > numDettTer) break;
										if (!contTerrValido[indiceLivTarget][l][k]) {//può darsi che sia stato settato a true da qualche chiamata precedente
											if (sim.isTavolaValida(i, annoScelto, codiceSistatUT, k + "")) {
												contTerrValido[indiceLivTarget][l][k] = true;
											}
										}
									}
								}
							}
						}
					}
				} else {
					int codiceUTFissa;
					if (sim.isGCFix()) {
						codiceUTFissa = sim.getCodSistatProvinciaGC(sim.getCodSistatTerrFix());
					} else {
						codiceUTFissa = sim.getCodSistatTerrFix();
					}
					indiceLivTarget = sim.getIndiceLivTer(codiceUTFissa, annoScelto);
					k = sim.getIndiceUT(codiceUTFissa, annoScelto);
					codiceSistatUT = sim.getCodSistatUT(indiceLivTarget, k);
					dett1 = Integer.parseInt(sim.getCodLiv(indiceLivTarget));
					dett2 = Integer.parseInt(sim.getMaxDettUT(indiceLivTarget, k));
					for (i = dett1; i <= dett2; i++) {	//dett1, dett2 sono riferiti a codiceSistatUT
						if (i > numDettTer) break;
						if (!contTerrValido[indiceLivTarget][k][i]) {
							for (j = 1; j <= numTavole; j++) {
								if (sim.isTavolaValida(j, annoScelto, codiceSistatUT, i + "")) {
									contTerrValido[indiceLivTarget][k][i] = true;
								}
							}
						}
					}
				}
			} else {
				// With choices made, a table counts only if its object can be combined with the
				// selection and it satisfies every selected classification.
				if (!sim.isTerrFix()) {
					for (i = 1; i <= numTavole; i++) {
						if (sim.isCombinabileOgg(sim.getIndOggDiTavola(i))) {
							if (sim.contaClassifOkDellaTavola(i) == sim.getNumClSel()) {
								for (indiceLivTarget = 1; indiceLivTarget <= numLivelli; indiceLivTarget++) {
									numUTNelLiv = sim.getNumUTNelLiv(indiceLivTarget);
									dett1 = Integer.parseInt(sim.getCodLiv(indiceLivTarget));
									for (l = 1; l <= numUTNelLiv; l++) {
										codiceSistatUT = sim.getCodSistatUT(indiceLivTarget, l);
										dett2 = Integer.parseInt(sim.getMaxDettUT(indiceLivTarget, l));
										for (k = dett1; k <= dett2; k++) {
											if (k > numDettTer) break;
											if (!contTerrValido[indiceLivTarget][l][k]) {//può darsi che sia stato settato a true da qualche chiamata precedente
												if (sim.isTavolaValida(i, annoScelto, codiceSistatUT, k + "")) {
													contTerrValido[indiceLivTarget][l][k] = true;
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					int codiceUTFissa;
					if (sim.isGCFix()) {
						codiceUTFissa = sim.getCodSistatProvinciaGC(sim.getCodSistatTerrFix());
					} else {
						codiceUTFissa = sim.getCodSistatTerrFix();
					}
					indiceLivTarget = sim.getIndiceLivTer(codiceUTFissa, annoScelto);
					k = sim.getIndiceUT(codiceUTFissa, annoScelto);
					codiceSistatUT = sim.getCodSistatUT(indiceLivTarget, k);
					dett1 = Integer.parseInt(sim.getCodLiv(indiceLivTarget));
					dett2 = Integer.parseInt(sim.getMaxDettUT(indiceLivTarget, k));
					for (i = dett1; i <= dett2; i++) {	//dett1, dett2 sono riferiti a codiceSistatUT
						if (i > numDettTer) break;
						if (!contTerrValido[indiceLivTarget][k][i]) {
							for (j = 1; j <= numTavole; j++) {
								if (sim.isCombinabileOgg(sim.getIndOggDiTavola(j))) {
									if (sim.contaClassifOkDellaTavola(j) == sim.getNumClSel()
											&& sim.isTavolaValida(j, annoScelto, codiceSistatUT, i + "")) {
										contTerrValido[indiceLivTarget][k][i] = true;
									}
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Must follow grafTree's territory layout row for row: the header, a 15-pixel row per
		 * printed unit, a 15-pixel gap per printed level, and a row per listed large municipality.
		 * Otherwise the scrollbar range does not match the drawing.
		 */
		public int getRowsTerr() {
			// calcola quante righe territoriali ci sono.
			int totalHeight = YRNGBiancoSopraAlb + YRNGDaBiancoATerr;
			int dett1, dett2;
			int numUTNelLiv;
			for (int i = 1; i <= numLivelli; i++) {
				boolean stampareLivello = false;
				numUTNelLiv = sim.getNumUTNelLiv(i);
				dett1 = Integer.parseInt(sim.getCodLiv(i));
				for (int ut = 1; ut <= numUTNelLiv; ut++) {
					boolean stampareUT = false;
					dett2 = Integer.parseInt(sim.getMaxDettUT(i, ut));
					int codiceSistatUT = sim.getCodSistatUT(i, ut);
					for (int dett = 0; dett <= numDettTer; dett++) {
						if ((dett >= dett1) && (dett <= dett2) && contTerrValido[i][ut][dett]) {
							stampareUT = true;
							stampareLivello = true;
						}
					}
					if (stampareUT) {
						totalHeight += YRNGAltRigaTerr;
					}
				} //fine ciclo for settaggio totalHeight (unità territoriali correlate a quel livello)
				if (stampareLivello) {
					totalHeight += YRNGAltRigaTerr;
				}
			}	//fine ciclo for settaggio totalHeight (livelli) ********************
			int gcN = sim.getNumGrandiComuni();
			for (int i = 0; i < gcN; i++) {
				int codiceSistatGC = sim.getCodiceSistatGCInd(i);
				int codiceSistatProvinciaGC = sim.getCodiceSistatProvinciaGCInd(i);
				int uTCorr = sim.getIndiceUT(codiceSistatProvinciaGC, sim.getSelAnno());
				int indiceLivelloGC = sim.getIndiceLivTer(codiceSistatProvinciaGC, sim.getSelAnno());
				if (contTerrValido[indiceLivelloGC][uTCorr][3] && !sim.isTerrFix()
						|| sim.isTerrFix() && (sim.getCodSistatTerrFix() == codiceSistatGC)) {
					totalHeight += YRNGAltRigaTerr;
				}
			}
			// The 10 pixels subtracted offset part of the space that follows the last row.
			totalHeight = totalHeight - 10;
			return totalHeight;
		}
	
		/**
		 * Widest territory row: a 180-pixel start for the detail column plus 80 or 100 for each
		 * valid detail, following the same rule as grafTree. For example, a level-1 unit with
		 * details 1, 2 and 3 valid gives 180 + 100 + 80 + 100 = 460.
		 */
		public int getMaxXTerr() {
			int xMax = 0;
			int numUTNelLiv;

			for (int livello = 1; livello <= numLivelli; livello++) {
				numUTNelLiv = sim.getNumUTNelLiv(livello);
				int dett1 = Integer.parseInt(sim.getCodLiv(livello));
				for (int ut = 1; ut <= numUTNelLiv; ut++) {
					int x = XRNGDistDettTerr + XRNGBiancoSinTerr;
					int dett2 = Integer.parseInt(sim.getMaxDettUT(livello, ut));
					for (int dett = 0; dett <= numDettTer; dett++) {
						if ((dett >= dett1) && (dett <= dett2)) //il dettaglio qui esplorato per il territorio qui esplorato e' incluso fra dett1 e dett2
							if (contTerrValido[livello][ut][dett]) {           // se il dettaglio, per questo territorio, è visibile
								if ((dett == 2) && (livello == 1)) {
									x = x + 80;                                                    //regola della spaziatura tra uno span e l'altro              
								} else {
									x = x + 100;                                                    //regola della spaziatura tra uno span e l'altro              
								}
							}
					}
					// getting the right margin to validate the present window
					if (xMax < x) xMax = x;
				}
			}
			return xMax;
		}

		// FUNZIONE CHE CALCOLA LA LARGHEZZA MASSIMA DEI TESTI scritti sull'albero Classificazioni.
		// Serve per le dimensioni massime raggiungibili nell'applet.
		public int getMaxXClass() {
			int xMax = 0;

			String nomiCl;
			gTree.dispose();
			gTree = imgTree.getGraphics();

			gTree.setFont(FONT_VERDANA_11_PLAIN);
			int maxLivCl = this.maxLivCl;
			for (int i = 1; i <= numNodi; i++) {
				if (sim.isVisibileCl(i) && (sim.getLivelloCl(i) <= maxLivCl)) {
		            // incremento a sinistra
					incrementaLiv = XRNGIndentLivello * sim.getLivelloCl(i);			//INDENT_X = 25 va nella costruzione dell'albero

					nomiCl = sim.getNomeCl(i);

					// getting the right margin to validate the present window
					int lung = incrementaLiv + gTree.getFontMetrics().stringWidth(nomiCl);
					if (xMax < lung) xMax = lung;
					if (sim.isApertoCl(i)) {
						maxLivCl = this.maxLivCl;
					} else {
						maxLivCl = sim.getLivelloCl(i);
					}
				}
			}
			return xMax + 15;
		} //getMaxXClass

		   
		// FUNZIONE CHE CALCOLA LA LARGHEZZA MASSIMA DEI TESTI scritti sull'albero Oggetti.
		// Serve per le dimensioni massime raggiungibili nell'applet.
		public int getMaxX() {
			int xMax = 0;

			String nomiOgg;
			gTree.dispose();
			gTree = imgTree.getGraphics();

			gTree.setFont(FONT_VERDANA_11_PLAIN);
			int maxLivOgg = this.maxLivOgg;
			for (int i = 1; i <= numeroOgg; i++) {
				if (sim.isVisibileOgg(i) && (sim.getLivelloOgg(i) <= maxLivOgg)) {
		        	// incremento a sinistra
		        	incrementaLiv = XRNGIndentLivello * sim.getLivelloOgg(i);			//INDENT_X = 25 va nella costruzione dell'albero

		            nomiOgg = sim.getNomeOgg(i);
		            // getting the right margin to validate the present window
		            int lung = incrementaLiv + gTree.getFontMetrics().stringWidth(nomiOgg);
		            if (xMax < lung) xMax = lung;
					if (sim.isApertoOgg(i)) {
						maxLivOgg = this.maxLivOgg;
					} else {
						maxLivOgg = sim.getLivelloOgg(i);
					}
		        }
		    }

			return xMax + 15;
		} //getMaxX

		// spezza la stringa in righe di al massimo tdLength caratteri, tagliando sugli spazi
		public void aggiornaTdTavole(String stringa, int tdLength ) {
			int indice = 0;

			String separatore = " ";

			int x = 0;
			String daTagliare = stringa;

			// Same splitting rule as aggiornaTdFiancata, but it writes the same shared arrSub
			// field. Any caller must read arrSub before the next call to either method, because
			// each call replaces the array.
			arrSub = new String[stringa.length() / tdLength + 3 ]; //mi assicuro che non resti un resto non visualizzato + uno x il candidato valido e uno che verrà dopo
	
			while (daTagliare.length() >= tdLength) {
				// The cut falls after the last space inside the first tdLength characters, or at
				// tdLength when there is none. The text for the next line starts from that point.
				x = daTagliare.substring(0, tdLength).lastIndexOf(separatore) + 1; // taglio dopo l'ultimo spazio
				if (x == 0) x = tdLength; // nessuno spazio: taglio a tdLength caratteri

				arrSub[indice] = daTagliare.substring(0, x);
				daTagliare = daTagliare.substring(x); 
				indice++;

			}

			arrSub[indice] = daTagliare;
		}

		/**
		 * Returns the total height of the table tree. It repeats grafTree's layout with the same
		 * wrap width, rangeTav, and the same head/tail rule, only adding line heights. Changing one
		 * layout without the other makes the scroll range wrong.
		 */
		public int getScrollTav() {
			numElemInTavArray = 0;
			int dim = 10;
			int head = 6;
			int tail = 2;
			int y = YRNGBiancoSopraAlb;
			for (int ll = 1; ll <= sim.getNumTav(); ll++) {
				if (sim.isVisibileTavola(ll)) {
					String titoloTavolaStr = sim.getTitoloTavola(ll);
				
					aggiornaTdTavole(titoloTavolaStr, rangeTav);
					gTree.setColor(Color.blue);
					gTree.setFont(FONT_VERDANA_11_BOLD);

					for (int i = 0; (i < arrSub.length) && (arrSub[i] != null); i++) {
						y += YRigaTestoTav;
					}
					

					y += YInterParTav;
			    
					for (int xx = 1; xx <= sim.getNumClDiTavola(ll); xx++) {

						int classe = sim.getIndClDiTavola(ll, xx);
						// formato di visualizzazione prioritaria dell'elenco di classe
						String dimTavStr = "- " + sim.getNomeClDiTavola(ll, xx) + ": ";

						int numModDiClasse = sim.getNumModDiCl(classe);
						if (numModDiClasse < dim) {
							// la classe ha poco dettaglio
							for (int m = 0; m < numModDiClasse; m++) {
								dimTavStr = dimTavStr + sim.getNomeModDiCl(m, classe) + (m < numModDiClasse - 1 ? ", " : "");
							} // fine ciclo for modalità

							// inserisci queste voci
							aggiornaTdTavole(dimTavStr, rangeTav);
							for (int j = 0; (j < arrSub.length) && (arrSub[j] != null); j++) {
								y += YRigaTestoTav;
							}
						} else {
							// la classe ha molto dettaglio
							for (int m = 0; m < head; m++) {
								dimTavStr = dimTavStr + sim.getNomeModDiCl(m, classe) + (m < numModDiClasse - 1 ? ", " : "");
							} // fine ciclo m

							dimTavStr = dimTavStr + "... , ";
							for (int m = numModDiClasse - tail; m < numModDiClasse; m++) {
								dimTavStr = dimTavStr + sim.getNomeModDiCl(m, classe) + (m < numModDiClasse - 1 ? ", " : "");
							} // fine ciclo m

							aggiornaTdTavole(dimTavStr, rangeTav);
							// inserisci queste voci
							for (int j = 0; (j < arrSub.length) && (arrSub[j] != null); j++) {
								y += YRigaTestoTav;
							}
						}
						y+=YInterParTav;
						
					} // fine ciclo x
				}
			} // fine ciclo tavole
			return y + 20;
		}
	} //Tree

	/*** PanelloAlberi è la classe dei pannelli che comprende al suo interno l'area di disegno e le scrollbar
	**/
	class PanelAlberi extends Panel {

		public void update(Graphics g) {
			
		}

		public void paint(Graphics g) {}
	}

	/*** Canvas con i bottoni di scelta dell'albero, sopra l'area di disegno
	**/
	class PannelloBottoni extends Canvas implements MouseListener, MouseMotionListener {
		Graphics gg;
		Label lab;
		int xT;
		int albSel;  //albero selezionato

		public PannelloBottoni() {
			albSel = 0;
			xT = -140;
			lab = new Label();
		}

		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			disegna();      //disegna la struttura 
			g.drawImage(panBotImage, 0, 0, this);       //disegna l'immagine
		}

		// funzione che disegna l'immagine
		public void disegna() {
			gg = panBotImage.getGraphics(); 

			gg.setColor(bgColor);
			gg.fillRect(0, 0, visibleButtonPanelWidth, visibleButtonPanelHeight);
        
			// The images are drawn at the same xT-shifted positions used for the mouse hit tests.
			gg.drawImage(linver, 140 + xT, 30, this); 
			gg.drawImage(linorfine, 140 + 356 + xT, 31, this); 

			gg.drawImage((albSel == 0 ? x_oggetti : oggetti), 140 + xT, 1, this); 
			gg.drawImage((albSel == 1 ? x_classificazioni : classificazioni), 232 + xT, 1, this);
			gg.drawImage((albSel == 2 ? x_territorio : territorio), 325 + xT, 1, this);
			gg.drawImage((albSel == 3 ? x_tavole : tavole), 418 + xT, 1, this);
        
			if (albSel == 0) {
				gg.drawImage(jpgOgg, 2, 33, this);
			} else if (albSel == 1) {
				gg.drawImage(jpgClass, 2, 33, this);
			} else if (albSel == 2) {
				if (sim.isGCFix()) {
					gg.drawImage(jpgTerrGc, 2, 33, this);
				} else if (sim.isTerrFix()) {
					gg.drawImage(jpgTerrProv, 2, 33, this);
				} else {
					gg.drawImage(jpgTerr, 2, 33, this);
				}
			} else if (albSel == 3) {
				gg.drawImage(jpgTav, 2, 33, this);
			}

			//disegna la linea verticale a destra del pannello
			gg.setColor(Color.decode("#EDEAF4"));
			gg.drawLine(510, 31, 510, 119);
			gg.dispose();
		}

		// funzione clickMouse dei bottoni sopra l'area dell'albero
		public void mousePressed(MouseEvent evt) {
			int xx = evt.getX();
			int yy = evt.getY();
			boolean cambiato = false;

			// Each tab is 90 pixels wide and 30 high. xT = -140 shifts them so they start at x =
			// 0, 92, 185 and 278. The current tab does not react. The tab rectangles here must
			// match the positions used in disegna and mouseMoved.
			if ((albSel != 0) && isBetween(xx, 140 + xT, 140 + 90 + xT) && isBetween(yy, 1, 31)) {
				albSel = 0;
				cambiato = true;
			} else
			if ((albSel != 1) && isBetween(xx, 232 + xT, 232 + 90 + xT) && isBetween(yy, 1, 31)) {
				albSel = 1;
				cambiato = true;
			} else
			if ((albSel != 2) && isBetween(xx, 325 + xT, 325 + 90 + xT) && isBetween(yy, 1, 31)) {
				albSel = 2;
				cambiato = true;
			} else
			if ((albSel != 3) && isBetween(xx, 418 + xT, 418 + 90 + xT) && isBetween(yy, 1, 31)) {
				albSel = 3;
				cambiato = true;
			}
            
			// Switching trees resets the scroll position. The side panel is also repainted because
			// it highlights the cell of the active tree.
			if (cambiato) {
				xoffset = 0;
				yoffset = 0;
				vscrollbar.setValue(0);
				hscrollbar.setValue(0);
				contieniAlberi.repaint(); // forza repainting sul pannello
				fiancata.repaint(); // forza repainting sul pannello
				repaint(); // forza repainting sul pannello
			}
		}

		public void mouseEntered(MouseEvent evt) {}
		public void mouseExited(MouseEvent evt) {}
		public void mouseClicked(MouseEvent evt) {}
		public void mouseReleased(MouseEvent evt) {}
		public void mouseDragged(MouseEvent evt) {}

		// cambia il cursore del mouse in manina se passi sui bottoni non selezionati
		public void mouseMoved(MouseEvent evt) {
			int x = evt.getX();
			int y = evt.getY();

			if (isBetween(x, 140 + xT, 140 + 90 + xT) && isBetween(y, 1, 31) && (albSel != 0)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else
			if (isBetween(x, 232 + xT, 232 + 90 + xT) && isBetween(y, 1, 31) && (albSel != 1)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else
			if (isBetween(x, 325 + xT, 325 + 90 + xT) && isBetween(y, 1, 31) && (albSel != 2)) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else
			if (isBetween(x, 418 + xT, 418 + 90 + xT) && isBetween(y, 1, 31) && (albSel != 3)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	// Classe Tabella che visualizza il resoconto oggetto_classificazione_territorio_tavole
	class Tabella extends Canvas implements MouseListener, MouseMotionListener, AdjustmentListener {
		Label lab;
		Graphics graf;
		boolean initDone = false;
		int cestOggY = -100;
		int width;
		int height;
		int x = 40;

		int arrayCoordCestino[]; //valori Y dei cestini delle classificazioni
	
		int XRNGImgCestino;
		final int YRNGImgCestino = 15;

		int Xcest;         //x del cestino
	
		// spazio tra il bordo e i margini
		int XRNGBordoCest = 177; 

		// dimensioni finestra possibili selezioni
		int XRNGBordoTit = 5;        //spazio tra il bordo della cella e l'immagine del titolo
		int YRNGBordoTit = 5;       //spazio tra il bordo della cella e l'immagine del titolo
		int XRNGTestoSelezioni = 25;           //spazio dal bordo sx della cella e la scritta
		int YRNGFontAscent = 12;           // altezza parte superiore
		int YRNGFontDescent = 3;         // altezza parte inferiore
		int YRNGInterlinea = 0;          // spazio tra 2 righe consecutive
		int YRNGRigaTesto = YRNGFontAscent + YRNGFontDescent + YRNGInterlinea;  //spazio tra 2 righe del testo nella finestra possibili selezioni
		int YRNGInterPar = 10;            // dimensione spaziatore tra i paragrafi
		int YRNGTitolo = 30;               // dimensione della struttura immagine+titolo
		int YRNGFondoCella = 2;           // distanza tra riga finale del testo e base cella
		int YRNGBordoExt = 10;            //spazio tra il bordo alto della finestra e il riquadro grigio
		int XRNGBordoExt = 10;            //spazio tra il bordo della finestra e il bordo delle celle
		int XRNGBordoImg = 4;             // x dell'immagine a sinistra del testo della cella
		int YRNGBordoImg = -2;            // y dell'immagine a sinistra del testo della cella
		int XAnnSel = 30;                 // x della scritta "annulla tutte le selezioni"
		int rangeXAnnullaSel = 190;       // x massima della zona cliccabile "annulla tutte le selezioni"
		int XAnnullaSel = 10;             // x del cestino "annulla tutte le selezioni"
		final int XTavComp = 15;           // spigolo superiore sinistro del riquadro "Tavole compatibili con le  scelte sinora..."

		int XTavEstRettGrigio = 193;        // larghezza del riquadro grigio
		int XTavEstRettRedPrimo = 170;        // larghezza del riquadro "Scelte effettuate"

		int XRNGDaRiqATavComp = 10;           // distanza dlla diagon (x,y) del riquadro grigio con la scritta del contenuto
		int YRNGDaRiqATavComp = 5;             // distanza dlla diagon (x,y) del riquadro grigio con la scritta del contenuto

		int YRNGRiquadroTavComp = 55;          // altezza del riquadro di tavole compatibili
		int YRNGCompScelte = 10;               // distanza tra i riquadri Tavole compatibili e Scelte effettuate
		int YRNGImgScelte = 20;                // altezza del riquadro "Scelte effettuate" sotto al titolo
		int YRNGImgAnnullaScelte;                // altezza della riga "annulla tutte le selezioni"
		int YRNGDaRiqAScelteEff = 6;           // distanza dlla diagon (x,y) del riquadro rosso con la scritta Scelte effettuate
		int XRNGDaRiqAScelteEff = 15;          // distanza dlla diagon (x,y) del riquadro rosso con la scritta Scelte effettuate

		int XRiqTavCompatibili, YRiqTavCompatibili;
		int Xref, Yref;

		int sizeWidth;
		int sizeHeight;

	
		public Tabella() {
			lab = new Label();
			graf = sideCanvasImage.getGraphics(); // prendo puntatore grafico dell'immagine
		}

		//****************************************************
		//La funzione update  e' chiamata da ogni processo di aggiornamento
		//dello schermo come ad esempio un repaint().
		//In java, l'update da'  un problema nella visualizzazione della schermata, 
		//perch'e, prima disegna un rettangolo con il background color
		//e poi la successiva funzione paint ridisegna tutto.
		//Con update semplicemente, si richiama la funzione paint,
		//senza disegnare il rettangolo.
		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			initpaint(g);
			g.drawImage(sideCanvasImage, 0, 0, this);
		}

		public void initpaint(Graphics g) {
			recomputeSizeHeight(); 
			totalSidePanelHeight = sizeHeight; 

			// When the content fits, the offset goes back to 0 and the bar is hidden. Otherwise
			// the offset is clamped as in the tree panel. For example, content of 600 with 484
			// visible caps sideyoffset at 116.
			if (totalSidePanelHeight <= visibleSidePanelHeight) {
				sideyoffset = 0;
				sidescrollbar.setVisible(false);
			} else {
				sidescrollbar.setVisible(true);
				if (sideyoffset > (totalSidePanelHeight - visibleSidePanelHeight)) sideyoffset = totalSidePanelHeight - visibleSidePanelHeight;
				sidescrollbar.setMaximum(totalSidePanelHeight);
				sidescrollbar.setValue(sideyoffset);
			}
       
			sidescrollbar.validate();
			panelAlberi.requestFocus();
        
			Yref = -sideyoffset;
			Xref = XRNGBordoExt;
			graf.setColor(bgColor);
			graf.fillRect(0, 0, visibleSidePanelWidth, visibleSidePanelHeight);

			// The "cancel all" row is shown only when some choice differs from the defaults.
			// mousePressed, mouseMoved and recomputeSizeHeight test the same condition so that the
			// hit zone and the height match.
			if (!vediTerr.equals(terrDef) || (sim.getNumClSel() != 0) || !vediOgg.equals("< qualsiasi >")) {
				graf.setFont(FONT_VERDANA_11_BOLD);
				// The row sits at the bottom of the content, scrolled with sideyoffset. Its click
				// band is sizeHeight - sideyoffset - 20 to -7 in mousePressed.
				graf.drawImage(cestino, XAnnullaSel, sizeHeight - sideyoffset - 20, this);
				graf.setColor(Color.blue); 
				graf.drawString("annulla tutte le selezioni", XAnnSel, sizeHeight - sideyoffset - 10);
			}			

			Yref += YRNGBordoExt;
			graf.setColor(Color.decode("#EAEAEA"));//bianco sporchino
			graf.fillRect(Xref, Yref, XTavEstRettGrigio, YRNGRiquadroTavComp);
			XRiqTavCompatibili = Xref;
			YRiqTavCompatibili = Yref;
			graf.setColor(Color.blue);
			graf.setFont(FONT_VERDANA_11_BOLD);
			if (sim.getNumTavComp() == 1) {
				graf.drawString("Una tavola compatibile con ", Xref + XRNGDaRiqATavComp, Yref + YRNGFontAscent + YRNGDaRiqATavComp);
			} else {
				graf.drawString(sim.getNumTavComp() + "  tavole compatibili con", Xref + XRNGDaRiqATavComp, Yref + YRNGFontAscent + YRNGDaRiqATavComp);
			}	
			graf.drawString("le scelte sinora effettuate", Xref + XRNGDaRiqATavComp, Yref + YRNGFontAscent + YRNGRigaTesto + YRNGDaRiqATavComp);
			graf.drawString("(visualizza i dettagli)", Xref + XRNGDaRiqATavComp, Yref + YRNGFontAscent + 2 * YRNGRigaTesto + YRNGDaRiqATavComp);

			Yref += YRNGRiquadroTavComp + YRNGCompScelte;
			graf.setColor(Color.red); 
			graf.drawRect(Xref, Yref, XTavEstRettRedPrimo, YRNGImgScelte);

			Yref += YRNGImgScelte;
			graf.setColor(Color.black);
			graf.setFont(FONT_VERDANA_11_BOLD);
			graf.drawString("Scelte effettuate", Xref + XRNGDaRiqAScelteEff, Yref - YRNGFontAscent + YRNGDaRiqAScelteEff);

			//	--------- Oggetti -----------
			Xcest = Xref + XRNGBordoCest; // calcolo dove mettere in x l'immagine del cestino 

			int YRNGAltCellOggIniziale = Yref;

			graf.setColor((panBot.albSel == 0 ? Color.white : Color.decode("#E1E1E1")));      //la cella dell'albero selezionato e' bianca
			graf.fillRect(Xref, YRNGAltCellOggIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, getAltezzaCellOgg()); 
			graf.drawImage(se_oggetti, Xref + XRNGBordoTit, Yref + YRNGBordoTit, this); 

			Yref += YRNGTitolo;

			aggiornaTdFiancata(vediOgg, 22);
			int nRigheOgg = 0;
			if (sim.getSelOgg() > 0) graf.drawImage(cuboRosso, Xref + XRNGBordoImg, Yref + YRNGBordoImg, this); //disegna il quadratino rosso
			graf.setColor(Color.black);
			for (int y = 0; (y < arrSub.length) && (arrSub[y] != null); y++) {                    
				graf.drawString(arrSub[y].trim(), Xref + XRNGTestoSelezioni, Yref + YRNGFontAscent + y * YRNGRigaTesto);
				nRigheOgg++;
			}
			if (sim.getSelOgg() > 0) {
				// Centres the 15-pixel trash icon on the text block. For example, 2 lines give (2
				// * 15 - 0) / 2 - 15 / 2 = 15 - 7 = 8 pixels below the first line.
				int yCestino = Yref + (nRigheOgg * YRNGRigaTesto - YRNGInterlinea) / 2 - YRNGImgCestino / 2;
				graf.drawImage(cestino, Xcest, yCestino, this);
				cestOggY = yCestino;
			} else cestOggY = -100;

			Yref = Yref + nRigheOgg * YRNGRigaTesto + YRNGInterPar;              //distanza tra la riga finale dei testi e l'inizio
			Yref += YRNGFondoCella;
			graf.setColor(Color.red); 
			graf.drawRect(Xref, YRNGAltCellOggIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, Yref - YRNGAltCellOggIniziale);

			//scopro quante sono le classificazioni uguali fra quelle selezionate
			//per numerarle fra parentesi
			String pedici[] = new String[4];
			if (sim.getNumClSel() > 0) {
				int numClassiUguali[] = new int[sim.getNumClSel()];

				for (int i = 0; i < sim.getNumClSel(); i++) {
					numClassiUguali[i] = 0;
				}
				// Numbers repeated classifications so they can be told apart. The first occurrence
				// gets 1 and later ones get 2, 3 and so on, while unique ones keep 0, which prints
				// nothing. For example, the ids A, B, A give "(1)", "", "(2)".
				for (int k = 0; k < sim.getNumClSel(); k++) {
					int ultimoPedice = 0;
					if (numClassiUguali[k] == 0) {
						for (int h = k + 1; h < sim.getNumClSel(); h++) {
							if (sim.getIdCl(sim.getSelCl(k)).compareTo(sim.getIdCl(sim.getSelCl(h))) == 0) {
								if (numClassiUguali[k] == 0) {
									numClassiUguali[k] = 1;
									numClassiUguali[h] = 2;
									ultimoPedice = 2;
								} else {
									ultimoPedice = ultimoPedice + 1;
									numClassiUguali[h] = ultimoPedice;
								}
							}
						}
					}
				}
				for (int k = 0; k < sim.getNumClSel(); k++) {
					pedici[k] = numClassiUguali[k] + "";
				}
			}
			int YRNGAltCellClIniziale = Yref;

			graf.setColor((panBot.albSel == 1 ? Color.white : Color.decode("#E1E1E1")));
			graf.fillRect(Xref, YRNGAltCellClIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, getAltezzaCellCl());
			graf.drawImage(se_classificazioni, Xref + XRNGBordoTit, Yref + YRNGBordoTit, this); 

			Yref += YRNGTitolo;

			//scrivo le classificazioni selezionate
			int arr = sim.getNumClSel(); 
			// With no selection, one "< qualsiasi >" row is still drawn, so the cell is never
			// empty.
			int dim = arr;
			if (dim == 0) {
				dim = 1;
				ArrayClassFiancata = new String[1];
				ArrayClassFiancata[0] = "< qualsiasi >"; 
			}
			graf.setColor(Color.black);
			arrayCoordCestino = new int[dim];
			for (int i = 0; i < dim; i++) {
				if ((pedici[i] == null) || pedici[i].equals("null") || pedici[i].equals("0")) {
					pedici[i] = "";
				} else {
					pedici[i] = "(" + pedici[i] + ")";
				}
				int nRigheCl = 0;
				if (arr > 0)  
					graf.drawImage(imgFogliaCl, Xref + XRNGBordoImg, Yref + YRNGBordoImg, this);

				aggiornaTdFiancata(ArrayClassFiancata[i] + pedici[i], 22);
				for (int y = 0; (y < arrSub.length) && (arrSub[y] != null); y++) {                    
					graf.drawString(arrSub[y].trim(), Xref + XRNGTestoSelezioni, Yref + YRNGFontAscent + y * YRNGRigaTesto);
					nRigheCl++;
				}
				if (arr > 0) {       
					int yCestino = Yref + (nRigheCl * YRNGRigaTesto - YRNGInterlinea) / 2 - YRNGImgCestino / 2;
					graf.drawImage(cestino, Xref + XRNGBordoCest, yCestino, this);
					arrayCoordCestino[i] = yCestino;
				} else arrayCoordCestino[i] = -100;

				Yref = Yref + nRigheCl * YRNGRigaTesto + YRNGInterPar;              //distanza tra la riga finale dei testi e l'inizio
			}

			Yref += YRNGFondoCella;
			graf.setColor(Color.red); 
			graf.drawRect(Xref, YRNGAltCellClIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, Yref - YRNGAltCellClIniziale);

			//	***************************************************
			// Stabilisco a quale altezza scrivere la cella territorio
			int YRNGAltCellTerrIniziale = Yref;

			graf.setColor((panBot.albSel == 2 ? Color.white : Color.decode("#E1E1E1")));
			graf.fillRect(Xref, YRNGAltCellTerrIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, getAltezzaCellTerr()); 
			graf.drawImage(se_territorio, Xref + XRNGBordoTit, Yref + YRNGBordoTit, this); 			

			Yref += YRNGTitolo;
			aggiornaTdFiancata(vediTerr, 22);

			int nRigheTerr = 0;
			graf.setColor(Color.black);
			for (int y = 0; (y < arrSub.length) && (arrSub[y] != null); y++) {                    
				graf.drawString(arrSub[y].trim(), Xref + XRNGTestoSelezioni, Yref + YRNGFontAscent + y * YRNGRigaTesto);
				nRigheTerr++;
			}

			Yref = Yref + nRigheTerr * YRNGRigaTesto + YRNGInterPar;              //distanza tra la riga finale dei testi e l'inizio
			Yref += YRNGFondoCella;
			graf.setColor(Color.red); 
			graf.drawRect(Xref, YRNGAltCellTerrIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, Yref - YRNGAltCellTerrIniziale);

			//***************************************************
			// Stabilisco a quale altezza scrivere la cella per l'anno 
			int YRNGAltCellAnnoIniziale = Yref;

			graf.setColor(Color.decode("#E1E1E1"));
			graf.fillRect(Xref, YRNGAltCellAnnoIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, YRNGTitolo + YRNGRigaTesto + YRNGInterPar + YRNGFondoCella);
			graf.drawImage(se_anno, Xref + XRNGBordoTit, Yref + YRNGBordoTit, this); 
		    
			Yref += YRNGTitolo;
		    
			//Stampo l'anno
			graf.setColor(Color.black);
			graf.drawString("- 2001", Xref + XRNGTestoSelezioni, Yref + YRNGFontAscent);

			Yref = Yref + YRNGRigaTesto + YRNGInterPar;              //distanza tra la riga finale dei testi e l'inizio
			Yref += YRNGFondoCella;
			graf.setColor(Color.red); 
			graf.drawRect(Xref, YRNGAltCellAnnoIniziale, visibleSidePanelWidth - 2 * XRNGBordoExt, Yref - YRNGAltCellAnnoIniziale);
			graf.setColor(Color.decode("#5D5D5D"));
			graf.drawRect(0, 0, visibleSidePanelWidth - 1, (sizeHeight < visibleSidePanelHeight ? sizeHeight : visibleSidePanelHeight) - 1);
		}

		public int getAltezzaCellOgg() {
			int nRigheOgg = 0;
			aggiornaTdFiancata(vediOgg, 22);
			for (int y1 = 0; (y1 < arrSub.length) && (arrSub[y1] != null); y1++) {
				nRigheOgg++;
			}
			return YRNGTitolo + nRigheOgg * YRNGRigaTesto + YRNGInterPar + YRNGFondoCella;
		}

		/**
		 * This height must equal what initpaint draws for the classification cell. Each entry adds
		 * its lines plus a 10-pixel paragraph gap, so 2 entries of 1 line each give 30 + 30 + 20 +
		 * 2 = 82. The suffix "(n)" is not included when measuring here.
		 */
		public int getAltezzaCellCl() {
			int nRigheCl = 0;
			int arr = sim.getNumClSel();
			int dim = arr;
			if (dim == 0) {
				dim = 1;
				ArrayClassFiancata = new String[1];
				ArrayClassFiancata[0] = "< qualsiasi >"; 
			}
			int i = 0;
			while (i < dim) {
				aggiornaTdFiancata(ArrayClassFiancata[i], 22);
				for (int y1 = 0; (y1 < arrSub.length) && (arrSub[y1] != null); y1++) {
					nRigheCl++;
				}
				i++;
			}
			return YRNGTitolo + nRigheCl * YRNGRigaTesto + dim * YRNGInterPar + YRNGFondoCella;
		}

		public int getAltezzaCellTerr() {
			int nRigheTerr = 0;
			aggiornaTdFiancata(vediTerr, 22);
			for (int y1 = 0; (y1 < arrSub.length) && (arrSub[y1] != null); y1++) {
				nRigheTerr++;
			}
			return YRNGTitolo + nRigheTerr * YRNGRigaTesto + YRNGInterPar + YRNGFondoCella;
		}

		public void adjustmentValueChanged(AdjustmentEvent e) {        
			if (e.getAdjustable() == sidescrollbar) {
				sideyoffset = sidescrollbar.getValue();
			}
		
			fiancata.repaint();
		}

		public void mousePressed(MouseEvent evt) {
			int xx = evt.getX();
			int yy = evt.getY();

			if (isBetween(xx, Xcest, Xcest + 15) && isBetween(yy, cestOggY, cestOggY + YRNGImgCestino)) {  //se trovato sul cestino dell'oggetto
				vediOgg = "< qualsiasi >";
				sim.param = sim.removingOggFromSel();
				sim.aggiornaStato();
				
				recomputeSizeHeight();
				repaint();
				contieniAlberi.repaint();
			}

			int arr = sim.getNumClSel(); 
			for (int i = 0; i < arr; i++) {
				// Each trash icon uses the y stored during the last paint. After a removal, the
				// loop continues with coordinates from before the change.
				if (isBetween(xx, Xcest, Xcest + 15) && isBetween(yy, arrayCoordCestino[i], arrayCoordCestino[i] + YRNGImgCestino)) {  //se trovato sul cestino della classificazione i-esima...
					sim.param = sim.removingClFromSel(sim.getSelCl(i));
					sim.aggiornaStato();
					ArrayClassFiancata = new String[sim.getNumClSel()];
					for (int i1 = 0; i1 < sim.getNumClSel(); i1++) {
						ArrayClassFiancata[i1] = sim.getNomeCl(sim.getSelCl(i1));
					}
					if (sim.getNumClSel() == 0) vediCl = "< qualsiasi >";
					recomputeSizeHeight();
					repaint();
					contieniAlberi.repaint();
				}
			}

			if (isBetween(xx, XRiqTavCompatibili, XRiqTavCompatibili + XTavEstRettGrigio ) 
					&& isBetween(yy, YRiqTavCompatibili, YRiqTavCompatibili + YRNGRiquadroTavComp )) { 
				//se trovato sul riquadro "Tavole compatibili con..."
				panBot.albSel = 3;
				repaint();
				contieniAlberi.repaint();
				panBot.repaint();
			}

			if (!vediTerr.equals(terrDef) || (sim.getNumClSel() != 0) || !vediOgg.equals("< qualsiasi >")) {
				if (xx >= XAnnullaSel && xx <= rangeXAnnullaSel && yy >= sizeHeight - sideyoffset - 20 && yy <= sizeHeight - sideyoffset - 7) { 
					//se trovato su "annulla tutte le selezioni"...
					vediOgg = "< qualsiasi >";
					vediCl = "< qualsiasi >";
					recomputeSizeHeight();
				
					// Resets everything except the page, then selects the fixed territory again at
					// its fixed level, so a fixed context survives "cancel all".
					sim.param = sim.resettingAllButPage();
					sim.setParChoosingTerr(sim.param.getCodSistatTerrFix(), sim.param.getLivTerrFix());

					sim.param = sim.settingSelTerr(sim.param.getCodSistatTerrFix(), sim.param.getLivTerrFix());
			    
					vediTerr = sim.getTerrSelection();
					sim.aggiornaStato();

					repaint();
					contieniAlberi.repaint();
				}
			}
		}

		public void mouseExited(MouseEvent evt) {}
		public void mouseClicked(MouseEvent evt) {}
		public void mouseReleased(MouseEvent evt) {}
		public void mouseDragged(MouseEvent evt) {}
		public void mouseEntered(MouseEvent evt) {}

		// mostra la manina sopra i cestini, il riquadro delle tavole compatibili
		// e "annulla tutte le selezioni"
		public void mouseMoved(MouseEvent evt) {
			boolean notValid = true;

			int x = evt.getX();
			int y = evt.getY();

			if (isBetween(x, Xcest, Xcest + 15) && isBetween(y, cestOggY, cestOggY + YRNGImgCestino)) { // se trovato sul cestino dell'oggetto
				notValid = false;
			}

			int arr = sim.getNumClSel(); 
			int i = 0;
			while ((i < arr) && notValid) {
				if (isBetween(x, Xcest, Xcest + 15) && isBetween(y, arrayCoordCestino[i], arrayCoordCestino[i] + YRNGImgCestino)) { //se trovato sul cestino di una delle classif...
					notValid = false;
				}
				i++;
			}
			if (isBetween(x, XRiqTavCompatibili, XRiqTavCompatibili + XTavEstRettGrigio )
					&& isBetween(y, YRiqTavCompatibili, YRiqTavCompatibili + YRNGRiquadroTavComp)) { //se trovato sul riquadro tavole compatibili con ...
				notValid = false;
			}
			if (!vediTerr.equals(terrDef) || (sim.getNumClSel() != 0) || !vediOgg.equals("< qualsiasi >")) {
				if (x >= XAnnullaSel && x <= rangeXAnnullaSel && y >= sizeHeight - sideyoffset - 20 && y <= sizeHeight - sideyoffset - 7) {
					notValid = false;
				}
			}

			if (!notValid) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * The total is the sum of the same blocks drawn by initpaint: the object, classification
		 * and territory cells, the fixed year cell, the top box and title, the border, and 20
		 * pixels for "cancel all" when it is shown.
		 */
		public void recomputeSizeHeight() {
			if (vediTerr.equals(terrDef) && (sim.getNumClSel() == 0) && vediOgg.equals("< qualsiasi >")) { //sono sui default del riflessivo...
				YRNGImgAnnullaScelte = 0;
			} else {
				YRNGImgAnnullaScelte = 20;
			}

			sizeHeight = getAltezzaCellOgg()
				+ getAltezzaCellCl()
				+ getAltezzaCellTerr()
				+ (YRNGTitolo + YRNGRigaTesto + YRNGInterPar + YRNGFondoCella)
				+ (YRNGBordoExt + YRNGRiquadroTavComp + YRNGCompScelte + YRNGImgScelte)
				+ YRNGBordoExt + YRNGImgAnnullaScelte;					//spazio per "annulla tutte le selezioni"
		}
	} // Fine classe Tabella

	// spezza la stringa in righe di al massimo tdLength caratteri, tagliando sugli spazi
	public void aggiornaTdFiancata(String stringa, int tdLength ) {
		int indice = 0;

		String separatore = " ";

		int x = 0;
		String daTagliare = stringa;

		// Splits the string into lines of at most tdLength characters, cutting just after the last
		// space that falls inside each tdLength-wide window. The array is sized as length /
		// tdLength + 3, so a 50-character string with tdLength 22 gets 50 / 22 + 3 = 5 slots. Only
		// the first few slots are filled, and the unused ones stay null. Every reader of arrSub
		// stops at the first null, so that null is the end-of-lines marker.
		arrSub = new String[stringa.length() / tdLength + 3 ]; //mi assicuro che non resti un resto non visualizzato + uno x il candidato valido e uno che verrà dopo
		while (daTagliare.length() >= tdLength) {
			// The window is always the first tdLength characters of what is left. x becomes the
			// index just past the last space in that window. The chunk kept on this line therefore
			// ends with the space, and the callers trim it before drawing.
			x = daTagliare.substring(0, tdLength).lastIndexOf(separatore) + 1; // taglio dopo l'ultimo spazio
			if (x == 0) x = tdLength; // nessuno spazio: taglio a tdLength caratteri
			arrSub[indice] = daTagliare.substring(0, x);
			daTagliare = daTagliare.substring(x); 
			indice++;
		}

		// The remainder is always shorter than tdLength and goes into the slot after the last full
		// line. Even an empty remainder is stored as an empty string rather than null. A string
		// that ends exactly on a cut therefore still counts one more, blank, line in the callers'
		// row totals.
		arrSub[indice] = daTagliare;
	}

	// Classe filler ha solo due attributi e fa saltare dei pixel, disegnando del colore richiesto per tenere da parte dello spazio.
	class Filler extends Canvas {
		boolean horizontal;
		int fillerWidth;
		int fillerHeight;
		Color fillerColor;  

		public Filler(int width, int height, Color fillerColor) { 
			this.fillerWidth = width;
			this.fillerHeight = height;
			this.fillerColor = fillerColor;
			setSize(this.fillerWidth, this.fillerHeight);
		}

		public void update(Graphics g) {
			paint(g);
		}

		// Questo metodo disegna una striscia di pixel del colore richiesto
		public void paint(Graphics g) {
			g.setColor(fillerColor);
			g.fillRect(0, 0, fillerWidth, fillerHeight);
		}
	}

	/*** il metodo init dell'applet  
	 Carica immagini e struttura dati serializzata, poi legge il cookie
	 con le eventuali scelte gia' effettuate.
	***/
	public void init() {
	
		// "< qualsiasi >" is the value meaning no choice. Several checks compare against this
		// exact string, so every place that sets it must use the same text.
		vediOgg = "< qualsiasi >";
		vediCl = "< qualsiasi >";
		rangeTav = 70;
		limiteApplet = getSize().height;
	    	URL codeBase=getCodeBase();

		imgCartChiusa = getImage(codeBase, "it/istat/appletgene/pict/cartellachiusacube.gif");
		imgFogliaCl = getImage(codeBase, "it/istat/appletgene/pict/chiusa3d.gif");
		imgCartApertaCl = getImage(codeBase, "it/istat/appletgene/pict/cartellaaperta3d.gif");
		imgCartChiusaCl =getImage(codeBase, "it/istat/appletgene/pict/cartellachiusa3d.gif");
		
		imgFoglia = getImage(codeBase, "it/istat/appletgene/pict/chiusacube.gif");

		T = getImage(codeBase, "it/istat/appletgene/pict/t.gif");
		L = getImage(codeBase, "it/istat/appletgene/pict/l.gif");
		piu = getImage(codeBase, "it/istat/appletgene/pict/piu.gif");
		piuL = getImage(codeBase, "it/istat/appletgene/pict/piul.gif");
		meno = getImage(codeBase, "it/istat/appletgene/pict/meno.gif");
		menoL =getImage(codeBase, "it/istat/appletgene/pict/menol.gif");
		lineaVer =getImage(codeBase, "it/istat/appletgene/pict/lineaver.gif");

		imgCartAperta = getImage(codeBase, "it/istat/appletgene/pict/cartellaapertacube.gif");

		oggetti = getImage(codeBase, "it/istat/appletgene/img/oggetti2.gif");
		x_oggetti = getImage(codeBase, "it/istat/appletgene/img/x_oggetti2.gif");
		classificazioni = getImage(codeBase, "it/istat/appletgene/img/classificazione.gif");
		x_classificazioni = getImage(codeBase, "it/istat/appletgene/img/x_classificazione.gif");
		territorio = getImage(codeBase, "it/istat/appletgene/img/territorio.gif");
		x_territorio = getImage(codeBase, "it/istat/appletgene/img/x_territorio.gif");
		tavole = getImage(codeBase, "it/istat/appletgene/img/tavole.gif");
		x_tavole = getImage(codeBase, "it/istat/appletgene/img/x_tavole.gif");
		cestino = getImage(codeBase, "it/istat/appletgene/img/cestino.gif");
		linguetta = getImage(codeBase, "it/istat/appletgene/img/ling.gif");
		chiusacube = getImage(codeBase, "it/istat/appletgene/img/chiusacube.gif");
		linver = getImage(codeBase, "it/istat/appletgene/img/linver.gif");
		linver1 = getImage(codeBase, "it/istat/appletgene/img/linver1.gif");
		linorfine = getImage(codeBase, "it/istat/appletgene/img/linorfine.gif");

		jpgOgg = getImage(codeBase, "it/istat/appletgene/img/hogg.jpg");
		jpgClass = getImage(codeBase, "it/istat/appletgene/img/hclass.jpg");
		jpgTerr = getImage(codeBase, "it/istat/appletgene/img/hterr.jpg");
		jpgTerrProv = getImage(codeBase, "it/istat/appletgene/img/hterr1.jpg");
		jpgTerrGc = getImage(codeBase, "it/istat/appletgene/img/hterr2.jpg");
		jpgTav = getImage(codeBase, "it/istat/appletgene/img/htav.jpg");

		sx = getImage(codeBase,"it/istat/appletgene/img/home_istat1.gif");
		cen = getImage(codeBase,"it/istat/appletgene/img/14cens.gif");
		dx = getImage(codeBase,"it/istat/appletgene/img/home_logocenspr.gif");

		se_oggetti = getImage(codeBase, "it/istat/appletgene/img/se_oggetti.gif");			
		se_classificazioni = getImage(codeBase, "it/istat/appletgene/img/se_classificazioni.gif");
		se_territorio = getImage(codeBase, "it/istat/appletgene/img/se_territorio.gif");
		se_anno = getImage(codeBase, "it/istat/appletgene/img/se_anno.gif");
	
		ron_ann_1 = getImage(codeBase, "it/istat/appletgene/img/ron_ann_1.gif");
		ron_class = getImage(codeBase, "it/istat/appletgene/img/ron_class.gif");
		ron_terr = getImage(codeBase, "it/istat/appletgene/img/ron_terr.gif");

		tav_sel = getImage(codeBase, "it/istat/appletgene/img/tav_sel.gif");
		pag_vis = getImage(codeBase, "it/istat/appletgene/img/pag_vis.gif");
		sx_ind = getImage(codeBase, "it/istat/appletgene/img/sx_ind.gif");

		dxTav = getImage(codeBase, "it/istat/appletgene/img/dx.gif");
		sxTav = getImage(codeBase, "it/istat/appletgene/img/sx.gif");
		giuTav = getImage(codeBase, "it/istat/appletgene/img/giu.gif");
		suTav = getImage(codeBase, "it/istat/appletgene/img/su.gif");

		cuboRosso = getImage(codeBase, "it/istat/appletgene/img/chiusacube.gif"); //disegna il quadratino rosso
		base = codeBase.toString();

		bgColor = new Color(255, 255, 255);
		textColor = new Color(0, 0, 0);
		FONT_VERDANA_11_PLAIN = new Font("Verdana", Font.PLAIN, 11);
		FONT_VERDANA_11_BOLD = new Font("Verdana", Font.BOLD, 11);
		FONT_VERDANA_12_BOLD = new Font("Verdana", Font.BOLD, 12);
	
		// dimensioni finestra scroll alberi
		visibleTreePanelWidth = 493;
		// The sizes below are fixed and everything else is derived from them. The button panel is
		// 493 + 15 + 2 + 1 = 511 wide, and the side panel is 348 + 120 + 15 + 1 = 484 high.
		visibleTreePanelHeight = 348; 
 
		// dimensioni pannello bottoni
		visibleButtonPanelWidth = visibleTreePanelWidth + 15 + 2 + 1;
		visibleButtonPanelHeight = 120;
	
		// dimensione box possibili selezioni
		visibleSidePanelWidth = 213; 
		visibleSidePanelHeight = visibleTreePanelHeight + visibleButtonPanelHeight + 15 + 1; 

		effettVisibleTreePanelWidth = visibleTreePanelWidth;
		effettVisibleTreePanelHeight = visibleTreePanelHeight;
	
		// immagini fuori schermo su cui si disegna
		imgTree = createImage(visibleTreePanelWidth + 15, visibleTreePanelHeight + 15); 
		sideCanvasImage = createImage(visibleSidePanelWidth, visibleSidePanelHeight);
		panBotImage = createImage(visibleButtonPanelWidth, visibleButtonPanelHeight);		

		totalTreePanelWidth = visibleTreePanelWidth;  	
		totalTreePanelHeight = visibleTreePanelHeight;

		totalSidePanelHeight = visibleSidePanelHeight;

		xoffset = 0;  
		yoffset = 0;
		sideyoffset = 0;	 
	
		started = false;
	
		os = System.getProperty("os.name");
		String osStart = os.substring(0, 3);

		try {
			String radice = "";
			if (osStart.equals("Win")) radice = base.substring(6, base.lastIndexOf("/"));
			else radice = base.substring(5, base.lastIndexOf("/"));
			String commonpart = radice + "/outpnew2.ser";
	
			// Ricavo il percorso dell'outpnew2.ser , apro un ObjectInputStream e carico l'oggetto serializzato 
			FileInputStream istream = new FileInputStream(commonpart);
	
			// The model is read once from outpnew2.ser next to the codebase, and sim is a working
			// copy built on it. If loading fails, the error is only printed, and sim stays null
			// for the code that follows.
			try (istream) {
				simMaster = (StrutturaInMemoria) new ObjectInputStream(istream).readObject();
			}
	
			Parametri p = new Parametri(null, null, null, null, getTerrSelPar(), "", simMaster);
			sim = new StrutturaInMemoria(simMaster, p);
			sim.param = sim.resettingAllButPage();
			vediTerr = sim.getTerrSelection();
			sim.setParChoosingTerr(sim.getSelTerr(), sim.getSelDett());
			// The starting territory and detail are stored as the defaults. Later checks compare
			// against them to decide whether a choice differs and whether to show "cancel all".
			terrDef = vediTerr;
			dettDef = sim.getSelDett();
			sim.aggiornaStato();
		} catch (Exception e) { 
			System.out.println("errorString=" + e);
		}

		//leggo il cookie col contesto riflessivo gia' settato
		String cookie = getCookie();
		// A saved selection in the cookie starts the layout early, because panBot must exist, and
		// opens the table tree with the choices restored.
		if (cookie.length() > 0) {
			start();
			panBot.albSel = 3;
			String a[] = spezzaCookie(cookie);
			sim.param = sim.leggiCookie(a[0], a[1],a[2], null, getTerrSelPar(), "");
			
			if (sim.getSelOgg() != 0) {
				vediOgg = sim.getNomeOgg(sim.getSelOgg());
			}
			if (sim.getNumClSel() != 0) {
				ArrayClassFiancata = new String[sim.getNumClSel()];
				for (int i = 0; i < sim.getNumClSel(); i++) {
					ArrayClassFiancata[i] = sim.getNomeCl(sim.getSelCl(i));
				}
			}
			vediTerr = sim.getTerrSelection();
			sim.aggiornaStato();
		}		
	} //fine funzione init

	public void mySetConstraint(GridBagLayout gb, GridBagConstraints gbc, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty) {
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gb.setConstraints(component, gbc);
	}

	/**
	 * Builds the components only once. init may already have called start because of a cookie, so
	 * the browser's own start call must not add everything again.
	 */
	public void start() {
		if (!started) {
			GridBagLayout gbMaster = new GridBagLayout();		//layout dell'applet
			GridBagLayout gbRiflessivo = new GridBagLayout();	//layout del pannello alberi
			GridBagConstraints gbcMaster = new GridBagConstraints();
			GridBagConstraints gbcRiflessivo = new GridBagConstraints();
			setLayout(gbMaster);
		
			//		********************  fiancata (pannello a sinistra)	***************************
			fiancata = new Tabella();
			// The side panel is built before the tree container. ContieniAlberi uses fiancata and
			// panBot in its handlers, and its constructor reads sim and the fonts set in init.
			fiancata.addMouseListener(fiancata);
			fiancata.addMouseMotionListener(fiancata);
			fiancata.setSize(visibleSidePanelWidth, visibleSidePanelHeight);
			mySetConstraint(gbMaster, gbcMaster, fiancata, 0, 0, 1, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(fiancata);

			//		********************  filler	***************************
			Filler filler1 = new Filler(26, 1, bgColor);
			mySetConstraint(gbMaster, gbcMaster, filler1, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(filler1);

			//		********************  panBot	***************************   
			panBot = new PannelloBottoni();
			panBot.setSize(visibleButtonPanelWidth, visibleButtonPanelHeight);
			panBot.addMouseListener(panBot);
			panBot.addMouseMotionListener(panBot);
			mySetConstraint(gbMaster, gbcMaster, panBot, 2, 0, 4, 2, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(panBot);
		
			//		********************  sidescrollbar	***************************
			sidescrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, visibleSidePanelHeight, 0, totalSidePanelHeight); 
			sidescrollbar.setBlockIncrement(visibleTreePanelHeight);
			sidescrollbar.setUnitIncrement(10);	//	attivato up/down
			sidescrollbar.setBackground(Color.decode("#EDEAF4"));
			sidescrollbar.addAdjustmentListener(fiancata);
			mySetConstraint(gbMaster, gbcMaster, sidescrollbar, 1, 1, 1, 3, GridBagConstraints.VERTICAL, GridBagConstraints.WEST, 0.0, 0.0);
			add(sidescrollbar);
		
			//		********************  filler	***************************
			Filler filler3 = new Filler(2, visibleTreePanelHeight + 15, Color.decode("#6B6B6B"));
			mySetConstraint(gbMaster, gbcMaster, filler3, 2, 2, 1, 2, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(filler3);
			
			//		********************  panelAlberi	pannello Alberi	***************************
			panelAlberi = new PanelAlberi();
			panelAlberi.setBackground(bgColor);
			mySetConstraint(gbMaster, gbcMaster, panelAlberi, 3, 2, 2, 2, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0);
				//  layout per panelAlberi
				panelAlberi.setLayout(gbRiflessivo);
			add(panelAlberi);
	
			//		********************  contieniAlberi	pannello Alberi	***************************
			contieniAlberi = new ContieniAlberi();
			contieniAlberi.addMouseListener(contieniAlberi);
			contieniAlberi.addMouseMotionListener(contieniAlberi);
			mySetConstraint(gbRiflessivo, gbcRiflessivo, contieniAlberi, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0);
			panelAlberi.add(contieniAlberi);
	
			//		********************  vscrollbar	pannello Alberi	***************************
			vscrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, visibleTreePanelHeight, 0, totalTreePanelHeight); 
			vscrollbar.setBlockIncrement(visibleTreePanelHeight);
			vscrollbar.setUnitIncrement(10);	//	attivato up/down
			vscrollbar.addAdjustmentListener(contieniAlberi);
			vscrollbar.setBackground(Color.decode("#EDEAF4"));
			vscrollbar.setVisible(false);
			mySetConstraint(gbRiflessivo, gbcRiflessivo, vscrollbar, 1, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0.0, 1.0);
			panelAlberi.add(vscrollbar);
		
			//		********************  filler	***************************
			Filler filler4 = new Filler(1, visibleTreePanelHeight + 15 + 1, Color.decode("#EDEAF4"));
			mySetConstraint(gbMaster, gbcMaster, filler4, 5, 2, 1, 3, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(filler4);
			
			//		********************  hscrollbar	pannello Alberi	***************************
			hscrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, visibleTreePanelWidth, 0, totalTreePanelWidth); 
			hscrollbar.setBlockIncrement(visibleTreePanelWidth);
			hscrollbar.setUnitIncrement(10);	// attivato left/right
			hscrollbar.addAdjustmentListener(contieniAlberi);
			hscrollbar.setBackground(Color.decode("#EDEAF4"));
			hscrollbar.setVisible(false);
			mySetConstraint(gbRiflessivo, gbcRiflessivo, hscrollbar, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 0.0);
			panelAlberi.add(hscrollbar);
	
			//		********************  filler	***************************
			Filler filler2 = new Filler(visibleTreePanelWidth + 15, 1, Color.decode("#EDEAF4"));
			mySetConstraint(gbMaster, gbcMaster, filler2, 2, 4, 3, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0);
			add(filler2);
			
		}
		started = true;
	}
	
	/**
	 * Reads the territory string from territorio.ser next to the codebase, using the same path
	 * rule as init. It returns null if reading fails.
	 */
	public String getTerrSelPar() {	
		String osStart = System.getProperty("os.name").substring(0, 3);
		String terrFile = null;

		try {
			String radice = "";
			if (osStart.equals("Win")) radice = base.substring(6, base.lastIndexOf("/"));
			else radice = base.substring(5, base.lastIndexOf("/"));
			String commonpath = radice + "/territorio.ser";
	
			// Ricavo il percorso del territorio.ser , apro un ObjectInputStream e carico la stringa serializzata 
			FileInputStream istream = new FileInputStream(commonpath);
			try (istream) {
				terrFile = (String) new ObjectInputStream(istream).readObject();
			}
		} catch (Exception e) { 
			System.out.println("errorString=" + e);
		}
		return terrFile;
	}
}
