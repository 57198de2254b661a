package lanlarex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import lanlarex.exception.EntryNotFoundException;
import lanlarex.exception.KeyLoadingException;
import lanlarex.exception.KeySavingException;
import lanlarex.gui.DoublePasswordDialog;
import lanlarex.gui.EntryDialog;
import lanlarex.gui.PasswordDialog;

/**
 * Bridges the Swing views and the ILanlarex store. Every editing action refreshes the shown JList
 * and sets modified; only a successful saveLanlarex clears it.
 */
public class Controller implements IController
{
	/**
	 * These two names are also the entry names inside exported archives, so importFromArchive only
	 * accepts archives that use the same names.
	 */
	private final String KEY_FILENAME         = ".lanlarex.key";
	private final String LANLAREX_FILENAME = ".lanlarex.obj";
	
	/**
	 * Both files sit in the user's home directory and must be loaded together. Every save rewrites
	 * both with a freshly generated key.
	 */
	private File keyFile, objFile;

	private JList listViewer; // il riferimento all'oggetto JList viene passato
						  	  // per poter consentire l'aggiornamento
						      // automatico della lista visualizzata
	
	private boolean modified; // verifica la necessita' di salvataggio prima
						      // di uscire/terminare l'applicazione (operazioni
							  // di spostamento di file esclusi per il momento
							  // dai controlli di modifica)
	
	private char[] password;
	private ILanlarex lanlarex;
	
	// file chooser per file .txt
	private JFileChooser textFileChooser = null;
	private final String USERDIR = System.getProperty("user.dir");
	private final String USERHOME = System.getProperty("user.home");
	// file chooser per file .zip (archivi)
	private JFileChooser zipFileChooser = null;
	
	
	/**
	 * The constructor blocks on the password dialogs through autoLoadLanlarex, and cancelling them
	 * ends the process before the window is shown.
	 */
	public Controller(ILanlarex lanlarex, JList listViewer)
	{
		this.lanlarex = lanlarex;
		this.listViewer  = listViewer;
		
		objFile = new File(USERHOME, LANLAREX_FILENAME);
		keyFile = new File(USERHOME, KEY_FILENAME);
		
		// inizializzo il file chooser per i file di testo
		textFileChooser = new JFileChooser(USERDIR);
		FileFilter txtFilter = new FileNameExtensionFilter("Text File (*.txt)", "txt", "TXT");
		// file chooser: abilito il filtro per la visualizzazione dei file
		// nella finestra di selezione
		textFileChooser.setFileFilter(txtFilter);
		// file chooser: disabilito la selezione multipla di file
		textFileChooser.setMultiSelectionEnabled(false);
		
		// inizializzo il file chooser per i file ZIP
		zipFileChooser = new JFileChooser(USERDIR);
		FileFilter zipFilter = new FileNameExtensionFilter("ZIP Archive (*.zip)", "zip", "ZIP");
		// file chooser: abilito il filtro per la visualizzazione dei file
		// nella finestra di selezione
		zipFileChooser.setFileFilter(zipFilter);
		// file chooser: disabilito la selezione multipla di file
		zipFileChooser.setMultiSelectionEnabled(false);
		
		// inizio con il caricamento del lanlarex
		autoLoadLanlarex();
	}
	
	
	@Override
	public boolean addEntry()
	{
		EntryDialog dialog = EntryDialog.getEmptyDialog(null);
		// Esco subito se la chiusura e' stata effettuata senza passare per
		// l'OK (che salvera' i dati nel dialog) o se l'ID inserito e' vuoto
		if ((dialog.getId() == null) || (dialog.getId().length() == 0))
			return false;
		
		// The store refuses a duplicate ID and leaves the existing entry untouched.
		if(lanlarex.addEntry(
			  dialog.getId(),
			  new LoginData(dialog.getUsername(), dialog.getPassword()) ) )
			;
		else
		{
			JOptionPane.showMessageDialog(null,
				"[ADD] Entry gia' presente!",
				"ERRORE",
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon(getClass().getResource("/data/error.png")) ) ;
			return false;
		}
		
		
		// se arrivo qui vuol dire che e' stata inserita la nuova entry e
		// devo aggiornare la lista visualizzabile
		printEntryList();
		modified = true;
		return true;
	}


