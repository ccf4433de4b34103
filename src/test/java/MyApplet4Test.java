/*
 * Tests MyApplet4 end to end. Each test starts a PaginaApplet on a codebase folder (the build
 * output, or a temporary folder filled by GeneraDati with a fixed territory), optionally writing a
 * cookie first, then drives the applet on the event thread. Clicks land on coordinates the applet
 * recorded during its last paint, so a test paints before it presses. State is read back from
 * applet.sim, panBot.albSel and the label strings. chiudi runs around every test and at the start
 * of each loop pass, so no page or cookie carries over between runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Un test per ogni lavoro dell'applet: MyApplet4 ospitato da PaginaApplet sui dati del campione, con
 * i clic dove l'applet stessa ha registrato le sue zone nell'ultimo disegno.
 */
public class MyApplet4Test {
	static final File CODEBASE = new File("target/classes");

	PaginaApplet pagina;
	MyApplet4 applet;

	/**
	 * Unlike Runnable, this lets a lambda throw checked exceptions so that suEdt can rethrow them.
	 */
	interface Azione {
		void esegui() throws Exception;
	}

	/**
	 * Running both before and after means a test that stopped midway still leaves no open window
	 * or cookie file in CODEBASE for the next one.
	 */
	@Before
	@After
	public void chiudi() throws Exception {
		if (pagina != null) pagina.dispose();
		new File(CODEBASE, "cookie").delete();
	}

	/**
	 * The cookie is written before PaginaApplet is built, so the applet finds it at startup; with
	 * null no file is written and the applet starts with no choices.
	 */
	void avvia(File cartella, String cookie) throws Exception {
		if (cookie != null) Files.writeString(new File(cartella, "cookie").toPath(), cookie);
		pagina = new PaginaApplet(cartella);
		pagina.setVisible(true);
		applet = pagina.applet;
	}

	// i dati del campione con un territorio fisso, in una cartella nuova
	static File cartellaConTerritorioFisso(String terr) throws Exception {
		// GeneraDati receives the folder and the fixed territory code as its two arguments.
		File cartella = Files.createTempDirectory("codebase").toFile();
		it.istat.dawincimd2.GeneraDati.main(new String[] {cartella.getPath(), terr});
		return cartella;
	}

	// sul thread degli eventi, come i clic veri
	static void suEdt(Azione azione) throws Exception {
		// One-element arrays carry results out of the lambda. AssertionError is an Error, not an
		// Exception, so it needs its own catch to reach the test thread with its own message
		// instead of being wrapped by invokeAndWait in an InvocationTargetException.
		Exception errore[] = new Exception[1];
		AssertionError fallito[] = new AssertionError[1];
		EventQueue.invokeAndWait(() -> {
			try {
				azione.esegui();
			} catch (Exception e) {
				errore[0] = e;
			} catch (AssertionError e) {
				fallito[0] = e;
			}
		});
		// Rethrown on the test thread so JUnit reports the original failure.
		if (errore[0] != null) throw errore[0];
		if (fallito[0] != null) throw fallito[0];
	}

	static void disegna(Component c) {
		// Painting synchronously refreshes the click zones the applet records while drawing, so
		// the next premi uses current coordinates.
		c.paint(c.getGraphics());
	}

	static void premi(Component c, int x, int y) {
		// A single press, with no release, and a click count of 1.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	static int cursore(Component c, int x, int y) {
		// The move lets the applet set the cursor for the point; the returned type is compared
		// with HAND_CURSOR or DEFAULT_CURSOR.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		return c.getCursor().getType();
	}

	// la voce cliccabile dell'albero territorio con quel codice e quel dettaglio
	static int voce(MyApplet4.ContieniAlberi a, int cod, int dett) {
		// Only the first numDettSelez entries are scanned; -1 means absent, hence checks like
		// voce(...) >= 0.
		for (int i = 0; i < a.numDettSelez; i++) {
			if ((a.codiciSistatTerr[i] == cod) && (a.dettTerr[i] == dett)) return i;
		}
		return -1;
	}

	@Test
	public void avvioCaricaIlModelloEDisponeIlPannelloLeLinguetteEGliOggetti() throws Exception {
		avvia(CODEBASE, null);
		suEdt(() -> {
			disegna(applet.contieniAlberi);
			assertEquals(7, applet.sim.getNumOgg());
			assertTrue(applet.fiancata.isShowing() && applet.panBot.isShowing() && applet.contieniAlberi.isShowing());
			assertEquals(0, applet.panBot.albSel);
			assertEquals(5, applet.sim.getNumTavComp());
			assertEquals("Italia - dettaglio Nazionale", applet.vediTerr);
			// le due cartelle di primo livello, chiuse
			assertTrue(applet.contieniAlberi.CoordYOg[4] > applet.contieniAlberi.CoordYOg[0]);
			assertEquals(-100, applet.contieniAlberi.selezionaOggY[1]);
		});
	}

