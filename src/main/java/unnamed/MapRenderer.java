package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Level renderer: holds the screen layout, the off-screen buffers and the level data,
// and loads a level from its resource.
final class MapRenderer {

    /** Play mode read from the level header. */
    static int playMode;
    static int boxLeft, boxRight, boxTop, boxBottom;
    private static int viewScreenLeft, viewScreenRight, viewScreenTop, viewScreenBottom;

    private static Image bufferImage;
    private static Graphics bufferGraphics;

    static int headerA;
    static int cap;
    private static int comboWindow;
    private static int comboTimer;

    static int enemiesAppeared, enemiesKilled, bonusCount, bonusTotal;

    static int kind5Kills;
    static int thirteenCount;
    static int phaseOneCount;
    static int maxCombo;

    static boolean dragging, achievementFlag, paused2;
    // Level data, split into sections by the offsets read in loadLevel
    private static int[] entityData = new int[16557];
    static int tick, phase;
    static int phaseStartTime;
    static boolean skipRequested, slowMotion;
    static int slowStartFrame;
    static int slowMotionFrames;
    static int explosionNodes;
    private static byte[] sideChoices = new byte[4];
    private static byte[] typeChoices = new byte[2];

    private static int craftX, craftY, offsetX, offsetY;
    private static int craft2X, craft2Y;

    private static int craft3X, craft3Y;
    private static int anchorTime;
    private static int marker1X, marker1Y;
    private static int marker2X, marker2Y;
    private static int marker3X, marker3Y;

    static int stageOffsetX;
    private static int stageStopY;
    static int stageOffsetY;
    private static int fixedX;
    private static int minScroll;
    private static int curScroll;
    private static int anchorX, anchorY;

    private static int stepIndex;
    private static int focusX, focusY, savedStepIndex;

    private static int anchorExplosions;
    static int aimMode;
    static int aimX, aimY;
    static int dragAnchorX, dragAnchorY;

    private static int cameraX, cameraY;
    private static int pendingX;

    static int viewX, viewY;
    static int markX, markY;

    private static int aimStepX, aimStepY;

    private static int sideScale;
    private static boolean firstPass = true;

    private static int backSize = Integer.MIN_VALUE;
    private static Image backImage  = null;
    private static Graphics backGraphics  = null;

    private static int backdropRectEnd;
    private static Image[] cellImages = new Image[122];

    private static Image[] cellImagesRot270 = new Image[122];

    private static Image[] cellImagesRot180 = new Image[122];

    private static Image[] cellImagesRot90 = new Image[122];

    private static Image[] cellImagesMirror = new Image[122];

    private static Image[] cellImagesMirrorRot270 = new Image[122];

    private static Image[] cellImagesMirrorRot180 = new Image[122];

    private static Image[] cellImagesMirrorRot90 = new Image[122];

    private static int segmentStart;
    private static int segmentEnd;
    private static int lowLayer;
    private static int midLayer;
    private static int topLayer;

    private static int triggerStart;

    private static int triggerEnd;

    static int sharedCounter;

    private static int decodeStart;
    private static int decodeEnd;

    private static int[] sinTableFine = {
        16305, 1606, 16069, 3196, 15679, 4756, 15137, 6270,
        14449, 7723, 13623, 9102, 12665, 10394, 11585, 11585,
        10394, 12665, 9102, 13623, 7723, 14449, 6270, 15137,
        4756, 15679, 3196, 16069, 1606, 16305, 0, 16384
    };
    private static int[] sinTableCoarse = {
        16384, 0, 14533, 7565, 11585, 11585, 4927, 15626,
        0, 16384, -7565, 14533, -11585, 11585, -15626, 4927,
        -16384, 0, -14533, -7565, -11585, -11585, -4927, -15626,
        0, -16384, 7565, -14533, 11585, -11585, 15626, -4927
    };
    private static int[] cosTable = {
        16384, 0, 11585, 11585, 0, 16384, -11585, 11585,
        -16384, 0, -11585, -11585, 0, -16384, 11585, -11585
    };
    private static int blockStart;
    private static int midBlockStart;
    private static int topBlockStart;
    private static int blockEnd;
    private static int extraStart;

    private static int extraEnd;

    private static byte[] recordSizes = {22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 18, 17, 21, 17, 18, 23};
    private static short[] nodeNext = new short[MapRenderer.MAX_ENTITIES];
    private static byte[] nodeType = new byte[MapRenderer.MAX_ENTITIES];
    private static int[] nodeStartTick = new int[MapRenderer.MAX_ENTITIES];
    private static short[] nodeOffsetX = new short[MapRenderer.MAX_ENTITIES];
    private static short[] nodeOffsetY = new short[MapRenderer.MAX_ENTITIES];

    private static int freeHead;
    private static int freeCount;

    private static int[] scanBuffer = new int[200];
    private static int clipX0, clipX1, clipY0, clipY1;

    static int hitDamage;

    static int targetX = Integer.MIN_VALUE;
    static int targetY;

    static int hitMode;
    static boolean hitFound;

    static int shotX1, shotX2;
    static int shotY1, shotY2;
    private static int probeIndex;

    static int centerX, centerY, radius;

    private static int currentSlot = -1;
    private static byte[] slotKind = new byte[MapRenderer.MAX_SLOTS];
    private static byte[] slotState = new byte[MapRenderer.MAX_SLOTS];
    private static int[] slotStart = new int[MapRenderer.MAX_SLOTS];
    private static short[] slotParam = new short[MapRenderer.MAX_SLOTS];
    private static byte[] slotFlags = new byte[MapRenderer.MAX_SLOTS];
    private static int[] slotPosX = new int[MapRenderer.MAX_SLOTS];
    private static int[] slotPosY = new int[MapRenderer.MAX_SLOTS];
    private static int[] slotVelX = new int[MapRenderer.MAX_SLOTS];
    private static int[] slotVelY = new int[MapRenderer.MAX_SLOTS];
    private static int slotCount = -1;

    static int listHead;
    private static int timelineTime;
    private static int timelineOffset;
    static int timelineSpeed;
    private static int startValue;
    private static int targetValue;
    private static int stepValue;
    private static boolean valueChanging;
    private static int valueFrom;
    private static int valueTo;
    private static int valueStartTick;
    private static int valueEndTick;
    static int scrollY;
    static int scrollSpeed;
    private static int scrollStart;
    private static int scrollEnd;
    static int shakeX;
    static int shakeY;
    private static int shakeTime;
    private static int shakeEnd;
    static int viewLeft;
    static int viewTop;
    static int viewRight;
    static int viewBottom;
    private static int startParam;
    private static int startCount;
    private static int scriptStart;
    private static int scriptLimit;
    private static int scriptEnd;
    static int pathStart;
    static int pathEnd;
    private static int pathOffset;
    private static int pathFirst;
    private static int pathSecond;
    private static int pathThird;
    private static int pathFourth;
    private static int pathFifth;
    private static int pathSixth;
    private static int pathPoints;
    private static int pathSeed;
    private static int pathState;
    private static boolean pathActive;
    private static int hoverIndex;
    private static int hoverTime;
    private static int regionStart;
    private static int regionEnd;
    private static int layerListStart;
    private static int layerListEnd;
    private static int layerValue;
    private static int popupX;
    private static int popupY;
    private static int popupWidth;
    private static int popupHeight;
    private static int popupTime;
    private static int popupState;
    private static boolean popupVisible = false;
    private static int objectStart;
    private static int objectLimit;
    private static int objectEnd;
    private static int triggerLimit;
    private static int particleHead;
    private static int particleTail;
    static int pointerX;
    static int pointerY;
    private static int pointerStartX;
    private static int pointerStartY;
    static boolean pointerDown;
    private static int pointerTime;
    static int pointerState;
    private static int dragStartX;
    private static int dragStartY;
    private static int dragTime;
    private static int messageX;
    private static int messageY;
    private static int messageWidth;
    private static int messageHeight;
    private static int messageTime;
    private static int messageState;
    static int sceneState;
    static int sceneStep;
    static int sceneStartTick;
    static int sceneMarkTick;
    static int sceneCounter;
    static boolean levelCleared;

    private static final int MAX_ENTITIES = 150;

    static void initLayout() {
        int gameHeight, viewWidth, viewHeight;
        if (Main.ready) {
            if (isWiderRatio(GameUtil.screenWidth, 240, GameUtil.screenHeight, 400)) {
                gameHeight = 400;
                viewWidth  = GameUtil.screenWidth;
                viewHeight = (400 * GameUtil.screenWidth + 120) / 240;
            } else if (isWiderRatio(GameUtil.screenWidth, 240, GameUtil.screenHeight, 320)) {
                gameHeight = (GameUtil.screenHeight * 240 + (GameUtil.screenWidth >> 1)) / GameUtil.screenWidth;
                viewWidth  = GameUtil.screenWidth;
                viewHeight = GameUtil.screenHeight;
            } else {
                gameHeight = 320;
                viewWidth  = (240 * GameUtil.screenHeight + 160) / 320;
                viewHeight = GameUtil.screenHeight;
            }

            // If the view differs from the game's 240-wide coordinate area, everything is
            // rendered into an image of the game's size first.
            if (viewWidth != 240 || viewHeight != gameHeight) {
                bufferGraphics = (bufferImage = Image.createImage(240, gameHeight)).getGraphics();
            }
        } else {
            gameHeight = GameUtil.clamp(GameUtil.screenHeight, 320, 400);
            viewWidth  = 240;
            viewHeight = gameHeight;
        }

        // Origin-centred game area
        boxLeft  = -120;
        boxRight = -120 + 240;
        boxBottom   = (boxTop = -(gameHeight >> 1)) + gameHeight;

        // View's offset relative to the top-left corner of the full screen
        viewScreenRight   = (viewScreenLeft = GameUtil.screenWidth - viewWidth >> 1) + viewWidth;
        viewScreenBottom   = (viewScreenTop = GameUtil.screenHeight - viewHeight >> 1) + viewHeight;

        SpriteScene.setOrigin(0, 0);
        SpriteScene.locateNodeBounds(0, 1, 0);

        // Create back buffer image
        backSize = GameUtil.resultY;
        backGraphics  = (backImage = Image.createImage(backSize, backSize)).getGraphics();
    }

    private static boolean isWiderRatio(int screenW, int gameW, int screenH, int gameH) {
        // True if screenW/screenH is narrower than 240/gameH
        return screenW * gameH < screenH * 240;
    }

