/*
 * Keeps a list of up to 20 named save slots and one current slot, loaded as an Action instance of
 * the class handed to init. init must run first, because createEntry instantiates that class.
 * Switching slots saves the outgoing entry before activating the new one. persist writes the slot
 * list and the current slot's index to a record store, and restore reads them back. All shared
 * state is guarded by the records vector's monitor.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public final class SaveSlots {
    /**
     * Each element is a String[2] holding the id as text and the slot name. The vector is also the
     * lock that every method synchronizes on.
     */
    static final Vector records = new Vector();
    private static Class entryClass = null;
    private static Action current = null;
    static String taskBase = null;

    /**
     * Returns the list position of the current entry's id, or -1 when there is no current entry or
     * its id is not listed.
     */
    private static int findCurrentIndex() {
        synchronized (records) {
            Action cur = getCurrent();
            if (cur != null) {
                return findIndex(cur.getId() + "", true);
            }
            return -1;
        }
    }

    public static final int addEntry(String name) {
        synchronized (records) {
            // Returns -1 for a null name, a name already in use, or a list that already holds 20
            // slots.
            if (records.size() < 20 && name != null && !containsName(name)) {
                int id = nextId();
                String[] record = new String[] { id + "", name };
                Action entry = createEntry();
                // The entry is created and saved before its record joins the list and becomes
                // current.
                entry.create(record);
                entry.save();
                records.addElement(record);
                setCurrent(entry);
                persist();
                // The new record was appended, so its index is the last one.
                return records.size() - 1;
            }
            return -1;
        }
    }

    public static final int next() {
        synchronized (records) {
            return step(true);
        }
    }

    public static final int previous() {
        synchronized (records) {
            return step(false);
        }
    }

    public static final boolean select(int index) {
        synchronized (records) {
            if (index >= 0 && index < records.size()) {
                Action entry = createEntry();
                // A fresh entry is loaded on every call, even for the current index. The list is
                // persisted only when both loading and activation succeed.
                if (entry.load((String[]) records.elementAt(index)) && setCurrent(entry)) {
                    persist();
                    return true;
                }
            }
            return false;
        }
    }

    public static final int count() {
        synchronized (records) {
            return records.size();
        }
    }

    private static boolean containsName(String name) {
        synchronized (records) {
            for (int i = 0; i < records.size(); i++) {
                try {
                    // An element that fails the cast or the index is skipped by the catch, not
                    // treated as a match.
                    if (((String[]) records.elementAt(i))[1].equals(name)) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    public static final int removeCurrent() {
        synchronized (records) {
            return removeEntry(findCurrentIndex());
        }
    }

    private static int removeEntry(int index) {
        synchronized (records) {
            // The last remaining slot can never be removed, and an out-of-range index is ignored.
            if (records.size() > 1 && index >= 0 && index < records.size()) {
                Action loaded = loadEntry(index);
                if (loaded != null) {
                    // Whether the slot is current is worked out before removal, because removing
                    // it shifts every later index down by one.
                    boolean isCurrent = index == findCurrentIndex();
                    records.removeElementAt(index);
                    if (isCurrent) {
                        // Example: with 3 slots, removing current index 2 leaves 2 slots and
                        // selects 1. Removing current index 0 selects the new index 0, which was
                        // the old index 1.
                        select(index < records.size() ? index : index - 1);
                    }
                    // Deletion comes after a replacement has been selected, so setCurrent's save
                    // still acts on the entry being removed.
                    loaded.delete();
                }
            }
            return findCurrentIndex();
        }
    }

    public static final String getName(int index) {
        synchronized (records) {
            if (index >= 0 && index < records.size()) {
                return ((String[]) records.elementAt(index))[1];
            }
            return null;
        }
    }

    private SaveSlots() {
    }

    static final Action getCurrent() {
        synchronized (records) {
            return current;
        }
    }

    static final void init(Class profileClass) {
        entryClass = profileClass;
        // Registers resource objects under keys built by appending digits to key.
        String key = new String(new byte[] {});
        TextResources.putObject(key + 0, new byte[] {});
        TextResources.putObject(key + 1, new byte[] {});
        TextResources.putObject(key + 2, new byte[] {});
        TextResources.putObject(key + 3, new byte[] {});
        TextResources.putObject(key + 4, new byte[] {});
        TextResources.putObject(key + 5, new byte[] {});
        TextResources.putObject(key + 6, new byte[] {0, 9, 108, 105, 98, 46, 116, 98, 97, 115, 101});
        // taskBase is the text decoded from the bytes stored under key + 6, and a MaskedInt(5) is
        // registered under that text.
        TextResources.putObject(taskBase = Utils.decodeUtf((byte[]) TextResources.getObject(key + 6), true), new MaskedInt(5));
        if (entryClass != null) {
            int restored = restore();
            // If no list was stored, restored is -1 and select simply returns false, leaving no
            // current entry.
            select(restored);
            Action cur = getCurrent();
            if (cur != null && cur.hasPendingTask()) {
                cur.runPendingTask();
            } else if (count() != 0 && count() != 1) {
                TextResources.getBoolean("lib.use_lycp_allways", false);
            }
        }
    }

    static final void saveCurrent() {
        // Save failures are swallowed so callers never see them.
        try {
            Action cur = getCurrent();
            if (cur != null) {
                cur.save();
            }
        } catch (Exception e) {
        }
    }

    private static final boolean setCurrent(Action entry) {
        synchronized (records) {
            // A null entry is rejected and the existing current entry is kept.
            if (entry != null) {
                if (current != null) {
                    current.save();
                }
                current = entry;
                entry.activate();
                Utils.collectGarbage();
                return true;
            }
            return false;
        }
    }

    private static Action loadEntry(int index) {
        synchronized (records) {
            if (index >= 0 && index < records.size()) {
                // For the current index this returns the live current object rather than loading a
                // second copy.
                if (index == findCurrentIndex()) {
                    return getCurrent();
                }
                String[] fields = (String[]) records.elementAt(index);
                Action entry = createEntry();
                if (entry.load(fields)) {
                    return entry;
                }
            }
            return null;
        }
    }

    static final Action createEntry() {
        synchronized (records) {
            try {
                // Any instantiation failure, including init not having set entryClass, surfaces as
                // a RuntimeException carrying the cause's text.
                return (Action) entryClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e + "");
            }
        }
    }

    private static final void persist() {
        synchronized (records) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataWriter dos = new DataWriter(baos);

                int entryCount = records.size();
                dos.writeInt(entryCount);
                for (int i = 0; i < entryCount; i++) {
                    String[] entry = (String[]) records.elementAt(i);
                    dos.writeUTF(entry[0]);
                    dos.writeUTF(entry[1]);
                }

                int currentIndexHint = -1;
                if (current != null) {
                    currentIndexHint = findIndex(current.getId() + "", true);
                }
                dos.writeInt(currentIndexHint);
                Utils.closeOutput(dos);

                Utils.writeRecord(getStoreName(), baos.toByteArray());
            } catch (Exception e) {
            }
        }
    }

    private static final int restore() {
        synchronized (records) {
            int hintIndex = -1;
            try {
                // If opening the record fails, the list is left untouched. If a later read fails,
                // the list holds only the slots read so far and the result stays -1.
                RecordReader dis = Utils.readRecord(getStoreName());
                records.removeAllElements();
                int count = dis.readInt();
                for (int i = 0; i < count; i++) {
                    String[] entry = new String[] { dis.readUTF(), dis.readUTF() };
                    records.addElement(entry);
                }
                hintIndex = dis.readInt();
                Utils.closeInput(dis);
            } catch (Exception e) {
            }
            return hintIndex;
        }
    }

    static final String getStoreName() {
        // The store name joins the SDK's state key with a fixed suffix decoded from the byte
        // array.
        return GameSdk.buildStateKey() + Utils.decodeUtf(new byte[] {0, 6, 95, 115, 108, 111, 116, 115}, true);
    }

    private static final int findIndex(String id, boolean exact) {
        synchronized (records) {
            for (int i = 0; i < records.size(); i++) {
                try {
                    String[] entry = (String[]) records.elementAt(i);
                    // Ids are compared as strings, and -1 means the id is not listed.
                    if (entry[0].equals(id)) {
                        return i;
                    }
                } catch (Exception e) {
                }
            }
            return -1;
        }
    }

    private static final int nextId() {
        synchronized (records) {
            int max = -1;
            for (int i = 0; i < records.size(); i++) {
                // An id that does not parse counts as -1. Example: ids "0" and "3" give 4, and an
                // empty list gives 0.
                int id = Utils.parseIntOr(((String[]) records.elementAt(i))[0], -1);
                if (id > max) {
                    max = id;
                }
            }
            return max + 1;
        }
    }

    private static final int step(boolean forward) {
        synchronized (records) {
            // Stepping needs a current entry and at least two slots, otherwise it returns -1.
            if (current != null && records.size() > 1) {
                int currentIndex = findIndex(current.getId() + "", true);
                int nextIndex = currentIndex + (forward ? 1 : -1);
                // Wrap around at both ends of the list.
                if (nextIndex >= records.size()) {
                    // Example with 3 slots: stepping forward from index 2 gives 3, which wraps to
                    // 0.
                    nextIndex %= records.size();
                } else if (nextIndex < 0) {
                    // Example with 3 slots: stepping back from index 0 gives -1, which becomes 3 -
                    // 1 = 2.
                    nextIndex = records.size() - Math.abs(nextIndex);
                }
                if (select(nextIndex)) {
                    return nextIndex;
                }
            }
            return -1;
        }
    }
}
