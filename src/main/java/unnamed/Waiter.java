package unnamed;

// Receives the answer of a dialog that Utils.awaitResult waits for.
final class Waiter implements ObjectCallback {
    volatile boolean done = false;
    Object result = null;

    public final void onResult(Object result) {
        this.result = result;
        done = true;
    }
}
