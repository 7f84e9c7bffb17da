package unnamed;

import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/** Gives unit tests MicroEmulator's record stores and the class path's resources, without a window. */
public final class EmulatorSupport implements MicroEmulator {
	private final RecordStoreManager stores = new MemoryRecordStoreManager();

	public static void install() {
		if (!(MIDletBridge.getMicroEmulator() instanceof EmulatorSupport)) {
			MIDletBridge.setMicroEmulator(new EmulatorSupport());
		}
	}

	public RecordStoreManager getRecordStoreManager() {
		return stores;
	}

	public Launcher getLauncher() {
		return null;
	}

	public String getAppProperty(String key) {
		return null;
	}

	public InputStream getResourceAsStream(String name) {
		return EmulatorSupport.class.getResourceAsStream(name);
	}

	public void notifyDestroyed(MIDletContext context) {
	}

	public void destroyMIDletContext(MIDletContext context) {
	}

	public int checkPermission(String permission) {
		return 1;
	}

	/** The URLs the program asked the platform to open (MIDlet.platformRequest), oldest first. */
	public static final java.util.Vector platformRequests = new java.util.Vector();

	public boolean platformRequest(String url) {
		platformRequests.addElement(url);
		return false;
	}
}
