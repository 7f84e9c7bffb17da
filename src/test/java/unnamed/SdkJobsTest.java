package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import stubs.StandInServer;

/** The SDK's jobs, each through its own code in a fresh start of the program (FreshStart). */
public class SdkJobsTest {
	/** The MIDlet the SDK serves in these tests. */
	public static final class Midlet extends GameMidlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}

		protected void paintNow() {
		}
	}

	/** A player profile (the game's is SaveState) keeping one number. */
	public static final class Profile extends Action {
		int level;

		protected void registerInstance() {
		}

		protected void writeState(DataWriter stream) throws IOException {
			stream.writeInt(level);
		}

		protected void readState(RecordReader stream) throws IOException {
			level = stream.readInt();
		}
	}

	/** Whether this start showed the try-and-buy layer's offer. */
	static boolean offered;

	/**
	 * Starts the SDK from the shipped properties and loads the current language. From the second start on, the unpaid
	 * game first shows the try-and-buy layer's offer: the user leaves it with the right soft key, "Play".
	 */
	static void start() throws Exception {
		Display.getDisplay(new Midlet());
		final DisplayAccess access = access();
		Thread user = new Thread() {
			public void run() {
				for (int i = 0; i < 100 && !GameSdk.isRunning(); i++) {
					if (access.getCurrent() instanceof Canvas) {
						offered = true;
						access.keyPressed(-7);
					}
					Utils.sleep(200L);
				}
			}
		};
		user.start();
		GameSdk.initialize(240, 320, "/lang", false, 35, 1, 173, Profile.class);
		user.join();
		TextResources.setLanguageIndex(-1);
	}

	@Test
	public void initialisesFromTheShippedProperties() throws Throwable {
		if (FreshStart.elsewhere(this, "initialisesFromTheShippedProperties")) {
			return;
		}
		start();
		assertEquals(257, GameSdk.getGameId());
		assertEquals(1, GameSdk.getProviderId());
		assertArrayEquals(new String[] { "en", "ru" }, TextResources.getLanguageCodes());
		assertEquals("OK", TextResources.getValue(TextResources.KEY_2));
		assertTrue(TextResources.getValue("SADURL").startsWith("http://localhost:18080/external/api/get_slideshow?"));
		assertTrue("the game stays unpaid", GameSdk.isBlocked());
	}

	@Test
	public void profilesAreAddedSwitchedRemovedAndKeptAcrossARestart() throws Throwable {
		if (FreshStart.elsewhere(this, "profilesAreAddedSwitchedRemovedAndKeptAcrossARestart")) {
			return;
		}
		start();
		assertEquals(0, SaveSlots.addEntry("Ann"));
		assertEquals(1, SaveSlots.addEntry("Bob"));
		assertEquals(2, SaveSlots.addEntry("Cid"));
		assertEquals(-1, SaveSlots.addEntry("Bob"));
		assertEquals(0, SaveSlots.next());
		assertEquals(1, SaveSlots.next());
		assertEquals(1, SaveSlots.removeCurrent());
		((Profile) SaveSlots.getCurrent()).level = 7;
		SaveSlots.saveCurrent();
		FreshStart.run(getClass(), "profilesAfterRestart");
	}

	public void profilesAfterRestart() throws Exception {
		start();
		assertTrue("the unpaid game offers the full version first", offered);
		assertEquals(2, SaveSlots.count());
		assertEquals("Ann", SaveSlots.getName(0));
		assertEquals("Cid", SaveSlots.getName(1));
		assertEquals(7, ((Profile) SaveSlots.getCurrent()).level);
	}

	@Test
	public void textsFollowTheLanguage() throws Throwable {
		if (FreshStart.elsewhere(this, "textsFollowTheLanguage")) {
			return;
		}
		start();
		assertEquals("Error", TextResources.getValue(TextResources.KEY_17));
		assertEquals("New game", TextResources.getValue("menu_new_game"));
		TextResources.setLanguageByName("ru");
		assertEquals(1, TextResources.getLanguageIndex());
		assertEquals("Ошибка", TextResources.getValue(TextResources.KEY_17));
		assertEquals("the language file follows", "Новая игра", TextResources.getValue("menu_new_game"));
		assertEquals("Поле не должно быть пустым", new FieldValidator(3, true).transform(""));
		Field language = Class.forName("com.jalrorel.sdk.SdkBootstrap", false, getClass().getClassLoader()).getDeclaredField("language");
		language.setAccessible(true);
		assertEquals("the try-and-buy layer follows", "ru", language.get(null));
	}

	@Test
	public void theAlertAndTheRateMeChoiceShow() throws Throwable {
		if (FreshStart.elsewhere(this, "theAlertAndTheRateMeChoiceShow")) {
			return;
		}
		start();
		Thread game = new Thread() {
			public void run() {
				Utils.showAlert(null, TextResources.getMultilineValue(TextResources.alertTitle), TextResources.getMultilineValue(TextResources.alertText));
			}
		};
		game.start();
		Form alert = shown(null);
		assertEquals("Licence", alert.getTitle());
		assertEquals("This copy of the game is not licensed.", ((StringItem) alert.get(0)).getText());
		press(alert, "OK");
		closed(game);

		final int[] choice = { -9 };
		game = new Thread() {
			public void run() {
				choice[0] = Utils.requestWithChoices("Rate MIG 29", "Do you like the game?", new String[] { "Rate it", "Later", "Never" }, "OK", null);
				Utils.handleRateChoice(choice[0]);
			}
		};
		game.start();
		Form rate = shown(alert);
		((ChoiceGroup) rate.get(1)).setSelectedIndex(2, true);
		press(rate, "OK");
		closed(game);
		assertEquals(2, choice[0]);
		assertEquals("never rate again", "RATMEDSBL=1", savedProperties());
		Utils.handleRateChoice(0);
		assertTrue("rate it opens the link", EmulatorSupport.platformRequests.contains("http://localhost:18080/rate"));

		// the default form and the busy surface hand their ends on
		Waiter notice = new Waiter();
		((ScreenManager) GameSdk.getSurface()).newDefaultForm(new Label("Licence"), null, new Option[] { new Option("OK", null, null, null) }, notice);
		press(shown(alert), "OK");
		for (int i = 0; i < 250 && !notice.done; i++) {
			Thread.sleep(20);
		}
		assertEquals(new Integer(0), notice.result);
		Waiter busy = new Waiter();
		GameSdk.getSurface().createSurface(busy).finish();
		assertTrue(busy.done);
	}

	@Test
	public void theTextEntryRefusesAnEmptyName() throws Throwable {
		if (FreshStart.elsewhere(this, "theTextEntryRefusesAnEmptyName")) {
			return;
		}
		start();
		Waiter waiter = new Waiter();
		NamedValue name = new NamedValue("Name", "", true, false, null, StringTransform.create(3, true), 24);
		GameSdk.getSurface().createWindowWithTiles(new Label("Pilot"), null, new NamedValue[] { name }, new Option("OK", null, null, null), null, waiter);
		Form entry = shown(null);
		press(entry, "OK");
		Form error = shown(entry);
		assertEquals("Error", error.getTitle());
		assertEquals("Error: Name (The field must not be empty)", ((StringItem) error.get(0)).getText());
		press(error, "OK");
		assertTrue("the entry stays", shown(error) == entry && !waiter.done);
		((TextField) entry.get(0)).setString("pilot_1");
		press(entry, "OK");
		assertEquals("pilot_1", ((NamedValue[]) Utils.awaitResult(waiter))[0].value);
	}

	@Test
	public void exitSavesThePropertiesAndTheState() throws Throwable {
		if (FreshStart.elsewhere(this, "exitSavesThePropertiesAndTheState")) {
			return;
		}
		start();
		TextResources.setLanguageIndex(1);
		GameSdk.setProperty("best", "120");
		GameSdk.exit();
		assertTrue(GameSdk.isDestroyed());
		FreshStart.run(getClass(), "stateAfterExit");
	}

	public void stateAfterExit() throws Exception {
		start();
		assertEquals(1, TextResources.getLanguageIndex());
		assertEquals("Ошибка", TextResources.getValue(TextResources.KEY_17));
		assertEquals("best=120", savedProperties());
	}

	@Test
	public void serverPropertiesAreFetchedAtTheStartAndInEffectAfterARestart() throws Throwable {
		if (FreshStart.elsewhere(this, "serverPropertiesAreFetchedAtTheStartAndInEffectAfterARestart")) {
			return;
		}
		// an earlier answer turned the fetch on (as lib.debug and lib.use_srvr_props in d_prefs do)
		java.io.ByteArrayOutputStream earlier = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream entries = new java.io.DataOutputStream(earlier);
		entries.writeUTF("lib.debug: 1");
		entries.writeUTF("lib.use_srvr_props: 1");
		Utils.writeRecord(new String(GameSdk.propsBlob), earlier.toByteArray());
		StandInServer server = StandInServer.start(StandInServer.PORT);
		try {
			MidletRun.startToMenu();
			MidletRun.await("the server properties", () -> server.requests.contains("GET /props") && storedServerProperties());
			assertNull("in effect at the next start", TextResources.getValue("SERV_PROPS_SOURCE"));
			MidletRun.stop();
			FreshStart.run(getClass(), "serverPropertiesAfterRestart");
		} finally {
			server.stop();
		}
	}

	/** Whether the record that TextResources.initialize reads holds the stand-in's answer. */
	static boolean storedServerProperties() {
		try {
			return Utils.readRecord(new String(GameSdk.propsBlob)).readUTF().startsWith("SERV_PROPS_SOURCE");
		} catch (IOException e) {
			return false;
		}
	}

	public void serverPropertiesAfterRestart() throws Exception {
		MidletRun.startToMenu();
		assertEquals("stand-in", TextResources.getValue("SERV_PROPS_SOURCE"));
		MidletRun.stop();
	}

	/** The properties GameSdk keeps in its record store, as "key=value" lines. */
	static String savedProperties() throws IOException {
		RecordReader saved = Utils.readRecord(GameSdk.buildStateKey() + "_prefs");
		StringBuffer text = new StringBuffer();
		for (int i = saved.readRecord().getValue(); i > 0; i--) {
			text.append(saved.readUTF()).append('=').append(saved.readUTF()).append(i > 1 ? "\n" : "");
		}
		return text.toString();
	}

	/** Waits for the game's thread to get its dialog's answer and for the dialog to give the screen back. */
	static void closed(Thread game) throws InterruptedException {
		game.join(5000);
		for (int i = 0; i < 250 && ScreenManager.getCurrent() != null; i++) {
			Thread.sleep(20);
		}
	}

	/** Waits for the SDK to show a form other than {@code previous}. */
	static Form shown(Displayable previous) throws InterruptedException {
		Display display = Display.getDisplay(GameSdk.getMidlet());
		for (int i = 0; i < 250 && (display.getCurrent() == previous || !(display.getCurrent() instanceof Form)); i++) {
			Thread.sleep(20);
		}
		assertTrue(display.getCurrent() instanceof Form);
		return (Form) display.getCurrent();
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(GameSdk.getMidlet()).getDisplayAccess();
	}

	/** Presses the shown form's command {@code label} as the phone's soft key does. */
	static void press(Displayable form, String label) {
		DisplayAccess access = access();
		assertTrue(access.getCurrent() == form);
		Vector commands = access.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				access.commandAction(command, form);
				return;
			}
		}
		assertNull("no command " + label, label);
	}
}
