package lanlarex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog implements KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Bottone per l'inserimento della password
	 */
	private JButton jButton = null;

	/**
	 * Container
	 */
	private JPanel jContentPane = null;

	/**
	 * Etichetta "Inserisci la password"
	 */
	private JLabel jLabel = null;

	/**
	 * Icona sulla finestra di login
	 */
	private JLabel jLabelIcon = null;

	/**
	 * Panel della finestra di login
	 */
	private JPanel jPanel = null;

	/**
	 * Campo per l'inserimento della password
	 */
	private JPasswordField jPasswordField1 = null;

	/**
	 * Password per l'accesso
	 */
	private char[] password;

	/**
	 * Panel nella zona Sud
	 */
	private JPanel southPanel;
	private JPanel buttonPanel;

	private JButton btnEsci;
	private Component horizontalGlue;

	/**
	 * Costruttore principale, inizializza la finestra
	 */
	public PasswordDialog() {
		this.initialize();
	}

	/**
	 * Restituisce il bottone per l'uscita
	 * 
	 * @return Oggetto JButton
	 */
	protected JButton getBtnEsci() {
		if (this.btnEsci == null) {
			this.btnEsci = new JButton("Esci");
			this.btnEsci.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends the whole JVM rather than just closing the dialog, so the caller never
					// gets control back and never sees a null password from this path.
					System.exit(0);
				}
			});
			this.btnEsci.setIcon(new ImageIcon(PasswordDialog.class.getResource("/data/system-log-out.png")));
		}
		return this.btnEsci;
	}

	/**
	 * Metodo che restituisce il pannello che contiene i bottoni
	 * 
	 * @return Oggetto JPanel
	 */
	protected JPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			this.buttonPanel = new JPanel();
			// Zero rows with two columns lets the grid grow by rows while keeping OK and Esci side
			// by side at equal width.
			this.buttonPanel.setLayout(new GridLayout(0, 2, 0, 0));
			this.buttonPanel.add(this.getJButton());
			this.buttonPanel.add(this.getBtnEsci());
		}
		return this.buttonPanel;
	}

	/**
	 * Restituisce un oggetto JComponent per simulare uno spazio
	 * 
	 * @return Oggetto JComponent per simulare uno spazio
	 */
	protected Component getHorizontalGlue() {
		if (this.horizontalGlue == null) {
			this.horizontalGlue = Box.createHorizontalGlue();
		}
		return this.horizontalGlue;
	}

	/**
	 * Restituisce l'oggetto bottone
	 * 
	 * @return Oggetto JButton
	 */
	private JButton getJButton() {
		if (this.jButton == null) {
			this.jButton = new JButton();
			this.jButton.setIcon(new ImageIcon(PasswordDialog.class.getResource("/data/dialog-ok.png")));
			this.jButton.setText("OK");
			this.jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Read the field before hiding the dialog: because the dialog is modal,
					// setVisible(false) lets the caller's setVisible(true) return, and the caller
					// may read getPassword() right away.
					PasswordDialog.this.password = PasswordDialog.this.getJPasswordField1().getPassword();
					PasswordDialog.this.setVisible(false);
					// Clearing the field after the read is safe because getPassword() returns its
					// own array, so the stored password keeps its chars and the next showing of
					// the dialog starts empty.
					PasswordDialog.this.getJPasswordField1().setText("");
				}
			});
		}
		return this.jButton;
	}

	/**
	 * Restituisce il content pane della finestra di login
	 * 
	 * @return Oggetto JPanel
	 */
	private JPanel getJContentPane() {
		if (this.jContentPane == null) {
			this.jContentPane = new JPanel();
			this.jContentPane.setLayout(new BorderLayout());
			this.jContentPane.add(this.getJPanel(), BorderLayout.CENTER);
			this.jContentPane.add(this.getJLabelIcon(), BorderLayout.WEST);
			this.jContentPane.add(this.getSouthPanel(), BorderLayout.SOUTH);
		}
		return this.jContentPane;
	}

	/**
	 * Metodo che restituisce la label contenente l'icona di sicurezza
	 * 
	 * @return Oggettto JLabel
	 */
	private JLabel getJLabelIcon() {
		if (this.jLabelIcon == null) {
			this.jLabelIcon = new JLabel();
			this.jLabelIcon.setText("");
			this.jLabelIcon.setHorizontalTextPosition(JLabel.CENTER);
			this.jLabelIcon.setHorizontalAlignment(JLabel.CENTER);
			this.jLabelIcon
					.setPreferredSize(new java.awt.Dimension(50, 50));
			this.jLabelIcon
					.setIcon(new ImageIcon(this.getClass().getResource(
							"/data/password.png")));
		}
		return this.jLabelIcon;
	}

	/**
	 * Metodo che restituisce il pannello contenente i campi di inserimento
	 * 
	 * @return Oggetto JPanel contenente i campi di inserimento
	 */
	private JPanel getJPanel() {
		if (this.jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints2.insets = new java.awt.Insets(0, 0, 1, 0);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			this.jLabel = new JLabel();
			this.jLabel.setText("Inserisci la password: ");
			this.jLabel.setPreferredSize(new java.awt.Dimension(139, 15));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(0, 0, 1, 0);
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 1;
			// weightx 1.0 with fill BOTH lets the field take the spare width of the center area.
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridx = 0;
			this.jPanel = new JPanel();
			this.jPanel.setLayout(new GridBagLayout());
			// Added before the label but placed at gridy 1, so the label still shows above the
			// field; only the grid coordinates decide the order on screen.
			this.jPanel.add(this.getJPasswordField1(), gridBagConstraints1);
			this.jPanel.add(this.jLabel, gridBagConstraints2);
		}
		return this.jPanel;
	}

	/**
	 * Restituisce il campo di inserimento della password
	 * 
	 * @return Oggetto JPasswordField per l'inserimento della password
	 */
	private JPasswordField getJPasswordField1() {
		if (this.jPasswordField1 == null) {
			this.jPasswordField1 = new JPasswordField();
			this.jPasswordField1.setColumns(20);
			// The dialog itself is the key listener; only keyPressed acts, and only on VK_ENTER.
			this.jPasswordField1.addKeyListener(this);
		}
		return this.jPasswordField1;
	}

	/**
	 * Restituisce la password elaborata dalla finestra di login
	 * 
	 * @return Password elaborata dall'applicazione
	 */
	public char[] getPassword() {
		return this.password;
	}

	/**
	 * Restituisce il pannello che si trova nella zona sud
	 * 
	 * @return Oggetto JPanel
	 */
	protected JPanel getSouthPanel() {
		if (this.southPanel == null) {
			this.southPanel = new JPanel();
			this.southPanel.setLayout(new BoxLayout(this.southPanel,
					BoxLayout.X_AXIS));
			// The glue takes up the free width in the X-axis box, so the button panel is pushed to
			// the right edge.
			this.southPanel.add(this.getHorizontalGlue());
			this.southPanel.add(this.getButtonPanel());
		}
		return this.southPanel;
	}

	/**
	 * Metodo base dell'oggetto, inizializza la finestra e le componenti
	 */
	private void initialize() {
		this.setTitle("Log-in");
		this.setContentPane(this.getJContentPane());
		// Modal, so a setVisible(true) call blocks the caller until OK, Enter or the window close
		// hides the dialog; getPassword() is meant to be read after that.
		this.setModal(true);
		// Fixed 300x100 size with resizing turned off, so the layout sizes above are set for this
		// one size.
		this.setSize(300, 100);
		// A null argument centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/data/app.png")));
		this.setResizable(false);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Same steps as the OK button, in the same order, so pressing Enter in the field works
			// like clicking OK; keep both paths in step when changing either.
			this.password = this.getJPasswordField1().getPassword();
			this.setVisible(false);
			this.getJPasswordField1().setText("");
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

}
