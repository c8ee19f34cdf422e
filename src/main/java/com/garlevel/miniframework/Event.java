package com.garlevel.miniframework;

/**
 * An event raised by a control. Ids: 4 click (tap), 0 fire key on the selected control, 1 a toggle
 * is about to change its selection.
 */
public class Event {

	private int eventId;
	private Container source;

	/**
	 * Package-private, so only the framework creates events.
	 */
	Event(int eventId, Container source) {
		this.eventId = eventId;
		this.source = source;
	}

	public int getEventId() {
		return eventId;
	}

	public Container getSource() {
		return source;
	}
}