	/**
	 * If either file is missing, a new empty store is created and saved at once under a new
	 * password. Otherwise the prompt repeats until loading succeeds, and any load failure brings
	 * it back, not just a wrong password. Cancelling the password dialog, which exits, is the only
	 * other way out of the loop.
	 */
	@Override
	public void autoLoadLanlarex()
	{
		// controllo se i due file necessari al caricamento sono disponibili:
		// altrimenti salvo
		if( ! objFile.exists() || ! keyFile.exists() )
		{
			setFirstPassword();
			saveLanlarex();
		}
		else
		{
			// caricamento retry in caso di errore nella password
			do
			{
				setPassword();
			}
			while( ! loadLanlarex() );
		}
	}


	@Override
	public boolean changePassword()
	{
		// Only the in-memory password changes here. The files keep the old one until the next
		// save, which is why modified is set.
		DoublePasswordDialog pd =
			DoublePasswordDialog.getChangePasswordDialog(null);
		pd.setVisible(true);
		if( (pd.getPassword() == null) || (pd.getPassword().length == 0) )
			return false;
		password = pd.getPassword();
		modified = true;
		return true;
	}


	/**
	 * Chiude il programma.
	 */
	@Override
	public void exit()
	{
		// NO exits without saving. YES exits only if the save succeeds, otherwise the window stays
		// open. CANCEL, or closing the dialog, returns without exiting.
		if(modified)
		{
			// controllo e conferma se necessario salvataggio prima di uscire
			int r = JOptionPane.showConfirmDialog(null,
					"Vuoi salvare prima di uscire?",
					"DOMANDA",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE,
					new ImageIcon(getClass().getResource("/data/warning.png")) ) ;
			
			if(r == JOptionPane.YES_OPTION)
			{
				// tento il salvataggio, e se va a buon fine chiudo
				if(saveLanlarex())
					System.exit(0);
			}
			else
				if(r == JOptionPane.NO_OPTION)
					// chiudo
					System.exit(0);
				if(r == JOptionPane.CANCEL_OPTION)
					; // annullo la chiusura
		}
		else
			System.exit(0);
	}


