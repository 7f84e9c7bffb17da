/*
 * Static helpers for a MIDP game SDK cover string splitting and replacement, modified-UTF-8 and
 * hex conversion, URL encoding, single-record RecordStore persistence, HTTP fetches and text
 * wrapping. Modal dialogs are built on GameSdk's surface and wait in awaitResult, bracketed by
 * recordResult so the shared failures counter marks the game as blocked while they are open. tick
 * runs once per frame on the game loop: it drains queued callbacks, counts down MaskedInt values
 * held in TextResources against counter, reseeds level when one expires, and shows queued overlay
 * messages. paint, allowTouch and allowKey read isBlocked. failures, failTime and pendingCount are
 * shared across threads under the monitor of random.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class Utils
{
	/**
	 * Table of digit characters indexed by a 4-bit nibble, used by urlEncode and bytesToHex; its
	 * monitor also serializes checkInterval.
	 */
	private static final String hexChars;
	/**
	 * Seeded from the clock at class load; its monitor guards failures, failTime and pendingCount.
	 */
	private static final Random random;	
	/**
	 * System property names stored with a two-byte big-endian length header, so decodeUtf(key,
	 * true) turns each into a String only at the point of use; getDeviceId tries keys 7, 8, 10,
	 * 11, 12 and 13 in that order.
	 */
	private static final byte[] sysPropKey7;
	private static final byte[] sysPropKey8;
	private static final byte[] sysPropKey10;
	private static final byte[] sysPropKey11;
	private static final byte[] sysPropKey12;
	private static final byte[] sysPropKey13;
	private static final byte[] sysPropKey14;
	private static final byte[] sysPropKey15;
	/**
	 * Refreshed at the start of each tick; isBlocked measures the hold after failTime against it,
	 * so the hold only ends once tick has run again.
	 */
	static long now;
	/**
	 * The previous tick's now; the absolute difference gives the elapsed gap that tick subtracts
	 * from each countdown.
	 */
	private static long lastTime;
	/**
	 * Re-entrancy guard: a tick that starts while another is running returns false at once.
	 */
	private static boolean busy;
	/**
	 * Re-entrancy guard for paint, cleared in a finally block so an exception cannot lock out
	 * later paints.
	 */
	private static boolean painting;
	static final Hasher keyTable;
	/**
	 * Threshold each countdown is compared against in tick; reset sets it to zero.
	 */
	private static final MaskedInt counter;
	/**
	 * Starting value for new countdowns; reset and paint set it to the absolute value of
	 * GameSdk.computeOffset, and tick reseeds it when a countdown expires.
	 */
	private static int level;
	static boolean ready;
	static final byte[] blank;
	private static long nextCheck;
	private static long lastCheck;
	/**
	 * Open-dialog count: -1 means idle, a positive value counts nested recordResult(true) calls,
	 * and 0 means the last one closed less than 600 ms ago as seen by tick.
	 */
	private static byte failures;
	private static long failTime;
	/**
	 * Counted by recordOther the same way failures is, rising from -1.
	 */
	private static byte pendingCount;
	/**
	 * Strings queued by addPending, shown by tick one at a time and no more than once per 3000 ms.
	 */
	private static final Vector pendingRecords;
	private static long lastRecordWrite;
	private static GameCallback viewState;
	private static final PaintContext overlay;
	/**
	 * Object[]{ObjectCallback, item} pairs queued from any thread by enqueueCallback and delivered
	 * in FIFO order on the thread that runs tick.
	 */
	private static final Vector pendingCallbacks;
	private static final String rateStoreKey;
	
	static 
	{
		// The first two bytes are a big-endian length, so decodeUtf can read the array as a
		// writeUTF record.
		hexChars = decodeUtf(new byte[]{0, 16, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70}, true);
		random = new Random(System.currentTimeMillis());
		sysPropKey7 = new byte[] {0, 10, 112, 104, 111, 110, 101, 46, 105, 109, 101, 105};
		sysPropKey8 = new byte[] {0, 14, 99, 111, 109, 46, 110, 111, 107, 105, 97, 46, 73, 77, 69, 73};
		sysPropKey10 = new byte[] {0, 21, 99, 111, 109, 46, 115, 111, 110, 121, 101, 114, 105, 99, 115, 115, 111, 110, 46, 105, 109, 101, 105};
		sysPropKey11 = new byte[] {0, 4, 73, 77, 69, 73};
		sysPropKey12 = new byte[] {0, 17, 99, 111, 109, 46, 109, 111, 116, 111, 114, 111, 108, 97, 46, 73, 77, 69, 73};
		sysPropKey13 = new byte[] {0, 16, 99, 111, 109, 46, 115, 97, 109, 115, 117, 110, 103, 46, 105, 109, 101, 105};
		sysPropKey14 = new byte[] {0, 27, 119, 105, 114, 101, 108, 101, 115, 115, 46, 109, 101, 115, 115, 97, 103, 105, 110, 103, 46, 115, 109, 115, 46, 115, 109, 115, 99};
		sysPropKey15 = new byte[] {0, 19, 109, 105, 99, 114, 111, 101, 100, 105, 116, 105, 111, 110, 46, 108, 111, 99, 97, 108, 101};
		now = System.currentTimeMillis();
		lastTime = Utils.now;
		busy = false;
		painting = false;
		keyTable = new Hasher();
		counter = new MaskedInt((int)Utils.now);
		level = 123;
		ready = false;
		blank = new byte[] {};
		MaskedInt.ofRaw(level);
		nextCheck = -1L;
		lastCheck = -1L;
		failures = -1;
		failTime = 0L;
		pendingCount = -1;
		new Vector();
		pendingRecords = new Vector<String>();
		lastRecordWrite = 0L;
		viewState = null;
		overlay = new PaintContext(null);
		new Object();
		pendingCallbacks = new Vector<Object>();
		new String(new byte[]{});
		rateStoreKey = new String(new byte[]{82, 65, 84, 69, 77, 69, 95, 85, 82, 76});
	}
	
	/**
	 * Returns a value in [min, max] inclusive, collapsing to min when max < min. Example: (5, 7)
	 * makes max 8, so min + |r| % 3 yields 5 to 7; (7, 5) makes max 6, which is raised to 8, and
	 * the modulus of 1 always yields 7.
	 */
	public static int randomInRange(int min, int max)
	{
		max++;
		if(max<=min)max = min+1;

		return (min + (Math.abs(Utils.random.nextInt())%(max-min)));
	}
	

	public static String[] toStringArray(Vector v)
	{
		String[] array = new String[v.size()];
		for(int i=0;i<array.length;++i) array[i] = (String)v.elementAt(i);
		return array;
	}

	
	public static final int parseIntOr(String str, int defaultValue)
	{
		int value = defaultValue;
		try
		{
			value = Integer.parseInt(str);
		}
		catch(Exception e) {}
		return value;
	}
	
	public static final long parseLongOr(String str, long defaultValue)
	{
		long value = defaultValue;
		try
		{
			value = Long.parseLong(str);
		}
		catch(Exception e) {}
		return value;
	}
	
	/**
	 * Counts separators to size the array, then peels fields off the right end with lastIndexOf.
	 * Empty fields are kept: "a,,b" gives {"a", "", "b"}, and "" gives {""}.
	 */
	public static final String[] split(String str, char separator)
	{
		int count = 1;
		for(int i=0;i<str.length();++i) if(str.charAt(i)==separator) ++count;
		String[] bits = new String[count];
		while(--count>0)
		{
			bits[count] = str.substring(str.lastIndexOf(separator)+1);
			str = str.substring(0,str.lastIndexOf(separator));
		}
		bits[0] = str;
		return bits;
	}
	
	/**
	 * Writes str with DataOutputStream.writeUTF and strips the two-byte length header, so the
	 * result is the bare modified UTF-8 bytes; a null string gives an empty array.
	 */
	public static byte[] encodeUtf(String str, boolean addPrefix)
	{
		if(str==null) str = "";
		byte[] bytes = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(str);
			bytes = baos.toByteArray();
			dos.close();
			baos.close();
		}
		catch(IOException e) {}
		byte[] newBytes = new byte[(bytes.length-2)];
		System.arraycopy(bytes, 2, newBytes, 0, newBytes.length);
		return newBytes;
	}
	
	/**
	 * Inverse of encodeUtf. When hasPrefix is false it prepends the big-endian length readUTF
	 * expects, so three bytes get the header 0, 3. A null array gives "", while malformed bytes
	 * print a stack trace and return null.
	 */
	public static String decodeUtf(byte[] bytes, boolean hasPrefix)
	{
		if(bytes==null) return "";
		if(!hasPrefix)
		{
			int byteSize = bytes.length;
			byte[] newBytes = new byte[2+bytes.length];
			newBytes[0] = (byte)(byteSize>>8);
			newBytes[1] = (byte)byteSize;
			System.arraycopy(bytes, 0, newBytes, 2, bytes.length);
			bytes = newBytes;
		}
		
		String str = null;
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			str = dis.readUTF();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return str;
	}

	
	/**
	 * The close helpers accept null and swallow every exception, so finally blocks can call them
	 * unconditionally.
	 */
	public static final void closeInput(InputStream s)
	{
		if(s!=null) try{ s.close(); }catch(Exception e){}
	}

	public static final void closeOutput(OutputStream s)
	{
		if(s!=null) try{ s.close(); }catch(Exception e){}
	}
	
	public static final void closeConnection(Connection c)
	{
		if(c!=null) try{ c.close(); }catch(Exception e){}
	}
	
	public static final void closeRecordStore(RecordStore s)
	{
		if(s!=null) try{ s.closeRecordStore(); }catch(Exception e){}
	}
	
	public static final void collectGarbage()
	{
		System.gc();
		try
		{
			Thread.sleep(5);
		}
		catch(Exception e){}
	}
	
	public static final void sleep(long time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch(Exception e){}
	}
	

	/**
	 * Opens the store without creating it and reads record 1. The result is null when storage is
	 * disabled, the store is missing or the read fails. getRecord returns a copy, so the reader
	 * stays usable after the store is closed.
	 */
	public static final RecordReader readRecord(String storeName)
	{
		if(GameSdk.isStorageDisabled()) return null;
		
		RecordReader recordReader = null;
		RecordStore recordStore = null;

		try
		{
			recordStore = RecordStore.openRecordStore(storeName, false);
			recordReader = new RecordReader(new ByteArrayInputStream(recordStore.getRecord(1)));
		}
		catch(Exception e) {}
		closeRecordStore(recordStore);
		return recordReader;
	}

	/**
	 * Stores data as record 1, overwriting it when the store already has records and adding it
	 * otherwise. Null data counts as written without touching the store, while a disabled store or
	 * any RMS exception returns false.
	 */
	public static final boolean writeRecord(String storeName, byte[] data)
	{
		if(GameSdk.isStorageDisabled()) return false;
		
		boolean written = false;
		if(data!=null)
		{
			RecordStore recordStore = null;
			try
			{
				recordStore = RecordStore.openRecordStore(storeName, true);
				if(recordStore.getNumRecords()>0) recordStore.setRecord(1, data, 0, data.length);
				else recordStore.addRecord(data, 0, data.length);
				written = true;
			}
			catch(Exception e) {}
			closeRecordStore(recordStore);
		}
		else written = true;
		return written;
	}

	public static final void deleteStore(String storeName)
	{
		if(GameSdk.isStorageDisabled()) return;
		
		try
		{
			RecordStore.deleteRecordStore(storeName);
		}
		catch(Exception e) { }
	}
	
	/**
	 * Connector failures propagate unchecked through rethrow rather than returning null.
	 */
	public static final Connection openConnection(String url, int flags)
	{
		try
		{
			return Connector.open(url, Connector.READ_WRITE);
		}
		catch(Exception e)
		{
			throw rethrow(e);
		}
	}
	
	public static final byte[] httpRequest(String url, String method, byte[] postData)
	{
		return readResponse(url, method, postData, null);
	}
	
	/**
	 * Only HTTP 200 yields bytes; any other status returns null. An unknown length (-1) is read
	 * byte by byte until EOF, and a known length is read exactly with readFully. The stream and
	 * the connection are closed in finally on both the success and the exception paths.
	 */
	private static final byte[] readResponse(String url, String method, byte[] postData, String[][] headers)
	{
		byte[] response;

		HttpConnection hc = null;
		DataInputStream in = null;
		try {
			byte[] buffer;
			if ((hc = openHttp(url, method, postData, headers)).getResponseCode() == HttpConnection.HTTP_OK) {
				int contentLength = (int) hc.getLength();
				in = hc.openDataInputStream();
				buffer = null;

				if (contentLength < 0) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(out);
					int c;
					while ((c = in.read()) >= 0) {
						dataOut.write(c);
					}
					buffer = out.toByteArray();
				} else if (contentLength >= 0) {
					buffer = new byte[contentLength];
					in.readFully(buffer);
				}
			} else {
				buffer = null;
			}
			response = buffer;
		}
		catch(Exception e) {
			 throw rethrow(e);
		}
		finally
		{
			closeInput(in);
			closeConnection(hc);
		}

		return response;
	}
	
	/**
	 * Sets the method, a form content type for POST and Connection: close, then every header pair
	 * with exactly two entries and a non-blank name, skipping the rest. The body is written before
	 * returning, so the caller's getResponseCode completes the request. On failure the connection
	 * is closed before the exception is rethrown.
	 */
	private static HttpConnection openHttp(String url, String method, byte[] postData, String[][] headers) 
	{
		HttpConnection httpConnection = null;
		try {
			httpConnection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
			httpConnection.setRequestMethod(method);
			if (method == "POST") {
				httpConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			}
			httpConnection.setRequestProperty("Connection", "close");
			
			if (headers != null && headers.length>0) {
				for (int i = 0; i < headers.length; i++) {
					String[] header = headers[i];
					if (header != null && header.length == 2 && header[0] != null && header[0].trim().length() > 0) {
						httpConnection.setRequestProperty(header[0], header[1]);
					}
				}
			}
			
			if (postData != null) {
				DataOutputStream out = httpConnection.openDataOutputStream();
				out.write(postData);
				out.close();
			}
			
			return httpConnection;
		} catch (Exception e) {
			closeConnection(httpConnection);
			throw rethrow(e);
		}
	}
	
	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so the original exception is thrown unchanged. The
		// RuntimeException return type lets callers write throw rethrow(e) and end the branch.
		throw (T) thrown;
	}
	
	public static final String urlEncode(String s) 
	{
		if (s == null) {
			return null;
		}
		// Precomputes a "%" plus two table digits for every byte value 0 to 255, indexed by byte.
		String escaped[] = new String[256];
		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < escaped.length; i++) 
		{
			buff.setLength(0);
			buff.append('%');
			buff.append(hexChars.charAt((i & 0xf0) >> 4));
			buff.append(hexChars.charAt(i & 0x0f));
			escaped[i] = buff.toString();
		}

		StringBuffer encoded = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) 
		{
			int c = s.charAt(i);
			if ((('A' <= c) && (c <= 'Z')) || (('a' <= c) && (c <= 'z')) || (('0' <= c) && (c <= '9'))) {
				encoded.append((char) c);
			} 
			else if (c == '-' || c == '_' || c == '.' || c == '!' || c == '~' || c == '*' || c == '\'' || c == '(' || c == ')') 
			{
				encoded.append((char) c);
			} 
			else 
			{
				// Other characters are written as their UTF-8 bytes. For example, 'é' (0xE9) is at
				// most 0x7FF, so it becomes bytes 0xC3 and 0xA9, each escaped through the table.
				if (c <= 0x007f) {
					encoded.append(escaped[c]);
				} else if (c <= 0x07FF) {
					encoded.append(escaped[0xc0 | (c >> 6)]);
					encoded.append(escaped[0x80 | (c & 0x3F)]);
				} else {
					encoded.append(escaped[0xE0 | (c >> 12)]);
					encoded.append(escaped[0x80 | ((c >> 6) & 0x3F)]);
					encoded.append(escaped[0x80 | (c & 0x3F)]);
				}
			}
		}
		return encoded.toString();
	}
	
	
	/**
	 * Replaces occurrences left to right. Null text gives null, a null oldBit returns the text
	 * unchanged, and a null newBit deletes the matches.
	 */
	public static String replaceAll(String text, String oldBit, String newBit)
	{
		if(text==null) return null;
		if(oldBit==null) return text;
		if(newBit==null) newBit = "";
		try
		{
			int start = 0;
			int index;
			while(start<text.length() && (index=text.indexOf(oldBit, start))>=0)
			{
				text = new StringBuffer().append(text.substring(0,index)).append(newBit).append(text.substring(index+oldBit.length())).toString();
				// Searching resumes after the inserted text, so a replacement that contains oldBit
				// is not rescanned. Example: replaceAll("aXa", "a", "ba") gives "baXa", resumes at
				// 2, then gives "baXba".
				start = (index+newBit.length());
			}
		}
		catch(Exception e) {}
		return text;
	}
	
	/**
	 * Pairs are applied in order, so later pairs see the output of earlier ones; newBit needs at
	 * least as many entries as oldBit.
	 */
	public static String replaceAllPairs(String text, String[] oldBit, String[] newBit)
	{
		for(int i=0;i<oldBit.length;++i) text = replaceAll(text,oldBit[i],newBit[i]);
		return text;
	}

	/**
	 * Blocks until background job 7 finishes with the message and signature; its result must be a
	 * Boolean.
	 */
	public static final boolean matchesKey(String message, String signature)
	{
		return ((Boolean)BackgroundTask.startAndWait((byte)7, new String[]{message,signature})).booleanValue();
	}
	
	public static final boolean openUrl(String url)
	{
		return MidletSupport.openBrowser2(url);
	}
	
	public static final InputStream openResource(String resourceId)
	{
		return MidletSupport.getResource(resourceId);
	}
	
	public static final String getAppProperty3(String key)
	{
		String value = null;
		try
		{
			value = ((MIDlet)GameSdk.getMidlet()).getAppProperty(key);
		}
		catch(Exception e) {}
		
		return value;
	}
	
	/**
	 * Tries each property until one holds at least two non-blank characters. An exception stops
	 * the search with whatever value was read last.
	 */
	public static final String getDeviceId()
	{
		String platform = null;
		try
		{
			platform = System.getProperty(decodeUtf(Utils.sysPropKey7,true));
			if(platform==null || platform.trim().length()<2) platform = System.getProperty(decodeUtf(Utils.sysPropKey8,true));
			if(platform==null || platform.trim().length()<2) platform = System.getProperty(decodeUtf(Utils.sysPropKey10,true));
			if(platform==null || platform.trim().length()<2) platform = System.getProperty(decodeUtf(Utils.sysPropKey11,true));
			if(platform==null || platform.trim().length()<2) platform = System.getProperty(decodeUtf(Utils.sysPropKey12,true));
			if(platform==null || platform.trim().length()<2) platform = System.getProperty(decodeUtf(Utils.sysPropKey13,true));
		}
		catch(Exception e) {}

		// The value is trimmed, and anything shorter than two characters after trimming becomes
		// null.
		if(platform!=null)
		{
			platform = platform.trim();
			if(platform.length()<2) platform = null;
		}
		return platform;
	}
	
	
	public static final void sendEvent(String eventName)
	{
		sendEventWith(eventName, null);
	}
	
	/**
	 * Comma-separated params become the argument array; null params pass null args to
	 * MessageQueue.
	 */
	public static final void sendEventWith(String eventName, String params)
	{
		String[] args = null;
		try
		{
			if(params!=null) args = Utils.split(params,',');
		}
		catch(Exception e) {}
		
		MessageQueue.processMessages(eventName, args);
		
	}
	
	
	public static final boolean isDigit(char c)
	{
		if(c>='0' && c<='9') return true;
		return false;
	}
	
	public static final boolean isUpperAscii(char c)
	{
		if(c>='A' && c<='Z') return true;
		return false;
	}
	
	public static final boolean isLowerAscii(char c)
	{
		if(c>='a' && c<='z') return true;
		return false;
	}
	
	private Utils() {}

	
	/**
	 * Returns the blocking counters and the check schedule to idle, reloads level and zeroes
	 * counter, fills slotTable entries 0 to 5 that buildStatus reads, and refreshes blocks[1]
	 * through loadSession.
	 */
	static final void reset()
	{
		failures = -1;
		failTime = 0L;
		pendingCount = -1;
		busy = false;
		painting = false;
		nextCheck = -1L;
		lastCheck = -1L;

		level = Math.abs(GameSdk.computeOffset());
		// x & ~x is 0 for every x, so this sets counter to zero.
		counter.setValue(counter.getValue() & ~counter.getValue());
		GameSdk.slotTable[0] = GameSdk.appPropKeyA;
		GameSdk.slotTable[1] = GameSdk.loadKeyA;
		GameSdk.slotTable[2] = GameSdk.appPropKeyD;
		GameSdk.slotTable[3] = GameSdk.loadKeyB;
		
		GameSdk.slotTable[4] = GameSdk.blobD;
		GameSdk.slotTable[5] = GameSdk.blobE;

		getBlocks()[1] = GameSdk.loadSession(GameSdk.getUserAgent(), ((byte[][])TextResources.cachedObjects)[2]);

		try
	 	{
			// Replaces the "" entry in TextResources with its decodeConfig result; any exception
			// here ends the method quietly.
			TextResources.putObject("", decodeConfig(TextResources.getValue(""), readPropertyFirst()));
	 	}
	 	catch(Exception e) { return; }
	}
	
	/**
	 * With front set, the string is shown before everything already queued.
	 */
	public static final void addPending(String v, boolean front)
	{
		synchronized (pendingRecords) 
		{
			if(front)
			{
				pendingRecords.insertElementAt(v,0);
			}
			else pendingRecords.addElement(v);
		}

	}
	

	/**
	 * Breaks text into lines no wider than width as measured by font.stringWidth. It breaks at
	 * spaces and always at newlines. A width of 0 or less gives an empty Vector, and an exception
	 * returns the lines built so far. Example: "ab cd" where only "ab" fits gives {"ab", "cd"}.
	 */
	public static final Vector wrapText(String text, Font font, int width, char[] breaks)
	{
		char[] blockers = new char[] {};
		Vector lines = new Vector();
		if(width<=0) return lines;
		int index = -1;
		boolean block = false;
		try
		{
			do
			{
				// After a forced cut, the next line starts at the cut itself rather than after a
				// separator.
				int start = !block ? index+1 : index;
				if(block)
				{
					block = false;
					--index;
				}
				int breakPos;
				int newlinePos;
				do
				{
					int found = text.indexOf(" ", index+1);
					breakPos = found!=-1 ? found : text.length();
					found = text.indexOf("\n", index+1);
					newlinePos = found!=-1 ? found : text.length();
					if(newlinePos<breakPos) breakPos = newlinePos;
					if(font.stringWidth(text.substring(start,breakPos))>width)
					{
						// No break point fits yet, so the word is cut at the last length that
						// still measures under width, and block is set for the next line.
						if(index<start)
						{
							// no break point fits: cut the word at the width limit
							int end = 0;
							while((start+end)<text.length() && font.stringWidth(text.substring(start,(start+end)))<width) ++end;
							String line = text.substring(start,(start+end-1));
							for(int i=end-1;i>0;--i)
							{
								for(int j=0;j<blockers.length;++j)
								{
									if(line.charAt(i-1)==blockers[j])
									{
										end = i+1;
										i = 0;
										break;
									}
								}
							}
							index = start+(end-1);
							block = true;
						}
						break;
					}
					index = breakPos;
				}
				while(breakPos!=newlinePos && index!=text.length());
				lines.addElement(text.substring(start,index));
			}
			while(index<text.length());
			return lines;
		}
		catch(Exception e) {}
		return lines;
	}

	
	/**
	 * Reads the property named by sysPropKey14; null when it is absent or any Throwable is thrown.
	 */
	static final String readPropertyFirst()
	{
		String propValue = null;
		try
		{
			propValue = System.getProperty(decodeUtf(Utils.sysPropKey14,true));
		}
		catch(Throwable e) {}
		return propValue;
	}
	
	/**
	 * Same as readPropertyFirst, using sysPropKey15.
	 */
	static final String getDeviceLocale()
	{
		String propValue = null;
		try
		{
			propValue = System.getProperty(decodeUtf(Utils.sysPropKey15,true));
		}
		catch(Throwable e) {}
		return propValue;
	}
	
	/**
	 * Does nothing unless TextResources holds a non-empty value under rateStoreKey. Button 0
	 * reports the event, opens that URL and persists the RATMEDSBL flag; button 2 persists the
	 * flag without opening anything; button 1 only reports; other values do nothing.
	 */
	static final void handleRateChoice(int button)
	{
		String rateUrl = null;
		if((rateUrl=TextResources.getValue(Utils.rateStoreKey))==null || rateUrl.length()==0) return;
		switch(button)
		{
			case 0: sendEventWith("rate_rate", null); openUrl(rateUrl); GameSdk.setProperty("RATMEDSBL","1"); GameSdk.saveProperties(); return;
			case 1: sendEventWith("rate_later", null); return;
			case 2: sendEventWith("rate_never", null); GameSdk.setProperty("RATMEDSBL","1"); GameSdk.saveProperties(); return;
		}
	}
	
	// each byte is XORed with the previous raw byte, starting from 49
	static final byte[] xorDecode(String str)
	{
		// The chain uses raw bytes, so each output byte depends only on two adjacent inputs.
		// Example: raw {49, 50} gives {0, 3}.
		byte[] bytes = Encoder.decode(str);
		byte[] obfuscate = new byte[bytes.length];
		byte last = 49;
		for(int i=0;i<bytes.length;++i) 
		{
			obfuscate[i] = (byte)(last ^ bytes[i]);
			last = bytes[i];
		}
		return obfuscate;
	}
	
	
	/**
	 * Letters past F map to 16 to 35 and are masked to four bits by hexToBytes; any other
	 * character counts as 0.
	 */
	private static int hexDigitValue(int c)
	{
		if(c>='0' && c<='9') return c-'0';
		if(c>='A' && c<='Z') return c-'A'+10;
		if(c>='a' && c<='z') return c-'a'+10;
		return 0;
	}
	
	/**
	 * Each pair of hex characters becomes one byte, XORed with the low eight bits of value. With
	 * forKey, a two-byte big-endian length is prepended so the result can be fed to readUTF.
	 * Example: "4142" with value 0 and forKey set gives {0, 2, 0x41, 0x42}. An odd-length string
	 * throws at charAt(i + 1).
	 */
	static byte[] hexToBytes(String hexStr, int value, boolean forKey)
	{
		int offset;
		byte[] bytes = new byte[(hexStr.length()>>1)+(offset=forKey?2:0)];
		if(forKey)
		{
			bytes[0] = (byte)((bytes.length-2)>>8);
			bytes[1] = (byte)(bytes.length-2);
		}
		int i=0;
		while(i<hexStr.length())
		{
			bytes[offset] = (byte)( ( ( hexDigitValue(hexStr.charAt(i))<<4 ) & 0xF0 ) | (hexDigitValue(hexStr.charAt(i+1)) & 0x0F) );
			bytes[offset] ^= value;
			i += 2;
			++offset;
		}
		return bytes;
	}
	
	/**
	 * XORs each byte with xorAddend and writes it as two table digits, high nibble first; a null
	 * array gives null.
	 */
	static String bytesToHex(byte[] bytes, int xorAddend)
	{
		if(bytes==null) return null;
		StringBuffer result = new StringBuffer(2*bytes.length);
		for(int i = 0; i < bytes.length; i++) 
		{
			byte next = (byte)(bytes[i] ^ xorAddend);
			result.append(hexChars.charAt(  (next&0xF0) >> 4  )).append(hexChars.charAt(  (next&0x0F)  ));
		}
		return result.toString();
	}
	
	
	static boolean isDisabled()
	{
		return false;
	}
	
	/**
	 * Any value of 0 or more means blocked. A 0 drops to -1 only once now is more than 600 ms past
	 * failTime. The check is repeated under the lock so a concurrent recordResult is not
	 * overwritten.
	 */
	static boolean isBlocked()
	{
		if(Utils.failures==0) synchronized(Utils.random)
		{
			if(Utils.failures==0 && (Utils.now-Utils.failTime)>600L) Utils.failures = -1;
		}
		return Utils.failures>=0;
	}
	
	/**
	 * true opens a dialog and false closes one. Example: idle -1, true makes 1, a nested true
	 * makes 2, false makes 1, and false makes 0 while stamping failTime. The game stays blocked
	 * until tick's now passes failTime by 600 ms.
	 */
	static void recordResult(boolean v)
	{
		synchronized(Utils.random)
		{
			if(v)
			{
				Utils.failTime = 0L;
				Utils.failures = (byte)Math.max(Utils.failures+1, 1);
			}
			else if(Utils.failures>0)
			{
				Utils.failTime = System.currentTimeMillis();
				--Utils.failures;
			}
		}
	}
	
	/**
	 * Same counting as recordResult, applied to pendingCount without any timestamp.
	 */
	static void recordOther(boolean v)
	{
		synchronized(Utils.random)
		{
			if(v)
			{
				Utils.pendingCount = (byte)Math.max(Utils.pendingCount+1, 1);
			}
			else if(Utils.pendingCount>0)
			{
				long now = System.currentTimeMillis();
				--Utils.pendingCount;
			}
		}
	}


	/**
	 * Skips when the SDK is not running, graphics is null, or a paint is already in progress. It
	 * resets the clip to the full screen, draws both overlays, and then syncs the surface's
	 * visibility with isBlocked.
	 */
	static final void paint(Graphics graphics)
	{
		if(!GameSdk.isRunning() || graphics==null) return;
		if(!painting)
		{
			try
			{
				painting = true;
				if(graphics!=null) graphics.setClip(0, 0, GameSdk.screenWidth, GameSdk.screenHeight);
				overlay.paint(graphics);
				MidletSupport.paintOverlay(graphics);
				GameCallback rc = null;
				// setVisible is called only when the surface's ready state differs from isBlocked.
				if((Utils.viewState=rc=GameSdk.getSurface()).isReady()!=isBlocked()) rc.setVisible(isBlocked());
				if(rc.isClosed() || rc.isReady()) rc.setListener(Utils.overlay);
				rc = null;
				Utils.viewState = null;
				Utils.level = Math.abs(GameSdk.computeOffset());
			}
			finally
			{
				painting = false;
			}
		}
	}
	
	
	/**
	 * Runs the per-frame steps in a fixed order: queued callbacks, JobQueue, Startup,
	 * SlideshowLoader, countdowns, then pending messages. It returns isBlocked, or false when not
	 * running or re-entered.
	 */
	static final boolean tick()
	{
		if(!GameSdk.isRunning()) return false;
		if(busy) return false;
		try
		{
			busy = true;
			now = System.currentTimeMillis();
			// Math.abs keeps the gap non-negative if the clock moves backwards.
			long gap = Math.abs(Utils.now-Utils.lastTime);
			if(pendingCallbacks.size()>0)
			{
				synchronized(Utils.pendingCallbacks)
				{
					pendingCallbacks.size();
					// Callbacks run while holding the queue lock, so enqueueCallback on another
					// thread waits. A failing callback is printed and still removed, so the queue
					// keeps draining.
					while(pendingCallbacks.size()>0)
					{
						try
						{
							Object[] callbackSet = (Object[])Utils.pendingCallbacks.elementAt(0);
							((ObjectCallback)callbackSet[0]).onResult(callbackSet[1]);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						Utils.pendingCallbacks.removeElementAt(0);
					}
				}
			}
			JobQueue.runPending();
			Startup.update();
			SlideshowLoader.reserveSlot();
			String[] fields = TextResources.getCachedStrings();
			// Walks every cached field name except the last, whose entry supplies blocksum, and
			// stops as soon as the game is blocked. Missing entries are created at the current
			// level.
			for(int i=0;!isBlocked() && i<(fields.length-1);++i)
			{
				MaskedInt block = null;
				if((block=(MaskedInt)TextResources.getObject((Object)fields[i]))==null)
				{
					block = MaskedInt.ofRaw(Utils.level);
					TextResources.putObject(fields[i], block);
				}
				if(block.getValue()>Utils.counter.getValue())
				{
					// Index 4 counts down only after GameSdk.isFinished.
					if(i!=4 || GameSdk.isFinished()) block.subtract((int)gap);
					if(block.getValue()<=Utils.counter.getValue())
					{
						new StringBuffer().append("").append(i).append(" / ").append(buildStatus()).toString();
						// On expiry, level becomes max(level - 1009, 137530) and is then
						// randomized within [min, min + min/6]. Example: a level of 200000 gives
						// min 198991, so the new level falls in [198991, 232156].
						int minLevel = Math.max(Utils.level-1009, 137530);
						Utils.level = minLevel;
						Utils.level = randomInRange(minLevel, minLevel+Utils.level/6);
						// Each existing countdown is reset: one already below counter, other than
						// the one that expired, gets -level, and the rest get level + i.
						for(int j=0;j<(fields.length-1);++j)
						{
							block = (MaskedInt)TextResources.getObject((Object)fields[j]);
							if(block==null)
							{
								block = MaskedInt.ofRaw(Utils.level+i);
							}
							else block.setValue(block.getValue()<Utils.counter.getValue() && i!=j ? -Utils.level : Utils.level+i);
						}
						int blocksum = ((MaskedInt)TextResources.getObject((Object)fields[fields.length-1])).getValue();
						MaskedInt next = new MaskedInt(Utils.counter.getValue());
						// The job id is blocksum plus counter + 1, truncated to a byte. The break
						// stops after the first expiry in a tick.
						BackgroundTask.startAndWait((byte)(blocksum+next.setValue(next.getValue()+1)), null);
						break;
					}
				}			
			}
			// Shows at most one queued message per tick, only when the game is unblocked and more
			// than 3000 ms have passed since the last one; if showing fails, the message stays
			// queued.
			if(pendingRecords.size()>0) synchronized(Utils.pendingRecords)
			{
				if((Utils.now-Utils.lastRecordWrite)>3000L && !isBlocked())
				{
					try
					{
						MidletSupport.showOverlay((String)Utils.pendingRecords.elementAt(0));
						Utils.lastRecordWrite = System.currentTimeMillis();
						Utils.pendingRecords.removeElementAt(0);
					}
					catch(Exception e) {}
				}
			}
			Utils.lastTime = Utils.now;
			GameSdk.getSurface().isClosed();
			return isBlocked();
		}
		finally
		{
			busy = false;
		}
	}
	

	/**
	 * Always false while the SDK is not running. With the surface closed, true when canMove
	 * accepts the point or the game is blocked; otherwise true only when blocked.
	 */
	static boolean allowTouch(int eventType, int x, int y)  
	{
		if(GameSdk.isRunning())
		{
			if(GameSdk.getSurface().isClosed())
			{
				if(GameSdk.getSurface().canMove(x,y) || isBlocked()) return true;
			}
			else if(isBlocked()) return true;
		}
		return false;
	}
	
	/**
	 * Same rule as allowTouch, but asks canPlace with the key mapped to an action by the MIDlet.
	 */
	static boolean allowKey(int eventType, int keyCode) 
	{
		if(GameSdk.isRunning())
		{
			if(GameSdk.getSurface().isClosed())
			{
				if((GameSdk.getSurface().canPlace(eventType, GameSdk.getMidlet().mapKeyToAction(keyCode))) || isBlocked()) return true;
			}
			else if(isBlocked()) return true;
		}
		return false;
	}
	

	static String getStatusString() 
	{
		String str = "";
		if(GameSdk.isInitialized())
		{
			try 
			{
				str = new StringBuffer().append(str).append(buildStatus()).toString();
			} 
			catch(Exception e) {}
		}
		return str;
	}

	/**
	 * Produces one digit per slotTable entry: 1 when the TextResources value named by that slot is
	 * missing or non-negative, 0 when it is negative. Example: missing, 5 and -3 give "110". An
	 * exception keeps the digits built so far.
	 */
	private static String buildStatus() 
	{
		String str = "";
		if(GameSdk.isInitialized())
		{
			try 
			{
				for(int i=0;i<GameSdk.slotTable.length;++i)
				{
					final MaskedInt v = (MaskedInt)TextResources.getObject((Object)new String(GameSdk.slotTable[i]));
					int state = 0;
					if(v==null || v.getValue()>=0) state = 1;
					str = new StringBuffer().append(str).append(state!=0 ? 1 : 0).toString();
				}
			} 
			catch(Exception e) {}
		}
		return str;
	}
	
	
	/**
	 * code needs at least four '%' fields, each a '|' list of the same length, plus an optional
	 * balance and an optional '|' list of exceptions. Result layout: {prefix, network, number,
	 * size, balance, exception}. Example: "a|b%n1|n2%1|2%s1|s2" with "+b9" gives {"b", "n2", "2",
	 * "s2", null, null}.
	 */
	static final String[] parseHcEntry(String code, String pattern)
	{
		if(pattern!=null && pattern.startsWith("+")) pattern = pattern.substring(1);
		String[] result = null;
		String[] entry = null;
		if(code!=null && (entry=Utils.split(code,'%'))!=null && entry.length>=4)
		{
			String[] prefixes = split(entry[0],'|');
			String[] networks = split(entry[1],'|');
			String[] numbers = split(entry[2],'|');
			String[] sizes = split(entry[3],'|');
			String balance = entry.length>=5 && entry[4]!=null && entry[4].trim().length()>0 ? entry[4] : null;
			String[] sizeExceptions = entry.length>=6 ? split(entry[5],'|') : null;
			int count = prefixes.length;
			// Lists of different lengths return null at once.
			if(networks.length==count && numbers.length==count && sizes.length==count)
			{
				if(prefixes.length==1)
				{
					if(!(networks[0].length()>0 && numbers[0].length()>0 && sizes[0].length()>0))
					{
						result = null;
					}
					else
					{
						result = new String[] {
								null,
								networks[0],
								numbers[0],
								sizes[0],
								balance,
								sizeExceptions!=null && sizeExceptions[0].length()>0 ? sizeExceptions[0] : null
						};
					}
				}
				else
				{
					// With several entries, the first prefix the pattern starts with wins. A null
					// or empty pattern, no match, or empty chosen fields leave the result null.
					if(pattern!=null && pattern.length()>0)
					{
						for(int i=0;i<prefixes.length;++i)
						{
							if(pattern.startsWith(prefixes[i]))
							{
								if(!(networks[i].length()>0 && numbers[i].length()>0 && sizes[i].length()>0))
								{
									result = null;
								}
								else
								{
									result = new String[] {
											prefixes[i],
											networks[i],
											numbers[i],
											sizes[i],
											balance,
											sizeExceptions!=null && sizeExceptions.length>i ? sizeExceptions[i] : null
									};
								}
								break;
							}				
						}
					}
				}
			}
			else
			{
				return null;
			}
			try
			{				
				String suffix;
				// A non-empty HC-MP-suffix app property is appended to the number after a space.
				if(result!=null && ((suffix=Utils.getAppProperty3("HC-MP-suffix"))!=null && suffix.length()>0)) result[2] = new StringBuffer().append(result[2]).append(" ").append(suffix).toString();
			}
			catch(Throwable e) {}
			return result;
		}
		return null;
	}
	
	/**
	 * Offers the accept option, then the cancel option; the default is the last one added. It
	 * returns true only when the answer is 0. The recordResult pair keeps the game blocked while
	 * the window is open and releases it in finally even if creating the window throws.
	 */
	static boolean sendRequest(String title, String message, String acceptLabel, String cancelLabel)
	{
		boolean success = false;
		try
		{
			recordResult(true);
			Waiter callback = new Waiter();
			Vector options = new Vector();
			if(acceptLabel!=null) options.addElement(acceptLabel);
			if(cancelLabel!=null) options.addElement(cancelLabel);
			Option[] opts = null;
			int defaultOption = options.size()-1;
			if(options.size()>0)
			{
				opts = new Option[options.size()];
				for(int i=0;i<opts.length;++i) opts[i] = new Option((String)options.elementAt(i), null, null, null);
			}
			GameSdk.getSurface().createWindow(new Label(title),new Label(message), opts, defaultOption, callback);
			Integer ans = null;
			success = (ans=(Integer)Utils.awaitResult(callback))!=null && ans.intValue()==0;
		}
		finally
		{
			recordResult(false);
		}
		return success;
	}
	
	/**
	 * Returns the chosen index, or -1 when the callback finished without a result.
	 */
	static int requestWithChoices(String title, String message, String[] choices, String acceptLabel, String cancelLabel)
	{
		int choice = -1;
		try
		{
			recordResult(true);
			Waiter callback = new Waiter();
			Option[] options = null;
			if(choices!=null)
			{
				options = new Option[choices.length];
				for(int i=0;i<options.length;++i) options[i] = new Option(choices[i], null, null, null);
			}
			GameSdk.getSurface().createWindowWithFlags(new Label(title),new Label(message), options, true, acceptLabel==null ? null : new Option(acceptLabel, null, null, null), cancelLabel==null ? null : new Option(cancelLabel, null, null, null), callback);
			Integer ans = null;
			choice = (ans=(Integer)Utils.awaitResult(callback))==null ? -1 : ans.intValue();
		}
		finally
		{
			recordResult(false);
		}
		return choice;
	}
	
	/**
	 * The nested recordResult calls raise the counter to 2 during sendRequest, and it comes back
	 * to where it started afterwards.
	 */
	static void requestSimple(String title, String message, String buttonLabel)
	{
		try
		{
			recordResult(true);
			sendRequest(title, message, buttonLabel, null);
		}
		finally
		{
			recordResult(false);
		}
	}

	// a notice with an OK button, waited for like requestSimple
	static void showAlert(Object owner, String title, String text)
	{
		requestSimple(title, text, TextResources.getValue(TextResources.KEY_2));
	}

	/**
	 * Marks the game blocked and holds for 333 ms before returning; pair it with endWait to
	 * release the block.
	 */
	static ScreenHandle beginWait()
	{
		ScreenHandle connection = GameSdk.getSurface().createSurface(null);
		recordResult(true);
		try
		{
			Thread.sleep(333L);
		}
		catch(Exception e) {}
		return connection;
	}
	
	/**
	 * A null handle does nothing, including no recordResult(false).
	 */
	static void endWait(ScreenHandle connection)
	{
		if(connection!=null)
		{
			try
			{
				Thread.sleep(333L);
			}
			catch(Exception e) {}
			recordResult(false);
			connection.finish();
		}
	}
	
	/**
	 * Returns callback.result once done, which may be null. On the main thread it keeps repainting
	 * so the window stays drawn.
	 */
	static final Object awaitResult(Waiter callback)
	{
		if(GameSdk.mainThread==Thread.currentThread())
		{
			long lastTime = System.currentTimeMillis();
			while(!callback.done)
			{
				GameSdk.checkThread();
				GameSdk.getMidlet().paintNow();
				// Aims for about 40 ms per iteration, never sleeping less than 5 ms. Example: 12
				// ms of work gives a 28 ms sleep.
				long gap = Math.max(40-(System.currentTimeMillis()-lastTime), 5);
				try
				{
					Thread.sleep(gap);
				}
				catch(Exception e) {}
				lastTime = System.currentTimeMillis();
			}
		}
		else
		{
			// waitTime stays -1, so other threads poll every 10 ms with no timeout.
			long waitTime = -1L;
			long lastTime = (waitTime==-1L ? -1L : System.currentTimeMillis());
			while(!callback.done && (waitTime==-1L || Math.abs(System.currentTimeMillis()-lastTime)<waitTime))
			{
				try
				{
					Thread.sleep(10);
				}
				catch(Exception e) {}
			}
		}
		return callback.result;
	}
	
	/**
	 * Delivered by the next tick, in FIFO order.
	 */
	static final void enqueueCallback(ObjectCallback objectCallback, Object item)
	{
		synchronized(pendingCallbacks)
		{
			pendingCallbacks.addElement(new Object[]{objectCallback,item});
		}
	}
	
	/**
	 * The hex is decoded with GameSdk.counter as the XOR key and a length prefix, then read as
	 * modified UTF-8 and split on '|'. Eight or more fields are needed; otherwise the result is
	 * null. result[4] and result[5] come from fields 5 and 6 when licensed, and otherwise
	 * result[4] comes from field 7.
	 */
	private static final String[] decodeConfig(String hex, String suffix)
	{
		String encoded = hex;
		String[] result = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			// Bad hex or a bad UTF record returns null.
			byte[] decoded = Utils.hexToBytes(encoded,GameSdk.counter.getValue(),true);
			bais = new ByteArrayInputStream(decoded);
			dis = new DataInputStream(bais);
			encoded = dis.readUTF();
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			Utils.closeInput(dis);
			Utils.closeInput(bais);
		}
		String[] fields = Utils.split(encoded,'|');
		if(fields.length>7)
		{
			result = new String[6];
			result[0] = fields[0];
			result[1] = fields[1];
			if(GameSdk.licensed)
			{
				result[4] = fields[5];
				result[5] = fields[6];
			}
			else result[4] = fields[7];
			// With exactly ten fields the suffix is required. Fields 3, 4 and 9 are ';' lists
			// aligned with the prefixes in field 8, and the first prefix matching the suffix fills
			// result[2] and result[3] and extends result[1]. No match gives null.
			if(fields.length==10)
			{
				if(suffix==null) return null;
				if(suffix.startsWith("+")) suffix = suffix.substring(1);
				String[] customValues = Utils.split(fields[3], ';');
				String[] customFields = Utils.split(fields[4], ';');
				String[] customPrefixes = Utils.split(fields[8], ';');
				String[] customDescriptions = Utils.split(fields[9], ';');
				for(int i=0;i<customPrefixes.length;++i)
				{
					if(suffix.startsWith(customPrefixes[i]))
					{
						result[1] = new StringBuffer().append(result[1]).append(customValues[i]).append(" (").append(customDescriptions[i]).append(").").toString();
						if(GameSdk.licensed) result[1] = new StringBuffer().append(result[1]).append(" ").append(fields[2]).toString();
						result[2] = customValues[i];
						result[3] = customFields[i];
						return result;
					}
				}
				return null;
			}
			else
			{
				if(GameSdk.licensed)
				{
					result[1] = new StringBuffer().append(result[1]).append(" ").append(fields[2]).toString();
					result[2] = fields[3];
					result[3] = fields[4];
				}
			}
		}
		return result;
	}
	
	/**
	 * The first call schedules a check; later calls fire it once the time since lastCheck exceeds
	 * nextCheck.
	 */
	static void checkInterval()
	{
		synchronized(Utils.hexChars)
		{
			if(!GameSdk.isRunning()) return;
			if(nextCheck==-1L)
			{
				int level = -1;
				byte[][] blocks = (byte[][])TextResources.getObject(TextResources.getObject(keyTable));
				for(int i=0;i<blocks.length;++i) 
				{
					if(i==4 && !GameSdk.isFinished()) continue;
					MaskedInt value = null;
					if((value=(MaskedInt)TextResources.getObject((Object)(new String(blocks[i]))))==null) value = new MaskedInt(GameSdk.computeOffset()+102*i);
					if(value.getValue()>=0) level = level==-1 ? value.getValue() : Math.min(level, value.getValue());
				}
				if(level>=0) 
				{
					lastCheck = System.currentTimeMillis();
					// The smallest non-negative countdown is doubled, with a floor of 371295 ms.
					// Example: 200000 gives 400000, and 100000 gives 371295. If no countdown is
					// non-negative, nothing is scheduled and the next call tries again.
					nextCheck = Math.max(level<<1, 371295);
				}
			}
			else if(Math.abs(System.currentTimeMillis()-lastCheck)>nextCheck)
			{
				// lastCheck is not moved, so each later firing needs the total time since the
				// first schedule to exceed the grown nextCheck.
				nextCheck += GameSdk.computeOffset()<<5;
				Action.invalidate();
				BackgroundTask.start2((byte)3, GameSdk.getMidlet());
			}
		}
	}
	
	/**
	 * Falls back to the slots of Screen's current handler when reading or casting Action.blocks
	 * throws.
	 */
	static final MaskedInt[] getBlocks()
	{
		try
		{
			return (MaskedInt[])Action.blocks;
		}
		catch(Throwable t)
		{
			CommandHandler c = Screen.getHandler();
			return c.slots;
		}
	}
}
