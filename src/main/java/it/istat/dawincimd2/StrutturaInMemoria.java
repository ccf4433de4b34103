package it.istat.dawincimd2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Il modello delle tavole del censimento: albero degli oggetti, albero delle classificazioni,
 * tavole con le loro pagine, territorio dell'anno. La copia di lavoro condivide i dati del master
 * e tiene in param lo stato delle scelte.
 * Gli indici dei nodi, delle tavole, dei livelli e delle unita' partono da 1.
 */
public class StrutturaInMemoria implements Serializable {
	public Parametri param;

	// oggetti, in preordine
	String nomiOgg[];
	int livelliOgg[];               // 1 = radice
	boolean contenitoriOgg[];       // cartella: non selezionabile

	// nodi delle classificazioni, in preordine
	String nomiCl[];
	int livelliCl[];
	boolean contenitoriCl[];
	String idCl[];                  // una classificazione puo' stare in piu' nodi con lo stesso id
	String modalitaCl[][];

	// tavole
	String idTavole[];
	String titoliTavole[];
	int oggTavole[];                // nodo dell'oggetto della tavola
	int clTavole[][];               // nodi delle classificazioni della tavola
	HashMap<String, Integer> pagine;   // chiave(tavola, anno, territorio, dettaglio) -> numero di pagina

	// territorio dell'anno
	String anno;
	String codLiv[];                // dettaglio a cui l'unita' del livello e' se stessa
	String nomiUT[][];
	int codSistatUT[][];
	String maxDettUT[][];
	String nomiDettaglio[];         // nome del dettaglio k - 1

	// grandi comuni
	int codGC[];
	int codProvinciaGC[];
	int codRegioneGC[];
	String nomiGC[];

	// dipendono dallo stato: li ricalcola aggiornaStato()
	boolean visibiliOgg[];
	boolean visibiliCl[];
	boolean visibiliTav[];
	int numTavComp;

	StrutturaInMemoria() {
	}

	/**
	 * Every model array is shared with master, not copied. Only param and the visibility arrays
	 * belong to this copy, and those arrays stay null until aggiornaStato() runs.
	 */
	public StrutturaInMemoria(StrutturaInMemoria master, Parametri p) {
		nomiOgg = master.nomiOgg;
		livelliOgg = master.livelliOgg;
		contenitoriOgg = master.contenitoriOgg;
		nomiCl = master.nomiCl;
		livelliCl = master.livelliCl;
		contenitoriCl = master.contenitoriCl;
		idCl = master.idCl;
		modalitaCl = master.modalitaCl;
		idTavole = master.idTavole;
		titoliTavole = master.titoliTavole;
		oggTavole = master.oggTavole;
		clTavole = master.clTavole;
		pagine = master.pagine;
		anno = master.anno;
		codLiv = master.codLiv;
		nomiUT = master.nomiUT;
		codSistatUT = master.codSistatUT;
		maxDettUT = master.maxDettUT;
		nomiDettaglio = master.nomiDettaglio;
		codGC = master.codGC;
		codProvinciaGC = master.codProvinciaGC;
		codRegioneGC = master.codRegioneGC;
		nomiGC = master.nomiGC;
		param = p;
	}

	/**
	 * Key of pagine: chiave(1, "2001", 58091, "3") is "1/2001/58091/3".
	 */
	static String chiave(int t, String anno, int codSistat, String dett) {
		return t + "/" + anno + "/" + codSistat + "/" + dett;
	}

	//########  alberi: nodo i, da 1, sui livelli in preordine __________
	// foglia: il nodo seguente non e' piu' profondo
	private static boolean isFoglia(int livelli[], int i) {
		// With i counting from 1, livelli[i - 1] is node i and livelli[i] the next node, and the
		// last node is always a leaf. With levels {1, 2, 2}, node 1 is not a leaf and nodes 2 and
		// 3 are.
		return (i == livelli.length) || (livelli[i] <= livelli[i - 1]);
	}

