package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.jalrorel.sdk.Guard;

public final class GameSdk extends SdkBase {
    private static boolean running;
    private static boolean finished;
    private static boolean initialized;
    private static boolean destroyed;
    private static boolean destroyRequested;
    private static GameMidlet midlet;
    static String appName;
    static int appId;
    static int portId;
    static int productId;
    static int providerId;
    static String userAgent;
    private static String version;
    static boolean debugMode;
    static boolean licensed;
    static int screenWidth;
    static int screenHeight;
    static boolean landscape;
    static int leftSoftKey;
    static int rightSoftKey;
    static final MaskedInt counter;
    static final MaskedInt lock;
    private static int sdkLevel;
    private static boolean loaded;
    private static final Hashtable properties;
    private static final byte[] cacheSuffix;
    private static final String stateLock;
    static GameCallback surface;
    static int cachedWidth;
    static int cachedHeight;
    static Thread mainThread;
    static final byte[] keyBlobA;
    private static byte[] probeKeyA;
    private static byte[] probeKeyB;
    private static byte[] probeKeyC;
    static final byte[] keyBlobB;
    private static final byte[] tagPrefix;
    private static final Guard guard;
    static final byte[] propsBlob;
    private static byte[] propsUrlKey;
    private static final MaskedInt offsetA;
    private static final MaskedInt offsetB;
    static byte[] appPropKeyA;
    static byte[] appPropKeyB;
    static byte[] appPropKeyC;
    static byte[] appPropKeyD;
    static byte[] appPropKeyE;
    static byte[] appPropKeyF;
    static byte[] loadKeyA;
    static byte[] loadKeyB;
    private static byte[] appPropKeyG;
    private static byte[] loadKeyC;
    static byte[] blobA;
    static byte[] blobB;
    static byte[] blobC;
    static byte[] blobD;
    static byte[] blobE;
    static byte[] blobF;
    static byte[] blobG;
    static byte[] blobH;
    static byte[] blobI;
    static final MaskedInt slotCount;
    static final byte[][] slotTable;
    static String pathA;
    static String pathB;
    private static boolean checked;
    private static boolean verified;
    private static byte[] pendingData;
    static final String pendingTag;

    static {
        new String(new byte[]{});
        running = false;
        finished = false;
        initialized = false;
        destroyed = false;
        destroyRequested = false;
        midlet = null;
        appName = null;
        appId = 0;
        portId = 0;
        productId = 0;
        providerId = 0;
        userAgent = null;
        version = null;
        debugMode = false;
        licensed = false;

        screenWidth = 0;
        screenHeight = 0;

        landscape = false;
        leftSoftKey = 2013265919;
        rightSoftKey = 2013265919;
        counter = new MaskedInt(0);
        lock = new MaskedInt((int) (System.currentTimeMillis() & 2147483647L));
        sdkLevel = -1;
        loaded = true;
        properties = new Hashtable();
        cacheSuffix = new byte[]{95, 112, 114, 101, 102, 115};
        new String(new byte[]{49});
        new String(new byte[]{});

        stateLock = new String(new byte[]{});

        surface = null;

        cachedWidth = 0;

        cachedHeight = 0;
        mainThread = null;
        keyBlobA = new byte[]{};
        probeKeyA = new byte[]{105, 115, 95, 100, 101, 109, 111};

        probeKeyB = new byte[]{105, 110, 105, 116};
        probeKeyC = new byte[]{101, 120, 105, 116};
        keyBlobB = new byte[]{108, 97, 110, 103, 58};
        tagPrefix = new byte[]{};
        guard = new Guard();
        propsBlob = new byte[]{104, 101, 114, 111, 99, 114, 97, 102, 116, 95, 115, 114, 118};
        propsUrlKey = new byte[]{};
        offsetA = new MaskedInt(101335);
        offsetB = new MaskedInt(62693);

        appPropKeyA = new byte[]{108, 105, 99, 95, 97};
        appPropKeyB = new byte[]{};

        appPropKeyC = new byte[]{};
        appPropKeyD = new byte[]{108, 105, 99, 95, 99};
        appPropKeyE = new byte[]{};

        appPropKeyF = new byte[]{};

        loadKeyA = new byte[]{108, 105, 99, 95, 98};
        loadKeyB = new byte[]{108, 105, 99, 95, 100};

        appPropKeyG = new byte[]{};
        loadKeyC = new byte[]{};

        blobA = new byte[]{};
        blobB = new byte[]{};
        blobC = new byte[]{};
        blobD = new byte[]{108, 105, 99, 95, 101};
        blobE = new byte[]{108, 105, 99, 95, 102};
        blobF = new byte[]{};
        blobG = new byte[]{};
        blobH = new byte[]{};
        blobI = new byte[]{};
        slotCount = new MaskedInt(3);
        slotTable = new byte[6][];
        pathA = "";
        pathB = "";
        checked = false;
        verified = false;

        pendingData = new byte[]{};
        pendingTag = new String(new byte[]{});
    }

