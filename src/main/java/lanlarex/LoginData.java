package lanlarex;

import java.io.Serializable;

public class LoginData implements ILoginData, Serializable{


	/**
	 * Saved lists contain serialized LoginData objects inside the sealed map, so changing this
	 * makes existing files fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String password;
	// timestamp: {identifica "quando" la entry (user+password) e' stata
	// modificata per l'ultima volta}
	private long timestamp;
	private String user;
	
	
	/**
	 * The timestamp is set here, so an entry rebuilt in modificaEntry carries the edit time even
	 * if no field changed.
	 */
	public LoginData(String utente, String password)
	{
		this.user = utente;
		this.password = password;
		updateTimestamp();
	}
	
	
	@Override
	public String getPassword()
	{
		return password;
	}
	
	
	@Override
	public long getTimestamp()
	{
		return timestamp;
	}
	
	
	@Override
	public String getUser()
	{
		return user;
	}
	
	
	@Override
	public void setPassword(String password)
	{
		this.password = password;
		updateTimestamp();
	}
	
	
	@Override
	public void setUser(String user)
	{
		this.user = user;
		updateTimestamp();
	}
	
	
	/**
	 * Aggiorna il valore di "timestamp" in base all'orario del sistema
	 * in ogni metodo del lanlarex che apporta una modifica a 'user' o
	 * a 'password'.
	 */
	private void updateTimestamp()
	{
		// Milliseconds since the epoch.
		timestamp = System.currentTimeMillis();
	}


}
