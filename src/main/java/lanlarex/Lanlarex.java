package lanlarex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import lanlarex.exception.EntryNotFoundException;
import lanlarex.exception.KeyLoadingException;
import lanlarex.exception.KeySavingException;

/**
 * HashMap-backed store that is sealed as a whole on save. Every stored ILoginData must be
 * Serializable (LoginData is), or building the SealedObject fails with an IOException.
 */
public class Lanlarex implements Serializable, ILanlarex{


	private static final long serialVersionUID = 1L;
	
	/**
	 * The same count is used to wrap and unwrap the key; changing it makes existing key files
	 * unreadable.
	 */
	private final int ITERATIONS = 1000;
	// struttura dati sottostante
	private HashMap<String, ILoginData> list = null;
	

	public Lanlarex()
	{
		list = new HashMap<String, ILoginData>();
	}
	
	
	@Override
	public boolean addEntry(String ID, ILoginData utente)
	{
		if(list.containsKey(ID))
			return false;
		// altrimenti inserimento della entry nella struttura dati
		else
		{
			list.put(ID, utente);
			return true;
		}
	}
	
	
	/**
	 * Decifra la chiave TripleDES con la password PBEWithMD5AndDES.
	 * 
	 * @param password
	 * @param input
	 * 		L'array da decifrare contenente sia la chiave stessa sia
	 * il seme di 8 byte generato in fase di cifratura.
	 * 
	 * @return
	 * 		La chiave decifrata.
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	private Key decryptKey(char[] password, byte[] input)
	throws NoSuchAlgorithmException, InvalidKeySpecException,
		NoSuchPaddingException, InvalidKeyException,
		InvalidAlgorithmParameterException
	{
		// estraggo dall'array il seme
		byte[] salt = new byte[8];
		// Layout written by encryptKey: 8 bytes of salt, then the wrapped key. Input shorter than
		// 8 bytes gives a negative array size, which loadList turns into KeyLoadingException.
		byte[] keyEncrypted = new byte[input.length - 8];
		for(int i = 0; i < 8; i++)
			salt[i] = input[i];
		for(int i = 8; i < input.length; i++)
			keyEncrypted[i-8] = input[i];
		
		// estraggo dalla password la chiave PBEKey
		PBEKeySpec           keySpec = new PBEKeySpec(password);
		SecretKeyFactory     keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey            PBEKey = keyFactory.generateSecret(keySpec);
		PBEParameterSpec     paramSpec = new PBEParameterSpec(salt, ITERATIONS);
		
		// decifro la keyEncrypted
		Cipher               cipher = Cipher.getInstance("PBEWithMD5AndDES");
		cipher.init(Cipher.UNWRAP_MODE, PBEKey, paramSpec);
		// restituisco la chiave TripleDES decifrata
		return cipher.unwrap(keyEncrypted, "TripleDES", Cipher.SECRET_KEY);
	}
	
	
	/**
	 * Cifra una chiave TripleDES con la password PBEWithMD5AndDES.
	 * 
	 * @param password
	 * @param TDESKey
	 * 		La chiave da cifrare.
	 * 
	 * @return
	 * 		Un array di byte contenente il seme e la chiave cifrata.
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 */
	private byte[] encryptKey(char[] password, Key TDESKey)
	throws NoSuchAlgorithmException, InvalidKeySpecException,
		NoSuchPaddingException, InvalidKeyException,
		InvalidAlgorithmParameterException, IllegalBlockSizeException
	{
		// genero un vettore per il seme, la fonte casuale di bits, 8 byte
		byte[] salt = new byte[8];
		// A fresh salt on every wrap, so the key file differs after each save even when the
		// password is the same.
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		
		// estraggo dalla password la chiave PBEKey
		PBEKeySpec           keySpec = new PBEKeySpec(password);
		SecretKeyFactory     keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey            PBEKey = keyFactory.generateSecret(keySpec);
		PBEParameterSpec     paramSpec = new PBEParameterSpec(salt, ITERATIONS);
		
		// cifro la chiave TripleDES con la chiave (PBE) precedentemente calcolata
		Cipher               cipher = Cipher.getInstance("PBEWithMD5AndDES");
		cipher.init(Cipher.WRAP_MODE, PBEKey, paramSpec);
		byte[] keyEncrypted = cipher.wrap(TDESKey);
		
		// creo un array di byte in cui unisco il seme e la chiave cifrata
		int length = keyEncrypted.length + 8;
		// A 24-byte TripleDES key wraps to 32 bytes after block padding, plus the 8-byte salt, for
		// 40 bytes in total.
		byte[] result = new byte[length];
		for(int i = 0; i < 8; i++)
			result[i] = salt[i];
		for(int i = 8; i < length; i++)
			result[i] = keyEncrypted[i-8];
		
		// restituisco la chiave cifrata
		return result;
	}
	
	
	@Override
	public void export2TextFile(File textFile) throws IOException
	{
		// Entries are written in map order, not sorted as in the GUI, as "id :\n\tuser
		// ;\n\tpassword ;\n\n". A null user or password is written as "null".
		String s = "";
		// ottengo l'insieme delle chiavi
		Set<String> idList = list.keySet();
		
		Iterator<String> i = idList.iterator();
		while(i.hasNext())
		{
			// costruire un ciclo per mostrare/elencare tutti i dati
			String id = i.next();
			
			// uso la chiave per trovare l'elemento della lista
			ILoginData d = list.get(id);
			
			// aggiungo informazioni utili sull'entry
			s += id + " :\n"
					+ '\t' + d.getUser() + " ;\n"
					+ '\t' + d.getPassword() + " ;\n\n";
		}
		
		// scrivo la lista su file
		FileWriter fw = new FileWriter(textFile);
		fw.write(s);
		fw.close();
	}
	
	
	/**
	 * Procede alla generazione della chiave di cifratura/decifratura del
	 * lanlarex.
	 * 
	 * @return
	 * 		La chiave per la cifratura/decifratura del lanlarex.
	 * 
	 * @throws NoSuchAlgorithmException
	 * 		Errore nella indicazione (corretta?) dell'algoritmo di cifratura.
	 */
	private Key generateKey() throws NoSuchAlgorithmException
	{
		// genero una chiave simmetrica per la decifratura /cifratura del lanlarex con l'algoritmo TripleDES
		KeyGenerator keyGenerator = KeyGenerator.getInstance("TripleDES");
		// 168 is the key size for three-key TripleDES. The encoded key is 24 bytes.
		keyGenerator.init(168);
		
		return keyGenerator.generateKey();
	}
	
	
	@Override
	public Set<String> getEntryList()
	{
		// A live view of the map keys, which changes as entries are added or removed. Controller
		// copies it before sorting.
		return list.keySet(); 
	}
	
	
	@Override
	public HashMap<String, ILoginData> getList()
	{
		return list;
	}
	
	
	/**
	 * A single read of at most 100 bytes, enough for the 40-byte layout from encryptKey. An empty
	 * file makes read return -1, and the array allocation then throws; inside loadList this
	 * becomes KeyLoadingException.
	 */
	private byte[] loadEncryptedKey(File keyFile) throws IOException
	{
		// lettura della sola chiave cifrata
		byte[] array = new byte[100];
		FileInputStream fis = new FileInputStream(keyFile);
		int n = fis.read(array);
		byte[] output = new byte[n];
		for(int i = 0; i < n; i++)
			output[i] = array[i];
		fis.close();
		
		return output;
	}
	
	
	/**
	 * The list file is read before the key. Its I/O and class errors propagate unchanged, while
	 * any failure in decrypting the key or opening the sealed object becomes KeyLoadingException,
	 * which Controller reports as a wrong password. list is replaced only on success.
	 */
	@Override
	public void loadList(char[] password, File objFile, File keyFile)
	throws IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, KeyLoadingException
	{
		// carico la lista cifrata ed istanzio un oggetto sealed
		FileInputStream  fis = new FileInputStream(objFile);
		ObjectInputStream ois = new ObjectInputStream(fis);
		SealedObject so = (SealedObject)ois.readObject();
		ois.close();
		
		// recupero la chiave e la decifro; anche una chiave decifrata con la
		// password sbagliata puo' fallire solo all'apertura della lista
		try
		{
			Key TDESKey = decryptKey(password, loadEncryptedKey(keyFile));
			// cast necessario: getObject restituisce un Object
			list = (HashMap<String, ILoginData>) so.getObject(TDESKey);
		}
		catch (Exception e)
		{
			throw new KeyLoadingException(e.getMessage());
		}
	}
	
	
	@Override
	public void removeEntry(String ID) throws EntryNotFoundException
	{
		// la rimozione restituisce l'oggetto rimosso piuttosto che
		// indicare un'eccezione se questa non e' presente; quindi, per
		// risalire ad una rimozione dell'ID inesistente, facciamo in
		// modo che sia restituito il valore "null" quando ID non
		// esiste
		if(list.remove(ID) == null)
			throw new EntryNotFoundException(ID);
	}


