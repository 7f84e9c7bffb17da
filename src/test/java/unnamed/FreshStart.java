package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.rms.RecordStore;

/**
 * One start of the program inside the test JVM: the project's classes (and the calling test class) are loaded
 * again by a new class loader, so every static starts anew, while MicroEmulator stays shared: EmulatorSupport's
 * record stores and a headless J2SE device (the one org.microemu.app.Headless builds), which gives Display and
 * the lcdui forms without a window. A restart of the game is a second such start on the same record stores.
 */
public final class FreshStart extends URLClassLoader {
	private FreshStart() {
		super(new URL[] { GameSdk.class.getProtectionDomain().getCodeSource().getLocation(),
				FreshStart.class.getProtectionDomain().getCodeSource().getLocation() }, FreshStart.class.getClassLoader());
	}

	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		boolean own = name.startsWith("unnamed.") || name.startsWith("com.jalrorel.");
		if (!own || name.equals(EmulatorSupport.class.getName()) || name.startsWith(FreshStart.class.getName())) {
			return super.loadClass(name, resolve);
		}
		Class<?> c = findLoadedClass(name);
		return c != null ? c : findClass(name);
	}

	/** Outside a fresh start, runs the test method {@code method} of {@code test} in one on empty record stores and answers true. */
	public static boolean elsewhere(Object test, String method) throws Throwable {
		if (test.getClass().getClassLoader() instanceof FreshStart) {
			return false;
		}
		install();
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			RecordStore.deleteRecordStore(names[i]);
		}
		run(test.getClass(), method);
		return true;
	}

	/**
	 * Runs the public method {@code method} of a new {@code test} in a fresh start, keeping the record stores. The start
	 * has its own thread, as MicroEmulator keeps one MIDlet context per thread.
	 */
	public static void run(Class<?> test, final String method) throws Throwable {
		install();
		final Class<?> c = new FreshStart().loadClass(test.getName());
		final Throwable[] failure = new Throwable[1];
		Thread start = new Thread() {
			public void run() {
				try {
					c.getMethod(method).invoke(c.getDeclaredConstructor().newInstance());
				} catch (InvocationTargetException e) {
					failure[0] = e.getCause();
				} catch (Throwable e) {
					failure[0] = e;
				}
			}
		};
		start.start();
		start.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	private static synchronized void install() {
		EmulatorSupport.install();
		EmulatorSupport.installDevice();
	}
}
