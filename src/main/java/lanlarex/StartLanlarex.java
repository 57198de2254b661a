package lanlarex;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import lanlarex.gui.LanlarexFrame;

public class StartLanlarex {


	/**
	 * The Controller runs the password prompt and the load inside its constructor, so the frame
	 * appears only after that step. Single selection matches Controller reading getSelectedValue.
	 */
	public static void main(String[] args)
	{
		ILanlarex lanlarex = new Lanlarex();
		JList list = new JList();
		list.setAutoscrolls(true);
		// modalita' 'Single Selection': si lavora su una entry alla volta
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Pongo il riferimento all'oggetto list (JList) nel costruttore di Controller
		// per il setting della lista dopo la modifica del suo contenuto
		IController controller = new Controller(lanlarex, list);
		// la finestra principale riceve anche il riferimento alla lista
		// da mostrare
		LanlarexFrame frame = new LanlarexFrame(controller, list);
		frame.setVisible(true);
	}
	
	
}
