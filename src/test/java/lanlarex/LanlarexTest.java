/*
 * Tests Lanlarex directly, without the frame: loading with a wrong password, a key save that
 * fails, and lookup or removal of a missing id, using files seeded through Gui.seed in a temporary
 * folder.
 */
package lanlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanlarex.exception.EntryNotFoundException;
import lanlarex.exception.KeyLoadingException;
import lanlarex.exception.KeySavingException;

public class LanlarexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void wrongPasswordGivesKeyLoadingException() throws Exception {
		File dir = tmp.getRoot();
		Gui.seed(dir, "giusta", "a", "u", "p");
		assertThrows(KeyLoadingException.class, () -> new Lanlarex().loadList("errata".toCharArray(),
				new File(dir, ".lanlarex.obj"), new File(dir, ".lanlarex.key")));
	}

	@Test
	public void failedKeySavingKeepsTheSavedList() throws Exception {
		File dir = tmp.getRoot();
		Gui.seed(dir, "pw", "a", "u", "p");
		File obj = new File(dir, ".lanlarex.obj");
		// A directory given as key file makes the key save fail; the saved list must still load
		// with the old key and hold "a", so the new empty list did not replace it.
		assertThrows(KeySavingException.class,
				() -> new Lanlarex().saveList("pw".toCharArray(), obj, tmp.newFolder("chiave")));
		Lanlarex l = new Lanlarex();
		l.loadList("pw".toCharArray(), obj, new File(dir, ".lanlarex.key"));
		assertEquals("u", l.searchEntry("a").getUser());
	}

	@Test
	public void missingEntryGivesEntryNotFoundException() {
		Lanlarex l = new Lanlarex();
		l.addEntry("a", new LoginData("u", "p"));
		assertThrows(EntryNotFoundException.class, () -> l.searchEntry("b"));
		assertThrows(EntryNotFoundException.class, () -> l.removeEntry("b"));
	}
}
