package com.jalrorel.sdk;

/**
 * Usage events of the demo: kept in memory and written to the log on flush;
 * no address of a collecting server is named anywhere.
 */
final class Analytics {
	private static StringBuffer events = new StringBuffer();

	static void init() {
		events.setLength(0);
	}

	static void logEvent(String name, String[] values) {
		events.append(name);
		for (int i = 0; i < values.length; ++i) {
			events.append(i == 0 ? ':' : ',').append(values[i]);
		}
		events.append('\n');
	}

	static void flush() {
		if (events.length() != 0) {
			System.out.print("Analytics:\n" + events);
			events.setLength(0);
		}
	}
}