	@Test
	public void linguettaMostraIlSuoAlberoEImbiancaLaSuaCella() throws Exception {
		avvia(CODEBASE, null);
		suEdt(() -> {
			// Tab cells start at x 0, 92, 185 and 278, and each test clicks 45 pixels in at y 15.
			// The current tab shows the default cursor and the others show a hand.
			assertEquals(Cursor.DEFAULT_CURSOR, cursore(applet.panBot, 45, 15));
			assertEquals(Cursor.HAND_CURSOR, cursore(applet.panBot, 92 + 45, 15));
			premi(applet.panBot, 92 + 45, 15);
			assertEquals(1, applet.panBot.albSel);
			premi(applet.panBot, 185 + 45, 15);
			assertEquals(2, applet.panBot.albSel);
			premi(applet.panBot, 278 + 45, 15);
			assertEquals(3, applet.panBot.albSel);
			premi(applet.panBot, 92 + 45, 15);
			disegna(applet.fiancata);
			BufferedImage fiancata = (BufferedImage) applet.sideCanvasImage;
			assertEquals(0xFFE1E1E1, fiancata.getRGB(12, 97));
			assertEquals(0xFFFFFFFF, fiancata.getRGB(12, 97 + applet.fiancata.getAltezzaCellOgg()));
		});
	}

	@Test
	public void alberoOggettiApreLaCartellaESceglieLOggetto() throws Exception {
		avvia(CODEBASE, null);
		MyApplet4.ContieniAlberi a = applet.contieniAlberi;
		suEdt(() -> {
			disegna(a);
			// The check runs in a second suEdt, so anything the press queued on the event thread
			// runs first.
			premi(a, a.CoordXOg[0] + 1, a.CoordYOg[0] + 1);
		});
		suEdt(() -> {
			assertTrue(applet.sim.isApertoOgg(1));
			disegna(a);
			// Zone 1 belongs to object 2 and was filled by the paint just above. Choosing an
			// object moves the applet to tab 1.
			assertEquals(Cursor.HAND_CURSOR, cursore(a, a.selezionaOggX[1] + 2, a.selezionaOggY[1] + 2));
			premi(a, a.selezionaOggX[1] + 2, a.selezionaOggY[1] + 2);
			assertEquals(2, applet.sim.getSelOgg());
			assertEquals("Popolazione residente in famiglia", applet.vediOgg);
			assertEquals(1, applet.panBot.albSel);
		});
	}

	@Test
	public void oggettoSceltoConClassificazioniPassaAlTerritorioOAlleTavole() throws Exception {
		// Both cookies choose classification 2 and no object. After object 2 is chosen, Italy at
		// detail 0 leads to tab 2 (territory), while Lombardia at detail 3 leads to tab 3
		// (tables).
		String cookie[] = {"og=0&te=1-0&cl=2", "og=0&te=203-3&cl=2"};
		int alberoDopo[] = {2, 3};
		for (int k = 0; k < cookie.length; k++) {
			// Disposes the previous page and deletes its cookie before the next one is written.
			chiudi();
			avvia(CODEBASE, cookie[k]);
			MyApplet4.ContieniAlberi a = applet.contieniAlberi;
			suEdt(() -> {
				// A cookie with choices may open the applet on another tab, so tab 0 is pressed
				// first.
				premi(applet.panBot, 45, 15);
				disegna(a);
				premi(a, a.CoordXOg[0] + 1, a.CoordYOg[0] + 1);
			});
			// Copied to a local because the lambda cannot capture k, which changes.
			int atteso = alberoDopo[k];
			suEdt(() -> {
				disegna(a);
				premi(a, a.selezionaOggX[1] + 2, a.selezionaOggY[1] + 2);
				assertEquals(2, applet.sim.getSelOgg());
				assertEquals(atteso, applet.panBot.albSel);
			});
		}
	}

	@Test
	public void alberoClassificazioniTieneSoloLeCombinabili() throws Exception {
		avvia(CODEBASE, null);
		MyApplet4.ContieniAlberi a = applet.contieniAlberi;
		suEdt(() -> {
			premi(applet.panBot, 92 + 45, 15);
			disegna(a);
			// Opens the first folder of the classification tree through its folder hand zone.
			premi(a, a.XHandCartella[0] + 1, a.YHandCartella[0] + 1);
		});
		// Clicking node 3 twice adds it twice, because addingClToSel appends without checking;
		// selCl ends as {3, 3}.
		for (int volta = 1; volta <= 2; volta++) {
			suEdt(() -> {
				disegna(a);
				assertEquals(Cursor.HAND_CURSOR, cursore(a, a.selezionaClX[2] + 2, a.selezionaClY[2] + 2));
				premi(a, a.selezionaClX[2] + 2, a.selezionaClY[2] + 2);
			});
			// Read on the test thread once invokeAndWait has returned.
			assertEquals(volta, applet.sim.getNumClSel());
			assertEquals(3, applet.sim.getSelCl(volta - 1));
		}
		suEdt(() -> {
			// "Classe di età" due volte: solo la tavola delle coppie, che non ne ha altre
			disegna(a);
			assertFalse(a.almenoUnNodoVisibile);
			assertEquals(1, applet.sim.getNumTavComp());
		});
	}

