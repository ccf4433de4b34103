/*
 * Stand-in for the program that wrote the CD's data, which cannot be had here. It builds a small
 * sample StrutturaInMemoria in code and writes into the folder it is given: outpnew2.ser (the model),
 * territorio.ser (the fixed territory's code, "" when none) and one plain page htmdir/d<N>.htm for
 * each table, territory and detail.
 * Uso: java it.istat.dawincimd2.GeneraDati <cartella> [codice della provincia o del grande comune fisso]
 */
package it.istat.dawincimd2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

public class GeneraDati {

	public static void main(String args[]) throws Exception {
		File cartella = new File(args[0]);
		File htmdir = new File(cartella, "htmdir");
		htmdir.mkdirs();
		StrutturaInMemoria s = creaStruttura(htmdir);

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cartella, "outpnew2.ser")));
		out.writeObject(s);
		out.close();
		out = new ObjectOutputStream(new FileOutputStream(new File(cartella, "territorio.ser")));
		out.writeObject(args.length > 1 ? args[1] : "");
		out.close();
	}

	// il campione; con htmdir non nullo scrive anche le pagine
	static StrutturaInMemoria creaStruttura(File htmdir) throws Exception {
		StrutturaInMemoria s = new StrutturaInMemoria();

		s.nomiOgg = new String[] {"Popolazione", "Popolazione residente in famiglia", "Popolazione straniera",
			"Famiglie e nuclei", "Abitazioni ed edifici", "Abitazioni", "Edifici"};
		s.livelliOgg = new int[] {1, 2, 3, 2, 1, 2, 2};
		s.contenitoriOgg = new boolean[] {true, false, false, false, true, false, false};

		String sesso[] = {"Maschi", "Femmine"};
		s.nomiCl = new String[] {"Caratteristiche demografiche", "Sesso", "Classe di età", "Stato civile della persona",
			"Istruzione e lavoro", "Grado di istruzione conseguito", "Condizione professionale",
			"Famiglie e abitazioni", "Famiglie", "Sesso della persona di riferimento", "Numero di componenti",
			"Titolo di godimento", "Numero di stanze"};
		s.livelliCl = new int[] {1, 2, 2, 2, 1, 2, 2, 1, 2, 3, 3, 2, 2};
		s.contenitoriCl = new boolean[] {true, false, false, false, true, false, false, true, true, false, false, false, false};
		s.idCl = new String[] {null, "SESSO", "ETA", "STCIV", null, "ISTR", "CONDP", null, null, "SESSO", "NCOMP", "GODIM", "STANZE"};
		s.modalitaCl = new String[][] {{}, sesso,
			{"meno di 5", "5-9", "10-14", "15-19", "20-24", "25-34", "35-44", "45-54", "55-64", "65-74", "75-84", "85 e più"},
			{"Celibe o nubile", "Coniugato", "Separato", "Divorziato", "Vedovo"}, {},
			{"Laurea", "Diploma", "Licenza media", "Licenza elementare", "Nessun titolo"},
			{"Occupato", "In cerca di occupazione", "Non forze di lavoro"}, {}, {}, sesso,
			{"1", "2", "3", "4", "5", "6 e più"}, {"Proprietà", "Affitto", "Altro titolo"},
			{"1", "2", "3", "4", "5", "6 e più"}};

		s.idTavole = new String[] {"P01", "P02", "P03", "F01", "A01", "E01", "F02", "P04"};
		s.titoliTavole = new String[] {
			"Popolazione residente in famiglia per sesso e classe di età, dati definitivi del censimento generale della popolazione",
			"Popolazione residente in famiglia per sesso, stato civile, grado di istruzione conseguito e condizione professionale",
			"Popolazione straniera residente per sesso e classe di età, dati definitivi del censimento generale della popolazione",
			"Coppie con figli per classe di età del marito e classe di età della moglie, dati definitivi del censimento della popolazione",
			"Abitazioni occupate da persone residenti per titolo di godimento e numero di stanze, dati del censimento delle abitazioni",
			"Edifici e complessi di edifici per tipo di utilizzo, totale nazionale e per unità territoriale, censimento degli edifici",
			"Famiglie per numero di componenti e sesso della persona di riferimento, dati definitivi del censimento della popolazione",
			"Popolazione straniera residente di sei anni e più per sesso e grado di istruzione conseguito, censimento della popolazione"};
		s.oggTavole = new int[] {2, 2, 3, 4, 6, 7, 4, 3};
		s.clTavole = new int[][] {{2, 3}, {2, 4, 6, 7}, {2, 3}, {3, 3}, {12, 13}, {}, {11, 10}, {2, 6}};
		// primo e ultimo dettaglio per cui la tavola ha pagine
		int dettTavole[][] = {{0, 5}, {0, 3}, {2, 5}, {0, 2}, {3, 5}, {0, 4}, {1, 4}, {0, 1}};

		s.anno = "2001";
		s.codLiv = new String[] {"0", "1", "2", "3"};
		s.nomiUT = new String[][] {{"Italia"}, {"Nord-ovest", "Centro"}, {"Piemonte", "Lombardia", "Lazio"},
			{"Torino", "Milano", "Roma"}};
		s.codSistatUT = new int[][] {{1}, {101, 103}, {201, 203, 212}, {3001, 3015, 3058}};
		s.maxDettUT = new String[][] {{"2"}, {"3", "3"}, {"4", "4", "4"}, {"5", "5", "5"}};
		s.nomiDettaglio = new String[] {"Nazionale", "Ripartizionale", "Regionale", "Provinciale", "Comunale", "Sub-comunale"};

		s.codGC = new int[] {15146, 58091};
		s.codProvinciaGC = new int[] {3015, 3058};
		s.codRegioneGC = new int[] {203, 212};
		s.nomiGC = new String[] {"Milano", "Roma"};

		s.pagine = new HashMap<String, Integer>();
		int pagina = 0;
		for (int t = 1; t <= s.getNumTav(); t++) {
			for (int l = 1; l <= s.getNumLivelliInAnnoSel(); l++) {
				for (int u = 1; u <= s.getNumUTNelLiv(l); u++) {
					for (int d = Integer.parseInt(s.getCodLiv(l)); d <= Integer.parseInt(s.getMaxDettUT(l, u)); d++) {
						if ((d >= dettTavole[t - 1][0]) && (d <= dettTavole[t - 1][1])) {
							scriviPagina(s, htmdir, ++pagina, t, s.getCodSistatUT(l, u), s.getNomeUT(l, u), d);
						}
					}
				}
			}
			// un grande comune ha pagine proprie dove la sua provincia vale al dettaglio 3
			for (int i = 0; i < s.getNumGrandiComuni(); i++) {
				if (s.isTavolaValida(t, s.anno, s.codProvinciaGC[i], "3")) {
					scriviPagina(s, htmdir, ++pagina, t, s.codGC[i], "Comune di " + s.nomiGC[i], 3);
				}
			}
		}
		return s;
	}

	static void scriviPagina(StrutturaInMemoria s, File htmdir, int pagina, int t, int cod, String nomeTerr, int dett) throws Exception {
		s.pagine.put(StrutturaInMemoria.chiave(t, s.anno, cod, dett + ""), pagina);
		if (htmdir != null) {
			Files.writeString(new File(htmdir, "d" + pagina + ".htm").toPath(), "<html><head><meta charset=\"utf-8\"><title>Tavola "
				+ s.getIdTavola(t) + "</title></head><body>\n<h3>" + s.getIdTavola(t) + " - " + s.getTitoloTavola(t)
				+ "</h3>\n<p>" + nomeTerr + " - dettaglio " + s.getNomeDettaglio(dett + 1) + " - anno " + s.anno
				+ "</p>\n</body></html>\n");
		}
	}
}
