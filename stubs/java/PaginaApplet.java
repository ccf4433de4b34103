/*
 * Stand-in for the browser page that hosts MyApplet4, which cannot be had here: a Frame holding the
 * applet, its AppletStub and AppletContext (codebase = the folder given as argument; getImage through
 * the Toolkit; showDocument and showStatus print what they are given), then init() and start().
 * Uso: java --limit-modules java.se -cp target/classes PaginaApplet target/classes
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class PaginaApplet extends Frame implements AppletStub, AppletContext {
	MyApplet4 applet;
	URL codeBase;

	public PaginaApplet(File cartella) throws Exception {
		super("MyApplet4");
		codeBase = cartella.getAbsoluteFile().toURI().toURL();
		applet = new MyApplet4();
		applet.setStub(this);
		add(applet);
		// la pagina e' visualizzabile prima di init, come nel browser
		pack();
		applet.init();
		applet.start();
		pack();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public static void main(String args[]) throws Exception {
		new PaginaApplet(new File(args[0])).setVisible(true);
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	/**
	 * Every parameter is null here, unlike a browser, which gives the value of the applet tag's
	 * matching param.
	 */
	public String getParameter(String nome) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int larghezza, int altezza) {}

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String nome) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { System.out.println("showDocument: " + url); }
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String stato) { System.out.println("showStatus: " + stato); }
	public void setStream(String chiave, InputStream stream) {}
	public InputStream getStream(String chiave) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