	// ultimo figlio: nessun fratello dopo di esso prima che si chiuda il livello del padre
	private static boolean isUltimoFiglio(int livelli[], int i) {
		// The first later node that is not deeper than node i decides. If it is shallower the
		// parent closes; if it is equal a sibling follows. With levels {1, 2, 3, 2}, node 2 is not
		// a last child and node 4 is.
		for (int j = i; j < livelli.length; j++) {
			if (livelli[j] <= livelli[i - 1]) return livelli[j] < livelli[i - 1];
		}
		return true;
	}

	// un nodo e' visibile anche quando lo e' un nodo sotto di esso
	private static void propagaVisibilita(int livelli[], boolean visibili[]) {
		// Walking back from each visible node, every nearer shallower node is an ancestor, and the
		// walk ends once it reaches level 1. The first node has no ancestor, so the loop stops
		// before it.
		for (int i = livelli.length - 1; i > 0; i--) {
			if (visibili[i]) {
				int liv = livelli[i];
				for (int j = i - 1; (j >= 0) && (liv > 1); j--) {
					if (livelli[j] < liv) {
						visibili[j] = true;
						liv = livelli[j];
					}
				}
			}
		}
	}

	public int getNumOgg() { return nomiOgg.length; }
	public int getLivelloOgg(int i) { return livelliOgg[i - 1]; }
	public String getNomeOgg(int i) { return nomiOgg[i - 1]; }
	public boolean isContenitoreOgg(int i) { return contenitoriOgg[i - 1]; }
	public boolean isFogliaOgg(int i) { return isFoglia(livelliOgg, i); }
	public boolean isUltimoFiglioOgg(int i) { return isUltimoFiglio(livelliOgg, i); }
	/**
	 * Opened state is read from param, but visibility comes from the arrays of the last
	 * aggiornaStato(). Those arrays go stale whenever param changes.
	 */
	public boolean isApertoOgg(int i) { return param.apertiOgg[i - 1]; }
	public boolean isVisibileOgg(int i) { return visibiliOgg[i - 1]; }

	/**
	 * With no object chosen (0), every object combines.
	 */
	public boolean isCombinabileOgg(int o) {
		return (param.selOgg == 0) || (param.selOgg == o);
	}

	public int getNumCl() { return nomiCl.length; }
	public int getLivelloCl(int i) { return livelliCl[i - 1]; }
	public String getNomeCl(int i) { return nomiCl[i - 1]; }
	public String getIdCl(int i) { return idCl[i - 1]; }
	public boolean isContenitoreCl(int i) { return contenitoriCl[i - 1]; }
	public boolean isFogliaCl(int i) { return isFoglia(livelliCl, i); }
	public boolean isUltimoFiglioCl(int i) { return isUltimoFiglio(livelliCl, i); }
	public boolean isApertoCl(int i) { return param.apertiCl[i - 1]; }
	public boolean isVisibileCl(int i) { return visibiliCl[i - 1]; }
	public int getNumModDiCl(int c) { return modalitaCl[c - 1].length; }
	/**
	 * Only here does the modality m count from 0, while c counts from 1.
	 */
	public String getNomeModDiCl(int m, int c) { return modalitaCl[c - 1][m]; }

	//########  tavole __________
	public int getNumTav() { return idTavole.length; }
	public String getIdTavola(int t) { return idTavole[t - 1]; }
	public String getTitoloTavola(int t) { return titoliTavole[t - 1]; }
	public int getIndOggDiTavola(int t) { return oggTavole[t - 1]; }
	public int getNumClDiTavola(int t) { return clTavole[t - 1].length; }
	public int getIndClDiTavola(int t, int x) { return clTavole[t - 1][x - 1]; }
	public String getNomeClDiTavola(int t, int x) { return getNomeCl(getIndClDiTavola(t, x)); }
	public boolean isVisibileTavola(int t) { return visibiliTav[t - 1]; }
	public int getNumTavComp() { return numTavComp; }

