package unnamed;

// The SDK's view of its screen layer (ScreenManager), as GameSdk and Utils call it.
interface GameCallback {
    boolean isReady();

    void setVisible(boolean busy);

    boolean isClosed();

    void setListener(GraphicsHolder context);

    boolean canMove(int x, int y);

    boolean canPlace(int kind, int code);

    Connection2 createWindow(Label title, Label message, Option[] options, int defaultIndex, ObjectCallback callback);

    Connection2 createWindowWithFlags(Label title, Label message, Option[] options, boolean flag, Option positive, Option negative, ObjectCallback callback);

    Connection2 createWindowWithTiles(Label title, Label message, NamedValue[] fields, Option positive, Option negative, ObjectCallback callback);

    Connection2 createSurface(ObjectCallback callback);

    void setOffset(int width, int height);
}