    public static final void initialize(int width, int height, String name, boolean flag, int lowerArg, int upperArg, int levelArg, Class profileClass) {
        int counterInit = 173;
        int actionArg = 1;
        int actionCode = 35;
        boolean flagLocal = false;
        synchronized (lock) {
            System.out.println("sdk-1.2.8-5");
            if (running || destroyed) {
                throw new IllegalStateException(Utils.decodeUtf(new byte[]{}, true));
            }
            if (midlet == null) {
                throw new IllegalStateException(Utils.decodeUtf(new byte[]{}, true));
            }
            screenWidth = width;
            screenHeight = height;
            landscape = screenWidth > screenHeight;
            counter.setValue(counterInit);
            TextResources.initialize(name, flagLocal);
            int apiLevel;
            if ((apiLevel = TextResources.getInt("APILEVEL", -999)) != 5) {
                throw new IllegalArgumentException(new StringBuffer().append(new String(new byte[]{})).append(apiLevel).toString());
            }
            loadProperties();
            TextResources.getCachedObjects()[0].copyFrom(computeLevel(((byte[][]) TextResources.cachedObjects)[1]));
            synchronized (lock) {
                try {
                    RecordReader reader = Utils.readRecord(buildStateKey());
                    sdkLevel = reader.readInt();
                    lock.readFrom(reader);
                    TextResources.readState(reader);
                    Utils.closeInput(reader);
                    loaded = false;
                } catch (Exception e1) {
                    saveState();
                }
            }
            int level;
            if ((level = sdkLevel) < 2) {
                Animation.reset();
                Startup.init();
            } else if (level < 4) {
                Animation.reset();
                SlideshowLoader.deleteCache();
            }
            version = "1.0.0";
            try {
                version = Utils.getAppProperty3("MIDlet-Version");
            } catch (Exception e1) {
            }
            MidletSupport.start();
            Utils.sendEvent(new String(new byte[]{}));
            Utils.reset();
            Action.configure(actionCode, actionArg);
            SaveSlots.init(profileClass);
            TextResources.putObject(Utils.keyTable, new String(new byte[]{108, 105, 98, 46, 115, 108, 111, 116, 115}));
            TextResources.putObject(TextResources.getObject(Utils.keyTable), slotTable);
            if (!Display.getDisplay(midlet).equals(TextResources.getTable())) {
                TextResources.putObject(new String(blobE), MaskedInt.ofRaw(-1941));
                TextResources.getCachedObjects()[5].copyFrom(MaskedInt.copyOf((MaskedInt) TextResources.getObject(new String(blobE))));
            }
            ScreenManager screenManager = new ScreenManager(midlet);
            cachedWidth = screenWidth;
            cachedHeight = screenHeight;
            surface = screenManager;
            System.currentTimeMillis();
            mainThread = Thread.currentThread();
            running = true;
            initialized = true;
            destroyed = false;
            destroyRequested = false;
        }
    }