	// la tavola ha una pagina per quel territorio e quel dettaglio in quell'anno
	public boolean isTavolaValida(int t, String anno, int codSistat, String dett) {
		return pagine.containsKey(chiave(t, anno, codSistat, dett));
	}

	public int contaClassifOkDellaTavola(int t) {
		return contaClassif(t, param.selCl);
	}

	// quante delle classificazioni scelte la tavola contiene, confrontate per id:
	// ogni classificazione della tavola vale per una scelta sola
	private int contaClassif(int t, int scelte[]) {
		int clTav[] = clTavole[t - 1];
		boolean usata[] = new boolean[clTav.length];
		int conta = 0;
		// The match is greedy: each choice takes the first unused classification with its id.
		// Choices {3, 3} give 1 on a table holding that id once and 2 on one holding it twice.
		for (int j = 0; j < scelte.length; j++) {
			boolean trovata = false;
			for (int x = 0; (x < clTav.length) && !trovata; x++) {
				if (!usata[x] && getIdCl(clTav[x]).equals(getIdCl(scelte[j]))) {
					usata[x] = trovata = true;
					conta++;
				}
			}
		}
		return conta;
	}

	//########  territorio dell'anno scelto __________
	public int getNumLivelliInAnnoSel() { return codLiv.length; }
	public String getCodLiv(int l) { return codLiv[l - 1]; }
	public int getNumUTNelLiv(int l) { return nomiUT[l - 1].length; }
	public String getNomeUT(int l, int u) { return nomiUT[l - 1][u - 1]; }
	public int getCodSistatUT(int l, int u) { return codSistatUT[l - 1][u - 1]; }
	public String getMaxDettUT(int l, int u) { return maxDettUT[l - 1][u - 1]; }
	public String getNomeDettaglio(int k) { return nomiDettaglio[k - 1]; }

	// unita' del codice nel suo livello, 0 se non c'e'
	public int getIndiceUT(int cod, String anno) {
		// Levels are searched in order and the first match wins. The result is a position within
		// that level, so it only makes sense together with getIndiceLivTer() on the same code.
		for (int l = 0; l < codSistatUT.length; l++) {
			for (int u = 0; u < codSistatUT[l].length; u++) {
				if (codSistatUT[l][u] == cod) return u + 1;
			}
		}
		return 0;
	}

	// livello del codice, 0 se non c'e'
	public int getIndiceLivTer(int cod, String anno) {
		for (int l = 0; l < codSistatUT.length; l++) {
			for (int u = 0; u < codSistatUT[l].length; u++) {
				if (codSistatUT[l][u] == cod) return l + 1;
			}
		}
		return 0;
	}

	public int getNumGrandiComuni() { return codGC.length; }
	/**
	 * Unlike the rest of the class, grande comune positions count from 0, as getIndPagGC() returns
	 * them.
	 */
	public int getCodiceSistatGCInd(int i) { return codGC[i]; }
	public int getCodiceSistatProvinciaGCInd(int i) { return codProvinciaGC[i]; }
	public String getNomeGCInd(int i) { return nomiGC[i]; }
	public boolean isGrandeComune(int cod) { return getIndPagGC(cod) >= 0; }
	/**
	 * cod must be a grande comune; otherwise the position is -1 and the array access throws.
	 */
	public int getCodSistatProvinciaGC(int cod) { return codProvinciaGC[getIndPagGC(cod)]; }
	public int getCodiceSistatRegioneGC(int cod) { return codRegioneGC[getIndPagGC(cod)]; }

	// posizione del grande comune fra tutti, -1 se il codice non e' di un grande comune
	public int getIndPagGC(int cod) {
		for (int i = 0; i < codGC.length; i++) {
			if (codGC[i] == cod) return i;
		}
		return -1;
	}

