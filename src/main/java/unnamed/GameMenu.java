package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The game's core, run by Main's thread: start-up and loading, the menus (play, profiles, language, exit),
// a level (input, the ticks, drawing, the HUD), pause and the level's end, which is saved into the profile.
final class GameMenu {
    // states; 9 is a system screen (menuHost) in front of the canvas
    private static final int LOADING = 0;
    private static final int MENU = 1;
    private static final int PROFILES = 2;
    private static final int LANGUAGE = 3;
    private static final int LEVEL_LOAD = 4;
    private static final int PLAY = 5;
    private static final int PAUSE = 6;
    private static final int RESULT = 7;
    static final int SYSTEM_SCREEN = 9;

    // menu entries
    private static final int CONTINUE = 0;
    private static final int NEW_GAME = 1;
    private static final int SHOW_PROFILES = 2;
    private static final int SHOW_LANGUAGE = 3;
    private static final int EXIT = 4;
    private static final int NEW_PROFILE = 5;
    private static final int DELETE_PROFILE = 6;
    private static final int BACK = 7;
    private static final int RESUME = 8;
    private static final int MAIN_MENU = 9;
    private static final String[] ENTRY_KEYS = { "menu_continue", "menu_new_game", "menu_profiles", "menu_language",
            "menu_exit", "menu_new_profile", "menu_delete_profile", "menu_back", "menu_resume", "menu_main_menu" };

    // 25 ticks a second (GameUtil.appendTimeFrames)
    private static final int TICK_MS = 40;
    // levels shipped: level i is the resource "/" + Strings.keys[i] + ".bin"; a profile keeps its progress under that key
    private static final int LEVELS = 9;

    static boolean isDemo;
    static boolean flipScreen;
    static int currentState;
    static int orientation;
    static int lockedWidth;
    static int lockedHeight;
    static int pendingAction = -1;
    static MenuHost menuHost;
    static boolean canContinue;
    static int imagesQueued;
    static int imagesLoaded;
    static boolean achievementUnlocked;
    static int gameMode;
    static boolean adsEnabled;
    static int tickCount;
    static Fonts smallFont = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final int[] entries = new int[6];
    private static int entryCount;
    private static int selection;
    private static int level;
    private static int loadStep;
    private static long nextTick;
    private static long resumeTime;
    // HUD counters asked for by the level (requestCounter/releaseCounter)
    private static int counterRequests;
    // combo effect: 1 pulse, 2 shake, 3 blink, from tick effectTick
    private static int effect;
    private static int effectTick;
    private static String log = "";
    private static String notice;

    static void initGame() {
        GameUtil.initScreenSize();
        GameCanvas.showDialog();
        // the language kept in the SDK's state (or the phone's): its texts
        TextResources.setLanguageIndex(-1);
        // the SDK's step after its start, once its texts are loaded
        GameSdk.release();
        SpriteScene.loadNodeData();
        MapRenderer.initLayout();
        if (SaveSlots.count() == 0) {
            SaveSlots.addEntry(TextResources.getValue("profile_name") + " 1");
        }
        setMenu(MENU);
    }

    // once a frame: input, loading, a level's end
    static void updateFrame() {
        // the SDK's tick: its timers and the slideshow banners
        GameSdk.checkThread();
        while (EventQueue.pollEvent()) {
            switch (EventQueue.polledType) {
                case 0:
                    onKeyEvent(EventQueue.polledAction);
                    break;
                case 2:
                    if (currentState == PLAY) {
                        MapRenderer.onPointerPressed();
                    }
                    break;
                case 3:
                    if (currentState == PLAY) {
                        MapRenderer.onPointerDragged();
                    }
                    break;
                case 4:
                    if (currentState == PLAY) {
                        MapRenderer.onPointerReleased();
                    }
                    break;
            }
        }
        if (currentState == SYSTEM_SCREEN && pendingAction != -1) {
            menuHost.performAction(pendingAction);
            menuHost.close();
            onKeyEvent(10);
        } else if (currentState == LEVEL_LOAD) {
            loadLevel();
        } else if (currentState == MENU) {
            // the banners show over the main menu
            SlideshowLoader.resume(0);
        }
    }