    static void loadLevel(String mapName) {
        GameUtil.openResource(mapName);
        try {
            if ((playMode = GameUtil.readUnsignedByte()) != 0) {
                CursorController.moveX = 0;
                CursorController.moveY = 0;
                CursorController.moveZ = 0;
            }

            switch (playMode) {
                case 0:
                    headerA = GameUtil.readUnsignedByte();
                    cap = GameUtil.readUnsignedByte();
                    break;
                case 1:
                    comboWindow   = GameUtil.readUnsignedByte();
                    comboTimer = 0;
                    break;
                case 2:
                    comboWindow = GameUtil.readUnsignedByte();
                    comboWindow = 150;
                    comboTimer = 0;
                    break;
                default:
                    break;
            }

            // Reset gameplay counters
            enemiesKilled    = 0;
            enemiesAppeared = 0;
            bonusTotal      = 0;
            bonusCount  = 0;
            kind5Kills      = 0;
            thirteenCount      = 0;
            phaseOneCount      = 0;
            maxCombo = 0;
            dragging        = false;
            achievementFlag       = false;
            paused      = false;
            tick = 0;
            aimMode = 0;
            phase          = 0;
            phaseStartTime = tick;
            skipRequested          = false;
            levelCleared   = false;
            slowMotion        = false;
            markX = Integer.MIN_VALUE;
            markY = Integer.MIN_VALUE;

            // Section offsets into entityData
            segmentStart = GameUtil.readUnsignedShort();
            triggerStart = GameUtil.readUnsignedShort();
            triggerLimit = GameUtil.readUnsignedShort();
            regionStart = GameUtil.readUnsignedShort();
            layerListStart = GameUtil.readUnsignedShort();
            pathStart = GameUtil.readUnsignedShort();
            scriptStart = GameUtil.readUnsignedShort();
            scriptLimit = GameUtil.readUnsignedShort();
            blockStart = GameUtil.readUnsignedShort();
            midBlockStart = GameUtil.readUnsignedShort();
            topBlockStart = GameUtil.readUnsignedShort();
            extraStart = GameUtil.readUnsignedShort();
            decodeStart = GameUtil.readUnsignedShort();
            objectStart = GameUtil.readUnsignedShort();
            objectLimit = GameUtil.readUnsignedShort();
            int lastOffset = GameUtil.readUnsignedShort();

            backdropRectEnd = segmentStart;
            segmentEnd = triggerStart;
            triggerEnd = triggerLimit;
            regionEnd = layerListStart;
            layerListEnd = pathStart;
            pathEnd = scriptStart;
            listHead = scriptStart;
            scriptEnd = blockStart;
            blockEnd = extraStart;
            extraEnd = decodeStart;
            decodeEnd = objectStart;
            objectEnd = lastOffset;

            // Boundary pairs
            for (int offset = 0; offset < backdropRectEnd; offset += 4) {
                GameUtil.readCoordPair();
                entityData[offset] = GameUtil.resultX;
                entityData[offset + 1] = GameUtil.resultY;
                GameUtil.readCoordPair();
                entityData[offset + 2] = GameUtil.resultX;
                entityData[offset + 3] = GameUtil.resultY;
            }

            lowLayer = GameUtil.readUnsignedShort();
            midLayer = GameUtil.readUnsignedShort();
            topLayer = GameUtil.readUnsignedShort();

            // Graphic parts: each entry is a count followed by that many parts
            int next;
            for (int start = segmentStart; start < segmentEnd; start = next) {
                int partCount = GameUtil.readUnsignedShort();
                entityData[start] = partCount;
                next = start + 1;
                for (int part = 0; part < partCount; part++) {
                    int header = GameUtil.readUnsignedByte();
                    entityData[next] = header;
                    switch (header & 7) {
                        case 0: {
                            // Image cell
                            int cell = GameUtil.readUnsignedShort();
                            entityData[next + 5] = cell;
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            if (cellImages[cell] == null) {
                                // counts only newly loaded cells
                                cellImages[cell] = GameUtil.pixelImage;
                                GameMenu.imagesQueued++;
                            }
                            next += 8;
                            break;
                        }
                        case 1: {
                            // Rectangle with an RGB colour
                            GameUtil.readCoordPair();
                            entityData[next + 1] = GameUtil.resultX;
                            entityData[next + 2] = GameUtil.resultY;
                            GameUtil.readCoordPair();
                            entityData[next + 3] = GameUtil.resultX;
                            entityData[next + 4] = GameUtil.resultY;
                            int red = GameUtil.readUnsignedByte();
                            int green = GameUtil.readUnsignedByte();
                            int blue = GameUtil.readUnsignedByte();
                            entityData[next + 5] = red << 16 | green << 8 | blue;
                            next += 6;
                            break;
                        }
                        case 2:
                            entityData[next + 5] = GameUtil.readUnsignedByte();
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            next += 8;
                            break;
                        case 3:
                            entityData[next + 5] = GameUtil.readUnsignedShort();
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            next += 8;
                            break;
                        case 4:
                            entityData[next + 5] = GameUtil.readUnsignedShort();
                            entityData[next + 6] = GameUtil.readShort();
                            GameUtil.readCoordPair();
                            entityData[next + 7] = GameUtil.resultX;
                            entityData[next + 8] = GameUtil.resultY;
                            next += 9;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Action triggers
            for (int offset = triggerStart; offset < triggerEnd; offset += 2) {
                entityData[offset] = GameUtil.readUnsignedByte();
                entityData[offset + 1] = GameUtil.readUnsignedShort();
            }

            // Regions: two coordinate pairs and a value
            for (int offset = regionStart; offset < regionEnd; offset += 5) {
                GameUtil.readCoordPair();
                entityData[offset] = GameUtil.resultX;
                entityData[offset + 1] = GameUtil.resultY;
                GameUtil.readCoordPair();
                entityData[offset + 2] = GameUtil.resultX;
                entityData[offset + 3] = GameUtil.resultY;
                entityData[offset + 4] = GameUtil.readUnsignedShort();
            }

            // Layer list
            for (int offset = layerListStart; offset < layerListEnd; offset++) {
                entityData[offset] = GameUtil.readUnsignedShort();
            }

            layerValue = GameUtil.readUnsignedShort();

            // Paths
            if (pathStart < pathEnd) {
                pathOffset = GameUtil.readShort();
                pathSeed = GameUtil.readInt();
                pathFirst = pathStart;
                pathSecond = GameUtil.readUnsignedShort();
                pathThird = GameUtil.readUnsignedShort();
                pathFourth = GameUtil.readUnsignedShort();
                pathFifth = GameUtil.readUnsignedShort();
                pathSixth = GameUtil.readUnsignedShort();
                pathPoints = GameUtil.readUnsignedShort();

                copyScaledPoints(pathFirst, pathSecond);
                copyScaledPoints(pathSecond, pathThird);
                copyScaledPoints(pathThird, pathFourth);
                copyScaledPoints(pathFourth, pathFifth);
                copyScaledPoints(pathFifth, pathSixth);
                copyScaledPoints(pathSixth, pathPoints);

                for (int offset = pathPoints; offset < pathEnd; offset += 2) {
                    entityData[offset] = GameUtil.randomInt(boxLeft, boxRight);
                    entityData[offset + 1] = GameUtil.toFixed(GameUtil.randomInt(boxTop, boxBottom));
                }
            }

            // Scripts: header, keyframes, commands and a trailing value list
            int scriptNext;
            for (int start = scriptStart; start < scriptEnd; start = scriptNext) {
                int keyCount = GameUtil.readUnsignedShort();
                entityData[start] = keyCount;
                entityData[start + 1] = GameUtil.readUnsignedShort();
                int commandEnd = GameUtil.readUnsignedShort();
                entityData[start + 2] = commandEnd;
                int tailCount = GameUtil.readUnsignedShort();
                entityData[start + 3] = tailCount;
                int offset = start + 4;

                for (int key = 0; key < keyCount; key++) {
                    entityData[offset] = GameUtil.readInt24();
                    GameUtil.readCoordPair();
                    entityData[offset + 1] = GameUtil.resultX;
                    entityData[offset + 2] = GameUtil.resultY;
                    offset += 3;
                }

                int command = offset;
                while (command < commandEnd) {
                    int cmd = GameUtil.readUnsignedByte();
                    entityData[command] = cmd;
                    entityData[command + 1] = GameUtil.readInt24();
                    switch (cmd) {
                        case 0:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        // Commands with no data
                        case 1:
                        case 4:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            command += 2;
                            continue;
                        case 2:
                            entityData[command + 2] = GameUtil.readInt();
                            command += 3;
                            continue;
                        case 3:
                            entityData[command + 2] = GameUtil.readInt();
                            entityData[command + 3] = GameUtil.readInt();
                            command += 4;
                            continue;
                        case 5:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 6:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 7:
                            entityData[command + 2] = GameUtil.readUnsignedByte();
                            entityData[command + 3] = GameUtil.readUnsignedShort();
                            command += 4;
                            continue;
                        case 9:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            entityData[command + 3] = GameUtil.readInt();
                            entityData[command + 4] = GameUtil.readInt();
                            command += 5;
                            continue;
                        case 10:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 16:
                            entityData[command + 2] = GameUtil.readUnsignedByte();
                            command += 3;
                            continue;
                        default:
                            continue;
                    }
                }

                scriptNext = commandEnd;
                for (int i = 0; i < tailCount; i++) {
                    entityData[scriptNext++] = GameUtil.readUnsignedShort();
                }
            }

            // Timeline
            timelineTime = 0;
            timelineOffset = nextRecord(listHead);
            timelineSpeed = 32768;
            startValue = 0;
            stepValue = 0;
            valueChanging = false;
            valueStartTick = valueEndTick = tick;

            startParam = GameUtil.readInt();
            startCount = GameUtil.readUnsignedShort();
            int skipTime;
            if ((skipTime = GameUtil.toFixed(GameUtil.readInt24())) != 0) {
                // Skip the timeline records before the start time, keeping their values
                int record;
                int nextRecordOffset;
                for (record = timelineOffset; record != 0; record = nextRecordOffset) {
                    readRecord(listHead, record);
                    nextRecordOffset = GameUtil.resultX;
                    int type = GameUtil.resultY;
                    if (GameUtil.resultX2 >= skipTime) {
                        break;
                    }
                    switch (type) {
                        case 2:
                            timelineSpeed = GameUtil.resultY2;
                            break;
                        case 3:
                            targetValue = timelineSpeed = GameUtil.resultY2;
                            break;
                        default:
                            break;
                    }
                }
                timelineTime = skipTime;
                timelineOffset = record;
            }

            // Free list of record slots
            freeHead = 0;
            for (int i = 0; i < MAX_ENTITIES - 1; i++) {
                nodeNext[i] = (short) (i + 1);
            }
            nodeNext[MAX_ENTITIES - 1] = -1;
            freeCount = MAX_ENTITIES;
            explosionNodes = -1;

            decodeObjects();
            loadRecords();

            int flags = GameUtil.readUnsignedByte();
            StageController.reset();
            MiniGame.setActive((flags & 2) != 0);
            SceneController.reset((flags & 4) != 0);

            readCommands();
            loadItems();
        } finally {
            GameUtil.closeResource();
        }

        anchorTime = -1;
        anchorX = Integer.MIN_VALUE;
        anchorY = Integer.MIN_VALUE;
        focusX = Integer.MIN_VALUE;
        focusY = Integer.MIN_VALUE;
        anchorExplosions = -1;
        slotCount = 0;

        CursorController.reset();

        sceneState = 0;
        sceneStep = 1;
        sceneStartTick = tick - 5000;
        sceneMarkTick = Integer.MIN_VALUE;
        sceneCounter = 0;

        resetStates();
        resetStateA2();
        resetBubbles();
        resetSpark();
        resetLabels();
        resetEventTimer();
        resetMessage();
    }

    static int eventStartTick;
    private static byte[] entitySizes = { 18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11 };

    static void emitDrawCommands() {
        loadSprites(lowLayer, 0);
        loadSprites(midLayer, 0);
        loadSprites(topLayer, 0);
        SpriteScene.preloadMode = 1;
        if (backdropRectEnd > 0) {
            SpriteScene.preloadNodes(0, 1);
        }
        if (layerListStart < layerListEnd) {
            SpriteScene.preloadNodes(19812, 1);
        }
        if (pathStart < pathEnd) {
            SpriteScene.preloadNodes(84, 1);
            if (pathFirst < pathSecond) {
                SpriteScene.preloadNodes(141, 1);
            }
            if (pathSecond < pathThird) {
                SpriteScene.preloadNodes(141, 16);
            }
            if (pathThird < pathFourth) {
                SpriteScene.preloadNodes(158, 1);
            }
            if (pathFourth < pathFifth) {
                SpriteScene.preloadNodes(158, 16);
            }
            if (pathFifth < pathSixth) {
                SpriteScene.preloadNodes(175, 1);
            }
            if (pathSixth < pathPoints) {
                SpriteScene.preloadNodes(175, 16);
            }
            if (pathPoints < pathEnd) {
                SpriteScene.preloadNodes(192, 1);
            }
        }
        if (playMode == 0) {
            CursorController.preloadSprites();
            boolean done = regionStart >= regionEnd && pathStart >= pathEnd;
            if (!done) {
                SpriteScene.preloadNodes(1714, 17);
            }
        }
        boolean done0 = false;
        boolean done1 = false;
        boolean done2 = false;
        boolean done3 = false;
        boolean done4 = false;
        boolean done5 = false;
        boolean done6 = false;
        boolean done7 = false;
        boolean done8 = false;
        boolean done9 = false;
        boolean done10 = false;
        boolean done11 = false;
        boolean done12 = false;
        boolean done13 = false;
        boolean done14 = false;
        boolean done15 = false;
        boolean done16 = false;
        int i = blockStart;
        while (i < blockEnd) {
            int op = entityData[i];
            switch (op) {
                case 0:
                    if (!done0) {
                        SpriteScene.preloadNodes(2223, 15);
                        SpriteScene.preloadNodes(2260, 15);
                        SpriteScene.preloadNodes(2267, 15);
                        SpriteScene.preloadNodes(2274, 15);
                        SpriteScene.preloadNodes(2281, 15);
                        SpriteScene.preloadNodes(2288, 15);
                        SpriteScene.preloadNodes(2295, 15);
                        SpriteScene.preloadNodes(2302, 15);
                        done0 = true;
                    }
                    break;
                case 1:
                    if (!done1) {
                        SpriteScene.preloadNodes(2309, 15);
                        SpriteScene.preloadNodes(2346, 15);
                        SpriteScene.preloadNodes(2353, 15);
                        SpriteScene.preloadNodes(2360, 15);
                        SpriteScene.preloadNodes(2367, 15);
                        SpriteScene.preloadNodes(2374, 15);
                        SpriteScene.preloadNodes(2381, 15);
                        SpriteScene.preloadNodes(2388, 15);
                        done1 = true;
                    }
                    break;
                case 2:
                    if (!done2) {
                        SpriteScene.preloadNodes(2395, 15);
                        SpriteScene.preloadNodes(2408, 15);
                        SpriteScene.preloadNodes(1950, 15);
                        resetSprites();
                        done2 = true;
                    }
                    break;
                case 3:
                    if (!done3) {
                        resetFlags();
                        resetEffects();
                        done3 = true;
                    }
                    break;
                case 4:
                    if (!done4) {
                        resetFlags();
                        SpriteScene.preloadNodes(2767, 15);
                        SpriteScene.preloadNodes(2796, 15);
                        SpriteScene.preloadNodes(2825, 15);
                        SpriteScene.preloadNodes(2854, 15);
                        done4 = true;
                    }
                    break;
                case 5:
                    if (!done5) {
                        SpriteScene.preloadNodes(2883, 1);
                        SpriteScene.preloadNodes(3196, 15);
                        SpriteScene.preloadNodes(3214, 15);
                        SpriteScene.preloadNodes(3232, 15);
                        SpriteScene.preloadNodes(3250, 15);
                        done5 = true;
                    }
                    break;
                case 6:
                    if (!done6) {
                        SpriteScene.preloadNodes(3268, 1);
                        SpriteScene.preloadNodes(DUST_SPRITE, 1);
                        SpriteScene.preloadNodes(3414, 1);
                        done6 = true;
                    }
                    break;
                case 7:
                    if (!done7) {
                        SpriteScene.preloadNodes(3427, 1);
                        SpriteScene.preloadNodes(DUST_SPRITE, 1);
                        SpriteScene.preloadNodes(3573, 1);
                        done7 = true;
                    }
                    break;
                case 8:
                    if (!done8) {
                        SpriteScene.preloadNodes(3586, 1);
                        SpriteScene.preloadNodes(DUST_SPRITE, 1);
                        SpriteScene.preloadNodes(3688, 1);
                        done8 = true;
                    }
                    break;
                case 9:
                    if (!done9) {
                        SpriteScene.preloadNodes(3701, 1);
                        SpriteScene.preloadNodes(DUST_SPRITE, 1);
                        SpriteScene.preloadNodes(3803, 1);
                        done9 = true;
                    }
                    break;
                case 10:
                    if (!done10) {
                        SpriteScene.preloadNodes(3816, 1);
                        SpriteScene.preloadNodes(3962, 1);
                        done10 = true;
                    }
                    break;
                case 11:
                    if (!done11) {
                        SpriteScene.preloadNodes(3975, 1);
                        SpriteScene.preloadNodes(4084, 1);
                        done11 = true;
                    }
                    break;
                case 12:
                    if (!done12) {
                        SpriteScene.preloadNodes(4097, 1);
                        SpriteScene.preloadNodes(4162, 1);
                        done12 = true;
                    }
                    break;
                case 13:
                    if (!done13) {
                        SpriteScene.preloadNodes(4175, 1);
                        SpriteScene.preloadNodes(4369, 1);
                        done13 = true;
                    }
                    break;
                case 14:
                    if (!done14) {
                        SpriteScene.preloadNodes(4394, 1);
                        SpriteScene.preloadNodes(4539, 1);
                        done14 = true;
                    }
                    break;
                case 15:
                    if (!done15) {
                        SpriteScene.preloadNodes(4552, 15);
                        SpriteScene.preloadNodes(4617, 15);
                        done15 = true;
                    }
                    break;
                case 16:
                    if (!done16) {
                        SpriteScene.preloadNodes(4630, 15);
                        SpriteScene.preloadNodes(4770, 15);
                        SpriteScene.preloadNodes(4806, 15);
                        SpriteScene.preloadNodes(4891, 15);
                        done16 = true;
                    }
                    break;
            }
            i += recordSizes[op];
        }
        if (hasMore()) {
            SpriteScene.preloadNodes(19826, 15);
            SpriteScene.preloadNodes(19851, 15);
        }
        if (decodeStart < decodeEnd) {
            SpriteScene.preloadNodes(4976, 15);
            SpriteScene.preloadNodes(5002, 15);
            SpriteScene.preloadNodes(2415, 15);
            resetEffects();
            SpriteScene.preloadNodes(4989, 15);
            resetSprites();
        }
        StageController.setupPalette();
        MiniGame.finishFrame();
        if (SceneController.state != 0) {
            SpriteScene.preloadNodes(12558, 1);
        }
        boolean altDone0 = false;
        boolean altDone1 = false;
        boolean altDone2 = false;
        boolean altDone3 = false;
        boolean altDone4 = false;
        boolean altDone5 = false;
        boolean altDone6 = false;
        boolean altDone7 = false;
        boolean altDone8 = false;
        boolean altDone9 = false;
        boolean altDone10 = false;
        boolean altDone11 = false;
        boolean altDone12 = false;
        boolean altDone13 = false;
        boolean altDone14 = false;
        int j = objectStart;
        while (j < objectEnd) {
            int altOp = entityData[j];
            switch (altOp) {
                case 0:
                    if (!altDone0) {
                        SpriteScene.preloadNodes(5043, 1);
                        SpriteScene.preloadNodes(5159, 1);
                        SpriteScene.preloadNodes(5172, 15);
                        SpriteScene.preloadNodes(5213, 15);
                        SpriteScene.preloadNodes(5242, 15);
                        SpriteScene.preloadNodes(5271, 15);
                        altDone0 = true;
                    }
                    break;
                case 1:
                    if (!altDone1) {
                        SpriteScene.preloadNodes(5300, 1);
                        SpriteScene.preloadNodes(5407, 1);
                        SpriteScene.preloadNodes(5425, 15);
                        SpriteScene.preloadNodes(5460, 15);
                        SpriteScene.preloadNodes(5489, 15);
                        SpriteScene.preloadNodes(5518, 15);
                        altDone1 = true;
                    }
                    break;
                case 2:
                    if (!altDone2) {
                        SpriteScene.preloadNodes(5547, 1);
                        resetEffects();
                        altDone2 = true;
                    }
                    break;
                case 3:
                    if (!altDone3) {
                        SpriteScene.preloadNodes(5554, 1);
                        altDone3 = true;
                    }
                    break;
                case 4:
                    if (!altDone4) {
                        SpriteScene.preloadNodes(5594, 15);
                        altDone4 = true;
                    }
                    break;
                case 5:
                    if (!altDone5) {
                        SpriteScene.preloadNodes(1950, 1);
                        altDone5 = true;
                    }
                    break;
                case 6:
                    if (!altDone6) {
                        SpriteScene.preloadNodes(5941, 1);
                        altDone6 = true;
                    }
                    break;
                case 7:
                    if (!altDone7) {
                        SpriteScene.preloadNodes(5983, 1);
                        altDone7 = true;
                    }
                    break;
                case 8:
                    if (!altDone8) {
                        SpriteScene.preloadNodes(6025, 1);
                        altDone8 = true;
                    }
                    break;
                case 9:
                    if (!altDone9) {
                        SpriteScene.preloadNodes(6067, 1);
                        altDone9 = true;
                    }
                    break;
                case 10:
                    if (!altDone10) {
                        SpriteScene.preloadNodes(6109, 1);
                        altDone10 = true;
                    }
                    break;
                case 11:
                    if (!altDone11) {
                        SpriteScene.preloadNodes(6151, 1);
                        altDone11 = true;
                    }
                    break;
                case 12:
                    if (!altDone12) {
                        SpriteScene.preloadNodes(6193, 1);
                        altDone12 = true;
                    }
                    break;
                case 13:
                    if (!altDone13) {
                        SpriteScene.preloadNodes(6235, 1);
                        altDone13 = true;
                    }
                    break;
                case 14:
                    if (!altDone14) {
                        SpriteScene.preloadNodes(6277, 1);
                        altDone14 = true;
                    }
                    break;
            }
            j += entitySizes[altOp];
        }
        SpriteScene.preloadNodes(6905, 15);
        SpriteScene.preloadNodes(6943, 15);
        SpriteScene.preloadNodes(6981, 1);
        SpriteScene.preloadNodes(7094, 15);
        SpriteScene.preloadNodes(7132, 15);
        SpriteScene.preloadNodes(7155, 15);
        SpriteScene.preloadNodes(7212, 15);
        SpriteScene.preloadNodes(7269, 15);
        SpriteScene.preloadNodes(7326, 15);
        SpriteScene.preloadNodes(7383, 1);
        SpriteScene.preloadNodes(7410, 1);
        SpriteScene.preloadNodes(7433, 1);
        SpriteScene.preloadNodes(7460, 1);
        SpriteScene.preloadNodes(7487, 15);
        SpriteScene.preloadNodes(7514, 15);
        SpriteScene.preloadNodes(7560, 15);
        SpriteScene.preloadNodes(7587, 15);
        SpriteScene.preloadNodes(7614, 15);
        SpriteScene.preloadNodes(7641, 15);
        SpriteScene.preloadNodes(9920, 15);
        SpriteScene.preloadNodes(7689, 1);
        SpriteScene.preloadNodes(7792, 1);
        SpriteScene.preloadNodes(7895, 1);
        SpriteScene.preloadNodes(7668, 1);
        SpriteScene.preloadNodes(7675, 1);
        SpriteScene.preloadNodes(7682, 1);
        SpriteScene.preloadNodes(19867, 15);
        SpriteScene.preloadNodes(19874, 15);
        SpriteScene.preloadNodes(19881, 255);
        SpriteScene.preloadNodes(19888, 255);
        renderModeHint();
        registerSprites();
        int entry = nextRecord(listHead);
        while (entry != 0) {
            readRecord(listHead, entry);
            // the record read names the following entry of the list
            int nextEntry = GameUtil.resultX;
            int recordType = GameUtil.resultY;
            switch (recordType) {
                case 8:
                    SpriteScene.preloadNodes(7999, 1);
                    break;
                case 9:
                    SpriteScene.preloadNodes(8136, 1);
                    SpriteScene.preloadNodes(8926, 1);
                    break;
                case 16:
                    int shape = GameUtil.resultY2;
                    loadAssets(shape);
                    break;
            }
            entry = nextEntry;
        }
    }

    static void renderFrame() {
        int executionPos = segmentStart;
        while (executionPos < segmentEnd) {
            int count = entityData[executionPos];
            executionPos++;
            for (int i = 0; i < count; i++) {
                int word = entityData[executionPos];
                switch (word & 7) {
                    case 0: {
                        int slot = word >>> 4 & 7;
                        int cellIdx = entityData[executionPos + 5];
                        int cropW = cellImages[cellIdx].getWidth();
                        int cropH = cellImages[cellIdx].getHeight();
                        GameUtil.setTransformedBounds(slot, entityData[executionPos + 6], entityData[executionPos + 7], 0, cropW, 0, cropH);
                        entityData[executionPos + 1] = GameUtil.resultX;
                        entityData[executionPos + 2] = GameUtil.resultY;
                        entityData[executionPos + 3] = GameUtil.resultX2;
                        entityData[executionPos + 4] = GameUtil.resultY2;
                        executionPos += 8;
                        break;
                    }
                    case 1:
                        executionPos += 6;
                        break;
                    case 2:
                        executionPos += 8;
                        break;
                    case 3: {
                        int slot = word >>> 4 & 7;
                        int cellIdx = entityData[executionPos + 5];
                        int posX = entityData[executionPos + 6];
                        int posY = entityData[executionPos + 7];
                        computeBounds(cellIdx);
                        GameUtil.setTransformedBounds(slot, posX, posY, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                        entityData[executionPos + 1] = GameUtil.resultX;
                        entityData[executionPos + 2] = GameUtil.resultY;
                        entityData[executionPos + 3] = GameUtil.resultX2;
                        entityData[executionPos + 4] = GameUtil.resultY2;
                        executionPos += 8;
                        break;
                    }
                    case 4: {
                        int cellIdx = entityData[executionPos + 5];
                        int depth = entityData[executionPos + 6];
                        int x = entityData[executionPos + 7];
                        int y = entityData[executionPos + 8];
                        computeBounds(cellIdx);
                        int minX = GameUtil.resultX;
                        int maxX = GameUtil.resultY;
                        int minY = GameUtil.resultX2;
                        int maxY = GameUtil.resultY2;
                        // pull the bounds toward (x, y) by a factor of (160 - depth) / 160
                        entityData[executionPos + 1] = x + (minX - x) * (160 - depth) / 160;
                        entityData[executionPos + 2] = x + (maxX - x) * (160 - depth) / 160;
                        entityData[executionPos + 3] = y + (minY - y) * (160 - depth) / 160;
                        entityData[executionPos + 4] = y + (maxY - y) * (160 - depth) / 160;
                        executionPos += 9;
                        break;
                    }
                }
            }
        }
        updateFrame();
        if (hasMore() || playMode == 2) {
            GameMenu.requestCounter();
        }
    }

    static void loadImages() {
        for (int i = 0; i < 122; i++) {
            GameUtil.clearImage(cellImages, i);
            GameUtil.clearImage(cellImagesRot270, i);
            GameUtil.clearImage(cellImagesRot180, i);
            GameUtil.clearImage(cellImagesRot90, i);
            GameUtil.clearImage(cellImagesMirror, i);
            GameUtil.clearImage(cellImagesMirrorRot270, i);
            GameUtil.clearImage(cellImagesMirrorRot180, i);
            GameUtil.clearImage(cellImagesMirrorRot90, i);
        }
    }

    static void advanceTick() {
        tick++;
        updateFrame();
    }


    private static int pendingY;
    private static int aimRadius;
    static int deltaY;

    static int arcFrame;

    private static int accel;
    private static int targetSpeed;
    private static int hasFirstPart;
    private static boolean paused;
    private static int limitCount;
    private static int firstPartCount;

    private static int lastHitTick2;
    private static int cooldownEnd;

    static int originX;
    static int originY;
    private static int viewMinX;
    private static int viewMaxX;
    private static int shakenOriginX;
    private static int shakenOriginY;
    static int clipLeft;
    static int clipRight;
    static int clipBottom;
    static int clipTop;

    private static int fadeStep;
    private static int fadeTarget;
    private static int cullLimit;
    private static int scrollBase;
    private static int slotTop;
    private static int slotBase;

    private static byte[] kind = new byte[MapRenderer.MAX_RECORDS];
    private static byte[] mode = new byte[MapRenderer.MAX_RECORDS];
    private static byte[] slotFlag = new byte[MapRenderer.MAX_RECORDS];
    private static int[] posX = new int[MapRenderer.MAX_RECORDS];
    private static int[] posY = new int[MapRenderer.MAX_RECORDS];
    private static int[] slotFrame = new int[MapRenderer.MAX_RECORDS];
    private static char[] letter = new char[MapRenderer.MAX_RECORDS];
    private static int[] slotTimer = new int[MapRenderer.MAX_RECORDS];
    private static int[] slotSeed = new int[MapRenderer.MAX_RECORDS];
    private static char[] slotGlyph = new char[MapRenderer.MAX_RECORDS];
    private static int count;

    private static int gateOpen;
    private static int gateFrame;

    static int borderX;
    static int borderY;
    private static int bandX;
    private static int bandY;
    private static int bandPhase;
    static int hasCursor;

    private static int bandFrame;

    // Advances the timeline by one frame, then runs the per-frame updates
    private static void updateFrame() {
        if (slowMotion && slowMotionFrames != 0 && tick - slowStartFrame == slowMotionFrames) {
            slowMotion = false;
        }
        if (tick == 0) {
            int record = blockStart;

            while (record < blockEnd) {
                int next = offsetOfRecord(record, entityData[record]);
                if (entityData[record + 2] == 1) {
                    resetRecord(record);
                }
                record = next;
            }
        }

        if (accel < 0) {
            timelineSpeed = Math.max(timelineSpeed += accel, targetSpeed);
        } else if (accel > 0) {
            timelineSpeed = Math.min(timelineSpeed += accel, targetSpeed);
        }

        if (tick != 0) {
            timelineTime += slowMotion ? timelineSpeed / 5 : timelineSpeed;
        }

        boolean interpolated = false;
        int prevOriginX = Integer.MIN_VALUE;
        int prevOriginY = Integer.MIN_VALUE;
        int pendingStage = -1;

        while (true) {
            // Consume every timeline event whose time has been reached
            if (timelineOffset != 0) {
                readRecord(listHead, timelineOffset);
                int nextOffset = GameUtil.resultX;
                int eventType = GameUtil.resultY;
                int eventTime = GameUtil.resultX2;
                if (timelineTime >= eventTime) {
                    switch (eventType) {
                        case 0:
                            hasFirstPart = timelineOffset;
                            limitCount = GameUtil.resultY2;
                            firstPartCount = 0;
                            if (limitCount != 0) {
                                GameMenu.requestCounter();
                            }
                            break;
                        case 1:
                            if (paused) {
                                paused = false;
                                hasFirstPart = 0;
                                if (limitCount != 0) {
                                    GameMenu.releaseCounter();
                                }
                            } else {
                                if (!interpolated) {
                                    interpolateAt(listHead, timelineTime);
                                    prevOriginX = GameUtil.resultX;
                                    prevOriginY = GameUtil.resultY;
                                    interpolated = true;
                                }

                                // Jump back to the loop start, keeping the overshoot
                                readRecord(listHead, hasFirstPart);
                                nextOffset = GameUtil.resultX;
                                timelineTime = GameUtil.resultX2 + (timelineTime - eventTime);
                            }
                            if (fadeStep != 0) {
                                setTiming(Math.min(timelineSpeed + fadeStep, 655360), fadeTarget);
                            }
                            break;
                        case 2:
                            int value = GameUtil.resultY2;
                            accel = 0;
                            timelineSpeed = value;
                            break;
                        case 3:
                            value = GameUtil.resultY2;
                            int duration = GameUtil.extraX;
                            accel = (int)((long)(value - timelineSpeed) * (long)(value + timelineSpeed) / ((long)duration << 1));
                            targetSpeed = value;
                            break;
                        case 4:
                            accel = 0;
                            timelineSpeed = targetSpeed;
                            break;
                        case 5:
                            value = GameUtil.resultY2;
                            resetRecord(value);
                            break;
                        case 6:
                            value = GameUtil.resultY2;
                            entityData[value + 1] = tick;
                            entityData[value + 3] = 0;
                            entityData[value + 4] = 16384;
                            int recordType = entityData[value + 2];
                            entityData[value + 5] = nextRecord(recordType);
                            int cursor = value + 7;
                            int recordEnd = entityData[value];

                            while (cursor < recordEnd) {
                                switch (entityData[cursor]) {
                                    case 0:
                                    case 1:
                                        cursor += 3;
                                        break;
                                    case 2:
                                        entityData[cursor + 3] = 120;
                                        freeNodes(entityData[cursor + 10]);
                                        entityData[cursor + 10] = -1;
                                        enemiesAppeared += 1;
                                        cursor += 11;
                                        break;
                                    case 3:
                                        entityData[cursor + 5] = 30;
                                        entityData[cursor + 8] = 30;
                                        freeNodes(entityData[cursor + 9]);
                                        entityData[cursor + 9] = -1;
                                        enemiesAppeared += 2;
                                        cursor += 10;
                                }
                            }
                            break;
                        case 7:
                            value = GameUtil.resultY2;
                            int code = GameUtil.extraX;
                            if (count >= MAX_RECORDS) {
                                break;
                            }

                            kind[count] = (byte)value;
                            mode[count] = 1;
                            slotFlag[count] = 0;
                            posX[count] = -32768;
                            posY[count] = -32768;
                            slotFrame[count] = tick;
                            letter[count] = (char)code;
                            slotTimer[count] = 0;
                            slotSeed[count] = 21299;
                            slotGlyph[count] = (char)nextRecord(code);
                            ++count;
                            break;
                        case 8:
                            if (gateOpen != 0) {
                                break;
                            }

                            gateOpen = 1;
                            gateFrame = tick;
                            break;
                        case 9:
                            value = GameUtil.resultY2;
                            int secondArg = GameUtil.extraX;
                            int thirdArg = GameUtil.extraY;
                            if (hasCursor != 0) {
                                break;
                            }

                            borderX = GameUtil.toFixed(value);
                            borderY = borderX >> 1;
                            bandX = secondArg;
                            bandY = thirdArg;
                            bandPhase = 0;
                            hasCursor = 1;
                            bandFrame = tick;
                            break;
                        case 10:
                            value = GameUtil.resultY2;
                            slowMotion = true;
                            slowStartFrame = tick;
                            slowMotionFrames = value;
                            break;
                        case 11:
                            slowMotion = false;
                            break;
                        case 12:
                            MiniGame.startRound();
                            break;
                        case 13:
                            if (SceneController.state != 1) {
                                break;
                            }

                            SceneController.offsetX = SceneController.viewX - originX;
                            SceneController.offsetY = SceneController.viewY - originY;
                            setTiming(6554, 50);
                            SceneController.state = 2;
                            SceneController.stateStart = tick;
                            break;
                        case 14:
                            CursorController.disableControl();
                            break;
                        case 15:
                            CursorController.enableControl();
                            break;
                        case 16:
                            pendingStage = GameUtil.resultY2;
                            break;
                        default:
                            break;
                    }

                    timelineOffset = nextOffset;
                    continue;
                }
            }

            int limit = lastKey(listHead);
            if (timelineTime >= limit) {
                timelineTime = limit;
                switch (playMode) {
                    case 0:
                        CursorController.finishLevel();
                        break;
                    case 1:
                    case 2:
                        requestFlushNow();
                }
            }

            interpolateAt(listHead, timelineTime);
            originX = GameUtil.resultX;
            originY = GameUtil.resultY;
            viewMinX = originX + boxLeft;
            viewMaxX = originX + boxRight;
            viewBottom = originY + boxTop;
            viewTop = originY + boxBottom;
            shakenOriginX = originX;
            shakenOriginY = originY;
            if (tick < cooldownEnd) {
                SpriteScene.setOrigin(0, 0);
                SpriteScene.locateNode(19901, 19902, tick - lastHitTick2);
                shakenOriginX -= GameUtil.resultX;
                shakenOriginY -= GameUtil.resultY;
            }

            clipLeft = shakenOriginX + boxLeft;
            clipRight = shakenOriginX + boxRight;
            clipBottom = shakenOriginY + boxTop;
            clipTop = shakenOriginY + boxBottom;
            slotTop = objectEnd;
            entityData[slotTop] = 0;
            entityData[slotTop + 1] = 0;
            slotTop += 2;
            recordSprites(lowLayer, 0, 0, 0);
            recordSprites(midLayer, 0, 0, 0);
            recordSprites(topLayer, 0, 0, 0);
            if (interpolated) {
                int next;
                for (int record = blockStart; record < blockEnd; record = next) {
                    next = offsetOfRecord(record, entityData[record]);
                    if (entityData[record + 1] != -1) {
                        boolean culled = entityData[record + 3] < cullLimit;
                        if (culled && entityData[record + 2] != 1) {
                            clearRecord(record);
                            continue;
                        }
                    }
                }

                dispatchEntities();
                // Shift everything by how far the origin moved when the timeline looped
                int shiftX = originX - prevOriginX;
                int shiftY = originY - prevOriginY;
                StageController.shiftAll(shiftX, shiftY);
                MiniGame.shiftPosition(shiftX, shiftY);
                if (SceneController.state == 12) {
                    SceneController.viewX += shiftX;
                    SceneController.viewY += shiftY;
                }

                if (anchorX != Integer.MIN_VALUE) {
                    anchorX += shiftX;
                    anchorY += shiftY;
                }

                if (focusX != Integer.MIN_VALUE) {
                    focusX += shiftX;
                    focusY += shiftY;
                }

                for (int slot = 0; slot < count; slot++) {
                    if (mode[slot] != 0) {
                        continue;
                    }

                    posX[slot] += shiftX;
                    posY[slot] += shiftY;
                }
            }

            if (pendingStage != -1) {
                enterStage(pendingStage);
            }

            if (aimMode == 1) {
                int dx = pendingX - aimX;
                int dy = pendingY - aimY;
                if ((long)dx * (long)dx + (long)dy * (long)dy <= (long)aimRadius * (long)aimRadius) {
                    commitDragStart();
                } else {
                    aimX += aimStepX;
                    aimY += aimStepY;
                }
            }

            updateState();
            if (pathStart < pathEnd) {
                for (int entry = pathPoints; entry < pathEnd; entry += 2) {
                    int entryY = entityData[entry + 1] - scrollBase;
                    int screenY = originY + GameUtil.fixedRound(entryY);
                    if (viewBottom < screenY + 69) {
                        entityData[entry + 1] = entryY;
                    } else {
                        entityData[entry] = GameUtil.randomInt(boxLeft, boxRight);
                        entityData[entry + 1] = GameUtil.toFixed(boxBottom);
                    }
                }
            }

            CursorController.update();
            updateOverlay();
            updateEntries();
            runCommands();
            stepObjects();
            StageController.update();
            MiniGame.update();
            SceneController.update();
            updateGauge();
            updateSlots();
            scanLayers();
            int elapsed = tick - eventStartTick;
            if (elapsed < 31 && elapsed == 21) {
                resetSlots();
                int before = enemiesKilled;
                hitMode = HIT_VIEW;
                arcFrame = 1000;
                runHitPass();
                int after = enemiesKilled;
                int gained = after - before;
                maxCombo = Math.max(maxCombo, gained);
            }

            startPlayback();
            scanCancels();
            updateItems();
            explosionNodes = removeExpired(explosionNodes);
            updateGauge2();
            updateBubbles();
            updateSpark();
            updateLabels();
            return;
        }
    }

    static void enterStage(int stage) {
        switch (stage) {
            case 0:
                CursorController.lock();
                phase = 3;
                break;
            case 1:
                CursorController.lock();
                phase = 13;
                break;
            case 2:
                SpriteScene.setOrigin(0, boxBottom);
                SpriteScene.locateNode(16791, 16792, 0);
                int nodeX = GameUtil.resultX;
                int nodeY = GameUtil.resultY;
                beginPointerDrag(
                        CursorController.cursorX,
                        CursorController.cursorY,
                        GameUtil.toFixed(nodeX),
                        GameUtil.toFixed(nodeY),
                        116326
                );
                CursorController.lock();
                phase = 15;
                break;
            case 3:
                CursorController.canControl = false;
                phase = 21;
                break;
            case 4:
                phase = 23;
                break;
            case 5:
                CursorController.lock();
                phase = 24;
                break;
            case 6:
                CursorController.lock();
                phase = 25;
                break;
            case 7:
                StageController.phase = 0;
                StageController.phaseStart = tick;
                phase = 26;
                break;
            case 8:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                StageController.sessionStart = Integer.MIN_VALUE;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.locateNode(10097, 10098, 0);
                stageOffsetX = GameUtil.resultX;
                stageStopY = GameUtil.toFixed(GameUtil.resultY);
                stageOffsetY = GameUtil.toFixed(boxBottom + 69 + 20);
                phase = 40;
                break;
            case 9:
                CursorController.lock();
                StageController.phase = 1;
                StageController.phaseStart = tick;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.locateNode(9934, 9935, 0);
                stageOffsetX = GameUtil.resultX;
                stageOffsetY = GameUtil.toFixed(GameUtil.resultY);
                phase = 42;
                break;
            case 10:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.locateNode(9934, 9935, 0);
                stageOffsetX = GameUtil.resultX;
                stageOffsetY = GameUtil.toFixed(GameUtil.resultY);
                SpriteScene.setOrigin(0, boxTop);
                SpriteScene.locateNode(1703, 1704, 40);
                nodeX = GameUtil.resultX;
                nodeY = GameUtil.resultY;
                beginPointerDrag(
                        CursorController.cursorX,
                        CursorController.cursorY,
                        GameUtil.toFixed(nodeX),
                        GameUtil.toFixed(nodeY),
                        116326
                );
                CursorController.lock();
                phase = 45;
                break;
            case 11:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 49;
                break;
            case 12:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 50;
                break;
            case 13:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 51;
                break;
            case 14:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 54;
                break;
            case 15:
                CursorController.lock();
                phase = 59;
                break;
            case 16:
                phase = 65;
        }

        phaseStartTime = tick;
    }

    static void loadAssets(int stage) {
        switch (stage) {
            case 0:
                SpriteScene.preloadNodes(16064, 1);
                SpriteScene.preloadNodes(4162, 5);
                SpriteScene.preloadNodes(4097, 5);
                SpriteScene.preloadNodes(192, 1);
                SpriteScene.preloadNodes(16437, 1);
                SpriteScene.preloadNodes(16534, 1);
                SpriteScene.preloadNodes(16631, 1);
                break;
            case 1:
            case 5:
            case 6:
                SpriteScene.preloadNodes(1703, 1);
                break;
            case 2:
                SpriteScene.preloadNodes(16791, 1);
                break;
            case 3:
                SpriteScene.preloadNodes(192, 1);
                preloadSparks();
                break;
            case 4:
                SpriteScene.preloadNodes(192, 1);
                preloadSparks();
                break;
            case 7:
                CursorController.preloadSprites();
                SpriteScene.preloadNodes(1703, 1);
                StageController.applyDefaults();
                resetFlags();
                resetEffects();
                break;
            case 8:
                break;
            case 9:
                StageController.applyDefaults();
                StageController.resetSprites();
                SpriteScene.preloadNodes(192, 1);
                preloadSparks();
                break;
            case 10:
            default:
                break;
            case 11:
            case 12:
            case 13:
                StageController.applyDefaults();
                SpriteScene.preloadNodes(10115, 1);
                break;
            case 14:
                StageController.applyDefaults();
                SpriteScene.preloadNodes(10115, 1);
                SpriteScene.preloadNodes(192, 1);
                preloadSparks();
                break;
            case 15:
                SpriteScene.preloadNodes(1703, 1);
                SpriteScene.preloadNodes(192, 1);
                preloadSparks();
                StageController.applyDefaults();
                StageController.resetSprites();
        }
    }

    static int groundY;
    private static int dropX;
    private static int dropTargetY;
    private static int dropY;
    private static int slideX;
    static int column;
    static int regionLeft;
    static int regionTop;
    static int regionRight;
    static int regionBottom;
    static int regionDepth;
    static int gaugeMax;
    static int gauge;
    private static int fadeAlpha;
    private static boolean fadeActive;

    // Advances the scripted scene by one frame; a step that finishes re-enters the loop
    // so the next step is evaluated in the same frame.
    private static void updateState() {
        while (true) {
            craftX = Integer.MIN_VALUE;
            craftY = Integer.MIN_VALUE;
            craft2X = Integer.MIN_VALUE;
            craft2Y = Integer.MIN_VALUE;
            craft3X = Integer.MIN_VALUE;
            craft3Y = Integer.MIN_VALUE;
            marker1X = Integer.MIN_VALUE;
            marker1Y = Integer.MIN_VALUE;
            marker2X = Integer.MIN_VALUE;
            marker2Y = Integer.MIN_VALUE;
            marker3X = Integer.MIN_VALUE;
            marker3Y = Integer.MIN_VALUE;
            fadeAlpha = 0;
            fadeActive = false;
            // frames spent in the current step
            int elapsed = tick - phaseStartTime;
            switch (phase) {
                case 3:
                    {
                        if (skipRequested) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            showMessage(1);
                            phase = 4;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 0;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        break;
                    }
                case 4:
                    {
                        if (skipRequested) {
                            elapsed = 40;
                        }
                        if (elapsed == 40) {
                            if (hasMessage()) {
                                phase = 4;
                            } else {
                                phase = 5;
                            }
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 200;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        break;
                    }
                case 5:
                    {
                        if (skipRequested) {
                            elapsed = 75;
                        }
                        if (elapsed == 75) {
                            showMessage(4);
                            phase = 6;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 400;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16065, frame);
                        marker1X = GameUtil.resultX;
                        marker1Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16070, frame);
                        marker2X = GameUtil.resultX;
                        marker2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16075, frame);
                        marker3X = GameUtil.resultX;
                        marker3Y = GameUtil.resultY;
                        break;
                    }
                case 6:
                    {
                        if (skipRequested) {
                            elapsed = 40;
                        }
                        if (elapsed == 40) {
                            if (hasMessage()) {
                                phase = 6;
                            } else {
                                phase = 7;
                            }
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 600;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        break;
                    }
                case 7:
                    {
                        if (skipRequested) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            phase = 8;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 800;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        break;
                    }
                case 8:
                    {
                        if (skipRequested) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            anchorTime = tick;
                            startLabel();
                            showMessage(6);
                            phase = 9;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 900;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                        break;
                    }
                case 9:
                    {
                        if (skipRequested) {
                            elapsed = 80;
                        }
                        if (elapsed == 80) {
                            if (hasMessage()) {
                                phase = 9;
                            } else {
                                loadImages();
                                phase = 10;
                            }
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 1000;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        fadeAlpha = 200;
                        break;
                    }
                case 10:
                    {
                        if (skipRequested) {
                            beginLabelSpan();
                            elapsed = 120;
                        }
                        if (elapsed == 120) {
                            phase = 11;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 1080;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16085, frame);
                        craft2X = GameUtil.resultX;
                        craft2Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16090, frame);
                        craft3X = GameUtil.resultX;
                        craft3Y = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16065, frame);
                        marker1X = GameUtil.resultX;
                        marker1Y = GameUtil.resultY;
                        fadeAlpha = GameUtil.lerp(200, 0, elapsed, 120);
                        break;
                    }
                case 11:
                    {
                        if (skipRequested) {
                            stopLabels();
                            elapsed = 60;
                        }
                        if (elapsed == 60) {
                            showMessage(8);
                            phase = 12;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 1200;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        SpriteScene.locateNode(16064, 16065, frame);
                        marker1X = GameUtil.resultX;
                        marker1Y = GameUtil.resultY;
                        // play the sequence once when the frame hits a cue
                        int cue = 0;
                        while (true) {
                            if (cue >= ConstantTables.CUE_FRAMES.length) {
                                break;
                            }
                            if (ConstantTables.CUE_FRAMES[cue] == frame) {
                                playSequence(marker1X, marker1Y, 3);
                                break;
                            }
                            cue++;
                        }
                        break;
                    }
                case 12:
                    {
                        if (elapsed == 40) {
                            phase = 12;
                            phaseStartTime = tick;
                            continue;
                        }
                        SpriteScene.setOrigin(originX, originY);
                        int frame = elapsed + 1400;
                        SpriteScene.locateNodeBounds(16064, 16095, frame);
                        setSpeedFromNode();
                        SpriteScene.locateNode(16064, 16080, frame);
                        craftX = GameUtil.resultX;
                        craftY = GameUtil.resultY;
                        if (skipRequested) {
                            skipRequested = false;
                        }
                        if (!hasMessage()) {
                            CursorController.placeAt(craftX, craftY);
                            endCutscene();
                            phase = 0;
                            phaseStartTime = tick;
                            continue;
                        }
                        break;
                    }
                case 13:
                    if (skipRequested) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showMessage(9);
                        phase = 14;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, elapsed);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 14:
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        CursorController.placeAt(craftX, craftY);
                        endCutscene();
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 15:
                    if (skipRequested) {
                        commitDragStart();
                    }
                    craftX = originX + GameUtil.fixedRound(aimX);
                    craftY = originY + GameUtil.fixedRound(aimY);
                    if (aimMode == 2) {
                        showMessage(12);
                        phase = 16;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 16:
                    if (skipRequested) {
                        elapsed = 16;
                    }
                    if (elapsed == 16) {
                        if (hasMessage()) {
                            phase = 16;
                        } else {
                            phase = 17;
                        }
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(16791, 16792, elapsed + 0);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 17:
                    if (skipRequested) {
                        elapsed = 51;
                    }
                    if (elapsed == 51) {
                        showMessage(13);
                        phase = 18;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(16791, 16792, elapsed + 100);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 18:
                    if (skipRequested) {
                        elapsed = 32;
                    }
                    if (elapsed == 32) {
                        if (hasMessage()) {
                            phase = 18;
                        } else {
                            phase = 19;
                        }
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(16791, 16792, elapsed + 200);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 19:
                    if (skipRequested) {
                        elapsed = 51;
                    }
                    if (elapsed == 51) {
                        showMessage(15);
                        phase = 20;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(16791, 16792, elapsed + 300);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 20:
                    if (elapsed == 16) {
                        phase = 20;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(16791, 16792, elapsed + 0);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        CursorController.placeAt(craftX, craftY);
                        gauge = gaugeMax >> 1;
                        endCutscene();
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 21:
                    if (skipRequested) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        showMessage(16);
                        phase = 22;
                        phaseStartTime = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    break;
                case 22:
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        requestFlush();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 23:
                    if (elapsed == 200) {
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                    if (elapsed == 0) {
                        stepFrames();
                    }
                    fadeActive = true;
                    break;
                case 24:
                    if (skipRequested) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showMessage(17);
                        phase = 14;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, elapsed);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 25:
                    if (skipRequested) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showMessage(20);
                        phase = 14;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, elapsed);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 26:
                    if (skipRequested) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showMessage(23);
                        phase = 27;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, elapsed);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 27:
                    if (!hasMessage()) {
                        StageController.phase = 1;
                        StageController.phaseStart = tick;
                        updateIndicator();
                        phase = 28;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 28:
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    // 16384 is a quarter pixel in 16.16 fixed point
                    stageOffsetY -= 16384;
                    if (skipRequested) {
                        stageOffsetY = GameUtil.toFixed(groundY);
                    }
                    StageController.placeStage(originX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    if (StageController.homeY <= craftY) {
                        stageOffsetY += GameUtil.toFixed(craftY - StageController.homeY);
                        phase = 29;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 29:
                    if (skipRequested) {
                        elapsed = 160;
                    }
                    if (elapsed == 160) {
                        phase = 30;
                        phaseStartTime = tick;
                        continue;
                    }
                    StageController.placeStage(originX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    craftX = StageController.homeX;
                    craftY = StageController.homeY;
                    break;
                case 30:
                    stageOffsetY += 16384;
                    if (skipRequested) {
                        updateIndicator();
                    }
                    StageController.placeStage(originX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    if (StageController.centerY - 89 >= viewTop) {
                        StageController.phase = 0;
                        StageController.phaseStart = tick;
                        phase = 31;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 31:
                    if (skipRequested) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        StageController.phase = 1;
                        StageController.phaseStart = tick;
                        StageController.aimX = Integer.MIN_VALUE;
                        StageController.aimY = Integer.MIN_VALUE;
                        SpriteScene.setOrigin(0, 0);
                        SpriteScene.locateNode(10151, 10152, 0);
                        dropX = GameUtil.resultX;
                        dropTargetY = GameUtil.toFixed(GameUtil.resultY);
                        dropY = GameUtil.toFixed(boxBottom - -89);
                        phase = 32;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 32:
                    dropY -= 16384;
                    if (skipRequested) {
                        skipRequested = false;
                        dropY = dropTargetY;
                    }
                    if (dropY <= dropTargetY) {
                        StageController.phase = 9;
                        StageController.phaseStart = tick;
                        resetCamera();
                        continue;
                    }
                    StageController.centerX = originX + dropX;
                    StageController.centerY = originY + GameUtil.fixedRound(dropY);
                    StageController.facing = 1;
                    break;
                case 33:
                    if (skipRequested) {
                        anchorY = originY;
                    }
                    if (anchorY <= originY) {
                        showMessage(26);
                        phase = 34;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 34:
                    if (!hasMessage()) {
                        phase = 35;
                        phaseStartTime = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 35:
                    StageController.offsetX += 81920;
                    if (skipRequested) {
                        StageController.offsetX = GameUtil.toFixed(slideX - originX);
                    }
                    if (StageController.offsetX >= GameUtil.toFixed(slideX - originX)) {
                        StageController.offsetX = GameUtil.toFixed(slideX - originX);
                        showMessage(29);
                        phase = 36;
                        phaseStartTime = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 36:
                    if (!hasMessage()) {
                        StageController.fireQueued = true;
                        phase = 37;
                        phaseStartTime = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 38:
                    anchorExplosions = removeExpired(anchorExplosions);
                    if (skipRequested) {
                        freeNodes(anchorExplosions);
                        anchorExplosions = -1;
                    }
                    if (anchorExplosions == -1) {
                        showMessage(30);
                        phase = 39;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 39:
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        StageController.offsetX = 0;
                        StageController.offsetY = 0;
                        endCutscene();
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 40:
                    stageOffsetY -= 16384;
                    if (skipRequested) {
                        stageOffsetY = stageStopY;
                    }
                    if (stageOffsetY <= stageStopY) {
                        StageController.phase = 8;
                        StageController.phaseStart = tick;
                        showMessage(31);
                        phase = 41;
                        phaseStartTime = tick;
                        continue;
                    }
                    StageController.placeStage(columnX(column) + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 3);
                    break;
                case 41:
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        endCutscene();
                        StageController.sessionStart = tick;
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 42:
                    if (skipRequested) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        phase = 43;
                        phaseStartTime = tick;
                        continue;
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    break;
                case 43:
                    if (skipRequested) {
                        elapsed = 140;
                        phaseStartTime = tick - 140;
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    craftX = StageController.homeX;
                    craftY = StageController.homeY;
                    offsetX = StageController.homeX - originX;
                    offsetY = StageController.homeY - originY;
                    if (elapsed == 140) {
                        showMessage(33);
                        phase = 44;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 44:
                    craftX = originX + offsetX;
                    craftY = originY + offsetY;
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        StageController.phase = 2;
                        StageController.phaseStart = tick;
                        CursorController.placeAt(craftX, craftY);
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, originY);
                    SpriteScene.locateNode(9934, 9935, 0);
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    break;
                case 45:
                    if (skipRequested) {
                        commitDragStart();
                    }
                    craftX = originX + GameUtil.fixedRound(aimX);
                    craftY = originY + GameUtil.fixedRound(aimY);
                    if (aimMode == 2) {
                        showMessage(36);
                        phase = 46;
                        phaseStartTime = tick;
                        continue;
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    break;
                case 46:
                    if (!hasMessage()) {
                        setTiming(168755, 100);
                        phase = 47;
                        phaseStartTime = tick;
                        updateState();
                        break;
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 47:
                    stageOffsetY += 16384;
                    if (skipRequested) {
                        updateIndicator();
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    if (StageController.centerY - 89 >= viewTop) {
                        StageController.phase = 0;
                        StageController.phaseStart = tick;
                        CursorController.placeAt(craftX, craftY);
                        CursorController.init();
                        CursorController.release();
                        phase = 48;
                        phaseStartTime = tick;
                        continue;
                    }
                    if (elapsed < 100) {
                        fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    } else {
                        fadeAlpha = 200;
                    }
                    fadeActive = true;
                    break;
                case 48:
                    if (skipRequested) {
                        skipRequested = false;
                        requestFlush();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 49:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showMessage(39);
                        phase = 52;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 0);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 50:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showMessage(40);
                        phase = 52;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 0);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 51:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showMessage(41);
                        phase = 52;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 0);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 52:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        if (hasMessage()) {
                            phase = 52;
                        } else {
                            phase = 53;
                        }
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 100);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 53:
                    if (skipRequested) {
                        skipRequested = false;
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        endCutscene();
                        StageController.phase = 0;
                        StageController.phaseStart = tick;
                        CursorController.reset();
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 200);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 54:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showMessage(47);
                        phase = 55;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 0);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 55:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        if (hasMessage()) {
                            phase = 55;
                        } else {
                            phase = 56;
                        }
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 100);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 56:
                    if (skipRequested) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        StageController.phase = 0;
                        StageController.phaseStart = tick;
                        phase = 57;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewTop);
                    SpriteScene.locateNode(10115, 10116, elapsed + 200);
                    StageController.placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 57:
                    if (skipRequested) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        showMessage(48);
                        phase = 58;
                        phaseStartTime = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    fadeActive = true;
                    break;
                case 58:
                    if (skipRequested) {
                        skipRequested = false;
                        requestFlush();
                    }
                    if (!hasMessage()) {
                        CursorController.release();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 59:
                    if (skipRequested) {
                        elapsed = 200;
                    }
                    if (elapsed == 200) {
                        phase = 60;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, Math.min(elapsed, 40));
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                    if (elapsed == 0) {
                        stepFrames();
                    }
                    fadeActive = true;
                    break;
                case 60:
                    if (skipRequested) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        showMessage(49);
                        phase = 61;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 61:
                    if (!hasMessage()) {
                        phase = 62;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    break;
                case 62:
                    if (skipRequested) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        StageController.phase = 1;
                        StageController.phaseStart = tick;
                        SpriteScene.setOrigin(0, 0);
                        SpriteScene.locateNode(9934, 9935, 0);
                        stageOffsetX = GameUtil.resultX;
                        stageStopY = GameUtil.toFixed(GameUtil.resultY);
                        updateIndicator();
                        phase = 63;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    fadeActive = true;
                    break;
                case 63:
                    stageOffsetY -= 16384;
                    if (skipRequested) {
                        stageOffsetY = stageStopY;
                    }
                    if (stageOffsetY <= stageStopY) {
                        stageOffsetY = stageStopY;
                        showMessage(50);
                        phase = 64;
                        phaseStartTime = tick;
                        continue;
                    }
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    if (elapsed < 200) {
                        fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                        fadeActive = true;
                    }
                    break;
                case 64:
                    SpriteScene.setOrigin(originX, viewBottom);
                    SpriteScene.locateNode(1703, 1704, 40);
                    craftX = GameUtil.resultX;
                    craftY = GameUtil.resultY;
                    if (skipRequested) {
                        skipRequested = false;
                    }
                    if (!hasMessage()) {
                        CursorController.placeAt(craftX, craftY);
                        StageController.phase = 3;
                        StageController.phaseStart = tick;
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    StageController.placeStage(originX + stageOffsetX, originY + GameUtil.fixedRound(stageOffsetY), 1);
                    break;
                case 65:
                    if (skipRequested) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        showMessage(52);
                        phase = 66;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                case 66:
                    if (skipRequested) {
                        skipRequested = false;
                        requestFlush();
                    }
                    if (!hasMessage()) {
                        CursorController.release();
                        // the last boss's end is over: its loop of the map ends
                        stopAll();
                        phase = 0;
                        phaseStartTime = tick;
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // drop the marker once it is out of view and no item is pending
            if (focusX != Integer.MIN_VALUE) {
                boolean inView = intersectsClip(focusX - 52, focusX + 52, focusY - 54, focusY + 55);
                int itemPending = anchorExplosions != -1 ? 1 : 0;
                if (!inView && itemPending == 0) {
                    focusX = Integer.MIN_VALUE;
                    focusY = Integer.MIN_VALUE;
                }
            }
            return;
        }
    }

    // Ends a scripted scene: the craft is handed back to the player, as the lock() on entering it is undone.
    private static void endCutscene() {
        CursorController.release();
    }

    // X of the stage column; the other steps place the stage at originX + stageOffsetX.
    private static int columnX(int column) {
        return originX;
    }

    private static final int MODE_SHOOTER = 0;
    private static final int MODE_STEERING = 1;
    private static final int MODE_BOMBING = 2;

    private static final int RUN_FACTOR = 67174;

    static int pointerGameX;
    static int pointerGameY;
    static int borderType;
    private static int encounterId;
    static boolean flushRequested;

    private static void resetCamera() {
        anchorX = originX + viewMaxX >> 1;
        anchorY = viewTop - -25;
        stepIndex = 0;
        phase = 33;
        phaseStartTime = tick;
    }

    private static void advanceScrollStep() {
        anchorY = originY;
        stepIndex++;
    }

    static void beginTransition() {
        if (phase != 37) {
            return;
        }
        focusX = anchorX;
        focusY = anchorY;
        savedStepIndex = stepIndex;
        anchorX = Integer.MIN_VALUE;
        anchorY = Integer.MIN_VALUE;
        anchorExplosions = allocNodesScattered(anchorExplosions, 0, 0);
        phase = 38;
        phaseStartTime = tick;
    }

    private static void setSpeedFromNode() {
        timelineSpeed = GameUtil.fixedDiv(GameUtil.resultY2 - GameUtil.resultX2, 10);
    }

    static void beginPointerDrag(int startX, int startY, int curX, int curY, int radius) {
        aimMode = 1;
        aimX = startX;
        aimY = startY;
        pendingX = curX;
        pendingY = curY;
        aimRadius = radius;
        solveVector(curX - startX, curY - startY, radius);
        aimStepX = GameUtil.resultX;
        aimStepY = GameUtil.resultY;
    }

    private static void commitDragStart() {
        if (aimMode == 1) {
            aimX = pendingX;
            aimY = pendingY;
            aimMode = 2;
        }
    }

    static void cancelDrag() {
        aimMode = 0;
    }

    private static void stepFrames() {
        int steps = GameUtil.toFixed(boxBottom - boxTop) / RUN_FACTOR;
        for (int step = 0; step < steps; step++) {
            stepObjects();
        }
    }

    private static void updateIndicator() {
        stageOffsetY = GameUtil.toFixed(boxBottom - -89 + 20);
    }

    static void requestFlushNow() {
        flushRequested = true;
    }

    static void requestFlush() {
        flushRequested = true;
    }

    static int getSceneState() {
        switch (phase) {
            case 0:
            case 23:
                if (isAnyKeyHeld()) {
                    return 1;
                }
                return 0;
            case 20:
            case 39:
                return 3;
            default:
                return 2;
        }
    }

    static boolean isAnyKeyHeld() {
        if (EventQueue.hasKeys() && (EventQueue.isDown(0) || EventQueue.isDown(1) || EventQueue.isDown(4) || EventQueue.isDown(2) || EventQueue.isDown(3) || EventQueue.isDown(5) || EventQueue.isDown(6) || EventQueue.isDown(7)) && playMode == MODE_SHOOTER && GameMenu.gameMode != 3) {
            return true;
        }
        return false;
    }

    static int getPauseCode() {
        if (hasMessage()) {
            return 5;
        }
        switch (playMode) {
            case MODE_SHOOTER:
                return 4;
            case MODE_STEERING:
                return 0;
            case MODE_BOMBING:
                return 0;
            default:
                return 0;
        }
    }

    static void requestSkip() {
        encounterId = 0;
        skipRequested = true;
    }

    static void enterScene() {
        switch (phase) {
            case 20:
                encounterId = 0;
                showMessage(12);
                phase = 16;
                return;
            case 39:
                encounterId = 0;
                StageController.counter = 0;
                StageController.progress = 0;
                resetCamera();
                break;
            default:
                break;
        }
    }

    static void markAllDirty() {
        CursorController.dirty = true;
    }

    static void forwardEvent(int event) {
        StageController.onInputEvent(event);
    }

    static void onPointerPressed() {
        updateCursor();
        dragAnchorX = pointerGameX;
        dragAnchorY = pointerGameY;
        switch (playMode) {
            case MODE_SHOOTER:
                if (CursorController.state != 1) {
                    break;
                }
                CursorController.dragStartX = CursorController.cursorX;
                CursorController.dragStartY = CursorController.cursorY;
                return;
            case MODE_STEERING:
            case MODE_BOMBING:
                StageController.captureTouch();
                break;
            default:
                break;
        }
    }

    static void onPointerDragged() {
        if (dragAnchorX == Integer.MIN_VALUE) {
            return;
        }
        updateCursor();
        switch (playMode) {
            case MODE_SHOOTER:
                if (CursorController.dragStartX == Integer.MIN_VALUE) {
                    break;
                }
                if (CursorController.state != 1) {
                    CursorController.dragStartX = Integer.MIN_VALUE;
                    CursorController.dragStartY = Integer.MIN_VALUE;
                    break;
                }
                beginPointerDrag(CursorController.cursorX, CursorController.cursorY, CursorController.dragStartX + (pointerGameX - dragAnchorX), CursorController.dragStartY + (pointerGameY - dragAnchorY), 116326);
                return;
            case MODE_STEERING:
            case MODE_BOMBING:
                StageController.trackDrag();
                break;
            default:
                break;
        }
    }

    static void onPointerReleased() {
        if (dragAnchorX == Integer.MIN_VALUE) {
            return;
        }
        try {
            updateCursor();
            switch (playMode) {
                case MODE_SHOOTER:
                    CursorController.dragStartX = Integer.MIN_VALUE;
                    CursorController.dragStartY = Integer.MIN_VALUE;
                    break;
                case MODE_STEERING:
                case MODE_BOMBING:
                    StageController.releaseDrag();
                    break;
                default:
                    break;
            }
        } finally {
            dragAnchorX = Integer.MIN_VALUE;
            dragAnchorY = Integer.MIN_VALUE;
        }
    }

    // Maps the pointer position from the anchor range onto the box range.
    private static void updateCursor() {
        pointerGameX = GameUtil.fixedDiv((viewScreenRight - EventQueue.pointerX) * boxLeft + (EventQueue.pointerX - viewScreenLeft) * boxRight, viewScreenRight - viewScreenLeft);
        pointerGameY = GameUtil.fixedDiv((viewScreenBottom - EventQueue.pointerY) * boxTop + (EventQueue.pointerY - viewScreenTop) * boxBottom, viewScreenBottom - viewScreenTop);
    }

    private static void updateScene() {
        switch (playMode) {
            case MODE_SHOOTER:
                CursorController.checkHit();
                return;
            case MODE_STEERING:
                StageController.updateZones();
                break;
            default:
                break;
        }
    }

    static void runHitPass() {
        if (playMode == MODE_SHOOTER) {
            StageController.updateZones();
            if (isHit()) {
                return;
            }
        }
        MiniGame.handleHits();
        if (isHit()) {
            return;
        }
        switch (SceneController.state) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (SceneController.laneLeftHealth > 0 && hitTestRect(SceneController.laneLeftMinX, SceneController.laneLeftMaxX, SceneController.laneLeftMinY, SceneController.laneLeftMaxY)) {
                    SceneController.laneLeftTick = tick;
                    if (hitDamage == Integer.MAX_VALUE) {
                        SceneController.laneLeftHealth = 0;
                    } else {
                        SceneController.laneLeftHealth -= hitDamage;
                    }
                    if (SceneController.laneLeftHealth > 0) {
                        int midX = SceneController.laneLeftMinX + SceneController.laneLeftMaxX >> 1;
                        int midY = SceneController.laneLeftMinY + SceneController.laneLeftMaxY >> 1;
                        SceneController.markerB = allocNodeAt(SceneController.markerB, targetX - midX, targetY - midY);
                    } else {
                        SceneController.markerB = allocNodesScattered(SceneController.markerB, 0, 0);
                    }
                    resetHit();
                    if (isHit()) {
                        break;
                    }
                }
                if (SceneController.laneRightHealth > 0 && hitTestRect(SceneController.laneRightMinX, SceneController.laneRightMaxX, SceneController.laneRightMinY, SceneController.laneRightMaxY)) {
                    SceneController.laneRightTick = tick;
                    if (hitDamage == Integer.MAX_VALUE) {
                        SceneController.laneRightHealth = 0;
                    } else {
                        SceneController.laneRightHealth -= hitDamage;
                    }
                    if (SceneController.laneRightHealth > 0) {
                        int midX = SceneController.laneRightMinX + SceneController.laneRightMaxX >> 1;
                        int midY = SceneController.laneRightMinY + SceneController.laneRightMaxY >> 1;
                        SceneController.markerC = allocNodeAt(SceneController.markerC, targetX - midX, targetY - midY);
                    } else {
                        SceneController.markerC = allocNodesScattered(SceneController.markerC, 0, 0);
                    }
                    resetHit();
                    if (isHit()) {}
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                {
                    if (SceneController.zoneAStage != 0 && SceneController.zoneAStage != 1 || !hitTestRect(SceneController.zoneAMinX, SceneController.zoneAMaxX, SceneController.zoneAMinY, SceneController.zoneAMaxY)) {
                        break;
                    }
                    SceneController.lastHitTick = tick;
                    if (hitDamage == Integer.MAX_VALUE) {
                        SceneController.zoneAHealth = 0;
                    } else {
                        SceneController.zoneAHealth -= hitDamage;
                    }
                    int midX = SceneController.zoneAMinX + SceneController.zoneAMaxX >> 1;
                    int midY = SceneController.zoneAMinY + SceneController.zoneAMaxY >> 1;
                    if (SceneController.zoneAHealth > 0) {
                        SceneController.markerA = allocNodeAt(SceneController.markerA, targetX - midX, targetY - midY);
                    } else {
                        SceneController.markerA = allocNodesScattered(SceneController.markerA, 0, 0);
                        switch (SceneController.zoneAStage) {
                            case 0:
                                SceneController.zoneAStage = 1;
                                SceneController.zoneAHealth = 1000;
                                addOffsetRecord(12, midX, midY);
                                break;
                            case 1:
                                SceneController.zoneAStage = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    resetHit();
                    break;
                }
            case 10:
                if (SceneController.tapCStage != 0 && SceneController.tapCStage != 1 || !hitTestRect(SceneController.tapCMinX, SceneController.tapCMaxX, SceneController.tapCMinY, SceneController.tapCMaxY)) {
                    break;
                }
                SceneController.tapCHitTick = tick;
                if (hitDamage == Integer.MAX_VALUE) {
                    SceneController.tapCHealth = 0;
                } else {
                    SceneController.tapCHealth -= hitDamage;
                }
                if (SceneController.tapCHealth > 0) {
                    int midX = SceneController.tapCMinX + SceneController.tapCMaxX >> 1;
                    int midY = SceneController.tapCMinY + SceneController.tapCMaxY >> 1;
                    SceneController.markerD = allocNodeAt(SceneController.markerD, targetX - midX, targetY - midY);
                } else {
                    SceneController.markerD = allocNodesScattered(SceneController.markerD, 0, 0);
                    switch (SceneController.tapCStage) {
                        case 0:
                            SceneController.tapCStage = 1;
                            SceneController.tapCHealth = 1000;
                            break;
                        case 1:
                            SceneController.tapCStage = 2;
                            break;
                        default:
                            break;
                    }
                }
                resetHit();
                break;
            case 11:
                if (SceneController.tapDHealth > 0 && hitTestRect(SceneController.tapDMinX, SceneController.tapDMaxX, SceneController.tapDMinY, SceneController.tapDMaxY)) {
                    SceneController.tapDHitTick = tick;
                    if (hitDamage == Integer.MAX_VALUE) {
                        SceneController.tapDHealth = 0;
                    } else {
                        SceneController.tapDHealth -= hitDamage;
                    }
                    if (SceneController.tapDHealth > 0) {
                        int midX = SceneController.tapDMinX + SceneController.tapDMaxX >> 1;
                        int midY = SceneController.tapDMinY + SceneController.tapDMaxY >> 1;
                        SceneController.markerE = allocNodeAt(SceneController.markerE, targetX - midX, targetY - midY);
                    } else {
                        SceneController.markerE = allocNodesScattered(SceneController.markerE, 0, 0);
                    }
                    resetHit();
                }
                break;
            default:
                break;
        }
        if (isHit()) {
            return;
        }
        runQueue(true);
        if (isHit()) {
            return;
        }
        // Each block starts with the index of the next block; its records follow at offset 7.
        int next;
        l4: for (int blockStart = decodeStart; blockStart < decodeEnd; blockStart = next) {
            next = entityData[blockStart];
            if (entityData[blockStart + 1] != -1) {
                int cursor = blockStart + 7;
                while (cursor < next) {
                    switch (entityData[cursor]) {
                        case 0:
                        case 1:
                            cursor += 3;
                            continue;
                        case 2:
                            if (entityData[cursor + 3] > 0 && hitTestQuad(cursor + 4)) {
                                if (hitDamage == Integer.MAX_VALUE) {
                                    entityData[cursor + 3] = 0;
                                } else {
                                    entityData[cursor + 3] -= hitDamage;
                                }
                                int posX = entityData[cursor + 1];
                                int posY = entityData[cursor + 2];
                                if (entityData[cursor + 3] > 0) {
                                    entityData[cursor + 10] = allocNodeAt(entityData[cursor + 10], targetX - posX, targetY - posY);
                                } else {
                                    entityData[cursor + 10] = allocNodesScattered(entityData[cursor + 10], entityData[cursor + 8] - posX, entityData[cursor + 9] - posY);
                                    registerHit(2000);
                                }
                                resetHit();
                                if (isHit()) {
                                    break;
                                }
                            }
                            cursor += 11;
                            continue;
                        case 3:
                            if (entityData[cursor + 5] > 0) {
                                int hitX = entityData[cursor + 3];
                                int hitY = entityData[cursor + 4];
                                if (hitTestRect(hitX - 8, hitX + 8, hitY - 8, hitY + 8)) {
                                    if (hitDamage == Integer.MAX_VALUE) {
                                        entityData[cursor + 5] = 0;
                                    } else {
                                        entityData[cursor + 5] -= hitDamage;
                                    }
                                    int ownerX = entityData[cursor + 1];
                                    int ownerY = entityData[cursor + 2];
                                    if (entityData[cursor + 5] > 0) {
                                        entityData[cursor + 9] = allocNodeAt(entityData[cursor + 9], targetX - ownerX, targetY - ownerY);
                                    } else {
                                        entityData[cursor + 9] = allocNodesScattered(entityData[cursor + 9], hitX - ownerX, hitY - ownerY);
                                        registerHit(1200);
                                    }
                                    resetHit();
                                    if (isHit()) {
                                        break;
                                    }
                                }
                            }
                            if (entityData[cursor + 8] > 0) {
                                int hitX = entityData[cursor + 6];
                                int hitY = entityData[cursor + 7];
                                if (hitTestRect(hitX - 8, hitX + 8, hitY - 8, hitY + 8)) {
                                    if (hitDamage == Integer.MAX_VALUE) {
                                        entityData[cursor + 8] = 0;
                                    } else {
                                        entityData[cursor + 8] -= hitDamage;
                                    }
                                    int ownerX = entityData[cursor + 1];
                                    int ownerY = entityData[cursor + 2];
                                    if (entityData[cursor + 8] > 0) {
                                        entityData[cursor + 9] = allocNodeAt(entityData[cursor + 9], targetX - ownerX, targetY - ownerY);
                                    } else {
                                        entityData[cursor + 9] = allocNodesScattered(entityData[cursor + 9], hitX - ownerX, hitY - ownerY);
                                        registerHit(1200);
                                    }
                                    resetHit();
                                    if (isHit()) {
                                        break;
                                    }
                                }
                            }
                            cursor += 10;
                            continue;
                        default:
                            continue;
                    }
                    break l4;
                }
            }
        }
        if (isHit()) {
            return;
        }
        // Entry length is looked up by its kind.
        int nextEntry;
        for (int entryStart = objectStart; entryStart < objectEnd; entryStart = nextEntry) {
            int kind = entityData[entryStart];
            nextEntry = entryStart + entitySizes[kind];
            switch (kind) {
                case 0:
                    {
                        int state;
                        if ((state = entityData[entryStart + 1]) != 2 && state != 3 || !hitTestPoly(entryStart + 8)) {
                            break;
                        }
                        if (hitDamage == Integer.MAX_VALUE) {
                            entityData[entryStart + 7] = 0;
                        } else {
                            entityData[entryStart + 7] -= hitDamage;
                        }
                        if (entityData[entryStart + 7] > 0) {
                            loadChaserPosition(entryStart);
                            int stepX = GameUtil.resultX;
                            int stepY = GameUtil.resultY;
                            entityData[entryStart + 16] = allocNodeAt(entityData[entryStart + 16], targetX - stepX, targetY - stepY);
                        } else {
                            entityData[entryStart + 1] = 4;
                            entityData[entryStart + 2] = tick;
                            entityData[entryStart + 16] = allocNodesScattered(entityData[entryStart + 16], 0, 0);
                            int itemKind;
                            if ((itemKind = entityData[entryStart + 17]) != 0) {
                                loadChaserPosition(entryStart);
                                addItem(itemKind, GameUtil.resultX, GameUtil.resultY);
                            }
                            registerHit(7000);
                        }
                        resetHit();
                        break;
                    }
                case 1:
                    hitRunner(entryStart);
                    break;
                case 2:
                    hitShooter(entryStart);
                    break;
                case 3:
                    hitTrapper(entryStart);
                    break;
                case 4:
                    hitMover(entryStart);
                    break;
                case 6:
                    hitDestructible(entryStart, 1000);
                    break;
                case 7:
                    hitDestructible(entryStart, 500);
                    break;
                case 8:
                    hitDestructible(entryStart, 300);
                    break;
                case 9:
                    hitDestructible(entryStart, 1000);
                    break;
                case 10:
                    hitDestructible(entryStart, 500);
                    break;
                case 11:
                    hitDestructible(entryStart, 300);
                    break;
                case 12:
                    hitDestructible(entryStart, 1000);
                    break;
                case 13:
                    hitDestructible(entryStart, 500);
                    break;
                case 14:
                    hitDestructible(entryStart, 300);
                    break;
                default:
                    break;
            }
            if (isHit()) {
                break;
            }
        }
    }

    static void renderView() {
        if (Main.ready) {
            int width = viewScreenRight - viewScreenLeft;
            int height = viewScreenBottom - viewScreenTop;
            int bufWidth = boxRight - boxLeft;
            int bufHeight = boxBottom - boxTop;
            if (width != bufWidth || height != bufHeight) {
                Graphics savedGraphics = GameUtil.graphics;
                int savedAreaWidth = GameUtil.areaWidth;
                int savedAreaHeight = GameUtil.areaHeight;
                try {
                    GameUtil.graphics = bufferGraphics;
                    GameUtil.areaWidth = bufWidth;
                    GameUtil.areaHeight = bufHeight;
                    renderMap();
                } finally {
                    GameUtil.graphics = savedGraphics;
                    GameUtil.areaWidth = savedAreaWidth;
                    GameUtil.areaHeight = savedAreaHeight;
                }
                GameCanvas.assertUnused();
                GameUtil.graphics.setColor(0, 0, 0);
                GameUtil.clearOutside(viewScreenLeft, viewScreenRight, viewScreenTop, viewScreenBottom);
                return;
            }
        }
        renderMap();
    }

    private static void resetClip() {
        GameUtil.graphics.setClip(0, 0, GameUtil.areaWidth, GameUtil.areaHeight);
    }


    private static int         clipBaseY;
    private static int         boundX1,boundX2,boundY1,boundY2,phase2;
    private static boolean drawingOverlay = false;
    private static short[] bandNext = new short[50];
    private static int[]         bandY2 = new int[50];
    private static short[] bandHead = new short[50];
    private static int         bandCount;
    private static short[] rectNext = new short[100];
    private static int[]         rectX1 = new int[100];
    private static int[]         rectX2 = new int[100];
    private static int         polyCursor;
    private static int         imageIndex = Integer.MIN_VALUE;
    static int         bundleIndex, comboCount, lastHitTick, comboStartTick, maxComboCount;

    private static void renderMap() {
        try {
            cameraX = shakenOriginX - (GameUtil.areaWidth >> 1);
            clipBaseY = (cameraY = shakenOriginY - (GameUtil.areaHeight >> 1)) + GameUtil.areaHeight;
            phase2 = -1;
            boolean hasBuffer = false;
            for (int index = 0; index < backdropRectEnd; index += 4) {
                int left = entityData[index];
                int right = entityData[index + 1];
                int bottom = entityData[index + 2];
                int top = entityData[index + 3];
                int maxY = Math.max(bottom, clipBottom);
                int minY = Math.min(top, clipTop);
                if (maxY < minY) {
                    int maxX = Math.max(left, clipLeft);
                    int minX = Math.min(right, clipRight);
                    if (maxX < minX) {
                        if (!hasBuffer) {
                            hasBuffer = true;
                            renderBackdrop();
                        }
                        int tileY1 = GameUtil.floorDivide(maxY, backSize);
                        int tileY2 = GameUtil.floorDivide(minY, backSize);
                        int tileX1 = GameUtil.floorDivide(maxX, backSize);
                        int tileX2 = GameUtil.floorDivide(minX, backSize);
                        for (int ty = tileY1; ty <= tileY2; ty++) {
                            int rowY = ty * backSize;
                            for (int tx = tileX1; tx <= tileX2; tx++) {
                                int colX = tx * backSize;
                                GameUtil.graphics.drawImage(backImage, colX - cameraX, clipBaseY - (rowY + backSize), 20);
                            }
                        }
                    }
                }
            }
            if (hasBuffer) resetClip();
            if (pathStart < pathEnd) {
                toScreenCoords(0, 0, pathOffset);
                int stageX = GameUtil.resultX;
                int stageY = GameUtil.resultY;
                int tileY1 = GameUtil.floorDivide(clipBottom - stageY, 32);
                int tileY2 = GameUtil.floorDivide(clipTop - stageY, 32);
                int tileX1 = GameUtil.floorDivide(clipLeft - stageX, 32);
                int tileX2 = GameUtil.floorDivide(clipRight - stageX, 32);
                for (int ty = tileY1; ty <= tileY2; ty++) {
                    int rowY = (ty << 5) + stageY;
                    for (int tx = tileX1; tx <= tileX2; tx++) {
                        SpriteScene.setOrigin((tx << 5) + stageX - cameraX, rowY - cameraY);
                        SpriteScene.drawChildren(84, tick);
                    }
                }
                drawEdges(pathFifth, pathSixth, 6);
                drawEdges(pathSixth, pathPoints, 7);
                drawEdges(pathThird, pathFourth, 4);
                drawEdges(pathFourth, pathFifth, 5);
                drawEdges(pathFirst, pathSecond, 2);
                drawEdges(pathSecond, pathThird, 3);
                resetClip();
            }
            SpriteScene.setOrigin(-cameraX, -cameraY);
            boundX1 = shakenOriginX + boxLeft * 224 / 160;
            boundX2 = shakenOriginX + boxRight * 224 / 160;
            boundY1 = shakenOriginY + boxTop * 224 / 160;
            boundY2 = shakenOriginY + boxBottom * 224 / 160;
            drawSceneObjects(blockStart, midBlockStart);
            processHighlights(blockStart, midBlockStart);
            renderTiles(lowLayer, 0, 0, 0);
            drawSceneObjects(midBlockStart, topBlockStart);
            drawRange(objectStart, objectLimit);
            if (anchorX != Integer.MIN_VALUE) {
                SpriteScene.pushState();
                SpriteScene.translate(anchorX, anchorY);
                drawOrientedIcon(4, savedStepIndex);
                drawRandomFlash();
                SpriteScene.popState();
                drawNodes(anchorExplosions, anchorX, anchorY);
            }
            if (focusX != Integer.MIN_VALUE) {
                SpriteScene.pushState();
                SpriteScene.translate(focusX, focusY);
                drawOrientedIcon(4, stepIndex);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(2521, 1000);
                SpriteScene.popState();
            }
            int recordEnd;
            for (int recordStart = decodeStart; recordStart < decodeEnd; recordStart = recordEnd) {
                recordEnd = entityData[recordStart];
                int frameTag;
                if ((frameTag = entityData[recordStart + 1]) != -1) {
                    int rotation = entityData[recordStart + 6];
                    int entryIndex = recordStart + 7;
                    while (entryIndex < recordEnd) {
                        int kind = entityData[entryIndex];
                        SpriteScene.pushState();
                        SpriteScene.translate(entityData[entryIndex + 1], entityData[entryIndex + 2]);
                        SpriteScene.rotate(rotation - 1);
                        switch (kind) {
                        case 0:
                            SpriteScene.drawChildren(4976, tick - frameTag);
                            break;
                        case 2:
                            SpriteScene.drawChildren(5002, tick - frameTag);
                            SpriteScene.translate(0, 3);
                            SpriteScene.rotate(3);
                            SpriteScene.drawChildren(2415, 0);
                            break;
                        case 1:
                        case 3:
                            SpriteScene.drawChildren(4989, tick - frameTag);
                            break;
                        }
                        SpriteScene.popState();
                        switch (kind) {
                        case 0:
                        case 1:
                            entryIndex += 3;
                            break;
                        case 2:
                            SpriteScene.pushState();
                            int spotX = entityData[entryIndex + 8];
                            int spotY = entityData[entryIndex + 9];
                            SpriteScene.translate(spotX, spotY);
                            int direction;
                            int frame;
                            if (entityData[entryIndex + 3] > 0) {
                                if (playMode == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 50;
                                }
                                setEffectFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            entryIndex += 11;
                            break;
                        case 3:
                            SpriteScene.pushState();
                            spotX = entityData[entryIndex + 3];
                            spotY = entityData[entryIndex + 4];
                            SpriteScene.translate(spotX, spotY);
                            if (entityData[entryIndex + 5] > 0) {
                                if (playMode == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 60;
                                }
                                setSpriteFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            SpriteScene.pushState();
                            spotX = entityData[entryIndex + 6];
                            spotY = entityData[entryIndex + 7];
                            SpriteScene.translate(spotX, spotY);
                            if (entityData[entryIndex + 8] > 0) {
                                if (playMode == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 60;
                                }
                                setSpriteFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            entryIndex += 10;
                            break;
                        }
                    }
                }
            }
            processHighlights(midBlockStart, topBlockStart);
            syncEntityNodes(objectStart, objectLimit);
            int nextRecord;
            for (int recordStart = decodeStart; recordStart < decodeEnd; recordStart = nextRecord) {
                nextRecord = entityData[recordStart];
                if (entityData[recordStart + 1] != -1) {
                    int entryIndex = recordStart + 7;
                    while (entryIndex < nextRecord) {
                        switch (entityData[entryIndex]) {
                        case 0:
                        case 1:
                            entryIndex += 3;
                            break;
                        case 2:
                            int node;
                            if ((node = entityData[entryIndex + 10]) != -1) {
                                drawNodes(node, entityData[entryIndex + 1], entityData[entryIndex + 2]);
                            }
                            entryIndex += 11;
                            break;
                        case 3:
                            if ((node = entityData[entryIndex + 9]) != -1) {
                                drawNodes(node, entityData[entryIndex + 1], entityData[entryIndex + 2]);
                            }
                            entryIndex += 10;
                            break;
                        }
                    }
                }
            }
            MiniGame.render();
            SceneController.render();
            if (firstPass) {
                bandNext[0] = 1;
                bandY2[0] = clipLeft;
                bandHead[0] = 0;
                rectNext[0] = -1;
                rectX1[0] = clipBottom;
                rectX2[0] = clipTop;
                bandNext[1] = -1;
                bandY2[1] = clipRight;
                bandHead[1] = -1;
                bandCount = 2;
                polyCursor = 1;
                drawingOverlay = true;
                renderMaskLayer(midLayer, 0, 0, 0);
                renderMaskLayer(topLayer, 0, 0, 0);
            }
            renderTiles(midLayer, 0, 0, 0);
            drawRange(objectLimit, objectEnd);
            syncEntityNodes(objectLimit, objectEnd);
            renderBubbles(0);
            if (hasCursor != 0) {
                SpriteScene.pushState();
                SpriteScene.setOrigin(originX, viewTop);
                renderStateHud(false);
                SpriteScene.locateNode(8136, 8439, 0);
                int stageX = GameUtil.resultX;
                int stageY = GameUtil.resultY;
                SpriteScene.clearCommands();
                SpriteScene.popState();
                SpriteScene.pushState();
                SpriteScene.translate(stageX, stageY);
                SpriteScene.drawChildren(8926, 0);
                SpriteScene.popState();
            }
            renderRecords(topBlockStart, blockEnd);
            drawSceneShadows();
            drawHud();
            if (StageController.phase != 7) CursorController.drawCursorAt();
            StageController.draw();
            if (StageController.phase == 7) CursorController.drawCursorAt();
            if (hasCursor != 0) {
                SpriteScene.pushState();
                SpriteScene.translate(originX, viewTop);
                renderStateHud(true);
                SpriteScene.drawChildren(8136, 0);
                SpriteScene.clearCommands();
                SpriteScene.popState();
            }
            drawSceneObjects(topBlockStart, blockEnd);
            drawSceneCrafts();
            processHighlights(topBlockStart, blockEnd);
            StageController.drawExplosions();
            drawPanel();
            CursorController.drawOverlay();
            drawNodes(explosionNodes, originX, originY);
            renderBubbles(1);
            drawOverlay();
            drawItems();
            drawText();
            renderTiles(topLayer, 0, 0, 0);
            drawEntities();
            drawGauge();
            drawFooter();
            drawBorder();
            StageController.drawTrails();
            StageController.drawTrailArcs();
            StageController.drawPanel();
            drawingOverlay = false;
            clearMarks();
            drawEffects();
            GameUtil.graphics.setColor(0, 0, 0);
            GameUtil.clearOutside(clipLeft - cameraX, clipRight - cameraX, clipBottom - cameraY, clipTop - cameraY);
        } catch (Exception e) {
            return;
        }
    }
    private static void drawSceneShadows() {
        if (craftX != Integer.MIN_VALUE) {
            CursorController.drawAt(craftX, craftY);
        }
        if (craft2X != Integer.MIN_VALUE) {
            CursorController.drawAt(craft2X, craft2Y);
        }
        if (craft3X != Integer.MIN_VALUE) {
            CursorController.drawAt(craft3X, craft3Y);
        }
        if (marker1X != Integer.MIN_VALUE) {
            int dir = (phase == 5) ? 1 : 3;
            drawAt(marker1X, marker1Y, dir);
        }
        if (marker2X != Integer.MIN_VALUE) {
            drawAt(marker2X, marker2Y, 1);
        }
        if (marker3X != Integer.MIN_VALUE) {
            drawAt(marker3X, marker3Y, 1);
        }
    }
    private static void drawSceneCrafts() {
        if (craftX != Integer.MIN_VALUE) {
            switch (phase) {
            case 17:
            case 19:
                {
                    int period;
                    switch (phase) {
                    case 17:
                        period = 51;
                        break;
                    case 19:
                        period = 51;
                        break;
                    default:
                        period = 0;
                        break;
                    }
                    int step;
                    int angle;
                    if ((step = (tick - phaseStartTime) * 5 / period) < 3) {
                        angle = step + 1;
                    } else {
                        angle = 5 - step;
                    }
                    if (phase == 19) {
                        angle = -angle;
                    }
                    CursorController.drawSprite(craftX, craftY, angle);
                    break;
                }
            case 29:
            case 43:
                break;
            default:
                CursorController.drawSprite(craftX, craftY, 0);
            }
        }
        if (craft2X != Integer.MIN_VALUE) {
            int angle;
            if (anchorTime == -1) {
                angle = 0;
            } else {
                angle = angleFromTime(3, tick - anchorTime, 2);
            }
            CursorController.drawSprite(craft2X, craft2Y, angle);
        }
        if (craft3X != Integer.MIN_VALUE) {
            int angle;
            if (anchorTime == -1) {
                angle = 0;
            } else {
                angle = -angleFromTime(3, tick - anchorTime, 2);
            }
            CursorController.drawSprite(craft3X, craft3Y, angle);
        }
        if (marker1X != Integer.MIN_VALUE) {
            int dir = (phase == 5) ? 1 : 3;
            drawMarkerAt(marker1X, marker1Y, dir);
        }
        if (marker2X != Integer.MIN_VALUE) {
            drawMarkerAt(marker2X, marker2Y, 1);
        }
        if (marker3X != Integer.MIN_VALUE) {
            drawMarkerAt(marker3X, marker3Y, 1);
        }
    }
    // Triangle wave over a 12-step period, stepping every two ticks.
    private static int angleFromTime(int n, int elapsed, int min) {
        int t;
        if ((t = (elapsed / 2) % 12) < 3) {
            return t;
        } else if (t < 9) {
            return 6 - t;
        } else {
            return t - 12;
        }
    }
    private static void setTarget(int x, int y) {
        switch (playMode) {
        case 0:
            if (CursorController.isFlying()) {
                GameUtil.resultX = CursorController.screenX;
                GameUtil.resultY = CursorController.screenY;
            } else {
                GameUtil.resultX = x;
                GameUtil.resultY = y - 100;
            }
            break;
        case 1:
            StageController.findNearestPad(x, y);
            break;
        }
    }
    private static void renderBackdrop() {
        Graphics savedGraphics = GameUtil.graphics;
        int         savedWidth = GameUtil.areaWidth;
        int         savedHeight = GameUtil.areaHeight;
        try {
            GameUtil.graphics = backGraphics;
            GameUtil.areaWidth = backSize;
            GameUtil.areaHeight = backSize;
            SpriteScene.setOrigin(0, 0);
            SpriteScene.drawChildren(0, tick);
        } finally {
            GameUtil.graphics = savedGraphics;
            GameUtil.areaWidth = savedWidth;
            GameUtil.areaHeight = savedHeight;
        }
    }
    private static void loadSprites(int record, int context) {
        int count = entityData[record];
        int pos = record + 1;
        for (int i = 0; i < count; i++) {
            switch (entityData[pos] & 7) {
            case 0:
                int slot = (entityData[pos] >>> 4) & 7;
                int imageRef = entityData[pos + 5];
                switch (GameUtil.getTransform(context, slot)) {
                case 1:
                    cellImagesRot270[imageRef] = GameUtil.pixelImage;
                    break;
                case 2:
                    cellImagesRot180[imageRef] = GameUtil.pixelImage;
                    break;
                case 3:
                    cellImagesRot90[imageRef] = GameUtil.pixelImage;
                    break;
                case 4:
                    cellImagesMirror[imageRef] = GameUtil.pixelImage;
                    break;
                case 5:
                    cellImagesMirrorRot270[imageRef] = GameUtil.pixelImage;
                    break;
                case 6:
                    cellImagesMirrorRot180[imageRef] = GameUtil.pixelImage;
                    break;
                case 7:
                    cellImagesMirrorRot90[imageRef] = GameUtil.pixelImage;
                    break;
                }
                pos += 8;
                break;
            case 1:
                pos += 6;
                break;
            case 2:
                pos += 8;
                break;
            case 3:
                loadSprites(entityData[pos + 5], GameUtil.getTransform(context, (entityData[pos] >>> 4) & 7));
                pos += 8;
                break;
            case 4:
                loadSprites(entityData[pos + 5], context);
                pos += 9;
                break;
            }
        }
    }
    static void resetImageIndex() {
        imageIndex = 0;
    }
    static int loadNextImage() {
        try {
            while (true) {
                if (imageIndex == 122) {
                    imageIndex = Integer.MIN_VALUE;
                    return 1;
                }
                if (cellImages[imageIndex] == GameUtil.pixelImage) {
                    cellImages[imageIndex] = GameUtil.loadImage(new StringBuffer().append("/pngs/m").append(imageIndex).append(".png").toString());
                    loadFrameImage(imageIndex, cellImagesRot270, 6);
                    loadFrameImage(imageIndex, cellImagesRot180, 3);
                    loadFrameImage(imageIndex, cellImagesRot90, 5);
                    loadFrameImage(imageIndex, cellImagesMirror, 2);
                    loadFrameImage(imageIndex, cellImagesMirrorRot270, 4);
                    loadFrameImage(imageIndex, cellImagesMirrorRot180, 1);
                    loadFrameImage(imageIndex, cellImagesMirrorRot90, 7);
                    break;
                } else {
                    imageIndex ++;
                }
            }
        } catch (Exception e) {
            GameMenu.appendLog(new StringBuffer().append("!(m").append(imageIndex).append(")!").toString());
        }
        GameMenu.imagesLoaded++;
        imageIndex ++;
        return 0;
    }
    private static void loadFrameImage(int index, Image[] images, int transform) {
        if (images[index] == GameUtil.pixelImage) {
            Image source = cellImages[index];
            images[index] = Image.createImage(source, 0, 0, source.getWidth(), source.getHeight(), transform);
        }
    }
    private static void computeBounds(int record) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int count = entityData[record];
        int pos = record + 1;
        for (int i = 0; i < count; i++) {
            minX = Math.min(minX, entityData[pos + 1]);
            maxX = Math.max(maxX, entityData[pos + 2]);
            minY = Math.min(minY, entityData[pos + 3]);
            maxY = Math.max(maxY, entityData[pos + 4]);
            switch (entityData[pos] & 7) {
            case 0:
                pos += 8;
                break;
            case 1:
                pos += 6;
                break;
            case 2:
                pos += 8;
                break;
            case 3:
                pos += 8;
                break;
            case 4:
                pos += 9;
                break;
            }
        }
        GameUtil.resultX = minX;
        GameUtil.resultY = maxX;
        GameUtil.resultX2 = minY;
        GameUtil.resultY2 = maxY;
    }
    private static void placeSprite(int record, int x, int y, int scale) {
        int depth = entityData[record + 6];
        GameUtil.setTileTransform(x, y, scale, entityData[record] >>> 4 & 7, entityData[record + 7], entityData[record + 8]);
        toScreenCoords(GameUtil.resultX, GameUtil.resultY, depth);
    }
    // Perspective offset of a point at the given depth, relative to the view centre.
    private static void toScreenCoords(int x, int y, int depth) {
        GameUtil.resultX = (x - shakenOriginX) * depth / (160 - depth);
        GameUtil.resultY = (y - shakenOriginY) * depth / (160 - depth);
    }


    private static int overlapCount;
    private static boolean alarmRaised;
    private static int sideHit;
    private static int maxPenetration;
    private static int patchRange;

    private static void renderTiles(int node, int transform, int x, int y) {
        int cnt = entityData[node];
        int num = node + 1;
        for (int i = cnt; i > 0; --i) {
            int word = entityData[num];
            switch (word & 7) {
                case 0: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    visible: {
                        if (MapRenderer.intersectsAltClip(x1, x2, y1, y2)) {
                            if ((word & 8) != 0 && !MapRenderer.checkCondition(num)) {
                                num += 8;
                                break;
                            }
                            int orient = word >>> 4 & 7;
                            int type = entityData[num + 5];
                            GameUtil.setTileTransform(transform, x, y, orient, entityData[num + 6], entityData[num + 7]);
                            int tileTransform = GameUtil.resultX, tileX = GameUtil.resultY, tileY = GameUtil.resultX2;
                            if (Strings.tileMasked[type]) {
                                if (MapRenderer.drawingOverlay) {
                                    // find the first band reaching past the left edge; band 1 ends the list
                                    short band = 0;
                                    while (true) {
                                        short next = MapRenderer.bandNext[band];
                                        if (x1 < MapRenderer.bandY2[next]) {
                                            break;
                                        }
                                        band = next;
                                        if (next == 1) {
                                            break visible;
                                        }
                                    }
                                    int bandLeft = MapRenderer.bandY2[band];
                                    while (true) {
                                        short next = MapRenderer.bandNext[band];
                                        int bandRight = MapRenderer.bandY2[next];
                                        if (bandLeft >= x2) {
                                            break;
                                        }
                                        short rect = MapRenderer.bandHead[band];
                                        while (rect != -1) {
                                            if (y1 >= MapRenderer.rectX2[rect]) {
                                                rect = MapRenderer.rectNext[rect];
                                                continue;
                                            }
                                            do {
                                                int rectLow = MapRenderer.rectX1[rect];
                                                int rectHigh = MapRenderer.rectX2[rect];
                                                if (rectLow >= y2) {
                                                    break;
                                                }
                                                GameUtil.graphics.setClip(bandLeft - MapRenderer.cameraX, MapRenderer.clipBaseY - rectHigh, bandRight - bandLeft, rectHigh - rectLow);
                                                MapRenderer.drawFrame(type, tileTransform, tileX, tileY);
                                            } while ((rect = MapRenderer.rectNext[rect]) != -1);
                                            break;
                                        }
                                        band = next;
                                        if (next == 1) {
                                            break;
                                        }
                                        bandLeft = bandRight;
                                    }
                                    MapRenderer.resetClip();
                                } else {
                                    MapRenderer.drawFrame(type, tileTransform, tileX, tileY);
                                }
                            } else {
                                MapRenderer.drawFrame(type, tileTransform, tileX, tileY);
                            }
                        }
                    }
                    num += 8;
                    break;
                }
                case 1: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    if (MapRenderer.intersectsAltClip(x1, x2, y1, y2)) {
                        GameUtil.graphics.setColor(entityData[num + 5]);
                        GameUtil.graphics.fillRect(x1 - MapRenderer.cameraX, MapRenderer.clipBaseY - y2, x2 - x1, y2 - y1);
                    }
                    num += 6;
                    break;
                }
                case 2: {
                    num += 8;
                    break;
                }
                case 3: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(x1, x2, y1, y2, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int orient = word >>> 4 & 7;
                        int subCnt = entityData[num + 5];
                        GameUtil.setTileTransform(transform, x, y, orient, entityData[num + 6], entityData[num + 7]);
                        MapRenderer.renderTiles(subCnt, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2);
                    }
                    num += 8;
                    break;
                }
                case 4: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(x1, x2, y1, y2, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int subCnt = entityData[num + 5];
                        MapRenderer.placeSprite(num, transform, x, y);
                        MapRenderer.renderTiles(subCnt, transform, x + GameUtil.resultX, y + GameUtil.resultY);
                    }
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static void renderMaskLayer(int node, int transform, int x, int y) {
        int cnt = entityData[node];
        int num = node + 1;
        for (int i = cnt; i > 0; --i) {
            int word = entityData[num];
            switch (word & 7) {
                case 0: {
                    int type = entityData[num + 5];
                    if (Strings.tileOccludes[type]) {
                        GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                        int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                        if (MapRenderer.intersectsAltClip(x1, x2, y1, y2)) {
                            if ((word & 8) != 0 && !MapRenderer.checkCondition(num)) {
                                num += 8;
                                break;
                            }
                            GameUtil.setTileTransform(transform, x, y, word >>> 4 & 7, entityData[num + 6], entityData[num + 7]);
                            int tileTransform = GameUtil.resultX, tileX = GameUtil.resultY, tileY = GameUtil.resultX2;
                            Strings.loadOccluderRange(type);
                            int rangeStart = GameUtil.resultX, rangeEnd = GameUtil.resultY;
                            for (int j = rangeStart; j < rangeEnd; j += 4) {
                                GameUtil.setTransformedBounds(tileTransform, tileX, tileY, Strings.occluderRects[j], Strings.occluderRects[j + 1], Strings.occluderRects[j + 2], Strings.occluderRects[j + 3]);
                                MapRenderer.clipToBands(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                            }
                        }
                    }
                    num += 8;
                    break;
                }
                case 1: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    MapRenderer.clipToBands(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    num += 6;
                    break;
                }
                case 2: {
                    num += 8;
                    break;
                }
                case 3: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(x1, x2, y1, y2, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int orient = word >>> 4 & 7;
                        int subCnt = entityData[num + 5];
                        GameUtil.setTileTransform(transform, x, y, orient, entityData[num + 6], entityData[num + 7]);
                        renderMaskLayer(subCnt, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2);
                    }
                    num += 8;
                    break;
                }
                case 4: {
                    GameUtil.setTransformedBounds(transform, x, y, entityData[num + 1], entityData[num + 2], entityData[num + 3], entityData[num + 4]);
                    int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2, y2 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(x1, x2, y1, y2, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int subCnt = entityData[num + 5];
                        MapRenderer.placeSprite(num, transform, x, y);
                        renderMaskLayer(subCnt, transform, x + GameUtil.resultX, y + GameUtil.resultY);
                    }
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    // looks up the condition attached to a tile entry; the table is assumed to contain it
    private static boolean checkCondition(int node) {
        int cnt = MapRenderer.triggerStart;
        while (true) {
            if (entityData[cnt + 1] == node) {
                GameUtil.resultX = entityData[cnt];
                int condId = GameUtil.resultX;
                switch (condId) {
                    case 0:
                        return MapRenderer.matchStep(0);
                    case 1:
                        return MapRenderer.matchStep(1);
                    case 2:
                        return MapRenderer.matchStep(2);
                    case 3:
                        return MapRenderer.matchStep(3);
                    case 4:
                        return MapRenderer.matchStep(4);
                    case 5:
                        return MapRenderer.matchStep(5);
                    case 6:
                        return MapRenderer.matchStep(6);
                    case 7:
                        return MapRenderer.matchStep(7);
                    case 8:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 1) return true;
                        return false;
                    case 9:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 2) return true;
                        return false;
                    case 10:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 3) return true;
                        return false;
                    case 11:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 4) return true;
                        return false;
                    case 12:
                        if ((MapRenderer.tick / 8 & 1) == 0) return true;
                        return false;
                    case 13:
                        return MapRenderer.matchTurn(0);
                    case 14:
                        return MapRenderer.matchTurn(1);
                    case 15:
                        return MapRenderer.matchTurn(2);
                    case 16:
                        return MapRenderer.matchTurn(3);
                    case 17:
                        return MapRenderer.matchCycle(0);
                    case 18:
                        return MapRenderer.matchCycle(1);
                    case 19:
                        return MapRenderer.matchCycle(2);
                    case 20:
                        return MapRenderer.matchCycle(3);
                    case 21:
                        return MapRenderer.matchCycle(4);
                    case 22:
                        if ((MapRenderer.tick / 3 & 1) == 0) return true;
                        return false;
                    default:
                        return true;
                }
            }
            cnt += 2;
        }
    }

    private static boolean matchStep(int stepIdx) {
        return stepIdx == (MapRenderer.tick / 3 & 0x7);
    }

    private static void updatePhase() {
        if (MapRenderer.phase2 == -1) {
            int v = MapRenderer.tick % 37;
            if (v >= 20) {
                if (v < 24) {
                    MapRenderer.phase2 = 1;
                    return;
                }
                switch (v) {

                    case 24:
                        MapRenderer.phase2 = 0;
                        return;

                    case 25:
                        MapRenderer.phase2 = 1;
                        return;

                    case 26:
                        MapRenderer.phase2 = 2;
                        return;

                    case 27:
                        MapRenderer.phase2 = 3;
                        return;

                    case 28:
                        MapRenderer.phase2 = 2;
                        return;

                    case 29:
                        MapRenderer.phase2 = 3;
                        return;

                    case 30:
                        MapRenderer.phase2 = 4;
                        return;

                    case 31:
                        MapRenderer.phase2 = 3;
                        return;

                    case 32:
                        MapRenderer.phase2 = 4;
                        return;

                    case 33:
                        MapRenderer.phase2 = 3;
                        return;

                    case 34:
                        MapRenderer.phase2 = 2;
                        return;

                    case 35:
                        MapRenderer.phase2 = 1;
                        return;

                    case 36:
                        break;
                    default:
                        return;
                }
            }
            MapRenderer.phase2 = 0;
        }
    }

    private static boolean matchTurn(int dirIdx) {
        return dirIdx == (MapRenderer.tick / 3 & 3);
    }

    private static boolean matchCycle(int idx) {
        return idx == MapRenderer.tick / 8 % 5;
    }

    private static void drawFrame(int frame, int orient, int x, int y) {
        Image img = MapRenderer.cellImages[frame];
        int width = img.getWidth();
        int height = img.getHeight();
        switch (orient) {

            case 0:
                GameUtil.graphics.drawImage(img, x - MapRenderer.cameraX, MapRenderer.clipBaseY - (y + height), 20);
                break;

            case 1:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesRot270[frame], x - height - MapRenderer.cameraX, MapRenderer.clipBaseY - (y + width), 20);
                break;

            case 2:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesRot180[frame], x - width - MapRenderer.cameraX, MapRenderer.clipBaseY - y, 20);
                break;

            case 3:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesRot90[frame], x - MapRenderer.cameraX, MapRenderer.clipBaseY - y, 20);
                break;

            case 4:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesMirror[frame], x - width - MapRenderer.cameraX, MapRenderer.clipBaseY - (y + height), 20);
                break;

            case 5:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesMirrorRot270[frame], x - height - MapRenderer.cameraX, MapRenderer.clipBaseY - y, 20);
                break;

            case 6:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesMirrorRot180[frame], x - MapRenderer.cameraX, MapRenderer.clipBaseY - y, 20);
                break;

            case 7:
                GameUtil.graphics.drawImage(MapRenderer.cellImagesMirrorRot90[frame], x - MapRenderer.cameraX, MapRenderer.clipBaseY - (y + width), 20);
                break;

            default:
                break;
        }
    }

    private static void recordSprites(int node, int transform, int x, int y) {
        int cnt = entityData[node];
        int num = node + 1;
        for (int i = cnt; i > 0; --i) {
            int word = entityData[num];
            switch (word & 7) {
                case 0: {
                    num += 8;
                    break;
                }
                case 1:
                    num += 6;
                    break;
                case 2:
                    num += 8;
                    break;
                case 3: {
                    int orient = word >>> 4 & 7;
                    int subCnt = entityData[num + 5];
                    GameUtil.setTileTransform(transform, x, y, orient, entityData[num + 6], entityData[num + 7]);
                    int tileTransform = GameUtil.resultX, tileX = GameUtil.resultY, tileY = GameUtil.resultX2;
                    MapRenderer.recordSprites(subCnt, tileTransform, tileX, tileY);
                    num += 8;
                    break;
                }
                case 4: {
                    int subCnt = entityData[num + 5];
                    MapRenderer.placeSprite(num, transform, x, y);
                    int sx = GameUtil.resultX, sy = GameUtil.resultY;
                    entityData[MapRenderer.slotTop] = sx;
                    entityData[MapRenderer.slotTop + 1] = sy;
                    MapRenderer.slotTop += 2;
                    MapRenderer.recordSprites(subCnt, transform, x + sx, y + sy);
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    // removes the given rectangle from the visible mask, splitting bands at its edges
    private static void clipToBands(int x1, int x2, int y1, int y2) {
        if (!MapRenderer.drawingOverlay) return;
        int lowY = Math.max(y1, MapRenderer.clipBottom);
        int highY = Math.min(y2, MapRenderer.clipTop);
        if (lowY >= highY) return;
        int bandX1 = Math.max(x1, MapRenderer.clipLeft);
        int bandX2 = Math.min(x2, MapRenderer.clipRight);
        if (bandX1 >= bandX2) return;
        int splitCur = 0;
        while (true) {
            short nextBand = MapRenderer.bandNext[splitCur];
            if (bandX1 < MapRenderer.bandY2[nextBand]) {
                if (MapRenderer.bandY2[splitCur] < bandX1 && (splitCur = MapRenderer.splitBand(splitCur, bandX1)) == -1) return;
                while (true) {
                    short nextBand2 = MapRenderer.bandNext[splitCur];
                    int nextEnd = MapRenderer.bandY2[nextBand2];
                    if (bandX2 <= nextEnd) {
                        if (bandX2 < nextEnd && MapRenderer.splitBand(splitCur, bandX2) == -1) return;
                        if (!MapRenderer.trimRects(splitCur, lowY, highY)) return;
                        return;
                    }
                    if (!MapRenderer.trimRects(splitCur, lowY, highY)) return;
                    splitCur = nextBand2;
                }
            }
            splitCur = nextBand;
        }
    }

    private static int splitBand(int band, int x) {
        short nextBand = MapRenderer.bandNext[band];
        if (MapRenderer.bandCount >= 50) {
            MapRenderer.drawingOverlay = false;
            throw new RuntimeException("Map.AllocMaskBand: shortage");
        }
        int newBand = MapRenderer.bandCount++;
        if (newBand == -1) return -1;
        MapRenderer.bandY2[newBand] = x;

        int lastRect = -1;
        for (short origRect = MapRenderer.bandHead[band]; origRect != -1; origRect = MapRenderer.rectNext[origRect]) {
            int newRect = MapRenderer.allocRect();
            if (newRect == -1) return -1;
            MapRenderer.rectX1[newRect] = MapRenderer.rectX1[origRect];
            MapRenderer.rectX2[newRect] = MapRenderer.rectX2[origRect];
            if (lastRect != -1) {
                MapRenderer.rectNext[lastRect] = (short) newRect;
            } else {
                MapRenderer.bandHead[newBand] = (short) newRect;
            }
            lastRect = newRect;
        }
        MapRenderer.rectNext[lastRect] = -1;
        MapRenderer.bandNext[band] = (short) newBand;
        MapRenderer.bandNext[newBand] = nextBand;
        return newBand;
    }

    private static boolean trimRects(int band, int y1, int y2) {
        short prev = -1;
        short scan = MapRenderer.bandHead[band];
        while (MapRenderer.rectX2[scan] <= y1) {
            prev = scan;
            if ((scan = MapRenderer.rectNext[scan]) == -1) return true;
        }
        while (MapRenderer.rectX1[scan] < y2) {
            if (y2 >= MapRenderer.rectX2[scan]) {
                if (MapRenderer.rectX1[scan] < y1) {
                    MapRenderer.rectX2[scan] = y1;
                    prev = scan;
                    scan = MapRenderer.rectNext[scan];
                } else {
                    short nxt = MapRenderer.rectNext[scan];
                    if (prev != -1) {
                        MapRenderer.rectNext[prev] = nxt;
                    } else {
                        MapRenderer.bandHead[band] = nxt;
                    }
                    scan = nxt;
                }
                if (scan == -1) return true;
                continue;
            }
            if (MapRenderer.rectX1[scan] < y1) {
                int newRect = MapRenderer.allocRect();
                if (newRect == -1) return false;
                MapRenderer.rectX2[newRect] = MapRenderer.rectX2[scan];
                MapRenderer.rectX2[scan] = y1;
                MapRenderer.rectX1[newRect] = y2;
                short savedNext = MapRenderer.rectNext[scan];
                MapRenderer.rectNext[scan] = (short) newRect;
                MapRenderer.rectNext[newRect] = savedNext;
            } else {
                MapRenderer.rectX1[scan] = y2;
            }
            break;
        }
        return true;
    }

    private static int allocRect() {
        if (MapRenderer.polyCursor >= 100) {
            MapRenderer.drawingOverlay = false;
            throw new RuntimeException("Map.AllocMaskRect: shortage");
        }
        return MapRenderer.polyCursor++;
    }

    private static void updateOverlay() {
        if (MapRenderer.playMode != 0) return;
        if (!CursorController.isFlying()) return;
        MapRenderer.alarmRaised = false;
        MapRenderer.sideHit = 0;
        MapRenderer.maxPenetration = 0;
        MapRenderer.overlapCount = 0;
        for (int entry = MapRenderer.regionStart; entry < MapRenderer.regionEnd; entry += 5) {
            MapRenderer.loadBounds(entry);
            MapRenderer.recordHit(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
        }
        if (MapRenderer.pathStart < MapRenderer.pathEnd) {
            MapRenderer.drawEdges(MapRenderer.pathFirst, MapRenderer.pathSecond, 0);
            MapRenderer.drawEdges(MapRenderer.pathSecond, MapRenderer.pathThird, 1);
        }
        switch (MapRenderer.sideHit) {
            case 1:
                if (MapRenderer.maxPenetration <= 15) {
                    CursorController.cursorX -= GameUtil.toFixed(MapRenderer.maxPenetration);
                    CursorController.updateBoxes();
                    CursorController.hintEndB = MapRenderer.tick;
                } else {
                    CursorController.takeDamage(Integer.MAX_VALUE);
                    return;
                }
                break;
            case 2:
                if (MapRenderer.maxPenetration <= 15) {
                    CursorController.cursorX += GameUtil.toFixed(MapRenderer.maxPenetration);
                    CursorController.updateBoxes();
                    CursorController.hintEndA = MapRenderer.tick;
                } else {
                    CursorController.takeDamage(Integer.MAX_VALUE);
                    return;
                }
                break;
            default:
                break;
        }
        if (MapRenderer.alarmRaised) {
            CursorController.takeDamage(2);
        }
    }

    private static void loadBounds(int entry) {
        int x1 = entityData[entry];
        int x2 = entityData[entry + 1];
        int y1 = entityData[entry + 2];
        int y2 = entityData[entry + 3];
        int src = entityData[entry + 4];
        if (src != 0) {
            int dx = entityData[src];
            int dy = entityData[src + 1];
            x1 += dx;
            x2 += dx;
            y1 += dy;
            y2 += dy;
        }
        GameUtil.resultX = x1;
        GameUtil.resultY = x2;
        GameUtil.resultX2 = y1;
        GameUtil.resultY2 = y2;
    }

    private static void recordHit(int x1, int x2, int y1, int y2) {
        if (!(y1 < CursorController.leftBoxMaxY && CursorController.leftBoxMinY < y2 && x1 < CursorController.leftBoxMaxX && CursorController.leftBoxMinX < x2)) {
            return;
        }
        MapRenderer.alarmRaised = true;
        if (Math.max(CursorController.screenX - x1, 0) < Math.max(x2 - CursorController.screenX, 0)) {
            if (MapRenderer.sideHit != 0 && MapRenderer.sideHit != 1) return;
            MapRenderer.sideHit = 1;
            MapRenderer.maxPenetration = Math.max(MapRenderer.maxPenetration, CursorController.leftBoxMaxX - (x1 + 15));
        } else {
            if (MapRenderer.sideHit != 0 && MapRenderer.sideHit != 2) return;
            MapRenderer.sideHit = 2;
            MapRenderer.maxPenetration = Math.max(MapRenderer.maxPenetration, x2 - 15 - CursorController.leftBoxMinX);
        }
    }

    private static void drawEffects() {
        for (int idx = MapRenderer.layerListStart; idx < MapRenderer.layerListEnd; idx++) {
            int record = entityData[idx];
            MapRenderer.loadBounds(record);
            int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2;
            if (MapRenderer.viewTop > y1 || y1 - MapRenderer.viewTop > MapRenderer.patchRange) continue;
            int dx = x1 + x2 >> 1;
            SpriteScene.pushState();
            SpriteScene.translate(dx, Math.min(MapRenderer.clipTop, MapRenderer.clipBaseY));
            SpriteScene.drawChildren(19812, 0 + MapRenderer.tick % 8);
            SpriteScene.popState();
        }
    }

    private static void copyScaledPoints(int start, int end) {
        if (start == end) return;
        short raw = GameUtil.readShort();
        MapRenderer.entityData[start] = raw;
        int scale;
        if (raw != 0) {
            scale = GameUtil.fixedDiv(160, 160 - raw);
        } else {
            scale = 16384;
        }
        for (int i = start + 1; i < end; i += 2) {
            GameUtil.readCoordPair();
            int x = GameUtil.resultX;
            int y = GameUtil.resultY;
            if (raw != 0) {
                x = GameUtil.fixedRound(x * scale);
                y = GameUtil.fixedRound(y * scale);
            }
            MapRenderer.entityData[i] = x;
            MapRenderer.entityData[i + 1] = y;
        }
    }

	static final int VIEW_WIDTH = 240;

	static final int VIEW_HEIGHT = 320;

	static final int MAX_SLOTS = 100;


	// Walks the polyline stored between from and to in 8-pixel rows and draws one part per row
	// at the middle of the x range the line covers in that row.
	private static void drawEdges(int from, int to, int mode) {
		if (from == to) {
			return;
		}
		int startPos;
		int startX;
		int startY;
		if ((startPos = entityData[from]) == 0) {
			startX = 0;
			startY = 0;
		} else {
			toScreenCoords(0, 0, startPos);
			startX = GameUtil.resultX;
			startY = GameUtil.resultY;
		}
		int rangeStart;
		int rangeEnd;
		switch (mode) {
		case 0:
		case 1:
			rangeStart = viewBottom;
			rangeEnd = viewTop;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			rangeStart = clipBottom;
			rangeEnd = clipTop;
			break;
		default:
			rangeEnd = 0;
			rangeStart = 0;
			break;
		}
		int startRow = rangeStart - startY >> 3;
		int endRow = rangeEnd - startY >> 3;
		int row = startRow - 1;
		int prevScanY = Integer.MIN_VALUE;
		int scanY = (startRow << 3) + startY;
		int prevIdx = Integer.MIN_VALUE;
		int prevX = Integer.MIN_VALUE;
		int prevY = Integer.MIN_VALUE;
		int i = from + 1;
		int currX;
		int currY;
		for (;;) {
			currX = entityData[i] + startX;
			currY = entityData[i + 1] + startY;
			if (scanY < currY) {
				break;
			}
			prevIdx = i;
			prevX = currX;
			prevY = currY;
			i += 2;
			if (i == to) {
				return;
			}
		}
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		for (;;) {
			if (scanY < currY) {
				if (prevIdx != Integer.MIN_VALUE) {
					int x = ((currY - scanY) * prevX + (scanY - prevY) * currX) / (currY - prevY);
					if (row >= startRow) {
						drawPart(Math.min(minX, x) + Math.max(maxX, x) >> 1, prevScanY, scanY, startY, mode);
					}
					maxX = x;
					minX = x;
				}
				if (row != endRow) {
					row++;
					prevScanY = scanY;
					scanY += 8;
					continue;
				}
				return;
			}
			minX = Math.min(minX, currX);
			maxX = Math.max(maxX, currX);
			prevIdx = i;
			prevX = currX;
			prevY = currY;
			i += 2;
			if (i == to) {
				drawPart(minX + maxX >> 1, prevScanY, scanY, startY, mode);
				return;
			}
			currX = entityData[i] + startX;
			currY = entityData[i + 1] + startY;
		}
	}

	private static void drawPart(int x, int y1, int y2, int baseY, int mode) {
		switch (mode) {
		case 0:
			recordHit(x - (boxRight - boxLeft), x, y1, y2);
			return;
		case 1:
			recordHit(x, x + (boxRight - boxLeft), y1, y2);
			return;
		case 2:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 >> 5 << 5) - cameraY);
			SpriteScene.drawChildren(141, tick);
			return;
		case 3:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 >> 5 << 5) - cameraY);
			SpriteScene.mirror();
			SpriteScene.drawChildren(141, tick);
			return;
		case 4:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 - baseY >> 5 << 5) + baseY - cameraY);
			SpriteScene.drawChildren(158, tick);
			return;
		case 5:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 - baseY >> 5 << 5) + baseY - cameraY);
			SpriteScene.mirror();
			SpriteScene.drawChildren(158, tick);
			return;
		case 6:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 - baseY >> 5 << 5) + baseY - cameraY);
			SpriteScene.drawChildren(175, tick);
			return;
		case 7:
			GameUtil.graphics.setClip(0, clipBaseY - y2, GameUtil.areaWidth, y2 - y1);
			SpriteScene.setOrigin(x - cameraX, (y1 - baseY >> 5 << 5) + baseY - cameraY);
			SpriteScene.mirror();
			SpriteScene.drawChildren(175, tick);
			break;
		default:
			break;
		}
	}

	private static void drawEntities() {
		if (pathStart >= pathEnd) {
			return;
		}
		SpriteScene.pushState();
		for (int k = pathPoints; k < pathEnd; k += 2) {
			int px = originX + entityData[k];
			int py = originY + GameUtil.fixedRound(entityData[k + 1]);
			SpriteScene.restoreTopState();
			SpriteScene.translate(px, py);
			SpriteScene.drawChildren(192, tick);
		}
		SpriteScene.popState();
	}

	private static int lastKey(int record) {
		int last = record + 4 + (entityData[record] - 1) * 3;
		return GameUtil.toFixed(entityData[last]);
	}

	static int getFrameTag(int record) {
		return entityData[record + 4 + 1];
	}

	private static void interpolateAt(int record, int time) {
		int n = entityData[record];
		boolean done = false;
		for (int i = 1; i < n; i++) {
			int cur = record + 4 + i * 3;
			int key = GameUtil.toFixed(entityData[cur]);
			if (time >= key) {
				continue;
			}
			int prev = record + 4 + (i - 1) * 3;
			int prevKey = GameUtil.toFixed(entityData[prev]);
			int prevX = entityData[prev + 1];
			int prevY = entityData[prev + 2];
			int curX = entityData[cur + 1];
			int curY = entityData[cur + 2];
			if (record < scriptLimit) {
				GameUtil.resultX = (int) (((long) (key - time) * prevX + (long) (time - prevKey) * curX) / (key - prevKey));
				GameUtil.resultY = (int) (((long) (key - time) * prevY + (long) (time - prevKey) * curY) / (key - prevKey));
			} else {
				// keys stored for a 240x320 view are scaled to the current box
				GameUtil.resultX = (int) ((boxRight - boxLeft) * ((long) (key - time) * prevX + (long) (time - prevKey) * curX) / ((long) VIEW_WIDTH * (key - prevKey)));
				GameUtil.resultY = (int) ((boxBottom - boxTop) * ((long) (key - time) * prevY + (long) (time - prevKey) * curY) / ((long) VIEW_HEIGHT * (key - prevKey)));
			}
			GameUtil.resultX2 = curX - prevX;
			GameUtil.resultY2 = curY - prevY;
			done = true;
			break;
		}
		if (!done) {
			int cur = record + 4 + (n - 2) * 3;
			int prevX = entityData[cur + 1];
			int prevY = entityData[cur + 2];
			int last = record + 4 + (n - 1) * 3;
			int lastX = entityData[last + 1];
			int lastY = entityData[last + 2];
			if (record < scriptLimit) {
				GameUtil.resultX = lastX;
				GameUtil.resultY = lastY;
			} else {
				GameUtil.resultX = (boxRight - boxLeft) * lastX / VIEW_WIDTH;
				GameUtil.resultY = (boxBottom - boxTop) * lastY / VIEW_HEIGHT;
			}
			GameUtil.resultX2 = lastX - prevX;
			GameUtil.resultY2 = lastY - prevY;
		}
		if (record < scriptLimit) {
			int extra;
			if ((extra = entityData[record + 1]) != 0) {
				GameUtil.resultX += entityData[extra];
				GameUtil.resultY += entityData[extra + 1];
			}
			return;
		}
		GameUtil.resultX += originX;
		GameUtil.resultY += originY;
	}

	private static int nextRecord(int record) {
		int next = record + 4 + entityData[record] * 3;
		if (next == entityData[record + 2]) {
			next = 0;
		}
		return next;
	}

	private static void readRecord(int owner, int record) {
		GameUtil.resultY = entityData[record];
		GameUtil.resultX2 = GameUtil.toFixed(entityData[record + 1]);
		switch (GameUtil.resultY) {
		case 0:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 1:
		case 4:
		case 8:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			GameUtil.resultX = record + 2;
			break;
		case 2:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 3:
			GameUtil.resultX = record + 4;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraX = entityData[record + 3];
			break;
		case 5:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 6:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 7:
			GameUtil.resultX = record + 4;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraX = entityData[record + 3];
			break;
		case 9:
			GameUtil.resultX = record + 5;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraX = entityData[record + 3];
			GameUtil.extraY = entityData[record + 4];
			break;
		case 10:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 16:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		default:
			break;
		}
		int end = entityData[owner + 2];
		if (GameUtil.resultX == end) {
			GameUtil.resultX = 0;
		}
	}

	private static void readPose(int record) {
		GameUtil.resultX = entityData[record + 2];
		GameUtil.resultY = entityData[record + 3];
	}

	private static void stopAll() {
		paused = true;
	}

	static boolean intersectsClip(int x1, int x2, int y1, int y2) {
		return GameUtil.rectsOverlap(x1, x2, y1, y2, viewMinX, viewMaxX, viewBottom, viewTop);
	}

	static boolean intersectsAltClip(int x1, int x2, int y1, int y2) {
		return GameUtil.rectsOverlap(x1, x2, y1, y2, clipLeft, clipRight, clipBottom, clipTop);
	}

	private static boolean insideClip(int x1, int x2, int y1, int y2) {
		if (viewMinX <= x1 && x2 <= viewMaxX && viewBottom <= y1 && y2 <= viewTop) {
			return true;
		}
		return false;
	}

	static void setTiming(int time, int step) {
		accel = (time - timelineSpeed) / step;
		targetSpeed = time;
	}

	private static void removeSlot(int slot) {
		int last = slotCount - 1;
		if (slot != last) {
			slotKind[slot] = slotKind[last];
			slotState[slot] = slotState[last];
			slotStart[slot] = slotStart[last];
			slotParam[slot] = slotParam[last];
			slotFlags[slot] = slotFlags[last];
			slotPosX[slot] = slotPosX[last];
			slotPosY[slot] = slotPosY[last];
			slotVelX[slot] = slotVelX[last];
			slotVelY[slot] = slotVelY[last];
		}
		slotCount--;
	}

	static void allocSlot() {
		int newSlot;
		if (slotCount < MAX_SLOTS) {
			newSlot = slotCount++;
		} else {
			// all slots taken: reuse the oldest one
			int best = 0;
			int bestStart = Integer.MAX_VALUE;
			for (int s = 0; s < MAX_SLOTS; s++) {
				int start;
				if ((start = slotStart[s]) < bestStart) {
					best = s;
					bestStart = start;
				}
			}
			newSlot = best;
		}
		currentSlot = newSlot;
		slotState[currentSlot] = 1;
		slotStart[currentSlot] = tick;
		slotFlags[currentSlot] = 0;
	}

	static void setKind(int kind) {
		slotKind[currentSlot] = (byte) kind;
	}

	static void setLoop(int loop) {
		slotState[currentSlot] = 0;
	}

	static void setParam(int param) {
		slotParam[currentSlot] = (short) param;
	}

	static void setPosition(int x, int y) {
		slotPosX[currentSlot] = GameUtil.toFixed(x - originX);
		slotPosY[currentSlot] = GameUtil.toFixed(y - originY);
	}

	static void setVelocity(int vx, int vy) {
		slotVelX[currentSlot] = vx;
		slotVelY[currentSlot] = vy;
	}

	static void setFlags(int flags) {
		slotFlags[currentSlot] = (byte) flags;
	}

	static void clearCurrentSlot() {
		currentSlot = -1;
	}

	private static void updateSlots() {
		int i = 0;
		while (i < slotCount) {
			int age = tick - slotStart[i];
			int vx = slotVelX[i];
			int vy = slotVelY[i];
			if (age != 0) {
				byte homing;
				if ((homing = slotFlags[i]) == 2 || homing == 3) {
					// homing: turn the velocity a fixed step towards the target
					int speed;
					int cosScale;
					int sinScale;
					switch (homing) {
					case 2:
						speed = 32768;
						cosScale = 16380;
						sinScale = 343;
						break;
					case 3:
						speed = 49152;
						cosScale = 16383;
						sinScale = 143;
						break;
					default:
						cosScale = speed = sinScale = 0;
						break;
					}
					int sx = originX + GameUtil.fixedRound(slotPosX[i]);
					int sy = originY + GameUtil.fixedRound(slotPosY[i]);
					setTarget(sx, sy);
					int tx = GameUtil.resultX;
					int ty = GameUtil.resultY;
					int dx = tx - sx;
					int dy = ty - sy;
					if ((long) vx * dy - (long) vy * dx > 0L) {
						int nx = (int) (8192L + (long) cosScale * vx - (long) sinScale * vy >> 14);
						int ny = (int) (8192L + (long) sinScale * vx + (long) cosScale * vy >> 14);
						vx = nx;
						vy = ny;
						if ((long) vx * dy - (long) vy * dx < 0L) {
							solveVector(dx, dy, speed);
							vx = GameUtil.resultX;
							vy = GameUtil.resultY;
						}
					} else if ((long) vx * dy - (long) vy * dx < 0L) {
						int nx = (int) (8192L + (long) cosScale * vx + (long) sinScale * vy >> 14);
						int ny = (int) (8192L - (long) sinScale * vx + (long) cosScale * vy >> 14);
						vx = nx;
						vy = ny;
						if ((long) vx * dy - (long) vy * dx > 0L) {
							solveVector(dx, dy, speed);
							vx = GameUtil.resultX;
							vy = GameUtil.resultY;
						}
					}
					slotVelX[i] = vx;
					slotVelY[i] = vy;
				}
				if (slowMotion && slotState[i] == 1) {
					slotPosX[i] += vx / 5;
					slotPosY[i] += vy / 5;
				} else {
					slotPosX[i] += vx;
					slotPosY[i] += vy;
				}
			}
			SpriteScene.setOrigin(originX + GameUtil.fixedRound(slotPosX[i]), originY + GameUtil.fixedRound(slotPosY[i]));
			byte kind;
			int direction;
			int q;
			switch (kind = slotKind[i]) {
			case 0:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-2, 3, -10, 6);
				direction = q;
				break;
			case 1:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-7, 9, -12, 4);
				direction = q;
				break;
			case 2:
				direction = Integer.MIN_VALUE;
				SpriteScene.transformBounds(-4, 4, -4, 4);
				break;
			case 3:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-2, 3, -6, 5);
				direction = q;
				break;
			case 4:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-2, 2, -6, 7);
				direction = q;
				break;
			case 5:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.transformBounds(-15, 7, -6, 5);
					break;
				case 1:
					SpriteScene.transformBounds(-13, 7, -8, 6);
					break;
				case 2:
					SpriteScene.transformBounds(-11, 6, -11, 6);
					break;
				case 3:
					SpriteScene.transformBounds(-6, 5, -15, 7);
				}
				direction = q;
				break;
			case 6:
				direction = Integer.MIN_VALUE;
				SpriteScene.transformBounds(-3, 4, -3, 4);
				break;
			case 7:
				direction = Integer.MIN_VALUE;
				SpriteScene.transformBounds(-4, 5, -4, 5);
				break;
			case 8:
				direction = Integer.MIN_VALUE;
				SpriteScene.transformBounds(-4, 5, -4, 5);
				break;
			case 9:
				direction = Integer.MIN_VALUE;
				SpriteScene.transformBounds(-4, 4, -3, 4);
				break;
			case 10:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-2, 2, -7, 7);
				direction = q;
				break;
			case 11:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.transformBounds(-6, 7, -15, 8);
				direction = q;
				break;
			case 12:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.transformBounds(-25, 11, -5, 5);
					break;
				case 1:
					SpriteScene.transformBounds(-22, 10, -12, 6);
					break;
				case 2:
					SpriteScene.transformBounds(-18, 8, -18, 8);
					break;
				case 3:
					SpriteScene.transformBounds(-7, 6, -25, 10);
				}
				direction = q;
				break;
			case 13:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 3);
				SpriteScene.transformBounds(-4, 5, -8, 12);
				direction = q;
				break;
			default:
				direction = 0;
			}
			if (!intersectsClip(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2)) {
				if (playMode == 2) {
					StageController.consumeTime(slotParam[i]);
				}
				removeSlot(i);
				continue;
			}
			switch (kind) {
			case 0:
				SpriteScene.transformBounds(-1, 2, -8, 5);
				break;
			case 1:
				SpriteScene.transformBounds(-1, 2, -7, 3);
				break;
			case 2:
				SpriteScene.transformBounds(-2, 2, -2, 2);
				break;
			case 3:
				SpriteScene.transformBounds(-1, 2, -2, 3);
				break;
			case 4:
				SpriteScene.transformBounds(-1, 2, -6, 7);
				break;
			case 5:
				switch (direction & 3) {
				case 0:
					SpriteScene.transformBounds(1, 7, -3, 2);
					break;
				case 1:
					SpriteScene.transformBounds(0, 6, 0, 5);
					break;
				case 2:
					SpriteScene.transformBounds(0, 6, 0, 5);
					break;
				case 3:
					SpriteScene.transformBounds(-1, 5, 1, 6);
				}
				break;
			case 6:
				SpriteScene.transformBounds(-2, 3, -2, 3);
				break;
			case 7:
				SpriteScene.transformBounds(-2, 3, -2, 3);
				break;
			case 8:
				SpriteScene.transformBounds(-2, 3, -2, 3);
				break;
			case 9:
				SpriteScene.transformBounds(-3, 3, -3, 4);
				break;
			case 10:
				SpriteScene.transformBounds(-2, 2, -6, 6);
				break;
			case 11:
				SpriteScene.transformBounds(-4, 5, -5, 7);
				break;
			case 12:
				switch (direction & 3) {
				case 0:
					SpriteScene.transformBounds(5, 10, -2, 2);
					break;
				case 1:
					SpriteScene.transformBounds(4, 9, 1, 6);
					break;
				case 2:
					SpriteScene.transformBounds(2, 7, 2, 7);
					break;
				case 3:
					SpriteScene.transformBounds(0, 5, 4, 9);
				}
				break;
			case 13:
				SpriteScene.transformBounds(-3, 4, -8, 12);
				break;
			default:
			}
			shotX1 = GameUtil.resultX;
			shotX2 = GameUtil.resultY;
			shotY1 = GameUtil.resultX2;
			shotY2 = GameUtil.resultY2;
			hitMode = HIT_SHOT;
			hitFound = false;
			hitDamage = slotParam[i];
			switch (slotState[i]) {
			case 0:
				runHitPass();
				break;
			case 1:
				updateScene();
				break;
			default:
			}
			if (hitFound) {
				removeSlot(i);
				continue;
			}
			i++;
		}
	}

	private static void resetSlots() {
		slotCount = 0;
	}

	private static void drawOverlay() {
		SpriteScene.pushState();
		for (int i = 0; i < slotCount; i++) {
			SpriteScene.restoreTopState();
			SpriteScene.translate(originX + GameUtil.fixedRound(slotPosX[i]), originY + GameUtil.fixedRound(slotPosY[i]));
			int vx = slotVelX[i];
			int vy = slotVelY[i];
			int age = tick - slotStart[i];
			int q;
			switch (slotKind[i]) {
			case 0:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(6905, age);
				break;
			case 1:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(6943, age);
				break;
			case 2:
				SpriteScene.drawChildren(6981, age);
				break;
			case 3:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(7094, age);
				break;
			case 4:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(7132, age);
				break;
			case 5:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.drawChildren(7155, age);
					break;
				case 1:
					SpriteScene.drawChildren(7212, age);
					break;
				case 2:
					SpriteScene.drawChildren(7269, age);
					break;
				case 3:
					SpriteScene.drawChildren(7326, age);
				}
				break;
			case 6:
				SpriteScene.drawChildren(7383, age);
				break;
			case 7:
				SpriteScene.drawChildren(7410, age);
				break;
			case 8:
				SpriteScene.drawChildren(7433, age);
				break;
			case 9:
				SpriteScene.drawChildren(7460, age);
				break;
			case 10:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(7487, age);
				break;
			case 11:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.drawChildren(7514, age);
				break;
			case 12:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.drawChildren(7560, age);
					break;
				case 1:
					SpriteScene.drawChildren(7587, age);
					break;
				case 2:
					SpriteScene.drawChildren(7614, age);
					break;
				case 3:
					SpriteScene.drawChildren(7641, age);
				}
				break;
			case 13:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 3);
				SpriteScene.drawChildren(9920, age);
				break;
			default:
			}
		}
		SpriteScene.popState();
	}

    static int score;
    private static final int HIT_SHOT = 0;
    private static final int HIT_CRAFT = 1;
    private static final int HIT_PADS = 2;
    private static final int HIT_CIRCLE = 3;
    private static final int HIT_VIEW = 4;

    private static final int SLOT_X1 = 0;
    private static final int SLOT_Y1 = 1;
    private static final int SLOT_X2 = 2;
    private static final int SLOT_Y2 = 3;
    private static final int SLOT_X3 = 4;
    private static final int SLOT_Y3 = 5;
    private static final int SLOT_X4 = 6;
    private static final int SLOT_Y4 = 7;
    private static final int SLOT_FULL_HEALTH = 9;
    private static final int SLOT_ITEM = 11;
    private static final int SLOT_NODES = 12;


    static int faceBase;
    static int faceSub;

    private static void scanLayers() {
        if (playMode != 0) return;
        if (!CursorController.isFiring()) return;
        final int OUT_COUNT = 2;
        for (int outIdx = 0; outIdx < OUT_COUNT; outIdx++) {
            final int SEG = 5;
            int left = 0;
            int right = 0;
            int rangeStart = 0;
            int rangeEnd = 0;
            switch (outIdx) {
                case 0:
                    left = CursorController.altBoxMinX;
                    right = CursorController.altBoxMaxX;
                    rangeStart = CursorController.altBoxMinY;
                    rangeEnd = CursorController.altBoxMaxY;
                    break;
                case 1:
                    left = CursorController.altBox2MinX;
                    right = CursorController.altBox2MaxX;
                    rangeStart = CursorController.altBox2MinY;
                    rangeEnd = CursorController.altBox2MaxY;
                    break;
            }
            shotX1 = left;
            shotX2 = right;
            int segHit = 0;
            for (int seg = 0; seg < SEG; seg++) {
                shotY1 = Math.max(rangeStart + (rangeEnd - rangeStart) * seg / SEG, viewBottom);
                shotY2 = Math.min(rangeStart + (rangeEnd - rangeStart) * (seg + 1) / SEG, viewTop);
                if (shotY1 < shotY2) {
                    hitMode = HIT_SHOT;
                    hitFound = false;
                    hitDamage = 5;
                    runHitPass();
                    segHit |= (hitFound) ? 1 : 0;
                }
            }
            if (segHit != 0) {
                switch (outIdx) {
                    case 0:
                        CursorController.hintTimeA = tick;
                        break;
                    case 1:
                        CursorController.hintTimeB = tick;
                        break;
                }
            }
        }
    }

    private static boolean hitTestQuad(int base) {
        return hitTestRect(entityData[base + SLOT_X1],
                entityData[base + SLOT_Y1],
                entityData[base + SLOT_X2],
                entityData[base + SLOT_Y2]);
    }

    static boolean hitTestRect(int x1, int x2, int y1, int y2) {
        switch (hitMode) {
            case HIT_SHOT:
                clipX0 = shotX1;
                clipX1 = shotX2;
                clipY0 = shotY1;
                clipY1 = shotY2;
                if (clipRect(x1, x2, y1, y2)) {
                    hitFound = true;
                    return true;
                }
                return false;
            case HIT_CRAFT:
                clipX0 = CursorController.leftBoxMinX;
                clipX1 = CursorController.leftBoxMaxX;
                clipY0 = CursorController.leftBoxMinY;
                clipY1 = CursorController.leftBoxMaxY;
                if (clipRect(x1, x2, y1, y2)) return true;
                clipX0 = CursorController.rightBoxMinX;
                clipX1 = CursorController.rightBoxMaxX;
                clipY0 = CursorController.rightBoxMinY;
                clipY1 = CursorController.rightBoxMaxY;
                if (clipRect(x1, x2, y1, y2)) return true;
                return false;
            case HIT_PADS: {
                for (probeIndex = 4; probeIndex <= 5; probeIndex++) {
                    if (StageController.padHealth[probeIndex] > 0) {
                        int px = StageController.padX[probeIndex];
                        int py = StageController.padY[probeIndex];
                        clipX0 = px - 8;
                        clipX1 = px + 8;
                        clipY0 = py - 8;
                        clipY1 = py + 8;
                        if (clipRect(x1, x2, y1, y2)) return true;
                    }
                }
                return false;
            }
            case HIT_CIRCLE:
                final int GRID = 8;
                for (int gx = 0; gx <= GRID; gx++) {
                    int px = x1 + ((x2 - x1) * gx >> 3);
                    for (int gy = 0; gy <= GRID; gy++) {
                        int py = y1 + ((y2 - y1) * gy >> 3);
                        if ((px - centerX) * (px - centerX) + (py - centerY) * (py - centerY) <= radius * radius) {
                            targetX = px;
                            targetY = py;
                            return true;
                        }
                    }
                }
                return false;
            case HIT_VIEW:
                if (intersectsClip(x1, x2, y1, y2)) {
                    targetX = x1 + x2 >> 1;
                    targetY = y1 + y2 >> 1;
                    return true;
                }
                return false;
        }
        return false;
    }

    private static boolean hitTestPoly(int base) {
        switch (hitMode) {
            case HIT_SHOT:
                clipX0 = shotX1;
                clipX1 = shotX2;
                clipY0 = shotY1;
                clipY1 = shotY2;
                if (scanPoly(base)) {
                    hitFound = true;
                    return true;
                }
                return false;
            case HIT_CRAFT:
                clipX0 = CursorController.leftBoxMinX;
                clipX1 = CursorController.leftBoxMaxX;
                clipY0 = CursorController.leftBoxMinY;
                clipY1 = CursorController.leftBoxMaxY;
                if (scanPoly(base)) return true;
                clipX0 = CursorController.rightBoxMinX;
                clipX1 = CursorController.rightBoxMaxX;
                clipY0 = CursorController.rightBoxMinY;
                clipY1 = CursorController.rightBoxMaxY;
                return scanPoly(base);
            case HIT_PADS: {
                for (probeIndex = 4; probeIndex <= 5; probeIndex++) {
                    if (StageController.padHealth[probeIndex] > 0) {
                        int px = StageController.padX[probeIndex];
                        int py = StageController.padY[probeIndex];
                        clipX0 = px - 8;
                        clipX1 = px + 8;
                        clipY0 = py - 8;
                        clipY1 = py + 8;
                        if (scanPoly(base)) return true;
                    }
                }
                return false;
            }
            case HIT_CIRCLE: {
                final int ax = entityData[base + SLOT_X1];
                final int ay = entityData[base + SLOT_Y1];
                final int bx = entityData[base + SLOT_X2];
                final int by = entityData[base + SLOT_Y2];
                final int cx = entityData[base + SLOT_X4];
                final int cy = entityData[base + SLOT_Y4];
                final int GRID = 8;
                for (int u = 0; u <= GRID; u++) {
                    int leftX = ax + ((bx - ax) * u >> 3);
                    int leftY = ay + ((by - ay) * u >> 3);
                    for (int v = 0; v <= GRID; v++) {
                        int px = leftX + ((cx - ax) * v >> 3);
                        int py = leftY + ((cy - ay) * v >> 3);
                        if ((px - centerX) * (px - centerX) + (py - centerY) * (py - centerY) <= radius * radius) {
                            targetX = px;
                            targetY = py;
                            return true;
                        }
                    }
                }
                return false;
            }
            case HIT_VIEW: {
                int minX = Math.min(entityData[base + SLOT_X1],
                        Math.min(entityData[base + SLOT_X2],
                                Math.min(entityData[base + SLOT_X3], entityData[base + SLOT_X4])));
                int maxX = Math.max(entityData[base + SLOT_X1],
                        Math.max(entityData[base + SLOT_X2],
                                Math.max(entityData[base + SLOT_X3], entityData[base + SLOT_X4])));
                int minY = Math.min(entityData[base + SLOT_Y1],
                        Math.min(entityData[base + SLOT_Y2],
                                Math.min(entityData[base + SLOT_Y3], entityData[base + SLOT_Y4])));
                int maxY = Math.max(entityData[base + SLOT_Y1],
                        Math.max(entityData[base + SLOT_Y2],
                                Math.max(entityData[base + SLOT_Y3], entityData[base + SLOT_Y4])));
                if (intersectsClip(minX, maxX, minY, maxY)) {
                    targetX = entityData[base + SLOT_X1] + entityData[base + SLOT_X2]
                            + entityData[base + SLOT_X3] + entityData[base + SLOT_X4] >> 2;
                    targetY = entityData[base + SLOT_Y1] + entityData[base + SLOT_Y2]
                            + entityData[base + SLOT_Y3] + entityData[base + SLOT_Y4] >> 2;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    static void resetHit() {
        switch (hitMode) {
            case HIT_SHOT:
            case HIT_CRAFT:
            case HIT_PADS:
            case HIT_CIRCLE:
            case HIT_VIEW:
                targetX = Integer.MIN_VALUE;
                break;
        }
    }

    static boolean isHit() {
        switch (hitMode) {
            case HIT_SHOT:
                return hitFound;
            case HIT_CRAFT:
                return !CursorController.isFlying();
            case HIT_PADS:
            case HIT_CIRCLE:
            case HIT_VIEW:
                return false;
        }
        return false;
    }

    private static boolean clipRect(int x1, int x2, int y1, int y2) {
        int left = Math.max(x1, clipX0);
        int right = Math.min(x2, clipX1);
        if (left >= right) return false;
        int lowY = Math.max(y1, clipY0);
        int highY = Math.min(y2, clipY1);
        if (lowY >= highY) return false;
        targetX = left + right >> 1;
        targetY = lowY + highY >> 1;
        return true;
    }

    private static boolean scanPoly(int base) {
        final int x0 = entityData[base + SLOT_X1];
        final int y0 = entityData[base + SLOT_Y1];
        final int x1 = entityData[base + SLOT_X2];
        final int y1 = entityData[base + SLOT_Y2];
        final int x2 = entityData[base + SLOT_X3];
        final int y2 = entityData[base + SLOT_Y3];
        final int x3 = entityData[base + SLOT_X4];
        final int y3 = entityData[base + SLOT_Y4];
        int minX = Math.min(x0, Math.min(x1, Math.min(x2, x3)));
        int maxX = Math.max(x0, Math.max(x1, Math.max(x2, x3)));
        int ix0 = Math.max(minX, clipX0);
        int ix1 = Math.min(maxX, clipX1);
        if (ix0 >= ix1) return false;
        int minY = Math.min(y0, Math.min(y1, Math.min(y2, y3)));
        int maxY = Math.max(y0, Math.max(y1, Math.max(y2, y3)));
        int iy0 = Math.max(minY, clipY0);
        int iy1 = Math.min(maxY, clipY1);
        if (iy0 >= iy1) return false;
        for (int y = clipY0; y < clipY1; y++) {
            scanBuffer[(y - clipY0) << 1] = Integer.MIN_VALUE;
            scanBuffer[((y - clipY0) << 1) + 1] = Integer.MIN_VALUE;
        }
        scanEdge(x0, y0, x1, y1);
        scanEdge(x1, y1, x2, y2);
        scanEdge(x2, y2, x3, y3);
        scanEdge(x3, y3, x0, y0);
        int sumX = 0, sumY = 0, count = 0;
        for (int y = clipY0; y < clipY1; y++) {
            int left = scanBuffer[(y - clipY0) << 1];
            int right = scanBuffer[((y - clipY0) << 1) + 1];
            int rowX0 = Math.max(left, clipX0);
            int rowX1 = Math.min(right, clipX1);
            if (rowX0 < rowX1) {
                int a0 = rowX0 - clipX0;
                int a1 = rowX1 - clipX0;
                sumX += a1 * (a1 - 1) - a0 * (a0 - 1) >> 1;
                sumY += (a1 - a0) * (y - clipY0);
                count += a1 - a0;
            }
        }
        if (count == 0) return false;
        targetX = clipX0 + sumX / count;
        targetY = clipY0 + sumY / count;
        return true;
    }

    private static void scanEdge(int x0, int y0, int x1, int y1) {
        if (y1 < y0) {
            int top = Math.max(y1, clipY0);
            int bot = Math.min(y0, clipY1);
            if (top < bot) {
                int slope = (x0 - x1 << 14) / (y0 - y1);
                int xFixed = (x1 << 14) + slope * (top - y1) + (slope >> 1) + (1 << 13);
                for (int y = top; y < bot; y++) {
                    scanBuffer[(y - clipY0) << 1] = xFixed >> 14;
                    xFixed += slope;
                }
            }
        } else if (y0 < y1) {
            int top = Math.max(y0, clipY0);
            int bot = Math.min(y1, clipY1);
            if (top < bot) {
                int slope = (x1 - x0 << 14) / (y1 - y0);
                int xFixed = (x0 << 14) + slope * (top - y0) + (slope >> 1) + (1 << 13);
                for (int y = top; y < bot; y++) {
                    scanBuffer[((y - clipY0) << 1) + 1] = xFixed >> 14;
                    xFixed += slope;
                }
            }
        }
    }

    private static void writeQuadVertices(int base, int x1, int x2,
                                          int y1, int y2,
                                          int cx, int cy,
                                          int cosVal, int sinVal) {
        entityData[base + SLOT_X1] = cx + GameUtil.fixedRound(cosVal * x2
                - sinVal * y2);
        entityData[base + SLOT_Y1] = cy + GameUtil.fixedRound(sinVal * x2
                + cosVal * y2);
        entityData[base + SLOT_X2] = cx + GameUtil.fixedRound(cosVal * x1
                - sinVal * y2);
        entityData[base + SLOT_Y2] = cy + GameUtil.fixedRound(sinVal * x1
                + cosVal * y2);
        entityData[base + SLOT_X3] = cx + GameUtil.fixedRound(cosVal * x1
                - sinVal * y1);
        entityData[base + SLOT_Y3] = cy + GameUtil.fixedRound(sinVal * x1
                + cosVal * y1);
        entityData[base + SLOT_X4] = cx + GameUtil.fixedRound(cosVal * x2
                - sinVal * y1);
        entityData[base + SLOT_Y4] = cy + GameUtil.fixedRound(sinVal * x2
                + cosVal * y1);
    }

    private static void updateBounds(int base) {
        for (int v = 0; v < 4; v++) {
            int vx = entityData[base + (v << 1)];
            int vy = entityData[base + (v << 1) + 1];
            GameUtil.resultX = Math.min(GameUtil.resultX, vx);
            GameUtil.resultY = Math.max(GameUtil.resultY, vx);
            GameUtil.resultX2 = Math.min(GameUtil.resultX2, vy);
            GameUtil.resultY2 = Math.max(GameUtil.resultY2, vy);
        }
    }

    static void drawRandomFlash() {
        switch (GameUtil.randomInt(0, 2)) {
            case 0:
                SpriteScene.drawChildren(7668, tick);
                break;
            case 1:
                SpriteScene.drawChildren(7675, tick);
                break;
            case 2:
                SpriteScene.drawChildren(7682, tick);
                break;
        }
    }

    static void placeAtMuzzle1(int x, int y, int direction) {
        SpriteScene.setOrigin(x, y);
        SpriteScene.rotate(direction >> 2);
        switch (direction & 3) {
            case 0:
                SpriteScene.locateNodeBounds(1778, 1797, 0);
                break;
            case 1:
                SpriteScene.locateNodeBounds(1821, 1840, 0);
                break;
            case 2:
                SpriteScene.locateNodeBounds(1864, 1883, 0);
                break;
            case 3:
                SpriteScene.locateNodeBounds(1907, 1926, 0);
                break;
        }
        setPosition(GameUtil.resultX, GameUtil.resultX2);
    }

    static void placeAtMuzzle2(int x, int y, int direction) {
        SpriteScene.setOrigin(x, y);
        SpriteScene.rotate(direction >> 2);
        switch (direction & 3) {
            case 0:
                SpriteScene.locateNodeBounds(1778, 1804, 0);
                break;
            case 1:
                SpriteScene.locateNodeBounds(1821, 1847, 0);
                break;
            case 2:
                SpriteScene.locateNodeBounds(1864, 1890, 0);
                break;
            case 3:
                SpriteScene.locateNodeBounds(1907, 1933, 0);
                break;
        }
        setPosition(GameUtil.resultX, GameUtil.resultX2);
    }

    static void setSpriteFrame(int direction, int frame) {
        SpriteScene.rotate(direction >> 2);
        switch (direction & 3) {
            case 0:
                SpriteScene.drawChildren(1778, frame);
                return;
            case 1:
                SpriteScene.drawChildren(1821, frame);
                return;
            case 2:
                SpriteScene.drawChildren(1864, frame);
                return;
            case 3:
                SpriteScene.drawChildren(1907, frame);
        }
    }

    static void resetSprites() {
        SpriteScene.preloadNodes(1778, 15);
        SpriteScene.preloadNodes(1821, 15);
        SpriteScene.preloadNodes(1864, 15);
        SpriteScene.preloadNodes(1907, 15);
    }

    private static void computeBounds(int x, int y, int direction) {
        SpriteScene.setOrigin(x, y);
        SpriteScene.rotate(direction >> 2);
        int x1;
        int y1;
        int x2;
        int y2;
        switch (direction & 3) {
            case 0:
                SpriteScene.transformPoint(30, 5);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                SpriteScene.transformPoint(30, -6);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 1:
                SpriteScene.transformPoint(20, 17);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                SpriteScene.transformPoint(25, 7);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 2:
                SpriteScene.transformPoint(15, 23);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                SpriteScene.transformPoint(22, 15);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 3:
                SpriteScene.transformPoint(3, 29);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                SpriteScene.transformPoint(14, 25);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            default:
                x1 = y1 = x2 = y2 = 0;
        }
        GameUtil.resultX = x1;
        GameUtil.resultY = y1;
        GameUtil.resultX2 = x2;
        GameUtil.resultY2 = y2;
    }

    private static void setEffectFrame(int direction, int frame) {
        SpriteScene.rotate(direction >> 2);
        switch (direction & 3) {
            case 0:
                SpriteScene.drawChildren(2521, frame);
                return;
            case 1:
                SpriteScene.drawChildren(2584, frame);
                return;
            case 2:
                SpriteScene.drawChildren(2645, frame);
                return;
            case 3:
                SpriteScene.drawChildren(2706, frame);
        }
    }

    private static void resetEffects() {
        SpriteScene.preloadNodes(2521, 15);
        SpriteScene.preloadNodes(2584, 15);
        SpriteScene.preloadNodes(2645, 15);
        SpriteScene.preloadNodes(2706, 15);
    }

    private static int allocNode(int head, int type, int x, int y,
                                 int delay) {
        if (freeHead == -1) return head;
        int node = freeHead;
        freeHead = nodeNext[node];
        freeCount--;
        nodeType[node] = (byte) type;
        nodeStartTick[node] = tick + delay;
        nodeOffsetX[node] = (short) x;
        nodeOffsetY[node] = (short) y;
        nodeNext[node] = -1;
        if (head == -1) return node;
        int cur = head;
        short nxt;
        while ((nxt = nodeNext[cur]) != -1) cur = nxt;
        nodeNext[cur] = (short) node;
        return head;
    }

    static void freeNodes(int head) {
        if (head == -1) return;
        int cur = head;
        short nxt;
        while (true) {
            freeCount++;
            if ((nxt = nodeNext[cur]) == -1) break;
            cur = nxt;
        }
        nodeNext[cur] = (short) freeHead;
        freeHead = head;
    }

    static int allocNodeAt(int head, int x, int y) {
        return allocNode(head, 0, x, y, 0);
    }

    static int allocNodesScattered(int head, int x, int y) {
        final int SCATTER = 20;
        for (int i = 0; i < 10; i++) {
            int typ = GameUtil.randomInt(0, 2);
            switch (typ) {
                case 0:
                    typ = 0;
                    break;
                case 1:
                    typ = 1;
                    break;
                case 2:
                    typ = 2;
                    break;
                default:
                    typ = 0;
                    break;
            }
            head = allocNode(head, typ, x + GameUtil.randomInt(-SCATTER, SCATTER),
                    y + GameUtil.randomInt(-SCATTER, SCATTER), i);
        }
        return head;
    }

    static int allocNodeRandom(int head, int x, int y) {
        int typ = GameUtil.randomInt(0, 2);
        switch (typ) {
            case 0:
                typ = 0;
                break;
            case 1:
                typ = 1;
                break;
            case 2:
                typ = 2;
                break;
            default:
                typ = 0;
                break;
        }
        return allocNode(head, typ, x, y, 0);
    }

    static int removeExpired(int head) {
        int prev = -1;
        short nxt;
        for (int cur = head; cur != -1; cur = nxt) {
            nxt = nodeNext[cur];
            int delay = 0;
            switch (nodeType[cur]) {
                case 0:
                    delay = 9;
                    break;
                case 1:
                    delay = 9;
                    break;
                case 2:
                    delay = 9;
                    break;
            }
            if (tick == nodeStartTick[cur] + delay) {
                if (prev != -1) nodeNext[prev] = nxt;
                else head = nxt;
                nodeNext[cur] = (short) freeHead;
                freeHead = cur;
                freeCount++;
            } else {
                prev = cur;
            }
        }
        return head;
    }

    static void shiftNodes(int head, int dx, int dy) {
        for (int cur = head; cur != -1; cur = nodeNext[cur]) {
            nodeOffsetX[cur] = (short) (nodeOffsetX[cur] + dx);
            nodeOffsetY[cur] = (short) (nodeOffsetY[cur] + dy);
        }
    }

    static int appendNode(int owner, int newNode) {
        if (owner == -1) return newNode;
        int tail = owner;
        short nxt;
        while ((nxt = nodeNext[tail]) != -1) tail = nxt;
        nodeNext[tail] = (short) newNode;
        return owner;
    }

    static void drawNodes(int head, int baseX, int baseY) {
        for (int cur = head; cur != -1; cur = nodeNext[cur]) {
            int bornTick = nodeStartTick[cur];
            if (tick < bornTick) continue;
            SpriteScene.pushState();
            SpriteScene.translate(baseX + nodeOffsetX[cur],
                    baseY + nodeOffsetY[cur]);
            switch (nodeType[cur]) {
                case 0:
                    SpriteScene.drawChildren(7689, tick - bornTick);
                    break;
                case 1:
                    SpriteScene.drawChildren(7792, tick - bornTick);
                    break;
                case 2:
                    SpriteScene.drawChildren(7895, tick - bornTick);
                    break;
            }
            SpriteScene.popState();
        }
    }

    private static void loadRecords() {
        // Each record starts with a flags byte: low 5 bits are the type, bit 6 means an
        // explicit full health follows, bit 7 means the kind of item it drops follows.
        int wr = blockStart;
        while (wr < blockEnd) {
            int octet = GameUtil.readUnsignedByte();
            int type = octet & 0x1F;
            entityData[wr] = type;
            entityData[wr + 1] = -1;
            entityData[wr + 2] = (octet >> 5) & 1;
            entityData[wr + 3] = GameUtil.readUnsignedShort();
            if ((octet & 0x40) == 0) {
                switch (type) {
                    case 0:
                        entityData[wr + SLOT_FULL_HEALTH] = 50;
                        break;
                    case 1:
                        entityData[wr + SLOT_FULL_HEALTH] = 70;
                        break;
                    case 2:
                        entityData[wr + SLOT_FULL_HEALTH] = 150;
                        break;
                    case 3:
                        entityData[wr + SLOT_FULL_HEALTH] = 120;
                        break;
                    case 4:
                        entityData[wr + SLOT_FULL_HEALTH] = 180;
                        break;
                    case 5:
                        entityData[wr + SLOT_FULL_HEALTH] = 300;
                        break;
                    case 6:
                        entityData[wr + SLOT_FULL_HEALTH] = 45;
                        break;
                    case 7:
                        entityData[wr + SLOT_FULL_HEALTH] = 80;
                        break;
                    case 8:
                        entityData[wr + SLOT_FULL_HEALTH] = 10;
                        break;
                    case 9:
                        entityData[wr + SLOT_FULL_HEALTH] = 30;
                        break;
                    case 10:
                        entityData[wr + SLOT_FULL_HEALTH] = 100;
                        break;
                    case 11:
                        entityData[wr + SLOT_FULL_HEALTH] = 100;
                        break;
                    case 12:
                        entityData[wr + SLOT_FULL_HEALTH] = 140;
                        break;
                    case 13:
                        entityData[wr + SLOT_FULL_HEALTH] = 200;
                        break;
                    case 14:
                        entityData[wr + SLOT_FULL_HEALTH] = 3000;
                        break;
                    case 15:
                        entityData[wr + SLOT_FULL_HEALTH] = 150;
                        break;
                    case 16:
                        entityData[wr + SLOT_FULL_HEALTH] = 70;
                        break;
                }
            } else {
                entityData[wr + SLOT_FULL_HEALTH] =
                        GameUtil.readUnsignedShort();
            }
            if ((octet & 0x80) == 0) {
                entityData[wr + SLOT_ITEM] = 0;
            } else {
                entityData[wr + SLOT_ITEM] =
                        GameUtil.readUnsignedByte();
            }
            entityData[wr + SLOT_NODES] = -1;
            wr += recordSizes[type];
        }
        for (int slot = extraStart; slot < extraEnd; slot++) {
            entityData[slot] = GameUtil.readUnsignedShort();
        }
    }

    private static int offsetOfRecord(int base, int index) {
        return base + recordSizes[index];
    }


    private static void resetRecord(int n) {
        entityData[n + 1] = tick;
        entityData[n + 4] = 0;
        int path = entityData[n + 3];
        entityData[n + 6] = nextRecord(path);
        entityData[n + 10] = entityData[n + 9];
        freeNodes(entityData[n + 12]);
        entityData[n + 12] = -1;
        int kind;
        switch (kind = entityData[n]) {
            case 0: entityData[n + 5] = 16384; break;
            case 1: entityData[n + 5] = 16384; break;
            case 2: entityData[n + 5] = 24576; break;
            case 3: entityData[n + 5] = 13107; break;
            case 4: entityData[n + 5] = 21299; break;
            case 5: entityData[n + 5] = 19661; bonusCount++; break;
            case 6: entityData[n + 5] = 32768; entityData[n + 13] = 0; break;
            case 7: entityData[n + 5] = 32768; entityData[n + 13] = 0; break;
            case 8: entityData[n + 5] = 49152; entityData[n + 13] = 0; break;
            case 9: entityData[n + 5] = 81920; entityData[n + 13] = 0; break;
            case 10: entityData[n + 5] = 24576; entityData[n + 13] = 0; break;
            case 11: entityData[n + 5] = 26214; entityData[n + 13] = 0; break;
            case 12: entityData[n + 5] = 27853; break;
            case 13: entityData[n + 5] = 32768; break;
            case 14: entityData[n + 5] = 26214; break;
            case 15: entityData[n + 5] = 16384; break;
            case 16: entityData[n + 5] = 24576; entityData[n + 22] = 0; break;
        }
        if (kind != 14) {
            enemiesAppeared++;
        }
    }

    private static void updateEntries() {
        int next;
        for (int n = blockStart; n < blockEnd; n = next) {
            int kind = entityData[n];
            next = offsetOfRecord(n, kind);
            int birthTick;
            if ((birthTick = entityData[n + 1]) == -1) {
                continue;
            }
            int progress = entityData[n + 4];
            int startProgress = progress;
            int path = entityData[n + 3];
            int canMove = entityData[n + 10] > 0 ? 1 : 0;
            if (canMove != 0 && tick - birthTick != 0 && entityData[n + 2] != 1) {
                int deltaX = entityData[n + 5];
                int newX = progress + (slowMotion ? deltaX / 5 : deltaX);
                int canFire = 1;
                if (kind == 0 || kind == 1 || kind == 3 || kind == 4 || kind == 16) {
                    readPose(path);
                    int trackList = GameUtil.resultX;
                    int count = GameUtil.resultY;
                    int firingLine = Integer.MIN_VALUE;
                    // Do not advance into another record that is ahead on the same track
                    for (int j = 0; j < count; j++) {
                        int other;
                        int otherProgress;
                        if ((other = entityData[trackList + j]) != n && entityData[other + 1] != -1 && (otherProgress = entityData[other + 4]) > progress) {
                            if (firingLine == Integer.MIN_VALUE) {
                                switch (kind) {
                                    case 0: firingLine = newX + GameUtil.toFixed(38); break;
                                    case 1: firingLine = newX + GameUtil.toFixed(46); break;
                                    case 3: firingLine = newX + GameUtil.toFixed(29); break;
                                    case 4: firingLine = newX + GameUtil.toFixed(29); break;
                                    case 16: firingLine = newX + GameUtil.toFixed(36); break;
                                }
                            }
                            int setEdge;
                            switch (entityData[other]) {
                                case 0: setEdge = otherProgress + GameUtil.toFixed(-33); break;
                                case 1: setEdge = otherProgress + GameUtil.toFixed(-46); break;
                                case 3: setEdge = otherProgress + GameUtil.toFixed(-25); break;
                                case 4: setEdge = otherProgress + GameUtil.toFixed(-25); break;
                                case 16: setEdge = otherProgress + GameUtil.toFixed(-37); break;
                                default: setEdge = 0; break;
                            }
                            if (firingLine > setEdge) {
                                canFire = 0;
                                break;
                            }
                        }
                    }
                }
                if (canFire != 0) {
                    progress = newX;
                    entityData[n + 4] = progress;
                }
            }
            if (progress >= lastKey(path)) {
                clearRecord(n);
                continue;
            }
            int marker;
            int nextMarker;
            for (marker = entityData[n + 6]; marker != 0; marker = nextMarker) {
                readRecord(path, marker);
                nextMarker = GameUtil.resultX;
                int markerType = GameUtil.resultY;
                if (progress < GameUtil.resultX2) {
                    break;
                }
                if (markerType == 2) {
                    entityData[n + 5] = GameUtil.resultY2;
                }
            }
            entityData[n + 6] = marker;
            interpolateAt(path, progress);
            int posX = GameUtil.resultX;
            int posY = GameUtil.resultY;
            int dirX = GameUtil.resultX2;
            int dirY = GameUtil.resultY2;
            entityData[n + 7] = posX;
            entityData[n + 8] = posY;
            switch (kind) {
                case 0: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(dirX, dirY);
                    entityData[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -24, 27, -13, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 30 != 7 || (facing & 3) != 0) break;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(facing >> 2);
                    SpriteScene.transformPoint(-19, 9);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    SpriteScene.transformPoint(-19, -9);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    int cx = x1 + x2 >> 1;
                    int cy = y1 + y2 >> 1;
                    setTarget(cx, cy);
                    solveVector(GameUtil.resultX - cx, GameUtil.resultY - cy, 98304);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(5);
                    setPosition(x1, y1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(5);
                    setPosition(x2, y2);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 1: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(dirX, dirY);
                    entityData[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -40, 37, -13, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 60 != 7 || (facing & 3) != 0) break;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(facing >> 2);
                    SpriteScene.transformPoint(-13, 5);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    SpriteScene.transformPoint(-13, -4);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    int cx = x1 + x2 >> 1;
                    int cy = y1 + y2 >> 1;
                    setTarget(cx, cy);
                    solveVector(GameUtil.resultX - cx, GameUtil.resultY - cy, 98304);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(10);
                    setPosition(x1, y1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(10);
                    setPosition(x2, y2);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 2: {
                    if (canMove == 0) break;
                    int facing = quadrantOf(dirX, dirY);
                    entityData[n + 13] = facing;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(facing);
                    SpriteScene.transformBounds(-61, 48, -14, 14);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.transformPoint(35, 0);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    entityData[n + 14] = x1;
                    entityData[n + 15] = y1;
                    SpriteScene.transformPoint(-42, 0);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    entityData[n + 16] = x2;
                    entityData[n + 17] = y2;
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    setTarget(x1, y1);
                    int tx1 = GameUtil.resultX;
                    int ty1 = GameUtil.resultY;
                    int dx1 = tx1 - x1;
                    int dy1 = ty1 - y1;
                    int dir1 = nearestDirection(dx1, dy1);
                    solveVector(dx1, dy1, 65536);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    placeAtMuzzle1(x1, y1, dir1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    placeAtMuzzle2(x1, y1, dir1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    setTarget(x2, y2);
                    int tx2 = GameUtil.resultX;
                    int ty2 = GameUtil.resultY;
                    int dx2 = tx2 - x2;
                    int dy2 = ty2 - y2;
                    int dir2 = nearestDirection(dx2, dy2);
                    solveVector(dx2, dy2, 65536);
                    int vx2 = GameUtil.resultX;
                    int vy2 = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    placeAtMuzzle1(x2, y2, dir2);
                    setVelocity(vx2, vy2);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    placeAtMuzzle2(x2, y2, dir2);
                    setVelocity(vx2, vy2);
                    clearCurrentSlot();
                    break;
                }
                case 3: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(dirX, dirY);
                    entityData[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -16, 20, -14, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    setRotatedVector(dir, 81920);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    computeBounds(posX, posY, dir);
                    int loX = GameUtil.resultX;
                    int loY = GameUtil.resultY;
                    int hiX = GameUtil.resultX2;
                    int hiY = GameUtil.resultY2;
                    allocSlot();
                    setKind(6);
                    setParam(20);
                    setPosition(loX, loY);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(20);
                    setPosition(hiX, hiY);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 4: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(dirX, dirY);
                    entityData[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -16, 20, -14, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    setRotatedVector(dir, 81920);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(dir >> 2);
                    int flx;
                    int fly;
                    int frx;
                    int fry;
                    switch (dir & 3) {
                        case 0: {
                            SpriteScene.transformPoint(21, 8);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            SpriteScene.transformPoint(21, -9);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 1: {
                            SpriteScene.transformPoint(14, 17);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            SpriteScene.transformPoint(22, 2);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 2: {
                            SpriteScene.transformPoint(9, 21);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            SpriteScene.transformPoint(21, 9);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 3: {
                            SpriteScene.transformPoint(-1, 23);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            SpriteScene.transformPoint(15, 18);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        default: {
                            fry = 0;
                            frx = 0;
                            fly = 0;
                            flx = 0;
                        }
                    }
                    allocSlot();
                    setKind(12);
                    setParam(25);
                    setPosition(flx, fly);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(12);
                    setParam(25);
                    setPosition(frx, fry);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 5: {
                    if (canMove == 0) break;
                    storeRecord(n + 13, posX - 19, posX + 19, posY - 20, posY + 21);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    allocSlot();
                    setKind(6);
                    setParam(50);
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(dir >> 2);
                    switch (dir & 3) {
                        case 0: {
                            SpriteScene.transformPoint(28, 0);
                            break;
                        }
                        case 1: {
                            SpriteScene.transformPoint(25, 13);
                            break;
                        }
                        case 2: {
                            SpriteScene.transformPoint(20, 20);
                            break;
                        }
                        case 3: {
                            SpriteScene.transformPoint(9, 27);
                        }
                    }
                    setPosition(GameUtil.resultX, GameUtil.resultY);
                    setRotatedVector(dir, 65536);
                    setVelocity(GameUtil.resultX, GameUtil.resultY);
                    clearCurrentSlot();
                    break;
                }
                case 6: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = shiftByThree(facing, 3);
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(3268, 3311, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(3268, 3318, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 40 != 0) break;
                    allocSlot();
                    setKind(1);
                    setParam(15);
                    SpriteScene.locateNodeBounds(3268, 3325, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -81920);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(1);
                    setParam(15);
                    SpriteScene.locateNodeBounds(3268, 3332, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -81920);
                    clearCurrentSlot();
                    break;
                }
                case 7: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = shiftByThree(facing, 3);
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(3427, 3470, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(3427, 3477, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    allocSlot();
                    setKind(9);
                    setParam(20);
                    SpriteScene.locateNodeBounds(3427, 3484, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -65536);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(9);
                    setParam(20);
                    SpriteScene.locateNodeBounds(3427, 3491, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -65536);
                    clearCurrentSlot();
                    break;
                }
                case 8: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    SpriteScene.setOrigin(posX, posY);
                    int t = shiftByThree(facing, 3);
                    SpriteScene.locateNodeBounds(3586, 3629, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(3586, 3636, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 9: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    SpriteScene.setOrigin(posX, posY);
                    int t = shiftByThree(facing, 3);
                    SpriteScene.locateNodeBounds(3701, 3744, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(3701, 3751, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 10: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = shiftByThree(facing, 3);
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(3816, 3859, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(3816, 3866, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 40 != 0) break;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    SpriteScene.locateNodeBounds(3816, 3873, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -63898);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    SpriteScene.locateNodeBounds(3816, 3880, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -63898);
                    clearCurrentSlot();
                    break;
                }
                case 11: {
                    if (canMove == 0) break;
                    int facing;
                    if (entityData[n + 2] == 0) {
                        facing = stepToward(entityData[n + 13], dirX, 3);
                        entityData[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = shiftByThree(facing, 3);
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(3975, 4018, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    allocSlot();
                    setKind(4);
                    setParam(50);
                    SpriteScene.locateNodeBounds(3975, 4025, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -98304);
                    clearCurrentSlot();
                    break;
                }
                case 12: {
                    if (canMove == 0) break;
                    storeRecord(n + 13, posX - 17, posX + 17, posY - 16, posY + 20);
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    playSequence(posX, posY, 3);
                    break;
                }
                case 13: {
                    if (canMove == 0) break;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(4175, 4230, tick - birthTick);
                    storeRecord(n + 13, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    SpriteScene.locateNodeBounds(4175, 4237, tick - birthTick);
                    storeRecord(n + 17, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 14: {
                    if (canMove == 0) break;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.locateNodeBounds(4394, 4425, tick - birthTick);
                    storeRecord(n + 13, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 15: {
                    if (canMove == 0) break;
                    int facing = quadrantOf(dirX, dirY);
                    entityData[n + 13] = facing;
                    SpriteScene.setOrigin(posX, posY);
                    SpriteScene.rotate(facing);
                    SpriteScene.transformBounds(-57, 42, -14, 14);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 16: {
                    if (canMove == 0) break;
                    int facing = nearestOctant(dirX, dirY);
                    entityData[n + 13] = facing;
                    setOctantVector(facing);
                    writeQuadVertices(n + 14, -33, 32, -16, 16, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    // Counts the frames in which this record moved
                    if (progress != startProgress) {
                        entityData[n + 22]++;
                    }
                    break;
                }
            }
            entityData[n + 12] = removeExpired(entityData[n + 12]);
        }
    }


    static int tier;
    private static int comboLimit;
    private static int bestCombo;
    static int kind8or9Kills;
    static int entityCounter;
    private static int pendingCount;
    static int elapsed;
    // First quadrant in 16 steps, as (x, y) pairs scaled by 16384
    // 16 directions around the circle, as (x, y) pairs scaled by 16384
    // 8 directions around the circle, as (x, y) pairs scaled by 16384
    // Number of ints each record kind occupies in recordData
    static int rotORFLAG = Integer.MIN_VALUE;
    static int periodORFLAG;
    static int objORFLAG;
    private static int hitORFLAG;
    private static int activeRecord = -1;
    private static int hasA1;
    private static int limit;
    private static int threatNumber;
    private static int rightLimit;
    private static int leftLimit;
    static int bottomLimit;
    static int topLimit;
    static int cycleCount;

    private static void playSequence(int x, int y, int variantArg) {
        SpriteScene.setOrigin(x, y);
        SpriteScene.rotate(0);

        SpriteScene.transformPoint(-14, -22);
        int leftX = GameUtil.resultX;
        int leftY  = GameUtil.resultY;
        SpriteScene.transformPoint(13, -22);
        int rightX = GameUtil.resultX;
        int rightY = GameUtil.resultY;

        int scaleFactor = 98304;
        // the direction variant is fixed at 3
        int variant = 3;
        int speedX;
        int speedY;
        switch (variant) {
            case 0: GameUtil.resultX = +scaleFactor; GameUtil.resultY = 0; break;
            case 1: GameUtil.resultX = 0; GameUtil.resultY = +scaleFactor; break;
            case 2: GameUtil.resultX = -scaleFactor; GameUtil.resultY = 0; break;
            case 3: GameUtil.resultX = 0; GameUtil.resultY = -scaleFactor; break;
            default: break;
        }
        speedX = GameUtil.resultX;
        speedY = GameUtil.resultY;

        allocSlot();
        setKind(5);
        setParam(35);
        setPosition(leftX, leftY);
        setVelocity(speedX, speedY);
        activeRecord = -1;

        allocSlot();
        setKind(5);
        setParam(35);
        setPosition(rightX, rightY);
        setVelocity(speedX, speedY);
        activeRecord = -1;
    }

    private static void clearRecord(int i) {
        entityData[i + 1] = -1;                 // -1 marks the record as released
        freeNodes(entityData[i + 12]);
        entityData[i + 12] = -1;
    }

    private static boolean canAct(int i) {
        if (playMode == 2) {
            return false;
        }
        if (entityData[i + 2] == 1) {
            return false;
        }
        return true;
    }

    private static int quadrantOf(int dx, int dy) {
        if (Math.abs(dy) < Math.abs(dx)) {
            if (dx >= 0) {
                return 0;
            }
            return 2;
        } else if (dy >= 0) {
            return 1;
        } else {
            return 3;
        }
    }

    private static int nearestOctant(int dx, int dy) {
        return MapRenderer.nearestEntry(cosTable, 8, dx, dy);
    }

    private static void setOctantVector(int k) {
        GameUtil.resultX = MapRenderer.cosTable[k << 1];
        GameUtil.resultY = MapRenderer.cosTable[(k << 1) + 1];
    }

    static int nearestDirection(int dx, int dy) {
        return MapRenderer.nearestEntry(sinTableCoarse, 16, dx, dy);
    }

    private static void setDirectionVector(int k) {
        GameUtil.resultX = MapRenderer.sinTableCoarse[k << 1];
        GameUtil.resultY = MapRenderer.sinTableCoarse[(k << 1) + 1];
    }

    private static void setRotatedVector(int k, int scale) {
        int i = MapRenderer.sinTableCoarse[k << 1];
        int j = MapRenderer.sinTableCoarse[(k << 1) + 1];
        GameUtil.resultX = GameUtil.fixedMul(scale, i);
        GameUtil.resultY = GameUtil.fixedMul(scale, j);
    }

    // Index of the table direction that points the same way as (dx, dy) with the smallest cross product
    private static int nearestEntry(int[] table, int count, int dx, int dy) {
        int bestK;
        long bestScore;
        int j;
        long dotX;
        long dotY;
        bestK = 0;
        bestScore = Long.MAX_VALUE;
        j = 0;
        do {
            if (j >= count) {
                return bestK;
            }
            int dirX = table[j << 1];
            int dirY = table[(j << 1) + 1];
            dotX = (long) dx * (long) dirX;
            dotY = (long) dy * (long) dirY;
            if (dotX + dotY >= 0) {
                long crossA = (long) dx * (long) dirY;
                long crossB = (long) dy * (long) dirX;
                long score = Math.abs(crossA - crossB);
                if (score < bestScore) {
                    bestScore = score;
                    bestK = j;
                }
            }
            j++;
        } while (true);
    }

    // Scales (dx, dy) onto the polygon spanned by the fine direction table at the given radius
    static void solveVector(int dx, int dy, int scale) {
        long crossA;
        long crossB;
        if (dx != 0 || dy != 0) {
            int lowX;
            int lowY;
            int highX;
            int highY;

            if (dy > 0) {
                if (dx > 0) {
                    int t = 0;
                    lowX = 16384;
                    lowY = 0;
                    do {
                        int dirX = MapRenderer.sinTableFine[t << 1];
                        int dirY = MapRenderer.sinTableFine[(t << 1) + 1];
                        crossA = (long) dx * (long) dirY;
                        crossB = (long) dy * (long) dirX;
                        if (crossA - crossB < 0) {
                            t++;
                            lowX = dirX;
                            lowY = dirY;
                        } else {
                            highX = dirX;
                            highY = dirY;
                            break;
                        }
                    } while (true);
                } else {
                    int t = 0;
                    lowX = 0;
                    lowY = 16384;
                    do {
                        int dirX = -MapRenderer.sinTableFine[(t << 1) + 1];
                        int dirY = MapRenderer.sinTableFine[t << 1];
                        crossA = (long) dx * (long) dirY;
                        crossB = (long) dy * (long) dirX;
                        if (crossA - crossB < 0) {
                            t++;
                            lowX = dirX;
                            lowY = dirY;
                        } else {
                            highX = dirX;
                            highY = dirY;
                            break;
                        }
                    } while (true);
                }
            } else if (dx < 0) {
                int t = 0;
                lowX = -16384;
                lowY = 0;
                do {
                    int dirX = -MapRenderer.sinTableFine[t << 1];
                    int dirY = -MapRenderer.sinTableFine[(t << 1) + 1];
                    crossA = (long) dx * (long) dirY;
                    crossB = (long) dy * (long) dirX;
                    if (crossA - crossB < 0) {
                        t++;
                        lowX = dirX;
                        lowY = dirY;
                    } else {
                        highX = dirX;
                        highY = dirY;
                        break;
                    }
                } while (true);
            } else {
                int t = 0;
                lowX = 0;
                lowY = -16384;
                do {
                    int dirX = MapRenderer.sinTableFine[(t << 1) + 1];
                    int dirY = -MapRenderer.sinTableFine[t << 1];
                    crossA = (long) dx * (long) dirY;
                    crossB = (long) dy * (long) dirX;
                    if (crossA - crossB < 0) {
                        t++;
                        lowX = dirX;
                        lowY = dirY;
                    } else {
                        highX = dirX;
                        highY = dirY;
                        break;
                    }
                } while (true);
            }

            long loX = GameUtil.fixedMul(scale, lowX);
            long loY = GameUtil.fixedMul(scale, lowY);
            long hiX = GameUtil.fixedMul(scale, highX);
            long hiY = GameUtil.fixedMul(scale, highY);

            long det = (loX * hiY) - (hiX * loY);
            long subDet = (dx * (hiY - loY)) - (dy * (hiX - loX));

            GameUtil.resultX = (int) (dx * det / subDet);
            GameUtil.resultY = (int) (dy * det / subDet);
        } else {
            GameUtil.resultX = scale;
            GameUtil.resultY = 0;
        }
    }

    static void setRotationByIndex(int i) {
        i--;
        switch ((i >> 4) & 3) {
            case 0:
                GameUtil.resultX = MapRenderer.sinTableFine[(i & 15) << 1];
                GameUtil.resultY = MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                break;
            case 1:
                GameUtil.resultX = -MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                GameUtil.resultY = MapRenderer.sinTableFine[(i & 15) << 1];
                break;
            case 2:
                GameUtil.resultX = -MapRenderer.sinTableFine[(i & 15) << 1];
                GameUtil.resultY = -MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                break;
            case 3:
                GameUtil.resultX = MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                GameUtil.resultY = -MapRenderer.sinTableFine[(i & 15) << 1];
                break;
        }
    }

    static int stepToward(int v, int dir, int bound) {
        if (dir < 0) {
            v--;
            v = Math.max(v, -3);
        } else if (dir > 0) {
            v++;
            v = Math.min(v, 3);
        } else if (v < 0) {
            v++;
        } else if (v > 0) {
            v--;
        }
        return v;
    }

    static int shiftByThree(int v, int bound) {
        return v + 3;
    }

    private static void storeRecord(int offset, int x1, int x2, int y1, int y2) {
        entityData[offset] = x1;
        entityData[offset + 1] = x2;
        entityData[offset + 2] = y1;
        entityData[offset + 3] = y2;
    }

    static void runQueue(boolean flag) {
        int next;
        for (int rec = blockStart; rec < blockEnd; rec = next) {
            int kind = entityData[rec];
            next = rec + recordSizes[kind];
            if (entityData[rec + 1] != -1 && entityData[rec + 10] > 0) {
                switch (kind) {
                    case 0:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 1:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 4000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 2:
                        if (flag && hitTestQuad(rec + 18)) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 3:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 4:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 7000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 5:
                        if (flag && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 8000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 6:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 4000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 7:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 8:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 1000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 9:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 10:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 6000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 11:
                        if ((entityData[rec + 2] != 1 || flag) && hitTestQuad(rec + 14)) {
                            advanceRecord(rec, 7000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 12:
                        if ((entityData[rec + 2] != 1 || flag) && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 8000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 13:
                        if ((entityData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 13) || hitTestQuad(rec + 17))) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 14:
                        if ((entityData[rec + 2] != 1 || flag) && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 0);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 15:
                        if ((entityData[rec + 2] != 1 || flag) && hitTestQuad(rec + 14)) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 16:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 3000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void startPlayback() {
        if (playMode != 0 || !CursorController.isFlying()) {
            return;
        }
        hitMode = HIT_CRAFT;
        MapRenderer.runQueue(false);
    }

    private static void advanceRecord(int record, int score) {
        switch (hitMode) {
            case HIT_CRAFT:
                CursorController.takeDamage(MapRenderer.hitDamage = Math.min(CursorController.energy + CursorController.energyBonus, entityData[record + 10]));
                break;
            case HIT_PADS:
                MapRenderer.hitDamage = Math.min(StageController.padHealth[probeIndex], entityData[record + 10]);
                StageController.damagePad(probeIndex);
                break;
        }

        if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
            entityData[record + 10] = 0;
        } else {
            entityData[record + 10] -= MapRenderer.hitDamage;
        }

        int posX = entityData[record + 7];
        int posY = entityData[record + 8];

        if (entityData[record + 10] > 0) {
            entityData[record + 12] = MapRenderer.allocNodeAt(entityData[record + 12], targetX - posX, targetY - posY);
            return;
        }

        entityData[record + 1] = tick;
        entityData[record + 12] = MapRenderer.allocNodesScattered(entityData[record + 12], 0, 0);

        int linked = entityData[record + 11];

        if (linked != 0) {
            MapRenderer.addItem(linked, posX, posY);
        }

        if (hasFirstPart != 0 && limitCount != 0 && firstPartCount < limitCount && ++firstPartCount == limitCount) {
            paused = true;
        }

        if (playMode == 1 || playMode == 2) {
            if (comboTimer < comboWindow) {
                comboTimer++;
            }
        }

        int kind = entityData[record];
        if (kind != 14) {
            MapRenderer.registerHit(score);
        }
        if (kind == 5) {
            kind5Kills++;
        }
        if (kind == 8 || kind == 9) {
            kind8or9Kills++;
        }
        if (kind == 13 || kind == 14) {
            thirteenCount++;
        }
        if (hitMode == HIT_CRAFT) {
            entityCounter++;
        }
    }

    private static void scanCancels() {
        int next;
        for (int rec = blockStart; rec < blockEnd; rec = next) {
            int kind = entityData[rec];
            next = rec + recordSizes[kind];
            int spawnFrame = entityData[rec + 1];
            if (spawnFrame != -1) {
                switch (kind) {
                    case 13:
                        if (entityData[rec + 10] <= 0 && tick - spawnFrame == 5) {
                            hitMode = HIT_CIRCLE;
                            MapRenderer.centerX = entityData[rec + 7];
                            MapRenderer.centerY = entityData[rec + 8];
                            MapRenderer.radius = 60;
                            hitDamage = 200;
                            MapRenderer.updateScene();
                            MapRenderer.runHitPass();
                        }
                        break;
                    case 14:
                        if (entityData[rec + 10] <= 0 && tick - spawnFrame == 5) {
                            hitMode = HIT_CIRCLE;
                            MapRenderer.centerX = entityData[rec + 7];
                            MapRenderer.centerY = entityData[rec + 8];
                            MapRenderer.radius = 60;
                            hitDamage = 200;
                            MapRenderer.updateScene();
                            MapRenderer.runHitPass();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void renderRecords(int start, int end) {
        SpriteScene.pushState();
        int next;
        for (int rec = start; rec < end; rec = next) {
            int kind = entityData[rec];
            next = rec + recordSizes[kind];
            int spawnFrame = entityData[rec + 1];
            if (spawnFrame != -1 && entityData[rec + 2] != 1 && entityData[rec + 10] > 0) {
                switch (kind) {
                    case 6: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 17, screenX + 17, screenY - 9, screenY + 24)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3414, tick - spawnFrame);
                        }
                        break;
                    }
                    case 7: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 16, screenX + 16, screenY - 10, screenY + 17)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3573, tick - spawnFrame);
                        }
                        break;
                    }
                    case 8: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 15, screenX + 15, screenY - 5, screenY + 21)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3688, tick - spawnFrame);
                        }
                        break;
                    }
                    case 9: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 16, screenX + 16, screenY - 6, screenY + 21)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3803, tick - spawnFrame);
                        }
                        break;
                    }
                    case 10: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 26, screenX + 26, screenY - 14, screenY + 26)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3962, tick - spawnFrame);
                        }
                        break;
                    }
                    case 11: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 17, screenX + 17, screenY - 13, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4084, tick - spawnFrame);
                        }
                        break;
                    }
                    case 12: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 18, screenX + 18, screenY - 18, screenY + 16)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4162, tick - spawnFrame);
                        }
                        break;
                    }
                    case 13: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 15, screenX + 15, screenY - 15, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4369, tick - spawnFrame);
                        }
                        break;
                    }
                    case 14: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 17, screenX + 17, screenY - 14, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4539, tick - spawnFrame);
                        }
                        break;
                    }
                    case 15: {
                        mapToScreen(entityData[rec + 7], entityData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (intersectsAltClip(screenX - 56, screenX + 57, screenY - 56, screenY + 56)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.rotate(entityData[rec + 13]);
                            SpriteScene.drawChildren(4617, tick - spawnFrame);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        SpriteScene.popState();
    }

    private static void drawAt(int x, int y, int dir) {
        mapToScreen(x, y);
        int screenX = GameUtil.resultX;
        int screenY = GameUtil.resultY;
        SpriteScene.pushState();
        SpriteScene.translate(screenX, screenY);
        SpriteScene.rotate(dir - 3);
        SpriteScene.drawChildren(4162, tick);
        SpriteScene.popState();
    }

    // Pushes points that lie beyond the left or bottom limit up to 40 pixels inwards
    static void mapToScreen(int x, int y) {
        GameUtil.resultX = x + Math.max(viewMaxX - x, 0) * 40 / (viewMaxX - viewMinX);
        GameUtil.resultY = y - Math.max(y - viewBottom, 0) * 40 / (viewTop - viewBottom);
    }


    // Indicator sprite drawn at a marker position.
    private static final int INDICATOR_SPRITE = 4097;

    private static final int DUST_SPRITE = 2183;

    private static void drawOrientedIcon(int facing, int value) {
        SpriteScene.pushState();
        SpriteScene.rotate(facing >> 2);
        switch (facing & 3) {
            case 0:
                SpriteScene.drawChildren(2415, value);
                break;
            case 1:
                SpriteScene.drawChildren(2500, value);
                break;
            case 2:
                SpriteScene.drawChildren(2507, value);
                break;
            case 3:
                SpriteScene.drawChildren(2514, value);
                break;
            default:
                break;
        }
        SpriteScene.popState();
    }

    // Draws the inactive records of the range first, then the active ones on top.
    private static void drawSceneObjects(int startIndex, int endIndex) {
        int next;
        int renderKind;
        int spawnTick;
        int px;
        int py;
        int animFrame;
        int facing;
        SpriteScene.pushState();
        for (int index = startIndex; index < endIndex; index = next) {
            renderKind = entityData[index];
            next = offsetOfRecord(index, renderKind);
            if ((spawnTick = entityData[index + 1]) != -1 && entityData[index + 10] <= 0) {
                switch (renderKind) {
                    case 0:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 76, px + 72, py - 80, py + 78)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = tick - spawnTick;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2281, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2288, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2295, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2302, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 77, px + 77, py - 83, py + 81)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = tick - spawnTick;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2367, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2374, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2381, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2388, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 72, px + 71, py - 73, py + 72)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(facing = entityData[index + 13]);
                        animFrame = tick - spawnTick;
                        SpriteScene.drawChildren(2408, animFrame);
                        break;
                    case 3:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        drawOrientedIcon(entityData[index + 13], GameUtil.fixedRound(entityData[index + 4]));
                        SpriteScene.popState();
                        break;
                    case 4:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        drawOrientedIcon(entityData[index + 13], GameUtil.fixedRound(entityData[index + 4]));
                        SpriteScene.popState();
                        break;
                    case 5:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 67, px + 67, py - 65, py + 66)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(2883, GameUtil.fixedRound(entityData[index + 4]));
                        SpriteScene.popState();
                        break;
                    case 16:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 68, px + 68, py - 68, py + 68)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 1);

                        switch (facing & 1) {
                            case 0:
                                SpriteScene.drawChildren(4806, tick - spawnTick);
                                break;
                            case 1:
                                SpriteScene.drawChildren(4891, tick - spawnTick);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        for (int index = startIndex; index < endIndex; index = next) {
            renderKind = entityData[index];
            next = offsetOfRecord(index, renderKind);
            if ((spawnTick = entityData[index + 1]) != -1 && entityData[index + 10] > 0) {
                px = entityData[index + 7];
                py = entityData[index + 8];

                switch (renderKind) {
                    case 0:
                        if (!intersectsAltClip(px - 76, px + 72, py - 80, py + 78)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = canAct(index) ? (tick - spawnTick) % 30 : 0;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2223, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2260, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2267, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2274, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        if (!intersectsAltClip(px - 77, px + 77, py - 83, py + 81)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = canAct(index) ? (tick - spawnTick) % 60 : 0;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2309, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2346, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2353, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2360, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        if (!intersectsAltClip(px - 72, px + 71, py - 73, py + 72)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(facing = entityData[index + 13]);
                        animFrame = tick - spawnTick;

                        boolean attacking;
                        SpriteScene.drawChildren(2395, animFrame);
                        SpriteScene.translate(-1, 0);
                        SpriteScene.drawChildren(1950, tick - spawnTick);
                        int wx;
                        int wy;
                        int dx;
                        int dy;
                        int dir;
                        attacking = canAct(index);
                        animFrame = attacking ? (tick - spawnTick) % 60 : 1000;
                        wx = entityData[index + 14];
                        wy = entityData[index + 15];
                        if (attacking) {
                            setTarget(wx, wy);
                            dx = GameUtil.resultX - wx;
                            dy = GameUtil.resultY - wy;
                            dir = nearestDirection(dx, dy);
                        } else {
                            dir = facing * 4;
                        }

                        SpriteScene.restoreTopState();
                        SpriteScene.translate(wx, wy);
                        setSpriteFrame(dir, animFrame);
                        wx = entityData[index + 16];
                        wy = entityData[index + 17];
                        if (attacking) {
                            setTarget(wx, wy);
                            dx = GameUtil.resultX - wx;
                            dy = GameUtil.resultY - wy;
                            dir = nearestDirection(dx, dy);
                        } else {
                            dir = facing * 4;
                        }

                        SpriteScene.restoreTopState();
                        SpriteScene.translate(wx, wy);
                        setSpriteFrame(dir, animFrame);
                        break;
                    case 3:
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        facing = entityData[index + 13];
                        drawOrientedIcon(facing, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2521, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2584, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2645, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2706, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        facing = entityData[index + 13];
                        drawOrientedIcon(facing, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2767, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2796, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2825, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2854, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        if (!intersectsAltClip(px - 67, px + 67, py - 65, py + 66)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(2883, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            facing = 12;
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(3196, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(3214, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(3232, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(3250, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6:

                        if (!intersectsAltClip(px - 29, px + 29, py - 20, py + 34)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3268, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -11);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 7:

                        if (!intersectsAltClip(px - 28, px + 29, py - 22, py + 25)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3427, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -12);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 8:

                        if (!intersectsAltClip(px - 25, px + 25, py - 14, py + 31)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3586, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -7);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 9:

                        if (!intersectsAltClip(px - 25, px + 26, py - 17, py + 28)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3701, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -7);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);

                        break;
                    case 10:

                        if (!intersectsAltClip(px - 38, px + 38, py - 21, py + 35)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3816, shiftByThree(entityData[index
                                + 13], 3));
                        break;
                    case 11:

                        if (!intersectsAltClip(px - 28, px + 29, py - 21, py + 22)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3975, shiftByThree(entityData[index
                                + 13], 3));
                        break;
                    case 12:

                        if (!intersectsAltClip(px - 28, px + 29, py - 28, py + 28)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4097, tick - spawnTick);
                        break;
                    case 13:

                        if (!intersectsAltClip(px - 25, px + 25, py - 25, py + 26)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4175, tick - spawnTick);
                        break;
                    case 14:

                        if (!intersectsAltClip(px - 24, px + 25, py - 25, py + 24)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4394, tick - spawnTick);
                        break;
                    case 15:

                        if (!intersectsAltClip(px - 73, px + 72, py - 72, py + 74)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(entityData[index + 13]);
                        SpriteScene.drawChildren(4552, tick - spawnTick);
                        break;
                    case 16:

                        if (!intersectsAltClip(px - 68, px + 68, py - 68, py + 68)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 1);
                        animFrame = entityData[index + 22];

                        switch (facing & 1) {
                            case 0:
                                SpriteScene.addValueMapping(4649, 0 + animFrame % 6);
                                SpriteScene.drawChildren(4630, animFrame);
                                SpriteScene.clearCommands();
                                break;
                            case 1:
                                SpriteScene.drawChildren(4770, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        SpriteScene.popState();
    }

    private static void resetFlags() {
        SpriteScene.preloadNodes(2415, 15);
        SpriteScene.preloadNodes(2500, 15);
        SpriteScene.preloadNodes(2507, 15);
        SpriteScene.preloadNodes(2514, 15);
    }

    private static boolean hasMore() {
        if (extraStart < extraEnd) {
            return true;
        }
        return false;
    }

    // Draws corner and edge markers around the bounds of every active listed record.
    private static void clearMarks() {
        for (int i = extraStart; i < extraEnd; i++) {
            int dataStart = entityData[i];
            if (entityData[dataStart + 1] != -1 && entityData[dataStart + 10] > 0) {
                GameUtil.resultX = Integer.MAX_VALUE;
                GameUtil.resultY = Integer.MIN_VALUE;
                GameUtil.resultX2 = Integer.MAX_VALUE;
                GameUtil.resultY2 = Integer.MIN_VALUE;
                switch (entityData[dataStart]) {
                    case 0:
                        updateBounds(dataStart + 14);
                        break;
                    case 1:
                        updateBounds(dataStart + 14);
                        break;
                    case 2:
                        expandBounds(dataStart + 18);
                        break;
                    case 3:
                        updateBounds(dataStart + 14);
                        break;
                    case 4:
                        updateBounds(dataStart + 14);
                        break;
                    case 5:
                        expandBounds(dataStart + 13);
                        break;
                    case 6:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 7:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 8:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 9:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 10:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 11:
                        expandBounds(dataStart + 14);
                        break;
                    case 12:
                        expandBounds(dataStart + 13);
                        break;
                    case 13:
                        expandBounds(dataStart + 13);
                        expandBounds(dataStart + 17);
                        break;
                    case 14:
                        expandBounds(dataStart + 13);
                        break;
                    case 15:
                        expandBounds(dataStart + 14);
                        break;
                    case 16:
                        updateBounds(dataStart + 14);
                        break;
                    default:
                        break;
                }
                GameUtil.resultX -= 7;
                GameUtil.resultY += 7;
                GameUtil.resultX2 -= 7;
                GameUtil.resultY2 += 7;
                int minX = GameUtil.resultX;
                int maxX = GameUtil.resultY;
                int minY = GameUtil.resultX2;
                int maxY = GameUtil.resultY2;
                int minY2 = minY;
                int maxX2 = maxX;
                int minX2 = minX;
                SpriteScene.pushState();
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, maxY);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, maxY);
                SpriteScene.rotate(2);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, minY2);
                SpriteScene.rotate(3);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, minY2);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, minY2 + maxY >> 1);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2 + maxX2 >> 1, maxY);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, minY2 + maxY >> 1);
                SpriteScene.rotate(2);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2 + maxX2 >> 1, minY2);
                SpriteScene.rotate(3);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.popState();
            }
        }
    }

    private static void expandBounds(int dataStart) {
        GameUtil.resultX = Math.min(GameUtil.resultX, entityData[dataStart]);
        GameUtil.resultY = Math.max(GameUtil.resultY, entityData[dataStart + 1]);
        GameUtil.resultX2 = Math.min(GameUtil.resultX2, entityData[dataStart + 2]);
        GameUtil.resultY2 = Math.max(GameUtil.resultY2, entityData[dataStart + 3]);
    }

    private static void drawMarkerAt(int x, int y, int dir) {
        SpriteScene.pushState();
        SpriteScene.translate(x, y);
        SpriteScene.rotate(dir - 3);
        SpriteScene.drawChildren(INDICATOR_SPRITE, tick);
        SpriteScene.popState();
    }

    private static void processHighlights(int startIndex, int endIndex) {
        int next;
        for (int index = startIndex; index < endIndex; index = next) {
            int renderKind = entityData[index];
            next = index + recordSizes[renderKind];
            int nodeSet;
            if (entityData[index + 1] != -1 && (nodeSet = entityData[index + 12]) != -1) {
                drawNodes(nodeSet, entityData[index + 7], entityData[index + 8]);
            }
        }
    }

    static int remainingCount() {
        return extraEnd - extraStart;
    }

    static int countVisible() {
        int n = 0;
        for (int i = extraStart; i < extraEnd; i++) {
            int dataStart = entityData[i];
            if (entityData[dataStart + 1] != -1 && entityData[dataStart + 10] <= 0) {
                n++;
            }
        }
        return n;
    }

    private static void decodeObjects() {
        int p = decodeStart;
        while (p < decodeEnd) {
            int recordEnd = GameUtil.readUnsignedShort();
            entityData[p] = recordEnd;
            entityData[p + 1] = -1;
            entityData[p + 2] = GameUtil.readUnsignedShort();
            int sub = p + 7;
            while (sub < recordEnd) {
                int objType = GameUtil.readUnsignedByte();
                entityData[sub] = objType;
                switch (objType) {
                    case 0:
                    case 1:
                        sub += 3;
                        break;
                    case 2:
                        entityData[sub + 10] = -1;
                        sub += 11;
                        break;
                    case 3:
                        entityData[sub + 9] = -1;
                        sub += 10;
                        break;
                }
            }
            p = recordEnd;
        }
    }


    private static void runCommands() {
        int nextIdx;
        for (int idx = decodeStart; idx < decodeEnd; idx = nextIdx) {
            nextIdx = entityData[idx];
            int startTick = entityData[idx + 1];
            if (startTick != -1) {
                int progress = entityData[idx + 3];
                if (tick - startTick != 0) {
                    int step = entityData[idx + 4];
                    progress += slowMotion ? step / 5 : step;
                    entityData[idx + 3] = progress;
                }
                int path = entityData[idx + 2];
                if (progress < lastKey(path)) {
                    int off;
                    int nextOff;
                    for (off = entityData[idx + 5]; off != 0; off = nextOff) {
                        readRecord(path, off);
                        nextOff = GameUtil.resultX;
                        int op = GameUtil.resultY;
                        if (progress < GameUtil.resultX2) {
                            break;
                        }
                        switch (op) {
                            case 2:
                                entityData[idx + 4] = GameUtil.resultY2;
                                break;
                            default:
                                break;
                        }
                    }
                    entityData[idx + 5] = off;
                    interpolateAt(path, progress);
                    int mapX = GameUtil.resultX;
                    int mapY = GameUtil.resultY;
                    int quadrant = quadrantOf(GameUtil.resultX2, GameUtil.resultY2);
                    entityData[idx + 6] = quadrant;
                    int i = idx + 7;
                    int offY = 0;
                    while (i < nextIdx) {
                        int curr = entityData[i];
                        switch (curr) {
                            case 0:
                                offY -= 44;
                                break;
                            case 1:
                                offY -= 37;
                                break;
                            case 2:
                                offY -= 45;
                                break;
                            case 3:
                                offY -= 37;
                                break;
                            default:
                                break;
                        }
                        SpriteScene.setOrigin(mapX, mapY);
                        SpriteScene.rotate(quadrant - 1);
                        SpriteScene.translate(0, offY);
                        if (i != idx + 7) {
                            int compVal = GameUtil.fixedRound(progress) + offY;
                            int rounded;
                            if (compVal >= 0) {
                                rounded = (compVal + 25) / 50 * 50;
                            } else {
                                rounded = (compVal - 25) / 50 * 50;
                            }
                            // Nudge segments lying close to a multiple of 50
                            if (Math.abs(compVal - rounded) <= 5) {
                                SpriteScene.translate(0, 2);
                            }
                        }
                        SpriteScene.exportOrigin();
                        entityData[i + 1] = GameUtil.resultX;
                        entityData[i + 2] = GameUtil.resultY;
                        switch (curr) {
                            case 0:
                                i += 3;
                                offY -= 50;
                                continue;
                            case 1:
                                i += 3;
                                offY -= 37;
                                continue;
                            case 2:
                                {
                                    SpriteScene.translate(0, 3);
                                    SpriteScene.rotate(3);
                                    boolean doShooterRotate = entityData[i + 3] > 0;
                                    if (doShooterRotate) {
                                        SpriteScene.transformBounds(-16, 20, -14, 14);
                                        storeRecord(i + 4, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                                    }
                                    SpriteScene.exportOrigin();
                                    int shooterX = GameUtil.resultX;
                                    int shooterY = GameUtil.resultY;
                                    entityData[i + 8] = shooterX;
                                    entityData[i + 9] = shooterY;
                                    if (playMode != 2 && doShooterRotate && (tick - startTick) % 50 == 0) {
                                        setTarget(shooterX, shooterY);
                                        int dirShooter = nearestDirection(GameUtil.resultX - shooterX, GameUtil.resultY - shooterY);
                                        setRotatedVector(dirShooter, 81920);
                                        int shooterSpdX = GameUtil.resultX;
                                        int shooterSpdY = GameUtil.resultY;
                                        computeBounds(shooterX, shooterY, dirShooter);
                                        int cannon1X = GameUtil.resultX;
                                        int cannon1Y = GameUtil.resultY;
                                        int cannon2X = GameUtil.resultX2;
                                        int cannon2Y = GameUtil.resultY2;
                                        allocSlot();
                                        setKind(6);
                                        setParam(20);
                                        setPosition(cannon1X, cannon1Y);
                                        setVelocity(shooterSpdX, shooterSpdY);
                                        currentSlot = -1;
                                        allocSlot();
                                        setKind(6);
                                        setParam(20);
                                        setPosition(cannon2X, cannon2Y);
                                        setVelocity(shooterSpdX, shooterSpdY);
                                        currentSlot = -1;
                                    }
                                    entityData[i + 10] = removeExpired(entityData[i + 10]);
                                    i += 11;
                                    offY -= 46;
                                    continue;
                                }
                            case 3:
                                {
                                    SpriteScene.transformPoint(0, 17);
                                    int monster1X = GameUtil.resultX;
                                    int monster1Y = GameUtil.resultY;
                                    entityData[i + 3] = monster1X;
                                    entityData[i + 4] = monster1Y;
                                    SpriteScene.transformPoint(0, -17);
                                    int monster2X = GameUtil.resultX;
                                    int monster2Y = GameUtil.resultY;
                                    entityData[i + 6] = monster2X;
                                    entityData[i + 7] = monster2Y;
                                    if (playMode != 2 && (tick - startTick) % 60 == 0) {
                                        if (entityData[i + 5] > 0) {
                                            setTarget(monster1X, monster1Y);
                                            int seekX = GameUtil.resultX;
                                            int seekY = GameUtil.resultY;
                                            int dx = seekX - monster1X;
                                            int dy = seekY - monster1Y;
                                            int dirMonster = nearestDirection(dx, dy);
                                            solveVector(dx, dy, 57344);
                                            int monsterSpdX = GameUtil.resultX;
                                            int monsterSpdY = GameUtil.resultY;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            placeAtMuzzle1(monster1X, monster1Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            placeAtMuzzle2(monster1X, monster1Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                        }
                                        if (entityData[i + 8] > 0) {
                                            setTarget(monster2X, monster2Y);
                                            int seekX = GameUtil.resultX;
                                            int seekY = GameUtil.resultY;
                                            int dx = seekX - monster2X;
                                            int dy = seekY - monster2Y;
                                            int dirMonster = nearestDirection(dx, dy);
                                            solveVector(dx, dy, 57344);
                                            int monsterSpdX = GameUtil.resultX;
                                            int monsterSpdY = GameUtil.resultY;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            placeAtMuzzle1(monster2X, monster2Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            placeAtMuzzle2(monster2X, monster2Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                        }
                                    }
                                    entityData[i + 9] = removeExpired(entityData[i + 9]);
                                    i += 10;
                                    offY -= 37;
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                    continue;
                }
                // Finished: mark inactive and release attached nodes
                entityData[idx + 1] = -1;
                int endKind = entityData[idx];
                int j = idx + 7;
                while (j < endKind) {
                    switch (entityData[j]) {
                        case 0:
                        case 1:
                            j += 3;
                            continue;
                        case 2:
                            freeNodes(entityData[j + 10]);
                            entityData[j + 10] = -1;
                            j += 11;
                            continue;
                        case 3:
                            freeNodes(entityData[j + 9]);
                            entityData[j + 9] = -1;
                            j += 10;
                            continue;
                        default:
                            continue;
                    }
                }
            }
        }
    }

    private static void readCommands() {
        int p = objectStart;
        while (p < objectEnd) {
            int tag = GameUtil.readUnsignedByte();
            entityData[p] = tag;
            switch (tag) {
                case 1:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 16] = -1;
                    entityData[p + 17] = GameUtil.readUnsignedByte();
                    break;
                case 2:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 15] = -1;
                    entityData[p + 16] = GameUtil.readUnsignedByte();
                    break;
                case 3:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 7] = -1;
                    entityData[p + 8] = GameUtil.readUnsignedByte();
                    break;
                case 4:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    entityData[p + 3] = GameUtil.readUnsignedShort();
                    entityData[p + 4] = 0;
                    entityData[p + 8] = GameUtil.readUnsignedByte();
                    entityData[p + 14] = -1;
                    break;
                case 5:
                    GameUtil.readCoordPair();
                    entityData[p + 1] = GameUtil.resultX;
                    entityData[p + 2] = GameUtil.resultY;
                    entityData[p + 3] = GameUtil.readUnsignedShort();
                    break;
                case 0:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 16] = -1;
                    entityData[p + 17] = GameUtil.readUnsignedByte();
                    break;
                case 6:
                    storeCommand(p, 200);
                    break;
                case 7:
                    storeCommand(p, 150);
                    break;
                case 8:
                    storeCommand(p, 100);
                    break;
                case 9:
                    storeCommand(p, 200);
                    break;
                case 10:
                    storeCommand(p, 150);
                    break;
                case 11:
                    storeCommand(p, 100);
                    break;
                case 12:
                    storeCommand(p, 200);
                    break;
                case 13:
                    storeCommand(p, 150);
                    break;
                case 14:
                    storeCommand(p, 100);
            }
            p += entitySizes[tag];
        }
    }

    private static void storeCommand(int p, int health) {
        GameUtil.readCoordPair();
        entityData[p + 1] = GameUtil.resultX;
        entityData[p + 2] = GameUtil.resultY;
        entityData[p + 3] = GameUtil.readUnsignedShort();
        entityData[p + 4] = health;
        entityData[p + 9] = -1;
        entityData[p + 10] = GameUtil.readUnsignedByte();
    }

    private static int nextIndex(int p, int kind) {
        return p + entitySizes[kind];
    }

    private static void stepObjects() {
        int p = objectStart;
        while (p < objectEnd) {
            int kind = entityData[p];
            int pos = p;
            p = pos + entitySizes[kind];
            switch (kind) {
                case 1:
                    updateRunner(pos);
                    break;
                case 2:
                    updateShooter(pos);
                    break;
                case 3:
                    updateTrapper(pos);
                    break;
                case 4:
                    updateMover(pos);
                    break;
                case 6:
                    storeHitBox(pos, -46, 48, -46, 47);
                    break;
                case 7:
                    storeHitBox(pos, -32, 32, -36, 30);
                    break;
                case 8:
                    storeHitBox(pos, -22, 24, -24, 24);
                    break;
                case 9:
                    storeHitBox(pos, -51, 43, -58, 46);
                    break;
                case 10:
                    storeHitBox(pos, -31, 31, -34, 25);
                    break;
                case 11:
                    storeHitBox(pos, -22, 22, -21, 24);
                    break;
                case 12:
                    storeHitBox(pos, -51, 53, -43, 42);
                    break;
                case 13:
                    storeHitBox(pos, -44, 42, -37, 33);
                    break;
                case 14:
                    storeHitBox(pos, -22, 21, -22, 21);
                    break;
                case 0:
                    updateChaser(pos);
            }
        }
    }

    private static void drawRange(int start, int end) {
        int p = start;
        while (p < end) {
            int kind = entityData[p];
            int pos = p;
            p = nextIndex(pos, kind);
            switch (kind) {
                case 7:
                    {
                        loadPosition(pos);
                        int cellMapX = GameUtil.resultX;
                        int cellMapY = GameUtil.resultY;
                        if (intersectsAltClip(cellMapX - 41, cellMapX + 43, cellMapY - 45, cellMapY + 43)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(cellMapX, cellMapY);
                            int frame = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(5983, frame);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 8:
                    {
                        loadPosition(pos);
                        int smallMapX = GameUtil.resultX;
                        int smallMapY = GameUtil.resultY;
                        if (intersectsAltClip(smallMapX - 33, smallMapX + 34, smallMapY - 40, smallMapY + 39)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(smallMapX, smallMapY);
                            int frame = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(6025, frame);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 6:
                    {
                        loadPosition(pos);
                        int portalMapX = GameUtil.resultX;
                        int portalMapY = GameUtil.resultY;
                        if (intersectsAltClip(portalMapX - 56, portalMapX + 56, portalMapY - 57, portalMapY + 56)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(portalMapX, portalMapY);
                            int frame = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(5941, frame);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 4:
                    {
                        int x = entityData[pos + 6];
                        int y = entityData[pos + 7];
                        SpriteScene.pushState();
                        SpriteScene.translate(x, y);
                        SpriteScene.rotate(entityData[pos + 8] - 3);
                        int tileImgFrame = tick - entityData[pos + 2];
                        int frame = 0;
                        switch (entityData[pos + 1]) {
                            case 1:
                            case 0:
                                frame = 0;
                                break;
                            case 2:
                                frame = 100 + tileImgFrame;
                                break;
                            case 3:
                                frame = 200 + tileImgFrame;
                                break;
                            case 4:
                                frame = 300 + tileImgFrame;
                                break;
                            case 5:
                                frame = 400 + Math.min(tileImgFrame, 0);
                        }
                        SpriteScene.drawChildren(5594, frame);
                        SpriteScene.popState();
                        break;
                    }
                case 10:
                    drawDestructibleMedium(pos);
                    break;
                case 0:
                    {
                        loadChaserPosition(pos);
                        int chaserMapX = GameUtil.resultX;
                        int chaserMapY = GameUtil.resultY;
                        if (intersectsAltClip(chaserMapX - 37, chaserMapX + 40, chaserMapY - 37, chaserMapY + 41)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(chaserMapX, chaserMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5043, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5043, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                    {
                                        SpriteScene.drawChildren(5159, 0);
                                        int chaserAnimDir;
                                        int chaserAnimFrame;
                                        switch (entityData[pos + 1]) {
                                            case 2:
                                                setRotationByIndex(entityData[pos + 6]);
                                                chaserAnimDir = nearestDirection(GameUtil.resultX, GameUtil.resultY);
                                                chaserAnimFrame = 1000;
                                                break;
                                            case 3:
                                                {
                                                    int chaserTargetX = chaserMapX;
                                                    int chaserTargetY = chaserMapY + 4;
                                                    if (playMode == 2) {
                                                        chaserAnimDir = 12;
                                                        chaserAnimFrame = 1000;
                                                        break;
                                                    }
                                                    setTarget(chaserTargetX, chaserTargetY);
                                                    chaserAnimDir = nearestDirection(GameUtil.resultX - chaserTargetX, GameUtil.resultY - chaserTargetY);
                                                    chaserAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                    break;
                                                }
                                            default:
                                                chaserAnimDir = 0;
                                                chaserAnimFrame = 0;
                                                break;
                                        }
                                        SpriteScene.translate(0, 4);
                                        SpriteScene.rotate(chaserAnimDir >> 2);
                                        switch (chaserAnimDir & 3) {
                                            case 0:
                                                SpriteScene.drawChildren(5172, chaserAnimFrame);
                                                break;
                                            case 1:
                                                SpriteScene.drawChildren(5213, chaserAnimFrame);
                                                break;
                                            case 2:
                                                SpriteScene.drawChildren(5242, chaserAnimFrame);
                                                break;
                                            case 3:
                                                SpriteScene.drawChildren(5271, chaserAnimFrame);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                case 4:
                                    SpriteScene.addBoolMapping(5166, true);
                                    SpriteScene.drawChildren(5159, 0);
                                    SpriteScene.clearCommands();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 1:
                    {
                        loadEntityPosition(pos);
                        int runnerMapX = GameUtil.resultX;
                        int runnerMapY = GameUtil.resultY;
                        if (intersectsAltClip(runnerMapX - 37, runnerMapX + 40, runnerMapY - 37, runnerMapY + 41)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(runnerMapX, runnerMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5300, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5300, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                    {
                                        SpriteScene.drawChildren(5407, 0);
                                        int runnerAnimDir;
                                        int runnerAnimFrame;
                                        switch (entityData[pos + 1]) {
                                            case 2:
                                                setRotationByIndex(entityData[pos + 6]);
                                                runnerAnimDir = nearestDirection(GameUtil.resultX, GameUtil.resultY);
                                                runnerAnimFrame = 1000;
                                                break;
                                            case 3:
                                                {
                                                    int runnerTargetX = runnerMapX;
                                                    int runnerTargetY = runnerMapY + 7;
                                                    if (playMode == 2) {
                                                        runnerAnimDir = 12;
                                                        runnerAnimFrame = 1000;
                                                        break;
                                                    }
                                                    setTarget(runnerTargetX, runnerTargetY);
                                                    runnerAnimDir = nearestDirection(GameUtil.resultX - runnerTargetX, GameUtil.resultY - runnerTargetY);
                                                    runnerAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                    break;
                                                }
                                            default:
                                                runnerAnimDir = 0;
                                                runnerAnimFrame = 0;
                                                break;
                                        }
                                        SpriteScene.translate(0, 7);
                                        SpriteScene.rotate(runnerAnimDir >> 2);
                                        switch (runnerAnimDir & 3) {
                                            case 0:
                                                SpriteScene.drawChildren(5425, runnerAnimFrame);
                                                break;
                                            case 1:
                                                SpriteScene.drawChildren(5460, runnerAnimFrame);
                                                break;
                                            case 2:
                                                SpriteScene.drawChildren(5489, runnerAnimFrame);
                                                break;
                                            case 3:
                                                SpriteScene.drawChildren(5518, runnerAnimFrame);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                case 4:
                                    SpriteScene.addBoolMapping(5414, true);
                                    SpriteScene.drawChildren(5407, 0);
                                    SpriteScene.clearCommands();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 5:
                    {
                        int auraX = entityData[pos + 1];
                        int auraY = entityData[pos + 2];
                        int trackTarget = entityData[pos + 3];
                        if (trackTarget != 0) {
                            auraX += entityData[trackTarget + 0];
                            auraY += entityData[trackTarget + 1];
                        }
                        if (intersectsAltClip(auraX - 14, auraX + 14, auraY - 14, auraY + 14)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(auraX, auraY);
                            SpriteScene.drawChildren(1950, tick);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 11:
                    drawDestructibleSmall(pos);
                    break;
                case 12:
                    drawDestructibleHuge(pos);
                    break;
                case 13:
                    drawDestructibleLarge(pos);
                    break;
                case 14:
                    drawDestructibleWide(pos);
                    break;
                case 9:
                    {
                        loadPosition(pos);
                        int dmgMapX = GameUtil.resultX;
                        int dmgMapY = GameUtil.resultY;
                        if (intersectsAltClip(dmgMapX - 71, dmgMapX + 55, dmgMapY - 93, dmgMapY + 65)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(dmgMapX, dmgMapY);
                            int frame = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(6067, frame);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 2:
                    {
                        loadActorPosition(pos);
                        int turretMapX = GameUtil.resultX;
                        int turretMapY = GameUtil.resultY;
                        if (intersectsAltClip(turretMapX - 42, turretMapX + 41, turretMapY - 38, turretMapY + 40)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(turretMapX, turretMapY);
                            SpriteScene.drawChildren(5547, 0);
                            switch (entityData[pos + 1]) {
                                case 0:
                                case 1:
                                    int dir = 0;
                                    int turretAnimFrame = 0;
                                    SpriteScene.translate(0, 0);
                                    if (playMode == 2) {
                                        dir = 12;
                                        turretAnimFrame = 1000;
                                    } else {
                                        setTarget(turretMapX, turretMapY);
                                        dir = nearestDirection(GameUtil.resultX - turretMapX, GameUtil.resultY - turretMapY);
                                        switch (entityData[pos + 1]) {
                                            case 1:
                                                turretAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                break;
                                            case 0:
                                                turretAnimFrame = 1000;
                                        }
                                    }
                                    setEffectFrame(dir, turretAnimFrame);
                                    break;
                                case 2:
                                    drawRandomFlash();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 3:
                    {
                        loadMonsterPosition(pos);
                        int monsterMapX = GameUtil.resultX;
                        int monsterMapY = GameUtil.resultY;
                        if (intersectsAltClip(monsterMapX - 28, monsterMapX + 28, monsterMapY - 25, monsterMapY + 25)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(monsterMapX, monsterMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5554, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5554, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    SpriteScene.drawChildren(5554, 7);
                                    break;
                                case 5:
                                    SpriteScene.drawChildren(5554, 7);
                                    drawRandomFlash();
                                    break;
                                default:
                                    break;
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
            }
        }
    }


  private static void dispatchEntities() {
    int next;
    for (int slot = objectStart; slot < objectEnd; slot = next) {
      int kind = entityData[slot];
      // Each record's length depends on its kind.
      next = slot + entitySizes[kind];
      switch (kind) {
        case 0:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 16]);
          entityData[slot + 16] = -1;
          break;
        case 1:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 16]);
          entityData[slot + 16] = -1;
          break;
        case 2:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 15]);
          entityData[slot + 15] = -1;
          break;
        case 3:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 7]);
          entityData[slot + 7] = -1;
          break;
        case 4:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          entityData[slot + 4] = 0;
          freeNodes(entityData[slot + 14]);
          entityData[slot + 14] = -1;
          break;
        case 6:
          setWaitTime(slot, 200);
          break;
        case 7:
          setWaitTime(slot, 150);
          break;
        case 8:
          setWaitTime(slot, 100);
          break;
        case 9:
          setWaitTime(slot, 200);
          break;
        case 10:
          setWaitTime(slot, 150);
          break;
        case 11:
          setWaitTime(slot, 100);
          break;
        case 12:
          setWaitTime(slot, 200);
          break;
        case 13:
          setWaitTime(slot, 150);
          break;
        case 14:
          setWaitTime(slot, 100);
          break;
        default:
          break;
      }
    }
  }

  private static void setWaitTime(int slot, int health) {
    entityData[slot + 4] = health;
    freeNodes(entityData[slot + 9]);
    entityData[slot + 9] = -1;
  }

  private static void updateChaser(int slot) {
    while (true) {
      loadChaserPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 22, x + 23, y - 22, y + 23)) {
          entityData[slot + 7] = 100;
          enemiesAppeared++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 37, x + 40, y - 37, y + 41)) {
        switch (state) {
          case 1:
            {
              if (tick - entityData[slot + 2] == 42) {
                if (playMode == 2) {
                  entityData[slot + 1] = 3;
                } else {
                  entityData[slot + 6] = 48;
                  entityData[slot + 1] = 2;
                }
                entityData[slot + 2] = tick;
                continue;
              }
              break;
            }
          case 2:
            {
              int angle;
              setRotationByIndex(angle = entityData[slot + 6]);
              int dirX = GameUtil.resultX;
              int dirY = GameUtil.resultY;
              int currentDir = nearestDirection(dirX, dirY);
              int gunX = x;
              int gunY = y + 4;
              setTarget(gunX, gunY);
              int dx = GameUtil.resultX - gunX;
              int dy = GameUtil.resultY - gunY;
              if (currentDir == nearestDirection(dx, dy)) {
                entityData[slot + 1] = 3;
                entityData[slot + 2] = tick;
                continue;
              }
              // Turn one step towards the target, by the sign of the cross product.
              if ((long) dx * dirY - (long) dy * dirX < 0L) {
                angle++;
              } else {
                angle--;
              }
              int newAngle = angle & 0x3f;
              entityData[slot + 6] = newAngle;
              setRotationByIndex(newAngle);
              faceAndAttack(slot, gunX, gunY, nearestDirection(GameUtil.resultX, GameUtil.resultY));
              break;
            }
          case 3:
            {
              int gunX = x;
              int gunY = y + 4;
              int direction;
              if (playMode == 2) {
                direction = 12;
              } else {
                setTarget(gunX, gunY);
                direction = nearestDirection(GameUtil.resultX - gunX, GameUtil.resultY - gunY);
                if ((tick - entityData[slot + 2]) % 60 == 0) {
                  setRotatedVector(direction, 131072);
                  int velocityX = GameUtil.resultX;
                  int velocityY = GameUtil.resultY;
                  SpriteScene.setOrigin(gunX, gunY);
                  SpriteScene.rotate(direction >> 2);
                  int firstX;
                  int firstY;
                  int secondX;
                  int secondY;
                  switch (direction & 3) {
                    case 0:
                      SpriteScene.transformPoint(5, 13);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(5, -12);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 1:
                      SpriteScene.transformPoint(-3, 14);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(9, -9);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 2:
                      SpriteScene.transformPoint(-5, 13);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(13, -5);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 3:
                      SpriteScene.transformPoint(-11, 8);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(13, 1);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    default:
                      firstX = 0;
                      firstY = 0;
                      secondX = 0;
                      secondY = 0;
                      break;
                  }
                  allocSlot();
                  setKind(12);
                  setParam(30);
                  setPosition(firstX, firstY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                  allocSlot();
                  setKind(12);
                  setParam(30);
                  setPosition(secondX, secondY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                }
              }
              faceAndAttack(slot, gunX, gunY, direction);
              break;
            }
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 16] = removeExpired(entityData[slot + 16]);
  }

  private static void faceAndAttack(int slot, int x, int y, int direction) {
    setDirectionVector(direction);
    writeQuadVertices(slot + 8, -24, 11, -22, 23, x, y, GameUtil.resultX, GameUtil.resultY);
  }

  private static void loadChaserPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    // Optional reference to an anchor whose position is added.
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateRunner(int slot) {
    while (true) {
      loadEntityPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 22, x + 23, y - 22, y + 23)) {
          entityData[slot + 7] = 80;
          enemiesAppeared++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 37, x + 40, y - 37, y + 41)) {
        switch (state) {
          case 1:
            {
              if (tick - entityData[slot + 2] == 42) {
                if (playMode == 2) {
                  entityData[slot + 1] = 3;
                } else {
                  entityData[slot + 6] = 48;
                  entityData[slot + 1] = 2;
                }
                entityData[slot + 2] = tick;
                continue;
              }
              break;
            }
          case 2:
            {
              int angle;
              setRotationByIndex(angle = entityData[slot + 6]);
              int dirX = GameUtil.resultX;
              int dirY = GameUtil.resultY;
              int currentDir = nearestDirection(dirX, dirY);
              int gunX = x;
              int gunY = y + 7;
              setTarget(gunX, gunY);
              int dx = GameUtil.resultX - gunX;
              int dy = GameUtil.resultY - gunY;
              if (currentDir == nearestDirection(dx, dy)) {
                entityData[slot + 1] = 3;
                entityData[slot + 2] = tick;
                continue;
              }
              if ((long) dx * dirY - (long) dy * dirX < 0L) {
                angle++;
              } else {
                angle--;
              }
              int newAngle = angle & 0x3f;
              entityData[slot + 6] = newAngle;
              setRotationByIndex(newAngle);
              faceAndLunge(slot, gunX, gunY, nearestDirection(GameUtil.resultX, GameUtil.resultY));
              break;
            }
          case 3:
            {
              int gunX = x;
              int gunY = y + 7;
              int direction;
              if (playMode == 2) {
                direction = 12;
              } else {
                setTarget(gunX, gunY);
                direction = nearestDirection(GameUtil.resultX - gunX, GameUtil.resultY - gunY);
                if ((tick - entityData[slot + 2]) % 60 == 0) {
                  setRotatedVector(direction, 131072);
                  int velocityX = GameUtil.resultX;
                  int velocityY = GameUtil.resultY;
                  SpriteScene.setOrigin(gunX, gunY);
                  SpriteScene.rotate(direction >> 2);
                  int firstX;
                  int firstY;
                  int secondX;
                  int secondY;
                  switch (direction & 3) {
                    case 0:
                      SpriteScene.transformPoint(16, 10);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(16, -11);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 1:
                      SpriteScene.transformPoint(10, 16);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(19, -2);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 2:
                      SpriteScene.transformPoint(4, 19);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(19, 4);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 3:
                      SpriteScene.transformPoint(-5, 19);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      SpriteScene.transformPoint(15, 13);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    default:
                      firstX = 0;
                      firstY = 0;
                      secondX = 0;
                      secondY = 0;
                      break;
                  }
                  allocSlot();
                  setKind(5);
                  setParam(30);
                  setPosition(firstX, firstY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                  allocSlot();
                  setKind(5);
                  setParam(30);
                  setPosition(secondX, secondY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                }
              }
              faceAndLunge(slot, gunX, gunY, direction);
              break;
            }
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 16] = removeExpired(entityData[slot + 16]);
  }

  private static void faceAndLunge(int slot, int x, int y, int vecIdx) {
    setDirectionVector(vecIdx);
    writeQuadVertices(slot + 8, -22, 4, -19, 19, x, y, GameUtil.resultX, GameUtil.resultY);
  }

  private static void hitRunner(int slot) {
    int state;
    if (((state = entityData[slot + 1]) == 2 || state == 3) && hitTestPoly(slot + 8)) {
      if (hitDamage == Integer.MAX_VALUE) {
        entityData[slot + 7] = 0;
      } else {
        entityData[slot + 7] -= hitDamage;
      }
      if (entityData[slot + 7] > 0) {
        loadEntityPosition(slot);
        int x = GameUtil.resultX;
        int y = GameUtil.resultY;
        entityData[slot + 16] = allocNodeAt(entityData[slot + 16], targetX - x, targetY - y);
      } else {
        entityData[slot + 1] = 4;
        entityData[slot + 2] = tick;
        entityData[slot + 16] = allocNodesScattered(entityData[slot + 16], 0, 0);
        int itemKind;
        if ((itemKind = entityData[slot + 17]) != 0) {
          loadEntityPosition(slot);
          addItem(itemKind, GameUtil.resultX, GameUtil.resultY);
        }
        registerHit(8000);
      }
      resetHit();
    }
  }

  private static void loadEntityPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateShooter(int slot) {
    while (true) {
      loadActorPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) != 0) {
        if (intersectsClip(x - 42, x + 41, y - 38, y + 40)) {
          switch (state) {
            case 1:
              {
                int gunX = x;
                int gunY = y;
                int direction;
                int frame;
                if (playMode == 2) {
                  direction = 12;
                  frame = 1000;
                } else {
                  setTarget(gunX, gunY);
                  direction = nearestDirection(GameUtil.resultX - gunX, GameUtil.resultY - gunY);
                  if ((frame = (tick - entityData[slot + 2]) % 60) == 0) {
                    setRotatedVector(direction, 98304);
                    int velocityX = GameUtil.resultX;
                    int velocityY = GameUtil.resultY;
                    computeBounds(gunX, gunY, direction);
                    int firstX = GameUtil.resultX;
                    int firstY = GameUtil.resultY;
                    int secondX = GameUtil.resultX2;
                    int secondY = GameUtil.resultY2;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    setPosition(firstX, firstY);
                    setVelocity(velocityX, velocityY);
                    currentSlot = -1;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    setPosition(secondX, secondY);
                    setVelocity(velocityX, velocityY);
                    currentSlot = -1;
                  }
                }
                SpriteScene.setOrigin(0, 0);
                SpriteScene.locateNodeBounds(2521, 2552, frame);
                int x1 = GameUtil.resultX;
                int x2 = GameUtil.resultY;
                int y1 = GameUtil.resultX2;
                int y2 = GameUtil.resultY2;
                setDirectionVector(direction);
                writeQuadVertices(slot + 7, x1, x2, y1, y2, gunX, gunY, GameUtil.resultX, GameUtil.resultY);
                break;
              }
            default:
              break;
          }
        } else {
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
        }
        break;
      }
      if (!insideClip(x - 12, x + 12, y - 12, y + 18)) {
        break;
      }
      entityData[slot + 6] = 80;
      enemiesAppeared++;
      entityData[slot + 1] = 1;
      entityData[slot + 2] = tick;
    }
    entityData[slot + 15] = removeExpired(entityData[slot + 15]);
  }

  private static void hitShooter(int slot) {
    if (entityData[slot + 1] == 1 && hitTestPoly(slot + 7)) {
      if (hitDamage == Integer.MAX_VALUE) {
        entityData[slot + 6] = 0;
      } else {
        entityData[slot + 6] -= hitDamage;
      }
      if (entityData[slot + 6] > 0) {
        loadActorPosition(slot);
        int x = GameUtil.resultX;
        int y = GameUtil.resultY;
        entityData[slot + 15] = allocNodeAt(entityData[slot + 15], targetX - x, targetY - y);
      } else {
        entityData[slot + 1] = 2;
        entityData[slot + 2] = tick;
        entityData[slot + 15] = allocNodesScattered(entityData[slot + 15], 0, 0);
        int itemKind;
        if ((itemKind = entityData[slot + 16]) != 0) {
          loadActorPosition(slot);
          addItem(itemKind, GameUtil.resultX, GameUtil.resultY);
        }
        registerHit(5000);
      }
      resetHit();
    }
  }

  private static void loadActorPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateTrapper(int slot) {
    while (true) {
      loadMonsterPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 14, x + 14, y - 15, y + 18)) {
          entityData[slot + 6] = 40;
          enemiesAppeared++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 28, x + 28, y - 25, y + 25)) {
        int start = entityData[slot + 2];
        switch (state) {
          case 1:
            if (tick - start == 8) {
              if (playMode == 2) {
                entityData[slot + 1] = 3;
              } else {
                entityData[slot + 1] = 2;
              }
              entityData[slot + 2] = tick;
              continue;
            }
            break;
          case 2:
            if ((tick - start) % 60 == 0) {
              setTarget(x, y);
              solveVector(GameUtil.resultX - x, GameUtil.resultY - y, 114688);
              int vx = GameUtil.resultX;
              int vy = GameUtil.resultY;
              allocSlot();
              setKind(8);
              setParam(40);
              setPosition(x, y);
              setVelocity(vx, vy);
              currentSlot = -1;
            }
            break;
          case 3:
            if (tick - start == 90) {
              entityData[slot + 1] = 4;
              entityData[slot + 2] = tick;
              continue;
            }
            break;
          case 4:
            if ((tick - start) % 80 == 0) {
              allocSlot();
              setKind(12);
              setParam(15);
              setPosition(x, y);
              setVelocity(0, 32768);
              currentSlot = -1;
            }
            break;
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 7] = removeExpired(entityData[slot + 7]);
  }

  private static void hitTrapper(int slot) {
    int state;
    if ((state = entityData[slot + 1]) == 1 || state == 2 || state == 3 || state == 4) {
      loadMonsterPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      if (hitTestRect(x - 20, x + 20, y - 18, y + 17)) {
        if (hitDamage == Integer.MAX_VALUE) {
          entityData[slot + 6] = 0;
        } else {
          entityData[slot + 6] -= hitDamage;
        }
        if (entityData[slot + 6] > 0) {
          entityData[slot + 7] = allocNodeAt(entityData[slot + 7], targetX - x, targetY - y);
        } else {
          entityData[slot + 1] = 5;
          entityData[slot + 2] = tick;
          entityData[slot + 7] = allocNodesScattered(entityData[slot + 7], 0, 0);
          int itemKind;
          if ((itemKind = entityData[slot + 8]) != 0) {
            addItem(itemKind, x, y);
          }
          registerHit(2000);
        }
        resetHit();
      }
    }
  }

  private static void loadMonsterPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateMover(int slot) {
    while (true) {
      int state = entityData[slot + 1];
      int progress = entityData[slot + 4];
      if (state == 3) {
        switch (entityData[slot + 5]) {
          case 0:
            progress += 16384;
            break;
          case 1:
            progress -= 16384;
            progress = Math.max(progress, 0);
            break;
          default:
            break;
        }
        entityData[slot + 4] = progress;
      }
      int path;
      interpolateAt(path = entityData[slot + 3], progress);
      int posX = GameUtil.resultX;
      int posY = GameUtil.resultY;
      entityData[slot + 6] = posX;
      entityData[slot + 7] = posY;
      if (state == 5) {
        break;
      }
      SpriteScene.setOrigin(posX, posY);
      SpriteScene.rotate(entityData[slot + 8] - 3);
      SpriteScene.transformBounds(-13, 13, -7, 15);
      int minX = GameUtil.resultX;
      int maxX = GameUtil.resultY;
      int minY = GameUtil.resultX2;
      int maxY = GameUtil.resultY2;
      storeRecord(slot + 10, minX, maxX, minY, maxY);
      switch (state) {
        case 0:
          if (insideClip(minX, maxX, minY, maxY)) {
            entityData[slot + 5] = 0;
            entityData[slot + 9] = 100;
            enemiesAppeared++;
            entityData[slot + 1] = 1;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 1:
          if (tick - entityData[slot + 2] == 30) {
            entityData[slot + 1] = 2;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 2:
          if (tick - entityData[slot + 2] == 6) {
            entityData[slot + 1] = 3;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 3:
          if (tick - entityData[slot + 2] == 4) {
            if (progress != 0 && progress < lastKey(path)) {
              entityData[slot + 1] = 3;
            } else {
              entityData[slot + 1] = 4;
            }
            entityData[slot + 2] = tick;
            continue;
          }
          SpriteScene.transformBounds(-1, 2, -387, 3);
          if (CursorController.hitTest(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2)) {
            CursorController.takeDamage(4);
          }
          break;
        case 4:
          if (tick - entityData[slot + 2] == 2) {
            // Reverse the direction of travel.
            switch (entityData[slot + 5]) {
              case 0:
                entityData[slot + 5] = 1;
                break;
              case 1:
                entityData[slot + 5] = 0;
                break;
              default:
                break;
            }
            entityData[slot + 1] = 1;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        default:
          break;
      }
      break;
    }
    entityData[slot + 14] = removeExpired(entityData[slot + 14]);
  }
    // Scene entities and collectible items: hit handling, node placement and
    // sprite drawing.


    // --- 250-slot item arrays ---
    static final int MAX_RECORDS = 250;
    private static short[] offsetX3 = new short[MAX_RECORDS];
    private static int[] packedPos = new int[MAX_RECORDS];

    /** Applies a hit to an entity whose health is at offset 9. */
    private static void hitMover(int base) {
        int chaserEntityType = entityData[base + 1];
        if (chaserEntityType != 0 && chaserEntityType != 5
                && hitTestQuad(base + 10)) {
            if (hitDamage == Integer.MAX_VALUE)
                entityData[base + 9] = 0;
            else
                entityData[base + 9] -= hitDamage;
            if (entityData[base + 9] <= 0) {
                entityData[base + 1] = 5;
                entityData[base + 14] =
                        allocNodesScattered(entityData[base + 14], 0, 0);
                registerHit(5000);
            } else {
                int offX = entityData[base + 6];
                int offY = entityData[base + 7];
                entityData[base + 14] = allocNodeAt(
                        entityData[base + 14], targetX - offX, targetY - offY);
            }
            resetHit();
        }
    }

    private static void storeHitBox(int base,
            int dx1, int dx2, int dy1, int dy2) {
        if (entityData[base + 4] > 0) {
            loadPosition(base);
            int x1 = GameUtil.resultX + dx1;
            int x2 = GameUtil.resultX + dx2;
            int y1 = GameUtil.resultY + dy1;
            int y2 = GameUtil.resultY + dy2;
            storeRecord(base + 5, x1, x2, y1, y2);
        }
        entityData[base + 9] = removeExpired(entityData[base + 9]);
    }

    private static void hitDestructible(int base, int scoreDelta) {
        if (entityData[base + 4] > 0 && hitTestQuad(base + 5)) {
            if (hitDamage == Integer.MAX_VALUE)
                entityData[base + 4] = 0;
            else
                entityData[base + 4] -= hitDamage;
            if (entityData[base + 4] <= 0) {
                entityData[base + 9] =
                        allocNodesScattered(entityData[base + 9], 0, 0);
                if (tick >= cooldownEnd)
                    lastHitTick2 = tick;
                cooldownEnd = Math.max(cooldownEnd,
                        tick + 2);
                addScore(scoreDelta);
            } else {
                loadPosition(base);
                int x = GameUtil.resultX;
                int y = GameUtil.resultY;
                entityData[base + 9] = allocNodeAt(
                        entityData[base + 9],
                        targetX - x,
                        targetY - y);
            }
            resetHit();
        }
    }

    // The destructible draw methods show frame 0 while intact and
    // cycle frames 100-103 once destroyed.

    private static void drawDestructibleMedium(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 36, cx + 39, cy - 40, cy + 32)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6109, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleSmall(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 28, cx + 28, cy - 27, cy + 29)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6151, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleHuge(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 58, cx + 58, cy - 51, cy + 52)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6193, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleLarge(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 53, cx + 53, cy - 49, cy + 44)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6235, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleWide(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 27, cx + 42, cy - 32, cy + 28)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6277, frame);
            SpriteScene.popState();
        }
    }

    /** Writes the entity's position, relative to its parent if it has one, to the result fields. */
    private static void loadPosition(int base) {
        GameUtil.resultX = entityData[base + 1];
        GameUtil.resultY = entityData[base + 2];
        int parent;
        if ((parent = entityData[base + 3]) != 0) {
            GameUtil.resultX += entityData[parent];
            GameUtil.resultY += entityData[parent + 1];
        }
    }

    /** Moves the nodes of all entities between two offsets to their entities' positions. */
    private static void syncEntityNodes(int start, int end) {
        int next;
        for (int pos = start; pos < end; pos = next) {
            int type = entityData[pos];
            next = pos + entitySizes[type];
            switch (type) {
            case 0: {
                int node;
                if ((node = entityData[pos + 16]) != -1) {
                    loadChaserPosition(pos);
                    drawNodes(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 1: {
                int node;
                if ((node = entityData[pos + 16]) != -1) {
                    loadEntityPosition(pos);
                    drawNodes(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 2: {
                int node;
                if ((node = entityData[pos + 15]) != -1) {
                    loadActorPosition(pos);
                    drawNodes(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 3: {
                int node;
                if ((node = entityData[pos + 7]) != -1) {
                    loadMonsterPosition(pos);
                    drawNodes(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 4: {
                int node;
                if ((node = entityData[pos + 14]) != -1) {
                    drawNodes(node, entityData[pos + 6], entityData[pos + 7]);
                }
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                int node;
                if ((node = entityData[pos + 9]) != -1) {
                    loadPosition(pos);
                    drawNodes(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            default:
                break;
            }
        }
    }


    // ==================================================================
    //  Item modes (passive collectibles)
    // ==================================================================

    /**
     * Load a batch of item records: a count, then a kind and a
     * coordinate pair per record.
     */
    private static void loadItems() {
        count = GameUtil.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            int k = GameUtil.readUnsignedByte();
            kind[i] = (byte) k;
            mode[i] = 0;
            slotFlag[i] = 0;
            GameUtil.readCoordPair();
            posX[i] = GameUtil.resultX;
            posY[i] = GameUtil.resultY;
            slotFrame[i] = tick;
            letter[i] = 0;
            slotTimer[i] = Integer.MIN_VALUE;
            slotSeed[i] = Integer.MIN_VALUE;
            slotGlyph[i] = 0;
        }
    }

    /** Add a single item with center coordinates (absolute); kinds from 50 on are mode-2 items. */
    private static void addItem(int v, int x, int y) {
        if (count >= MAX_RECORDS) return;
        if (v < 50) {
            mode[count] = 0;
        } else {
            v -= 50;
            mode[count] = 2;
            offsetX3[count] = (short) (x - originX);
            packedPos[count] = GameUtil.toFixed(y - originY);
        }
        kind[count] = (byte) v;
        slotFlag[count] = 0;
        posX[count] = x;
        posY[count] = y;
        slotFrame[count] = tick;
        letter[count] = 0;
        slotTimer[count] = Integer.MIN_VALUE;
        slotSeed[count] = Integer.MIN_VALUE;
        slotGlyph[count] = 0;
        count++;
    }

    /** Add a single mode-2 item. */
    static void addOffsetRecord(int v, int x, int y) {
        addItem(50 + v, x, y);
    }

    /** Removes a record by moving the last record into its slot. */
    private static void removeItem(int idx) {
        int last = count - 1;
        if (idx != last) {
            kind[idx] = kind[last];
            mode[idx] = mode[last];
            slotFlag[idx] = slotFlag[last];
            posX[idx] = posX[last];
            posY[idx] = posY[last];
            slotFrame[idx] = slotFrame[last];
            letter[idx] = letter[last];
            slotTimer[idx] = slotTimer[last];
            slotSeed[idx] = slotSeed[last];
            slotGlyph[idx] = slotGlyph[last];
            offsetX3[idx] = offsetX3[last];
            packedPos[idx] = packedPos[last];
        }
        count--;
    }

    /**
     * Update all item records.
     *
     * <p>Each record is moved according to its mode.  A record becomes
     * active once it enters the clipping rect and is removed when it
     * leaves it again.  When the CursorController touches an active
     * record, a type-specific reward is applied (score, power, energy,
     * or one of the two counters) and the record is removed.
     */
    private static void updateItems() {
        int i = 0;
        while (i < count) {
            switch (mode[i]) {
            case 1: {
                char path = letter[i];
                if (tick != slotFrame[i]) {
                    slotTimer[i] += slotSeed[i];
                }
                int progress = slotTimer[i];
                int marker = slotGlyph[i];
                while (marker != 0) {
                    readRecord(path, marker);
                    int nextMarker = GameUtil.resultX;
                    int markerType = GameUtil.resultY;
                    if (progress < GameUtil.resultX2) break;
                    switch (markerType) {
                    case 2:
                        slotSeed[i] = GameUtil.resultY2;
                        break;
                    }
                    marker = nextMarker;
                }
                slotGlyph[i] = (char) marker;
                interpolateAt(path, progress);
                posX[i] = GameUtil.resultX;
                posY[i] = GameUtil.resultY;
            } break;
            case 2:
                if (tick != slotFrame[i]) {
                    packedPos[i] -= 0x10000;
                }
                posX[i] = originX + offsetX3[i];
                posY[i] = originY + GameUtil.fixedRound(packedPos[i]);
                break;
            }
            switch (slotFlag[i]) {
            case 0:
                computeItemBounds(i);
                if (intersectsClip(
                        GameUtil.resultX, GameUtil.resultY,
                        GameUtil.resultX2, GameUtil.resultY2)) {
                    slotFlag[i] = 1;
                }
                break;
            case 1:
                computeItemBounds(i);
                if (!intersectsClip(
                        GameUtil.resultX, GameUtil.resultY,
                        GameUtil.resultX2, GameUtil.resultY2)) {
                    removeItem(i);
                    continue;
                }
                break;
            }
            if (playMode == 0 && slotFlag[i] == 1) {
                int v = kind[i];
                int hx = posX[i], hy = posY[i];
                boolean hit = false;
                switch (v) {
                case 1:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 20); break;
                case 2:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 19); break;
                case 3:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 19); break;
                case 4:  hit = CursorController.hitTest(hx - 16, hx + 17, hy - 16, hy + 16); break;
                case 5:  hit = CursorController.hitTest(hx - 11, hx + 12, hy - 13, hy + 13); break;
                case 6:  hit = CursorController.hitTest(hx - 9,  hx + 15, hy - 16, hy + 13); break;
                case 7:  hit = CursorController.hitTest(hx - 12, hx + 12, hy - 13, hy + 16); break;
                case 8:  hit = CursorController.hitTest(hx - 12, hx + 13, hy - 13, hy + 14); break;
                case 9:  hit = CursorController.hitTest(hx - 12, hx + 13, hy - 14, hy + 15); break;
                case 10: hit = CursorController.hitTest(hx - 12, hx + 13, hy - 18, hy + 19); break;
                case 11: hit = CursorController.hitTest(hx - 10, hx + 12, hy - 11, hy + 11); break;
                case 12: hit = CursorController.hitTest(hx - 16, hx + 18, hy - 11, hy + 10); break;
                case 13: hit = CursorController.hitTest(hx - 17, hx + 18, hy - 12, hy + 12); break;
                case 14: hit = CursorController.hitTest(hx - 16, hx + 16, hy - 16, hy + 19); break;
                }
                if (hit) {
                    switch (v) {
                    case 1:
                        addScore(100);
                        break;
                    case 2:
                        addScore(250);
                        break;
                    case 3:
                        addScore(500);
                        break;
                    case 4:
                        if (GameMenu.gameMode == 1 || CursorController.weaponLevel >= cap) addScore(2000);
                        else { CursorController.weaponLevel++; CursorController.animFrame = 0; }
                        break;
                    case 5:
                        CursorController.cooldownEnd =
                            Math.max(CursorController.cooldownEnd, tick + 150);
                        break;
                    case 6:
                        if (GameMenu.gameMode == 1) addScore(2000);
                        else CursorController.boostEnd = Math.max(CursorController.boostEnd, tick + 150);
                        break;
                    case 7:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 10, 100);
                        else addScore(1000);
                        break;
                    case 8:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 25, 100);
                        else addScore(2000);
                        break;
                    case 9:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 50, 100);
                        else addScore(3000);
                        break;
                    case 10:
                        CursorController.pendingCount++;
                        break;
                    case 11:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 10, 100);
                        else addScore(1000);
                        break;
                    case 12:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 25, 100);
                        else addScore(2000);
                        break;
                    case 13:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 50, 100);
                        else addScore(3000);
                        break;
                    case 14:
                        CursorController.comboCount++;
                        break;
                    }
                    removeItem(i);
                    continue;
                }
            }
            i++;
        }
    }

    /**
     * Draw the static item sprites at their screen positions, skipping
     * items outside the drawing area.
     */
    private static void drawHud() {
        SpriteScene.pushState();
        for (int i = 0; i < count; i++) {
            int v = kind[i];
            mapToScreen(posX[i], posY[i]);
            int cx = GameUtil.resultX;
            int cy = GameUtil.resultY;
            int l, r, t, b;
            switch (v) {
            case 1:  case 2: case 3: l = cx - 11; r = cx + 11; t = cy - 17; b = cy + 17; break;
            case 4:  l = cx - 17; r = cx + 19; t = cy - 17; b = cy + 19; break;
            case 5:  l = cx - 12; r = cx + 12; t = cy - 14; b = cy + 14; break;
            case 6:  l = cx - 17; r = cx + 17; t = cy - 17; b = cy + 16; break;
            case 7:  l = cx - 14; r = cx + 14; t = cy - 15; b = cy + 14; break;
            case 8:  l = cx - 14; r = cx + 14; t = cy - 15; b = cy + 15; break;
            case 9:  l = cx - 16; r = cx + 16; t = cy - 16; b = cy + 15; break;
            case 10: l = cx - 16; r = cx + 16; t = cy - 18; b = cy + 23; break;
            case 11: l = cx - 12; r = cx + 14; t = cy - 13; b = cy + 13; break;
            case 12: l = cx - 18; r = cx + 18; t = cy - 13; b = cy + 14; break;
            case 13: l = cx - 18; r = cx + 19; t = cy - 15; b = cy + 15; break;
            case 14: l = cx - 16; r = cx + 16; t = cy - 16; b = cy + 28; break;
            default: l = 0; r = 0; t = 0; b = 0; break;
            }
            if (intersectsAltClip(l, r, t, b)) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(cx, cy);
                switch (v) {
                case 1: case 2: case 3: SpriteScene.drawChildren(6523, 0); break;
                case 4:  SpriteScene.drawChildren(6543, 0);  break;
                case 5:  SpriteScene.drawChildren(6625, 0);  break;
                case 6:  SpriteScene.drawChildren(6645, 0);  break;
                case 7:  SpriteScene.drawChildren(6696, 0);  break;
                case 8:  SpriteScene.drawChildren(6753, 0);  break;
                case 9:  SpriteScene.drawChildren(6810, 0);  break;
                case 10: SpriteScene.drawChildren(6836, 0);  break;
                case 11: SpriteScene.drawChildren(6856, 0);  break;
                case 12: SpriteScene.drawChildren(6870, 0);  break;
                case 13: SpriteScene.drawChildren(6884, 0);  break;
                case 14: SpriteScene.drawChildren(6898, 0);  break;
                }
            }
        }
        SpriteScene.popState();
    }

    /**
     * Draw in-map collect items from the item pool with animated
     * sprite drawing; the frame follows each item's age.  Items outside
     * the drawing area are skipped.
     */
    private static void drawItems() {
        SpriteScene.pushState();
        for (int i = 0; i < count; i++) {
            computeItemBounds(i);
            if (intersectsAltClip(
                    GameUtil.resultX, GameUtil.resultY,
                    GameUtil.resultX2, GameUtil.resultY2)) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(posX[i], posY[i]);
                int age = tick - slotFrame[i];
                switch (kind[i]) {
                case 1:  SpriteScene.drawChildren(6319, 0 + age % 25); break;
                case 2:  SpriteScene.drawChildren(6387, 0 + age % 25); break;
                case 3:  SpriteScene.drawChildren(6455, 0 + age % 25); break;
                case 4:  SpriteScene.drawChildren(6536, age); break;
                case 5:  SpriteScene.drawChildren(6550, 0 + age % 25); break;
                case 6:  SpriteScene.drawChildren(6638, age); break;
                case 7:  SpriteScene.drawChildren(6652, 0 + age % 25); break;
                case 8:  SpriteScene.drawChildren(6709, 0 + age % 25); break;
                case 9:  SpriteScene.drawChildren(6766, 0 + age % 25); break;
                case 10: SpriteScene.drawChildren(6823, age); break;
                case 11: SpriteScene.drawChildren(6849, age); break;
                case 12: SpriteScene.drawChildren(6863, age); break;
                case 13: SpriteScene.drawChildren(6877, age); break;
                case 14: SpriteScene.drawChildren(6891, age); break;
                }
            }
        }
        SpriteScene.popState();
    }

    // ==================================================================
    //  Rendering
    // ==================================================================

    /**
     * Writes the item's bounding box to the result fields
     * (left, right, top, bottom).
     */
    private static void computeItemBounds(int i) {
        int x = posX[i], y = posY[i];
        switch (kind[i]) {
        case 1:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 20; break;
        case 2:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 19; break;
        case 3:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 19; break;
        case 4:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 19; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 19; break;
        case 5:  GameUtil.resultX = x - 12; GameUtil.resultY = x + 13; GameUtil.resultX2 = y - 14; GameUtil.resultY2 = y + 14; break;
        case 6:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 17; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 16; break;
        case 7:  GameUtil.resultX = x - 15; GameUtil.resultY = x + 15; GameUtil.resultX2 = y - 16; GameUtil.resultY2 = y + 16; break;
        case 8:  GameUtil.resultX = x - 15; GameUtil.resultY = x + 16; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 17; break;
        case 9:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 17; break;
        case 10: GameUtil.resultX = x - 16; GameUtil.resultY = x + 17; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 24; break;
        case 11: GameUtil.resultX = x - 12; GameUtil.resultY = x + 14; GameUtil.resultX2 = y - 13; GameUtil.resultY2 = y + 13; break;
        case 12: GameUtil.resultX = x - 18; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 13; GameUtil.resultY2 = y + 14; break;
        case 13: GameUtil.resultX = x - 18; GameUtil.resultY = x + 19; GameUtil.resultX2 = y - 15; GameUtil.resultY2 = y + 15; break;
        case 14: GameUtil.resultX = x - 18; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 31; break;
        }
    }

    // ==================================================================
    //  Registration
    // ==================================================================

    /** Preload the twelve static item sprite IDs. */
    private static void registerSprites() {
        SpriteScene.preloadNodes(6523, 1);
        SpriteScene.preloadNodes(6543, 1);
        SpriteScene.preloadNodes(6625, 1);
        SpriteScene.preloadNodes(6645, 1);
        SpriteScene.preloadNodes(6696, 1);
        SpriteScene.preloadNodes(6753, 1);
        SpriteScene.preloadNodes(6810, 1);
        SpriteScene.preloadNodes(6836, 1);
        SpriteScene.preloadNodes(6856, 1);
        SpriteScene.preloadNodes(6870, 1);
        SpriteScene.preloadNodes(6884, 1);
        SpriteScene.preloadNodes(6898, 1);
    }

   private static final byte STATE_A_IDLE = 0;
   private static final byte STATE_A_FADE_IN = 1;
   
   private static final byte STATE_B_IDLE = 0;
   private static final byte STATE_B_GETING = 1;
   private static final byte STATE_B_GOT = 2;
   private static final byte STATE_B_LOST = 3;
   
   private static final byte STATE_C_IDLE = 0;
   private static final byte STATE_C_GOING = 1;
   private static final byte STATE_C_WORKING = 2;
   private static final byte STATE_C_DONE = 3;
   
   
   static boolean filling;
   
   
   private static int stateC;
   private static int stateCTick;
   
   private static void resetStates()
   {
      gateOpen = STATE_A_IDLE;
      gateFrame = tick;
      hasCursor = STATE_B_IDLE;
      bandFrame = tick;
      stateC = STATE_C_IDLE;
      stateCTick = tick;
   }
   
   private static void updateGauge()
   {
      advanceStateA();
      advanceStateB();
      advanceStateC();
      
      filling = false;
      
      switch( phase )
      {
        case 15:
        case 16:
        case 17:
            break;
            
        case 18:
            if( borderY < borderX )
                filling = true;
            break;
            
        case 19:
        case 20:
            borderY -= bandY;
            if( borderY < ( borderX >> 1 ) )
                borderY = borderX >> 1;
            break;
            
        default:
            if( stateC == STATE_C_WORKING && borderY < borderX )
            {
                SpriteScene.setOrigin( originX, viewTop );
                renderStateHud( false );
                SpriteScene.locateNodeBounds( 8136, 8391, 0 );

                int x1 = GameUtil.resultX;
                int x2 = GameUtil.resultY;
                int y1 = GameUtil.resultX2;
                int y2 = GameUtil.resultY2;
                SpriteScene.clearCommands();

                if( CursorController.hitTest( x1, x2, y1, y2 ) )
                {
                    filling = true;
                    break;
                }
                
                borderY -= bandY;
                if( borderY <= 0 )
                {
                    CursorController.release();
                    borderY = borderX >> 1;
                }
            }
            break;
      }
      
      if( filling )
      {
         borderY += bandX;
         if( borderY > borderX )
            borderY = borderX;
         bandPhase++;
      }
   }
   
   private static void advanceStateA()
   {
      while( true ) {
         switch( gateOpen )
         {
            case STATE_A_FADE_IN:
               if( tick - gateFrame != 0x55 )
                   return;
               gateOpen = STATE_A_IDLE;
               gateFrame = tick;
               continue;
               
            default:
               return;
         }
      }
   }
   
   private static void advanceStateB()
   {
      while( true ) {
         switch( hasCursor ) {
            case STATE_B_GETING:
                if( tick - bandFrame != 21 )
                    return;
                stateC = STATE_C_GOING;
                stateCTick = tick;
                hasCursor = STATE_B_GOT;
                bandFrame = tick;
                continue;
                
            case STATE_B_GOT:
                if( tick - bandFrame != 80 )
                    return;
                // repeats while the second sequence is still running
                if( stateC == STATE_C_IDLE )
                    hasCursor = STATE_B_LOST;
                else
                    hasCursor = STATE_B_GOT;
                bandFrame = tick;
                continue;
                
            case STATE_B_LOST:
                if( tick - bandFrame != 21 )
                    return;
                paused = true;
                hasCursor = STATE_B_IDLE;
                bandFrame = tick;
                continue;
                
            default:
                return;
         }
      }
   }
   
   private static void advanceStateC()
   {
      while( true )
      {
         switch( stateC )
         {
           case STATE_C_GOING:
               if( tick - stateCTick != 0x44 )
                   return;
               stateC = STATE_C_WORKING;
               stateCTick = tick;
               continue;

           case STATE_C_WORKING:
           {
               if( tick - stateCTick != 12 )
                   return;
               
               final boolean active;
               switch( phase )
               {
                  case 15:
                  case 16:
                  case 17:
                  case 18:
                  case 19:
                  case 20:
                      active = true;
                      break;
                      
                  default:
                      active = false;
                      break;
               }
               
               if( !active && borderY >= borderX )
                   stateC = STATE_C_DONE;
               else
                   stateC = STATE_C_WORKING;
               stateCTick = tick;
               continue;
           }
               
           case STATE_C_DONE:
               if( tick - stateCTick != 0x37 )
                   return;
               stateC = STATE_C_IDLE;
               stateCTick = tick;
               continue;
               
           default:
               return;
         }
      }
   }
   
   
   private static void drawText()
   {
      if( gateOpen == STATE_A_IDLE )
          return;
      
      int f = tick - gateFrame;
      
      SpriteScene.pushState();
      SpriteScene.translate( viewMinX, originY );
      SpriteScene.drawChildren( 7999, f );
      SpriteScene.popState();
   }
   
   private static void renderStateHud( boolean gotHost )
   {
      switch( hasCursor )
      {
         case STATE_B_GETING:
            SpriteScene.addValueMapping( 8139, 1 * 100 + ( tick - bandFrame ) );
            break;
            
         case STATE_B_GOT:
            SpriteScene.addValueMapping( 8139, 3 * 100 + ( tick - bandFrame ) );
            break;
            
         case STATE_B_LOST:
            SpriteScene.addValueMapping( 8139, 7 * 100 + ( tick - bandFrame ) );
            break;
            
         default:
            break;
      }
      
      int mappedStateC;
      switch( stateC )
      {
         case STATE_C_IDLE:
            mappedStateC = 0;
            break;
            
         case STATE_C_GOING:
            mappedStateC = 2 * 100 + ( tick - stateCTick );
            break;
            
         case STATE_C_WORKING:
            mappedStateC = 4 * 100 + ( tick - stateCTick );
            break;
            
         case STATE_C_DONE:
            mappedStateC = 6 * 100 + ( tick - stateCTick );
            break;
            
         default:
            mappedStateC = 0;
            break;
      }
      
      SpriteScene.addValueMapping( 8156, mappedStateC );
      
      if( gotHost )
      {
         SpriteScene.addValueMapping( 8405, mappedStateC );
         
         int pp = bandPhase % 20;
         pp += 5 * 100;
         
         SpriteScene.addValueMapping( 8171, pp );
         SpriteScene.addValueMapping( 8199, pp );
         SpriteScene.addValueMapping( 8227, pp );
         SpriteScene.addValueMapping( 8255, pp );
         SpriteScene.addValueMapping( 8283, pp );
         SpriteScene.addValueMapping( 8311, pp );
         SpriteScene.addValueMapping( 8339, pp );
      }
   }
   
   private static byte[] spriteKind = new byte[ 2 ];
   private static short[] spriteOffsetX = new short[ 2 ];
   private static short[] spriteOffsetY = new short[ 2 ];
   private static byte[] spriteStep = new byte[ 2 ];
   private static int spriteCount;
   
   private static byte[] blockKindA = new byte[ 6 ];
   private static byte[] blockKindB = new byte[ 6 ];
   private static short[] blockOffset = new short[ 6 ];
   private static boolean[] blockFlip = new boolean[ 6 ];
   private static byte[] blockAge = new byte[ 6 ];
   private static int blockCount;
   
   private static void resetStateA2()
   {
      spriteCount = 0;
      blockCount = 0;
   }
   
   
   private static void updateGauge2()
   {
      int used;
      int capacity;
      switch( playMode )
      {
         case 0:
            used = CursorController.energy;
            capacity = 100;
            break;
            
         case 1:
         case 2:
            used = StageController.getRemainingHealth();
            capacity = StageController.getGaugeCapacity();
            break;
            
         default:
            used = 0;
            capacity = 0;
            break;
      }

      used = Math.max( used, 1 );
      
      {
         int targetSprites = 3 * ( capacity - used ) / capacity;
         if( targetSprites > spriteCount )
         {
            while( spriteCount < targetSprites )
            {
               int kind = GameUtil.randomInt( 0, 1 );
               spriteKind[ spriteCount ] = (byte)kind;
               
               int step = GameUtil.randomInt( 0, 3 );
               spriteStep[ spriteCount ] = (byte)step;

               SpriteScene.setOrigin( 0, 0 );
               SpriteScene.rotate( step );
               
               switch( kind ) {
                 case 0:
                    SpriteScene.transformBounds( -20, 23, -24, 22 );
                    break;
                    
                 case 1:
                    SpriteScene.transformBounds( -27, 27, -26, 32 );
                    break;
                    
                 default:
                    break;
               }
               
               int x1 = GameUtil.resultX;
               int x2 = GameUtil.resultY;
               int y1 = GameUtil.resultX2;
               int y2 = GameUtil.resultY2;
               
               int minX = 0 - x1;
               int maxX = GameUtil.screenWidth - x2;
               
               if( minX <= maxX )
                   spriteOffsetX[ spriteCount ] = (short)GameUtil.randomInt( minX, maxX );
               else
                   spriteOffsetX[ spriteCount ] = (short)( GameUtil.screenWidth >> 1 );
               
               int minY = 0 - y1;
               int maxY = GameUtil.screenHeight - y2;
               
               if( minY <= maxY )
                   spriteOffsetY[ spriteCount ] = (short)GameUtil.randomInt( minY, maxY );
               else
                   spriteOffsetY[ spriteCount ] = (short)( GameUtil.screenHeight >> 1 );
               
               spriteCount++;
            }
         }
         else if( targetSprites < spriteCount )
             spriteCount = targetSprites;
      }
      
      {
         int targetBlocks = 7 * ( capacity - used ) / capacity;
         
         if( targetBlocks > blockCount )
         {
            while( blockCount < targetBlocks )
            {
               for( int k = 0; k < blockCount; k++ )
               {
                  switch( blockKindA[ k ] ) {
                    case 1:
                        if( blockAge[ k ] < 2 )
                            blockAge[ k ]++;
                        break;
                        
                    default:
                        break;
                  }
               }
               
               int kindZero = 0;
               int kindOne = 0;
               int kindTwo = 0;
               int kindThree = 0;
               for( int k = 0; k < blockCount; k++ ) {
                  switch( blockKindB[ k ] ) {
                  case 0: kindZero++; break;
                  case 1: kindOne++; break;
                  case 2: kindTwo++; break;
                  case 3: kindThree++; break;
                  default: break;
                  }
               }
               
               // pick one of the least used sides
               int minAmt = Math.min( Math.min( kindZero, kindOne ), Math.min( kindTwo, kindThree ) );
               int sideChoiceCount = 0;
               
               if( kindZero == minAmt )
                   sideChoices[ sideChoiceCount++ ] = 0;
               if( kindOne == minAmt )
                   sideChoices[ sideChoiceCount++ ] = 1;
               if( kindTwo == minAmt )
                   sideChoices[ sideChoiceCount++ ] = 2;
               if( kindThree == minAmt )
                   sideChoices[ sideChoiceCount++ ] = 3;
               
               byte side = sideChoices[ GameUtil.randomInt( 0, sideChoiceCount - 1 ) ];
               
               blockKindB[ blockCount ] = side;
               
               boolean hasKind0 = false;
               boolean hasKind1 = false;
               
               for( int k = 0; k < blockCount; k++ ) {
                  if( blockKindB[ k ] == side ) {
                     switch( blockKindA[ k ] ) {
                        case 0: hasKind0 = true; break;
                        case 1: hasKind1 = true; break;
                        default: break;
                     }
                  }
               }
               
               int typeChoiceCount = 0;
               if( !hasKind0 )
                   typeChoices[ typeChoiceCount++ ] = 0;
               if( !hasKind1 )
                   typeChoices[ typeChoiceCount++ ] = 1;
               
               // both types already on this side: reuse one, mirrored
               boolean flip;
               int kindA;
               if( typeChoiceCount != 0 ) {
                  kindA = typeChoices[ GameUtil.randomInt( 0, typeChoiceCount - 1 ) ];
                  flip = false;
               } else {
                  kindA = GameUtil.randomInt( 0, 1 );
                  flip = true;
               }
               
               blockKindA[ blockCount ] = (byte)kindA;
               blockFlip[ blockCount ] = flip;
               
               SpriteScene.setOrigin( 0, 0 );
               switch( side ) {
                 case 0: SpriteScene.rotate( 3 ); break;
                 case 1: SpriteScene.rotate( 1 ); break;
                 case 3: SpriteScene.rotate( 2 ); break;
                 default: break;
               }
               
               if( flip )
                   SpriteScene.mirror();
               
               switch( kindA ) {
                 case 0:
                    SpriteScene.transformBounds( -24, 15, 0, 49 );
                    break;
                    
                 case 1:
                    SpriteScene.transformBounds( -33, 34, 0, 92 );
                    break;
                    
                 default:
                    break;
               }
               
               int x1 = GameUtil.resultX;
               int x2 = GameUtil.resultY;
               int y1 = GameUtil.resultX2;
               int y2 = GameUtil.resultY2;
               
               switch( side )
               {
                  case 0:
                  case 1:
                  {
                     int minY = 0 - y1;
                     int maxY = GameUtil.screenHeight - y2;
                     if( minY <= maxY )
                         blockOffset[ blockCount ] = (short)GameUtil.randomInt( minY, maxY );
                     else
                         blockOffset[ blockCount ] = (short)( GameUtil.screenHeight >> 1 );
                     break;
                  }
                  
                  case 2:
                  case 3:
                  {
                     int minX = 0 - x1;
                     int maxX = GameUtil.screenWidth - x2;
                     if( minX <= maxX )
                         blockOffset[ blockCount ] = (short)GameUtil.randomInt( minX, maxX );
                     else
                         blockOffset[ blockCount ] = (short)( GameUtil.screenWidth >> 1 );
                     break;
                  }
                  
                  default:
                     break;
               }
               
               blockAge[ blockCount ] = 1;
               blockCount++;
            }
         }
         else if( targetBlocks < blockCount )
             blockCount = targetBlocks;
      }
   }
   
   static void renderBlocks()
   {
      for( int i = 0; i < blockCount; i++ ) {
         switch( blockKindB[ i ] ) {
            case 0:
               SpriteScene.setOrigin( 0, blockOffset[ i ] );
               SpriteScene.rotate( 3 );
               break;

            case 1:
               SpriteScene.setOrigin( GameUtil.screenWidth, blockOffset[ i ] );
               SpriteScene.rotate( 1 );
               break;

            case 2:
               SpriteScene.setOrigin( blockOffset[ i ], 0 );
               break;

            case 3:
               SpriteScene.setOrigin( blockOffset[ i ], GameUtil.screenHeight );
               SpriteScene.rotate( 2 );
               break;
               
            default:
               break;
         }
         
         if( blockFlip[ i ] )
             SpriteScene.mirror();
         
         switch( blockKindA[ i ] ) {
            case 0:
               SpriteScene.drawChildren( 19881, 0 );
               break;
               
            case 1:
            {
               int f = blockAge[ i ];
               if( f < 2 )
                  SpriteScene.addBoolMapping( 19895, false );
               SpriteScene.drawChildren( 19888, 0 );
               SpriteScene.clearCommands();
               break;
            }
            
            default:
               break;
         }
      }
      
      for( int i = 0; i < spriteCount; i++ )
      {
         SpriteScene.setOrigin( spriteOffsetX[ i ], spriteOffsetY[ i ] );
         SpriteScene.rotate( spriteStep[ i ] );
         
         switch( spriteKind[ i ] ) {
            case 0:
               SpriteScene.drawChildren( 19867, 0 );
               break;
            case 1:
               SpriteScene.drawChildren( 19874, 0 );
               break;
            default:
               break;
         }
      }
   }
   
   private static boolean eventsEnabled;
   
   
   private static void resetEventTimer()
   {
      eventStartTick = tick - 1000;
   }
   
   static boolean isEventActive()
   {
      return ( tick - eventStartTick ) < 31;
   }
   
   private static void renderModeHint()
   {
      if( playMode != 0 )
          return;
      
      SpriteScene.preloadNodes( 19912, 1 );
   }
   
   
   private static void drawPanel()
   {
      int f = tick - eventStartTick;
      if( f >= 31 )
          return;

      SpriteScene.pushState();
      SpriteScene.restoreTopState();
      SpriteScene.translate( shakenOriginX, shakenOriginY );
      SpriteScene.addBoolMapping( 19923, true );
      SpriteScene.drawChildren( 19912, f + 392 );
      SpriteScene.clearCommands();

      SpriteScene.restoreTopState();

      int px;
      int py;

      if( CursorController.isFlying() )
      {
         px = CursorController.screenX;
         py = CursorController.screenY;
      }
      else
      {
         px = craftX;
         py = craftY;
      }

      SpriteScene.translate( px, py );
      SpriteScene.addBoolMapping( 20059, true );
      SpriteScene.addBoolMapping( 20088, true );
      SpriteScene.drawChildren( 19912, f + 392 );
      SpriteScene.clearCommands();
      SpriteScene.popState();
   }
   
   
   private static void drawBorder()
   {
      int f = tick - eventStartTick;
      if( f >= 31 )
          return;
      
      SpriteScene.pushState();
      
      // top left
      SpriteScene.restoreTopState();
      SpriteScene.translate( clipLeft - -120, clipBottom - -200 );
      SpriteScene.addBoolMapping( 20531, true );
      SpriteScene.drawChildren( 19912, 100 + f % 25 );
      SpriteScene.clearCommands();
     
      // top right
      SpriteScene.restoreTopState();
      SpriteScene.translate( clipRight - 120, clipBottom - -200 );
      SpriteScene.addBoolMapping( 20566, true );
      SpriteScene.drawChildren( 19912, 200 + f % 25 );
      SpriteScene.clearCommands();
      
      // bottom left
      SpriteScene.restoreTopState();
      SpriteScene.translate( clipLeft - -120, clipTop - 200 );
      SpriteScene.addBoolMapping( 20607, true );
      SpriteScene.drawChildren( 19912, 100 + f % 25 );
      SpriteScene.clearCommands();
      
      // bottom right
      SpriteScene.restoreTopState();
      SpriteScene.translate( clipRight - 120, clipTop - 200 );
      SpriteScene.addBoolMapping( 20642, true );
      SpriteScene.drawChildren( 19912, 100 + f % 25 );
      SpriteScene.clearCommands();
      
      // text
      SpriteScene.restoreTopState();
      SpriteScene.translate( shakenOriginX, shakenOriginY );
      SpriteScene.addBoolMapping( 20677, true );
      SpriteScene.drawChildren( 19912, f + 392 );
      SpriteScene.clearCommands();
      
      SpriteScene.popState();
   }
   
   private static byte[] bubbleKind = new byte[ 200 ];
   private static short[] bubbleOffsetX = new short[ 200 ];
   private static int[] bubbleTop = new int[ 200 ];
   private static int[] bubbleLife = new int[ 200 ];
   
   private static int bubbleCount;
   private static int bubbleMax;
   
   private static void resetBubbles()
   {
      bubbleCount = 0;
   }
   
   private static void updateBubbles()
   {
      // move bubbles up, dropping those that left the view
      int i = 0;
      for( int j = 0; j < bubbleCount; j++ )
      {
         int top = bubbleTop[ j ];
         int speed = bubbleLife[ j ];
         int y1Relative = top - speed;
         
         int y1Absolute = originY + GameUtil.fixedRound( y1Relative );
         
         if( y1Absolute + 69 > viewBottom )
         {
            bubbleKind[ i ] = bubbleKind[ j ];
            bubbleOffsetX[ i ] = bubbleOffsetX[ j ];
            bubbleTop[ i ] = y1Relative;
            bubbleLife[ i ] = speed;
            i++;
         }
      }
      bubbleCount = i;
      
      while( bubbleCount < bubbleMax )
      {
         bubbleKind[ bubbleCount ] = (byte)GameUtil.randomInt( 0, 1 );
         bubbleOffsetX[ bubbleCount ] = (short)GameUtil.randomInt( boxLeft, boxRight );
         bubbleTop[ bubbleCount ] = GameUtil.toFixed( boxBottom );
         bubbleLife[ bubbleCount ] = GameUtil.randomInt( 67174, 165478 );
         bubbleCount++;
      }
   }
   
   private static void renderBubbles( int bubble )
   {
      if( bubbleCount == 0 )
          return;
      
      SpriteScene.pushState();
      for( int i = 0; i < bubbleCount; i++ )
      {
         if( bubbleKind[ i ] != bubble )
             continue;
         
         int x1Absolute = originX + bubbleOffsetX[ i ];
         int y1Absolute = originY + GameUtil.fixedRound( bubbleTop[ i ] );
         
         SpriteScene.restoreTopState();
         SpriteScene.translate( x1Absolute, y1Absolute );
         SpriteScene.drawChildren( 192, tick );
      }
      
      SpriteScene.popState();
   }
   
   private static int sparkOffset;
   private static int sparkState;
   
   private static void resetSpark()
   {
      sparkState = 0;
   }
   
   private static void updateSpark()
   {
      if( sparkState == 0 )
      {
         if( eventsEnabled && GameUtil.randomBelow( 10000 ) )
         {
            switch( GameUtil.randomInt( 0, 1 ) ) {
               case 0:
                  sparkState = 1;
                  sparkOffset = GameUtil.toFixed( boxBottom - -87 );
                  return;

               case 1:
                  sparkState = 2;
                  sparkOffset = GameUtil.toFixed( boxBottom - -67 );
                  break;
                  
               default:
                  break;
            }
         }
         
         return;
      }
      
      sparkOffset -= 81920;
      
      int y1Absolute = originY + GameUtil.fixedRound( sparkOffset );
      
      int y2Absolute;
      switch( sparkState ) {
        case 1:
           y2Absolute = y1Absolute + 87;
           break;
           
        case 2:
           y2Absolute = y1Absolute + 63;
           break;
           
        default:
           y2Absolute = 0;
           break;
      }
      
      if( y2Absolute <= viewBottom )
         sparkState = 0;
   }
   
   private static void drawGauge()
   {
      if( sparkState == 0 )
          return;
      
      int y1Absolute = originY + GameUtil.fixedRound( sparkOffset );
      
      SpriteScene.pushState();
      
      SpriteScene.translate( originX, y1Absolute );
      
      switch( sparkState ) {
        case 1:
           SpriteScene.drawChildren( 199, tick );
           break;
           
        case 2:
           SpriteScene.drawChildren( 248, tick );
           break;
           
        default:
           break;
      }
      
      SpriteScene.popState();
   }
   
   private static void preloadSparks()
   {
      SpriteScene.preloadNodes( 199, 1 );
      SpriteScene.preloadNodes( 248, 1 );
   }
   
   private static byte[] labelKind = new byte[ 10 ];
   private static int[] labelPos = new int[ 10 ];
   private static int labelCount;
   private static int labelCooldown = Integer.MIN_VALUE;
   private static int labelMode;
   private static int labelStart;
   private static int labelSpan;
   
   private static void resetLabels()
   {
      labelCount = 0;
      labelMode = 0;
   }
   
   private static void startLabel()
   {
      labelMode = 1;
      labelStart = GameUtil.toFixed( boxBottom - -38 );
      labelSpan = Integer.MIN_VALUE;
   }
   
   private static void beginLabelSpan()
   {
      labelMode = 2;
   }
   
   private static void stopLabels()
   {
      labelCount = 0;
      labelMode = 0;
   }
   
   private static void updateLabels()
   {
      int i = 0;
      for( int j = 0; j < labelCount; j++ )
      {
         byte kind = labelKind[ j ];
         int y2Relative = labelPos[ j ];
         
         y2Relative -= 162202;
         
         int y1Absolute = originY + GameUtil.fixedRound( y2Relative );
         
         int y2Absolute;
         switch( kind ) {
           case 0:
              y2Absolute = y1Absolute + 13;
              break;
            
           case 1:
              y2Absolute = y1Absolute + 38;
              break;
              
           default:
              y2Absolute = 0;
              break;
         }
         
         if( y2Absolute > viewBottom ) {
            labelKind[ i ] = kind;
            labelPos[ i ] = y2Relative;
            i++;
         }
      }
      labelCount = i;
      
      int y2Absolute = Integer.MIN_VALUE;
      switch( labelMode )
      {
         case 1:
         {
            labelSpan = ( boxBottom - boxTop + 32 - 1 ) / 32 + 1;
            
            labelStart -= 162202;
            
            for( ;; )
            {
               int y1Absolute = originY + GameUtil.fixedRound( labelStart );
               int y3Absolute = y1Absolute + 32;
               
               if( viewBottom < y3Absolute )
                   break;
               
               labelStart += GameUtil.toFixed( 32 );
            }
            
            break;
         }
         
         case 2:
         {
            labelStart -= 162202;
            
            int y1Absolute = originY + GameUtil.fixedRound( labelStart );
            
            // end of the sequence of boxes
            y2Absolute = y1Absolute + ( labelSpan << 5 ) + 38;
            
            if( y2Absolute <= viewBottom )
                labelMode = 0;
            break;
         }
         
         default:
            break;
      }
      
      if( phase != 8 && phase != 10 )
          return;
      
      // find the bottom of the final box
      int ym = Integer.MIN_VALUE;
      {
         if( labelCount != 0 )
         {
            int y1Absolute = originY + GameUtil.fixedRound( labelPos[ labelCount - 1 ] );
            
            switch( labelKind[ labelCount - 1 ] ) {
               case 0: ym = Math.max( ym, y1Absolute + 13 );
                  break;
                  
               case 1: ym = Math.max( ym, y1Absolute + 38 );
                  break;
                  
               default:
                  break;
            }
         }
         
         if( y2Absolute != Integer.MIN_VALUE )
             ym = Math.max( ym, y2Absolute );
      }
      
      if( ym != Integer.MIN_VALUE )
      {
         // keep a random gap after the final box
         int delta = viewTop - ym;
         
         if( labelCooldown == Integer.MIN_VALUE )
             labelCooldown = GameUtil.randomInt( 20, 40 );
         
         if( delta < labelCooldown )
             return;
         
         labelCooldown = Integer.MIN_VALUE;
      }
      
      if( labelCount < 10 )
      {
         switch( GameUtil.randomInt( 0, 1 ) ) {
           case 0:
              labelKind[ labelCount ] = 0;
              labelPos[ labelCount ] = GameUtil.toFixed( boxBottom - -13 );
              break;
              
           case 1:
              labelKind[ labelCount ] = 1;
              labelPos[ labelCount ] = GameUtil.toFixed( boxBottom - -38 );
              break;
              
           default:
              break;
         }
         
         labelCount++;
      }
   }
   
   private static void drawFooter() {
      SpriteScene.pushState();
      
      for( int i = 0; i < labelCount; i++ ) {
         SpriteScene.restoreTopState();
         
         int y1Absolute = originY + GameUtil.fixedRound( labelPos[ i ] );
         
         SpriteScene.translate( originX, y1Absolute );
         
         switch( labelKind[ i ] ) {
          case 0:
            SpriteScene.drawChildren( 16437, tick );
            break;
           
          case 1:
            SpriteScene.drawChildren( 16534, tick );
            break;
            
          default:
            break;
        }
      }
      
      if( labelMode != 0 ) {
         int y1Absolute = originY + GameUtil.fixedRound( labelStart );
         
         if( clipBottom < y1Absolute ) {
            SpriteScene.restoreTopState();
            SpriteScene.translate( originX, y1Absolute );
            SpriteScene.addBoolMapping( 16632, true );
            SpriteScene.drawChildren( 16631, tick );
            SpriteScene.clearCommands();
         }
         
         for( int i = 0; i < labelSpan; i++ ) {
            SpriteScene.restoreTopState();
            SpriteScene.translate( originX, y1Absolute + ( i << 5 ) );
            SpriteScene.addBoolMapping( 16685, true );
            SpriteScene.drawChildren( 16631, tick );
            SpriteScene.clearCommands();
         }
         
         int y2Absolute = y1Absolute + ( labelSpan << 5 );
         
         if( y2Absolute < clipTop ) {
            SpriteScene.restoreTopState();
            SpriteScene.translate( originX, y2Absolute - 32 );
            SpriteScene.addBoolMapping( 16738, true );
            SpriteScene.drawChildren( 16631, tick );
            SpriteScene.clearCommands();
         }
      }
      
      SpriteScene.popState();
   }

   private static int messageLines;
   private static int messageScroll;

   private static void resetMessage()
   {
      encounterId = 0;
   }

   private static boolean hasMessage()
   {
      return encounterId != 0;
   }
   
   private static void showMessage(int encounterId)
   {
      if (skipRequested)
         return;
      beginMessage(encounterId);
   }
   
   private static void beginMessage(int encounterId)
   {
      MapRenderer.encounterId = encounterId;
      String name = encounterKey(encounterId);
      int stage = GameUtil.resultY;
      SpriteScene.setOrigin(0, 0);
      SpriteScene.locateNodeBounds(18003, 18485, mapStageToFrame(stage));
      int left = GameUtil.resultX;
      int right = GameUtil.resultY + (GameUtil.screenWidth - 240);
      int textWidth = Math.max(right - left, 1);
      int totalLines = GameMenu.smallFont.drawWrapped(null, name, 0, 0, 0, textWidth, 0, 20);
      messageLines = totalLines / GameMenu.smallFont.getLineHeight();
      messageScroll = 0;
   }
   
   static void tickMessage()
   {
      messageScroll += 3;
      if (messageScroll >= messageLines)
      {
         encounterKey(encounterId);
         int nextEncounter = GameUtil.resultX;
         
         if (nextEncounter != 0)
         {
            beginMessage(nextEncounter);
            return;
         }
         encounterId = 0;
      }
   }


    static void drawEncounter() {
        if (encounterId == 0) {
            return;
        }
        String label = encounterKey(encounterId);
        int frame = mapStageToFrame(GameUtil.resultY);
        int y = 237 + (GameUtil.screenWidth - 240);
        if (3 >= y) {
            return;
        }
        SpriteScene.setOrigin(0, 0);
        SpriteScene.locateNodeBounds(18003, 18485, frame);
        int startX = GameUtil.resultX;
        int right = GameUtil.resultY + (GameUtil.screenWidth - 240);
        int y1 = GameUtil.resultX2;
        int y2 = GameUtil.resultY2;
        int lineHeight = GameMenu.smallFont.getLineHeight();
        int h;
        int pad = (h = lineHeight * 3) - (y2 - y1);
        int top = y2 + pad;
        GameMenu.drawFrameBorder(3, y, 28, pad + 76);
        SpriteScene.setOrigin(0, 0);
        SpriteScene.addBoolMapping(18480, true);
        SpriteScene.drawChildren(18003, frame);
        SpriteScene.clearCommands();
        GameMenu.smallFont.drawWrapped(GameUtil.graphics, label, -(messageScroll * lineHeight), startX, GameUtil.screenHeight - top, Math.max(right - startX, 1), h, 20);
    }

    // Also stores the follow-up message id and the speaker index for the given message.
    private static String encounterKey(int i) {
        switch (i) {
            case 1:
                GameUtil.resultX = 2;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_1");
            case 2:
                GameUtil.resultX = 3;
                GameUtil.resultY = 3;
                return TextResources.getValue("red_aliens_encounter_2");
            case 3:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_3");
            case 4:
                GameUtil.resultX = 5;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_4");
            case 5:
                GameUtil.resultX = 0;
                GameUtil.resultY = 3;
                return TextResources.getValue("red_aliens_encounter_5");
            case 6:
                GameUtil.resultX = 7;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_6");
            case 7:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_7");
            case 8:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_8");
            case 9:
                GameUtil.resultX = 10;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_greet_1");
            case 10:
                GameUtil.resultX = 11;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_greet_2");
            case 11:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_greet_3");
            case 12:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_1");
            case 13:
                GameUtil.resultX = 14;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_2");
            case 14:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_3");
            case 15:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_4");
            case 16:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_warn_tunnel");
            case 17:
                GameUtil.resultX = 18;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_tanker_1");
            case 18:
                GameUtil.resultX = 19;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_tanker_2");
            case 19:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_tanker_3");
            case 20:
                GameUtil.resultX = 21;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_spider_1");
            case 21:
                GameUtil.resultX = 22;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_spider_2");
            case 22:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_spider_3");
            case 23:
                GameUtil.resultX = 24;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_bombing_1");
            case 24:
                GameUtil.resultX = 25;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_bombing_2");
            case 25:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_bombing_3");
            case 26:
                GameUtil.resultX = 27;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_1");
            case 27:
                GameUtil.resultX = 28;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_2");
            case 28:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue(GameMenu.adsEnabled ? "bombing_tutorial_3_" : "bombing_tutorial_3");
            case 29:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue(GameMenu.adsEnabled ? "bombing_tutorial_4_" : "bombing_tutorial_4");
            case 30:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_5");
            case 31:
                GameUtil.resultX = 32;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_paratrooper_1");
            case 32:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_paratrooper_2");
            case 33:
                GameUtil.resultX = 34;
                GameUtil.resultY = 2;
                return TextResources.getValue("test_bomber_1");
            case 34:
                GameUtil.resultX = 35;
                GameUtil.resultY = 1;
                return TextResources.getValue("test_bomber_2");
            case 35:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("test_bomber_3");
            case 36:
                GameUtil.resultX = 37;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_damaged_1");
            case 37:
                GameUtil.resultX = 38;
                GameUtil.resultY = 2;
                return TextResources.getValue("bomber_damaged_2");
            case 38:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_damaged_3");
            case 39:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_mines");
            case 40:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_defenses");
            case 41:
                GameUtil.resultX = 42;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_1");
            case 42:
                GameUtil.resultX = 43;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_2");
            case 43:
                GameUtil.resultX = 44;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_3");
            case 44:
                GameUtil.resultX = 45;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_4");
            case 45:
                GameUtil.resultX = 46;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_5");
            case 46:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_6");
            case 47:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("cyclop_dead_1");
            case 48:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("cyclop_dead_2");
            case 49:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_clash_1");
            case 50:
                GameUtil.resultX = 51;
                GameUtil.resultY = 2;
                return TextResources.getValue("bomber_clash_2");
            case 51:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_clash_3");
            case 52:
                GameUtil.resultX = 53;
                GameUtil.resultY = 1;
                return TextResources.getValue("hero_return_1");
            case 53:
                GameUtil.resultX = 54;
                GameUtil.resultY = 3;
                return TextResources.getValue("hero_return_2");
            case 54:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("hero_return_3");
            default:
                return null;
        }
    }

    private static int mapStageToFrame(int i) {
        switch (i) {
            case 0:
                return 4;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    static void addScore(int i) {
        int scaled;
        if (tick - lastHitTick <= 100) {
            if (comboCount >= 20) {
                scaled = i * 4;
            } else if (comboCount >= 15) {
                scaled = i * 3;
            } else if (comboCount >= 10) {
                scaled = i * 2;
            } else {
                scaled = i;
            }
        } else {
            scaled = i;
        }
        bundleIndex = bundleIndex + scaled;
    }

    private static void registerHit(int i) {
        if (tick - lastHitTick <= 25) {
            comboCount++;
            lastHitTick = tick;
            if (comboCount == 10) {
                comboStartTick = tick;
            }
            switch (comboCount) {
                case 10:
                    GameMenu.startPulse();
                    break;
                case 15:
                    GameMenu.startShake();
                    break;
                case 20:
                    GameMenu.startBlink();
                    break;
                default:
                    break;
            }
            maxComboCount = Math.max(maxComboCount, comboCount);
        } else if (tick - lastHitTick > 100 || comboCount < 10) {
            comboCount = 1;
            lastHitTick = tick;
        }
        addScore(i);
        MapRenderer.enemiesKilled++;
    }

    static void drawProgressFraction() {
        if (hasFirstPart != 0 && limitCount != 0) {
            GameUtil.appendInt(firstPartCount);
            GameUtil.appendText("/");
            GameUtil.appendInt(limitCount);
        } else if (hasMore()) {
            GameUtil.appendInt(countVisible());
            GameUtil.appendText("/");
            GameUtil.appendInt(extraEnd - extraStart);
        } else if (playMode == 2) {
            GameUtil.appendInt(comboTimer);
            GameUtil.appendText("/");
            GameUtil.appendInt(comboWindow);
        }
    }
}
