/*
 * Builds a modal dialog that shows, creates or edits one password-list entry, chosen by three
 * factory methods that pass a type constant to the private constructor. The constructor stores the
 * values, formats the timestamp and calls initGUI, which lays out the lazily created, cached
 * components, adds the listeners and ends with setVisible(true). Because the dialog is modal, that
 * call blocks, so a factory returns only once the dialog is hidden. The caller then reads getId,
 * getUsername and getPassword: OK fills them from the fields, while Annulla or closing the window
 * sets id to null.
 */
package lanlarex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Pannello di creazione/visualizzazione/modifica di una entry nella password
 * list.
 */
public class EntryDialog extends JDialog {

	private static final long serialVersionUID = 7681341540283797511L;

	private JLabel lblIdentificatore, lblUsername, lblPassword, lblUltimaModifica;

	private JTextField identifierField, usernameField, passwordField, dateField;

	private JButton btnUsernameAction, btnPasswordAction;

	// Id, date, password ed username memorizzati (visualizzati)
	private String id, date, password, username;

	/**
	 * Buttons created disabled and with no listener, placed in column 2 of the identifier row and
	 * the date row; their icon follows the dialog type like the two action buttons between them.
	 */
	private JButton btnDummy_1, btnDummy_2;

	private JPanel mainPanel, southPanel;

	private JButton btnOk, btnAnnulla;

	private JPanel buttonPanel;

	/**
	 * One of INFORMATION_TYPE, EMPTY_TYPE or MODIFYING_TYPE; the getters read it when they first
	 * build a component, so it must be set before initGUI runs.
	 */
	private int dialogType;

	/**
	 * Costruisce una finestra da utilizzare per la creazione di una nuova entry
	 *
	 * @return Una finestra funzionale, nel nostro caso un oggetto EntryDialog
	 */
	public static EntryDialog getEmptyDialog(JFrame owner) {
		// Empty strings and timestamp 0 for a new entry; the timestamp is not formatted because
		// EMPTY_TYPE leaves the date blank. Returns only after the dialog is closed, and a null
		// getId() then means the user cancelled.
		return new EntryDialog(EMPTY_TYPE, owner, "", "", "", 0);
	}

	/**
	 * Read-only view: the three text fields are non-editable, the action buttons copy to the
	 * clipboard and the button row offers only OK; closing the window still yields a null id.
	 */
	public static EntryDialog getInformationDialog(JFrame owner, String id,
			String username, String password, long timestamp) {
		return new EntryDialog(INFORMATION_TYPE, owner, id, username,
				password, timestamp);
	}

	/**
	 * Like the information dialog, but the fields are editable, the action buttons paste from the
	 * clipboard and Annulla is offered next to OK.
	 */
	public static EntryDialog getModifyingDialog(JFrame owner, String id,
			String username, String password, long timestamp) {
		return new EntryDialog(MODIFYING_TYPE, owner, id, username,
				password, timestamp);
	}

	/**
	 * Type codes passed to the constructor; initGUI picks the title from them, and the getters use
	 * them to choose editability, icons and listeners.
	 */
	private static final int INFORMATION_TYPE = 0;
	private static final int EMPTY_TYPE = 1;
	private static final int MODIFYING_TYPE = 2;
	/**
	 * Parent used only to centre the dialog in initGUI.
	 */
	private JFrame owner;

	/**
	 * Costruttore, vedi EntryDialog.getInformationDialog, EntryDialog.getModifyingDialog
	 * e EntryDialog.getEmptyDialog per dettagli.
	 *
	 * @param owner  JFrame (oppure Window, ma utilizzo JFrame per semplicita')
	 * @param id
	 * @param username  Username da visualizzare
	 * @param password  Password da visualizzare
	 * @param timestamp
	 *
	 * @see EntryDialog#getEmptyDialog
	 * @see EntryDialog#getInformationDialog
	 * @see EntryDialog#getModifyingDialog
	 */
	private EntryDialog(int dialogType, JFrame owner, String id, String username,
			String password, long timestamp) {
		// Fields are assigned before initGUI because the component getters read dialogType, id,
		// username and password when they first create the widgets.
		this.dialogType = dialogType;
		this.owner = owner;
		this.id = id;
		this.username = username;
		this.password = password;
		// The timestamp is milliseconds since the epoch. A new entry has no date, so the field
		// stays blank; otherwise the date is formatted as a full Italian date with medium time in
		// the default time zone, e.g. 0 gives 1 January 1970, or 31 December 1969 in zones west of
		// UTC.
		if (dialogType == EMPTY_TYPE)
			date = "";
		else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp);