	@Test
	public void alberoTerritorioSceglieUnitaEDettaglio() throws Exception {
		avvia(CODEBASE, null);
		MyApplet4.ContieniAlberi a = applet.contieniAlberi;
		suEdt(() -> {
			premi(applet.panBot, 185 + 45, 15);
			disegna(a);
			// la scelta attuale non e' cliccabile; i grandi comuni sono in elenco
			assertEquals(0, a.selezionaTerrXRange[voce(a, 1, 0)]);
			assertTrue(voce(a, 15146, 3) >= 0);
			int i = voce(a, 203, 3);
			assertEquals(Cursor.HAND_CURSOR, cursore(a, a.selezionaTerrX[i] + 2, a.selezionaTerrY[i] + 2));
			premi(a, a.selezionaTerrX[i] + 2, a.selezionaTerrY[i] + 2);
			assertEquals(203, applet.sim.getSelTerr());
			assertEquals("3", applet.sim.getSelDett());
			assertEquals("Lombardia - dettaglio Provinciale", applet.vediTerr);
			assertEquals(0, applet.panBot.albSel);
		});
	}

	@Test
	public void ultimaVoceDelTerritorioRispondeAlClic() throws Exception {
		avvia(CODEBASE, null);
		MyApplet4.ContieniAlberi a = applet.contieniAlberi;
		suEdt(() -> {
			premi(applet.panBot, 185 + 45, 15);
			disegna(a);
			// nell'angolo in alto a sinistra non c'e' nessuna voce
			premi(a, 0, 5);
			assertEquals(2, applet.panBot.albSel);
			// For a big city getTerrSelection gives "Comune di" plus the name, with no detail.
			int i = voce(a, 58091, 3);
			premi(a, a.selezionaTerrX[i] + 2, a.selezionaTerrY[i] + 2);
			assertEquals(58091, applet.sim.getSelTerr());
			assertEquals("Comune di Roma", applet.vediTerr);
		});
	}

	@Test
	public void territorioFissoMostraSoloLaSuaUnita() throws Exception {
		// With fixed territory 3015 the tree lists only that unit, once per detail: three entries.
		avvia(cartellaConTerritorioFisso("3015"), null);
		MyApplet4.ContieniAlberi a = applet.contieniAlberi;
		suEdt(() -> {
			premi(applet.panBot, 185 + 45, 15);
			disegna(a);
			assertEquals(3, a.numDettSelez);
			for (int i = 0; i < a.numDettSelez; i++) {
				assertEquals(3015, a.codiciSistatTerr[i]);
			}
		});
	}

	@Test
	public void tavolaSalvaIlCookieEApreLaSuaPagina() throws Exception {
		String cookie[] = {"og=2&te=1-0&cl=2", "og=2&te=15146-3&cl=2"};
		String territorio[] = {"Italia - dettaglio Nazionale", "Comune di Milano - dettaglio Provinciale"};
		// System.out is swapped to capture the URL the applet prints after "showDocument: "; it is
		// restored in finally even if an assertion fails.
		PrintStream out = System.out;
		for (int k = 0; k < cookie.length; k++) {
			chiudi();
			avvia(CODEBASE, cookie[k]);
			MyApplet4.ContieniAlberi a = applet.contieniAlberi;
			ByteArrayOutputStream stampato = new ByteArrayOutputStream();
			System.setOut(new PrintStream(stampato));
			try {
				suEdt(() -> {
					// un titolo senza spazi va a capo a 70 caratteri
					a.aggiornaTdTavole("Popolazioneresidente".repeat(4), 70);
					assertEquals("Popolazioneresidente".repeat(4).substring(70), applet.arrSub[1]);
					disegna(a);
					assertEquals(Cursor.HAND_CURSOR, cursore(a, a.selezionaTavolaX[0] + 2, a.selezionaTavolaY[0] + 2));
					premi(a, a.selezionaTavolaX[0] + 2, a.selezionaTavolaY[0] + 2);
				});
			} finally {
				System.setOut(out);
			}
			// Nothing else changed, so the saved cookie equals the starting one.
			assertEquals(cookie[k], Files.readString(new File(CODEBASE, "cookie").toPath()));
			String url = stampato.toString().trim().replace("showDocument: ", "");
			// The URL must name htmdir/d<page>.htm. The file is then read and must contain the
			// table id P01 and the territory label.
			assertTrue(url, url.matches("file:.*/htmdir/d[0-9]+\\.htm"));
			String testo = Files.readString(new File(new URL(url).getPath()).toPath());
			assertTrue(testo, testo.contains("P01 - ") && testo.contains(territorio[k]));
		}
	}