	//########  scelte __________
	public int getSelOgg() { return param.selOgg; }
	public int getNumClSel() { return param.selCl.length; }
	public int getSelCl(int j) { return param.selCl[j]; }
	public int getSelTerr() { return param.selTerr; }
	public String getSelDett() { return param.selDett; }
	public String getSelAnno() { return anno; }
	/**
	 * Both null and "" mean no fixed territory, as in the Parametri constructor.
	 */
	public boolean isTerrFix() { return (param.terrFix != null) && !param.terrFix.equals(""); }
	public boolean isGCFix() { return isTerrFix() && isGrandeComune(param.codSistatTerrFix); }
	public int getCodSistatTerrFix() { return param.codSistatTerrFix; }

	public String getTerrSelection() {
		// A grande comune is named from its own list; any other code needs selDett to be a number.
		// getNomeDettaglio(k) names detail k - 1, hence the + 1, so selDett "3" reads
		// nomiDettaglio[3].
		int cod = getSelTerr();
		if (isGrandeComune(cod)) {
			return "Comune di " + nomiGC[getIndPagGC(cod)];
		}
		return getNomeUT(getIndiceLivTer(cod, anno), getIndiceUT(cod, anno)) + " - dettaglio "
			+ getNomeDettaglio(Integer.parseInt(getSelDett()) + 1);
	}

	/**
	 * The ...ing methods return a changed copy and leave param as it is. The caller installs the
	 * copy and, where visibility depends on it, calls aggiornaStato().
	 */
	public Parametri togglingApOgg(int i) {
		Parametri p = param.copia();
		p.apertiOgg[i - 1] = !p.apertiOgg[i - 1];
		return p;
	}

	public Parametri togglingApCl(int i) {
		Parametri p = param.copia();
		p.apertiCl[i - 1] = !p.apertiCl[i - 1];
		return p;
	}

	public Parametri settingOggInSel(int o) {
		Parametri p = param.copia();
		p.selOgg = o;
		return p;
	}

	public Parametri removingOggFromSel() {
		return settingOggInSel(0);
	}

	public Parametri addingClToSel(int i) {
		Parametri p = param.copia();
		// Duplicates are kept, so the same node can be chosen twice. copyOf gives a new array,
		// leaving the shared selCl untouched.
		p.selCl = Arrays.copyOf(param.selCl, param.selCl.length + 1);
		p.selCl[param.selCl.length] = i;
		return p;
	}

	// toglie la prima scelta del nodo i
	public Parametri removingClFromSel(int i) {
		Parametri p = param.copia();
		int k = 0;
		while ((k < param.selCl.length) && (param.selCl[k] != i)) k++;
		// A node that is not chosen gives an unchanged copy.
		if (k < param.selCl.length) {
			p.selCl = new int[param.selCl.length - 1];
			System.arraycopy(param.selCl, 0, p.selCl, 0, k);
			System.arraycopy(param.selCl, k + 1, p.selCl, k, param.selCl.length - k - 1);
		}
		return p;
	}

	public Parametri settingSelTerr(int cod, String dett) {
		Parametri p = param.copia();
		p.selTerr = cod;
		p.selDett = dett;
		return p;
	}

	public void setParChoosingTerr(int cod, String dett) {
		// Unlike the ...ing methods, this writes into the current param, so every holder of that
		// object sees the change.
		param.selTerr = cod;
		param.selDett = dett;
	}

	public void setCodIstat(int cod) {
		param.codIstat = cod;
	}

	// nessuna scelta, tutti i nodi chiusi: restano la pagina e il territorio fisso
	public Parametri resettingAllButPage() {
		// Fresh arrays close every node, and tav is dropped. The territory goes back to the fixed
		// one, or to the national unit, with its level as detail.
		return new Parametri(null, null, null, null, param.terrFix, param.pagina, this);
	}

	public Parametri leggiCookie(String og, String te, String cl, String tav, String terrFix, String pagina) {
		return new Parametri(og, te, cl, tav, terrFix, pagina, this);
	}

