/*
 * Modal Swing dialog that asks for a new password twice and keeps it only when both entries match.
 * The two static factories pick one of two modes, which sets the title, the instruction text and
 * whether the second button just hides the dialog or exits the whole program. Clicking OK or
 * pressing Enter in either field runs setPassword, which compares the two fields with equal. On a
 * match it stores the characters, hides the dialog and clears the fields; on a mismatch it stores
 * null and leaves the dialog open. Because the dialog is modal, a caller's setVisible(true)
 * returns once it is hidden, and the caller then reads the outcome with getPassword.
 */
package lanlarex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * è una dialog modale per inserire una password; la password deve essere
 * inserita due volte e le due inserzioni devono coincidere, altrimenti la
 * password  non viene impostata (funzione getPassword restituisce password == null).
 * 
 */
public class DoublePasswordDialog extends JDialog implements KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * equal fra array di char (array vuoti non sono considerati uguali)
	 * 
	 * @param array1
	 * @param array2
	 * @return
	 */
	private boolean equal(char [] array1, char[] array2) {
		// An empty first array never counts as equal, so two blank fields are rejected and an
		// empty password can't be accepted: {} against {} gives false, while {'a','b'} against
		// {'a','b'} gives true.
		if (array1.length == 0) return false;
		// Checking the lengths first keeps every index of the loop inside array2 as well.
		if (array1.length != array2.length) return false;
		for (int i=0; i<array1.length; i++)
			if (array1[i] != array2[i]) return false;
		return true;
	}

	/**
	 * Change mode: the second button is Annulla, which only hides the dialog.
	 */
	public static DoublePasswordDialog getChangePasswordDialog(JFrame owner) {
		return new DoublePasswordDialog(owner, CHANGE_PASSWORD_TYPE);
	}
	
	/**
	 * First-start mode: the second button is Chiudi, which ends the process.
	 */
	public static DoublePasswordDialog getFirstTimeDialog(JFrame owner) {
		return new DoublePasswordDialog(owner, FIRST_TIME_TYPE);
	}
	
	/**
	 * The owner is used only to center the dialog; super() builds it without a parent window.
	 */
	private DoublePasswordDialog(JFrame owner, int dialogType) {
		super();
		// dialogType must be assigned before getJContentPane runs, because getButtonPanel and
		// getInstructionArea read it while building their parts; left at the int default 0, it
		// would equal FIRST_TIME_TYPE and pick the first-start layout.
		this.dialogType = dialogType;
		if (dialogType == FIRST_TIME_TYPE)
			setTitle("Benvenuto!");
		else 
			setTitle("Cambiare la password?");
		this.setContentPane(getJContentPane());
		// Being modal, setVisible(true) blocks the caller until setPassword or a button hides the
		// dialog.
		this.setModal(true);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/data/app.png")));
		this.setSize(500, 200);
		this.setResizable(false);
		this.setLocationRelativeTo(owner);

	}

	private JButton btnOk = null;

	private JPanel jContentPane = null;

	private JLabel jLabelIcon = null;

	private JPasswordField jPasswordField1 = null;

	private JPasswordField jPasswordField2 = null;

	private JPanel mainPanel = null;

	/**
	 * Null at creation and reset to null by every mismatched attempt; holds the characters of the
	 * last accepted pair, kept as their own array apart from the field contents.
	 */
	private char[] password;

	private JPanel southPanel;

	private JPanel buttonPanel;

	private JButton btnCancel;

	private JButton btnChiudi;

	private Component horizontalGlue_1;

	/**
	 * Mode values; FIRST_TIME_TYPE is 0, the same as an unassigned int field.
	 */
	private final static int FIRST_TIME_TYPE = 0, CHANGE_PASSWORD_TYPE = 1;

	private JTextArea instructionArea;

	private JPanel northPanel;

	private JLabel label;

	/**
	 * Set once in the constructor and read by the lazy getters that build mode-dependent parts.
	 */
	private int dialogType;

	/**
	 * This method initializes btnCancel
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton("Annulla");
			btnCancel.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without touching password, so the caller sees null unless an earlier
					// attempt on this dialog matched.
					setVisible(false);
				}
			});
			btnCancel.setIcon(new ImageIcon(DoublePasswordDialog.class.getResource("/data/dialog-cancel.png")));
		}
		return btnCancel;
	}

	/**
	 * This method initializes btnChiudi
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnChiudi() {
		if (btnChiudi == null) {
			btnChiudi = new JButton("Chiudi");
			btnChiudi.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ends the whole JVM with status 0, not just the dialog.
					System.exit(0);
				}
			});
			btnChiudi.setIcon(new ImageIcon(DoublePasswordDialog.class.getResource("/data/system-log-out.png")));
		}
		return btnChiudi;
	}

	/**
	 * This method initializes btnOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnOk() {
		if (btnOk == null) {
			btnOk = new JButton();
			btnOk.setIcon(new ImageIcon(DoublePasswordDialog.class.getResource("/data/dialog-ok.png")));
			btnOk.setText("OK");
			btnOk.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same path as Enter in a field; the boolean result is ignored here.
					setPassword();
				}
			});
		}
		return btnOk;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// Two columns with rows set to 0 lets GridLayout add rows as needed, so the two
			// buttons sit side by side at equal width.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setColumns(2);
			gridLayout.setRows(0);
			gridLayout.setHgap(0);
			gridLayout.setVgap(0);
			buttonPanel.setLayout(gridLayout);
			buttonPanel.add(getBtnOk(), null);
			// The mode decides whether the button next to OK exits or cancels.
			if (dialogType == DoublePasswordDialog.FIRST_TIME_TYPE)
				buttonPanel.add(getBtnChiudi(), null);
			else
				buttonPanel.add(getBtnCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes horizontalGlue_1	
	 * 	
	 * @return java.awt.Component	
	 */
	protected Component getHorizontalGlue_1() {
		if (horizontalGlue_1 == null) {
			// Put before the button panel in an X-axis box, the glue takes the spare width and
			// pushes the buttons to the right edge.
			horizontalGlue_1 = Box.createHorizontalGlue();
		}
		return horizontalGlue_1;
	}

	/**
	 * This method initializes instructionArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	protected JTextArea getInstructionArea() {
		if (instructionArea == null) {
			instructionArea = new JTextArea();
			if (dialogType == DoublePasswordDialog.FIRST_TIME_TYPE)
				instructionArea
					.setText("L'applicazione è stata avviata per la prima volta e un nuovo lanlarex sta per essere creato sul computer.\n" +
							"E' necessario procedere con la scelta della password per il nuovo lanlarex. Tale password verrà " +
							"richiesta ad ogni avvio dell'applicazione.");
			else
				instructionArea
					.setText("Inserire la nuova password del lanlarex. Poi è necessario salvare il lanlarex per confermare la modifica.");
			// The disabled, read-only area with the panel background reads like a wrapping label;
			// the black disabled text color keeps it readable, and the default cursor hides the
			// text caret shape.
			instructionArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			instructionArea.setBackground(UIManager.getColor("Panel.background"));
			instructionArea.setWrapStyleWord(true);
			instructionArea.setDisabledTextColor(Color.BLACK);
			instructionArea.setEnabled(false);
			instructionArea.setEditable(false);
			instructionArea.setLineWrap(true);
		}
		return instructionArea;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Calling each getter here builds every child component once, in one pass, from the
		// constructor.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJLabelIcon(), BorderLayout.WEST);
			jContentPane.add(getMainPanel(), BorderLayout.CENTER);
			jContentPane.add(getSouthPanel(), BorderLayout.SOUTH);
			jContentPane.add(getNorthPanel(), BorderLayout.NORTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jLabelIcon
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelIcon() {
		if (jLabelIcon == null) {
			jLabelIcon = new JLabel();
			jLabelIcon.setText("");
			jLabelIcon.setPreferredSize(new Dimension(50, 50));
			jLabelIcon.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/data/password.png")));
		}
		return jLabelIcon;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			// Labels go in column 0, anchored west and not stretched; the fields go in column 1
			// with weightx 1 and fill BOTH, so they take all extra width. Row 0 holds the first
			// entry and row 1 the repeat.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 0.0D;
			gridBagConstraints2.fill = GridBagConstraints.NONE;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.anchor = GridBagConstraints.CENTER;
			gridBagConstraints12.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.weightx = 1.0D;
			JLabel label1 = new JLabel("Inserisci la nuova password: ");
			JLabel label2 = new JLabel("Ripeti la nuova password: ");
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(getJPasswordField1(), gridBagConstraints12);
			mainPanel.add(label1, gridBagConstraints);
			mainPanel.add(getJPasswordField2(), gridBagConstraints1);
			mainPanel.add(label2, gridBagConstraints2);
		}
		return mainPanel;
	}

	/**
	 * This method initializes jPasswordField1
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJPasswordField1() {
		if (jPasswordField1 == null) {
			jPasswordField1 = new JPasswordField();
			// Twenty columns sets the preferred width; the dialog listens for keys so that Enter
			// submits from this field.
			jPasswordField1.setColumns(20);
			jPasswordField1.addKeyListener(this);
		}
		return jPasswordField1;
	}

	/**
	 * This method initializes jPasswordField2
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJPasswordField2() {
		if (jPasswordField2 == null) {
			jPasswordField2 = new JPasswordField();
			jPasswordField2.setColumns(20);
			// Same as the first field, so Enter works from either one.
			jPasswordField2.addKeyListener(this);
		}
		return jPasswordField2;
	}

	/**
	 * This method initializes label	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("");
			label.setIcon(new ImageIcon(DoublePasswordDialog.class.getResource("/data/info.png")));
		}
		return label;
	}

	/**
	 * This method initializes northPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	protected JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel();
			northPanel.setBorder(new TitledBorder(null, "Info", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
			northPanel.add(getLabel());
			northPanel.add(getInstructionArea());
		}
		return northPanel;
	}

	/**
	 * metodo pubblico per accedere alla password
	 * 
	 * @return la password digitata dall'utente
	 */
	public char[] getPassword() {
		// Returns the stored array itself, so changes made by the caller alter it; null if no pair
		// has matched yet or the last attempt failed.
		return password;
	}

	/**
	 * This method initializes southPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	protected JPanel getSouthPanel() {
		if (southPanel == null) {
			southPanel = new JPanel();
			southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
			southPanel.add(getHorizontalGlue_1());
			southPanel.add(getButtonPanel());
		}
		return southPanel;
	}

	/**
	 * keyPressed
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Only Enter is handled; other keys reach the field normally because the event is not
		// consumed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			setPassword();
	}

	/**
	 * keyReleased
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent arg0) {
	}

	/**
	 * keyTyped
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * setPassword: imposta la password e chiude la dialog se le due
	 * inserzioni coincidono, altrimenti azzera la password
	 */
	private boolean setPassword() {
		// Each JPasswordField.getPassword call returns a new array, so the two arrays compared
		// here are separate from the one stored on the next line.
		if (equal(getJPasswordField1().getPassword(), getJPasswordField2().getPassword())) {
			password = getJPasswordField1().getPassword();
			setVisible(false);
			// Clearing after acceptance makes a reopened dialog start blank, while password keeps
			// its own array.
			getJPasswordField1().setText("");
			getJPasswordField2().setText("");
			return true;
		}
		else {
			// On a mismatch nothing is shown and the dialog stays open with both fields unchanged
			// for correction; any value accepted earlier is dropped.
			password = null;
			return false;
		}
	}
}
