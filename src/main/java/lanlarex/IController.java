package lanlarex;

/**
 * Actions triggered by the GUI. A boolean result tells the caller whether the action took effect,
 * and false can mean a cancelled dialog as well as an error. In Controller, setFirstPassword,
 * setPassword and exit may end the process, and every operation that edits entries also refreshes
 * the shown list, so callers need not redraw it themselves.
 */
public interface IController {


	
	/**
	 * Mostra una finestra di dialogo per l'inserimento dei dati della nuova
	 * entry (ID, utente e password).
	 * 
	 * @return
	 * 		Un valore che indica se l'inserimento dei dati della entry e'
	 * stato completato e salvato senza problemi.
	 */
	public boolean addEntry();
	/**
	 * Tenta il caricamento, informando della necessita' di creare un nuovo
	 * lanlarex o richiedendo la password iniziale. Procede anche alla
	 * fase di salvataggio se non sono ancora presenti i file del lanlarex.
	 */
	public void autoLoadLanlarex();
	/**
	 * Cambia la password di accesso al lanlarex.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di cambio password e' stata
	 * eseguita. L'operazione puo' fallire se la password viene cambiata
	 * con una stringa vuota o nulla.
	 */
	public boolean changePassword();
	/**
	 * Chiude il programma.
	 */
	public void exit();
	/**
	 * Richiede all'utente un nome file per l'archivio da esportare.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di esportazione in archivio e'
	 * stata eseguita con successo.
	 */
	public boolean exportToArchive();
	/**
	 * Richiede all'utente un nome file per la lista da esportare.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di salvataggio in file testuale
	 * e' stata eseguita con successo.
	 */
	public boolean exportToTextFile();

	/**
	 * Richiede all'utente un nome file da importare dall'archivio.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di importazione in archivio e'
	 * stata eseguita con successo.
	 */
	public boolean importFromArchive();
	/**
	 * Cerca di caricare i dati del file esterno usando la password corrente
	 * per la decriptazione delle chiavi.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di caricamento dei dati del
	 * file e' stata eseguita con successo.
	 */
	public boolean loadLanlarex();
	/**
	 * Mostra una finestra di dialogo con i dati della entry gia' presente da
	 * modificare.
	 * 
	 * @return
	 * 		Un valore che indica se la modifica dei dati della entry e' stata
	 * completata e salvata senza problemi. Il fallimento e' dovuto al fatto
	 * che la chiusura sia avvenuta senza premere il tasto di salvataggio (OK).
	 */
	public boolean modificaEntry();

	/**
	 * Cancella la entry selezionata nella lista after permesso dell'utente.
	 * 
	 * @return
	 * 		Un valore che indica se la cancellazione e' stata completata
	 * con successo.
	 */
	public boolean removeEntry();

	/**
	 * Salva la lista appena aggiornata, protetta con la password corrente.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di salvataggio e' stata
	 * eseguita con successo.
	 */
	public boolean saveLanlarex();

	/**
	 * Mostra una finestra di dialogo con i dati della entry gia' presente
	 * da visualizzare.
	 * 
	 * @return
	 * 		Un valore che indica se l'operazione di visualizzazione e' stata
	 * eseguita. Il fallimento e' dovuto in genere alla mancata selezione di
	 * una entry dalla lista visualizzata.
	 */
	public boolean searchEntry();

	/**
	 * Fa inserire la prima password al programma, che sara' inserita per
	 * tutte le operazioni successive.
	 */
	public void setFirstPassword();
	
	/**
	 * Mostra una finestra di dialogo per l'inserimento della password, che
	 * sara' inserita per le operazioni successive.
	 */
	public void setPassword();


}
