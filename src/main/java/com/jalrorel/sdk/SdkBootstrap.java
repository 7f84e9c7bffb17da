package com.jalrorel.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class SdkBootstrap implements Runnable {
	private static Object lock = new Object();
	private static long[] recordData;
	private static char[] base64Chars;
	private static byte[] base64Table;
	static String[] propertyKeys = new String[3];
	private static String[] replaceKeys = new String[3];
	static boolean[] countryMissing = new boolean[3];
	static boolean[] defaultMissing = new boolean[3];
	static String localeSuffix;
	private static String[] labels;
	private static String[] urls;
	private static String[] softKeyTexts = new String[2];
	private static String overrideText;
	private static SdkBootstrap state;
	private static boolean running;
	private static boolean hasError;
	private static boolean stateDone;
	static boolean exitRequested;
	static boolean destroyRequested;
	static boolean finished;
	private static Object image;
	private static String altLink;
	private static String link;
	static Object midlet;
	static Object dialog;
	private static String userAgent;
	private static String platformName;
	private static Thread worker;
	static String language;
	private static Screen primaryScreen = null;
	private static Object fallbackImage = null;

	private static SdkBootstrap createState() {
		return new RemoteConfigLoader();
	}

	public static void launch(Object midlet) {
		if (SdkBootstrap.midlet != null) {
			return;
		}
		SdkBootstrap.midlet = midlet;
		if (language == null) {
			long rec = SdkBootstrap.getRecordValue(8);
			if (rec != 0L) {
				try {
					StringBuffer buf = new StringBuffer();
					buf.append((char) (int) (rec & 255L));
					buf.append((char) (int) ((rec >> 8) & 255L));
					language = buf.toString();
					System.out.println("DCall Lang read: " + language);
				} catch (Throwable th) {
				}
			}
		}
		stage = 0;
		Analytics.init();
		if (!SdkBootstrap.isActivated()) {
			SdkBootstrap.prepare();
		}
		SdkBootstrap task = new SdkBootstrap();
		task.mode = 1;
		task.run();
	}

	protected int mode;
	protected static String statusText;
	protected static boolean active;
	static int counter;
	private static boolean launchArmed;
	public static boolean analyticsDisabled;
	public static int stage;
	private static final String buttonEvent;
	static {
		statusText = null;
		active = false;
		counter = 0;
		analyticsDisabled = false;
		stage = 0;
		buttonEvent = new String(new byte[] { 100, 101, 109, 111, 95, 98, 117, 116, 116, 111, 110 });
	}

	public void run() {
		if (mode == 3) {
			loadRemoteImage();
			return;
		}
		if (mode == 1) {
			initialize();
			return;
		}
		if (mode == 2) {
			waitForDestroy();
			runMainLoop();
			if (destroyRequested || !isActivated()) {
				SdkBootstrap.exit();
			} else if (dialog != null) {
				SdkBootstrap.hideDisplay();
			}
		}
		if (mode == 4) {
			SdkBootstrap.stage = 1;
		}
	}

	private static void initialize() {
		if (platformName == null) {
			platformName = System.getProperty(SdkBootstrap.getProperty("e24Dagl7FHEVfAhhDmBOPlIzRyFOPFE"));
		}
		long loadCount = SdkBootstrap.getRecordValue(6);
		SdkBootstrap.setRecordValue(6, loadCount + 1L);
		SdkBootstrap.dialog = new DialogCanvas(SdkBootstrap.getProperty("ezBVOwFFIE0iD3kcbh10G3UJew405HCgFcV5qRc66liIPexsvTzsVIUKdhBiWA5rGWoDbAJnRyNGK0Q4XS4UQidVJk+MP1FxFXAdcg4"));
		if (SdkBootstrap.isActivated()) {
			finished = true;
			return;
		}
		SdkBootstrap.propertyKeys[1] = SdkBootstrap.readProperty("e3MAbR5BNVAoXA", "c/DB98f3zanIpYW0hLWBsZHkiu6C7oHiieiE8JKglaKYqZGhmKLFttG0wLXbv9O/0LPYudWhw/HE88nwx/bD+Z7tiu+b7oDkiOSL6IPijvqYqp+okqGZrpTwkfzc7d3s2OjIvdO327fYu9Cx3anL+cz7wfLH/sSj0LfSptO92bXZttW+37PHpZeila+aqpymwa6O6Yz4mbnMosaqxqnKocCs2LqIvYqwg7aBu9++0/PC8sP3x+eS/Jj0mPeU/57yhuTW49Tu3ejQ6t/u3f3M/M35yemc8pb6lvma8ZD8iOrY7drg1ObW7IjphKSVpZSgkLDFq8+jz6DDqMml0bOBtIO5gbSGvNi51PTF9cTwwOCV+5/zn/CT+Jn1gePR5NPp0enf5dDg0PDB8cD0xOSR/5v3m/SX/J3xhefV4Nft2eva4ITlgeDAtdu/07/Qs9i51aHD8cTzyfrN/MbzwvLS49Pi1ubGs9251bnWtd6/06fF98L1z/bA8cu+2KzLuM2jx6vHqMugwa3Zu4m8i7GCtYC63a7btdG90b7dtte7z62fqp2nlaeWrMuqx6KTs9Sn0rzYtNi31L/essaklqOUrpeglK7bvcmu3ajGos6iza7FpMi83uzZ7tTn3+nTt9ay0/OG6IzgjOOA64rmkvDC98D6z//M9pH+3rncqMnpnPKW+pb5mvGQ/Ijq2O3a4NLj0euM48Oxw7GR9oXwnvqW+pX2nfyQ5Ia0gbaMv4i7geWE6cn4yPnN/d2oxqLOos2uxaTIvN7s2e7U59Lh27zZrczsmfeT/5P8n/SV+Y3v3ejf5dfk0OqN6Jz93ajGos6iza7FpMi83uzZ7tTn0uDavt+ykqOTopamhvOd+ZX5lvWe/5PnhbeCtY+8hL2Hsou7m6qaq5+vj/qU8Jzwn/yX9prujL6LvIazirmD5IH11bLBtNq+0r7Rstm41KDC8MXyyPHI+sCn1KHPq8erxKfMrcG11+XQ593u2e3XsMO22LzQvNOw27rWosDyx/DK88r/xaLRpMquwq7BosmoxLDS4NXi2Ovc7NaxwqXAtMGvy6fLpMeszaHVt4Wwh72OuYux1qXCp9OmyKzArMOgy6rGstDi1+Da6dHj2b7br4/om+6A5Ijki+iD4o76mKqfqJKnl6Wf+Ivsif2I5oLugu2O5YTonP7M+c70x/LH/Zn4lbWEtIWxgaHUut6y3rHSudi0wKKQpZKom6OWrNm/y+uD4JX7n/Of8JP4mfWB49Hk0+nQ6d3ngPOG6IzgjOOA64rmkvDC98D6z//L8ZX0mbmIuIm9ja3YttK+0r3etdS4zK6cqZ6knaqYopenn7+Ovo+7i6vesNS41LvYs9K+yqiar5iikamYosanyurb69ru3v6L5YHtge6N5ofrn/3P+s33wvvO9JPgh+KW443phemG5Y7vg/eVp5Kln6yZqJL1huGE8IXrj+OP4IPoieWR88H0w/nL/srwlPWYuIm5iLyMrNm307/TvN+01bnNr52on6WdqJ2n0rTAp9Shz6vHq8SnzK3Btdfl0Ofd6Njt17PSv5+unq+bq4v+kPSY9Jv4k/Ke6oi6j7iCt4ewiu6P4sLzw/LG9tajzanFqcalzq/Dt9Xn0uXf6tPm3LjZtJSllaSQoID1m/+T/5DzmPmV4YOxhLOJsIm/heKR9pPnkvyY9Jj3lP+e8obk1uPU7tvi0+mO/Zr/i/6Q9Jj0m/iT8p7qiLqPuIKwgbKI5YboyK/cu96q37HVudW62bLTv8upm66Zo5GmnPuI74r+i+WB7YHujeaH65/9z/rN98L2zLnfq4vsn+qE4Izgj+yH5or+nK6brJaik6mcr5+/jr6Pu4ur3rDUuNS72LPSvsqomq+YopSln+qM+Niw06bIrMCsw6DLqsay0OLX4Nrp2uCH9JP2gveZ/ZH9kvGa+5fjgbOGsYu/j7XSocaj16LMqMSox6TPrsK21ObT5N7n1+2e+5Xx0bbFsN661rrVtt280KTG9MH2zPjM9pHiheCU4Y/rh+uE54ztgfWXpZCnna6cpsKjzu7f797q2vqP4YXpheqJ4oPvm/nL/snzxP3Ho8Kvj76Ov4u7m+6A5Ijki+iD4o76mKqfqJKnkKrOr8Li0+PS5tb2g+2J5Ynmhe6P45f1x/LF/8vyyK/Oqci907fbt9i70LHdqcv5zPvB9c33guSQ94Txn/uX+5T3nP2R5Ye1gLeNvoqw1LXY+Mn5yPzM7Jn3k/+T/J/0lfmN793o3+XS5d+4y77QtNi027jTst6qyPrP+ML3wviV9pi436zLrtqvwaXJpcqpwqPPu9nr3unT5dPpjv2a/4ur3rDUuNS72LPSvsqomq+YopqulPOA54L2g+2J5Ynmhe6P45f1x/LF/8r8xqHStdCk0b/bt9u017zdscWnlaCXrZ6nnfqf64qq37HVudW62bLTv8upm66Zo5Cgmv6f8tLj0+LW5saz3bnVuda13r/Tp8X3wvXP/c33mvmXt9CjxKHVoM6qxqrFps2swLTW5NHm3O/e5NHg1fXE9MXxweGU+p7ynvGS+Zj0gOLQ5dLo3O/VstO01aDOqsaqxabNrMC01uTR5tzq2OKP69r6ne6b9ZH9kf6d9pf7j+3f6t3n1OLYvN2wkKGRoJSkhPGf+5f7lPec/ZHlh7WAt425jrTTstW0lOGP64frhOeM7YH1l6WQp52rn6XBoM3t3Ozd6dn5jOKG6obpiuGA7Jj6yP3K8Mb2zKvYv9qujvuV8Z3xnv2W95vvjb+KvYezhrzJr9vq3/+X9IHvi+eL5IfsjeGV98Xwx/3E9c+mwOCF8J76lvqV9p38kOSGtIG2jLiOtMGn0+HR8Zn6j+GF6YXqieKD75v5y/7J88b0zqnavdis2bfTv9O837TVuc2vnaif", false);
		SdkBootstrap.replaceKeys[1] = SdkBootstrap.getProperty("e3FUAEUdSRZFCFt+");
		SdkBootstrap.propertyKeys[2] = SdkBootstrap.readProperty("e34OfBV2Ew", "eMPyxPTE/s3h0eHBgsOHvYy0hL2HsYWl4a7+xP3K+870xfXVlNGVr5ykk6matIGxkdqXrZ6rkqiatoKyktCX2fal6Lubs+Wk8NCZ15TYjcmMyOHb7t7o0uPP9taD0JSunaifpZa4gbKS14LQ6tns1O7f8cLz05bDkaufrZ2nkqKCwZvQ6tLn1e/c7MyEz4uxibGHvYi6lKSUtOC388n9z/7E9dns1ebGg9aEvo26i7GAoOy69sz1w/LI+dmM35uhkqWQqpuim6ubu/mg8sj6yPnD8MDw0IjHgbuCtYG7g6Pys+Hb6NDm3O7C9s/vqv+tl6KSoZuph7WDo/al4dvp2OrQ6cmExYG7iL+Mtoeykt+b1+3e69ji0PzJ6az5q5GjkKSer5+vj8GGyPLB9Mb8zeHU9LHktoy/h76EvY2t4Kvv1eDZ6tDhzf/K6r/sqJKrkqCaqIjdjsrww/TA+sv7y/vbmteTqZCpnKaSvoys667i2Ovc7Nbjz/bF5an9sYu4j72HtYyglqCAxYDL8cL6yPLD46bzoZuunqyWp5C8jbiY34va4NPm0+nY6tr6u/e7gbKKv4Wzn62NxZfc5t/m0uja+rvhr5WgkKSeqpi48L7yyPHG9M721p/TgLqJsYC6i7yLq/mq7tTh2O3X5sr/34rZnaeUoZCqmLj9qPrA8sfzyfrP76ThsoiwhbCKu5vOndnj1ubT6dvpx/HRn9aZo5amkauZuemo6tDl3OnT4sz/yuq/7KiSq5Kknq6Ct5fCkdXv2uPS6Nz8vvGhm6mYq5GgkaiEsoSk4Lr+xPbB+8n52YPCkKqfq5GmiriOru+97tTg0evY+LvztY+5iLKGpuey9sz/zPbF5aD1p+jS5tbs3vLE5KH0punT6trg1PjK/t6K2IG7j7uBsJypic6M3ObV593vz4rfjbeAuYO0hKT2o+Hb7tnj0OXc6sqJxpasmKGbqoa/hqbjtuSrkaWdp5Gx67+FtoK4iqrvuuinnaqdp5OnkbH6oPTO+870wOCi8LyGsIa8iLqUrIzYkNLo0OTe79r2xvbG6trqypzSlqyZr5Wilq+PzIDQ6tng2ujIjdiKsIOzibiWp56++678xvTE/svrrum5g7CBu4qkkaGBxJHD+c3+xPbWk8aUrpiqkKGRoZGhgciM3uTX4dvp2enJgdSSqJyrkaCVtf6slqCUrpq2g6Ptt/PJ/8/1xPTUmcCSqJypk6KXt/O488nwwfvC8tKA0+nd69Hj0/Og5a6UoZOpmqqGtIKi77f5", false);
		SdkBootstrap.replaceKeys[2] = SdkBootstrap.getProperty("e3BVBVceXRhHFFkKLw");
		SdkBootstrap.propertyKeys[0] = SdkBootstrap.readProperty("e34OZglnAg", "eHhJf09/RX1FdEx0Tn9Hd050RXdCd010Q3JHfU52TnxGdU16QHBJeEBxQXZGdkx/SnNJeEFwRnxJeU91QndCdU98SX5Ec0Z2RnxPekJ4SX5PekN5TX9PdUx8T3xPekpwSH1PdVVgUGNRYlJoUGheZFFkVWdUblpoWWNUYlJmXG9YaVNiWmtSaFFnVmxdbVtjWWpdaFJgUGlZY1FjUmhabF9tW2FYb1thWGpYaV1nVGxaYFdkVGRea1toUmVQZVJoWmtZY1pqUmtRYlVmXGVcalxmVWBTaVxrUmVSaFppXWdUYVloWWNQZVdtW29YbFthUmpTaVhsXWRdbFZjWmlTZFNhU2lQaVthVWFVbVdkU2ddaV1pUGpTal9lUWVRaFJhVmZcbVtoXWdUY1FrWm1dbF5kV29dZ1ZiVWFQal9vXWdWZFFkXm1YbVdiVmVRZF5tVWBabFtqWmtRaFFlX2tfa1JoXW1ZY1JgVWBaY1RmXGhcblxmVW1cZldhV2FbbldiWGxeb19lVmNSaF5mX2lfZVdiVmxabVxuVGxZbFZhVGZWbFlpXGZXZVBlX2pabVdmVGFUbltiV21Za1pqUGlQZlxoWWxeZFFoWWNRYVFiWGpbaFJkUmJVZV9tWmBUZFBkUmhdaVNhVmFWYVtvXmRRZVZsWmtRYFluX21dbVpgU2BaYlNjVGBabl5kVWFVYFpjU2leZ1BpU2dTaVFiUWJaYFNhW2xeaVthVm9VZ1NmVG5bbFZlUGhdZ1NqUGhbaFtjWW1Vb1huWGBaaV1nVGFRYVFrXGtRYlFkVmxZbFZiW2pfZlxqXGZSZ1NiV2JXbVVhW2xbY1RuW21XZFVkV21eZ11pUWlbY1tuVGdXbVhsX2tfZVdnXWRRY1NlX2xdZ1NnUWddaVpgUGlZaV9pX21bbVdhU2lQYlJiWGtdZ1dhWGlbaVpqWmtRZVJoWmhYaVNlUWtYYVFiWG5eZFdlVmNWbFhtV2ZUY1BqU2JYbVlgWWBablhiVWdQYFJoXW9VYFRkUGU", false);
		SdkBootstrap.replaceKeys[0] = SdkBootstrap.getProperty("e3VQAEgHSQxTHUgFRwJQdQ");
		for (int i = 0; i < 3; i++) {
			SdkBootstrap.propertyKeys[i] = SdkBootstrap.selectLocalized(i, SdkBootstrap.propertyKeys[i]);
		}
		SdkBootstrap.localeSuffix = SdkBootstrap.readProperty("e30Oex17Emo", "e3s", false).trim();
		if (SdkBootstrap.localeSuffix.length() > 0) {
			SdkBootstrap.localeSuffix = SdkBootstrap.localeSuffix.charAt(0) < '0' || SdkBootstrap.localeSuffix.charAt(0) > '9' ? " " + SdkBootstrap.localeSuffix : "_ " + SdkBootstrap.localeSuffix;
		}
		if (SdkBootstrap.isEnabled() && loadCount > 0L) {
			SdkBootstrap.resetDisplay();
		}
		if (SdkBootstrap.isActivated()) {
			finished = true;
			return;
		}
		SdkBootstrap task = new SdkBootstrap();
		task.mode = 2;
		if (SdkBootstrap.isEnabled()) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}

	/**
	 * Hooks for the screen implementation created by {@link #createState()}.
	 */
	void onEnter() {
	}

	void onLeave() {
	}

	boolean isDone() {
		return true;
	}

	void keyPressed(int key) {
	}

	private static void resetDisplay() {
		overrideText = SdkBootstrap.getProperty("e1s+UGo6VjdOMkA1D99HlyT1daUVxEaXG2cDZlwSdx5wDA");
		SdkBootstrap.runMainLoop();
		stateDone = false;
		finished = false;
		overrideText = null;
		SdkBootstrap.hideDisplay();
	}

	protected static void runMainLoop() {
		softKeyTexts[0] = SdkBootstrap.getProperty("e2IHaVMcVytZLBbGWIgSbgt4QgNgBXUBYBJu");
		softKeyTexts[1] = SdkBootstrap.getProperty("e1w5V20oUDlNMUM2DNxOnxTFQJAu/ko2UCIYXS5NJFg9TnQnRipDMU0");
		((DialogCanvas) dialog).setTitle(SdkBootstrap.getProperty("ezBVOwFFIE0iD3kcbh10G3UJew405HCgFcV5qRc66liIPexsvTzsVIUKdhBiWA5rGWoDbAJnRyNGK0Q4XS4UQidVJk+MP1FxFXAdcg4"));
		SdkBootstrap task = new SdkBootstrap();
		task.mode = 3;
		worker = new Thread(task);
		worker.start();
		String menuText = SdkBootstrap.getProperty("e0YjTXchSDtSJgZuC3kWdQdmAHRaOVY7AWkdaRkjDCNUNUVrA2YUexhqC20ZN1Q7VnkefxJ3BCtGL0h6Q2wQ");
		if (menuText != null && menuText.length() > 0) {
			String[] options = SdkBootstrap.split(menuText, ';');
			labels = new String[options.length + 1];
			urls = new String[options.length];
			labels[0] = SdkBootstrap.getProperty("eylMIhhaL1Z2AGkIKFs2RTlLPgTUTp8czHOjG8pImRU15V2NPu9vvj0dzE1tvQLSbLwA0G6/NudrujQUxUSUKPl4BGAFP2oEaAdkDy9NNBRHClkl");
			for (int i = 0; i < options.length; ++i) {
				menuText = options[i];
				int colon = menuText.indexOf(58);
				labels[i + 1] = menuText.substring(0, colon);
				urls[i] = menuText.substring(colon + 1);
			}
			if (labels != null && labels.length > 0) {
				for (int i = 0; i < labels.length; ++i) {
					labels[i] = SdkBootstrap.applyReplacements(labels[i]);
				}
			}
		}
		running = true;
		String infoText = SdkBootstrap.getProperty("e20IZlwefxx3C3kMNuZ7qxvLfKwczHgE");
		String savedOverride = overrideText;
		while (running) {
			stateDone = false;
			finished = false;
			SdkBootstrap.setSoftLabel(-2, null);
			SdkBootstrap.setSoftEnabled(-2, true);
			SdkBootstrap.setSoftEnabled(-1, true);
			SdkBootstrap.setChoices(labels);
			SdkBootstrap.showDisplay();
			while (running) {
				SdkBootstrap.refreshDisplay();
				SdkBootstrap.pause();
			}
			if (!stateDone) {
				overrideText = infoText;
				SdkBootstrap.runScreen();
				overrideText = savedOverride;
			}
		}
		SdkBootstrap.finish();
		while (!finished) {
			SdkBootstrap.refreshDisplay();
			SdkBootstrap.pause();
		}
	}

	private static void runScreen() {
		if (state == null) {
			state = SdkBootstrap.createState();
		}
		try {
			state.onEnter();
			state.onLeave();
			SdkBootstrap.showDisplay();
			while (!finished) {
				SdkBootstrap.refreshDisplay();
				if (!stateDone) {
					stateDone = state.isDone();
					if (stateDone) {
						break;
					}
				}
				SdkBootstrap.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stateDone = true;
			hasError = true;
			SdkBootstrap.setSoftEnabled(-1, false);
			SdkBootstrap.setSoftEnabled(-2, true);
			String message = e.getMessage();
			if (message != null) {
				SdkBootstrap.showError(message);
			} else {
				SdkBootstrap.showError(e.toString());
			}
			SdkBootstrap.showDisplay();
			while (!finished) {
				SdkBootstrap.refreshDisplay();
				SdkBootstrap.pause();
			}
		}
		if (!SdkBootstrap.isActivated()) {
			running = true;
		} else {
			SdkBootstrap.finish();
		}
	}

	private static void refreshDisplay() {
		((DialogCanvas) dialog).revealSoftKeys();
	}

	static void showDisplay() {
		((DialogCanvas) dialog).show();
	}

	private static boolean isEnabled() {
		return true;
	}

	private static void waitForDestroy() {
		try {
			while (true) {
				synchronized (lock) {
					if (destroyRequested) {
						return;
					}
					lock.wait();
					if (destroyRequested) {
						return;
					}
				}
				SdkBootstrap.resetDisplay();
			}
		} catch (Exception exception) {
			return;
		}
	}

	static void pause() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException interruptedException) {
		}
	}

	private static void finish() {
		if (SdkBootstrap.isActivated()) {
			finished = true;
			SdkBootstrap.hideDisplay();
			return;
		}
		SdkBootstrap.awaitImage();
		finished = true;
	}

	private static void awaitImage() {
		boolean showLoading = false;
		if (worker != null && worker.isAlive()) {
			SdkBootstrap.setSoftEnabled(-2, false);
			SdkBootstrap.setSoftEnabled(-1, false);
			SdkBootstrap.showError(SdkBootstrap.getProperty("ewxpBz1tAWQFdhMzRCVMOBY4RDZDeak25liIPu5ejjXkZ7cO316PDd1tQWGxDt5gsATUaroM3Gi4ANFTgzbUVPKO6o+1957qnvvbrM2/y67A4M7gzrLUppzdqd241rLXpcDgkOKH4I+hj6HduMvxtMe30qDBI6MFeQ"));
			showLoading = true;
			long remaining = 4117;
			while (remaining > 0L && image == null) {
				SdkBootstrap.pause();
				remaining -= 500L;
			}
		}
		if (image != null) {
			SdkBootstrap.setSoftEnabled(-2, true);
			SdkBootstrap.setSoftEnabled(-1, true);
			SdkBootstrap.setSoftLabel(-1, SdkBootstrap.getProperty("e2MGaFIVegZ0ATvrdKQRwECQJfVMnR/Pdws"));
			SdkBootstrap.showImage(image, "");
			while (!finished) {
				SdkBootstrap.refreshDisplay();
				SdkBootstrap.pause();
			}
		} else if (showLoading) {
			SdkBootstrap.hideDisplay();
		}
	}

	private static void showImage(Object image, String text) {
		((DialogCanvas) dialog).showImageText((Image) image, text);
	}

	static void handleButton(int id) {
		if (!analyticsDisabled) {
			SdkBootstrap.logButtonEvent(stage, id);
		}
		if (hasError) {
			hasError = false;
			finished = true;
			return;
		}
		if (running) {
			if (id == -2) {
				stateDone = true;
				running = false;
			} else if (id != 0) {
				SdkBootstrap.openUrl(urls[id - 1]);
			} else {
				running = false;
			}
			return;
		}
		if (stateDone) {
			if (id == -1) {
				SdkBootstrap.openUrl(link);
			} else {
				finished = true;
			}
			return;
		}
		state.keyPressed(id);
	}

	static void hideDisplay() {
		((DialogCanvas) dialog).hide();
	}

	static void showError(String message) {
		SdkBootstrap.showMessage(message, null, null);
	}

	static void showMessage(String text, String rightSoftLabel, String leftSoftLabel) {
		SdkBootstrap.setSoftLabel(-2, rightSoftLabel);
		SdkBootstrap.setSoftLabel(-1, leftSoftLabel);
		((DialogCanvas) dialog).setText(text);
	}

	static void setChoices(String[] options) {
		setSoftLabel(-2, null);
		setSoftLabel(-1, null);
		((DialogCanvas) dialog).setOptions(options);
	}

	private static void setSoftLabel(int button, String label) {
		((DialogCanvas) dialog).setSoftLabel(button, label);
	}

	static void setSoftEnabled(int button, boolean enabled) {
		((DialogCanvas) dialog).setSoftEnabled(button, enabled);
	}

	protected static boolean isActivated() {
		return SdkBootstrap.getRecordValue(0) == 1L;
	}

	private static void loadRemoteImage() {
		long clientId = SdkBootstrap.getRecordValue(9);
		try {
			userAgent = platformName;
			String response = SdkBootstrap.getProperty("eyZOOk4+BCsEaVs2BylALkAlV3obeAxlE3ZYO1Q5FmUMYRF9GFVnKgVmCmMGaBxOK1ovSjlNDGhXNl87Bk4rWTZ1B2YAdCtvCmcILlhlNltpBCkYNgMtHDpKJRgtGCk");
			if (clientId != 0L) {
				response = response + "&cid=" + clientId;
			}
			response = SdkBootstrap.fetchContent(response);
			if (response == null || response.length() == 0) {
				return;
			}
			if (clientId == 0L) {
				clientId = Long.parseLong(SdkBootstrap.extractValue(response, SdkBootstrap.getProperty("e3AzXzZTPUlpIER5Ww"), "\""));
				SdkBootstrap.setRecordValue(9, clientId);
			}
			String status = SdkBootstrap.extractValue(response, SdkBootstrap.getProperty("e3w5SzlWJBk7"), "\"");
			if (!"OK".equals(status)) {
				return;
			}
			String imageUrl = SdkBootstrap.extractValue(response, SdkBootstrap.getProperty("e3BMOFYlH1Y7Wj1YZg"), "<");
			Object imgConn = SdkBootstrap.openConnection(imageUrl);
			InputStream imageStream = SdkBootstrap.openInputStream2(imgConn);
			if (imageStream != null) {
				try {
					try {
						image = Image.createImage(imageStream);
					} catch (IOException ioe) {
						System.out.println(ioe);
					}
					imageStream.close();
					link = SdkBootstrap.extractValue(response, SdkBootstrap.getProperty("e3JOOlQnHUgaVmg"), "<");
					altLink = SdkBootstrap.extractValue(response, SdkBootstrap.getProperty("e3FNOVckHkovVyMd"), "<");
				} catch (Exception ex) {
				}
			}
			SdkBootstrap.closeConnection(imgConn);
		} catch (Exception ex) {
		}
		userAgent = null;
	}

	private static String extractValue(String source, String marker, String terminator) {
		try {
			int index = source.indexOf(marker);
			if (index == -1) {
				throw new Exception();
			}
			index += marker.length();
			source = source.substring(index, source.indexOf(terminator, index));
			// Decode numeric character references such as &#65;
			while ((index = source.indexOf("&#")) != -1) {
				int end = source.indexOf(';', index);
				int code = Integer.parseInt(source.substring(index + 2, end));
				source = source.substring(0, index) + (char) code + source.substring(end + 1);
			}
			source = SdkBootstrap.replaceAll(source, "&amp;", "&");
			return source;
		} catch (Throwable thrown) {
			throw SdkBootstrap.<RuntimeException>rethrow(thrown);
		}
	}

	static String getSoftKeyText(int i) {
		if (i == 1 && overrideText != null) {
			return overrideText;
		}
		return softKeyTexts[i];
	}

	static String fetchContent(String url) {
		Object connection = openConnection(url);
		InputStream in = openInputStream2(connection);
		if (in == null) {
			closeConnection(connection);
			return null;
		}
		StringBuffer data = new StringBuffer();
		try {
			int i;
			while ((i = in.read()) != -1) {
				data.append((char) i);
			}
		} catch (Exception exception) {
		}
		try {
			in.close();
		} catch (Exception exception) {
		}
		closeConnection(connection);
		return data.toString().trim();
	}

	static Object openConnection(String url) {
		try {
			Connection conn = Connector.open(url);
			if (userAgent != null && conn instanceof HttpConnection) {
				try {
					((HttpConnection) conn).setRequestProperty(SdkBootstrap.getProperty("e3EkVzJAbSxLLkA0"), userAgent);
				} catch (IOException e) {
				}
			}
			return conn;
		} catch (Exception e) {
			return null;
		}
	}

	static InputStream openInputStream2(Object connection) {
		try {
			return ((HttpConnection) connection).openInputStream();
		} catch (Exception exception) {
			return null;
		}
	}

	static void closeConnection(Object connection) {
		try {
			((Connection) connection).close();
		} catch (Exception exception) {
		}
	}

	static void showNotice(boolean overlay, String button) {
		Object buttonLabel = null;
		String label;
		if (overlay) {
			label = SdkBootstrap.readProperty(null, "eRRxHyVxHj5ZPEhoHHQRMVciTiICdBFjEHkWeFg3UXEFbQR3VzBRPFl5E2YVYUEyVzldfRxyUgFMHz8aTgtTB1gLRhUwEGQLKw5eFlkXUg1DFlsZXA4rC20CcFA/UT1EZEERQwpJDFMATR47GmYUYVuLLP1/rxHBcKEqCtpltQvbYLEy42S0DN1fjgIi8k2dI/NImCX0d6YoCNhqug/eXo8O3ma3ORnJcaESw0OSGTUVxXqrK/tFlBXERpYoCNhmtzXlWosL22u7CdhUhQfXYkKSM+N/rw4uC18aQhZJGlcEIQHRbLwMLPxBkS//Q5Mm93dXciJqJWsucT9qJ2Ugcld3pxXERZUg8EOTLQ3daroKKg9fDUQHQh1OA1B1VChMKRNJPFFxN1gqXi1IPEYjTW0EdwMjRjUVe7gOehN0WHgcdRAwYy59XXgsaTFlOmkkd1JyE31dOVA1FVsuQy5LORk8bCRrJWA/cSRpK248GTlDNhZlAG4KbwEhCUItXipPIRs7Hk4cVRZTDF8SQWRNYx95CzFiBydDJlU8WD1PJgZlCmQQeRdiA3EUOBhxH2kAYUESXwwsCV0YQBRLGFUGIwNiDi5ANVg9TyAAJXU9cjx5Jmg9cDJ3JQAgQS0NbgFyBmlJLURkQRFDCkkMUwBNHjsVaQx/RRV0BmdHJEslUThWI0IwHDxIIUQqTzwcbRh9XThWIEkoWnoPYUESXwwsTyBObgtnRzNWLlo1FTBkIXktciFsPxo6WzcXeboAbQh6FTUQQAhHCUwTXQhFB0IQNRk5WjVbew5gQCNMP0suDmoPLwpaCEECRxhLBlVwXiI", false);
		} else {
			label = SdkBootstrap.getProperty("ezFUOgBQIkc0R2dAAncOKQl9EjJVMERkEHgdPVsuQi4OeB1vHHUadFQ7XX0JYQh7WzxdMFV1E3wOLkEvQzoaP289dDdyLX4zYEVkGA");
			String prefix = SdkBootstrap.getProperty("");
			if (prefix.length() != 0 && exitRequested) {
				label = prefix + label;
			}
		}
		label = SdkBootstrap.applyReplacements(label);
		String menuButton = null;
		if (primaryScreen != null) {
			if (primaryScreen.isBusy()) {
				SdkBootstrap.setSoftEnabled(-2, false);
				SdkBootstrap.setSoftEnabled(-1, false);
				SdkBootstrap.showError(SdkBootstrap.getProperty("ewxpBz1tAWQFdhMzRCVMOBY4RDZDeak25liIPu5ejjXkZ7cO316PDd1tQWGxDt5gsATUaroM3Gi4ANFTgzbUVPKO6o+1957qnvvbrM2/y67A4M7gzrLUppzdqd241rLXpcDgkOKH4I+hj6HduMvxtMe30qDBI6MFeQ"));
				long remaining = 6117;
				while (remaining > 0L && primaryScreen.isBusy()) {
					SdkBootstrap.pause();
					remaining -= 500L;
				}
			}
			if (primaryScreen.isBusy()) {
				primaryScreen = null;
				SdkBootstrap.setSoftEnabled(-2, true);
				SdkBootstrap.setSoftEnabled(-1, true);
				SdkBootstrap.setSoftLabel(-1, button);
				SdkBootstrap.setSoftLabel(-2, menuButton);
				SdkBootstrap.showMessage(label, null, button);
			} else {
				SdkBootstrap.setSoftEnabled(-2, true);
				SdkBootstrap.setSoftEnabled(-1, true);
				SdkBootstrap.setSoftLabel(-1, button);
				SdkBootstrap.setSoftLabel(-2, menuButton);
				SdkBootstrap.showImage(primaryScreen, label);
			}
		} else if (fallbackImage != null) {
			SdkBootstrap.setSoftEnabled(-2, true);
			SdkBootstrap.setSoftEnabled(-1, true);
			SdkBootstrap.setSoftLabel(-1, button);
			SdkBootstrap.setSoftLabel(-2, menuButton);
			SdkBootstrap.showImage(fallbackImage, label);
		} else {
			SdkBootstrap.showMessage(label, null, button);
		}
	}

	static String readProperty(String encodedKey, String encodedDefault, boolean appMode) {
		String result = null;
		if (encodedKey != null) {
			String key = SdkBootstrap.getProperty(encodedKey);
			if (appMode) {
				result = SdkBootstrap.getAppProperty2(key, result);
			}
		}
		if (result == null) {
			result = SdkBootstrap.getProperty(encodedDefault);
		}
		return result;
	}

	static long crc32(byte[] data) {
		int i;
		int[] table = new int[256];
		for (i = 0; i < 256; ++i) {
			int r = i;
			for (int j = 0; j < 8; ++j) {
				r = (r & 1) != 0 ? -306674912 ^ r >>> 1 : r >>> 1;
			}
			table[i] = r;
		}
		int crc = -1;
		byte[] n = data;
		int n2 = data.length;
		for (i = 0; i < n2; ++i) {
			byte b = n[i];
			crc = table[(crc ^ b) & 255] ^ crc >>> 8;
		}
		return ~crc & 4294967295L;
	}

	private static String applyReplacements(String value) {
		for (int i = 0; i < 3; ++i) {
			try {
				String key = SdkBootstrap.resolveKey(i);
				value = SdkBootstrap.replaceAll(value, replaceKeys[i], key);
			} catch (Exception ex) {
			}
		}
		return value;
	}

	/**
	 * Replaces every occurrence of target inside source with replacement and returns the result.
	 */
	static String replaceAll(String source, String target, String replacement) {
		int idx;
		while ((idx = source.indexOf(target)) != -1) {
			source = source.substring(0, idx) + replacement + source.substring(idx + target.length());
		}
		return source;
	}

	static String resolveKey(int keyIndex) {
		try {
			if (countryMissing[keyIndex]) {
				throw new Exception(SdkBootstrap.getProperty("e7ncsojblsXlleCS8Zn4i+7Op9T0mvWBocC2177Ss9G92PiR/9+mybzO7o3il/mN/4aoiN63xK3Z+Y7vn7HZvM6hwrDRt8PtjuGM8IL3zR2Pr3/NHa189CSRQfjYCYhZ2wqKWuo6h1fiwhKtfcMTqXj7K5RE/i6evm/oOI1c3Ay5ad7+L65+whOSsmLfD7pq2Ai2ZtEBvW3TA7Vl2Ai4lrZm+SmXRscXonPxIZlIyhqvj/iZ6cevyrjXtManwbWb+Jf6hg"));
			}
			if (defaultMissing[keyIndex]) {
				throw new Exception(SdkBootstrap.getProperty("e9m80uiuz6bKr8vrn/DQud241qLLrdT0jeKX5cWmybzSptStg6P1nO+G8tKlxLSa8pfliumb+pzoxqXKp9up3OY2q3vO7j+8bNgIuGjTA71s7TywkED+LpFAwBCldcERpHTPH6d29CWpiVnrO4ta0gOAoHHwIaNy8iKSQv8urYOjc+w8glPSArdm5DSMXd8PuprtjPzSut+twqHTstSgju2C75M"));
			}
			String key = propertyKeys[keyIndex];
			if (keyIndex == 1) {
				if (SdkBootstrap.propertyExists(key)) {
					key = key + localeSuffix;
				} else {
					key = localeSuffix;
				}
			}
			if (!SdkBootstrap.propertyExists(key)) {
				throw new Exception(SdkBootstrap.getProperty("e9O22OKx3rPW9obzgeKK65j93a3Mvt+y16PGtMfnhvSRsdy1xrXcstX7243kl/6Kqt28zOKK753ykeOC5JC+3bLfo9Gknk7QAYNS0wKBUNIDglPRAbNi4TC+b+3NHaJywhOTQ/Mjn0/6K6l4+CmiglLmNo1c0/MjnEzyIphJyhqldc8fp4mpeeY2iFnYCL1s7j6GV9UFsJDnhvbYsNWnyKvZuN6qhOeI5Zk"));
			}
			return key;
		} catch (Throwable thrown) {
			throw SdkBootstrap.<RuntimeException>rethrow(thrown);
		}
	}

	private static String getAppProperty2(String key, String fallback) {
		Object o = null;
		String value = ((MIDlet) midlet).getAppProperty(key);
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				value = null;
			}
		}
		return value == null ? fallback : value;
	}

	/**
	 * Attempts to decrypt and decode a string using a keyed stream; falls back to the input on failure.
	 * Values holding several "xx:" entries separated by '|' resolve to the current language, then to English.
	 */
	static String getProperty(String encoded) {
		if (encoded != null && encoded.length() != 0) {
			String decoded = encoded;
			try {
				DataInputStream dis = SdkBootstrap.decodeBase64Stream(encoded, (byte) 123);
				decoded = SdkBootstrap.replaceAll(dis.readUTF(), "\r", "");
				dis.close();
			} catch (Exception ex) {
			}
			if (decoded.indexOf(124) != -1) {
				if (language == null) {
					long lang = SdkBootstrap.getRecordValue(8);
					if (lang != 0L) {
						StringBuffer buf = new StringBuffer();
						buf.append((char) (int) (lang & 255L));
						buf.append((char) (int) ((lang >> 8) & 255L));
						language = buf.toString();
					} else {
						language = "en";
					}
				}
				String[] localeValues = SdkBootstrap.split(decoded, '|');
				int i = 0;
				while (i < localeValues.length) {
					if (localeValues[i].indexOf(language + ":") == 0) {
						return localeValues[i].substring(3);
					}
					++i;
				}
				i = 0;
				while (i < localeValues.length) {
					if (localeValues[i].indexOf("en:") == 0) {
						return localeValues[i].substring(3);
					}
					++i;
				}
			}
			return decoded;
		}
		return encoded;
	}

	private static DataInputStream decodeBase64Stream(String encoded, byte xorKey) {
		int i;
		if (base64Table == null) {
			int k = 0;
			base64Chars = new char[64];
			base64Table = new byte[128];
			for (char c = 'A'; c <= 'Z'; c = (char) (c + '\u0001')) {
				base64Chars[k++] = c;
			}
			for (char c = 'a'; c <= 'z'; c = (char) (c + '\u0001')) {
				base64Chars[k++] = c;
			}
			for (char c = '0'; c <= '9'; c = (char) (c + '\u0001')) {
				base64Chars[k++] = c;
			}
			base64Chars[k++] = 43;
			base64Chars[k++] = 47;
			for (i = 0; i < 64; ++i) {
				base64Table[base64Chars[i]] = (byte) i;
			}
		}
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		while (length > 0 && chars[length - 1] == '=') {
			--length;
		}
		int decodedLength = length * 3 / 4;
		byte[] decoded = new byte[decodedLength];
		int j = 0;
		i = 0;
		while (j < length) {
			char p1 = chars[j++];
			char p2 = chars[j++];
			char p3 = j < length ? chars[j++] : 65;
			char p4 = j < length ? chars[j++] : 65;
			byte v1 = base64Table[p1];
			byte v2 = base64Table[p2];
			byte v3 = base64Table[p3];
			byte v4 = base64Table[p4];
			int o1 = v1 << 2 | v2 >>> 4;
			int o2 = (v2 & 15) << 4 | v3 >>> 2;
			int o3 = (v3 & 3) << 6 | v4;
			decoded[i++] = (byte) o1;
			if (i < decodedLength) {
				decoded[i++] = (byte) o2;
			}
			if (i < decodedLength) {
				decoded[i++] = (byte) o3;
			}
		}
		byte prevCipher = xorKey;
		int n = 0;
		while (n < decodedLength) {
			byte cipher = decoded[n];
			decoded[n] = (byte) (prevCipher ^ cipher);
			prevCipher = cipher;
			++n;
		}
		return new DataInputStream(new ByteArrayInputStream(decoded));
	}

	/**
	 * Splits the source string by the given separator character and returns the individual tokens.
	 */
	static String[] split(String source, char separator) {
		if (source == null || source.length() == 0) {
			return new String[0];
		}
		int count = 0;
		int idx = 0;
		while (idx != -1) {
			idx = source.indexOf(separator, idx + 1);
			++count;
		}
		String[] parts = new String[count];
		int start = 0;
		idx = source.indexOf(separator, start);
		for (int part = 0; part < count; ++part) {
			parts[part] = idx == -1 ? source.substring(start) : source.substring(start, idx);
			start = idx + 1;
			idx = source.indexOf(separator, start);
		}
		return parts;
	}

	private static String selectLocalized(int keyIndex, String keyName) {
		if (SdkBootstrap.propertyExists(keyName)) {
			String[] localePairs = SdkBootstrap.split(keyName, ':');
			String country = SdkBootstrap.getCountry();
			int bestMatch = -1;
			int bestLength = -1;
			boolean hasCountry = country != null && country.length() > 0;
			if (hasCountry) {
				int i = 0;
				while (i < localePairs.length - 1) {
					if (country.startsWith(localePairs[i]) && localePairs[i].length() > bestLength && !"".equals(localePairs[i].trim())) {
						bestLength = localePairs[i].length();
						bestMatch = i;
					}
					i += 2;
				}
				if (bestMatch > -1) {
					return localePairs[bestMatch + 1];
				}
			}
			if ((localePairs.length & 1) != 0) {
				return localePairs[localePairs.length - 1];
			}
			if (!hasCountry) {
				defaultMissing[keyIndex] = true;
			} else {
				countryMissing[keyIndex] = true;
			}
		}
		return null;
	}

	static String getCountry() {
		String country = System.getProperty(SdkBootstrap.getProperty("e2AXfgxpBWATYE4jRjVGJ0ApRyAOfRBjTT5TIEM"));
		if (country != null && country.length() > 0 && country.charAt(0) == '+') {
			country = country.substring(1);
		}
		return country;
	}

	private static boolean propertyExists(String key) {
		return key != null && !"".equals(key.trim()) && !"null".equals(key.trim());
	}

	static synchronized long getRecordValue(int recordIndex) {
		if (recordData == null) {
			recordData = new long[10];
			byte[] data = null;
			try {
				RecordStore rs = RecordStore.openRecordStore("1104371579", false);
				if (rs != null) {
					if (rs.getNumRecords() != 0) {
						data = rs.getRecord(1);
					}
					rs.closeRecordStore();
				}
			} catch (Exception rs) {
			}
			try {
				if (data != null) {
					int n = data.length;
					byte prevCipher = 123;
					int n2 = 0;
					while (n2 < n) {
						byte cipher = data[n2];
						data[n2] = (byte) (prevCipher ^ cipher);
						prevCipher = data[n2];
						++n2;
					}
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
					if (dis.readByte() == 123) {
						int b;
						while ((b = dis.read()) != -1) {
							recordData[b] = dis.readLong();
						}
					}
				}
			} catch (Exception dis) {
			}
		}
		return recordData[recordIndex];
	}

	/**
	 * Writes a record value to persistent storage.
	 */
	static synchronized void setRecordValue(int recordIndex, long value) {
		if (value == SdkBootstrap.getRecordValue(recordIndex)) {
			return;
		}
		try {
			recordData[recordIndex] = value;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			boolean empty = true;
			dos.writeByte(123);
			int i = 0;
			while (i < 10) {
				if (recordData[i] != 0L) {
					dos.writeByte(i);
					dos.writeLong(recordData[i]);
					empty = false;
				}
				++i;
			}
			dos.close();
			if (!empty) {
				byte[] data = baos.toByteArray();
				int n = data.length;
				byte prevCipher = 123;
				int n2 = 0;
				while (n2 < n) {
					byte cipher = data[n2];
					data[n2] = (byte) (prevCipher ^ cipher);
					prevCipher = cipher;
					++n2;
				}
				RecordStore rs = RecordStore.openRecordStore("1104371579", true);
				if (rs.getNumRecords() != 0) {
					rs.setRecord(1, data, 0, n);
				} else {
					rs.addRecord(data, 0, n);
				}
				rs.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void prepare() {
	}

	static void openUrl(String url) {
		SdkBootstrap.requestUrl(url, true);
	}

	static void requestUrl(String url, boolean flag) {
		try {
			if (((MIDlet) midlet).platformRequest(url)) {
				SdkBootstrap.exit();
			}
		} catch (ConnectionNotFoundException connectionNotFoundException) {
		}
	}

	static void exit() {
		Analytics.flush();
		finished = true;
		((MIDlet) midlet).notifyDestroyed();
	}

	private static void quit() {
		stage = 2;
		if (!destroyRequested) {
			synchronized (lock) {
				destroyRequested = true;
				lock.notify();
			}
		} else {
			SdkBootstrap.exit();
		}
	}

	private static void setLanguage(String language) {
		try {
			SdkBootstrap.language = language;
			long data = (language.charAt(1) << 8) + (language.charAt(0) << 0);
			SdkBootstrap.setRecordValue(8, data);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static void onMessage(Object message) {
		if (launchArmed && message instanceof MIDlet) {
			SdkBootstrap.launch(message);
		} else if (message instanceof String) {
			if (SdkBootstrap.getProperty("e38WeBFl").equals(message)) {
				launchArmed = true;
				return;
			}
			if (SdkBootstrap.getProperty("e3wVZjldOFU6").equals(message) && !SdkBootstrap.isActivated()) {
				throw new SecurityException();
			}
			if (SdkBootstrap.getProperty("e3EFbAFkO14wVDFV").equals(message)) {
				exitRequested = true;
				destroyRequested = true;
				synchronized (lock) {
					lock.notify();
				}
				return;
			}
			if (SdkBootstrap.getProperty("e3MDdgRnD24deA").equals(message)) {
				synchronized (lock) {
					lock.notify();
				}
				return;
			}
			if (((String) message).indexOf(SdkBootstrap.getProperty("e34Scx16QA")) == 0) {
				SdkBootstrap.setLanguage(((String) message).substring(SdkBootstrap.getProperty("e34Scx16QA").length()));
				return;
			}
			if (((String) message).indexOf(SdkBootstrap.getProperty("e3wJZwtkB2xW")) == 0) {
				String value = "" + ((String) message).substring(SdkBootstrap.getProperty("e3wJZwtkB2xW").length());
				if ("true".equals(value)) {
					SdkBootstrap.setRecordValue(0, 1L);
				} else if ("false".equals(value)) {
					SdkBootstrap.setRecordValue(0, 0L);
				}
				statusText = value;
				return;
			}
			if (SdkBootstrap.getProperty("e38aYgt/").equals(message)) {
				if (SdkBootstrap.isActivated()) {
					SdkBootstrap.exit();
				} else {
					SdkBootstrap.quit();
				}
				return;
			}
		}
	}

	public static final void logButtonEvent(int stage, int button) {
		Analytics.logEvent(buttonEvent, new String[] { SdkBootstrap.getStageName(stage), SdkBootstrap.getButtonName(button) });
	}

	private static final String getStageName(int stage) {
		String name = "unknown";
		switch (stage) {
		case 0:
			name = "start";
			break;
		case 1:
			name = "game";
			break;
		case 2:
			name = "end";
		}
		return name;
	}

	private static final String getButtonName(int id) {
		String name = "unknown";
		switch (id) {
		case -3:
			name = "info";
			break;
		case -2:
			name = "cancel_exit";
			break;
		case -1:
			name = "ok_buy";
		}
		return name;
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