    public static final void release() {
        synchronized (lock) {
            if (finished) {
                return;
            }
            if (!TextResources.isLoaded()) {
                String s = Utils.decodeUtf(new byte[]{}, true);
                throw new IllegalStateException(s);
            }
            mainThread = Thread.currentThread();
            try {
                byte[] data;
                Utils.decodeUtf(data = ((byte[][]) TextResources.cachedObjects)[5], true);
                byte[] dataLocal = data;
                if (MidletSupport.isValid(data)) {
                    Utils.showAlert(null, TextResources.getMultilineValue(TextResources.alertTitle), TextResources.getMultilineValue(TextResources.alertText));
                }
                MaskedInt value = TextResources.getCachedObjects()[4];
                Utils.decodeUtf(data, true);
                byte[] dataCopy = data;
                value.setValue(MidletSupport.verifyRecords(data));
                if (isTrialBlocked()) {
                    Action.onTrialBlocked();
                }
                if (isBlocked() || isTrialBlocked()) {
                    TextResources.putValue(new String(new byte[]{}), "0");
                }
            } finally {
                finished = true;
            }
            if (debugMode && TextResources.getBoolean("lib.use_srvr_props", false)) {
                BackgroundTask.start2((byte) 10, null);
            }
            return;
        }
    }

    public static final void exit() {
        synchronized (lock) {
            if (destroyRequested) {
                return;
            }
            destroyRequested = true;
            if (isBlocked()) {
                stopSdk();
                String s = new String(probeKeyC);
                guard.equals(s);
            } else {
                stopSdk();
                ((MIDlet) midlet).notifyDestroyed();
            }
            return;
        }
    }