	@Test
	public void fiancataTogliePrimaUnaSceltaPoiTutteTenendoIlTerritorioFisso() throws Exception {
		// The cookie holds detail 4 for fixed territory 3015 and classifications 2 and 3.
		avvia(cartellaConTerritorioFisso("3015"), "og=2&te=3015-4&cl=2-3");
		MyApplet4.Tabella f = applet.fiancata;
		suEdt(() -> {
			// un nome senza spazi piu' lungo di una riga va a capo a 22 caratteri
			applet.aggiornaTdFiancata("Popolazionestranieraresidente", 22);
			assertEquals("Popolazionestranierare", applet.arrSub[0]);
			assertEquals("sidente", applet.arrSub[1]);
			disegna(f);
			// The bin of the second chosen classification removes only that one, leaving node 2;
			// the object's bin then resets selOgg to 0.
			assertEquals(Cursor.HAND_CURSOR, cursore(f, f.Xcest + 2, f.arrayCoordCestino[1] + 2));
			premi(f, f.Xcest + 2, f.arrayCoordCestino[1] + 2);
			assertEquals(1, applet.sim.getNumClSel());
			assertEquals(2, applet.sim.getSelCl(0));
			disegna(f);
			premi(f, f.Xcest + 2, f.cestOggY + 2);
			assertEquals(0, applet.sim.getSelOgg());
			premi(applet.panBot, 45, 15);
			disegna(f);
			// The compatible-tables box switches to tab 3.
			premi(f, f.XRiqTavCompatibili + 5, f.YRiqTavCompatibili + 5);
			assertEquals(3, applet.panBot.albSel);
			disegna(f);
			// After the reset selDett becomes the level of 3015, "3", not the cookie's "4",
			// because resettingAllButPage rebuilds Parametri with terr null.
			premi(f, f.XAnnullaSel + 5, f.sizeHeight - applet.sideyoffset - 12);
			assertEquals(0, applet.sim.getNumClSel());
			assertEquals(3015, applet.sim.getSelTerr());
			assertEquals("3", applet.sim.getSelDett());
			// senza scelte la riga "annulla tutte le selezioni" non c'e' piu'
			disegna(f);
			assertEquals(0, f.YRNGImgAnnullaScelte);
		});
	}

	@Test
	public void avvioConIlCookieRipristinaLeScelteEApreLeTavole() throws Exception {
		avvia(CODEBASE, "og=3&te=203-2&cl=2-3");
		suEdt(() -> {
			assertEquals(3, applet.panBot.albSel);
			assertEquals("Popolazione straniera", applet.vediOgg);
			assertEquals(2, applet.sim.getNumClSel());
			assertEquals(3, applet.sim.getSelCl(1));
			assertEquals("Lombardia - dettaglio Regionale", applet.vediTerr);
			assertEquals(1, applet.sim.getNumTavComp());
		});
	}

	@Test
	public void barreDiScorrimentoSpostanoAlberoEFiancata() throws Exception {
		// Four chosen classifications make the side column taller than its view, so the side
		// scrollbar appears.
		avvia(CODEBASE, "og=2&te=1-0&cl=2-4-6-7");
		suEdt(() -> {
			disegna(applet.fiancata);
			int cestino = applet.fiancata.cestOggY;
			assertTrue(applet.sidescrollbar.isVisible());
			applet.sidescrollbar.setValue(10);
			// AWT Scrollbar.setValue fires no AdjustmentEvent, so the event is sent by hand.
			applet.sidescrollbar.dispatchEvent(new AdjustmentEvent(applet.sidescrollbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 10));
			disegna(applet.fiancata);
			// The next paint draws the side column shifted up by the scroll value, 10.
			assertEquals(cestino - 10, applet.fiancata.cestOggY);
		});
		// senza scelte le tavole compatibili non stanno nella vista
		chiudi();
		avvia(CODEBASE, null);
		suEdt(() -> {
			// With no choices, tab 3 lists the five compatible tables, more than the view holds.
			premi(applet.panBot, 278 + 45, 15);
			disegna(applet.contieniAlberi);
			assertTrue(applet.vscrollbar.isVisible());
			applet.vscrollbar.setValue(100);
			applet.vscrollbar.dispatchEvent(new AdjustmentEvent(applet.vscrollbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 100));
			disegna(applet.contieniAlberi);
			assertEquals(100, applet.yoffset);
		});
	}
}
