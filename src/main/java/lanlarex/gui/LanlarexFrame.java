package lanlarex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import lanlarex.IController;

/**
 * Questa classe implementa il frame principale del programma.
 */
public class LanlarexFrame extends JFrame
{
	private static final String applicationName = "Lanlarex 1.6 beta";
	private static final long serialVersionUID = 1L;
	private JMenuItem aboutMenuItem = null;
	private JButton addButton;
	private JMenuItem addMenuItem = null;
	private JMenu advancedMenu = null;
	private IController controller;
	private JMenu entryMenu = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem exportTextFileMenuItem = null;
	private JMenuItem exportZipMenuItem = null;
	private JMenuItem importZipMenuItem = null;
	private JMenu infoMenu = null;
	private JList listViewer = null;
	private JPanel mainPanel = null;
	private JMenuBar menubar = null;
	private JButton modifyButton;
	private JMenuItem modifyMenuItem = null;
	private JButton openButton;
	private JMenuItem openMenuItem = null;
	private JMenuItem passwordMenuItem = null;
	private JMenu lanlarexMenu = null;
	private JButton removeButton;
	private JMenuItem removeMenuItem = null;
	private JButton saveButton;
	private JMenuItem saveMenuItem = null;
	private JButton showButton;
	private JMenuItem showMenuItem = null;
	private JTextField statusBar = null;
	private JToolBar toolBar;
	private JMenuItem mntmLicenza;
	private LicenseDialog licenseDialog;
	
	/**
	 * Costruttore della classe.
	 *
	 * @param controller il controller dell'applicazione.
	 * @param listViewer la lista in cui vengono visualizzati i dati del
	 *         lanlarex.
	 */
	public LanlarexFrame(IController controller, JList listViewer)
	{
		this.controller = controller;
		this.listViewer = listViewer;
		initialize();
	}
	
	/**
	 * Questo metodo aggiunge una nuova entry.
	 */
	private void addEntry()
	{
		// Each action handler follows the same pattern: the controller's boolean result chooses
		// one of two status bar messages.
		if (controller.addEntry())
			getStatusBar().setText("Entry aggiunta correttamente.");
		else
			getStatusBar().setText("Entry non aggiunta.");
	}
	
	/**
	 * Questo metodo esporta il lanlarex su un file di testo.
	 */
	private void export2TextFile()
	{
		// The warning icon must be on the classpath. ImageIcon cannot be built from the null URL
		// that getResource returns for a missing resource. The same holds for every icon loaded in
		// this class.
		int resp = JOptionPane.showConfirmDialog(this,
			"Il file di testo in cui viene esportato\nil lanlarex non e' cifrato!\n\nVuoi continuare?", "ATTENZIONE!",
			JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
			new ImageIcon(getClass().getResource("/data/warning.png")));
		// A declined prompt and a failed export both end with the same "non esportato" message.
		if (resp == JOptionPane.YES_OPTION)
		{
			if (controller.exportToTextFile())
				getStatusBar().setText("Lanlarex esportato correttamente.");
			else
				getStatusBar().setText("Lanlarex non esportato.");
		}
		else
			getStatusBar().setText("Lanlarex non esportato.");
	}
	
