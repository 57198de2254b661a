/*
 * Shows the program's license text, read from a classpath resource, in a read-only scrolling text
 * area inside a modal, fixed-size dialog. The constructor builds the scroll pane, whose getter
 * creates the text area, which loads the text once. The dialog is not shown here, and
 * HIDE_ON_CLOSE lets the same instance be shown again.
 */
package lanlarex.gui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Pannello di visualizzazione della licenza del programma
 */

public class LicenseDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTextArea textArea;

	private JScrollPane scrollPane;

	/**
	 * Costruttore di default. Il testo della licenza e' caricato dalla risorsa
	 * '/data/gpl-3.0.txt'.
	 *
	 * @param owner
	 *            La finestra da cui e' stata mossa la richiesta di visualizzare
	 *            la licenza.
	 */
	public LicenseDialog(JFrame owner) {

		setIconImage(Toolkit.getDefaultToolkit().getImage(
				LicenseDialog.class.getResource("/data/text-x-generic.png")));

		setModal(true);
		setResizable(false);
		setTitle("Licenza di utilizzo");

		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(getScrollPane());

		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(560 , 400);
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}

	/**
	 * Disabled as well as non-editable, with black disabled text, so the license looks like normal
	 * text but takes no input. A load failure does not propagate: the area shows a fallback
	 * message and the stack trace goes to standard error.
	 */
	protected JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setForeground(Color.BLACK);
			textArea.setEditable(false);
			textArea.setDisabledTextColor(Color.BLACK);
			textArea.setEnabled(false);
			textArea.setMargin(new Insets(10, 10, 10, 10));
			try {
				textArea.setText(loadLicense());
			} catch (IOException e) {
				textArea.setText("License file not found.");
				e.printStackTrace();
			}
		}
		return textArea;
	}

	/**
	 * getResourceAsStream returns null for a missing resource, so this throws
	 * FileNotFoundException itself. Each line is appended with '\n', so line endings become '\n'
	 * and the result ends with one even if the file does not; an empty file gives an empty string.
	 */
	private String loadLicense() throws IOException {

		InputStream is = this.getClass().getResourceAsStream(
				"/data/gpl-3.0.txt");
		if (is == null) {
			throw new FileNotFoundException();
		}

		InputStreamReader isr = new InputStreamReader(is);

		BufferedReader br = new BufferedReader(isr);
		String license = "";
		String line;
		// readLine() returns null only at the end of the stream.
		while ((line = br.readLine()) != null)
			license += line+'\n';
		br.close();

		return license;

	}

}
