package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// A player profile (SaveSlots keeps them; the game's subclass is SaveState). Its payload is kept
// in the record store SaveSlots.getStoreName() + id. The static members are the SDK's own calls.
abstract class Action {
    static Object blocks = Screen.getHandler().slots;

    private int id = -1;

    protected abstract void registerInstance();

    protected abstract void writeState(DataWriter stream) throws IOException;

    protected abstract void readState(RecordReader stream) throws IOException;

    final int getId() {
        return id;
    }

    // record: { id, name }
    final void create(String[] record) {
        id = Integer.parseInt(record[0]);
    }

    final boolean load(String[] record) {
        create(record);
        RecordReader reader = Utils.readRecord(storeName());
        if (reader == null) {
            return false;
        }
        try {
            readState(reader);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            Utils.closeInput(reader);
        }
    }

    final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataWriter writer = new DataWriter(bytes);
            writeState(writer);
            Utils.closeOutput(writer);
            Utils.writeRecord(storeName(), bytes.toByteArray());
        } catch (IOException e) {
        }
    }

    final void delete() {
        Utils.deleteStore(storeName());
    }

    // makes this the profile the game works on
    final void activate() {
        registerInstance();
    }

    final boolean hasPendingTask() {
        return false;
    }

    final void runPendingTask() {
    }

    private String storeName() {
        return SaveSlots.getStoreName() + id;
    }

    static final String messageFor(int code) {
        return null;
    }

    static final void configure(int code, int arg) {
    }

    static final void onTrialBlocked() {
    }

    static final void shutdown() {
    }

    static final void invalidate() {
    }
}