	/**
	 * Restituisce l'oggetto menu per visualizzare le informazioni sull'applicazione.
	 *
	 * @return l'oggetto menu per visualizzare le informazioni sull'applicazione.
	 */
	private JMenuItem getAboutMenuItem()
	{
		// Every get* widget method below is lazy: the widget is created on the first call and the
		// same instance is returned afterwards. The menu item and the toolbar button for one
		// action are distinct objects that call the same handler.
		if (aboutMenuItem == null)
		{
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("Informazioni");
			aboutMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/info.png")));
			aboutMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showAboutPanel();
				}
			});
		}
		return aboutMenuItem;
	}
	
	/**
	 * Restituisce il pulsante per aggiungere una nuova entry.
	 *
	 * @return il pulsante per aggiungere una nuova entry.
	 */
	private JButton getAddButton()
	{
		if (addButton == null)
		{
			addButton = new JButton();
			addButton.setIcon(new ImageIcon(getClass().getResource("/data/add.png")));
			addButton.setToolTipText("Aggiungi una nuova coppia username-password");
			addButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					addEntry();
				}
			});
		}
		return addButton;
	}
	
	/**
	 * Restituisce l'oggetto menu per aggiungere una nuova entry.
	 *
	 * @return l'oggetto menu per aggiungere una nuova entry.
	 */
	private JMenuItem getAddMenuItem()
	{
		if (addMenuItem == null)
		{
			addMenuItem = new JMenuItem();
			addMenuItem.setText("Aggiungi una coppia username/password");
			addMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/add.png")));
			addMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					addEntry();
				}
			});
		}
		return addMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per caricare il menu avanzato dell'applicazione.
	 *
	 * @return l'oggetto menu per caricare il menu avanzato dell'applicazione.
	 */
	private JMenu getAdvancedMenu()
	{
		if (advancedMenu == null)
		{
			advancedMenu = new JMenu();
			advancedMenu.setText("Opzioni avanzate");
			advancedMenu.setIcon(new ImageIcon(getClass().getResource("/data/advanced.png")));
			// Items appear in the order they are added, with import first.
			advancedMenu.add(getImportZipMenuItem());
			advancedMenu.add(getExportZipMenuItem());
			advancedMenu.add(getExportTextFileMenuItem());
			advancedMenu.add(getPasswordMenuItem());
		}
		return advancedMenu;
	}
	
	/**
	 * Restituisce l'oggetto menu per la gestione delle entry.
	 *
	 * @return l'oggetto menu per la gestione delle entry.
	 */
	private JMenu getEntryMenu()
	{
		if (entryMenu == null)
		{
			entryMenu = new JMenu();
			entryMenu.setMnemonic(KeyEvent.VK_E);
			entryMenu.setText("Entry");
			entryMenu.add(getAddMenuItem());
			entryMenu.add(getRemoveMenuItem());
			entryMenu.add(getShowMenuItem());
			entryMenu.add(getModifyMenuItem());
		}
		return entryMenu;
	}
	
	/**
	 * Restituisce l'oggetto menu per uscire dall'applicazione.
	 *
	 * @return l'oggetto menu per uscire dall'applicazione.
	 */
	private JMenuItem getExitMenuItem()
	{
		if (exitMenuItem == null)
		{
			exitMenuItem = new JMenuItem();
			// Ctrl+Q goes through controller.exit, the same path as closing the window.
			exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK));
			exitMenuItem.setText("Esci dal programma");
			exitMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/exit.png")));
			exitMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					controller.exit();
				}
			});
		}
		return exitMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per esportare il lanlarex in un file di testo.
	 *
	 * @return l'oggetto menu per esportare il lanlarex in un file di testo.
	 */
	private JMenuItem getExportTextFileMenuItem()
	{
		if (exportTextFileMenuItem == null)
		{
			exportTextFileMenuItem = new JMenuItem();
			exportTextFileMenuItem.setText("Esporta su un file di testo");
			exportTextFileMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/export.png")));
			exportTextFileMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					export2TextFile();
				}
			});
		}
		return exportTextFileMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per l'esportazione dei dati del lanlarex in un
	 * archivio.
	 *
	 * @return l'oggetto menu per l'esportazione dei dati del lanlarex in un
	 *         archivio.
	 */
	private JMenuItem getExportZipMenuItem()
	{
		if (exportZipMenuItem == null)
		{
			exportZipMenuItem = new JMenuItem();
			exportZipMenuItem.setText("Esporta su archivio zippato");
			exportZipMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/zip.png")));
			exportZipMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (controller.exportToArchive())
						getStatusBar().setText("Esportazione completata.");
					else
						getStatusBar().setText("Esportazione annullata.");
				}
			});
		}
		return exportZipMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per l'importazione di un file zip.
	 *
	 * @return l'oggetto menu per l'importazione di un file zip.
	 */
	private JMenuItem getImportZipMenuItem()
	{
		if (importZipMenuItem == null)
		{
			importZipMenuItem = new JMenuItem();
			importZipMenuItem.setText("Importa da un archivio zippato");
			importZipMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/unzip.png")));
			importZipMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					importFromArchive();
				}
			});
		}
		return importZipMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per la gestione delle informazioni.
	 *
	 * @return l'oggetto menu per la gestione delle informazioni.
	 */
	private JMenu getInfoMenu()
	{
		if (infoMenu == null)
		{
			infoMenu = new JMenu();
			infoMenu.setText("?");
			infoMenu.add(getMntmLicenza());
			infoMenu.add(getAboutMenuItem());
		}
		return infoMenu;
	}
	
	/**
	 * Creates the license dialog on the first call only, with this frame as owner.
	 */
	protected LicenseDialog getLicenseDialog()
	{
		if (licenseDialog == null)
			licenseDialog = new LicenseDialog(this);
		return licenseDialog;
	}
	
	/**
	 * Restituisce l'oggetto di visualizzazione della lista.
	 *
	 * @return l'oggetto di visualizzazione della lista.
	 */
	private JList getListViewer()
	{
		return listViewer;
	}
	
	/**
	 * Questo metodo restituisce il pannello principale del programma.
	 *
	 * @return il pannello principale del programma.
	 */
	private JPanel getMainPanel()
	{
		if (mainPanel == null)
		{
			mainPanel = new JPanel();
			// Layout: status bar at the bottom, toolbar on the right, and the scrollable list
			// filling the centre.
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(getStatusBar(), BorderLayout.SOUTH);
			mainPanel.add(getToolBar(), BorderLayout.EAST);
			JScrollPane scroller = new JScrollPane(getListViewer());
			scroller.setBorder(BorderFactory.createTitledBorder("Contenuto del lanlarex"));
			mainPanel.add(scroller, BorderLayout.CENTER);
		}
		return mainPanel;
	}
	
	/**
	 * Restituisce l'oggetto che conterrà la barra dei menu dell'applicazione.
	 *
	 * @return l'oggetto che conterrà la barra dei menu dell'applicazione.
	 */
	private JMenuBar getMenubar()
	{
		if (menubar == null)
		{
			// Menus appear left to right in the order they are added here.
			menubar = new JMenuBar();
			menubar.add(getLanlarexMenu());
			menubar.add(getEntryMenu());
			menubar.add(getInfoMenu());
		}
		return menubar;
	}
	
	/**
	 * Builds the license menu item once. Each click shows the same dialog instance again.
	 */
	protected JMenuItem getMntmLicenza()
	{
		if (mntmLicenza == null)
		{
			mntmLicenza = new JMenuItem("Licenza di utilizzo");
			mntmLicenza.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					getLicenseDialog().setVisible(true);
				}
			});
			mntmLicenza.setIcon(new ImageIcon(LanlarexFrame.class
				.getResource("/data/text-x-generic.png")));
		}
		return mntmLicenza;
	}
	
	/**
	 * Restituisce il pulsante per modificare una riga.
	 *
	 * @return il pulsante per modificare una riga.
	 */
	private JButton getModifyButton()
	{
		if (modifyButton == null)
		{
			modifyButton = new JButton();
			modifyButton.setIcon(new ImageIcon(getClass().getResource("/data/modify.png")));
			modifyButton.setToolTipText("Modifica la riga selezionata");
			modifyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					modifyEntry();
				}
			});
		}
		return modifyButton;
	}
	
	/**
	 * Restituisce l'oggetto menu per la modifica di una riga.
	 *
	 * @return l'oggetto menu per la modifica di una riga.
	 */
	private JMenuItem getModifyMenuItem()
	{
		if (modifyMenuItem == null)
		{
			modifyMenuItem = new JMenuItem();
			modifyMenuItem.setText("Modifica username e password della riga selezionata");
			// VK_UNDEFINED leaves this item without a mnemonic.
			modifyMenuItem.setMnemonic(KeyEvent.VK_UNDEFINED);
			modifyMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/modify.png")));
			modifyMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					modifyEntry();
				}
			});
		}
		return modifyMenuItem;
	}
	
	/**
	 * Restituisce il pulsante che permette di caricare un lanlarex da disco.
	 *
	 * @return il pulsante che permette di caricare un lanlarex da disco.
	 */
	private JButton getOpenButton()
	{
		if (openButton == null)
		{
			openButton = new JButton();
			openButton.setIcon(new ImageIcon(getClass().getResource("/data/open.png")));
			openButton.setToolTipText("Apri il lanlarex");
			openButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					openList();
				}
			});
		}
		return openButton;
	}
	
	/**
	 * Restituisce l'oggetto menu che permette di caricare la lista da disco.
	 *
	 * @return l'oggetto menu che permette di caricare la lista da disco.
	 */
	private JMenuItem getOpenMenuItem()
	{
		if (openMenuItem == null)
		{
			openMenuItem = new JMenuItem();
			openMenuItem.setText("Carica il lanlarex da disco");
			// The accelerator fires on key release (third argument true) rather than on press.
			openMenuItem
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, true));
			openMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/open.png")));
			openMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					openList();
				}
			});
		}
		return openMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per cambiare la password.
	 *
	 * @return l'oggetto menu per cambiare la password.
	 */
	private JMenuItem getPasswordMenuItem()
	{
		if (passwordMenuItem == null)
		{
			passwordMenuItem = new JMenuItem();
			passwordMenuItem.setText("Cambia la password del lanlarex");
			passwordMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/password.png")));
			passwordMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (controller.changePassword())
						getStatusBar().setText("Password del lanlarex modificata.");
					else
						getStatusBar().setText("Password del lanlarex non modificata.");
				}
			});
		}
		return passwordMenuItem;
	}
	
	/**
	 * Restituisce l'oggetto menu per la gestione del lanlarex.
	 *
	 * @return l'oggetto menu per la gestione del lanlarex.
	 */
	private JMenu getLanlarexMenu()
	{
		if (lanlarexMenu == null)
		{
			lanlarexMenu = new JMenu();
			lanlarexMenu.setMnemonic(KeyEvent.VK_P);
			lanlarexMenu.setText("Lanlarex");
			lanlarexMenu.add(getOpenMenuItem());
			lanlarexMenu.add(getSaveMenuItem());
			// The separators set the advanced menu apart from the open/save items and from exit.
			lanlarexMenu.add(new JSeparator());
			lanlarexMenu.add(getAdvancedMenu());
			lanlarexMenu.add(new JSeparator());
			lanlarexMenu.add(getExitMenuItem());
		}
		return lanlarexMenu;
	}
	
	/**
	 * Restituisce il pulsante per cancellare una riga.
	 *
	 * @return il pulsante per cancellare una riga.
	 */
	private JButton getRemoveButton()
	{
		if (removeButton == null)
		{
			removeButton = new JButton();
			removeButton.setIcon(new ImageIcon(getClass().getResource("/data/remove.png")));
			removeButton.setToolTipText("Cancella la riga selezionata");
			removeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					removeEntry();
				}
			});
		}
		return removeButton;
	}
	
	/**
	 * Restituisce il menu per rimuovere una riga.
	 *
	 * @return il menu per rimuovere una riga.
	 */
	private JMenuItem getRemoveMenuItem()
	{
		if (removeMenuItem == null)
		{
			removeMenuItem = new JMenuItem();
			removeMenuItem.setText("Elimina la riga selezionata");
			// Delete has no modifier, so pressing it alone removes the selected row through this
			// item.
			removeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
			removeMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/remove.png")));
			removeMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					removeEntry();
				}
			});
		}
		return removeMenuItem;
	}
	
	/**
	 * Restituisce il pulsante per salvare il lanlarex.
	 *
	 * @return il pulsante per salvare il lanlarex.
	 */
	private JButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = new JButton();
			saveButton.setIcon(new ImageIcon(getClass().getResource("/data/save.png")));
			saveButton.setToolTipText("Salva il lanlarex");
			saveButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveList();
				}
			});
		}
		return saveButton;
	}
	
	/**
	 * Restituisce l'oggetto menu che permette di salvare la lista su disco.
	 *
	 * @return l'oggetto menu che permette di salvare la lista su disco.
	 */
	private JMenuItem getSaveMenuItem()
	{
		if (saveMenuItem == null)
		{
			saveMenuItem = new JMenuItem();
			saveMenuItem.setText("Salva il lanlarex su disco");
			// Like the open accelerator, this fires on key release.
			saveMenuItem
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, true));
			saveMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/save.png")));
			saveMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveList();
				}
			});
		}
		return saveMenuItem;
	}
	
	/**
	 * Restituisce il pulsante per visualizzare una riga.
	 *
	 * @return il pulsante per visualizzare una riga.
	 */
	private JButton getShowButton()
	{
		if (showButton == null)
		{
			showButton = new JButton();
			showButton.setIcon(new ImageIcon(getClass().getResource("/data/zoomin.png")));
			showButton.setToolTipText("Mostra username e password della riga selezionata");
			showButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showEntry();
				}
			});
		}
		return showButton;
	}
	
	/**
	 * Restituisce l'oggetto menu per la visualizzazione di una riga.
	 *
	 * @return l'oggetto menu per la visualizzazione di una riga.
	 */
	private JMenuItem getShowMenuItem()
	{
		if (showMenuItem == null)
		{
			showMenuItem = new JMenuItem();
			showMenuItem.setText("Visualizza username e password della riga selezionata");
			// Enter has no modifier, so pressing it alone shows the selected entry, the same
			// action as a double click on the list.
			showMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			showMenuItem.setIcon(new ImageIcon(getClass().getResource("/data/zoomin.png")));
			showMenuItem.setActionCommand("");
			showMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showEntry();
				}
			});
		}
		return showMenuItem;
	}
	
	/**
	 * Restituisce la barra di stato.
	 *
	 * @return la barra di stato.
	 */
	private JTextField getStatusBar()
	{
		if (statusBar == null)
		{
			statusBar = new JTextField();
			// The field is read-only but stays enabled, so the text keeps the black foreground
			// instead of the disabled grey.
			statusBar.setEditable(false);
			statusBar.setForeground(Color.black);
			statusBar.setEnabled(true);
		}
		return statusBar;
	}
	
	/**
	 * Restituisce la tool bar.
	 *
	 * @return la tool bar.
	 */
	private JToolBar getToolBar()
	{
		if (toolBar == null)
		{
			toolBar = new JToolBar();
			// A fixed vertical toolbar, docked at the east edge by getMainPanel.
			toolBar.setFloatable(false);
			toolBar.setOrientation(SwingConstants.VERTICAL);
			toolBar.add(getOpenButton());
			toolBar.add(getSaveButton());
			toolBar.addSeparator();
			toolBar.add(getAddButton());
			toolBar.add(getRemoveButton());
			toolBar.add(getShowButton());
			toolBar.add(getModifyButton());
		}
		return toolBar;
	}
	
	/**
	 * Importa un lanlarex da un file zippato.
	 */
	private void importFromArchive()
	{
		int resp =
			JOptionPane
				.showConfirmDialog(
					this,
					"1. Questa operazione \u00e8 irreversibile.\n2. Questa operazione sovrascrive il lanlarex esistente.\n\nVuoi continuare?",
					"ATTENZIONE!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(getClass().getResource("/data/warning.png")));
		if (resp == JOptionPane.YES_OPTION)
		{
			// The archive is reloaded only when the import succeeds, so the list shows the
			// imported data. A failed import and a declined prompt give the same status text.
			if (controller.importFromArchive())
			{
				controller.autoLoadLanlarex();
				getStatusBar().setText("Importazione eseguita.");
			}
			else
				getStatusBar().setText("Importazione annullata.");
		}
		else
			getStatusBar().setText("Importazione annullata.");
	}
	
	/**
	 * Questo metodo inizializza il frame.
	 */
	private void initialize()
	{
		// Menu bar and content pane are built first, so every lazy getter below has run once
		// before the frame is shown. The list viewer must already be set (the constructor assigns
		// it before calling this), or building the main panel and adding the mouse listener fail.
		setJMenuBar(getMenubar());
		setContentPane(getMainPanel());
		setTitle(applicationName);
		setSize(640, 480);
		// This centres the window on the screen. It must come after setSize, because centring uses
		// the current size.
		setLocationRelativeTo(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/data/app.png")));
		// Closing the window hands control to the controller, just like the Esci menu item:
		// the frame does nothing by itself, so cancelling the exit keeps it showing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				controller.exit();
			}
		});
		// doppio click con il tasto sinistro: mostra la entry selezionata
		listViewer.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a count of exactly 2 opens the entry, so a third quick click does nothing.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
					showEntry();
			}
		});
		// The license dialog is created eagerly, once the frame is fully built, because the frame
		// is its owner. Later calls to getLicenseDialog return this same instance.
		licenseDialog = getLicenseDialog();
	}
	
	/**
	 * Questo metodo modifica una entry.
	 */
	private void modifyEntry()
	{
		if (controller.modificaEntry())
			getStatusBar().setText("Modifica avvenuta correttamente.");
		else
			getStatusBar().setText("Modifica non avvenuta.");
	}
	
	/**
	 * Questo metodo carica un lanlarex salvato precedentemente su file.
	 */
	private void openList()
	{
		if (controller.loadLanlarex())
			getStatusBar().setText("Lanlarex caricato correttamente.");
		else
			getStatusBar().setText("Lanlarex non caricato.");
	}
	
	/**
	 * Questo metodo rimuove una entry.
	 */
	private void removeEntry()
	{
		if (controller.removeEntry())
			getStatusBar().setText("Rimozione della entry completata.");
		else
			getStatusBar().setText("Entry non rimossa.");
	}
	
	/**
	 * Questo metodo salva il lanlarex su un file.
	 */
	private void saveList()
	{
		if (controller.saveLanlarex())
			getStatusBar().setText("Lanlarex salvato correttamente.");
		else
			getStatusBar().setText("Lanlarex non salvato.");
	}
	
	/**
	 * Mostra il pannello delle informazioni sull'applicazione.
	 */
	private void showAboutPanel()
	{
		// The null parent centres the dialog on the screen instead of over this frame.
		JOptionPane.showMessageDialog(null,
			applicationName + "\nLuca Bianchi 2011\nhttp://www.keyring-app.example",
			"Informazioni", JOptionPane.INFORMATION_MESSAGE,
			new ImageIcon(getClass().getResource("/data/info.png")));
	}
	
	/**
	 * Visualizza una entry.
	 */
	private void showEntry()
	{
		// The status bar reports only whether the controller found an entry. Showing it is up to
		// the controller.
		if (controller.searchEntry())
			getStatusBar().setText("Entry trovata.");
		else
			getStatusBar().setText("Entry non trovata.");
	}
}