	@Override
	public boolean exportToArchive()
	{
		// mostro il file chooser e attendo di avere una risposta
		int r = zipFileChooser.showSaveDialog(null);
		
		// The archive holds the two files exactly as they are on disk. Unsaved changes are left
		// out, and the contents stay protected by the password of the last save.
		if(r == JFileChooser.APPROVE_OPTION)
		{
			// Only ".zip" and ".ZIP" count as an extension, so "backup.Zip" is saved as
			// "backup.Zip.zip".
			File zipFile = zipFileChooser.getSelectedFile();
			// se l'utente non mette l'estensione ".zip" viene aggiunta
			if ( ! zipFile.getName().endsWith(".zip") &&
				 ! zipFile.getName().endsWith(".ZIP") )
				zipFile = new File(zipFile.getAbsolutePath().concat(".zip"));
			
			// procedura di compressione
			byte[] buffer = new byte[1024];
			
			FileInputStream in = null;
			int len = 0;
			ZipOutputStream out = null;

			try
			{
			    out = new ZipOutputStream(new FileOutputStream(zipFile));
	
			    // Compress the file 1
			    in = new FileInputStream(objFile);
			 
			    // Add ZIP entry to output stream
			    out.putNextEntry(new ZipEntry(LANLAREX_FILENAME));
			 
			    // Transfer bytes from the file to the ZIP file
			    while ((len = in.read(buffer)) > 0)
			    {
			        out.write(buffer, 0, len);
			    }
			 
			    // Complete the entry
			    out.closeEntry();
			    in.close();

			    // Compress the file 2
			    in = new FileInputStream(keyFile);
			 
			    // Add ZIP entry to output stream
			    out.putNextEntry(new ZipEntry(KEY_FILENAME));
			 
			    // Transfer bytes from the file to the ZIP file
			    while ((len = in.read(buffer)) > 0)
			    {
			        out.write(buffer, 0, len);
			    }
			 
			    // Complete the entry
			    out.closeEntry();
			    in.close();

			    // Complete the ZIP file
			    out.close();
			    
			    return true;
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		
		// Reached both on a cancelled chooser and on an I/O error. Unlike the text export, no
		// message is shown for the error.
		return false;
	}


	/**
	 * The chosen name is used as it is, with no ".txt" added.
	 */
	@Override
	public boolean exportToTextFile()
	{
		// mostro il file chooser e attendo di avere una risposta
		int r = textFileChooser.showSaveDialog(null);
		
		if(r == JFileChooser.APPROVE_OPTION)
		{
			File textFile = textFileChooser.getSelectedFile();
			
			try
			{
				lanlarex.export2TextFile(textFile);
				return true;
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(null,
						"[EXPORT] Errore di scrittura sul file.",
						"ERRORE",
						JOptionPane.ERROR_MESSAGE,
						new ImageIcon(getClass().getResource("/data/error.png")) ) ;
				
				e.printStackTrace();
			}
		}
		
		return false;
	}


	@Override
	public boolean importFromArchive()
	{
		// mostro il file chooser e attendo di avere una risposta
		int r = zipFileChooser.showOpenDialog(null);
		
		// Nothing on disk changes unless both entries are present. The current files are renamed
		// to ".old" backups, which are deleted on JVM exit and renamed back if extraction throws.
		// The in-memory list is not reloaded, so a later save overwrites the imported files with
		// the current list and a new key.
		if(r == JFileChooser.APPROVE_OPTION)
		{
			File archiveFile = zipFileChooser.getSelectedFile();
			ZipEntry keyZipEntry = null;
			ZipEntry lanlarexZipEntry = null;
			ZipFile archive = null;
			// i backup fatti da questa importazione, da ripristinare in caso di errore
			File backupKeyFile = null;
			File backupLanlarexFile = null;
			
			try
			{
				archive = new ZipFile(archiveFile);
				
				keyZipEntry = archive.getEntry(KEY_FILENAME);
				lanlarexZipEntry = archive.getEntry(LANLAREX_FILENAME);
				
				if ( (keyZipEntry == null) || (lanlarexZipEntry == null) )
				{
					archive.close();
					return false;
				}

				// faccio uno 'swap' predefinito dei file
				
				// backup del key file
				if (keyFile.exists())
				{
					backupKeyFile = new File(USERHOME + "/" + KEY_FILENAME + ".old");
					backupKeyFile.deleteOnExit();
					keyFile.renameTo(backupKeyFile);
				}
				// backup del lanlarex file
				if (objFile.exists())
				{
					backupLanlarexFile = new File(USERHOME + "/" + LANLAREX_FILENAME + ".old");
					backupLanlarexFile.deleteOnExit();
					objFile.renameTo(backupLanlarexFile);
				}
				
				// estraggo i file dall'archivio
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] buffer = new byte[1024];
				int number = 0;
				
				// key file
				is  = archive.getInputStream(keyZipEntry);
				fos = new FileOutputStream(keyFile);
				// read returns -1 only at the end of the entry, and a zero-length read writes
				// nothing, so the loop copies the whole entry.
				while ((number = is.read(buffer, 0, 1024)) > -1)
				{
					fos.write(buffer, 0, number);
				}
				
				// chiudo gli stream aperti
				is.close();
				fos.close();
				
				// lanlarex file
				is  = archive.getInputStream(lanlarexZipEntry);
				fos = new FileOutputStream(objFile);
				while ((number = is.read(buffer, 0, 1024)) > -1)
				{
					fos.write(buffer, 0, number);
				}
				
				// chiudo gli stream aperti
				is.close();
				fos.close();

				// chiudo l'archivio
				archive.close();
				
				return true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// estrazione non riuscita: rimetto al loro posto i file originali
				if (backupKeyFile != null)
					backupKeyFile.renameTo(keyFile);
				if (backupLanlarexFile != null)
					backupLanlarexFile.renameTo(objFile);
			}
		}
			
		return false;
	}


	/**
	 * On success the shown list is replaced by the loaded one. Only I/O errors and a wrong
	 * password (KeyLoadingException) show a message. Other failures just print a trace and return
	 * false, and autoLoadLanlarex then prompts again.
	 */
	@Override
	public boolean loadLanlarex()
	{
		try
		{
			lanlarex.loadList(password, objFile, keyFile);
			printEntryList();
			return true;
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"[LOAD] Errore di lettura del lanlarex.",
					"ERRORE",
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (KeyLoadingException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"La password inserita non e' corretta. Riprova.",
					"ERRORE",
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		}

		return false;
	}


	@Override
	public boolean modificaEntry()
	{
		// Estraggo l'entry selezionata
		String id = (String) listViewer.getSelectedValue();
		if(id != null)
			try
			{
				ILoginData auth = lanlarex.searchEntry(id);
				EntryDialog dialog = EntryDialog.getModifyingDialog(
						null,
						id,
						auth.getUser(),
						auth.getPassword(),
						auth.getTimestamp() );
				// Esco subito se la chiusura e' stata effettuata senza passare
				// per l'OK (che salvera' i dati nel dialog) o se l'ID inserito
				// e' vuoto
				if ((dialog.getId() == null) || (dialog.getId().length() == 0))
					return false;
				// rimuovo la entry
				lanlarex.removeEntry(id);
				// ne aggiungo una con i dati modificati acquisiti dal dialog; se
				// l'ID e' gia' presente ripristino la entry originale
				if( ! lanlarex.addEntry(
						  dialog.getId(),
						  new LoginData(dialog.getUsername(), dialog.getPassword()) ) )
				{
					lanlarex.addEntry(id, auth);
					JOptionPane.showMessageDialog(null,
						"[MODIFY] Entry gia' presente!",
						"ERRORE",
						JOptionPane.ERROR_MESSAGE,
						new ImageIcon(getClass().getResource("/data/error.png")) ) ;
					return false;
				}
				// aggiorno la lista visualizzata
				printEntryList();
				modified = true;
				return true;
			}
			catch (EntryNotFoundException e)
			{
				JOptionPane.showMessageDialog(null,
					new StringBuilder("[MODIFY] Entry ").append(e.getMessage()).append(" non trovata").toString(),
					"ERRORE",
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon(getClass().getResource("/data/error.png")) ) ;
				e.printStackTrace();
			}
		else
			JOptionPane.showMessageDialog(null,
				"[MODIFY] Nessuna riga selezionata",
				"ERRORE",
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		
		return false;
	}


	/**
	 * Stampa la lista appena aggiornata in seguito ad un cambiamento.
	 */
	private void printEntryList()
	{
		// Estraggo un'istantanea dell'insieme di elementi contenuti nella lista
		// del lanlarex
		Set<String> set = lanlarex.getEntryList();
		// Creo l'array che usero' per memorizzare l'insieme e poter in seguito
		// ordinare i suoi elementi
		String[] list = new String[set.size()];
		// Capita un iteratore che mi permette di scorrere l'interno insieme
		// e copiarlo nell'array 'list'
		int j = 0;
		for(Iterator<String> i = set.iterator(); i.hasNext(); j++)
			list[j] = i.next();
		// ordino l'array
		Arrays.sort(list, String.CASE_INSENSITIVE_ORDER);
		// finalmente so' pronto a passare i dati alla lista
		listViewer.setListData(list);
	}


	/**
	 * Only YES removes the entry. NO, or closing the dialog, returns false with no message.
	 */
	@Override
	public boolean removeEntry()
	{
		// Estraggo l'entry selezionata
		String id = (String) listViewer.getSelectedValue();
		if(id != null)
		{
			// mostro finestra di conferma
			int res = JOptionPane.showConfirmDialog(null,
				new StringBuilder("Eliminare definitivamente la riga \"")
					.append(id).append("\"?").toString(),
				"DOMANDA",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				new ImageIcon(getClass().getResource("/data/warning.png")) ) ;
			
			// in caso di conferma procedo con la rimozione
			if(res == JOptionPane.YES_OPTION)
				try 
				{
					lanlarex.removeEntry(id);
					// aggiorno la lista
					printEntryList();
					modified = true;
					return true;
				} 
				catch (EntryNotFoundException e)
				{
					JOptionPane.showMessageDialog(null,
						new StringBuilder("[REMOVE] Entry ").append(e.getMessage()).append(" non trovata").toString(),
						"ERRORE",
						JOptionPane.ERROR_MESSAGE,
						new ImageIcon(getClass().getResource("/data/error.png")) );
					e.printStackTrace();
				}
		}
		else
			JOptionPane.showMessageDialog(null,
				"[REMOVE] Nessuna riga selezionata",
				"ERRORE",
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		
		return false;
	}


	/**
	 * A new TripleDES key is generated on every save. All failures end in the same message, and
	 * modified stays true, so exit asks again.
	 */
	@Override
	public boolean saveLanlarex()
	{
		try
		{
			lanlarex.saveList(password, objFile, keyFile);
			modified = false; // salavataggio completato
			return true;
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (KeySavingException e)
		{
			e.printStackTrace();
		}

		JOptionPane.showMessageDialog(null,
				"[SAVE] Errore di salvataggio del lanlarex.",
				"ERRORE",
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		return false;
	}


	/**
	 * Only displays the entry. Nothing in the store or the modified flag changes.
	 */
	@Override
	public boolean searchEntry()
	{
		// Estraggo l'entry selezionata
		String id = (String) listViewer.getSelectedValue();
		if(id != null)
			try
			{
				// estraggo l'entry dal lanlarex
				ILoginData auth = lanlarex.searchEntry(id);
				// creo la finestra di dialogo contenente i dati della entry
				// estratta
				EntryDialog.getInformationDialog(
						null,
						id,
						auth.getUser(),
						auth.getPassword(),
						auth.getTimestamp() );
				return true;
			}
			catch (EntryNotFoundException e)
			{
				JOptionPane.showMessageDialog(null,
						new StringBuilder("[SEARCH] Entry ").append(e.getMessage()).append(" non trovata").toString(),
						"ERRORE",
						JOptionPane.ERROR_MESSAGE,
						new ImageIcon(getClass().getResource("/data/error.png")) ) ;
				e.printStackTrace();
			}
		else
			JOptionPane.showMessageDialog(null,
					"[SEARCH] Nessuna riga selezionata",
					"ERRORE",
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon(getClass().getResource("/data/error.png")) ) ;
		
		return false;
	}


	/**
	 * Only null ends the program; any other returned array becomes the password. Setting modified
	 * lets exit ask for a save if the first save fails.
	 */
	@Override
	public void setFirstPassword()
	{
		DoublePasswordDialog pd = DoublePasswordDialog.getFirstTimeDialog(null);
		pd.setVisible(true);
		password = pd.getPassword();
		// se come password viene restituito 'null' il programma termina
		if(password == null)
			System.exit(0);
		else
			modified = true;
	}


	/**
	 * Called repeatedly by autoLoadLanlarex until loading succeeds. Returning null, i.e.
	 * cancelling, terminates the process.
	 */
	@Override
	public void setPassword()
	{
		PasswordDialog pd = new PasswordDialog();
		pd.setVisible(true);
		password = pd.getPassword();
		// se come password viene restituito 'null' il programma termina
		if(password == null)
			System.exit(0);
	}
	
	
}
