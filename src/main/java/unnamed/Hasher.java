package unnamed;

// Utils.keyTable: an identity key. getStringBytes: the names of the SDK's timers (GameSdk.slotTable)
// followed by the name SaveSlots.init stores the tasks' base number under.
final class Hasher {
    static final byte[][] getStringBytes() {
        byte[][] names = new byte[GameSdk.slotTable.length + 1][];
        System.arraycopy(GameSdk.slotTable, 0, names, 0, GameSdk.slotTable.length);
        names[names.length - 1] = SaveSlots.taskBase.getBytes();
        return names;
    }
}
