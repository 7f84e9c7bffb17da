package unnamed;

// A shown SDK screen (ScreenThread) that its opener can close.
interface ScreenHandle {
    void finish();
}
