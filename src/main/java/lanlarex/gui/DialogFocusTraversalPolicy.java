package lanlarex.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Politica di attraversamento del focus per le finestre di dialogo: il tasto
 * Tab si sposta solo fra i componenti indicati, nell'ordine dato, e ricomincia
 * dall'inizio (o dalla fine) quando li ha percorsi tutti.
 */
public class DialogFocusTraversalPolicy extends FocusTraversalPolicy {

	/**
	 * Order of Tab stops; the list is used as given, and an empty list makes every method below
	 * throw.
	 */
	private Vector<Component> order;

	public DialogFocusTraversalPolicy(Vector<Component> order) {
		this.order = order;
	}

	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		// An unknown component gives index -1, so (-1 + 1) % size moves to the first; with 3
		// items, index 2 wraps to 0.
		int idx = (order.indexOf(aComponent) + 1) % order.size();
		return order.get(idx);
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		// Both the first item (0 - 1) and an unknown one (-1 - 1) fall below zero and wrap to the
		// last.
		int idx = order.indexOf(aComponent) - 1;
		if (idx < 0)
			idx = order.size() - 1;
		return order.get(idx);
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		return order.firstElement();
	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		return order.firstElement();
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return order.lastElement();
	}

}
