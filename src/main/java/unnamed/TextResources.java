/*
 * Keeps one shared Hashtable of settings and localized texts, filled from encoded and plain
 * key/value resources, an app property and a stored record. initialize must run first: it loads
 * these sources in order, so later ones overwrite earlier keys. loadSettings then copies values
 * into GameSdk and builds the language lists. setLanguageIndex later reloads the main file
 * filtered by a language suffix and loads the language file. Loading and language-index access
 * lock on the values table; loadFile and the stored record parse lines through readEntries.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class TextResources {

    static final String KEY_0;
    static final String KEY_1;
    public static final String KEY_2;
    public static final String KEY_3;
    public static final String KEY_4;
    public static final String KEY_5;
    public static final String KEY_6;
    public static final String KEY_7;
    public static final String KEY_9;
    public static final String KEY_10;
    public static final String KEY_11;
    public static final String KEY_12;
    public static final String KEY_13;
    static final String KEY_14;
    public static final String KEY_15;
    public static final String KEY_17;
    static final String KEY_18;
    public static final String KEY_19;
    static final String KEY_21;
    static final String KEY_22;
    static final String KEY_25;
    static final String KEY_26;
    static final String KEY_27;
    public static final String KEY_29;
    public static final String KEY_30;
    public static final String KEY_31;
    public static final String KEY_32;
    public static final String KEY_33;
    public static final String KEY_34;
    public static final String KEY_35;
    public static final String KEY_36;
    static final String KEY_37;
    public static final String KEY_39;
    public static final String KEY_41;
    static final String KEY_42;
    static final String KEY_43;
    static final String KEY_44;
    public static final String KEY_45;


    private static final byte[] EMPTY_BYTES;
    private static final String KEY_PREFIX;


    static {

        EMPTY_BYTES = new byte[]{108, 105, 98, 46, 116, 120, 116, 95};
        // Every KEY_n constant below is this prefix followed by a number, so the keys differ only
        // in their numeric suffix.
        KEY_PREFIX = new String(EMPTY_BYTES);

        KEY_0 = KEY_PREFIX + 0;
        KEY_1 = KEY_PREFIX + 1;
        KEY_2 = KEY_PREFIX + 2;
        KEY_3 = KEY_PREFIX + 3;
        KEY_4 = KEY_PREFIX + 4;
        KEY_5 = KEY_PREFIX + 5;
        KEY_6 = KEY_PREFIX + 6;
        KEY_7 = KEY_PREFIX + 7;
        // shares the value of KEY_1
        KEY_9 = KEY_PREFIX + 1;
        KEY_10 = KEY_PREFIX + 10;
        KEY_11 = KEY_PREFIX + 11;
        KEY_12 = KEY_PREFIX + 12;
        KEY_13 = KEY_PREFIX + 13;
        KEY_14 = KEY_PREFIX + 14;
        KEY_15 = KEY_PREFIX + 15;
        KEY_17 = KEY_PREFIX + 17;
        KEY_18 = KEY_PREFIX + 18;
        KEY_19 = KEY_PREFIX + 19;
        KEY_21 = KEY_PREFIX + 21;
        KEY_22 = KEY_PREFIX + 22;
        KEY_25 = KEY_PREFIX + 25;
        KEY_26 = KEY_PREFIX + 26;
        KEY_27 = KEY_PREFIX + 27;
        KEY_29 = KEY_PREFIX + 29;
        KEY_30 = KEY_PREFIX + 30;
        KEY_31 = KEY_PREFIX + 31;
        KEY_32 = KEY_PREFIX + 32;
        KEY_33 = KEY_PREFIX + 33;
        KEY_34 = KEY_PREFIX + 34;
        KEY_35 = KEY_PREFIX + 35;
        KEY_36 = KEY_PREFIX + 36;
        KEY_37 = KEY_PREFIX + 37;
        KEY_39 = KEY_PREFIX + 39;
        KEY_41 = KEY_PREFIX + 41;
        KEY_42 = KEY_PREFIX + 42;
        KEY_43 = KEY_PREFIX + 43;
        KEY_44 = KEY_PREFIX + 44;
        KEY_45 = KEY_PREFIX + 45;

        // The field is declared further down without an initializer, so the value set here
        // survives class initialization. Decoded by Utils.decodeUtf, it names the main properties
        // resource.
        sharedBytes = new byte[]{0, 8, 47, 100, 95, 112, 114, 101, 102, 115};

    }

    // keys of the notice GameSdk.release shows
    static final String alertTitle = KEY_PREFIX + "alert_t";
    static final String alertText = KEY_PREFIX + "alert_m";

    // fields

    private static byte[] sharedBytes;
    /**
     * Holds every loaded key and value; it also serves as the lock for loading and for the
     * language state.
     */
    private static final Hashtable values = new Hashtable();
    /**
     * Row 0 holds language codes, row 1 display names and row 2 df_usage entries, kept aligned by
     * position; loadSettings fills them.
     */
    private static final String[][] languageTable = new String[3][];
    /**
     * Index into row 0, set from the device locale, setLanguageIndex and readState.
     */
    private static int languageIndex = 0;
    private static String fileName = null;
    /**
     * When true, the language file name is fileName plus the language code; otherwise one file
     * holds every language, told apart by key suffix.
     */
    private static boolean indexedLoad = false;
    /**
     * While true, readEntries reads length-prefixed UTF records; otherwise it reads text lines
     * until null.
     */
    private static boolean utfFormat = true;

    /**
     * The value '\0' means no substitution; otherwise getMultilineValue turns this character into
     * '\n'.
     */
    private static char newlineChar = '\0';

    private static boolean languageLoaded = false;

    /**
     * Returns null for a missing key; a non-String stored through putObject makes the cast throw
     * ClassCastException.
     */
    public static final String getValue(String key) {
        return (String) values.get(key);
    }

    public static final String getOrDefault(String key, String defaultValue) {
        String s;
        if ((s = getValue(key)) == null) return defaultValue;
        return s;
    }

    public static int getInt(String key, int defaultValue) {
        return Utils.parseIntOr(getValue(key), defaultValue);
    }

    /**
     * Only the exact strings "1" and "true" count; any other value that is present, such as
     * "TRUE", gives false rather than the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);
        if (value == null) return defaultValue;
        if ("1".equals(value) || "true".equals(value)) {
            return true;
        }
        return false;
    }

    public static final Object getObject(Object key) {
        return values.get(key);
    }

    public static final void putValue(String key, String value) {
        values.put(key, value);
    }

    public static final void putObject(Object key, Object value) {
        values.put(key, value);
    }

    public static final Hashtable getTable() {
        return values;
    }

    /**
     * Returns a copy, so callers can change the array without touching the table.
     */
    public static final String[] getLanguageCodes() {
        String[] s = new String[languageTable[0].length];
        System.arraycopy(languageTable[0], 0, s, 0, s.length);
        return s;
    }

    public static final String[] getLanguageNames() {
        String[] s = new String[languageTable[1].length];
        System.arraycopy(languageTable[1], 0, s, 0, s.length);
        return s;
    }

    public static final int getLanguageIndex() {
        synchronized (values) {
            return languageIndex;
        }
    }

    /**
     * A value of -1 reuses the current index, and an index out of range throws. Asking again for
     * the loaded language returns at once. Otherwise the main file is reread keeping only keys
     * with the "_code" suffix when there are several languages. For example, with codes {en, de}
     * and index 1, "title_de" is stored as "title". After that, state is saved, the profile is
     * activated on first load, and the language file is loaded.
     */
    public static final void setLanguageIndex(int index) {
        synchronized (values) {
            Action profile = null;
            boolean first = !languageLoaded;

            if (index == -1) {
                // for the default language
                index = languageIndex;
            }

            if (index >= 0 && index < languageTable[0].length) {
                // load new language

                if (languageLoaded && index == languageIndex) {
                    return;
                }

                // load main properties
                loadFile(Utils.decodeUtf(sharedBytes, true),

                        !hasMultipleLanguages() ? null : ("_" + languageTable[0][index]),
                        "",
                        null,
                        true,
                        false
                );
                // Runs only on the first successful load, before languageLoaded is set.
                if (!languageLoaded) {
                    GameSdk.surface.setSize(GameSdk.cachedWidth, GameSdk.cachedHeight);
                }
                languageLoaded = true;

                languageIndex = index;

                // Runs after languageIndex is updated, so whatever it records sees the new index.
                GameSdk.saveState();
                if (hasMultipleLanguages()) {
                    GameSdk.checkObject(new String(GameSdk.keyBlobB) + languageTable[0][index]);
                }
                // Only the first load activates the current save slot's profile.
                if (first && (profile = SaveSlots.getCurrent()) != null) {
                    profile.activate();
                }


                // The suffix filter applies only when there are several languages and one shared
                // file; indexed files take every key.
                try {

                    if (fileName != null) loadFile(
                            fileName + (indexedLoad ? languageTable[0][index] : ""),

                            (!(hasMultipleLanguages() && !indexedLoad)) ? null : ("_" + languageTable[0][index]),
                            null,
                            null,
                            false,
                            getBoolean("lib.loc_index", false)
                    );
                } finally {
                    // In finally, so loading is marked finished even when the language file is
                    // missing and loadFile throws.
                    Startup.finishLoading();
                }

            } else {
                throw new IllegalArgumentException("wrong ind " + index);
            }
        }

    }

    /**
     * Matches row 0 without regard to case. A null or unknown name selects index 0, not the
     * current one. The nested lock in setLanguageIndex is the same reentrant monitor.
     */
    public static final void setLanguageByName(String name) {
        synchronized (values) {
            int index = 0;

            if (name != null) {
                // search index by locale
                for (int i = 0, l = languageTable[0].length; i < l; i++) {
                    if (name.equalsIgnoreCase(languageTable[0][i])) {
                        index = i;
                        break;
                    }
                }
            }

            setLanguageIndex(index);
        }
    }

    /**
     * Returns false until loadSettings has filled row 0.
     */
    public static final boolean hasMultipleLanguages() {
        if (languageTable[0] != null && languageTable[0].length > 1) {
            return true;
        }
        return false;
    }


    /**
     * Loads an additional resource into the table, reading entries up to
     * the given end key. The second and third parameters are not used.
     *
     * @param resourceName resource file name
     * @param endKey key after which reading stops
     */
    public static final void loadResource(String resourceName, String localeSuffix, String startKey, String endKey) {
        loadFile(resourceName,
                null,
                null,
                endKey,
                false,
                false
        );
    }

    private TextResources() {
    }

    // init and load

    static final void initialize(String nameFileLang, boolean indexFormat) {

        synchronized (values) {

            // Kept for setLanguageIndex, which builds the language file name from these.
            fileName = nameFileLang;
            indexedLoad = indexFormat;

            // load main properties
            loadFile(Utils.decodeUtf(sharedBytes, true),
                    null,
                    null,
                    "",
                    true,
                    false
            );
            // load additional properties
            String s;
            // Entries from the lib.props_f resource overwrite same-named keys from the main file.
            if ((s = getValue("lib.props_f")) != null) {
                loadResource(s,
                        null,
                        null,
                        ""
                );
            }

            // load stored properties 

            loadStoredEntries(new String(new byte[]{}));

            // load properties from the stored record
            synchronized (GameSdk.propsBlob) {
                // Guarded by the lock on GameSdk.propsBlob. Any failure is ignored, so a missing
                // or bad record leaves the table as it was.
                RecordReader in = null;
                try {
                    if ((in = Utils.readRecord(new String(GameSdk.propsBlob))) != null) {
                        // No suffix, range or decoding applies, so every record entry is stored
                        // and overrides earlier values.
                        readEntries(in, null, null, null, false, false);
                    }
                } catch (Exception e) {
                }
            }

            // An integer setting, defaulting to GameSdk.screenWidth, divided by 3; with the
            // default and a 240-pixel width this gives 80.
            GameSdk.slotCount.setValue(getInt(new String(new byte[]{}), GameSdk.screenWidth) / 3);


            // Runs last, so the settings it copies reflect every overriding source above.
            loadSettings();

        }

    }

    /**
     * Copies the loaded settings into the game state and sets up the language lists.
     */
    private static final void loadSettings() {

        GameSdk.appName = getValue("PNAME");
        GameSdk.appId = getInt("GAME_ID", 0);
        GameSdk.portId = getInt("PORT_ID", 0);
        GameSdk.productId = getInt("PROD_ID", 0);
        GameSdk.providerId = getInt("PROV_ID", 0);
        GameSdk.userAgent = getValue("LANG_ID");

        // Licensed only when Sms_Java parses to a positive integer.
        GameSdk.licensed = getInt("Sms_Java", 0) > 0;
        GameSdk.debugMode = getBoolean("lib.debug", false);
        // Each soft key keeps its current code when its setting is absent.
        GameSdk.leftSoftKey = getInt("lib.lsk", GameSdk.leftSoftKey);
        GameSdk.rightSoftKey = getInt("lib.rsk", GameSdk.rightSoftKey);
        String s;
        // Only the first character of lib.nl is used.
        if ((s = getValue("lib.nl")) != null && s.length() > 0) {
            newlineChar = s.charAt(0);
        }

        try {
            Long.parseLong(getValue(Utils.decodeUtf(new byte[]{}, true)));
        } catch (Exception e) {
        }

        String langList = getValue("lang_list");
        if (langList != null) {
            // Comma-separated lists whose positions line up: the code, name and usage at index i
            // describe one language.
            languageTable[0] = Utils.split(langList, ',');
            languageTable[1] = Utils.split(getValue("lang_names"), ',');
            languageTable[2] = Utils.split(getValue("df_usage"), ',');

        } else {
            // Without lang_list, a one-entry table uses userAgent, or "" when null, as both code
            // and name, so hasMultipleLanguages is false.
            languageTable[1] = new String[]{
                    GameSdk.userAgent == null ? "" : GameSdk.userAgent
            };
            languageTable[0] = languageTable[1];
            languageTable[2] = new String[]{
                    getBoolean("", false) ? "1" : "0"
            };
        }


        // The device locale picks the starting index only when several languages exist; with no
        // match the index stays as it was.
        if (hasMultipleLanguages()) {
            s = Utils.getDeviceLocale();
            if (s != null) {
                for (int i = 0; i < languageTable[0].length; i++) {
                    if (languageTable[0][i].equalsIgnoreCase(s)) {
                        languageIndex = i;
                        break;
                    }
                }
            }
        }

    }


    /**
     * Opens a resource and reads its '<key>: <value>' entries into the table.
     *
     * @param file resource file name
     * @param localeSuffix key suffix that is matched and cut off; keys without it are skipped; null takes every key
     * @param startKey key from which entries are stored, or null to store from the start
     * @param endKey key after which reading stops
     * @param encoded whether each line is encoded and must be decoded first
     * @param collectValues whether the stored values are also collected and passed to Utils.toStringArray
     * @throws RuntimeException if the resource cannot be opened
     */
    private static void loadFile(String file, String localeSuffix, String startKey, String endKey, boolean encoded, boolean collectValues) {

        InputStream stream;

        if ((stream = Utils.openResource(file)) != null) {

            readEntries(new DataInputStream(stream), localeSuffix, startKey, endKey, encoded, collectValues);
            // Runs only after readEntries returns; readEntries catches its own read errors, so the
            // stream is still closed.
            Utils.closeInput(stream);

        } else throw new RuntimeException(new StringBuffer("no file ").append(file).toString());


    }

    /**
     * Splits each line at its first colon. For "title_de: Hallo" with suffix "_de", the colon is
     * at 8, so the key "title_de" becomes "title" and the value starts at 10, giving "Hallo". For
     * "a:" the start is clamped to 2, giving an empty value. Lines without a colon are ignored.
     */
    private static final void readEntries(DataInputStream stream, String localeSuffix, String startKey, String endKey, boolean encoded, boolean collectValues) {
        synchronized (values) {
            String line, key, value;
            int colon;

            Vector vector = null;
            if(collectValues) vector = new Vector();
            try {

                RecordReader in = new RecordReader(stream);

                boolean skip=startKey != null;
                
                while (true) {
                    int skipKey=0;
                    // In UTF mode the loop ends only when readUTF throws EOFException.
                    line = utfFormat ? in.readUTF() : in.readLine();

                    if(!utfFormat&&line==null)break;
                    if(encoded) {
                        // Encoded lines are hex text, turned into bytes using the current
                        // GameSdk.counter value and then decoded.
                        line=Utils.decodeUtf(Utils.hexToBytes(line, GameSdk.counter.getValue(), false), false);
                    }

                    if ((colon = line.indexOf(':')) == -1) continue;

                    key = line.substring(0, colon);
                    // the value starts two characters after the colon
                    value = line.substring(Math.min(colon + 2, line.length()), line.length());
                    if(localeSuffix!=null){
                        if(key.endsWith(localeSuffix)){
                            key=key.substring(0,key.length()-localeSuffix.length());
                        }else{
                            skipKey=1;
                        }
                    }
                    // The start-key entry is itself stored, because skip is cleared before the
                    // store test.
                    if(skip&&startKey!=null&&startKey.equals(key)) skip=false;
                    if(!skip&&skipKey==0) {
                        values.put(key, value);
                        if(collectValues) vector.addElement(value);
                    }
                    // The end key is tested after storing and even for skipped entries, so the end
                    // entry itself is kept when it passes the filters.
                    if(endKey!=null&&endKey.equals(key))break;
                }


            } catch (EOFException ex) {
                // this is the normal behavior
            } catch (Exception e) {
            }
            if(collectValues) Utils.toStringArray(vector);
        }
    }

    // state

    static final void writeState(DataWriter s) throws IOException {
        s.writeInt(languageIndex);
    }

    /**
     * An index at or above the language count is reset, e.g. a saved 3 with two languages becomes
     * 0.
     */
    static final void readState(RecordReader s) throws IOException {
        languageIndex = s.readInt();
        if (languageIndex >= languageTable[0].length) {
            languageIndex = 0;
        }
    }

    /**
     * Loads key/value pairs from an encoded stored string and adds them to the table.
     *
     * @param store name of the stored string
     */
    private static final void loadStoredEntries(String store) {
        // Reads UTF key/value pairs until a read throws, which ends the loop; the stream is closed
        // in that catch. Stored pairs overwrite earlier keys.
        try {
            String storedRecord = Utils.getAppProperty3(store);

            if (storedRecord != null) {

                DataInputStream in = new DataInputStream(new ByteArrayInputStream(Utils.xorDecode(storedRecord)));

                try {

                    while (true) {
                        putValue(in.readUTF(), in.readUTF());
                    }

                } catch (Exception ex) {
                    Utils.closeInput(in);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * With lib.nl set to "|", the value "a|b" comes back as "a", a newline, then "b".
     */
    static final String getMultilineValue(String key) {
        String s = getValue(key);

        if( newlineChar != '\0' && s != null ) {
            return s.replace(newlineChar, '\n');
        }

        return s;
    }


    static Object cachedObjects = new byte[][]{{0, 5, 108, 105, 99, 95, 48}, {0, 5, 108, 105, 99, 95, 49}, {0, 5, 108, 105, 99, 95, 50}, {0, 5, 108, 105, 99, 95, 51}, {0, 5, 108, 105, 99, 95, 52}, {0, 5, 108, 105, 99, 95, 53}};

    static final boolean isLoaded() {
        synchronized (values) {
            return languageLoaded;
        }
    }

    private static String[] cachedStrings = null;

    // builds the string list once and reuses it afterwards
    static final String[] getCachedStrings() {
        // Built on first call using the platform default charset; later calls return the same
        // array.
        if (cachedStrings == null) {
            byte[][] data = Hasher.getStringBytes();
            cachedStrings = new String[data.length];
            for (int i = 0; i < cachedStrings.length; i++) {
                cachedStrings[i] = new String(data[i]);
            }
        }
        return cachedStrings;
    }

    // falls back to the blocks from Utils when the cached object is not a MaskedInt array
    static final MaskedInt[] getCachedObjects() {
        // Utils.getBlocks is called every time, even when the cast succeeds.
        MaskedInt[] b = Utils.getBlocks();
        try {
            return (MaskedInt[]) cachedObjects;
        } catch(Throwable e) {
            return b;
        }
    }

}
