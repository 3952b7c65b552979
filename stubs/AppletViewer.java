/*
 * Stand-in applet host. A browser's Java plug-in or an applet viewer is no longer served by any
 * registry, so this plays the host's part in their place, and only that: it reads the <applet>
 * tag (code, width, height, codebase) and its <param> tags from an HTML page, creates the class
 * named by code, puts it in a Frame and calls init() and start(). The AppletContext answers
 * showDocument by printing "showDocument: <url> <target>" on standard output; its other members
 * do nothing or answer empty.
 *
 * Run: java -cp target/classes stubs/AppletViewer.java example/BugView.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer {

	static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	static final Pattern ATTRIBUTE = Pattern.compile(
			"([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -cp target/classes stubs/AppletViewer.java page.html");
			System.exit(2);
		}
		open(args[0]);
	}

	/**
	 * Starts the applet of the page at the path given: returns it after init() and start(),
	 * showing in its Frame (applet.getParent()).
	 */
	public static Applet open(String page) throws Exception {
		URL document = new File(page).getAbsoluteFile().toURI().toURL();
		String html;
		try (InputStream in = document.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher tag = APPLET.matcher(html);
		if (!tag.find())
			throw new IllegalArgumentException("no <applet> tag in " + page);
		Map<String, String> applet = attributes(tag.group(1));
		Map<String, String> params = new HashMap<>();
		Matcher param = PARAM.matcher(html);
		param.region(tag.end(), html.length());
		while (param.find()) {
			Map<String, String> p = attributes(param.group(1));
			if (p.containsKey("name"))
				params.put(p.get("name").toLowerCase(), p.getOrDefault("value", ""));
		}

		String code = applet.get("code");
		if (code == null)
			throw new IllegalArgumentException("no code in the <applet> tag of " + page);
		if (code.endsWith(".class"))
			code = code.substring(0, code.length() - ".class".length());
		String base = applet.get("codebase");
		URL codeBase = base == null ? new URL(document, ".")
				: new URL(document, base.endsWith("/") ? base : base + "/");
		int width = Integer.parseInt(applet.getOrDefault("width", "100").trim());
		int height = Integer.parseInt(applet.getOrDefault("height", "100").trim());
		Matcher title = TITLE.matcher(html);

		Applet a = (Applet) Class.forName(code, true, Thread.currentThread().getContextClassLoader())
				.getDeclaredConstructor().newInstance();
		a.setStub(new Stub(params, document, codeBase));
		Frame frame = new Frame(title.find() ? title.group(1).trim() : code);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				a.stop();
				a.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		a.setPreferredSize(new Dimension(width, height));
		frame.add(a);
		frame.pack();
		frame.setVisible(true);
		// init and start run on the event thread, so the map is not painted while it loads
		EventQueue.invokeAndWait(() -> {
			a.init();
			frame.validate();
			a.start();
		});
		return a;
	}

	/** Attribute names (in lower case) to values, unquoted. */
	static Map<String, String> attributes(String text) {
		Map<String, String> map = new HashMap<>();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			map.put(m.group(1).toLowerCase(), value);
		}
		return map;
	}

	/** The host's side of the applet: its parameters, its page and folder, its context. */
	static class Stub implements AppletStub {
		final Map<String, String> params;
		final URL document, codeBase;
		final AppletContext context = new Context();

		Stub(Map<String, String> params, URL document, URL codeBase) {
			this.params = params;
			this.document = document;
			this.codeBase = codeBase;
		}

		public boolean isActive() { return true; }
		public URL getDocumentBase() { return document; }
		public URL getCodeBase() { return codeBase; }
		public String getParameter(String name) { return params.get(name.toLowerCase()); }
		public AppletContext getAppletContext() { return context; }
		public void appletResize(int width, int height) { }
	}

	/** The browser's side: documents it is asked to show are printed on standard output. */
	static class Context implements AppletContext {
		public void showDocument(URL url) { showDocument(url, "_self"); }
		public void showDocument(URL url, String target) {
			System.out.println("showDocument: " + url + " " + target);
		}
		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return null; }
		public Applet getApplet(String name) { return null; }
		public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
		public void showStatus(String status) { }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}
}