			// Definizione di un formattatore per la data e l'ora
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
					DateFormat.MEDIUM, Locale.ITALY);
			date = df.format(calendar.getTime());
		}
		// Does not return until the dialog is hidden, because initGUI ends by showing a modal
		// dialog.
		initGUI();
	}

	/**
	 * Annulla discards edits: id becomes null as the cancel signal, while username and password
	 * keep the values passed in.
	 */
	protected JButton getBtnAnnulla() {
		if (btnAnnulla == null) {
			btnAnnulla = new JButton("Annulla");
			btnAnnulla.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/dialog-cancel.png")));
			btnAnnulla.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setId(null);
					setVisible(false);
				}
			});
		}
		return btnAnnulla;
	}

	/**
	 * Created disabled and never given a listener; it shows the copy icon in the information
	 * dialog and the paste icon otherwise, matching the action buttons.
	 */
	protected JButton getBtnDummy_1() {
		if (btnDummy_1 == null) {
			btnDummy_1 = new JButton("");
			btnDummy_1.setEnabled(false);
			if (dialogType == INFORMATION_TYPE)
				btnDummy_1.setIcon(new ImageIcon(EntryDialog.class
						.getResource("/data/edit-copy.png")));
			else
				btnDummy_1.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/edit-paste.png")));
		}
		return btnDummy_1;
	}

	/**
	 * Same as getBtnDummy_1, for the date row.
	 */
	protected JButton getBtnDummy_2() {
		if (btnDummy_2 == null) {
			btnDummy_2 = new JButton("");
			btnDummy_2.setEnabled(false);
			if (dialogType == INFORMATION_TYPE)
				btnDummy_2.setIcon(new ImageIcon(EntryDialog.class
						.getResource("/data/edit-copy.png")));
			else
				btnDummy_2.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/edit-paste.png")));
		}
		return btnDummy_2;
	}

	/**
	 * OK stores the current text of the three fields; the date is not read back. In the
	 * information dialog the fields are non-editable, so the stored values are the ones passed in.
	 */
	protected JButton getBtnOk() {
		if (btnOk == null) {
			btnOk = new JButton("OK");
			btnOk.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/dialog-ok.png")));
			btnOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setId(getIdentifierField().getText());
					setUsername(getUsernameField().getText());
					setPassword(getPasswordField().getText());
					setVisible(false);
				}
			});
		}
		return btnOk;
	}

	/**
	 * In the information dialog this copies the whole password to the clipboard; in the other
	 * types it replaces the whole password with the clipboard contents. The listener is chosen
	 * once, when the button is first built.
	 */
	protected JButton getBtnPasswordAction() {
		if (btnPasswordAction == null) {
			btnPasswordAction = new JButton("");
			if (dialogType == INFORMATION_TYPE){
				btnPasswordAction.setToolTipText("Copia la password negli appunti");
				btnPasswordAction.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/edit-copy.png")));

				btnPasswordAction.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// selectAll comes first because copy and paste act on the selection: copy
						// takes the full text, and paste overwrites all of it instead of inserting
						// at the caret.
						getPasswordField().selectAll();
						getPasswordField().copy();
						// Clears the selection again so the field is not left highlighted.
						getPasswordField().select(0, 0);
					}

				});
			}
			else {

				btnPasswordAction.setToolTipText("Incolla la password dagli appunti");
				btnPasswordAction.setIcon(new ImageIcon(EntryDialog.class
						.getResource("/data/edit-paste.png")));

				btnPasswordAction.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						getPasswordField().selectAll();
						getPasswordField().paste();
						getPasswordField().select(0, 0);
					}

				});
			}
		}
		return btnPasswordAction;
	}

	/**
	 * Same copy-or-paste behaviour as getBtnPasswordAction, applied to the username field.
	 */
	protected JButton getBtnUsernameAction() {
		if (btnUsernameAction == null) {
			btnUsernameAction = new JButton("");
			if (dialogType == INFORMATION_TYPE) {
				btnUsernameAction.setToolTipText("Copia l'username negli appunti");
				btnUsernameAction.setIcon(new ImageIcon(EntryDialog.class
					.getResource("/data/edit-copy.png")));

				btnUsernameAction.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						getUsernameField().selectAll();
						getUsernameField().copy();
						getUsernameField().select(0, 0);
					}
				});
			}
			else {
				btnUsernameAction.setToolTipText("Incolla l'username dagli appunti");
				btnUsernameAction.setIcon(new ImageIcon(EntryDialog.class
						.getResource("/data/edit-paste.png")));

				btnUsernameAction.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						getUsernameField().selectAll();
						getUsernameField().paste();
						getUsernameField().select(0, 0);
					}
				});
			}
		}
		return btnUsernameAction;
	}

	/**
	 * GridLayout(1, 0) gives one row of equal cells. In the information dialog a glue filler takes
	 * the first cell, so the single OK button sits in the right-hand cell of a two-cell panel.
	 */
	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridLayout(1, 0, 0, 0));
			if (dialogType == INFORMATION_TYPE){
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(getBtnOk());
			}
			else {
				buttonPanel.add(getBtnOk());
				buttonPanel.add(getBtnAnnulla());
			}
		}
		return buttonPanel;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	protected JTextField getDateField() {
		if (dateField == null) {

			// Disabled as well as non-editable, so it accepts no input; the dark-gray disabled
			// colour keeps the date readable.
			dateField = new JTextField(getDate());
			dateField.setEnabled(false);
			dateField.setEditable(false);
			dateField.setDisabledTextColor(Color.DARK_GRAY);
			dateField.setColumns(25);
		}
		return dateField;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	protected JTextField getIdentifierField() {
		if (identifierField == null) {
			// Built from the id passed in, which is an empty string in the empty dialog.
			identifierField = new JTextField(getId());
			identifierField.setColumns(25);
			identifierField.setEditable(dialogType != INFORMATION_TYPE);
		}
		return identifierField;
	}

	protected JLabel getLblIdentificatore() {
		if (lblIdentificatore == null) {
			lblIdentificatore = new JLabel(" Identificatore: ");
		}
		return lblIdentificatore;
	}

	protected JLabel getLblPassword() {
		if (lblPassword == null) {
			lblPassword = new JLabel(" Password: ");
		}

		return lblPassword;
	}

	protected JLabel getLblUltimaModifica() {
		if (lblUltimaModifica == null) {
			lblUltimaModifica = new JLabel(" Ultima modifica: ");
		}
		return lblUltimaModifica;
	}

	protected JLabel getLblUsername() {
		if (lblUsername == null) {
			lblUsername = new JLabel(" Username: ");
		}
		return lblUsername;
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
		}
		return mainPanel;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	protected JTextField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JTextField(getPassword());

			passwordField.setColumns(25);
			passwordField.setEditable(dialogType != INFORMATION_TYPE);
		}
		return passwordField;
	}

	/**
	 * Horizontal glue before buttonPanel pushes the buttons to the right edge of the dialog.
	 */
	protected JPanel getSouthPanel() {
		if (southPanel == null) {
			southPanel = new JPanel();
			southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
			southPanel.add(Box.createHorizontalGlue());
			southPanel.add(getButtonPanel());
		}
		return southPanel;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	protected JTextField getUsernameField() {
		if (usernameField == null) {
			usernameField = new JTextField(getUsername());

			usernameField.setColumns(25);
			usernameField.setEditable(dialogType != INFORMATION_TYPE);
		}
		return usernameField;
	}

	private void initGUI() {
		// Modal, so the setVisible(true) at the end blocks the caller until the dialog is hidden.
		setModal(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/data/app.png")));
		if (dialogType == INFORMATION_TYPE)
			setTitle("Visualizza selezionato..");
		else if (dialogType == MODIFYING_TYPE)
			setTitle("Modifica selezionato...");
		else if (dialogType == EMPTY_TYPE)
			setTitle("Crea nuovo...");

		// Grid of three columns (label, field, button) and four rows. Each array has one extra
		// slot, and the trailing Double.MIN_VALUE weight belongs to a column and a row that hold
		// no component.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.rowHeights = new int[5];
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0,
				Double.MIN_VALUE };
		getMainPanel().setLayout(gridBagLayout);

		// Rows 0 to 3 hold identifier, username, password and date. Fields in column 1 fill their
		// cell, labels are anchored left, and the insets leave a one-pixel gap below and to the
		// right of most cells. ipady adds 10 pixels to this label's height, which makes row 0
		// taller.
		GridBagConstraints gbc_lblIdentificatore = new GridBagConstraints();
		gbc_lblIdentificatore.ipady = 10;
		gbc_lblIdentificatore.anchor = GridBagConstraints.WEST;
		gbc_lblIdentificatore.insets = new Insets(0, 0, 1, 1);
		gbc_lblIdentificatore.gridx = 0;
		gbc_lblIdentificatore.gridy = 0;
		getMainPanel().add(getLblIdentificatore(), gbc_lblIdentificatore);

		GridBagConstraints gbc_identifierField = new GridBagConstraints();
		gbc_identifierField.insets = new Insets(0, 0, 1, 1);
		gbc_identifierField.fill = GridBagConstraints.BOTH;
		gbc_identifierField.gridx = 1;
		gbc_identifierField.gridy = 0;
		getMainPanel().add(getIdentifierField(), gbc_identifierField);

		GridBagConstraints gbc_btnDummy_1 = new GridBagConstraints();
		gbc_btnDummy_1.insets = new Insets(0, 0, 1, 0);
		gbc_btnDummy_1.gridx = 2;
		gbc_btnDummy_1.gridy = 0;
		getMainPanel().add(getBtnDummy_1(), gbc_btnDummy_1);

		GridBagConstraints gbc_lblUsername = new GridBagConstraints();
		gbc_lblUsername.anchor = GridBagConstraints.WEST;
		gbc_lblUsername.insets = new Insets(0, 0, 1, 1);
		gbc_lblUsername.gridx = 0;
		gbc_lblUsername.gridy = 1;
		getMainPanel().add(getLblUsername(), gbc_lblUsername);

		GridBagConstraints gbc_usernameField = new GridBagConstraints();
		gbc_usernameField.insets = new Insets(0, 0, 1, 1);
		gbc_usernameField.fill = GridBagConstraints.BOTH;
		gbc_usernameField.gridx = 1;
		gbc_usernameField.gridy = 1;
		getMainPanel().add(getUsernameField(), gbc_usernameField);

		GridBagConstraints gbc_btnUsernameAction = new GridBagConstraints();
		gbc_btnUsernameAction.insets = new Insets(0, 0, 1, 0);
		gbc_btnUsernameAction.gridx = 2;
		gbc_btnUsernameAction.gridy = 1;
		getMainPanel().add(getBtnUsernameAction(), gbc_btnUsernameAction);

		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.anchor = GridBagConstraints.WEST;
		gbc_lblPassword.insets = new Insets(0, 0, 1, 1);
		gbc_lblPassword.gridx = 0;
		gbc_lblPassword.gridy = 2;
		getMainPanel().add(getLblPassword(), gbc_lblPassword);

		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 0, 1, 1);
		gbc_passwordField.fill = GridBagConstraints.BOTH;
		gbc_passwordField.gridx = 1;
		gbc_passwordField.gridy = 2;
		getMainPanel().add(getPasswordField(), gbc_passwordField);

		GridBagConstraints gbc_btnPasswordAction = new GridBagConstraints();
		gbc_btnPasswordAction.insets = new Insets(0, 0, 1, 0);
		gbc_btnPasswordAction.gridx = 2;
		gbc_btnPasswordAction.gridy = 2;
		getMainPanel().add(getBtnPasswordAction(), gbc_btnPasswordAction);

		GridBagConstraints gbc_lblUltimaModifica = new GridBagConstraints();
		gbc_lblUltimaModifica.insets = new Insets(0, 0, 0, 1);
		gbc_lblUltimaModifica.anchor = GridBagConstraints.WEST;
		gbc_lblUltimaModifica.gridx = 0;
		gbc_lblUltimaModifica.gridy = 3;
		getMainPanel().add(getLblUltimaModifica(), gbc_lblUltimaModifica);

		GridBagConstraints gbc_dateField = new GridBagConstraints();
		gbc_dateField.insets = new Insets(0, 0, 0, 1);
		gbc_dateField.fill = GridBagConstraints.BOTH;
		gbc_dateField.gridx = 1;
		gbc_dateField.gridy = 3;
		getMainPanel().add(getDateField(), gbc_dateField);

		GridBagConstraints gbc_btnDummy_2 = new GridBagConstraints();
		gbc_btnDummy_2.gridx = 2;
		gbc_btnDummy_2.gridy = 3;
		getMainPanel().add(getBtnDummy_2(), gbc_btnDummy_2);

		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(10);
		borderLayout.setHgap(10);
		getContentPane().setLayout(borderLayout);
		getContentPane().add(getMainPanel(), BorderLayout.CENTER);
		getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);

		// pack sizes the window to its preferred size before setLocationRelativeTo, so centring
		// uses the final size.
		pack();

		setResizable(false);
		setLocationRelativeTo(owner);

		// Focus order given to DialogFocusTraversalPolicy: identifier, username, password.
		Vector<Component> order = new Vector<Component>(3);
		order.add(getIdentifierField());
		order.add(getUsernameField());
		order.add(getPasswordField());
		setFocusTraversalPolicy(new DialogFocusTraversalPolicy(order));

		// Closing from the title bar is treated like Annulla. This listener has to be installed
		// before setVisible(true), since code after that call runs only once the modal dialog has
		// been hidden.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setId(null);
				setVisible(false);
			}
		});

		setVisible(true);
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		// Changes only the stored string; dateField keeps the text it was built with.
		this.date = date;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		// Called with null by Annulla and by closing the window, which is how the caller tells a
		// cancel from OK.
		this.id = id;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		// Changes only the stored value; the password field is not updated.
		this.password = password;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		// Changes only the stored value; the username field is not updated.
		this.username = username;
	}

}
