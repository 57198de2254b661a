/*
 * Checked exception type with no added state, built either empty or with a detail message.
 */
package lanlarex.exception;

public class KeyLoadingException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public KeyLoadingException() {
		super();
	}
	
	public KeyLoadingException(String message) {
		super(message);
	}
	
}