    private static void loadLevel() {
        switch (loadStep) {
            case 0:
                SpriteScene.unloadUnused();
                MapRenderer.loadImages();
                MapRenderer.flushRequested = false;
                MapRenderer.bundleIndex = 0;
                MapRenderer.maxComboCount = 0;
                counterRequests = 0;
                effect = 0;
                MapRenderer.loadLevel("/" + Strings.keys[level] + ".bin");
                MapRenderer.emitDrawCommands();
                SpriteScene.beginImageLoad();
                MapRenderer.resetImageIndex();
                loadStep = 1;
                break;
            case 1:
                if (SpriteScene.loadNextImage() != 0) {
                    loadStep = 2;
                }
                break;
            default:
                if (MapRenderer.loadNextImage() != 0) {
                    MapRenderer.renderFrame();
                    nextTick = System.currentTimeMillis();
                    currentState = PLAY;
                }
                break;
        }
    }

    // Main calls advanceState while this answers true: a level is played and its next tick is due
    static boolean isTickDue() {
        return currentState == PLAY && System.currentTimeMillis() >= nextTick;
    }

    static void advanceState() {
        nextTick += TICK_MS;
        tickCount++;
        MapRenderer.advanceTick();
        if (MapRenderer.flushRequested) {
            endLevel();
        }
    }

    // the craft shot down or the level done: the result goes into the profile
    private static void endLevel() {
        SaveState save = SaveState.instance;
        int score = MapRenderer.bundleIndex;
        if (CursorController.state != 2) {
            save.levelDone[level] = 1;
            if (level + 1 < LEVELS) {
                save.continueLevel = (byte) (level + 1);
            }
        }
        save.bestScores[level].setValue(Math.max(save.bestScores[level].getValue(), score));
        save.bestCombos[level].setValue(Math.max(save.bestCombos[level].getValue(), MapRenderer.maxComboCount));
        save.totalScore.setValue(save.totalScore.getValue() + score);
        save.revision++;
        save.save();
        currentState = RESULT;
    }

    // actions as GameMidlet.mapKeyToAction gives them (0 up, 1 down, 2 left, 3 right, 4 fire, 5/6 soft keys);
    // 10 leaves state 9
    static void onKeyEvent(int key) {
        if (currentState == SYSTEM_SCREEN) {
            if (key == 10) {
                menuHost = null;
                pendingAction = -1;
                setMenu(PROFILES);
            }
            return;
        }
        if (System.currentTimeMillis() < resumeTime) {
            return;
        }
        switch (currentState) {
            case PLAY:
                if (key == 5 || key == 6) {
                    pauseGame();
                } else if (key == 4) {
                    // a message shown: its next lines; a cut-scene: skipped; waiting for the player: on; else fire
                    if (MapRenderer.getPauseCode() == 5) {
                        MapRenderer.tickMessage();
                    } else if (MapRenderer.getSceneState() == 2) {
                        MapRenderer.requestSkip();
                    } else if (MapRenderer.getSceneState() == 3) {
                        MapRenderer.enterScene();
                    } else {
                        MapRenderer.forwardEvent(3);
                    }
                }
                break;
            case RESULT:
                if (key == 4 || key == 5) {
                    setMenu(MENU);
                }
                break;
            case LANGUAGE:
                int count = TextResources.getLanguageNames().length;
                if (key == 0) {
                    selection = (selection + count - 1) % count;
                } else if (key == 1) {
                    selection = (selection + 1) % count;
                } else if (key == 4 || key == 5) {
                    TextResources.setLanguageIndex(selection);
                    setMenu(MENU);
                } else if (key == 6) {
                    setMenu(MENU);
                }
                break;
            case MENU:
            case PROFILES:
            case PAUSE:
                if (key == 0) {
                    selection = (selection + entryCount - 1) % entryCount;
                } else if (key == 1) {
                    selection = (selection + 1) % entryCount;
                } else if (key == 2 && currentState == PROFILES) {
                    SaveSlots.previous();
                    setMenu(PROFILES);
                } else if (key == 3 && currentState == PROFILES) {
                    SaveSlots.next();
                    setMenu(PROFILES);
                } else if (key == 4 || key == 5) {
                    choose(entries[selection]);
                } else if (key == 6 && currentState != MENU) {
                    choose(currentState == PAUSE ? RESUME : BACK);
                }
                break;
        }
    }

