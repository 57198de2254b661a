/*
 * Interface for one stored login: user, password, and the time it was last changed.
 */
package lanlarex;

public interface ILoginData {


	public String getPassword();
	/**
	 * In LoginData this is the System.currentTimeMillis value from construction or the latest
	 * setter call.
	 */
	public long getTimestamp();
	public String getUser();
	
	public void setPassword(String password);
	public void setUser(String user);


}
