/*
 * Stand-in for the browser's JavaScript window, which cannot be had here: only what MyApplet4 calls.
 * The window's member "document" has the member "cookie", kept in the file "cookie" of the applet's
 * codebase folder, as a browser keeps a cookie between visits ("" when none).
 */
package netscape.javascript;

import java.applet.Applet;
import java.io.File;
import java.nio.file.Files;

public class JSObject {
	File cartella;
	boolean documento;

	JSObject(File cartella, boolean documento) {
		this.cartella = cartella;
		this.documento = documento;
	}

	public static JSObject getWindow(Applet applet) {
		return new JSObject(new File(applet.getCodeBase().getPath()), false);
	}

	public Object getMember(String nome) {
		try {
			if (!documento && nome.equals("document")) return new JSObject(cartella, true);
			if (documento && nome.equals("cookie")) {
				File cookie = new File(cartella, "cookie");
				return cookie.exists() ? Files.readString(cookie.toPath()) : "";
			}
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setMember(String nome, Object valore) {
		try {
			// Overwrites the whole string, unlike a browser, which adds or updates one cookie by
			// name.
			if (documento && nome.equals("cookie")) Files.writeString(new File(cartella, "cookie").toPath(), (String) valore);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
