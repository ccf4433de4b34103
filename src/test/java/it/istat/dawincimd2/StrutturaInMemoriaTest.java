package it.istat.dawincimd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;

/**
 * Le regole del modello sul campione: visibilita', conteggio delle classificazioni, forma degli
 * alberi, cookie e query string, annullamento delle scelte.
 */
public class StrutturaInMemoriaTest {

	// la copia di lavoro, come la fa init, col territorio fisso dato ("" = nessuno)
	static StrutturaInMemoria copia(StrutturaInMemoria master, String terrFix) {
		// The first Parametri only sizes its arrays against master. resettingAllButPage() then
		// rebuilds it on this copy, keeping terrFix and page "1". aggiornaStato() must follow
		// before any visibility is read.
		StrutturaInMemoria sim = new StrutturaInMemoria(master, new Parametri(null, null, null, null, terrFix, "1", master));
		sim.param = sim.resettingAllButPage();
		sim.aggiornaStato();
		return sim;
	}

	static StrutturaInMemoria campione(String terrFix) throws Exception {
		return copia(GeneraDati.creaStruttura(null), terrFix);
	}

	static Object leggi(String file) throws Exception {
		// Reads what the build serialized into target/classes.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File("target/classes", file)));
		Object letto = in.readObject();
		in.close();
		return letto;
	}

	@Test
	public void datiDellaBuildSiLegganoComeLiLeggeInit() throws Exception {
		// territorio.ser holds the fixed territory string, and the sample build has none.
		StrutturaInMemoria sim = copia((StrutturaInMemoria) leggi("outpnew2.ser"), (String) leggi("territorio.ser"));
		assertFalse(sim.isTerrFix());
		assertEquals(7, sim.getNumOgg());
		assertEquals(13, sim.getNumCl());
		assertEquals(12, sim.getNumModDiCl(3));
		assertEquals(8, sim.getNumTav());
		assertEquals(4, sim.getNumLivelliInAnnoSel());
		assertEquals("Milano", sim.getNomeUT(4, 2));
		assertEquals("Roma", sim.getNomeGCInd(1));
		assertEquals(5, sim.getNumTavComp());
		String qs = sim.getQSChoosingTav("P01");
		// The page number ends the query string and names d<page>.htm.
		assertTrue(new File("target/classes/htmdir/d" + qs.substring(qs.lastIndexOf("=") + 1) + ".htm").exists());
	}

	@Test
	public void visibilitaDiOggettiClassificazioniETavoleSottoLeScelte() throws Exception {
		StrutturaInMemoria sim = campione("");
		sim.param = sim.addingClToSel(2);          // Sesso
		sim.aggiornaStato();
		// le tavole con Sesso valide per l'Italia al dettaglio nazionale
		assertEquals(3, sim.getNumTavComp());
		assertTrue(sim.isVisibileTavola(1) && sim.isVisibileTavola(2) && sim.isVisibileTavola(8));
		assertFalse(sim.isVisibileTavola(3));
		// gli oggetti di quelle tavole e le loro cartelle
		assertTrue(sim.isVisibileOgg(1) && sim.isVisibileOgg(2) && sim.isVisibileOgg(3));
		assertFalse(sim.isVisibileOgg(4) || sim.isVisibileOgg(5) || sim.isVisibileOgg(6));
		// le classificazioni che una tavola tiene insieme a Sesso; Sesso una seconda volta no
		assertTrue(sim.isVisibileCl(3) && sim.isVisibileCl(5) && sim.isVisibileCl(7));
		assertFalse(sim.isVisibileCl(2) || sim.isVisibileCl(8) || sim.isVisibileCl(10) || sim.isVisibileCl(12));

		// un oggetto scelto toglie tavole e classificazioni degli altri, non gli altri oggetti
		sim.param = sim.settingOggInSel(3);
		sim.aggiornaStato();
		assertEquals(1, sim.getNumTavComp());
		assertTrue(sim.isVisibileTavola(8) && sim.isVisibileOgg(2) && sim.isVisibileCl(6));
		assertFalse(sim.isVisibileCl(3));
	}

	@Test
	public void contaClassifConfrontaGliIdEUsaUnaVoltaOgniClassificazioneDellaTavola() throws Exception {
		StrutturaInMemoria sim = campione("");
		sim.param = sim.addingClToSel(3);
		sim.param = sim.addingClToSel(3);          // Classe di eta' due volte
		sim.aggiornaStato();
		// Table 1 holds the age class id once and table 4 holds it twice, so only table 4 matches
		// both choices.
		assertEquals(1, sim.contaClassifOkDellaTavola(1));
		assertEquals(2, sim.contaClassifOkDellaTavola(4));
		assertEquals(1, sim.getNumTavComp());

		// un altro nodo con l'id di Sesso
		sim.param = sim.removingClFromSel(3);
		sim.param = sim.addingClToSel(10);
		assertEquals(2, sim.contaClassifOkDellaTavola(1));
		assertEquals(1, sim.contaClassifOkDellaTavola(4));
	}

