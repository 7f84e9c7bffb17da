package unnamed;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Gives unit tests MicroEmulator's record stores, the class path's resources and a device, without a window. */
public final class EmulatorSupport implements MicroEmulator {
	private final RecordStoreManager stores = new MemoryRecordStoreManager();

	public static void install() {
		if (!(MIDletBridge.getMicroEmulator() instanceof EmulatorSupport)) {
			MIDletBridge.setMicroEmulator(new EmulatorSupport());
		}
	}

	/** MicroEmulator's default device without a window, as its Headless launcher builds it: Display, fonts, images, forms. */
	public static synchronized void installDevice() {
		if (DeviceFactory.getDevice() == null) {
			J2SEDevice device = new J2SEDevice();
			device.init(new EmulatorContext() {
				private final DisplayComponent component = new NoUiDisplayComponent();
				private final InputMethod input = new J2SEInputMethod();
				private final DeviceDisplay display = new J2SEDeviceDisplay(this);
				private final FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() {
					return component;
				}

				public InputMethod getDeviceInputMethod() {
					return input;
				}

				public DeviceDisplay getDeviceDisplay() {
					return display;
				}

				public FontManager getDeviceFontManager() {
					return fonts;
				}

				public InputStream getResourceAsStream(String name) {
					return EmulatorSupport.class.getResourceAsStream(name);
				}

				public boolean platformRequest(String url) {
					return false;
				}
			});
			DeviceFactory.setDevice(device);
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