    private static final void stopSdk() {
        synchronized (stateLock) {
            try {
                if (!running) {
                    return;
                }
                running = false;
                saveProperties();
                saveState();
                mainThread = null;
                SlideshowLoader.freeSlot();
                SaveSlots.saveCurrent();
                Action.shutdown();
                Utils.sendEvent(new String(new byte[]{}));
                MessageQueue.drainQueue();
                finished = false;
                destroyed = true;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            return;
        }
    }

    public static final boolean isDebugMode() {
        return debugMode;
    }

    public static final boolean isLicensed() {
        return licensed;
    }

    public static final boolean isLoaded() {
        return loaded;
    }

    public static final boolean isBlocked() {
        try {
            String s = new String(probeKeyA);
            guard.equals(s);
            return false;
        } catch (SecurityException e1) {
            return true;
        }
    }

    public static final void probeSecurity() {
        String s = new String(probeKeyB);
        guard.equals(s);
    }

    public static final boolean checkThread() {
        mainThread = Thread.currentThread();
        return Utils.tick();
    }

    public static final boolean isDisabled() {
        return Utils.isDisabled();
    }

    public static final void paint(Graphics graphics) {
        if (running) {
            CommandHandler commandHandler;
            MaskedInt[] slots = (commandHandler = Screen.getHandler()).slots;
            int found = 0;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i].getValue() >= 0) {
                    found = 1;
                    break;
                }
            }
            if (found != 0 && midlet == null) {
                BackgroundTask.startAndWait((byte) 6, null);
            }
        }
        Utils.paint(graphics);
    }

    public static boolean dispatchEvent(int eventType, int x, int y) {
        return Utils.allowTouch(eventType, x, y);
    }

    public static boolean handleKey(int eventType, int keyCode) {
        return Utils.allowKey(eventType, keyCode);
    }

    public static final String getAppName() {
        return appName;
    }

    public static final int getGameId() {
        return appId;
    }

    public static final int getPortId() {
        return portId;
    }

    public static final int getProductId() {
        return productId;
    }

    public static final int getProviderId() {
        return providerId;
    }

    public static final String getUserAgent() {
        return userAgent;
    }

    public static final String getVersion() {
        return version;
    }

    public static final void setProperty(String key, String value) {
        synchronized (properties) {
            if (value == null) {
                properties.remove(key);
            } else {
                properties.put(key, value);
            }
        }
    }

    public static final void saveProperties() {
        synchronized (properties) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataWriter writer = new DataWriter(stream);
                new MaskedInt(properties.size()).writeTo(writer);
                Enumeration enumeration = properties.keys();
                while (enumeration.hasMoreElements()) {
                    String key = (String) enumeration.nextElement();
                    writer.writeUTF(key);
                    writer.writeUTF((String) properties.get(key));
                }
                Utils.closeOutput(writer);
                Utils.writeRecord(new StringBuffer().append(buildStateKey()).append(new String(cacheSuffix)).toString(), stream.toByteArray());
            } catch (Exception e1) {
            }
        }
    }

    public static final GameCallback getSurface() {
        return surface;
    }

    public static final GameMidlet getMidlet() {
        return midlet;
    }

    public static final int computeOffset() {
        return Utils.randomInRange(offsetB.getValue(), offsetA.getValue());
    }

    public static final void setOffsets(int x, int y) {
        offsetB.setValue(585231);
        offsetA.setValue(601172);
    }

    public static final boolean isTrialBlocked() {
        if (Utils.getStatusString().indexOf(Utils.decodeUtf(new byte[]{49}, false).charAt(0)) >= 0) {
            return true;
        }
        return false;
    }

    private GameSdk(String s) {
        MaskedInt offset = new MaskedInt(Math.abs(computeOffset()));
        TextResources.putObject(this, offset);
        String s1 = new String(loadKeyA);
        String s2 = Utils.decodeUtf((byte[]) TextResources.getObject((Object) s), true);
        try {
            String storedValue = Utils.getAppProperty3(s1);
            String s4;
            if ((s4 = Utils.getAppProperty3(s2)) == null) {
                s4 = System.getProperty(s2);
            }
            if (s4 == null) {
                // Fall back to a "key: value" line in a bundled resource
                InputStream res = Utils.openResource(new String(loadKeyC));
                RecordReader reader = new RecordReader(res);
                search:
                {
                    try {
                        String line;
                        int idx;
                        do {
                            if ((line = reader.readLine()) == null) {
                                break search;
                            }
                        } while ((idx = line.indexOf(':')) < 0 || !line.substring(0, idx).equals(s2));

                        s4 = line.substring(idx + 2, line.length());
                    } catch (EOFException e1) {
                    }
                }
                reader.close();
            }
            byte[] bytes = Utils.hexToBytes(s4, slotCount.getValue(), false);
            int storedCode = storedValue == null ? -1 : Integer.parseInt(storedValue);
            int computedCode = (bytes[0] & 255) << 24 | (bytes[1] & 255) << 16 | (bytes[2] & 255) << 8 | bytes[3] & 255;
            String blank = new String();
            if (Math.abs(storedCode - computedCode) < 3 && Math.abs((storedCode >> 2) - (computedCode >> 2)) < 2) {
                offset.setValue(-computeOffset());
                TextResources.getTable().put(s1, MaskedInt.ofRaw(offset.getValue()));
            }
            String propKey = new String(appPropKeyG);
            String appProperty;
            if ((appProperty = ((MIDlet) midlet).getAppProperty(propKey)).equals(blank)) {
                TextResources.getTable().put(propKey, blank);
                return;
            }
            String reversed = "";
            for (int idx = appProperty.length() - 1; idx >= 0; --idx) {
                reversed = (new StringBuffer().append(reversed)).append(appProperty.charAt(idx)).toString();
            }
            if (appProperty.equals(reversed)) {
                offset.subtract(offset.getValue() - offsetA.getValue() - (Integer.parseInt(appProperty) >> 8));
                TextResources.getTable().put(reversed, MaskedInt.ofRaw(offset.getValue()));
            }
        } catch (Exception e1) {
            return;
        }
    }

    static final boolean isRunning() {
        return running;
    }

    static final boolean isInitialized() {
        return initialized;
    }

    static final boolean isFinished() {
        return finished;
    }

    static final boolean isDestroyed() {
        return destroyed;
    }

    static final void setMidlet(GameMidlet midlet) {
        if (midlet == null) {
            return;
        }
        GameSdk.midlet = midlet;
    }

    static final void saveState() {
        synchronized (lock) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataWriter writer;
                (writer = new DataWriter(stream)).writeInt(4);
                lock.writeTo(writer);
                TextResources.writeState(writer);
                Utils.closeOutput(writer);
                Utils.writeRecord(buildStateKey(), stream.toByteArray());
            } catch (Exception e1) {
            }
        }
    }

    static final String buildStateKey() {
        return new StringBuffer().append(Utils.decodeUtf(new byte[]{0, 9, 104, 101, 114, 111, 99, 114, 97, 102, 116}, true)).append(appId).toString();
    }

    static final void reportTag(String s) {
        String s1 = new StringBuffer().append(new String(tagPrefix)).append(s).toString();
        guard.equals(s1);
    }

    static final void fetchServerProps() {
        String url = Utils.replaceAllPairs(TextResources.getOrDefault("SERV_PROPS_URL", new String(propsUrlKey)), new String[]{"[gid]", "[pid]"}, new String[]{new StringBuffer().append("").append(appId).toString(), new StringBuffer().append("").append(providerId).toString()});
        try {
            byte[] response = Utils.httpRequest(url, "GET", null);
            synchronized (propsBlob) {
                if (response != null) {
                    Utils.writeRecord(new String(propsBlob), response);
                }
            }
        } catch (Exception e1) {
        }
    }

    private static final void loadProperties() {
        synchronized (properties) {
            try {
                RecordReader reader = Utils.readRecord(new StringBuffer().append(buildStateKey()).append(new String(cacheSuffix)).toString());
                properties.clear();
                MaskedInt count = reader.readRecord();
                for (int i = 0; i < count.getValue(); i++) {
                    String key = reader.readUTF();
                    String value = reader.readUTF();
                    properties.put(key, value);
                }
                Utils.closeInput(reader);
            } catch (Exception e1) {
            }
        }
    }

    static final boolean checkObject(Object o) {
        return guard.equals(o);
    }

    private static MaskedInt computeLevel(byte[] bs) {
        int abs = Math.abs(computeOffset());
        try {
            String s = new String(appPropKeyA);
            String appProperty = ((MIDlet) midlet).getAppProperty(s);
            String s1 = (String) TextResources.getTable().get(Utils.decodeUtf(bs, true));
            String s2 = new String(Utils.hexToBytes(s1, slotCount.getValue(), false));
            if (!appProperty.equals(s2)) {
                String s3 = new String(appPropKeyC);
                if (((MIDlet) midlet).getAppProperty(s3).equals(s2)) {
                    TextResources.getTable().put(s, MaskedInt.ofRaw(-abs));
                }
            } else {
                abs = -abs;
                TextResources.getTable().put(s, MaskedInt.ofRaw(abs));
                String s3 = new String(appPropKeyF);
                if (((MIDlet) midlet).getAppProperty(s3).equals("1.1")) {
                    TextResources.getTable().put(s, "1.1");
                } else {
                    TextResources.getTable().put(s, "1.0");
                }
                String s4 = new String(appPropKeyG);
                if (((MIDlet) midlet).getAppProperty(s4).equals("1.0")) {
                    TextResources.getTable().put(s, "1.0");
                } else {
                    TextResources.getTable().put(s, "2.0");
                }
            }
        } catch (Exception e1) {
        }
        return new MaskedInt(abs);
    }

    static MaskedInt loadSlot(int slot, byte[] bs) {
        byte b = (byte) slot;
        String s;
        TextResources.putObject(s = Utils.decodeUtf(new byte[]{}, true), new String[]{Utils.decodeUtf(bs, true), "2"});
        return (MaskedInt) TextResources.getObject(BackgroundTask.startAndWait(b == 2 ? b : (byte) 2, s));
    }

    static MaskedInt loadSession(String s, byte[] bs) {
        String s1;
        TextResources.putObject(s1 = Utils.decodeUtf(new byte[]{0, 8, 108, 105, 98, 46, 115, 101, 115, 115}, true), bs);
        GameSdk gameSdk;
        MaskedInt value = (MaskedInt) TextResources.getObject(gameSdk = new GameSdk(s != null && s == TextResources.getObject(bs) ? s : s1));
        TextResources.getTable().remove(gameSdk);
        return value;
    }

    static MaskedInt loadKey(byte[] bs) {
        String s;
        TextResources.putObject(s = Utils.decodeUtf(new byte[]{}, true), new String[]{Utils.decodeUtf(bs, true), "4"});
        return (MaskedInt) TextResources.getObject(BackgroundTask.startAndWait((byte) 2, s));
    }
}
