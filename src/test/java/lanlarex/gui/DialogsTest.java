/*
 * Drives two dialogs on their own, without the main frame: the double password dialog's refusals
 * and cancel, and the tab order of the entry dialog.
 */
package lanlarex.gui;

import static lanlarex.Gui.*;
import static org.junit.Assert.*;

import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class DialogsTest {

	@Test
	public void doublePasswordDialogRefusesEmptyAndMismatchedEntries() {
		DoublePasswordDialog d = on(() -> DoublePasswordDialog.getChangePasswordDialog(null));
		// Shown from another thread because a modal dialog blocks the caller until it closes.
		new Thread(() -> d.setVisible(true)).start();
		Window w = window("Cambiare la password?");
		press(w, "OK");
		assertTrue(w.isShowing());
		type(w, "abc", "abcd");
		press(w, "OK");
		assertTrue(w.isShowing());
		press(w, "Annulla");
		assertNull(d.getPassword());
	}

	@Test
	public void entryDialogTabOrderWrapsBothWays() {
		// Created on its own thread, so the test thread stays free to find the dialog and close it
		// with Annulla.
		new Thread(() -> EntryDialog.getEmptyDialog(null)).start();
		Window w = window("Crea nuovo...");
		List<JTextField> f = all(w, JTextField.class);
		FocusTraversalPolicy policy = w.getFocusTraversalPolicy();
		assertSame(f.get(1), policy.getComponentAfter(w, f.get(0)));
		assertSame(f.get(2), policy.getComponentAfter(w, f.get(1)));
		assertSame(f.get(0), policy.getComponentAfter(w, f.get(2)));
		assertSame(f.get(2), policy.getComponentBefore(w, f.get(0)));
		assertSame(f.get(0), policy.getDefaultComponent(w));
		press(w, "Annulla");
	}
}