	private boolean saveEncryptedKey(byte[] array, File keyFile) throws IOException
	{
		// salvo la chiave cifrata
		FileOutputStream fos = new FileOutputStream(keyFile);
		fos.write(array);
		fos.close();
		
		return true;
	}
	
	
	/**
	 * Order: the list goes to objFile + ".tmp", then the key file is written, then the temporary
	 * file replaces objFile. If the key cannot be saved, the temporary file is deleted and the
	 * previous list file stays in place.
	 */
	@Override
	public void saveList(char[] password, File objFile, File keyFile)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, IOException,
			KeySavingException
	{
		// genero la chiave che fissa il mio algoritmo di cifratura
		Key TDESKey = generateKey();
		
		// cifro la lista con l'algoritmo scelto (o derivato) e la chiave appena generata
		Cipher cipher = Cipher.getInstance("TripleDES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, TDESKey);
		SealedObject so = new SealedObject(list, cipher);
		
		// salvo la lista cifrata in un file temporaneo, che prende il posto
		// della lista salvata solo dopo il salvataggio della nuova chiave
		File tmpFile = new File(objFile.getPath() + ".tmp");
		FileOutputStream  fos = new FileOutputStream(tmpFile);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(so);
		oos.close();
		
		// salvo la chiave cifrata separatamente
		try
		{
			saveEncryptedKey(encryptKey(password, TDESKey), keyFile);
		}
		catch (Exception e)
		{
			// creo una eccezione id comodo per questa applicazione
			e.printStackTrace();
			tmpFile.delete();
			throw new KeySavingException(e.getMessage());
		}
		Files.move(tmpFile.toPath(), objFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	

	@Override
	public ILoginData searchEntry(String ID) throws EntryNotFoundException
	{
		ILoginData auth = list.get(ID);
		if(auth == null)
			throw new EntryNotFoundException(ID);
		
		return auth;
	}
	
	
}
