package lanlarex;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Set;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lanlarex.exception.EntryNotFoundException;
import lanlarex.exception.KeyLoadingException;
import lanlarex.exception.KeySavingException;

/**
 * Entry store keyed by ID, persisted as two files: the sealed list and its key wrapped with the
 * password. The two files belong together. Each save generates a new key, so a list file cannot be
 * decrypted with a key file from another save, and loadList then fails with KeyLoadingException.
 */
public interface ILanlarex {
	
	
	/**
	 * Returns false and keeps the existing entry when the ID is already present; it never replaces
	 * an entry.
	 */
	public boolean addEntry(String ID, ILoginData authentication);


	/**
	 * Esporta l'intera lista in un file testuale di "testo semplice",
	 * quindi non protetto da password.
	 * 
	 * @param textFile
	 * 		Il file di testo normale dove memorizzare la lista.
	 * 
	 *  @throws IOException
	 * 		Generata eventualmente in caso di problemi di I/O sul file.
	 */
	public void export2TextFile(File textFile) throws IOException;

	
	/**
	 * Restituisce l'elenco degli autenticatori disponibili nel lanlarex.
	 * 
	 * @return
	 * 		Un insieme contenente le stringhe identificative degli
	 * autenticatori memorizzati nel lanlarex.
	 */
	public Set<String> getEntryList(); 

	
	/**
	 * Restituisce l'intera struttura dati del lanlarex.
	 * 
	 * @return
	 * 		La struttura dati HashMap contenente l'intero lanlarex.
	 */
	public HashMap<String, ILoginData> getList();
	
	
	/**
	 * Procede al caricamento sul sistema della lista delle password, leggendo
	 * il file della lista e il file della chiave di cifratura per la sua
	 * successiva decifratura. Va scritto il percorso esatto e completo ad
	 * entrambi i file.
	 * 
	 * @param objFile
	 * 		Il file in cui e' strutturata e memorizzata la lista.
	 * @param keyFile
	 * 		Il file dove e' memorizzata la chiave di cifratura dell'elenco.
	 * 
	 * @throws IOException
	 * 		Errori che si possono avere durante la lettura dei file.
	 * @throws ClassNotFoundException
	 * 		Errori nella conversione dei dati in oggetti nel file.
	 * @throws InvalidKeyException
	 * 		Errori nell'uso della chiave.
	 * @throws NoSuchAlgorithmException
	 * 		Errore nella indicazione dell'algoritmo di cifratura.
	 */
	public void loadList(char[] password, File objFile, File keyFile)
			throws IOException, ClassNotFoundException,
			InvalidKeyException, NoSuchAlgorithmException,
			KeyLoadingException;


	/**
	 * Rimuove la entry indicata dal lanlarex.
	 * 
	 * @param ID
	 * 		Il nome identificativo dell'autenticatore da cancellare.
	 * 
	 * @throws EntryNotFoundException
	 * 		Eventualmente generata quando la rimozione di una entry di cui non
	 * e' disponibile l'ID.
	 */
	public void removeEntry(String ID) throws EntryNotFoundException;


	/**
	 * Procede al salvataggio dell'intera lista delle password sul sistema. 
	 * Vengono creati due file, uno per memorizzare l'intero elenco, l'altro
	 * per memorizzare la chiave di cifratura necessaria per la sua successiva
	 * decifratura. Va scritto il percorso esatto e completo ad entrambi i file.
	 * 
	 * @param objFile
	 * 		Il file in cui mantenere la lista salvata.
	 * @param keyFile
	 * 		Il file in cui salvare la chiave di cifratura dell'elenco.
	 * 
	 * @throws NoSuchAlgorithmException
	 * 		Eventualmente generata nell'indicazione dell'algoritmo di cifratura.
	 * @throws NoSuchPaddingException
	 * 		Eventualmente generata in caso di uso dell'algoritmo di padding.
	 * @throws InvalidKeyException
	 * 		Eventualmente generata in caso di uso della chiave.
	 * @throws IllegalBlockSizeException
	 * 		Eventualmente generata in caso di uso di un modo di cifratura a
	 * blocco.
	 * @throws IOException
	 * 		Eventualmente generata in caso di problemi di I/O sui file.
	 */
	public void saveList(char[] password, File objFile, File keyFile)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, IOException,
			KeySavingException;


	/**
	 * Recupera dal lanlarex i dati della entry indicata.
	 * 
	 * @param ID
	 * 		Il nome identificativo dell'autenticatore cercato.
	 *
	 * @return
	 * 		La entry trovata.
	 * 
	 * @throws EntryNotFoundException
	 * 		Eventualmente generata quando l'estrazione di una entry di cui non
	 * e' disponibile l'ID.
	 */
	public ILoginData searchEntry(String ID) throws EntryNotFoundException;


}
