package unnamed;

// Hooks of the SDK's first start, frame tick and language load; the SDK gives them no work beyond these calls.
final class Startup {
    static final void init() {
    }

    static final void update() {
    }

    static final void finishLoading() {
    }
}