	@Test
	public void fogliaEUltimoFiglioSecondoILivelli() throws Exception {
		StrutturaInMemoria sim = campione("");
		// Popolazione > (Popolazione residente in famiglia > Popolazione straniera), Famiglie e nuclei;
		// Abitazioni ed edifici > Abitazioni, Edifici
		assertFalse(sim.isFogliaOgg(1) || sim.isFogliaOgg(2));
		assertTrue(sim.isFogliaOgg(3) && sim.isFogliaOgg(4) && sim.isFogliaOgg(7));
		assertFalse(sim.isUltimoFiglioOgg(1) || sim.isUltimoFiglioOgg(2) || sim.isUltimoFiglioOgg(6));
		assertTrue(sim.isUltimoFiglioOgg(3) && sim.isUltimoFiglioOgg(4) && sim.isUltimoFiglioOgg(5) && sim.isUltimoFiglioOgg(7));
	}

	@Test
	public void cookieRiportaLeStesseScelte() throws Exception {
		StrutturaInMemoria sim = campione("");
		sim.param = sim.settingOggInSel(2);
		sim.param = sim.addingClToSel(2);
		sim.param = sim.addingClToSel(3);
		sim.param = sim.settingSelTerr(203, "3");
		String cookie = sim.chiamaVSenzaTav();
		assertEquals("og=2&te=203-3&cl=2-3", cookie);

		String valori[] = cookie.split("&");
		StrutturaInMemoria letto = campione("");
		// substring(3) drops "og=", "te=" and "cl=".
		letto.param = letto.leggiCookie(valori[0].substring(3), valori[1].substring(3), valori[2].substring(3), null, "", "");
		assertEquals(cookie, letto.chiamaVSenzaTav());
		assertEquals("Lombardia - dettaglio Provinciale", letto.getTerrSelection());
	}

	@Test
	public void queryStringHaLaPaginaInFondoOPrimaDelTerritorioFisso() throws Exception {
		StrutturaInMemoria sim = campione("");
		// With no choices the state is Italy, code 1, at detail "0" in year "2001".
		assertEquals("og=0&te=1-0&cl=&tv=P01&pg=" + sim.pagine.get(StrutturaInMemoria.chiave(1, "2001", 1, "0")),
			sim.getQSChoosingTav("P01"));
		// un grande comune: la sua pagina, con la regione e la sua posizione
		sim.param = sim.settingSelTerr(58091, "3");
		// rg is the grande comune's region and gc its position counted from 0.
		assertEquals("og=0&te=58091-3&cl=&tv=P01&rg=212&gc=1&pg=" + sim.pagine.get(StrutturaInMemoria.chiave(1, "2001", 58091, "3")),
			sim.getQSChoosingTavNGC("P01", 58091, sim.getIndPagGC(58091), sim.getCodiceSistatRegioneGC(58091)));

		sim = campione("3015");
		// With fixed territory 3015 the starting detail is "3", and "&tf=3015" follows the page.
		assertEquals("og=0&te=3015-3&cl=&tv=P01&pg=" + sim.pagine.get(StrutturaInMemoria.chiave(1, "2001", 3015, "3")) + "&tf=3015",
			sim.getQSChoosingTav("P01"));
	}

	@Test
	public void resettingAllButPageTieneIlTerritorioFissoELaPagina() throws Exception {
		// Fixed territory 15146 is a grande comune, so the reset brings back detail "3" regardless
		// of its level.
		StrutturaInMemoria sim = campione("15146");
		assertTrue(sim.isGCFix());
		sim.param = sim.settingOggInSel(2);
		sim.param = sim.addingClToSel(2);
		sim.param = sim.settingSelTerr(1, "0");
		sim.param = sim.togglingApOgg(1);
		sim.param = sim.resettingAllButPage();
		assertEquals(0, sim.getSelOgg());
		assertEquals(0, sim.getNumClSel());
		assertFalse(sim.isApertoOgg(1));
		assertEquals(15146, sim.getSelTerr());
		assertEquals("3", sim.getSelDett());
		assertEquals("1", sim.param.pagina);
		assertEquals("Comune di Milano", sim.getTerrSelection());
	}
}
