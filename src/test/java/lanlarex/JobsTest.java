/*
 * Tests each menu action the way a user would, through Gui's helpers, and checks the list, the
 * status field, the dialogs' messages or the files under a fresh temporary home. Most tests begin
 * with login, which seeds a lanlarex saved with "pw" and enters through the Log-in dialog. Menu
 * clicks are queued with invokeLater, so the test thread stays free to answer the modal dialogs
 * they open and then wait for the status text.
 */
package lanlarex;

import static lanlarex.Gui.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanlarex.exception.KeyLoadingException;
import lanlarex.gui.LanlarexFrame;

/**
 * Un test per ogni funzione del programma, usato dalla finestra principale
 * come farebbe un utente.
 */
public class JobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
	}

	@After
	public void tearDown() {
		// Disposes on the event thread and waits for it, so the frame is gone before the next test
		// starts its own.
		if (frame != null)
			on(() -> {
				frame.dispose();
				return null;
			});
	}

	/** Avvia con un lanlarex gia' salvato ("pw") ed entra. */
	private void login(String... entries) throws Exception {
		seed(home, "pw", entries);
		start(home);
		Window w = window("Log-in");
		type(w, "pw");
		press(w, "OK");
		frame();
	}

	/**
	 * Reads the files on disk into a new Lanlarex, apart from the frame's, so tests check what was
	 * saved; a wrong password throws KeyLoadingException.
	 */
	private Lanlarex saved(String password) throws Exception {
		Lanlarex l = new Lanlarex();
		l.loadList(password.toCharArray(), new File(home, ".lanlarex.obj"), new File(home, ".lanlarex.key"));
		return l;
	}

	/**
	 * The texts fill the dialog's editable fields in order as id, username and password; it does
	 * not wait for the result.
	 */
	private void add(String id, String user, String password) {
		menu("Aggiungi una coppia username/password");
		Window w = window("Crea nuovo...");
		type(w, id, user, password);
		press(w, "OK");
	}

	/**
	 * The status is the frame's first JTextField; polling is needed because menu actions run later
	 * on the event thread.
	 */
	private void waitStatus(String text) {
		waitFor(() -> text.equals(status()));
	}

	@Test
	public void firstStartSavesWithTheChosenPassword() throws Exception {
		start(home);
		Window w = window("Benvenuto!");
		type(w, "segreta", "segreta");
		press(w, "OK");
		frame();
		assertTrue(saved("segreta").getEntryList().isEmpty());
	}

	@Test
	public void laterStartAsksAgainAfterAWrongPassword() throws Exception {
		// Ids are seeded out of order, so the final check shows the list sorted.
		seed(home, "pw", "beta", "u", "p", "Alpha", "u", "p", "gamma", "u", "p");
		start(home);
		Window w = window("Log-in");
		type(w, "sbagliata");
		press(w, "OK");
		JOptionPane error = pane("ERRORE");
		assertEquals("La password inserita non e' corretta. Riprova.", error.getMessage());
		answer(error, JOptionPane.OK_OPTION);
		w = window("Log-in");
		type(w, "pw");
		press(w, "OK");
		frame();
		assertEquals(Arrays.asList("Alpha", "beta", "gamma"), items());
	}

	@Test
	public void addRefusesEmptyAndRepeatedIdentifiers() throws Exception {
		login();
		add("b", "u", "p");
		add("A", "u", "p");
		waitStatus("Entry aggiunta correttamente.");
		add("", "u", "p");
		waitStatus("Entry non aggiunta.");
		// A repeated id with another username is refused, and the first username "u" must be kept.
		add("A", "altro", "p");
		JOptionPane error = pane("ERRORE");
		assertEquals("[ADD] Entry gia' presente!", error.getMessage());
		answer(error, JOptionPane.OK_OPTION);
		assertEquals(Arrays.asList("A", "b"), items());
		assertEquals("u", lanlarex.searchEntry("A").getUser());
	}

	@Test
	public void showHoldsTheSelectedEntryAndCopiesIt() throws Exception {
		login("mail", "mario", "segreta");
		menu("Visualizza username e password della riga selezionata");
		JOptionPane error = pane("ERRORE");
		assertEquals("[SEARCH] Nessuna riga selezionata", error.getMessage());
		answer(error, JOptionPane.OK_OPTION);
		select("mail");
		menu("Visualizza username e password della riga selezionata");
		Window w = window("Visualizza selezionato..");
		// The second and third text fields of the dialog hold username and password.
		List<JTextField> fields = all(w, JTextField.class);
		assertEquals("mario", fields.get(1).getText());
		assertEquals("segreta", fields.get(2).getText());
		press(w, "Copia la password negli appunti");
		assertEquals("segreta", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		press(w, "OK");
		waitStatus("Entry trovata.");
	}

	@Test
	public void modifyReplacesTheEntryUnlessCancelled() throws Exception {
		login("mail", "mario", "segreta", "web", "w", "w");
		select("mail");
		menu("Modifica username e password della riga selezionata");
		Window w = window("Modifica selezionato...");
		// Only id and username are typed; the password comes from the clipboard through the paste
		// button, so it must be "incollata".
		type(w, "posta", "luigi");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("incollata"), null);
		press(w, "Incolla la password dagli appunti");
		press(w, "OK");
		assertEquals(Arrays.asList("posta", "web"), items());
		assertEquals("luigi", lanlarex.searchEntry("posta").getUser());
		assertEquals("incollata", lanlarex.searchEntry("posta").getPassword());
		select("posta");
		menu("Modifica username e password della riga selezionata");
		w = window("Modifica selezionato...");
		type(w, "altro", "altro", "altro");
		press(w, "Annulla");
		waitStatus("Modifica non avvenuta.");
		assertEquals(Arrays.asList("posta", "web"), items());
		assertEquals("luigi", lanlarex.searchEntry("posta").getUser());
		select("web");
		menu("Modifica username e password della riga selezionata");
		w = window("Modifica selezionato...");
		// Renaming web to the existing id posta is refused and leaves web unchanged.
		type(w, "posta");
		press(w, "OK");
		JOptionPane error = pane("ERRORE");
		assertEquals("[MODIFY] Entry gia' presente!", error.getMessage());
		answer(error, JOptionPane.OK_OPTION);
		assertEquals(Arrays.asList("posta", "web"), items());
		assertEquals("w", lanlarex.searchEntry("web").getUser());
	}

	@Test
	public void removeAsksFirst() throws Exception {
		login("a", "u", "p", "b", "u", "p");
		select("a");
		menu("Elimina la riga selezionata");
		JOptionPane question = pane("DOMANDA");
		assertEquals("Eliminare definitivamente la riga \"a\"?", question.getMessage());
		// Answering no keeps both entries; "a" stays selected, so the second delete asks about it
		// again.
		answer(question, JOptionPane.NO_OPTION);
		assertEquals(Arrays.asList("a", "b"), items());
		menu("Elimina la riga selezionata");
		answer(pane("DOMANDA"), JOptionPane.YES_OPTION);
		waitStatus("Rimozione della entry completata.");
		assertEquals(Arrays.asList("b"), items());
	}

	@Test
	public void saveWritesTheNewEntry() throws Exception {
		login();
		add("mail", "mario", "segreta");
		menu("Salva il lanlarex su disco");
		waitStatus("Lanlarex salvato correttamente.");
		assertEquals("segreta", saved("pw").searchEntry("mail").getPassword());
	}

	@Test
	public void reloadDropsWhatWasNotSaved() throws Exception {
		login("a", "u", "p");
		add("b", "u", "p");
		menu("Carica il lanlarex da disco");
		waitStatus("Lanlarex caricato correttamente.");
		assertEquals(Arrays.asList("a"), items());
	}

	@Test
	public void changedPasswordOpensTheSavedFiles() throws Exception {
		login("a", "u", "p");
		menu("Cambia la password del lanlarex");
		Window w = window("Cambiare la password?");
		// The two entries differ only in case, so the dialog must stay open.
		type(w, "nuova", "nuovA");
		press(w, "OK");
		assertTrue(w.isShowing());
		type(w, "nuova", "nuova");
		press(w, "OK");
		waitStatus("Password del lanlarex modificata.");
		// The new password reaches the files only after a save: then they open with "nuova" and no
		// longer with "pw".
		menu("Salva il lanlarex su disco");
		waitStatus("Lanlarex salvato correttamente.");
		assertEquals("u", saved("nuova").searchEntry("a").getUser());
		assertThrows(KeyLoadingException.class, () -> saved("pw"));
	}

	@Test
	public void exportToTextFileListsEveryEntry() throws Exception {
		login("mail", "mario", "segreta");
		menu("Esporta su un file di testo");
		answer(pane("ATTENZIONE!"), JOptionPane.YES_OPTION);
		File out = new File(home, "lista.txt");
		choose(out);
		waitStatus("Lanlarex esportato correttamente.");
		// Each entry is its id, then username and password on tab-indented lines ending in " ;",
		// then a blank line.
		assertEquals("mail :\n\tmario ;\n\tsegreta ;\n\n", Files.readString(out.toPath()));
	}

	@Test
	public void exportToArchiveAddsZipAndHoldsBothFiles() throws Exception {
		login("a", "u", "p");
		menu("Esporta su archivio zippato");
		// The name is given without extension; the archive is expected as copia.zip.
		choose(new File(home, "copia"));
		waitStatus("Esportazione completata.");
		try (ZipFile zip = new ZipFile(new File(home, "copia.zip"))) {
			assertNotNull(zip.getEntry(".lanlarex.obj"));
			assertNotNull(zip.getEntry(".lanlarex.key"));
		}
	}

	private static File zip(File zip, File... files) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File f : files) {
				out.putNextEntry(new ZipEntry(f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
			}
		}
		return zip;
	}

	/** Rende non valido il blocco compresso della prima voce dell'archivio. */
	private static File corrupt(File zip) throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(zip, "rw")) {
			// In a ZIP local file header the name and extra-field lengths are little-endian shorts
			// at offsets 26 and 28, and the data follows the 30-byte header, name and extra field;
			// reverseBytes turns the big-endian reads around, so a 13-byte name with no extra
			// field puts the data at 43.
			f.seek(26);
			long data = 30 + Short.reverseBytes(f.readShort()) + Short.reverseBytes(f.readShort());
			f.seek(data);
			int first = f.read();
			f.seek(data);
			// The low bits of a DEFLATE block's first byte are the final flag and the two-bit
			// block type; or-ing 0x06 sets the type to 3, which is reserved, so inflating fails.
			f.write(first | 0x06);
		}
		return zip;
	}

	@Test
	public void importFromArchiveShowsTheOtherLanlarex() throws Exception {
		// The other lanlarex uses "altra", not "pw", so importing it must ask for its own
		// password.
		File other = tmp.newFolder("other");
		seed(other, "altra", "x", "u", "p");
		File obj = new File(other, ".lanlarex.obj");
		File key = new File(other, ".lanlarex.key");
		login("a", "u", "p");
		menu("Importa da un archivio zippato");
		answer(pane("ATTENZIONE!"), JOptionPane.YES_OPTION);
		// The broken archive must cancel the import and leave the home's files opening with "pw"
		// and holding a.
		choose(corrupt(zip(new File(other, "rotto.zip"), obj, key)));
		waitStatus("Importazione annullata.");
		assertEquals("u", saved("pw").searchEntry("a").getUser());
		menu("Importa da un archivio zippato");
		answer(pane("ATTENZIONE!"), JOptionPane.YES_OPTION);
		choose(zip(new File(other, "altro.zip"), obj, key));
		// A sound archive asks for the imported lanlarex's password, then shows its entries in
		// place of the current ones.
		Window w = window("Log-in");
		type(w, "altra");
		press(w, "OK");
		waitStatus("Importazione eseguita.");
		assertEquals(Arrays.asList("x"), items());
		menu("Importa da un archivio zippato");
		answer(pane("ATTENZIONE!"), JOptionPane.YES_OPTION);
		choose(zip(new File(other, "mezzo.zip"), obj));
		waitStatus("Importazione annullata.");
	}

	@Test
	public void closingWithChangesCanBeCancelled() throws Exception {
		login();
		add("a", "u", "p");
		LanlarexFrame f = frame();
		// Queued on the event thread, as the modal save question it raises must be answered from
		// here.
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		JOptionPane question = pane("DOMANDA");
		assertEquals("Vuoi salvare prima di uscire?", question.getMessage());
		answer(question, JOptionPane.CANCEL_OPTION);
		assertTrue(on(f::isShowing));
		assertEquals(Arrays.asList("a"), items());
	}

	@Test
	public void licenceShowsTheWholeText() throws Exception {
		login();
		menu("Licenza di utilizzo");
		Window w = window("Licenza di utilizzo");
		String licence = new String(getClass().getResourceAsStream("/data/gpl-3.0.txt").readAllBytes(),
				StandardCharsets.UTF_8);
		assertEquals(licence, on(() -> all(w, JTextArea.class).get(0).getText()));
		on(() -> {
			// Only the frame is disposed in tearDown, so the licence window is hidden here.
			w.setVisible(false);
			return null;
		});
	}

	@Test
	public void aboutNamesTheVersion() throws Exception {
		login();
		menu("Informazioni");
		JOptionPane about = pane("Informazioni");
		// Only the first line of the message is checked.
		assertTrue(about.getMessage().toString().startsWith("Lanlarex 1.6 beta\n"));
		answer(about, JOptionPane.OK_OPTION);
	}
}
