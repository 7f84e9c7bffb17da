package com.jalrorel.sdk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

public class SdkUtils {

    public static final MaskedInt secureInt = new MaskedInt(123);
    private static final String hexDigits = decodeString(new byte[]{0, 16, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70}, true);
    private static final Random random = new Random(System.currentTimeMillis());
    private static final byte[] vendorKeyA = new byte[] {0, 10, 112, 104, 111, 110, 101, 46, 105, 109, 101, 105};
    private static final byte[] vendorKeyB = new byte[] {0, 14, 99, 111, 109, 46, 110, 111, 107, 105, 97, 46, 73, 77, 69, 73};
    private static final byte[] vendorKeyC = new byte[] {0, 21, 99, 111, 109, 46, 115, 111, 110, 121, 101, 114, 105, 99, 115, 115, 111, 110, 46, 105, 109, 101, 105};
    private static final byte[] vendorKeyD = new byte[] {0, 4, 73, 77, 69, 73};
    private static final byte[] vendorKeyE = new byte[] {0, 17, 99, 111, 109, 46, 109, 111, 116, 111, 114, 111, 108, 97, 46, 73, 77, 69, 73};
    private static final byte[] vendorKeyF = new byte[] {0, 16, 99, 111, 109, 46, 115, 97, 109, 115, 117, 110, 103, 46, 105, 109, 101, 105};
    private static String cachedId = null;
    private static final String storeNameA = new String(new byte[]{104, 99, 68, 73, 68, 107, 101, 101, 112});
    private static final String storeNameB = new String(new byte[]{104, 101, 114, 111, 99, 114, 97, 102, 116});
    private static final Hashtable cache = new Hashtable();
    private static boolean initialized = false;
    private static final byte[] rsuPath = new byte[]{47, 114, 115, 117}; // "/rsu"
    private static final byte[] prefsPath = new byte[]{47, 100, 95, 112, 114, 101, 102, 115}; // "/d_prefs"
    private static Hashtable pathCache = null;

    private SdkUtils() {
    }

    public static String decodeString(byte[] data, boolean hasLengthPrefix) {
        if (data == null) {
            return "";
        }

        if (!hasLengthPrefix) {
            int origLen = data.length;
            byte[] prefixed = new byte[data.length + 2];
            prefixed[0] = (byte) ((origLen >> 8) & 255);
            prefixed[1] = (byte) (origLen & 255);
            System.arraycopy(data, 0, prefixed, 2, data.length);
            data = prefixed;
        }

        String result = null;

        try {
            result = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return result;
    }

    public static final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        }
        catch (Exception ignored) {
        }
    }

}
