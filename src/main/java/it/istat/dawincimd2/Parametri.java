package it.istat.dawincimd2;

import java.io.Serializable;

/**
 * Lo stato delle scelte: oggetto, classificazioni, territorio e dettaglio, nodi aperti degli alberi
 * e territorio fisso. Ogni modifica fatta da StrutturaInMemoria lavora su una copia.
 */
public class Parametri implements Serializable, Cloneable {
	int selOgg;             // 0 = nessun oggetto scelto
	int selCl[];            // nodi delle classificazioni scelte, nell'ordine di scelta
	int selTerr;
	String selDett;
	String tav;
	String terrFix;
	String pagina;
	int codIstat;
	boolean apertiOgg[];
	boolean apertiCl[];
	int codSistatTerrFix;
	String livTerrFix;

	/**
	 * ogg, terr e cl sono i tre valori del cookie (null = nessuna scelta): l'oggetto, il territorio
	 * col dettaglio ("codice-dettaglio") e i nodi delle classificazioni separati da "-".
	 */
	public Parametri(String ogg, String terr, String cl, String tav, String terrFix, String pagina, StrutturaInMemoria s) {
		this.tav = tav;
		this.terrFix = terrFix;
		this.pagina = pagina;
		apertiOgg = new boolean[s.getNumOgg()];
		apertiCl = new boolean[s.getNumCl()];

		// senza territorio fisso vale l'unita' nazionale, al suo livello
		if ((terrFix == null) || terrFix.equals("")) {
			codSistatTerrFix = s.getCodSistatUT(1, 1);
			livTerrFix = s.getCodLiv(1);
		} else {
			codSistatTerrFix = Integer.parseInt(terrFix);
			// A grande comune always gets detail "3", whatever level the year's territory gives
			// its code.
			if (s.isGrandeComune(codSistatTerrFix)) {
				livTerrFix = "3";
			} else {
				livTerrFix = s.getCodLiv(s.getIndiceLivTer(codSistatTerrFix, s.getSelAnno()));
			}
		}

		selOgg = (ogg == null) ? 0 : Integer.parseInt(ogg);
		if (terr == null) {
			selTerr = codSistatTerrFix;
			selDett = livTerrFix;
		} else {
			// terr must hold a "-" and is split at the first one, so "203-3" gives 203 and "3".
			// Without one, substring(0, -1) throws.
			selTerr = Integer.parseInt(terr.substring(0, terr.indexOf("-")));
			selDett = terr.substring(terr.indexOf("-") + 1);
		}
		// An empty cl must give no nodes, because "".split("-") yields one empty string, which
		// parseInt rejects.
		if ((cl == null) || cl.equals("")) {
			selCl = new int[0];
		} else {
			String nodi[] = cl.split("-");
			selCl = new int[nodi.length];
			for (int j = 0; j < nodi.length; j++) {
				selCl[j] = Integer.parseInt(nodi[j]);
			}
		}
	}

	public int getCodSistatTerrFix() {
		return codSistatTerrFix;
	}

	public String getLivTerrFix() {
		return livTerrFix;
	}

	// copia su cui si fa una modifica: i nodi aperti non sono condivisi con lo stato di partenza
	Parametri copia() {
		try {
			// clone() is shallow, so selCl stays shared with the source. Every change must put a
			// new array in selCl, never write into it.
			Parametri p = (Parametri) clone();
			p.apertiOgg = apertiOgg.clone();
			p.apertiCl = apertiCl.clone();
			return p;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
