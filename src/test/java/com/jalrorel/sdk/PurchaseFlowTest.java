package com.jalrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.StandInServer;
import unnamed.EmulatorSupport;

/** The purchase by SMS against the stand-ins (stubs/): price, Buy, SMS, refused check; the game stays a demo. */
public class PurchaseFlowTest {
	private StandInServer server;
	private File smsLog;

	@Before
	public void setUp() throws Exception {
		EmulatorSupport.install();
		installHeadlessDevice();
		reset();
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.port());
		smsLog = File.createTempFile("sms", ".log");
		System.setProperty("sms.log", smsLog.getPath());
		System.setProperty("wireless.messaging.sms.smsc", "+79161234567");
	}

	@After
	public void tearDown() throws Exception {
		reset();
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("sms.log");
		System.clearProperty("wireless.messaging.sms.smsc");
		smsLog.delete();
	}

	@Test
	public void smsPurchaseIsSentThenRefusedAndTheGameStaysADemo() throws Exception {
		launch();
		RemoteConfigLoader screen = new RemoteConfigLoader();
		screen.onEnter();
		screen.onLeave();
		assertFalse(screen.isDone());
		assertTrue(shownText().indexOf("75 RUB (stand-in)") != -1);
		assertEquals("POST http://content.herocraft.com/cds/servlet/payments/info?c=79161234567&game=257 dam 10140 undllockaltb257",
				server.requests.elementAt(0));

		screen.keyPressed(-1);
		assertFalse(screen.isDone());
		long challenge = SdkBootstrap.getRecordValue(4);
		assertEquals("sms://2222 standin ru 257a" + challenge + "\n", new String(Files.readAllBytes(smsLog.toPath()), "UTF-8"));
		assertEquals("Thanks! Enjoy the full version!", shownText());

		screen.keyPressed(-1);
		screen.keyPressed(-1);
		assertFalse(screen.isDone());
		assertEquals("GET http://s.herocraft.com/security/code_confirm/?id=" + challenge, server.requests.lastElement());
		assertTrue(shownText().startsWith("Failed to verify the purchase."));
		assertFalse(SdkBootstrap.isActivated());
		assertEquals(0L, SdkBootstrap.getRecordValue(0));
	}

	@Test
	public void aRefusedCheckLeavesTheGameADemoAcrossRestartsUntilTheRetriesRunOut() throws Exception {
		launch();
		SdkBootstrap.setRecordValue(4, 1234L);
		SdkBootstrap.setRecordValue(5, 1L);
		for (int restart = 1; restart <= 3; restart++) {
			restart();
			RemoteConfigLoader screen = new RemoteConfigLoader();
			screen.onEnter();
			screen.onLeave();
			assertEquals("To verify the purchase it is necessary to connect to the Internet.", shownText());
			screen.keyPressed(-1);
			assertFalse(screen.isDone());
			assertEquals(restart < 3 ? 8 : 3, screen.state);
			assertFalse(SdkBootstrap.isActivated());
		}
		assertEquals(2L, SdkBootstrap.getRecordValue(7));
		assertEquals(3, server.requests.size());
		assertEquals("GET http://s.herocraft.com/security/code_confirm/?id=1234", server.requests.lastElement());
		assertEquals(0L, smsLog.length());
	}

	@Test
	public void withoutAPriceBuyEndsInTheCodesOwnMessages() throws Exception {
		System.clearProperty("wireless.messaging.sms.smsc");
		launch();
		RemoteConfigLoader screen = new RemoteConfigLoader();
		screen.onEnter();
		screen.onLeave();
		assertFalse(screen.isDone());
		assertTrue(shownText().startsWith("Couldn't connect to the server."));
		assertEquals(0, server.requests.size());

		reset();
		System.setProperty("wireless.messaging.sms.smsc", "+15550100");
		launch();
		screen = new RemoteConfigLoader();
		screen.onEnter();
		screen.onLeave();
		assertFalse(screen.isDone());
		assertTrue(shownText().startsWith("SMS purchase is not available in your country."));
		assertEquals(1, server.requests.size());
		assertEquals(0L, smsLog.length());
		assertFalse(SdkBootstrap.isActivated());
	}

	@Test
	public void theAdComesFromTheAdServerAndItsClientIdIsKept() throws Exception {
		SdkBootstrap loader = new SdkBootstrap();
		loader.mode = 3;
		loader.run();
		assertEquals(4242L, SdkBootstrap.getRecordValue(9));
		Field image = SdkBootstrap.class.getDeclaredField("image");
		image.setAccessible(true);
		assertTrue(image.get(null) instanceof javax.microedition.lcdui.Image);
		Field link = SdkBootstrap.class.getDeclaredField("link");
		link.setAccessible(true);
		assertEquals("http://localhost:" + server.port() + "/ad/visit", link.get(null));
		assertTrue(((String) server.requests.elementAt(0)).startsWith("GET http://m2m1.inner-active.com/simpleM2M/clientRequestAd?aid=HeroCraft_Demo&v=Sm2m-1.5.1&po=551"));
	}

	private void launch() {
		SdkBootstrap.onMessage("init");
		SdkBootstrap.onMessage(new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		});
	}

	private static String shownText() throws Exception {
		Field text = DialogCanvas.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(SdkBootstrap.dialog);
	}

	/** A fresh install: no records, no launch yet. */
	private static void reset() throws Exception {
		String[] stores = { "1104371579", "1104371579b" };
		for (int i = 0; i < stores.length; i++) {
			try {
				RecordStore.deleteRecordStore(stores[i]);
			} catch (Exception notThere) {
			}
		}
		restart();
		SdkBootstrap.language = null;
		SdkBootstrap.midlet = null;
		SdkBootstrap.dialog = null;
		Arrays.fill(SdkBootstrap.countryMissing, false);
		Arrays.fill(SdkBootstrap.defaultMissing, false);
	}

	/** What a restart does to the records: they are read again from the store. */
	private static void restart() throws Exception {
		Field records = SdkBootstrap.class.getDeclaredField("recordData");
		records.setAccessible(true);
		records.set(null, null);
	}

	/** MicroEmulator's default device without a window: fonts and images for DialogCanvas. */
	private static void installHeadlessDevice() {
		System.setProperty("java.awt.headless", "true");
		EmulatorSupport.installDevice();
	}
}
