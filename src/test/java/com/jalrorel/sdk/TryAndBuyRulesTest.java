package com.jalrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.EmulatorSupport;

public class TryAndBuyRulesTest {
	private static final String DEMO_VERSION = "ezBVOwFFIE0iD3kcbh10G3UJew405HCgFcV5qRc66liIPexsvTzsVIUKdhBiWA5rGWoDbAJnRyNGK0Q4XS4UQidVJk+MP1FxFXAdcg4";
	private static final String SMSC = "wireless.messaging.sms.smsc";

	@Before
	public void setUp() throws Exception {
		EmulatorSupport.install();
		setStatic("recordData", null);
		SdkBootstrap.language = null;
	}

	@After
	public void tearDown() {
		System.clearProperty(SMSC);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = SdkBootstrap.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void recordValuesComeBackFromTheScrambledStore() throws Exception {
		SdkBootstrap.setRecordValue(6, 2L);
		SdkBootstrap.setRecordValue(9, 123456789012L);
		setStatic("recordData", null);
		assertEquals(2L, SdkBootstrap.getRecordValue(6));
		assertEquals(123456789012L, SdkBootstrap.getRecordValue(9));
		assertEquals(0L, SdkBootstrap.getRecordValue(0));
		RecordStore rs = RecordStore.openRecordStore("1104371579", false);
		byte[] stored = rs.getRecord(1);
		rs.closeRecordStore();
		assertEquals(1 + 2 * 9, stored.length);
		assertFalse(stored[0] == 123);
	}

	@Test
	public void encodedTextsFollowTheLanguageAndFallBackToEnglish() throws Exception {
		assertEquals("Demo-version", SdkBootstrap.getProperty(DEMO_VERSION));
		SdkBootstrap.language = "ru";
		assertEquals("\u0414\u0435\u043c\u043e-\u0432\u0435\u0440\u0441\u0438\u044f", SdkBootstrap.getProperty(DEMO_VERSION));
		SdkBootstrap.language = "it";
		assertEquals("Demo-version", SdkBootstrap.getProperty(DEMO_VERSION));
		SdkBootstrap.language = null;
		SdkBootstrap.setRecordValue(8, ('s' << 8) + 'e');
		assertEquals("Versi\u00f3n demo", SdkBootstrap.getProperty(DEMO_VERSION));
		assertEquals("plain text", SdkBootstrap.getProperty("plain text"));
	}

	@Test
	public void countryComesFromTheLongestPrefixOfTheSmsCentre() throws Exception {
		Method select = SdkBootstrap.class.getDeclaredMethod("selectLocalized", new Class[] { int.class, String.class });
		select.setAccessible(true);
		String table = "7:1111:79:2452:380:3100";
		System.setProperty(SMSC, "+79161234567");
		assertEquals("2452", select.invoke(null, new Object[] { new Integer(0), table }));
		System.setProperty(SMSC, "+4477001");
		assertEquals("9999", select.invoke(null, new Object[] { new Integer(0), table + ":9999" }));
		SdkBootstrap.countryMissing[0] = false;
		assertNull(select.invoke(null, new Object[] { new Integer(0), table }));
		assertTrue(SdkBootstrap.countryMissing[0]);
		System.clearProperty(SMSC);
		SdkBootstrap.defaultMissing[1] = false;
		assertNull(select.invoke(null, new Object[] { new Integer(1), table }));
		assertTrue(SdkBootstrap.defaultMissing[1]);
	}
}
