package com.garlevel.miniframework;

/**
 * Listener set on a container; it gets the events raised by that container and its children.
 */
public interface EventManager {

	/**
	 * Runs inside EventQueue.raise, before the input call that caused the event returns.
	 */
	public void event(Event event);
}
