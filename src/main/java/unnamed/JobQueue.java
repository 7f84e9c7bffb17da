package unnamed;

// Called on each SDK tick; the SDK queues no jobs of its own here.
final class JobQueue {
    static final void runPending() {
    }
}
