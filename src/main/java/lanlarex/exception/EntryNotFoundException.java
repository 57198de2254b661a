/*
 * Checked exception type with no added state, built either empty or with a detail message.
 */
package lanlarex.exception;

public class EntryNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public EntryNotFoundException() {
		super();
	}
	
	public EntryNotFoundException(String message) {
		super(message);
	}
	
}