    private static void choose(int entry) {
        switch (entry) {
            case CONTINUE:
                startLevel(SaveState.instance.continueLevel);
                break;
            case NEW_GAME:
                SaveState.instance.continueLevel = 0;
                startLevel(0);
                break;
            case SHOW_PROFILES:
                setMenu(PROFILES);
                break;
            case SHOW_LANGUAGE:
                currentState = LANGUAGE;
                selection = TextResources.getLanguageIndex();
                break;
            case EXIT:
                isDemo = true;
                Main.stop();
                break;
            case NEW_PROFILE:
                currentState = SYSTEM_SCREEN;
                menuHost = new MenuHost(TextResources.getValue("menu_new_profile"), TextResources.getValue("menu_ok"),
                        TextResources.getValue("menu_back"));
                break;
            case DELETE_PROFILE:
                SaveSlots.removeCurrent();
                setMenu(PROFILES);
                break;
            case RESUME:
                nextTick = System.currentTimeMillis();
                currentState = PLAY;
                break;
            default:
                setMenu(MENU);
                break;
        }
    }

    private static void setMenu(int state) {
        currentState = state;
        selection = 0;
        entryCount = 0;
        switch (state) {
            case MENU:
                SaveState save = SaveState.instance;
                if (save.continueLevel != 0 || save.levelDone[0] != 0) {
                    entries[entryCount++] = CONTINUE;
                }
                entries[entryCount++] = NEW_GAME;
                entries[entryCount++] = SHOW_PROFILES;
                entries[entryCount++] = SHOW_LANGUAGE;
                entries[entryCount++] = EXIT;
                break;
            case PROFILES:
                entries[entryCount++] = BACK;
                entries[entryCount++] = NEW_PROFILE;
                entries[entryCount++] = DELETE_PROFILE;
                break;
            case PAUSE:
                entries[entryCount++] = RESUME;
                entries[entryCount++] = MAIN_MENU;
                break;
        }
    }

    private static void startLevel(int index) {
        level = index;
        loadStep = 0;
        imagesQueued = 0;
        imagesLoaded = 0;
        currentState = LEVEL_LOAD;
        SlideshowLoader.setPaused(0, true);
    }

    // hideNotify/pauseApp: a level in play is paused
    static void pauseGame() {
        if (currentState == PLAY) {
            EventQueue.clear();
            setMenu(PAUSE);
        }
    }

    // showNotify/startApp again: after a hide, keys are ignored for a moment
    static void resumeAfterDelay() {
        if (canContinue) {
            canContinue = false;
            resumeTime = System.currentTimeMillis() + 500;
        }
    }

    // the game has no sound to stop
    static void releaseMusic() {
    }

