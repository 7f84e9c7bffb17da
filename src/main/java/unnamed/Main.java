package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class Main extends GameMidlet implements Runnable {

    public static boolean destroyed = false;
    private static boolean firstStart = true;
    public static boolean running;
    public static Main instance;
    public static GameMenu engine;
    private static Thread gameThread;
    static GameCanvas canvas;
    static boolean ready;
    private static byte phase;
    public static String versionInfo;
    public static boolean sprtEnabled;
    static String errorClass = null;
    static String errorMessage = null;
    static volatile boolean painting = false;

    public Main() {
        instance = this;
    }

    protected void startApp() {
        if (firstStart) {
            firstStart = false;
            canvas = new GameCanvas();
            engine = new GameMenu();
            gameThread = new Thread(this);
            gameThread.start();
            Display.getDisplay(this).setCurrent(canvas);
        } else {
            GameMenu.resumeAfterDelay();
        }

        running = true;
    }

    protected void pauseApp() {
        if (!GameMenu.isDemo) {
            GameMenu.pauseGame();
            notifyPaused();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (!GameMenu.isDemo && !firstStart) {
            GameMenu.isDemo = true;
            running = false;
            destroyed = true;
            Display.getDisplay(this).setCurrent((Displayable) null);
            GameMenu.releaseMusic();
            GameSdk.exit();
            Utils.collectGarbage();
        }

        notifyDestroyed();
    }

    protected final void paintNow() {
        paint();
    }

    public void run() {
        while (!running || Display.getDisplay(this).getCurrent() == null) {
            Utils.sleep(100L);
        }

        Thread.yield();

        do {
            paint();
            Utils.sleep(15L);
        } while (Display.getDisplay(instance).getCurrent() != canvas);

        Utils.sleep(100L);
        GameCanvas.screenWidth = canvas.getWidth();
        GameCanvas.screenHeight = canvas.getHeight();

        try {
            GameMenu.initGame();
            phase = 0;
            versionInfo = GameSdk.getVersion() + " (" + GameSdk.getProviderId() + ")";
            sprtEnabled = TextResources.getBoolean("SPRT", false);
        } catch (Throwable error) {
            recordError(error);
        }

        try {
            while (running) {
                long startTime = System.currentTimeMillis();

                if (errorClass == null) {
                    try {
                        GameMenu.updateFrame();
                    } catch (Throwable e) {
                        recordError(e);
                    }
                }

                if (!running) {
                    break;
                }

                Thread.yield();
                paint();
                long deadline = startTime + 30L;
                long remainingTime = Long.MIN_VALUE;

                if (!GameMenu.flipScreen) {
                    try {
                        do {
                            if (!GameMenu.isTickDue() || errorClass != null) {
                                break;
                            }

                            try {
                                GameMenu.advanceState();
                            } catch (Throwable e) {
                                recordError(e);
                            }

                            remainingTime = deadline - System.currentTimeMillis();
                        } while (remainingTime > 0L);
                    } catch (Exception ignored) {
                    }
                }

                if (remainingTime == Long.MIN_VALUE) {
                    remainingTime = deadline - System.currentTimeMillis();
                }

                if (System.currentTimeMillis() - startTime > 3000L) {
                    if (GameMenu.currentState == GameMenu.SYSTEM_SCREEN) {
                        GameMenu.onKeyEvent(10);
                    }
                    continue;
                }

                if (remainingTime > 0L) {
                    Utils.sleep(remainingTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (SaveState.instance != null) {
            SaveState.instance.save();
        }

        GameSdk.exit();
        Display.getDisplay(this).setCurrent((Displayable) null);
        gameThread = null;
        Utils.collectGarbage();
    }

    static void stop() {
        running = false;
    }

    static void recordError(Throwable error) {
        errorClass = error.getClass().getName();
        errorMessage = error.getMessage();
        error.printStackTrace();
    }

    static void paint() {
        painting = true;
        try {
            canvas.refresh();
        } finally {
            painting = false;
        }
    }

    public static int keyToAction(int key) {
        return instance.mapKeyToAction(key);
    }
}
