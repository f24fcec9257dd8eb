package Tests;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Outils des tests : une copie fraîche du modèle d'installation (avant tout chargement des modèles),
 * des préférences vides, et le pilotage des fenêtres comme le ferait un utilisateur.
 */
public class CL_TestTools
{
	/**
	 * Set only once per JVM, so every test class in the same run shares this folder and the same
	 * DEFAULT_JAR.
	 */
	private static File m_filInstall = null;

	/** Copie le modèle d'installation dans un dossier neuf sous target/ ; DEFAULT_JAR pointe dessus. */
	public static String freshInstall() throws IOException
	{
		// Only the first call creates the folder and sets DEFAULT_JAR; later calls copy the
		// template over it again, replacing template files but keeping files added since.
		if (m_filInstall == null) {
			Files.createDirectories(Paths.get("target"));
			m_filInstall = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "install").toFile();
			CL_Application.DEFAULT_JAR = m_filInstall.getPath() + File.separator;
		}
		// The template folder comes from the install.template property and defaults to "install"
		// relative to the working directory.
		copyTree(Paths.get(System.getProperty("install.template", "install")), m_filInstall.toPath());
		return CL_Application.DEFAULT_JAR;
	}

	/** Un dossier vide sous la copie d'installation. */
	public static File newFolder(String _sName) throws IOException
	{
		// Needs freshInstall to have run first; before that m_filInstall is null and this throws
		// NullPointerException.
		return Files.createTempDirectory(m_filInstall.toPath(), _sName).toFile();
	}

	/** Efface les clés d'essai et de licence des préférences (dossier de target/ pendant les tests). */
	public static void freshPreferences() throws Exception
	{
		// clear() removes only the keys stored directly on the user root node; child nodes keep
		// theirs. flush() writes the removal to the backing store.
		Preferences.userRoot().clear();
		Preferences.userRoot().flush();
	}

	private static void copyTree(Path _from, Path _to) throws IOException
	{
		// Files.walk lists a directory before its contents, so the target folder exists when its
		// files are copied; closing the stream releases the directory handles.
		try (Stream<Path> s = Files.walk(_from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = _to.resolve(_from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Lance une action sur le fil Swing sans l'attendre (elle peut ouvrir une boîte modale). */
	public static void later(Runnable _r)
	{
		// Not waiting lets the test thread go on to answer a modal dialog that the action opens.
		SwingUtilities.invokeLater(_r);
	}

	/**
	 * Runs _c on the Swing thread and waits; an exception from _c reaches the caller wrapped by
	 * invokeAndWait. Must not be called from the Swing thread, where invokeAndWait throws an
	 * Error.
	 */
	public static <T> T onEDT(final Callable<T> _c) throws Exception
	{
		// The one-element array carries the result out of the anonymous Runnable, which can only
		// capture final locals.
		final Object[] res = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try {
					res[0] = _c.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) res[0];
		return t;
	}

	/** Attend qu'un composant du type demandé soit affiché dans une fenêtre visible. */
	public static <T extends Component> T waitFor(Class<T> _class, long _lMillis) throws Exception
	{
		long end = System.currentTimeMillis() + _lMillis;
		while (System.currentTimeMillis() < end) {
			// getWindows also returns hidden windows and disposed dialogs, so only showing ones
			// are searched.
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					T c = find(w, _class);
					if (c != null) return c;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No " + _class.getSimpleName() + " shown");
	}

	public static <T extends Component> T find(Component _c, Class<T> _class)
	{
		// Depth-first, first showing match in component order; a hidden match is skipped but its
		// children are still searched.
		if (_class.isInstance(_c) && _c.isShowing()) return _class.cast(_c);
		if (_c instanceof Container)
			for (Component child : ((Container) _c).getComponents()) {
				T t = find(child, _class);
				if (t != null) return t;
			}
		return null;
	}

	/** Le bouton affiché dont le texte est donné, dans la fenêtre ou le cadre donné. */
	public static AbstractButton button(Container _c, String _sText)
	{
		// Unlike find, hidden buttons are included; the first button with exactly this text wins,
		// and a button with null text never matches.
		ArrayList<AbstractButton> al = new ArrayList<AbstractButton>();
		collect(_c, AbstractButton.class, al);
		for (AbstractButton b : al)
			if (_sText.equals(b.getText())) return b;
		throw new AssertionError("No button " + _sText);
	}

	public static <T> void collect(Component _c, Class<T> _class, ArrayList<T> _al)
	{
		if (_class.isInstance(_c)) _al.add(_class.cast(_c));
		if (_c instanceof Container)
			for (Component child : ((Container) _c).getComponents())
				collect(child, _class, _al);
	}

	public static void click(final AbstractButton _b)
	{
		later(new Runnable() {
			public void run()
			{
				_b.doClick();
			}
		});
	}

	/** Répond à la boîte de message ou de confirmation affichée ; rend son texte. */
	public static String answer(final Object _value) throws Exception
	{
		// Waits up to 20 s for a showing option pane.
		final JOptionPane op = waitFor(JOptionPane.class, 20000);
		Object m = op.getMessage();
		// A message that is not a JLabel is turned into text with String.valueOf, so null gives
		// "null".
		String s = m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m);
		later(new Runnable() {
			public void run()
			{
				// Setting the value closes a dialog made by JOptionPane's show methods and becomes
				// its result, for example JOptionPane.OK_OPTION.
				op.setValue(_value);
			}
		});
		gone(op);
		return s;
	}

	/** Attend que la boîte répondue soit fermée, pour ne pas la reprendre pour la suivante. */
	private static void gone(Component _c) throws Exception
	{
		// At most 200 × 100 ms, about 20 s; after that it returns even if the component is still
		// showing.
		for (int i = 0; i < 200 && _c.isShowing(); i++)
			Thread.sleep(100);
		// The extra pause lets the Swing thread finish the answered action before the next lookup.
		Thread.sleep(300);
	}

	/** Choisit un fichier ou un dossier dans le sélecteur affiché. */
	public static void choose(final File _f) throws Exception
	{
		final JFileChooser fc = waitFor(JFileChooser.class, 20000);
		later(new Runnable() {
			public void run()
			{
				fc.setSelectedFile(_f);
				fc.approveSelection();
			}
		});
		gone(fc);
	}

	/** Démarre le programme : langue enregistrée, Demo de l'essai (220), fenêtre principale sans fenêtre interne ouverte. */
	public static JFrame startProgram() throws Exception
	{
		// initialize runs on its own thread because it blocks on the startup dialogs, which this
		// thread then answers.
		new Thread(new Runnable() {
			public void run()
			{
				new CL_Application().initialize();
			}
		}).start();
		// This order has to match the order of the startup dialogs, and the texts must match
		// exactly.
		click(waitButton("Save"));
		click(waitButton("30 days of trial left"));
		answer(JOptionPane.OK_OPTION);
		while (CL_Application.m_controller == null || !CL_Application.m_controller.isShowing())
			Thread.sleep(100);
		final JDesktopPane dp = waitFor(JDesktopPane.class, 20000);
		onEDT(new Callable<Object>() {
			public Object call()
			{
				// Hiding the internal frames on the Swing thread gives each test an empty desktop.
				for (JInternalFrame f : dp.getAllFrames())
					f.setVisible(false);
				return null;
			}
		});
		return CL_Application.m_controller;
	}

	/** Le bouton affiché dont le texte est donné, dans n'importe quelle fenêtre, attendu. */
	public static AbstractButton waitButton(String _sText) throws Exception
	{
		// Up to 200 passes 100 ms apart, about 20 s, over every showing window.
		for (int i = 0; i < 200; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing()) {
					ArrayList<AbstractButton> al = new ArrayList<AbstractButton>();
					collect(w, AbstractButton.class, al);
					for (AbstractButton b : al)
						if (_sText.equals(b.getText())) return b;
				}
		throw new AssertionError("No button " + _sText);
	}

	/** L'entrée de menu de la fenêtre principale dont le texte est donné. */
	public static JMenuItem menu(JFrame _frame, String _sText)
	{
		ArrayList<JMenuItem> al = new ArrayList<JMenuItem>();
		// Needs a menu bar. Items come from getMenuComponents because a JMenu keeps its items in
		// its popup, not as its own children.
		for (int i = 0; i < _frame.getJMenuBar().getMenuCount(); i++)
			for (Component c : _frame.getJMenuBar().getMenu(i).getMenuComponents())
				collect(c, JMenuItem.class, al);
		for (JMenuItem m : al)
			if (_sText.equals(m.getText())) return m;
		throw new AssertionError("No menu " + _sText);
	}

	/** Nouvelle base (File > New database) : G1 avec quatre fiches dont une au fax invalide, G2 avec deux fiches. */
	public static void sampleDatabase(JFrame _frame) throws Exception
	{
		click(menu(_frame, "New database"));
		choose(newFolder("db"));
		// There is no time limit; records are added only after the database is connected.
		while (!CL_Application.m_controller.isConnected())
			Thread.sleep(100);
		// Each row is group, name and fax. G1 gets four rows and G2 two.
		String[][] s = {{"G1", "Martin", "0102030401"}, {"G1", "Durand", "0102030402"}, {"G1", "Petit", "NOFAX"},
				{"G1", "Moreau", "0102030404"}, {"G2", "Leroy", "0402030405"}, {"G2", "Roux", "0402030406"}};
		for (String[] r : s) {
			// A group is created when its name is first used, so each name appears only once.
			if (!CL_Groups.exists(r[0]))
				CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), r[0], false));
			CL_Datas.addRecord(new CL_BeanData(r[0], "Soc " + r[1], "Jean", r[1], "1 rue", "75001", "Paris", "", "", r[2], "j@x.test", ""));
		}
		onEDT(new Callable<Object>() {
			public Object call()
			{
				// The records were added straight to the model, so the windows are refreshed on
				// the Swing thread.
				CL_Application.m_controller.refreshAll();
				return null;
			}
		});
	}

	/** Les dossiers de fax de la boîte de sortie de stubs/fax-device ($FASTFAXER_OUTBOX). */
	public static ArrayList<File> outbox()
	{
		ArrayList<File> al = new ArrayList<File>();
		// FASTFAXER_OUTBOX must be set. If it is not a readable folder, listFiles gives null and
		// the list stays empty.
		File[] t = new File(System.getenv("FASTFAXER_OUTBOX")).listFiles();
		if (t != null)
			for (File f : t) al.add(f);
		return al;
	}

	/** Le texte des fax déposés depuis _alBefore : fax.txt puis le document. */
	public static ArrayList<String> faxesSince(ArrayList<File> _alBefore) throws IOException
	{
		ArrayList<String> al = new ArrayList<String>();
		for (File d : outbox())
			if (!_alBefore.contains(d)) {
				// Each new folder must contain fax.txt. The other files are appended in listFiles
				// order, which is not sorted.
				StringBuilder sb = new StringBuilder(new String(Files.readAllBytes(new File(d, "fax.txt").toPath()), "UTF-8"));
				for (File f : d.listFiles())
					if (!f.getName().equals("fax.txt")) sb.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
				al.add(sb.toString());
			}
		return al;
	}

	/** File > New database dans un dossier neuf ; rend le dossier une fois la base ouverte. */
	public static File newDatabase(JFrame _frame) throws Exception
	{
		File db = newFolder("db");
		click(menu(_frame, "New database"));
		choose(db);
		// Waits up to 20 s for GROUPSBYGROUPS.XML, then goes on even if it never appears.
		for (int i = 0; i < 200 && !new File(db, "GROUPSBYGROUPS.XML").exists(); i++)
			Thread.sleep(100);
		// This empty call returns only after the Swing events queued before it have run.
		onEDT(new Callable<Object>() {
			public Object call()
			{
				return null; // la fin de l'action sur le fil Swing
			}
		});
		return db;
	}

	/** Le champ privé d'une fenêtre (ses zones, listes et boutons). */
	public static Object field(Object _o, String _sName) throws Exception
	{
		// Superclasses are searched too; if a name is declared twice, the declaration closest to
		// the actual class wins.
		for (Class<?> c = _o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(_sName);
				f.setAccessible(true);
				return f.get(_o);
			} catch (NoSuchFieldException e) {
			}
		throw new AssertionError("No field " + _sName);
	}
}
