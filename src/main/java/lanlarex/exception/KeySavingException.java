/*
 * Checked exception type with no added state, built either empty or with a detail message.
 */
package lanlarex.exception;

public class KeySavingException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public KeySavingException() {
		super();
	}
	
	public KeySavingException(String message) {
		super(message);
	}
	
}
