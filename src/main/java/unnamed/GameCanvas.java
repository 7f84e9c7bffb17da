/*
 * A full-screen MIDP canvas that takes key and pointer input and draws each frame. Each input
 * callback first offers the event to GameSdk, and only if that returns false is the event queued
 * on EventQueue with a type code: 0 key press, 1 key release, 2 pointer press, 3 drag, 4 pointer
 * release. For pointer events the coordinates are packed into one int. paint does nothing unless
 * Main.painting is set. Otherwise it draws the game through GameMenu, or an error screen once an
 * error is recorded, and then lets GameSdk.paint draw last.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    /**
     * Captured once in the constructor and passed to GameSdk.initialize by showDialog.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String statusText = "";
    /**
     * Lazily filled by showDialog so the class lookup happens at most once.
     */
    private static Class cachedClass;

    public GameCanvas() {
        // Full-screen mode is switched on before the size is read, so the stored width and height
        // are the full-screen ones.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    protected final void keyPressed(int keyCode) {
        if (GameSdk.handleKey(0, keyCode)) {
            return;
        }
        EventQueue.pushEvent(0, keyCode);
    }

    protected final void keyReleased(int keyCode) {
        if (GameSdk.handleKey(1, keyCode)) {
            return;
        }
        EventQueue.pushEvent(1, keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (GameSdk.dispatchEvent(0, x, y)) {
            return;
        }
        // Pointer events keep their own type codes but carry x and y in a single packed int.
        EventQueue.pushEvent(2, EventQueue.packEvent(x, y));
    }

    protected final void pointerDragged(int x, int y) {
        if (GameSdk.dispatchEvent(2, x, y)) {
            return;
        }
        EventQueue.pushEvent(3, EventQueue.packEvent(x, y));
    }

    protected final void pointerReleased(int x, int y) {
        if (GameSdk.dispatchEvent(1, x, y)) {
            return;
        }
        EventQueue.pushEvent(4, EventQueue.packEvent(x, y));
    }

    protected final void paint(Graphics g) {
        if (!Main.painting) {
            return;
        }
        if (!GameSdk.isDisabled()) {
            // GameUtil.graphics is set only for the length of paintFrame and cleared afterwards,
            // so nothing keeps drawing through a stale Graphics outside paint.
            if (Main.errorClass == null) {
                GameUtil.graphics = g;
                GameUtil.areaWidth = GameUtil.screenWidth;
                GameUtil.areaHeight = GameUtil.screenHeight;
                try {
                    GameMenu.paintFrame();
                } catch (Throwable th) {
                    Main.recordError(th);
                }
                GameUtil.graphics = null;
            }
            // This is checked again rather than in an else branch, so an error recorded during
            // this frame can put the error screen up in the same paint.
            if (Main.errorClass != null) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0, 0, 0);
                // The three lines stack by font height, and anchor 20 is Graphics.TOP |
                // Graphics.LEFT.
                int fontHeight = g.getFont().getHeight();
                g.drawString("MIG29 emergency stop!", 0, 0, 20);
                g.drawString(Main.errorClass, 0, fontHeight, 20);
                g.drawString(Main.errorMessage, 0, fontHeight * 2, 20);
            }
        }
        GameSdk.paint(g);
    }

    public static void showDialog() {
        // The SaveState class is resolved on the first call only and reused after that.
        GameSdk.initialize(screenWidth, screenHeight, "/lang", false, 35, 1, 173, cachedClass == null ? (cachedClass = loadClass("unnamed.SaveState")) : cachedClass);
        if (GameSdk.isBlocked()) {
            Main.sprtEnabled = false;
        }
    }

    static void assertUnused() {
        throw new RuntimeException("must not be called");
    }

    public final void sizeChanged(int w, int h) {
        // Orientation 0 means no orientation lock, so a size change is ignored.
        if (GameMenu.orientation == 0) {
            return;
        }
        // The new size matches the locked orientation: remember it.
        if ((GameMenu.orientation != 1 || w <= h) && (GameMenu.orientation != 2 || w >= h)) {
            GameMenu.lockedWidth = w;
            GameMenu.lockedHeight = h;
            GameMenu.flipScreen = false;
            return;
        }
        // On a mismatch the locked size is reset to -1 and flipScreen is raised. If a system
        // screen is showing, its pending action runs, its host closes and key event 10 is sent
        // before the repaint.
        GameMenu.lockedHeight = -1;
        GameMenu.lockedWidth = -1;
        GameMenu.flipScreen = true;
        if (GameMenu.currentState == GameMenu.SYSTEM_SCREEN) {
            if (GameMenu.menuHost != null) {
                if (GameMenu.pendingAction != -1) {
                    GameMenu.menuHost.performAction(GameMenu.pendingAction);
                }
                GameMenu.menuHost.close();
            }
            GameMenu.onKeyEvent(10);
        }
        // Any exception from this immediate repaint is swallowed so the size callback itself never
        // throws.
        try {
            Main.paint();
        } catch (Exception e) {
        }
    }

    protected final void hideNotify() {
        // The game is paused only once an engine exists, and canContinue marks it as resumable.
        if (Main.engine != null) {
            GameMenu.pauseGame();
            GameMenu.canContinue = true;
        }
    }

    protected final void showNotify() {
        GameMenu.resumeAfterDelay();
    }

    public final void refresh() {
        // serviceRepaints blocks until the requested paint has run, so the frame is drawn before
        // refresh returns.
        repaint();
        serviceRepaints();
    }

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            // Wraps the checked ClassNotFoundException in an unchecked error so the inline call in
            // showDialog needs no try block.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