	// lo stato senza la tavola, come si salva nel cookie: og=<oggetto>&te=<codice>-<dettaglio>&cl=<nodi>
	public String chiamaVSenzaTav() {
		String cl = "";
		for (int j = 0; j < param.selCl.length; j++) {
			cl = cl + (j > 0 ? "-" : "") + param.selCl[j];
		}
		// This has the same shape the Parametri constructor parses: nodes in choice order, and an
		// empty list gives "cl=". For example og=2&te=203-3&cl=2-3.
		return "og=" + param.selOgg + "&te=" + param.selTerr + "-" + param.selDett + "&cl=" + cl;
	}

	public String getQSChoosingTav(String idTavola) {
		return chiamaVSenzaTav() + "&tv=" + idTavola + "&pg=" + getPagina(idTavola, getSelTerr()) + getCodaTerrFix();
	}

	public String getQSChoosingTavNGC(String idTavola, int codGC, int indPagGC, int codRegioneGC) {
		// rg and gc come before pg, and the fixed-territory tail always comes last.
		return chiamaVSenzaTav() + "&tv=" + idTavola + "&rg=" + codRegioneGC + "&gc=" + indPagGC
			+ "&pg=" + getPagina(idTavola, codGC) + getCodaTerrFix();
	}

	// pagina della tavola per il territorio, al dettaglio scelto
	private Integer getPagina(String idTavola, int cod) {
		// idTavola must name a table, because the search has no bound and would run past the end.
		// The page is looked up at the chosen detail, even for a grande comune.
		int t = 1;
		while (!getIdTavola(t).equals(idTavola)) t++;
		return pagine.get(chiave(t, anno, cod, getSelDett()));
	}

	private String getCodaTerrFix() {
		return isTerrFix() ? "&tf=" + param.terrFix : "";
	}

	/**
	 * Ricalcola cio' che dipende dallo stato. Una tavola e' visibile se il suo oggetto e'
	 * combinabile, contiene tutte le classificazioni scelte e vale per anno, territorio e dettaglio
	 * scelti. Un oggetto e' visibile se una tavola sua contiene tutte le classificazioni scelte e
	 * vale per quel territorio; una classificazione se una tavola valida, di oggetto combinabile,
	 * contiene tutte le scelte e in piu' quella.
	 */
	public void aggiornaStato() {
		int numSel = getNumClSel();
		// selPiuUna holds the choices plus a trial slot at index numSel, which is filled in turn
		// with each classification node.
		int selPiuUna[] = Arrays.copyOf(param.selCl, numSel + 1);
		visibiliOgg = new boolean[getNumOgg()];
		visibiliCl = new boolean[getNumCl()];
		visibiliTav = new boolean[getNumTav()];
		numTavComp = 0;
		for (int t = 1; t <= getNumTav(); t++) {
			if (isTavolaValida(t, anno, getSelTerr(), getSelDett())) {
				int ogg = getIndOggDiTavola(t);
				// contaClassif never exceeds numSel, so equality means every choice was matched.
				if (contaClassifOkDellaTavola(t) == numSel) {
					// An object shows even when it is not combinable, so choosing one keeps the
					// others in the tree.
					visibiliOgg[ogg - 1] = true;
					if (isCombinabileOgg(ogg)) {
						visibiliTav[t - 1] = true;
						numTavComp++;
					}
				}
				if (isCombinabileOgg(ogg)) {
					for (int c = 1; c <= getNumCl(); c++) {
						selPiuUna[numSel] = c;
						// Reaching numSel + 1 needs the trial node matched by a classification the
						// choices have not already taken. So a chosen node shows again only on a
						// table holding its id twice. Containers are never offered.
						if (!isContenitoreCl(c) && (contaClassif(t, selPiuUna) == numSel + 1)) {
							visibiliCl[c - 1] = true;
						}
					}
				}
			}
		}
		// Ancestors are marked only after all tables are seen, so a folder shows if any node below
		// it does.
		propagaVisibilita(livelliOgg, visibiliOgg);
		propagaVisibilita(livelliCl, visibiliCl);
	}
}
