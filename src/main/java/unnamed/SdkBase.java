package unnamed;

abstract class SdkBase {
    // record stores are always in use
    static boolean isStorageDisabled() {
        return false;
    }
}
