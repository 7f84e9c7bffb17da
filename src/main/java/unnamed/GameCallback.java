package unnamed;

// The SDK's view of its screen layer (ScreenManager), as GameSdk and Utils call it.
interface GameCallback {
    boolean isReady();

    void setVisible(boolean busy);

    boolean isClosed();

    void setListener(GraphicsHolder context);

    boolean canMove(int x, int y);

    boolean canPlace(int kind, int code);

    ScreenHandle createWindow(Label title, Label message, Option[] options, int defaultIndex, ObjectCallback callback);

    ScreenHandle createWindowWithFlags(Label title, Label message, Option[] options, boolean flag, Option positive, Option negative, ObjectCallback callback);

    ScreenHandle createWindowWithTiles(Label title, Label message, NamedValue[] fields, Option positive, Option negative, ObjectCallback callback);

    ScreenHandle createSurface(ObjectCallback callback);

    void setSize(int width, int height);
}
