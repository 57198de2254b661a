package lanlarex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import lanlarex.gui.LanlarexFrame;

/**
 * Avvia il programma come StartLanlarex e risponde alle sue finestre come
 * farebbe un utente: trova la finestra dal titolo, scrive nei campi, preme i
 * pulsanti.
 */
public class Gui {

	public static Lanlarex lanlarex;
	public static JList list;
	/**
	 * Volatile because the starter thread writes it while the test thread polls it.
	 */
	public static volatile LanlarexFrame frame;

	/** Avvia il programma con la home indicata, fuori dal thread del test. */
	public static void start(File home) {
		// Set before anything is built, so the program uses the folder where seed writes its
		// files.
		System.setProperty("user.home", home.getPath());
		lanlarex = new Lanlarex();
		list = new JList();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Cleared so that frame() cannot return the window of an earlier start.
		frame = null;
		// Built off the test thread because the constructor opens the log-in or welcome dialog and
		// waits for an answer that the test gives meanwhile. The field is set only after the frame
		// is visible.
		new Thread(() -> {
			LanlarexFrame f = new LanlarexFrame(new Controller(lanlarex, list), list);
			f.setVisible(true);
			frame = f;
		}).start();
	}

	/** Salva un lanlarex con le terne id, username, password indicate. */
	public static void seed(File dir, String password, String... entries) throws Exception {
		Lanlarex l = new Lanlarex();
		// Entries are read three at a time; a count that is not a multiple of 3 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < entries.length; i += 3)
			l.addEntry(entries[i], new LoginData(entries[i + 1], entries[i + 2]));
		l.saveList(password.toCharArray(), new File(dir, ".lanlarex.obj"), new File(dir, ".lanlarex.key"));
	}

	public static void waitFor(BooleanSupplier condition) {
		// Polls every 50 ms and fails with an AssertionError after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timeout");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Esegue sul thread degli eventi e ne restituisce il risultato. */
	public static <T> T on(Callable<T> c) {
		// The array carries the result out of the lambda; invokeAndWait returns only after it is
		// set. Like invokeAndWait, this must not be called from the event thread.
		Object[] r = new Object[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					r[0] = c.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	public static LanlarexFrame frame() {
		waitFor(() -> frame != null && frame.isShowing());
		return frame;
	}

	/** Attende la finestra visibile con il titolo indicato. */
	public static Window window(String title) {
		Window[] found = new Window[1];
		waitFor(() -> {
			// If several windows match, the last one found wins.
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : ((Frame) w).getTitle()))
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Depth-first, parent before children, so indexes follow the layout order that type, status
	 * and the tests rely on.
	 */
	public static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	/** Scrive i testi nei campi modificabili della finestra, in ordine. */
	public static void type(Window w, String... texts) {
		on(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			// Read-only fields are skipped so they do not shift the index; more texts than fields
			// throws IndexOutOfBoundsException.
			for (JTextField f : all(w, JTextField.class))
				if (f.isEditable())
					fields.add(f);
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			return null;
		});
	}

	/** Preme il pulsante con il testo (o il suggerimento) indicato. */
	public static void press(Window w, String text) {
		on(() -> {
			for (AbstractButton b : all(w, AbstractButton.class))
				if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
					b.doClick();
					return null;
				}
			throw new AssertionError("no button " + text);
		});
	}

	/** Il JOptionPane della finestra con il titolo indicato. */
	public static JOptionPane pane(String title) {
		return all(window(title), JOptionPane.class).get(0);
	}

	public static void answer(JOptionPane pane, int value) {
		on(() -> {
			// Setting the value closes the dialog built by JOptionPane, just as pressing the
			// matching button would.
			pane.setValue(value);
			return null;
		});
	}

	/** Sceglie il file nel selettore di file che si e' aperto. */
	public static void choose(File file) {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !all(w, JFileChooser.class).isEmpty())
					chooser[0] = all(w, JFileChooser.class).get(0);
			return chooser[0] != null;
		});
		on(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
			return null;
		});
	}

	/** Sceglie la voce di menu con il testo indicato, senza attenderne la fine. */
	public static void menu(String text) {
		LanlarexFrame f = frame();
		JMenuItem item = on(() -> find(f.getJMenuBar(), text));
		// invokeLater rather than on(): the item may open a modal dialog, and waiting for it would
		// block the test until it is closed.
		SwingUtilities.invokeLater(item::doClick);
	}

	private static JMenuItem find(MenuElement e, String text) {
		if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
			return (JMenuItem) e;
		for (MenuElement sub : e.getSubElements()) {
			JMenuItem found = find(sub, text);
			if (found != null)
				return found;
		}
		return null;
	}

	public static String status() {
		LanlarexFrame f = frame();
		// The status line is the first text field of the frame, in layout order.
		return on(() -> all(f, JTextField.class).get(0).getText());
	}

	public static List<Object> items() {
		return on(() -> {
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				items.add(list.getModel().getElementAt(i));
			return items;
		});
	}

	public static void select(String id) {
		on(() -> {
			list.setSelectedValue(id, true);
			return null;
		});
	}
}
