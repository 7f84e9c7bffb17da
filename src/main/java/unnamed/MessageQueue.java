/*
 * Keeps a static shared Vector of entries. Both public methods walk it under its lock, and only
 * when it is non-empty. drainQueue then empties it.
 */
package unnamed;

import java.util.Vector;

final class MessageQueue {

	private static final Vector queue = new Vector();

	public static final void processMessages(String eventName, String[] args) {
		if (hasQueued()) {
			synchronized (queue) {
				for (int i = 0; i < queue.size(); i++) {
					queue.elementAt(i);
				}
			}
		}
	}

	private static boolean hasQueued() {
		if (queue.size() > 0) {
			return true;
		}
		return false;
	}

	public static final void drainQueue() {
		if (hasQueued()) {
			synchronized (queue) {
				for (int i = 0; i < queue.size(); i++) {
					queue.elementAt(i);
				}

				queue.removeAllElements();
			}
		}
	}

}
