package com.garlevel.miniframework;

import java.util.Vector;

import com.garlevel.miniframework.controls.ToggleIconControl;

/**
 * Events raised by input wait here and are delivered in order before the input call returns. A
 * handler may change screens, clean up its container or reset() the queue; what is left in the
 * queue then is dropped.
 */
public class EventQueue {

	private static EventQueue instance;
	private Vector events = new Vector();

	private EventQueue() {
	}

	public static EventQueue getInstance() {
		if (instance == null) {
			instance = new EventQueue();
		}
		return instance;
	}

	/**
	 * Queues the events of one activation of c and delivers them: a toggle first raises 1, flips
	 * once that is delivered, then raises id.
	 */
	void raise(Container c, int id) {
		// The toggle's event 1 is queued ahead of id so handlers see it first.
		if (c instanceof ToggleIconControl) {
			events.addElement(new Event(1, c));
		}
		events.addElement(new Event(id, c));
		while (!events.isEmpty()) {
			Event e = (Event) events.elementAt(0);
			// Removed before delivery, so a reset() in the handler drops only the events after it.
			events.removeElementAt(0);
			// the nearest container up the tree that has a manager gets the event
			Container m = e.getSource();
			while (m != null && m.eventManager == null) {
				m = m.parent;
			}
			if (m != null) {
				m.eventManager.event(e);
			}
			// The flip follows delivery, so a handler of event 1 reads the old selection; it
			// happens even when that handler called reset().
			if (e.getEventId() == 1) {
				ToggleIconControl t = (ToggleIconControl) e.getSource();
				t.setToggleSelected(!t.isToggleSelected());
			}
		}
	}

	public void reset() {
		events.removeAllElements();
	}
}