    static void paintFrame() {
        Graphics g = GameUtil.graphics;
        int w = GameCanvas.screenWidth;
        int h = GameCanvas.screenHeight;
        switch (currentState) {
            case PLAY:
            case PAUSE:
            case RESULT:
                int dx = effect == 2 && tickCount - effectTick < 25 ? (tickCount & 2) - 1 : 0;
                g.translate(dx, 0);
                MapRenderer.renderView();
                g.translate(-dx, 0);
                MapRenderer.drawEncounter();
                paintHud(g, w, h);
                if (currentState == PAUSE) {
                    paintMenu(g, w, h, TextResources.getValue("txt_paused"));
                } else if (currentState == RESULT) {
                    String title = TextResources.getValue(CursorController.state == 2 ? "txt_failed" : "txt_complete");
                    drawFrameBorder(20, w - 20, h / 2 - 30, h / 2 + 30);
                    g.setColor(0xFFFFFF);
                    g.drawString(title, w / 2, h / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(TextResources.getValue("txt_score") + " " + MapRenderer.bundleIndex, w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case SYSTEM_SCREEN:
                break;
            case LOADING:
            case LEVEL_LOAD:
                g.setColor(0);
                g.fillRect(0, 0, w, h);
                if (currentState == LEVEL_LOAD) {
                    g.setColor(0xFFFFFF);
                    g.setFont(font);
                    g.drawString(TextResources.getValue("txt_loading"), w / 2, h / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawRect(20, h / 2, w - 41, 8);
                    g.fillRect(20, h / 2, (w - 40) * imagesLoaded / Math.max(imagesQueued, 1), 8);
                    g.drawString(log, 0, h, Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            default:
                g.setColor(0x102040);
                g.fillRect(0, 0, w, h);
                paintMenu(g, w, h, "MIG 29");
                break;
        }
    }

    private static void paintMenu(Graphics g, int w, int h, String title) {
        g.setFont(font);
        int line = font.getHeight() + 6;
        int y = h / 3;
        g.setColor(0xFFFFFF);
        g.drawString(title, w / 2, y - 2 * line, Graphics.TOP | Graphics.HCENTER);
        if (currentState == PROFILES || currentState == MENU) {
            // SaveSlots.records: { id, name } per profile
            String id = SaveSlots.getCurrent().getId() + "";
            String name = "";
            for (int i = 0; i < SaveSlots.count(); i++) {
                if (((String[]) SaveSlots.records.elementAt(i))[0].equals(id)) {
                    name = SaveSlots.getName(i);
                }
            }
            g.drawString((currentState == PROFILES ? "< " + name + " >" : name) + "  " + TextResources.getValue("txt_best") + " "
                    + SaveState.instance.bestScores[0].getValue(), w / 2, y - line, Graphics.TOP | Graphics.HCENTER);
        }
        int count = currentState == LANGUAGE ? TextResources.getLanguageNames().length : entryCount;
        for (int i = 0; i < count; i++) {
            String text = currentState == LANGUAGE ? TextResources.getLanguageNames()[i] : TextResources.getValue(ENTRY_KEYS[entries[i]]);
            if (i == selection) {
                g.setColor(0x3060C0);
                g.fillRect(20, y + i * line - 2, w - 40, line - 2);
            }
            g.setColor(0xFFFFFF);
            g.drawString(text, w / 2, y + i * line, Graphics.TOP | Graphics.HCENTER);
        }
        if (notice != null && currentState == MENU) {
            g.drawString(notice, w / 2, h - line, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // score, time, hull and armour, a boss's health, the level's counter, the combo
    private static void paintHud(Graphics g, int w, int h) {
        g.setFont(font);
        g.setColor(0xFFFFFF);
        if (effect != 3 || tickCount - effectTick >= 50 || (tickCount & 4) == 0) {
            g.drawString(TextResources.getValue("txt_score") + " " + MapRenderer.bundleIndex, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
        GameUtil.resetText();
        GameUtil.appendTimeFrames(MapRenderer.tick);
        g.drawString(GameUtil.textBuffer.substring(0, GameUtil.textPos), w - 2, 2, Graphics.TOP | Graphics.RIGHT);
        if (counterRequests > 0) {
            GameUtil.resetText();
            MapRenderer.drawProgressFraction();
            g.drawString(GameUtil.textBuffer.substring(0, GameUtil.textPos), w / 2, 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (MapRenderer.playMode == 0) {
            g.drawRect(2, h - 10, 101, 7);
            g.setColor(0x40E040);
            g.fillRect(3, h - 9, CursorController.energy, 3);
            g.setColor(0x40A0FF);
            g.fillRect(3, h - 6, CursorController.energyBonus, 3);
        }
        if (StageController.getBossHealth() || MiniGame.getBossHealth()) {
            g.setColor(0xE04040);
            g.fillRect(20, 18, (w - 40) * GameUtil.resultX / GameUtil.resultY, 4);
        }
        if (MapRenderer.comboCount >= 10 && MapRenderer.tick - MapRenderer.lastHitTick <= 100) {
            g.setFont(effect == 1 && tickCount - effectTick < 25 ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) : font);
            g.setColor(0xFFE000);
            g.drawString("x" + (MapRenderer.comboCount >= 20 ? 4 : MapRenderer.comboCount >= 15 ? 3 : 2), 2, 4 + font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(TextResources.getValue("hud_pause"), w - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // a box given in the level's coordinates (y up from the screen's bottom)
    static void drawFrameBorder(int x1, int x2, int y1, int y2) {
        Graphics g = GameUtil.graphics;
        int top = GameUtil.areaHeight - y2;
        g.setColor(0x102040);
        g.fillRect(x1, top, x2 - x1, y2 - y1);
        g.setColor(0xFFFFFF);
        g.drawRect(x1, top, x2 - x1 - 1, y2 - y1 - 1);
    }

    // SpriteScene's callback for the nodes flagged 0x20
    static void paintAnimNode(int root, int node) {
        if (root == 8939) {
            StageController.drawCursor();
        } else if (root == 10604) {
            MiniGame.onTrigger(node);
        }
    }

    // combo effects at 10, 15 and 20 quick hits
    static void startPulse() {
        effect = 1;
        effectTick = tickCount;
    }

    static void startShake() {
        effect = 2;
        effectTick = tickCount;
    }

    static void startBlink() {
        effect = 3;
        effectTick = tickCount;
    }

    static void requestCounter() {
        counterRequests++;
    }

    static void releaseCounter() {
        counterRequests--;
    }

    static void appendLog(String text) {
        log = log + text;
    }

    // the SDK: a promo code was taken
    static void startPrompt(String hash, String promotedCode, String normalizedCode, String hmac) {
        notice = normalizedCode;
    }

    // the SDK: event 22, a product's purchase state
    static void dispatchState(int event, int product, int state) {
        notice = event + ": " + product + " " + state;
    }
}
