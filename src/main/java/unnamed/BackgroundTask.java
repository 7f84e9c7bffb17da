package unnamed;

// Runs one of the SDK's numbered tasks, on its own thread (start2) or on the caller's (startAndWait).
final class BackgroundTask implements Runnable {
    private final byte task;
    private final Object arg;

    private BackgroundTask(byte task, Object arg) {
        this.task = task;
        this.arg = arg;
    }

    static final void start2(byte task, Object arg) {
        new Thread(new BackgroundTask(task, arg)).start();
    }

    static final Object startAndWait(byte task, Object arg) {
        return perform(task, arg);
    }

    public final void run() {
        perform(task, arg);
    }

    private static Object perform(byte task, Object arg) {
        switch (task) {
            case 10:
                GameSdk.fetchServerProps();
                return null;
            case 7:
                // the signature check's key is not known: no signature matches
                return Boolean.FALSE;
        }
        return null;
    }
}
